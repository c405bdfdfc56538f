/*
 * Shows a framework dialog fragment that first offers to accept or skip a welcome kit, then, after
 * accepting, lets the user pick a university, stream and year from fixed spinner lists. Submitting
 * while online starts SubmitWelComeAsync with the chosen stream and a year code. It then at once
 * shows a success toast, removes the fragment and shows the action bar again; skip and cancel only
 * remove it and show the bar. The task posts the choice through LektzService and then sets
 * Common.welcome_kit_sync.
 */
package com.valvora.Books.fragment;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvora.Books.R;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeKitFragment extends DialogFragment implements View.OnClickListener {
    TextView wel_skip;
    /**
     * rl_default holds the first accept/skip screen and rl_options_layer the selection screen;
     * accepting swaps them.
     */
    RelativeLayout rl_default,rl_options_layer;
    Button wel_accept,wel_submit,wel_cancel;
    Spinner wel_univer,wel_stream,wel_sems;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.welcome_kit, container, false);
        wel_skip=(TextView)mView.findViewById(R.id.wel_skip);
        wel_accept=(Button)mView.findViewById(R.id.wel_accept);
        wel_submit=(Button)mView.findViewById(R.id.wel_submit);
        wel_cancel=(Button)mView.findViewById(R.id.wel_cancel);
        wel_univer=(Spinner)mView.findViewById(R.id.wel_insti_spin);
        wel_stream=(Spinner)mView.findViewById(R.id.wel_stream_spin);
        wel_sems=(Spinner)mView.findViewById(R.id.wel_sems_spin);
        rl_default=(RelativeLayout)mView.findViewById(R.id.wel_default_layer);
        rl_options_layer=(RelativeLayout)mView.findViewById(R.id.wel_options_layer);
        wel_skip.setOnClickListener(this);
        wel_accept.setOnClickListener(this);
        wel_submit.setOnClickListener(this);
        wel_cancel.setOnClickListener(this);
        // The university list has a single entry.
        List<String> list = new ArrayList<String>();
        list.add("Anna University");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wel_univer.setAdapter(dataAdapter);

        List<String> list2 = new ArrayList<String>();
        list2.add("MECH");
        list2.add("CIVIL");
        list2.add("ECE");
        list2.add("EEE");
        list2.add("CSE");
        list2.add("IT");
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wel_stream.setAdapter(dataAdapter2);

        List<String> list3 = new ArrayList<String>();
        list3.add("1st Year");
        list3.add("2nd Year");
        list3.add("3rd Year");
        list3.add("4th Year");
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list3);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wel_sems.setAdapter(dataAdapter3);
        wel_univer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        wel_stream.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        wel_sems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wel_skip:{
                // Removal goes through the activity's framework FragmentManager, matching the
                // android.app.DialogFragment base, and the framework action bar is shown again.
                getActivity().getFragmentManager().beginTransaction().remove(WelcomeKitFragment.this).commit();
                getActivity().getActionBar().show();
            }
                break;
            case R.id.wel_accept:{
                // INVISIBLE hides the first layer but keeps its space in the layout.
                rl_default.setVisibility(View.INVISIBLE);
                rl_options_layer.setVisibility(View.VISIBLE);
            }
                break;
            case R.id.wel_submit:{
                if(Common.isOnline(getActivity())) {
                    // Stream is the spinner text, such as "CSE"; the year code is the zero-based
                    // position followed by "1", so "1st Year" gives "01" and "3rd Year" gives
                    // "21".
                    new SubmitWelComeAsync(wel_stream.getSelectedItem().toString(), wel_sems.getSelectedItemPosition() + "" + "1").execute();
                    // execute runs onPreExecute synchronously, so the progress dialog is created
                    // before the fragment is removed below; the toast and removal do not wait for
                    // the server's reply.
                    Toast.makeText(getActivity(), "Welcome Kit Added successfully. Please check your library", Toast.LENGTH_SHORT).show();
                    getActivity().getFragmentManager().beginTransaction().remove(WelcomeKitFragment.this).commit();
                    getActivity().getActionBar().show();
                }else{
                    // When offline, the fragment stays open so the user can submit again.
                    AELUtil.showAlert(getActivity(),"No Internet found. Check your connection or try again");
                }
            }
                break;
            case R.id.wel_cancel:{
                getActivity().getFragmentManager().beginTransaction().remove(WelcomeKitFragment.this).commit();
                getActivity().getActionBar().show();
            }
                break;
        }
    }

    /**
     * Sends the chosen stream and year code in the background; the parsed reply goes into
     * json_response, and completion is signalled only through Common.welcome_kit_sync.
     */
    public class SubmitWelComeAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog sync_dialog;
        JSONObject json_response;
        String stream,year;
        public SubmitWelComeAsync(String stream,String year) {
            this.stream=stream;
            this.year=year;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Wrapped so that a failure to build or show the dialog does not stop the task.
            try {
                sync_dialog = new ProgressDialog(getActivity());
                sync_dialog.setCancelable(false);
                sync_dialog.setMessage("Loading....");
                sync_dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A reply that is not valid JSON is logged and leaves json_response null.
                json_response=new JSONObject(new LektzService(getActivity()).submit_welcome_kit(stream, year));

            }catch(JSONException je){
                je.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If onPreExecute failed and sync_dialog is null, the exception is caught here and
            // welcome_kit_sync is left unset.
            try {
                if(sync_dialog.isShowing()){
                    sync_dialog.cancel();
                }
                // Set regardless of what the reply held, including a failed parse.
                Common.welcome_kit_sync=true;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
