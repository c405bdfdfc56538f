/*
 * Shows the user's wallet: a referral code, reward cash and points, and today's reward and
 * spending points, all fetched from a remote service on a background task and then written to text
 * views. onCreate reads the stored user id and the referral-used flag, starts the fetch only when
 * online, then binds views and wires listeners. The task's onPostExecute calls update_ui, and
 * onResume calls it too, so any value shown before the fetch finishes is the empty default.
 * Invites go out through a plain-text send chooser, and a referral code typed by the user is
 * submitted by a second background task whose reply message appears in an alert.
 */
package com.valvora.Books;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWallet extends AppCompatActivity  {
    Toolbar wallet_toolbar;
    Button share_earn,trans_history,fb_share,fb_like;
    EditText friend_ref;
    TextView my_ref_code,invite,valvora_cash,valvora_points,ucash,upoints,ucash_spend,upoints_spend,ref_text;
    /**
     * These strings are shared by both background tasks and update_ui. They start empty so
     * update_ui can run before any fetch completes; for example, the cash view then shows "₹ "
     * alone.
     */
    String ref_code = "";
    String status = "";
    String user_id;
    String referral_code = "";
    String reward_cash = "";
    String today_reward_cash = "";
    String today_reward_points = "";
    String today_spending_cash = "";
    String today_spending_points = "";
    String tot_reward_points="";
    ImageView backImg;
    TextView titleTxt;
    ShareDialog shareDialog;
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK and callbackManager are set up before init_ui, because init_ui registers the
        // share dialog callback on callbackManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        AppEventsLogger.activateApp(this);
        setContentView(R.layout.activity_my_wallet);
        // A missing stored id falls back to 0, which gives the string "0".
        user_id = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
        // When this flag reads "true", action_ui hides the referral entry field and its label.
        status = AELUtil.getPreference(getApplicationContext(),"referral_used_status","");
        // When the device is offline the fetch is skipped, and the fields keep their empty
        // defaults.
        if (Common.isOnline(getApplicationContext())) {
            // onPostExecute is posted to the main thread, so it cannot run until onCreate returns.
            // init_ui below has therefore already found the views that update_ui writes to.
            new rewardDetail().execute();
        }
        init_ui();
        action_ui();
    }

    public void init_ui(){
        wallet_toolbar = findViewById(R.id.wallet_toolbar);
        setSupportActionBar(wallet_toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle("My Wallet");
        }
        trans_history = findViewById(R.id.trans_histroy);
        friend_ref = findViewById(R.id.friend_ref);
        my_ref_code = findViewById(R.id.my_ref_code);
        invite = findViewById(R.id.invite);
        valvora_cash = findViewById(R.id.valvora_cash);
        valvora_points = findViewById(R.id.valvora_points);
        ucash = findViewById(R.id.ucash);
        share_earn = findViewById(R.id.share_earn);
        upoints = findViewById(R.id.upoints);
        ucash_spend = findViewById(R.id.ucash_spend);
        ref_text = findViewById(R.id.ref_text);
        upoints_spend = findViewById(R.id.upoints_spend);
        backImg = findViewById(R.id.back_img);
        titleTxt = findViewById(R.id.title_txt);
        titleTxt.setText("My Wallet");
        shareDialog = new ShareDialog(this);
        // On success the result text is shown, and on cancel "Closed" is shown. A share error
        // produces no message.
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Toast.makeText(MyWallet.this,result.toString(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(MyWallet.this,"Closed",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(FacebookException e) {
                    }
                });

    }

    /**
     * This must run after init_ui, because it uses views that init_ui looks up.
     */
    public void action_ui(){
        // The comparison ignores case, so "TRUE" also hides the referral entry.
        if (status.equalsIgnoreCase("true")){
            friend_ref.setVisibility(View.INVISIBLE);
            ref_text.setVisibility(View.GONE);
        }
        wallet_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        // invite and share_earn send the same plain-text intent, and each uses an empty chooser
        // title.
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
                share.putExtra(Intent.EXTRA_TEXT,getString(R.string.uShare));
                startActivity(Intent.createChooser(share, ""));
            }
        });

        trans_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transaction history button opens Share_EarnActivity.
                Intent i = new Intent(MyWallet.this,Share_EarnActivity.class);
                startActivity(i);
            }
        });

        // Any editor action submits the field's current text, even an empty one. The field and its
        // label are then hidden at once, before the server replies. Returning false leaves the
        // default handling of the action in place.
        friend_ref.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                ref_code = friend_ref.getText().toString();
                new addRewards(MyWallet.this,ref_code).execute();
                friend_ref.setVisibility(View.INVISIBLE);
                ref_text.setVisibility(View.GONE);
                return false;
            }
        });

        share_earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
        share.putExtra(Intent.EXTRA_TEXT,getString(R.string.uShare));
        startActivity(Intent.createChooser(share, ""));

            }
        });

        // The back image goes through onBackPressed, while the toolbar navigation calls finish
        // directly.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the shared fields into the views and puts a rupee sign before the cash value; for
     * example, reward_cash "50" is shown as "₹ 50".
     */
    public void update_ui(){
        my_ref_code.setText(referral_code);
        valvora_cash.setText("\u20B9 "+reward_cash);
        valvora_points.setText(tot_reward_points);
        upoints.setText(today_reward_points);
        upoints_spend.setText(today_spending_points);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the views from the fields each time the activity returns to the foreground,
        // showing whatever the last completed fetch stored.
        update_ui();
        AppEventsLogger.activateApp(this);
    }

    /**
     * Fetches the reward details in the background and fills the shared fields, then refreshes the
     * views on the main thread.
     */
    public class rewardDetail extends AsyncTask<Void,Void,Void> {
        JSONObject json;

        /**
         * Runs when the task is cancelled instead of completing; in that case onPostExecute is
         * skipped.
         */
        @Override
        protected void onCancelled() {
            Toast.makeText(getApplicationContext(), "You may have slow internet connection. Please check your internet and start Sync..", Toast.LENGTH_SHORT).show();
            super.onCancelled();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String response = new LektzService(MyWallet.this).userRewardDetails();
                // The response is unwrapped twice: the outer object's "output" string is itself
                // JSON, and its "Result" string is JSON again, holding the status and the values.
                JSONObject jobj = new JSONObject(response);
                JSONObject json = new JSONObject(jobj.getString("output"));
                json = new JSONObject(json.getString("Result"));
                // The fields change only when the status is "success". Any other status, or any
                // exception, leaves the earlier values in place, and onPostExecute still refreshes
                // the views.
                if (json.getString("status").equals("success")) {
                    referral_code = json.getString("referral_code");
                    reward_cash = json.getString("reward_cash");
                    today_reward_cash = json.getString("today_reward_cash");
                    today_reward_points = json.getString("today_reward_points");
                    today_spending_cash = json.getString("today_spending_cash");
                    today_spending_points = json.getString("today_spending_points");
                    tot_reward_points = json.getString("tot_reward_points");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            update_ui();
        }
    }

    /**
     * Submits a referral code in the background and shows the server's message in an alert.
     */
    public class addRewards extends AsyncTask<Void,Void,String>{
        String mResponse = "";
        String ErrorMessage = "";
        String status_val = "";
        Context context;
        String code = "";

        private addRewards(Context c,String code){
         this.context = c;
         this.code = code;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                mResponse = new LektzService(MyWallet.this.getApplicationContext()).addReferral(code);
                JSONObject jobj = new JSONObject(mResponse);
                JSONObject json = new JSONObject(jobj.getString("output"));
                json = new JSONObject(json.getString("Result"));
                // This uses the same output-then-Result unwrapping as rewardDetail. status_val is
                // stored, but onPostExecute shows only ErrorMessage.
                status_val = json.getString("status");
                ErrorMessage = json.getString("ErrorMessage");
            } catch (JSONException e) {
                // After a JSON failure, ErrorMessage keeps its empty default, and the alert still
                // opens.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The alert uses the context given to the constructor, which is this activity in the
            // editor listener.
            AELUtil.showAlert(this.context,ErrorMessage);
        }
    }

}
