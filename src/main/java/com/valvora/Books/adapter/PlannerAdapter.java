/*
 * Shows planner entries as list rows and lets the user create an assessment from any row. Each row
 * shows its topic names, a planned date, a status image and pre- and post-assessment buttons. A
 * button press stores the type as a preference and opens a form dialog, which is held in a static
 * field of PlannerActivity and read through static EditTexts. On OK the form is checked, saved to
 * preferences, turned into JSON and sent by an AsyncTask, which shows an alert when the reply
 * status is success. The row's status string decides which button is blocked, and tapping the
 * status image sends a status update on a background thread.
 */
package com.valvora.Books.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvora.Books.PlannerActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.PlannerBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlannerAdapter extends BaseAdapter {
	private String appendId = "";
	/**
	 * getStatus is written by the task's doInBackground and read by its onPostExecute; it is reset
	 * to null at the start of each background run.
	 */
	private String assType, getStatus;
	/**
	 * These statics are reassigned on every initDialog call, so they always refer to the views of
	 * the form opened most recently.
	 */
	public static Button pop_up_ok, pop_up_cancel;
	TextView assess_alert_title;
	private ArrayList<PlannerBean> planner_list;
	private LayoutInflater inflater;
	private PlannerActivity context;
	ViewHolder v_holder;
	public static EditText mTitle, mNoOfQues, mStartDate, mEndDate, mDuration;
	/**
	 * The list is kept by reference and getCount reads its size on each call, so changes to it
	 * show up when the adapter is refreshed.
	 */
	public PlannerAdapter(PlannerActivity context,
			ArrayList<PlannerBean> planner_list) {
		this.context = context;
		this.planner_list = planner_list;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return planner_list.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return planner_list.size();
	}
	/**
	 * Shared across getView calls and overwritten on each bind, so after a bind they hold whatever
	 * row was bound last.
	 */
	ViewHolder holder = null;
	PlannerBean pl_bean;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		// Rows are inflated only when no recycled view is offered; their child views are cached in
		// a ViewHolder through setTag and fetched back with getTag on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.preassesment_listview, null);
			holder.text_toc = (TextView) convertView
					.findViewById(R.id.text_toc_view);
			holder.text_date = (TextView) convertView
					.findViewById(R.id.text_toc_date);
			holder.pre = (Button) convertView.findViewById(R.id.preassessment);
			holder.post = (Button) convertView
					.findViewById(R.id.post_assessment);
			holder.status = (ImageView) convertView
					.findViewById(R.id.status_image);
			convertView.setTag(holder);

			v_holder = holder;
			holder.pre.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AELUtil.setPreference(context, "assType", "0");
					initDialog("Pre-Assessment");

				}
			});
			holder.post.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AELUtil.setPreference(context, "assType", "1");

					initDialog("Post-Assessment");

				}
			});

		} else
			holder = (ViewHolder) convertView.getTag();
		pl_bean = planner_list.get(position);
		// Both buttons get their normal listener again on every bind, because a recycled row may
		// still carry a blocking listener set for another row's status; the status check below
		// then replaces one of them.
		holder.pre.setOnClickListener(assessListener("0", "Pre-Assessment"));
		holder.post.setOnClickListener(assessListener("1", "Post-Assessment"));
		// keep this row's holder and bean for the click, not the last bound ones
		final ViewHolder rowHolder = holder;
		final PlannerBean rowBean = pl_bean;
		holder.status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The image switches to completed at once, before the update call runs; the
				// background thread's result is not read back.
				rowHolder.status.setBackgroundResource(R.drawable.completed);
				final LektzService lekService = new LektzService(context);
				new Thread(() -> lekService.UpdatePlannerStatus(rowBean.getPlannedID())).start();

			}
		});
		String append_toc = "";
		appendId = "";
		// Each name is followed by a newline, so names ["Intro", "Ch1"] display as "Intro\nCh1\n";
		// the ids are joined the same way.
		for (int i = 0; i < pl_bean.getToc_name().size(); i++)
			append_toc = append_toc + pl_bean.getToc_name().get(i) + "\n";

		for (int i = 0; i < pl_bean.getToc_id().size(); i++)
			appendId = appendId + pl_bean.getToc_id().get(i) + "\n";
		AELUtil.setPreference(context, "TOCID", appendId);

		holder.text_toc.setText(append_toc);

		holder.text_date.setText("Planned On " + pl_bean.getDate());
		String plannerStatus = pl_bean.getStatus();
		System.out.println(plannerStatus + "STATUS");

		// The status must be non-null here. "0" blocks post-assessment and "1" blocks
		// pre-assessment; any other value leaves both buttons open and sets no image.
		if (plannerStatus.equals("0")) {
			holder.status.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.pending));
			holder.post.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Alert Message");
					builder.setMessage("Cannot Create Post Assessment");
					builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});


					builder.show();
				}
			});
		} else if (plannerStatus.equals("1")) {
			holder.status.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.completed));
			holder.pre.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Alert Message");
					builder.setMessage("Cannot Create Pre Assessment");
					builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});


					builder.show();

				}
			});
		}

		return convertView;
	}

	/**
	 * Builds a listener that records the assessment type ("0" or "1") under "assType" before
	 * opening the form; sendRequest later reads that preference back.
	 */
	private View.OnClickListener assessListener(final String type, final String title) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AELUtil.setPreference(context, "assType", type);
				initDialog(title);
			}
		};
	}

	class ViewHolder {
		TextView text_toc;
		TextView text_date;
		Button pre;
		Button post;
		ImageView status;
	}

	/**
	 * Shows the form first and only then looks up its views, since findViewById on a dialog needs
	 * its content view set. The start and end date fields ask the activity to show dialogs 1003
	 * and 1004.
	 */
	private void initDialog(String title) {
		PlannerActivity.pre_assess_dialog = new Dialog(context);
		if (PlannerActivity.pre_assess_dialog != null)
			PlannerActivity.pre_assess_dialog.dismiss();
		PlannerActivity.pre_assess_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		PlannerActivity.pre_assess_dialog.setContentView(R.layout.prepop1);
		PlannerActivity.pre_assess_dialog.show();
		mTitle = (EditText) PlannerActivity.pre_assess_dialog
				.findViewById(R.id.editTextDialogUserInput);
		mNoOfQues = (EditText) PlannerActivity.pre_assess_dialog
				.findViewById(R.id.editText3);

		mStartDate = (EditText) PlannerActivity.pre_assess_dialog
				.findViewById(R.id.editText1);
		mEndDate = (EditText) PlannerActivity.pre_assess_dialog
				.findViewById(R.id.editText2);

		mDuration = (EditText) PlannerActivity.pre_assess_dialog.findViewById(R.id.edit_duration);
		pop_up_ok = (Button) PlannerActivity.pre_assess_dialog
				.findViewById(R.id.pre_assess_popup_ok);
		pop_up_cancel = (Button) PlannerActivity.pre_assess_dialog
				.findViewById(R.id.pre_assess_popup_cancel);
		assess_alert_title = (TextView) PlannerActivity.pre_assess_dialog
				.findViewById(R.id.announce_p_title);
		assess_alert_title.setText(title);
		mStartDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				context.showDialog(1003);

			}
		});
		mEndDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				context.showDialog(1004);
			}
		});
		pop_up_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				checkValidation();

			}
		});
		pop_up_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				PlannerActivity.pre_assess_dialog.dismiss();

			}
		});
	}

	/**
	 * Title, question count, start date and end date are all required; the duration field is not
	 * checked. The date check uses PlannerActivity.date1 and date2 rather than the field text, and
	 * it rejects the form when date1 compares greater than date2.
	 */
	private void checkValidation() {
		if (mStartDate.getText().toString().equals("")
				|| mEndDate.getText().toString().equals("")
				|| mTitle.getText().toString().equals("")
				|| mNoOfQues.getText().toString().equals(""))
			Toast.makeText(context, "All the Fields Are Mandotary", Toast.LENGTH_LONG)
					.show();
		else {

			if (mStartDate.getText().toString().equals("")
					&& mEndDate.getText().toString().equals("")) {
				sendRequest();
			} else {
				if (PlannerActivity.date1.compareTo(PlannerActivity.date2) > 0)
					Toast.makeText(context, "EndDate Shouldn't Be More",
							Toast.LENGTH_LONG).show();
				else {
					sendRequest();
				}
			}
		}
	}

	private void sendRequest() {
		// Form values go into preferences and are then read back into the JSON, so the stored
		// copies stay set after the request. Duration is sent as an empty string.
		AELUtil.setPreference(context, "MTitle", mTitle.getText().toString());
		AELUtil.setPreference(context, "MStartDate", mStartDate.getText().toString());
		AELUtil.setPreference(context, "MEndDate", mEndDate.getText().toString());
		AELUtil.setPreference(context, "MQuestions", mNoOfQues.getText().toString());
		// The form closes before the request is built, so a JSON error below only prints a stack
		// trace, and the user gets no message.
		PlannerActivity.pre_assess_dialog.dismiss();
		try{
		JSONObject json = new JSONObject();
			System.out.println(AELUtil.getPreference(context, "assType", ""));
		json.put("asmntType",AELUtil.getPreference(context, "assType", ""));
		json.put("title", AELUtil.getPreference(context, "MTitle",""));
		json.put("startDate", AELUtil.getPreference(context, "MStartDate", ""));
		json.put("endDate", AELUtil.getPreference(context, "MEndDate", ""));
		json.put("numQues", AELUtil.getPreference(context, "MQuestions", ""));
		json.put("duration", "");
	
		// execute is called from a click handler, so it runs on the main thread, which AsyncTask
		// requires.
		new SubmitAssessMentTask(context,json).execute();
	
		}
		catch(Exception e){
			e.printStackTrace();
		}
		

	}


	/**
	 * Sends the JSON through LektzService off the main thread while a progress dialog blocks the
	 * screen, then shows an alert on success.
	 */
	public class SubmitAssessMentTask extends AsyncTask<Void, Void, Void> {

		Context context;
		JSONObject json;
		ProgressDialog pd;
		public SubmitAssessMentTask(Context context, JSONObject json) {
			this.context = context;
			this.json = json;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				pd= new ProgressDialog(context);
				// The progress dialog cannot be cancelled, so the user waits until onPostExecute
				// closes it.
				pd.setCancelable(false);
				pd.setMessage("Loading...");
				pd.show();
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			String response = null;
			getStatus = null;
			System.out.println("ResponseHari"+json);
			LektzService service = new LektzService(context);
			response = service.SubmitAssesment(json);
			System.out.println("ResponseHari"+response);
			// The reply is nested: the "output" field holds a JSON string, its "Result" field
			// holds another JSON string, and that one carries "status". A null reply or any parse
			// error leaves getStatus null.
			if(response!=null){
				try {
					JSONObject result= new JSONObject(response);
					JSONObject json1 = new JSONObject(result.getString("output"));
					JSONObject json2 = new JSONObject(json1.getString("Result"));
					getStatus = json2.getString("status");
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (pd.isShowing()) {
				pd.dismiss();
			}
			
			System.out.println("ResponseHari"+getStatus);
			// Only the exact value "success" shows the alert; null or any other status ends
			// silently. Calling equals on the literal means a null getStatus does not throw.
			if("success".equals(getStatus)){
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Messaage");
				builder.setMessage("Assesment Created Succesfully");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});


				builder.show();
			}
		}
		
	}

}
