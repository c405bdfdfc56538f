/*
 * Lets the user pick a stream (department), course or class from a searchable list and hands the
 * choice back to AddClassStudent. The "value" extra decides the mode and the toolbar title, then
 * DownloadJSON fetches one institution-wide payload in the background. The chosen name and id are
 * written to static fields on Common, and the screen returns to AddClassStudent. Those same Common
 * fields filter later downloads: a chosen department narrows the course list, and a chosen
 * department or course narrows the class list.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddClassStudentRetrieve extends AppCompatActivity {
/**
 * Static, so the typed search text outlives this instance; the item-click handler also writes the
 * picked name here.
 */
public static EditText editsearch;

ListView list;
ArrayAdapter<String> adapter;
TextView available_text,title;
/**
 * Each name list has an id list filled in the same order, so a name's index gives its id;
 * course_dept_id follows semester_name the same way.
 */
ArrayList<String> stream_name;
ArrayList<String> stream_id;
ArrayList<String> semester_name;
ArrayList<String> semester_id;
ArrayList<String> class_name;
ArrayList<String> class_id;
ArrayList<String> deptId;
ArrayList<String> sem; 
ArrayList<String> course_dept_id;
ArrayList<String> classlistID; 
ArrayList<String> classlistname;
ArrayList<String> classlistcourseID;
/**
 * Only the semester and class ids are ever set, on item click.
 */
String c_sel_depid="",c_sel_semid="",c_sel_classid="";
String value;
/**
 * Filled in doInBackground just before the service call; ClassId is always empty and requestType
 * always "add" here.
 */
