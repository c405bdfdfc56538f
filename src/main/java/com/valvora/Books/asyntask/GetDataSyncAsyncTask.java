/*
 * Downloads the synced bookmarks and notes for the stored user and book and writes them into the
 * local reader database. doInBackground calls the service with the "UserId" and "bookid"
 * preferences, then unwraps nested JSON in which "output" and "Result" each hold a string that is
 * parsed again. Only a "success" status leads to any change. Both arrays are validated with
 * checkEntries before DeleteDB runs, so a malformed entry aborts the task before local data is
 * touched. After that, only entries without a "status" key are inserted. Any exception is printed
 * and the task ends quietly.
 */
package com.valvora.Books.asyntask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.external.AddBookmark;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataSyncAsyncTask extends AsyncTask<Void, Void, Void> {

	Context mContext;
	String JsonData;

	public GetDataSyncAsyncTask(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		SharedPreferences preferences = AELUtil.getSharedPrefrenceInstance(mContext);
		LektzService lektzService = new LektzService(mContext);
		// With no stored values, the request is sent with user 0 and an empty book id.
		JsonData = lektzService.GetDataSyncFromServer(preferences.getInt("UserId", 0),
				preferences.getString("bookid", ""));
		try {
			JSONObject jobj = new JSONObject(JsonData);
			String outputString = jobj.getString("output");
			JSONObject jobj1 = new JSONObject(outputString);
			String response1 = jobj1.getString("Result");
			JSONObject jobj2 = new JSONObject(response1);
			String status = jobj2.getString("status");
			if ("success".equalsIgnoreCase(status)) {
				JSONArray JsarryBookmark = jobj1.getJSONArray("bookmarkInfo");
				JSONArray JsarryNotes = jobj1.getJSONArray("noteInfo");
				// Runs before DeleteDB so that a missing or non-numeric field throws here, which
				// leaves local data intact instead of failing partway through the inserts.
				checkEntries(JsarryBookmark, new String[] {"Current_Page", "Chapter_Id", "Total_Page"}, new String[0]);
				checkEntries(JsarryNotes, new String[] {"Current_Page", "Chapter_Id", "Start_Pos", "End_Pos"},
						new String[] {"Notes_Values", "Selected_Text", "Date_Time"});
				ReaderDB helper = new ReaderDB();
				helper.DeleteDB(mContext, preferences.getString("bookid", ""));
				for (int i = 0; i < JsarryBookmark.length(); i++) {
					JSONObject json = JsarryBookmark.getJSONObject(i);
					// Entries that carry "status" are skipped; a missing key makes getString
					// throw, and Android's org.json message for that case is what marks an entry
					// for insertion.
					try {
						json.getString("status");
					} catch (JSONException e) {
						String exception = e.getMessage();
						if ("No value for status".equalsIgnoreCase(exception)) {
							AddBookmark insert = new AddBookmark(mContext);
							int Current_Page = json.getInt("Current_Page");
							int Chapter_Id = json.getInt("Chapter_Id");
							int Total_Page = json.getInt("Total_Page");
							// A bookmark keeps only its page, chapter and total pages; the other
							// text fields are stored empty.
							insert.insertEpub(Current_Page, Chapter_Id, "", "", Total_Page, "",
									preferences.getString("bookid", ""));
						}
					}
				}
				for (int i = 0; i < JsarryNotes.length(); i++) {
					JSONObject json = JsarryNotes.getJSONObject(i);
					try {
						json.getString("status");

					} catch (JSONException e) {

						String exception = e.getMessage();
						if ("No value for status".equalsIgnoreCase(exception)) {
							int Current_Page = json.getInt("Current_Page");
							int Chapter_Id = json.getInt("Chapter_Id");
							String Notes_Values = json.getString("Notes_Values");

							// A note is stored as a highlight of type "note", with its page number
							// passed as a string in the last argument.
							new ReaderDB().insertHighlight(mContext, json.getInt("Start_Pos"), json.getInt("End_Pos"), json.getString("Selected_Text"),
									preferences.getString("bookid", ""), Chapter_Id, json.getString("Date_Time"), "note", Notes_Values, "", "", "note", "", "", String.valueOf(Current_Page));
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Throws on the first status-less entry whose listed key is missing or not numeric; org.json's
	 * getInt also accepts a numeric string such as "3". Entries that have "status" are not
	 * checked, which matches the insert loops that skip them.
	 */
	private void checkEntries(JSONArray array, String[] intKeys, String[] textKeys) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			if (!json.has("status")) {
				for (String key : intKeys) {
					json.getInt(key);
				}
				for (String key : textKeys) {
					json.getString(key);
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
