/*
 * Shows a list of classes fetched from a remote service and, when one is tapped, stores its class
 * id as a string in a shared static field and opens MainActivity. onCreate builds the custom
 * action bar, finds the list, attaches the click handler, and then starts the background load only
 * when the device is online. The inner task shows a blocking progress dialog, fetches and parses
 * the JSON off the UI thread, and fills two parallel lists. Back on the UI thread, it binds the
 * names to the list view.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacultyClassSelect extends Activity {
	private ImageView iv_back;
	private TextView tv_title;
	private LayoutInflater inflater;
	private ListView class_list;
	private String mMessage = "";
	/**
	 * Parallel to mClassIdList: index i in both lists describes the same class, and a tapped row's
	 * position is used to index the id list.
	 */
	private ArrayList<String> mClassNameList;
	private ArrayList<Integer> mClassIdList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faculty_class_select);
		initActionBar();
		initUI();
		setActions();
		// When offline, no request is made, so the list stays empty and has no adapter.
		if (Common.isOnline(getApplicationContext()))
			new FacultyAddClass("subjectList", "", "", "", "", null).executeOnExecutor(
					AsyncTask.SERIAL_EXECUTOR, new Void[] {});
	}

	public void initActionBar() {
		inflater = (LayoutInflater) getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true);
		// The inflated custom view supplies both the title text and the back icon, which simply
		// finishes this screen.
		View mCustomView = inflater.inflate(R.layout.actionbar_main, null);
		tv_title = (TextView) mCustomView.findViewById(R.id.tvTitle);
		iv_back = (ImageView) mCustomView.findViewById(R.id.ivMenu);
		getActionBar().setCustomView(mCustomView);
		tv_title.setText("Select Class");
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initUI() {
		class_list = (ListView) findViewById(R.id.lv_fac_class_list);
	}

	public void setActions() {

		class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Concatenating with an empty string turns the int id into a string, so a tapped
				// row whose id is 15 stores "15".
				Common.fac_class_name = mClassIdList.get(position) + "";
				Intent mIntent = new Intent(FacultyClassSelect.this,
						MainActivity.class);
				mIntent.putExtra("type", "");
				Common.assess_intent = true;
				startActivity(mIntent);
			}
		});

	}

	public class FacultyAddClass extends AsyncTask<Void, Void, Void> {
		String reqType;
		Spinner mSpinner;
		ProgressDialog sync_dialog;

		public FacultyAddClass(String type, String classId, String subject,
							   String subjectcode, String status, Spinner mSpinner) {
			this.reqType = type;
			this.mSpinner = mSpinner;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				sync_dialog = new ProgressDialog(FacultyClassSelect.this);
				// Not cancelable, so the user cannot dismiss the loading indicator while the
				// request runs.
				sync_dialog.setCancelable(false);
				sync_dialog.setMessage("Loading...");
				sync_dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				LektzService mLektzService = new LektzService(
						getApplicationContext());
				String Output = mLektzService.FacultyAddClassApi(reqType, "",
						"", "", "");
				// Expects a structure like output.Result.SubjectCodeList, an array of objects each
				// holding "name" and a string "classId".
				JSONObject json = new JSONObject(Output).getJSONObject("output");
				JSONObject jresulObj = json.getJSONObject("Result");
				JSONArray jSubjectArr = jresulObj.getJSONArray("SubjectCodeList");
				// Both lists are created fresh, so if parsing fails at entry 3, they keep only
				// entries 0 to 2.
				mClassNameList = new ArrayList<String>();
				mClassIdList = new ArrayList<Integer>();
				for (int i = 0; i < jSubjectArr.length(); i++) {
					JSONObject jObj = jSubjectArr.getJSONObject(i);
					mClassNameList.add(jObj.getString("name"));
					// A non-numeric classId makes parseInt throw, and the exception is caught
					// below.
					mClassIdList.add(Integer.parseInt(jObj.getString("classId")));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is closed before binding, whatever the outcome of the request.
			if (sync_dialog.isShowing())
				sync_dialog.dismiss();
			// An adapter is attached only when at least one class was parsed; an empty or failed
			// response leaves the list as it was.
			if (mClassNameList != null && mClassNameList.size() > 0) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						FacultyClassSelect.this, R.layout.custom_item_list,
						R.id.ivDropText, mClassNameList);
				class_list.setAdapter(adapter);
			}
		}
	}

}
