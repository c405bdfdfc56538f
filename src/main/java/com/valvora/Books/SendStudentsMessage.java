/*
 * Keeps its chips in step with three static selection lists in Commons. onResume adds a chip for
 * each chosen student not yet shown, and drops chips whose id has left studentsIdCheckboxlist.
 * Deleting a chip removes that student from all three lists. The send button checks the connection
 * and both text fields, then runs SendMesage, which makes one SendMessage call per receiver off
 * the UI thread and reports success or failure from the status it last read.
 */
package com.valvora.Books;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import chiplibrary.ChipsView;
import chiplibrary.Contact;

import com.valvora.Books.bean.SearchStudentsMessageBean;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A faculty member's message to the students of a class: the students chosen in SearchStudentsMessage
 * show as chips; with none chosen the message goes to the whole class.
 */
public class SendStudentsMessage extends AppCompatActivity {

    private Button btsend;
    private EditText etComposeMsg;
    private EditText etTitle;
    private EditText etName;
    private ImageView imgcontacts;
    private ChipsView mChipsView;

    /**
     * Stays empty unless the intent carries "classId", and the send check treats empty as having
     * no class to fall back on.
     */
    private String classId = "";
    /**
     * Written by SendMesage on its background thread and read in onPostExecute, and it holds
     * "success" only when every request made so far answered success.
     */
    private String status;
    /**
     * Ids of the students shown as chips, so that onResume adds each student at most once and
     * knows which chips it may have to remove.
     */
    private ArrayList<String> chipIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendstudentsmessage);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("classId") != null) {
            classId = bundle.getString("classId");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Send Message");
        }

        btsend = (Button) findViewById(R.id.btSendMessage);
        etComposeMsg = (EditText) findViewById(R.id.etComposeMsg);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etName = (EditText) findViewById(R.id.etName);
        imgcontacts = (ImageView) findViewById(R.id.imgcontacts);
        mChipsView = (ChipsView) findViewById(R.id.cv_contacts);
        etName.setVisibility(View.GONE);
        // No cursor and no key listener means nothing can be typed into the chips field, so
        // students arrive only through the contacts icon.
        mChipsView.getEditText().setCursorVisible(false);
        mChipsView.getEditText().setKeyListener(null);

        mChipsView.setChipsListener(new ChipsView.ChipsListener() {
            @Override
            public void onChipAdded(ChipsView.Chip chip) {
            }

            @Override
            public void onChipDeleted(ChipsView.Chip chip) {
                // a deleted chip takes its student out of the chosen ones
                String id = chip.getContact().getEmailAddress();
                // The chip's contact carries the student id in its email address slot, which is
                // why the id is read from getEmailAddress.
                chipIds.remove(id);
                // Loops over a copy because matching beans are removed from the shared list inside
                // the loop, and removing from the list being iterated would throw
                // ConcurrentModificationException.
                for (SearchStudentsMessageBean bean : new ArrayList<>(Commons.searchStudentsMessageBeanArrayList)) {
                    if (bean.getId().equals(id)) {
                        Commons.searchStudentsMessageBeanArrayList.remove(bean);
                        Commons.studentsNameCheckboxlist.remove(bean.getName());
                    }
                }
                Commons.studentsIdCheckboxlist.remove(id);
            }

            @Override
            public void onTextChanged(CharSequence text) {
            }

            @Override
            public boolean onInputNotRecognized(String text) {
                return false;
            }
        });

        imgcontacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendStudentsMessage.this, SearchStudentsMessage.class);
                // The search screen gets the same class id, so it can offer that class's students.
                intent.putExtra("classId", classId);
                startActivity(intent);
            }
        });

        btsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Common.isOnline(getApplicationContext())) {
                    if (!etComposeMsg.getText().toString().isEmpty() && !etTitle.getText().toString().isEmpty()) {
                        // Blocks only when there is neither a chosen student nor a class id; with
                        // a class id and no students, SendMesage sends a single message to the
                        // class.
                        if (Commons.studentsIdCheckboxlist.isEmpty() && classId.equals("")) {
                            Toast.makeText(SendStudentsMessage.this, "Please select the students", Toast.LENGTH_SHORT).show();
                        } else {
                            new SendMesage().execute();
                        }
                    } else {
                        Toast.makeText(SendStudentsMessage.this, "Fields can't be empty", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SendStudentsMessage.this, "Sorry..No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the students chosen in SearchStudentsMessage, each as a chip
        Commons.searchstudentsclicked = false;
        // Every chip uses the drawable students_user as its image, addressed through an
        // android.resource URI.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/drawable/students_user");
        for (SearchStudentsMessageBean bean : new ArrayList<>(Commons.searchStudentsMessageBeanArrayList)) {
            // A student already shown keeps a single chip, so returning twice from the search with
            // the same student selected still adds only one chip.
            if (!chipIds.contains(bean.getId())) {
                chipIds.add(bean.getId());
                mChipsView.addChip(bean.getName(), uri, new Contact(null, null, bean.getName(), bean.getId(), uri), false);
            }
        }
        // A second pass runs over a copy of chipIds: a student who is no longer in
        // studentsIdCheckboxlist loses its chip, which is matched through a contact carrying only
        // that id.
        for (String id : new ArrayList<>(chipIds)) {
            if (!Commons.studentsIdCheckboxlist.contains(id)) {
                mChipsView.removeChipBy(new Contact(null, null, null, id, null));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class SendMesage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Takes a snapshot of the shared selection; when it is empty, one request goes to the
            // class id in its place.
            ArrayList<String> receivers = new ArrayList<>(Commons.studentsIdCheckboxlist);
            if (receivers.isEmpty()) {
                receivers.add(classId);
            }
            status = "";
            try {
                LektzService soapClass = new LektzService(getApplicationContext());
                for (String receiverId : receivers) {
                    // Both text fields are read for every receiver. The answer is nested JSON
                    // text: "output" holds a JSON string, its "Result" holds another, and that one
                    // carries "status".
                    String mResponse = soapClass.SendMessage(receiverId, etComposeMsg.getText().toString(), etTitle.getText().toString(), "0");
                    String outputdata = new JSONObject(mResponse).getString("output");
                    String resultdata = new JSONObject(outputdata).getString("Result");
                    status = new JSONObject(resultdata).getString("status");
                    // Stops at the first answer that is not success. With three receivers where
                    // the second answers otherwise, the third gets nothing, and the user sees the
                    // error toast even though the first message went out.
                    if (!"success".equals(status)) {
                        break;
                    }
                }
            } catch (Exception e) {
                // Any network or parse failure counts as not sent.
                status = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On success the screen closes; on error it stays open with the typed text so the user
            // can send again.
            if ("success".equals(status)) {
                Toast.makeText(getApplicationContext(), "Message sent successfully", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry..Error in sending message", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
