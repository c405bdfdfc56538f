/*
 * Android screen where a student picks a stream, a semester and a class, then asks to join that
 * class at their institution. The picks live in static fields of Common, so they outlast this
 * activity while AddClassStudentRetrieve shows each list; every hand-off passes a "value" extra
 * naming the list and finishes this screen. On creation, which picks are already filled and the
 * "check_val" extra decide whether the screen stays or forwards straight to the next picker.
 * Submitting runs NewJson in the background, which sends an insert request through LektzService
 * and, on success, clears the shared picks and sets Commons.classaddedstud.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import org.json.JSONObject;

public class AddClassStudent extends AppCompatActivity {
Button join_submit;
public static EditText stream,semester,add_class,colg_university_name;
String instName,user_id="";
String check_val;
String instId,ClassId,requestType;
String response="";
String s1="";
String s2="";
String s3="";
String check;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addclassinst); 
		// When a stream is already chosen, some of the checks below call methods on this value, so
		// callers must supply the extra in that case.
		check_val=getIntent().getStringExtra("check_val");
		/*********************** toolbar details	code*********************/
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayShowHomeEnabled(false);
	    getSupportActionBar().setDisplayShowTitleEnabled(false);
	    
	    ImageView backView = (ImageView) findViewById(R.id.ivBack);
	    ImageView searchView = (ImageView) findViewById(R.id.search);
        TextView title = (TextView) findViewById(R.id.tvTitle);
        title.setText("Add Class");
        searchView.setVisibility(View.GONE); 
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears every shared pick, so the next visit to this flow starts empty.
				Common.stream_value="";
				 Common.semester_value="";
				 Common.Class_value="";
				 Common.dep_id="";
				 Common.class_id="";
				 Common.course_id="";
				 Common.student_course_check="";
				finish();
				
			}
		});
	    instName =  AELUtil.getPreference(getApplicationContext(), "institution_name", "");
		colg_university_name=(EditText)findViewById(R.id.colg_university_name);
		colg_university_name.setText(instName);
		stream=(EditText)findViewById(R.id.stream);
		semester=(EditText)findViewById(R.id.join_semester);
		add_class=(EditText)findViewById(R.id.join_class);
		 s1 = Common.stream_value;
		 s2 = Common.semester_value;
		 s3 = Common.Class_value;
		stream.setText(s1);
		semester.setText(s2);
		add_class.setText(s3);
		// With no stream yet, the semester field loses its key listener and is disabled, so it can
		// be neither typed in nor tapped until a stream exists.
		if(s1.equalsIgnoreCase("")) 
		{
			semester.setKeyListener(null);  
			semester.setEnabled(false);
		}
		else if(Common.student_course_check.equalsIgnoreCase("")  && !s1.equalsIgnoreCase("")  && s2.equalsIgnoreCase("")  && s3.equalsIgnoreCase("") && !check_val.equalsIgnoreCase("stop"))
		{
			Intent i=new Intent(AddClassStudent.this,AddClassStudentRetrieve.class);
			i.putExtra("value", "course");
			startActivity(i);
			finish();
		}
		else if( s2.equalsIgnoreCase("") && check_val.equalsIgnoreCase("no_course") )
		{
			Intent i=new Intent(AddClassStudent.this,AddClassStudentRetrieve.class);
			i.putExtra("value", "add_class");
			startActivity(i);
			finish();
		}
		else if( !s2.equalsIgnoreCase("")  && s3.equalsIgnoreCase("") && !check_val.equalsIgnoreCase("stop"))
		{
			Intent i=new Intent(AddClassStudent.this,AddClassStudentRetrieve.class);
			i.putExtra("value", "add_class");
			startActivity(i);
			finish();
		}
		if(s3.equalsIgnoreCase("")) 
		{
		}
		
		stream.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Semester and class depend on the stream, so choosing a new stream clears both.
				Common.semester_value="";
				 Common.Class_value="";
				Intent i=new Intent(AddClassStudent.this,AddClassStudentRetrieve.class);
				i.putExtra("value", "stream");
				startActivity(i);
				finish();
			}
		});
		semester.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the class depends on the semester, so only the class is cleared.
				Common.Class_value="";
				Intent i=new Intent(AddClassStudent.this,AddClassStudentRetrieve.class);
				i.putExtra("value", "course");
				startActivity(i);
				finish();
			}
		});
		add_class.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(AddClassStudent.this,AddClassStudentRetrieve.class);
				i.putExtra("value", "add_class");
				startActivity(i);
				finish();
			}
		});
		 
		join_submit=(Button)findViewById(R.id.join_submit);
		join_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the class field is checked, because the class is the last step of the
				// chain.
				if(add_class.getText().toString().equals(""))
				{
					Common.ShowAlertDialog(AddClassStudent.this, "Please choose your class and submit");
				}
				else
				{
					new NewJson().execute();
				}
				
			}
		});
	}
	 
	/**
	 * Background submit of the join request, with a modal, non-cancelable progress dialog shown
	 * meanwhile.
	 */
	private class NewJson extends AsyncTask<Void, Void, Void> {
		 private ProgressDialog mProgressDialog;
		 String resp1="",status="",error_msg="";
		 
		@Override
	     protected void onPreExecute() {
	       super.onPreExecute();
	       mProgressDialog = new ProgressDialog(AddClassStudent.this);
	       mProgressDialog.setTitle("Please wait");
	       mProgressDialog.setMessage("Loading...");
	       mProgressDialog.setIndeterminate(false);
	       mProgressDialog.setCancelable(false);
	       mProgressDialog.show();
	     }
	   
	     @Override
	     protected Void doInBackground(Void... params) {
	       
	       try{
		    	 
		    	instId=AELUtil.getPreference(getApplicationContext(), "InstId", "");
		    	// Uses whatever class id Common.class_id holds at submit time.
		    	ClassId=Common.class_id;
		    	requestType="insert";
		    	
		    	LektzService sc=new LektzService(AddClassStudent.this);
		    	response=sc.studentClassList(instId, ClassId, requestType);
		    	// The reply nests JSON inside strings: "output" holds a JSON string whose "Result"
		    	// holds another, with "status" and "ErrorMessage". Each level is parsed on its
		    	// own. Any missing key or parse error goes to the catch and leaves status at "",
		    	// which onPostExecute treats as failure.
		    	JSONObject obj2 = new JSONObject(response);
				String output = obj2.getString("output");
				JSONObject obj1 = new JSONObject(output);
				String	flag = obj1.getString("Result");
				JSONObject obj = new JSONObject(flag);
				status = obj.getString("status");
				 error_msg = obj.getString("ErrorMessage");
				AELUtil.showAlert(AddClassStudent.this, error_msg);
				
		      }
		      
		      catch(Exception e) {
		        e.printStackTrace();
		   }
		   
		   return null;
	   }
	   
	   @Override
	   protected void onPostExecute(Void result) {
		   if(mProgressDialog.isShowing())
	            mProgressDialog.dismiss();
		   // Any status other than "success", compared without case, shows an alert and keeps the
		   // screen open. An empty server message falls back to a generic one.
		   if(!status.equalsIgnoreCase("success"))
		   {
			   AELUtil.showAlert(AddClassStudent.this, error_msg.equals("") ? "Unable to add class. Please try again" : error_msg);
			   return;
		   }
		   // The value 1 is Toast.LENGTH_LONG.
		   Toast.makeText(getApplicationContext(), error_msg, 1).show();
		   // On success, clears the stream, semester, class and department picks, sets
		   // Commons.classaddedstud and closes the screen. course_id and student_course_check are
		   // left as they are.
		   Common.stream_value="";
		   Common.semester_value="";
		   Common.Class_value="";
		   Common.dep_id="";
		   Common.class_id="";
		   Commons.classaddedstud = true;
		   finish();
	     
	   }} 

@Override
public void onBackPressed() {
	// Matches the toolbar back icon: all seven shared values are reset before closing.
	Common.stream_value="";
	 Common.semester_value="";
	 Common.Class_value="";
	 Common.dep_id="";
	 Common.class_id="";
	 Common.course_id="";
	 Common.student_course_check="";
	finish();
	
	
	
}
}