String instId="",ClassId="",requestType="";
String response="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		 getWindow().setSoftInputMode(
                 WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.institution_autocompletelistview);
		value=getIntent().getStringExtra("value");
		/*********************** toolbar details	code*********************/
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
		    getSupportActionBar().setDisplayShowHomeEnabled(false);
		    getSupportActionBar().setDisplayShowTitleEnabled(false);
		    
		    ImageView backView = (ImageView) findViewById(R.id.ivBack);
		    ImageView searchView = (ImageView) findViewById(R.id.search);
	        TextView toolbarTitle = (TextView) findViewById(R.id.tvTitle);
	        
	        
	        
	        searchView.setVisibility(View.GONE);
			backView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The back icon returns to AddClassStudent with check_val "stop" for the three
					// known modes; any other mode just closes.
					if(value.equalsIgnoreCase("stream")) {
   					 Intent i=new Intent(AddClassStudentRetrieve.this,AddClassStudent.class);
						i.putExtra("check_val", "stop");
						startActivity(i);
   				}  
   				
   				else if(value.equalsIgnoreCase("course")) {
   					Intent i=new Intent(AddClassStudentRetrieve.this,AddClassStudent.class); 
   					i.putExtra("check_val", "stop");
   					startActivity(i);
				}else if(value.equalsIgnoreCase("add_class")) {
   					 Intent i=new Intent(AddClassStudentRetrieve.this,AddClassStudent.class);
   					i.putExtra("check_val", "stop");
					startActivity(i);
   				}
					else {
					finish();
					}
					
				}
			});
		
		available_text=(TextView)findViewById(R.id.available_text);
		list=(ListView)findViewById(R.id.listview);
		editsearch=(EditText)findViewById(R.id.editsearch);
		title=(TextView)findViewById(R.id.title);
		 
		stream_name = new ArrayList<String>();
    	stream_id= new ArrayList<String>();
    	semester_name = new ArrayList<String>();
    	semester_id= new ArrayList<String>();
		class_name = new ArrayList<String>();
    	class_id= new ArrayList<String>();
		deptId= new ArrayList<String>();
		sem= new ArrayList<String>();
		course_dept_id= new ArrayList<String>();
		
    	classlistID= new ArrayList<String>();
		classlistname= new ArrayList<String>();
		classlistcourseID= new ArrayList<String>();
		// Only these three modes start a download. With any other value the list stays empty and
		// the adapter stays null.
		if(value.equalsIgnoreCase("stream")) {
    		new DownloadJSON(value).execute();
    		
			    toolbarTitle.setText("Select Stream");
    	}
    	if(value.equalsIgnoreCase("course")) {
    		new DownloadJSON(value).execute();
    		
			    toolbarTitle.setText("Select Course");
    	}
    	
    	
    	if(value.equalsIgnoreCase("add_class")) {
    		new DownloadJSON(value).execute();
    		
			    toolbarTitle.setText("Select Class");
    	} 
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    	@Override
	    	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
	    			long arg3) 
	    	{ 
	    		// setText fires the TextWatcher below, so the list is filtered down to the picked
	    		// name.
	    		editsearch.setText(adapter.getItem(position).toString());
	    		
	    		if(value.equalsIgnoreCase("stream"))
	    		{
	    				 // The adapter may be filtered, so the position is not used as an index.
	    				 // The shown name is looked up in stream_name instead; if two streams
	    				 // share a name, the first one's id wins.
	    				 Common.stream_value=adapter.getItem(position).toString();
	    				 Common.dep_id = String.valueOf(stream_id.get( 
		    							stream_name.indexOf ((adapter.getItem(position).toString()))));
	    				 // finish() only marks this activity to close, so the startActivity below
	    				 // still runs. An empty check_val tells AddClassStudent that a real choice
	    				 // was made.
	    				 finish();
    						 Intent i=new Intent(AddClassStudentRetrieve.this,AddClassStudent.class);
    						i.putExtra("check_val", "");
    						startActivity(i);
	    		}
	    		else if(value.equalsIgnoreCase("course"))
	    		{
					c_sel_semid = semester_id.get(position);
	    			// Maps the name back through semester_name, as for streams; this id later
	    			// filters the class list by course_id.
	    			Common.course_id = String.valueOf(semester_id.get( 
	    							semester_name.indexOf ((adapter.getItem(position).toString()))));

					
	    			Common.semester_value=adapter.getItem(position).toString();
					 finish();
					 Intent i=new Intent(AddClassStudentRetrieve.this,AddClassStudent.class);
					i.putExtra("check_val", "");
					startActivity(i);
	    		}
	    		else if(value.equalsIgnoreCase("add_class"))
	    		{
	    			// The adapter may be filtered, so map the shown name back to its id
	    			int classIndex = class_name.indexOf(adapter.getItem(position).toString());
	    			c_sel_classid = class_id.get(classIndex);
	    			Common.class_id = class_id.get(classIndex);
	    			Common.Class_value=adapter.getItem(position).toString();
					 finish();
					 Intent i=new Intent(AddClassStudentRetrieve.this,AddClassStudent.class);
					i.putExtra("check_val", "");
					startActivity(i);
	    		}
}
	    });
			// Capture Text in EditText
		
		editsearch.addTextChangedListener(new TextWatcher() {
 
		    @Override
		    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
		            int arg3) {
		 
		    }
				 
		    @Override
		    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
		    	// The adapter exists only after a successful download with at least one entry, so
		    	// typing before then does nothing.
		    	if(adapter != null)
		    	adapter.getFilter().filter(cs); 	
		    }
				 
		    @Override
		    public void afterTextChanged(Editable arg0) {
		    }
		});
		
	}
	
	/**
	 * Fills all three lists from one response whatever the mode; val only chooses which list
	 * onPostExecute shows.
	 */
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		
		 String val;
		 private ProgressDialog mProgressDialog;
		 /**
		  * Set on the worker thread and read in onPostExecute, which runs after doInBackground
		  * returns.
		  */
		 private boolean failed = false;
		 
		 @Override
	     protected void onPreExecute() {
	       super.onPreExecute();
	       // Non-cancelable, so the user cannot act on the list while it is still being filled.
	       mProgressDialog = new ProgressDialog(AddClassStudentRetrieve.this);
	       mProgressDialog.setTitle("Please wait");
	       mProgressDialog.setMessage("Loading...");
	       mProgressDialog.setIndeterminate(false);
	       mProgressDialog.setCancelable(false);
	       mProgressDialog.show();
	     }
		 
		   public DownloadJSON(String value){
		    
		      this.val = value;
		   }

		   @Override
		   protected Void doInBackground(Void... params) {
		       
		       try{
			    	 
			    	// An unset preference gives an empty institution id, which is still sent to
			    	// the service.
			    	instId=AELUtil.getPreference(getApplicationContext(), "InstId", "");
			    	ClassId="";
			    	requestType="add";
			    	
			    	LektzService sc=new LektzService(AddClassStudentRetrieve.this);
			    	response=sc.studentClassList(instId, ClassId, requestType);
			    	// The payload is nested as text twice. The "output" field holds JSON text
			    	// whose "Result" field holds the JSON with the three arrays, so each layer is
			    	// parsed again.
			    	JSONObject obj2 = new JSONObject(response);
					String output = obj2.getString("output");
					JSONObject obj1 = new JSONObject(output);
					String	flag = obj1.getString("Result");
					JSONObject obj = new JSONObject(flag);
					
					JSONArray jarray= obj.getJSONArray("departmentList");
					// Departments are not filtered; every entry is kept.
					for(int i=0;i<jarray.length();i++)
					{
						JSONObject jb=jarray.getJSONObject(i);
						stream_name.add(jb.getString("name"));
						stream_id.add(jb.getString("id"));
					}
					
					JSONArray jarray1= obj.getJSONArray("courseList");
					for(int i=0;i<jarray1.length();i++)
					{
						JSONObject jb=jarray1.getJSONObject(i);
						
						// Keeps only courses of the chosen department. With Common.dep_id "5",
						// only entries whose dept_id is "5" are kept; with no department chosen
						// (an empty dep_id), no course matches.
						if(Common.dep_id.equalsIgnoreCase(jb.getString("dept_id"))){
						semester_name.add(jb.getString("name"));
						semester_id.add(jb.getString("id"));
						course_dept_id.add(jb.getString("dept_id"));
						}
						
					} 
					JSONArray jarray2= obj.getJSONArray("ClassList");
					for(int i=0;i<jarray2.length();i++)
					{
						JSONObject jb=jarray2.getJSONObject(i);
						
						// The filter is chosen in order. With no department, every class is kept.
						// Otherwise a chosen course wins: course_id "12" keeps only classes whose
						// course_id is "12". With no course, classes are matched on the department
						// through the key "deptId", not "dept_id".
						if(Common.dep_id.equalsIgnoreCase(""))  {						
							class_name.add(jb.getString("name"));
							class_id.add(jb.getString("id"));
						} else if(!Common.course_id.equalsIgnoreCase("") && Common.course_id.equalsIgnoreCase(jb.getString("course_id"))) {
							class_name.add(jb.getString("name"));
							class_id.add(jb.getString("id"));
						}else if(Common.course_id.equalsIgnoreCase("") &&  Common.dep_id.equalsIgnoreCase(jb.getString("deptId")))
						{
							class_name.add(jb.getString("name"));
							class_id.add(jb.getString("id"));
						}
					}
					
			      }
			      
			      catch(Exception e) {
			        // Any exception, from the network call or a missing JSON key, ends parsing
			        // early and marks the load failed. Lists filled before the error keep their
			        // entries.
			        e.printStackTrace();
			        failed = true;
			   }
			   
			   return null;
		   }@Override
		   protected void onPostExecute(Void result) {
			   // The dialog is dismissed before the failure check so it never stays up after an
			   // error.
			   if(mProgressDialog.isShowing())
		            mProgressDialog.dismiss();
			   if(failed)
			   {
				   available_text.setText("Unable to load data. Please try again.");
				   // Returning here leaves the adapter null, which keeps search filtering a no-op.
				   return;
			   }
			   if(val.equalsIgnoreCase("stream"))
		    	{
		    		if(stream_name.size()>0)
		    		{
		    		adapter=new ArrayAdapter<String>(AddClassStudentRetrieve.this, R.layout.joininst_listitem, R.id.textView_id, stream_name);
		    		list.setAdapter(adapter); 
		    		}
		    		else
		    		{
		    			 available_text.setText("No department found");
		    		}
		    	}
			   
			   if(val.equalsIgnoreCase("course"))
		    	{
		    		if(semester_name.size()>0)
		    		{
		    			// Common.student_course_check records whether the chosen department had
		    			// courses: cleared when it did, "No" when it didn't.
		    			Common.student_course_check="";
		    		adapter=new ArrayAdapter<String>(AddClassStudentRetrieve.this, R.layout.joininst_listitem, R.id.textView_id, semester_name);
		    		list.setAdapter(adapter); 
		    		}
		    		else
		    		{
		    			 // With no courses, AddClassStudent is started with check_val "no_course".
		    			 // This activity is not finished here, so it stays in the back stack.
		    			 Intent i=new Intent(AddClassStudentRetrieve.this,AddClassStudent.class);
		    				i.putExtra("check_val", "no_course");
		    				startActivity(i);
		    			 available_text.setText("No Course found");
		    			 Common.student_course_check="No";
		    		}
		    	}
			   if(val.equalsIgnoreCase("add_class"))
		    	{
		    		if(class_name.size()>0)
		    		{
		    		adapter=new ArrayAdapter<String>(AddClassStudentRetrieve.this, R.layout.joininst_listitem, R.id.textView_id, class_name);
		    		list.setAdapter(adapter); 
		    		}
		    		else
		    		{
		    			 available_text.setText("No class found");
		    		}
		    	}
			   
		   }}

	 
	/**
	 * super.onBackPressed() finishes this activity first, then AddClassStudent is started with
	 * "stop" exactly as the back icon does.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(value.equalsIgnoreCase("stream")) {
			Intent i=new Intent(AddClassStudentRetrieve.this,AddClassStudent.class);
			i.putExtra("check_val", "stop");
			startActivity(i);
		}
		
		else if(value.equalsIgnoreCase("course")) {
			Intent i=new Intent(AddClassStudentRetrieve.this,AddClassStudent.class); 
			i.putExtra("check_val", "stop");
			startActivity(i);
		}
		else if(value.equalsIgnoreCase("add_class")) {
			Intent i=new Intent(AddClassStudentRetrieve.this,AddClassStudent.class); 
			i.putExtra("check_val", "stop");
			startActivity(i);
		}
			else {
			finish();
				 
			}
		
		
	}
	    
}
