/*
 * Shows a message form addressed to one recipient whose id and display name come from the
 * launching intent, and sends the title and body to the server. The name field is filled from the
 * intent and locked, and the chip list and contact picker are hidden. A send tap first checks
 * connectivity and that both fields are non-empty, then runs SendMesage. That task stores the
 * parsed server status in the activity's status field, and its UI-thread callback reads that field
 * to choose a success or error toast.
 */
package com.valvora.Books;

import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;

import chiplibrary.ChipsView;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Common;

import org.json.JSONObject;

public class ConnectionSentMessage extends AppCompatActivity {

    private Button btsend;
    private EditText etComposeMsg;
    private EditText etTitle;

    private RecyclerView mContacts;

    private ChipsView mChipsView;

    private EditText etName;
    private ImageView imgcontacts;

    private Bundle b;
    private String userName="";
    private String mResponse;
    private String status;
    private String reciepentId="";

    private String reciepientIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendstudentsmessage);

        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        // Each extra replaces its "" default; if the intent lacks it, getStringExtra yields null,
        // and for reciepentId that null goes to SendMessage unchanged.
        reciepentId = intent.getStringExtra("reciepentId");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Send Message");
        }

        mContacts = (RecyclerView) findViewById(R.id.rv_contacts);
        btsend = (Button) findViewById(R.id.btSendMessage);
        etComposeMsg = (EditText) findViewById(R.id.etComposeMsg);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etName = (EditText) findViewById(R.id.etName);
        imgcontacts = (ImageView) findViewById(R.id.imgcontacts);
        etName.setVisibility(View.VISIBLE);
        etName.setText(userName);
        // Removing the key listener and disabling the field keeps the recipient name visible but
        // not editable.
        etName.setKeyListener(null);
        etName.setEnabled(false);
        mChipsView = (ChipsView) findViewById(R.id.cv_contacts);
        mChipsView.getEditText().setCursorVisible(false);
        // Chips and the contacts icon are hidden because the recipient is fixed by the intent
        // rather than picked here.
        mChipsView.setVisibility(View.GONE);
        imgcontacts.setVisibility(View.GONE);

        btsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Common.isOnline(getApplicationContext())) {
                    // The fields are checked with isEmpty and are not trimmed, so text of only
                    // spaces counts as filled in.
                    if (!etComposeMsg.getText().toString().isEmpty() && !etTitle.getText().toString().isEmpty()) {

                        // Each valid tap starts a new task.
                        new SendMesage().execute();
                    } else {
                        Toast.makeText(ConnectionSentMessage.this, "Fields can't be empty", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ConnectionSentMessage.this, "Sorry..No Internet Connection found..!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports its outcome through the outer status field, not through its String result, which is
     * always null.
     */
    public class SendMesage extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                LektzService soapClass = new LektzService(getApplicationContext());
                // Arguments go as recipient id, message body, title, then the fixed string "0".
                mResponse = soapClass.SendMessage(reciepentId, etComposeMsg.getText().toString(), etTitle.getText().toString(),"0");

                // The reply nests JSON three levels deep. "output" holds JSON whose "Result" holds
                // JSON with "status". For example, output → Result → {"status":"success"} gives
                // status "success".
                JSONObject jsonObject = new JSONObject(mResponse);
                String outputdata = jsonObject.getString("output");
                String resultdata = new JSONObject(outputdata).getString("Result");
                JSONObject jsonObject1 = new JSONObject(resultdata);

                status = jsonObject1.getString("status");

            } catch (Exception e) {
                // Any failure, such as a network error, a null reply or a missing key, collapses
                // to null so that onPostExecute shows the error toast.
                status = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The comparison is null-safe, and every value other than exactly "success" counts as
            // a failure.
            if ("success".equals(status)) {
                Toast.makeText(getApplicationContext(),"Message sent successfully", Toast.LENGTH_SHORT).show();
                // The title and body are not cleared after success, so the same text remains.
                etComposeMsg.setCursorVisible(false);
            } else {
                Toast.makeText(getApplicationContext(), "Sorry..Error in sending message", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
