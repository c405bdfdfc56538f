/*
 * Parses a planner server reply in which "output" holds a JSON string whose "Result" is itself a
 * JSON string containing a "tocData" array. Each entry with status "1" becomes a PlannerBean in
 * planner_list.
 */
package com.valvora.Books;

import com.valvora.Books.bean.PlannerBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlannerResponse {
	
	String istId, toc_id, toc_name, level;
	private ArrayList<PlannerBean> planner_list;

	public PlannerResponse(String json) {
		planner_list = new ArrayList<PlannerBean>();
		try {
			JSONObject Mainjsonobj = new JSONObject(json);
			String MainStatusobj = Mainjsonobj.getString("output");

			// Each nested level arrives as text, so it is parsed into a JSONObject again before
			// the next field can be read.
			MainStatusobj = new JSONObject(MainStatusobj).getString("Result");

			JSONObject mainObject = new JSONObject(MainStatusobj);
			JSONArray TypeHasMenu = mainObject.getJSONArray("tocData");
			for (int i = 0; i < TypeHasMenu.length(); i++) {

				JSONObject mainJson = TypeHasMenu.getJSONObject(i);
				PlannerBean planner = new PlannerBean();
				// Entries with any other status are skipped; statuses "1", "0", "1" give two
				// beans.
				if (mainJson.getString("status").equals("1")) {
					planner.setTocId(mainJson.getString("tocId"));
					planner.setLevel(mainJson.getString("level"));
					planner.setInstId(mainJson.getString("instId"));
					planner.setTocName(mainJson.getString("tocName"));

					planner_list.add(planner);

				}

			}

		} catch (JSONException e) {
			// A parse error stops the loop, leaving only the beans added so far, or an empty list
			// if the outer layers fail; the constructor never throws.
			e.printStackTrace();
		}

	}

	public ArrayList<PlannerBean> getPlanner_list() {
		return planner_list;
	}

	public void setPlanner_list(ArrayList<PlannerBean> planner_list) {
		this.planner_list = planner_list;
	}
}
