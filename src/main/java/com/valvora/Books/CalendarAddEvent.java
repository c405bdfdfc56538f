/*
 * Android screen for creating a calendar event, either personal or tied to one or more classes. On
 * creation it fills the half-hour time spinner and, when online, fetches the selectable classes in
 * a background task that fills calBean. Tapping the class label opens a multi-choice dialog that
 * writes checked rows into calBean's selected flags and the classId set. The add button checks the
 * date, title and notes, and also a class when type is "class". setEvent then reorders the date,
 * builds a JSON body and posts it through AddEvent, which closes the screen when the server's
 * status is "success".
 */
package com.valvora.Books;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvora.Books.bean.CalendarAddBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarAddEvent extends AppCompatActivity {
    EditText    eventDate;
    Spinner     eventTime;
    Button      calendar_add_btn, calendar_cancel_btn;
    /**
     * Stays "" until a spinner row other than the "Time" placeholder is chosen, and is sent as
     * from_time; choosing the placeholder again later does not clear it.
     */
    String time              = "";
    /**
     * Either "personal" or "class", switched by the radio group and sent as the event type;
     * starting at "personal" means an untouched form skips the class check.
     */
    String type              = "personal";
    /**
     * Filled on FacultyCalendarAddEvent's background thread just before the class request.
     */
    String instId            = "", roleId = "";
    /**
     * Holds the last picked date so the date dialog reopens on it; it starts at the current day.
     */
    Calendar myCalendar      = Calendar.getInstance();
    EditText calendar_title;
    EditText calendar_event_notes;
    TextView title;
    ImageView search, back;
    RadioButton calendar_rb_class, calendar_rb_personal;
    RadioGroup calendar_rb;
    TextView calendar_class;

    /**
     * Classes from the server in the order they arrived; the class dialog builds its rows from
     * this list by index, so row j and calBean.get(j) must stay aligned.
     */
    private ArrayList<CalendarAddBean> calBean;

    /**
     * Server ids of the checked classes; as a set it drops duplicates, and its iteration order,
     * not the dialog order, decides the order of cat_id.
     */
    private HashSet<String> classId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_addevent);
        // initUI must run first because actionUI attaches listeners to the views it looks up.
        initUI();
        actionUI();
    }

    public void initUI() {
        classId = new HashSet<>();
        calBean = new ArrayList<>();
        eventDate = (EditText) findViewById(R.id.calendar_event_date);
        eventTime = (Spinner) findViewById(R.id.calendar_event_time);
        calendar_add_btn = (Button) findViewById(R.id.calendar_add_btn);
        calendar_cancel_btn = (Button) findViewById(R.id.calendar_cancel_btn);
        calendar_title = (EditText) findViewById(R.id.calendar_title);
        calendar_event_notes = (EditText) findViewById(R.id.calendar_event_notes);
        calendar_rb_class = (RadioButton) findViewById(R.id.calendar_radio_class);
        calendar_rb_personal = (RadioButton) findViewById(R.id.calendar_radio_personal);
        calendar_rb = (RadioGroup) findViewById(R.id.calendar_radio_btn);
        calendar_class = (TextView) findViewById(R.id.calendar_class);
        back = (ImageView) findViewById(R.id.ivBack);
        title = (TextView) findViewById(R.id.tvTitle);
        search = (ImageView) findViewById(R.id.search);

        title.setText("Add Events");
        search.setVisibility(View.GONE);
        // The class label only appears once the "class" radio button is chosen.
        calendar_class.setVisibility(View.GONE);

        // Position 0 is the "Time" placeholder and positions 1 to 48 are half-hour slots from
        // 12.00am to 11.30pm; the selection listener ignores position 0.
        ArrayList list = new ArrayList();
        list.add("Time");
        list.add("12.00am");
        list.add("12.30am");
        list.add("1.00am");
        list.add("1.30am");
        list.add("2.00am");
        list.add("2.30am");
        list.add("3.00am");
        list.add("3.30am");
        list.add("4.00am");
        list.add("4.30am");
        list.add("5.00am");
        list.add("5.30am");
        list.add("6.00am");
        list.add("6.30am");
        list.add("7.00am");
        list.add("7.30am");
        list.add("8.00am");
        list.add("8.30am");
        list.add("9.00am");
        list.add("9.30am");
        list.add("10.00am");
        list.add("10.30am");
        list.add("11.00am");
        list.add("11.30am");
        list.add("12.00pm");
        list.add("12.30pm");
        list.add("1.00pm");
        list.add("1.30pm");
        list.add("2.00pm");
        list.add("2.30pm");
        list.add("3.00pm");
        list.add("3.30pm");
        list.add("4.00pm");
        list.add("4.30pm");
        list.add("5.00pm");
        list.add("5.30pm");
        list.add("6.00pm");
        list.add("6.30pm");
        list.add("7.00pm");
        list.add("7.30pm");
        list.add("8.00pm");
        list.add("8.30pm");
        list.add("9.00pm");
        list.add("9.30pm");
        list.add("10.00pm");
        list.add("10.30pm");
        list.add("11.00pm");
        list.add("11.30pm");

        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventTime.setAdapter(dataAdapter);
        // Selecting position 0 fires onItemSelected with position 0, which leaves time empty.
        eventTime.setSelection(0);

        // When offline the class list is never fetched, so calBean stays empty, the class dialog
        // has no rows and a "class" event cannot pass the empty classId check.
        if (Common.isOnline(getApplicationContext())) {
            // SERIAL_EXECUTOR runs queued tasks one after another, so this fetch and a later
            // AddEvent post do not overlap.
            new FacultyCalendarAddEvent().
                    executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }


    }

    public void actionUI() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        calendar_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Stores the picked date in myCalendar and shows it as dd-MM-yyyy; Calendar months start
        // at 0, so a monthOfYear of 2 appears as 03 in the text.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                // Locale.US keeps the digits in the form that setEvent's dd-MM-yyyy parser reads
                // back.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                eventDate.setText(sdf.format(myCalendar.getTime()));
            }

        };

        eventDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(CalendarAddEvent.this, date,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        calendar_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any text shorter than 3 characters, empty included, counts as no date; the time
                // is not checked, so an event can go out with an empty from_time.
                if(eventDate.getText().toString().length()<3 || eventDate.getText().toString().equals("")){
                    AELUtil.showAlert(CalendarAddEvent.this, "Please select the Event Date");
                }else if(calendar_title.getText().toString().equals("")) {
                        AELUtil.showAlert(CalendarAddEvent.this, "Please Enter the Title");
                }else if(calendar_event_notes.getText().toString().equals(""))  {
                        AELUtil.showAlert(CalendarAddEvent.this, "Please Enter the Notes");
                }else {
                    // Class events need at least one confirmed class, while personal events go
                    // straight through with an empty cat_id array.
                    if (type.equalsIgnoreCase("class")) {
                        if (classId.isEmpty()) {
                            AELUtil.showAlert(CalendarAddEvent.this, "Please select the Class");
                        } else {
                            setEvent();
                        }
                    } else {
                        setEvent();
                    }
                }
            }
        });

        eventTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Skipping the placeholder keeps any time chosen earlier.
                if (position != 0) {
                    time = eventTime.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                eventTime.setSelection(0);
            }
        });

        calendar_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckbox();
            }
        });

        calendar_rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Choosing personal empties classId and resets the label, so no class ids go out
                // with a personal event.
                if (i == R.id.calendar_radio_class) {
                    calendar_class.setVisibility(View.VISIBLE);
                    type = "class";
                } else if (i == R.id.calendar_radio_personal) {
                    classId.clear();
                    calendar_class.setText("Select Class");
                    calendar_class.setVisibility(View.GONE);
                    type = "personal";
                }
            }
        });

    }

    /**
     * Reorders the picked dd-MM-yyyy text to yyyy-MM-dd, so day 05 of month 03 comes out with the
     * year first, then 03, then 05. If parsing throws, eventD stays "" and the request is still
     * built with an empty date.
     */
    private void setEvent() {

        String eventD = "";

        SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date edate = input.parse(eventDate.getText().toString().trim());                 // parse input
            eventD = output.format(edate);// format output

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Builds the request body: the user and institution taken from preferences, the form
            // fields, type, and the checked class ids as a JSON array under cat_id.
            JSONObject data = new JSONObject();
            JSONArray classID = new JSONArray();
            Iterator<String> s = classId.iterator();
            while (s.hasNext()) {
                classID.put(s.next());
            }

            // UserId is stored as an int with default 0 and sent as a string; InstId falls back to
            // "".
            data.put("userId", String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0)));
            data.put("instId", AELUtil.getPreference(getApplicationContext(), "InstId", ""));
            data.put("title", calendar_title.getText().toString().trim());
            data.put("from_time", time);
            data.put("date", eventD);
            data.put("description", calendar_event_notes.getText().toString().trim());
            data.put("type", type);
            data.put("cat_id", classID);

            // When offline, nothing is sent and no message is shown.
            if (Common.isOnline(getApplicationContext())) {
                new AddEvent(data.toString()).
                        executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the dialog rows from calBean, each pre-checked from its bean's selected flag, so the
     * dialog reopens on the last confirmed choice.
     */
    private void setCheckbox() {

        final CharSequence[] items = new CharSequence[calBean.size()];
        boolean[] checkedItems = new boolean[calBean.size()];
        for (int i = 0; i < calBean.size(); i++) {
            items[i] = calBean.get(i).getName();
            checkedItems[i] = calBean.get(i).isSelected();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Class");
        builder.setMultiChoiceItems(items, checkedItems,( new DialogInterface.OnMultiChoiceClickListener()
        {
            // Empty on purpose: the check states are read from the list view when Ok is pressed,
            // not tracked on each click.
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b)
            {

            }
        }));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Row j of the dialog's ListView matches calBean.get(j) because the items were
                // built from calBean in order.
                ListView list = ((AlertDialog) dialogInterface).getListView();
                // make selected item in the comma seprated string
                StringBuilder stringBuilder = new StringBuilder();
                // classId is rebuilt from scratch so that classes unchecked in this round drop
                // out.
                classId.clear();
                for (int j = 0; j < list.getCount(); j++) {

                    if (list.isItemChecked(j)) {
                        if (stringBuilder.length() > 0) stringBuilder.append(",");

                        // For example, checking rows 0 and 2 named A and C gives the label "A,C"
                        // and puts both their ids into classId.
                        stringBuilder.append(list.getItemAtPosition(j));
                        calBean.get(j).setSelected(true);
                        classId.add(calBean.get(j).getId());
                    }else {
                        calBean.get(j).setSelected(false);
                    }
                }
                // With nothing checked, the label keeps its earlier text while classId is now
                // empty, so the add button reports that no class is selected.
                if(stringBuilder.toString().trim().equals("")){
                    stringBuilder.setLength(0);
                }else{
                    calendar_class.setText(stringBuilder);
                }
            }
        });

        // Cancel does more than discard this round's edits: it clears every selection and resets
        // the label.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                classId.clear();
                for(int j=0;j<calBean.size();j++){
                    calBean.get(j).setSelected(false);
                }
                calendar_class.setText("Select Class");
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Posts the event JSON given to the constructor; the progress dialog cannot be cancelled,
     * which blocks input while the request runs.
     */
    public class AddEvent extends AsyncTask<Void, Void, String> {
        ProgressDialog mDialog;
        String mResponse;
        String eventJson;
        String status = "", error_msg = "";

        public AddEvent(String event) {
            eventJson = event;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(CalendarAddEvent.this);
            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();
        }

        @Override
        protected String doInBackground(Void... args) {

            LektzService service = new LektzService(CalendarAddEvent.this);
            // The raw reply is kept in mResponse and doInBackground returns null, so onPostExecute
            // reads the field rather than its result argument.
            mResponse = service.addCalendarEvent(eventJson);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // Expects output.Result with status and ErrorMessage; any parse failure leaves status
            // "", which leads to the else branch showing error_msg, possibly "".
            try {
                JSONObject obj = new JSONObject(mResponse);
                JSONObject output = obj.getJSONObject("output");
                JSONObject Result = output.getJSONObject("Result");
                status = Result.getString("status");
                error_msg = Result.getString("ErrorMessage");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both branches show the server's ErrorMessage text; only the success branch also
            // closes the screen.
            if (status.equalsIgnoreCase("success")) {
                AELUtil.showAlert(CalendarAddEvent.this, "Add Events", error_msg);
                finish();

            } else {
                AELUtil.showAlert(CalendarAddEvent.this, "Add Events", error_msg);
            }
        }
    }

    /**
     * Loads the selectable classes into calBean; nothing is shown when it finishes, so the class
     * dialog lists whatever has been added by the time it is opened.
     */
    public class FacultyCalendarAddEvent extends AsyncTask<Void, Void, Void> {

        ProgressDialog sync_dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The preferences are read on the background thread before the request.
                instId = AELUtil.getPreference(getApplicationContext(), "InstId", "");
                roleId = AELUtil.getPreference(getApplicationContext(), "role_user", "");

                LektzService service = new LektzService(getApplicationContext());
                String res = service.getCalendarAddClass(instId, roleId);
                JSONObject obj = new JSONObject(res);
                JSONObject output = obj.getJSONObject("output");
                JSONObject Result = output.getJSONObject("Result");
                System.out.println("print result  " + obj.toString());
                // Beans are added only when the status is "success"; each entry needs string id
                // and name keys, and a missing key jumps to the catch, keeping the entries already
                // added.
                if (Result != null) {
                    if (Result.has("status")) {
                        String status = Result.getString("status");
                        if (status.equalsIgnoreCase("success")) {
                            // Every loaded class starts unchecked, matching an empty classId.
                            JSONArray class_array = Result.getJSONArray("class");
                            for (int i = 0; i < class_array.length(); i++) {
                                JSONObject cls_obj = class_array.getJSONObject(i);
                                CalendarAddBean calendarAddBean = new CalendarAddBean();
                                calendarAddBean.setId(cls_obj.getString("id"));
                                calendarAddBean.setName(cls_obj.getString("name"));
                                calendarAddBean.setSelected(false);
                                calBean.add(calendarAddBean);
                            }
                        }
                    }
                }

            } catch (JSONException j) {
                j.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

}
