/*
 * Loads the referral code and the reward history once, in a background task, then fills the code
 * text, the list and the empty notice together in onPostExecute. The share button sends whatever
 * referral_code holds at the moment of the click. If the click comes before the load finishes, or
 * the load fails, the shared text ends with an empty code.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.valvora.Books.adapter.Share_Earn_ListViewAdapter;
import com.valvora.Books.bean.BannerBean;
import com.valvora.Books.net.LektzService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Share and earn, opened from MyWallet: the user's referral code to share, and the rewards earned so far
 * (each reward's label, points and date, as userRewardDetails lists them).
 */
public class Share_EarnActivity extends AppCompatActivity {

    TextView my_ref_code, no_rewards;
    ListView rewards_list;
    /**
     * Stays empty unless the server answers with status success.
     */
    String referral_code = "";
    /**
     * Filled on the background thread and handed to the adapter only in onPostExecute, after the
     * fill has ended.
     */
    ArrayList<BannerBean> mreward_detail_list = new ArrayList<BannerBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_earn);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Share & Earn");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        my_ref_code = (TextView) findViewById(R.id.my_ref_code);
        no_rewards = (TextView) findViewById(R.id.no_rewards);
        rewards_list = (ListView) findViewById(R.id.rewards_list);
        ((Button) findViewById(R.id.share_earn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TITLE, "FREE MOBILE RECHARGE COUPONS");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.uShare) + " " + referral_code);
                // Lets the user pick the app to share through; the chooser has an empty title.
                startActivity(Intent.createChooser(share, ""));
            }
        });
        new rewardHistory().execute();
    }

    private class rewardHistory extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String response = new LektzService(Share_EarnActivity.this).userRewardDetails();
                // The answer nests "output" and then "Result"; a missing key throws into the
                // catch, which leaves both the code and the list empty.
                JSONObject json = new JSONObject(response).getJSONObject("output").getJSONObject("Result");
                if (json.getString("status").equals("success")) {
                    referral_code = json.getString("referral_code");
                    JSONArray rewards = json.getJSONArray("rewards");
                    Gson gson = new Gson();
                    // Each reward object is turned back into text so that Gson can map it onto
                    // BannerBean's fields by name.
                    for (int i = 0; i < rewards.length(); i++) {
                        mreward_detail_list.add(gson.fromJson(rewards.getJSONObject(i).toString(), BannerBean.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            my_ref_code.setText(referral_code);
            rewards_list.setAdapter(new Share_Earn_ListViewAdapter(Share_EarnActivity.this, mreward_detail_list));
            // The notice shows whenever nothing was parsed, whether the user has no rewards or the
            // request failed.
            no_rewards.setVisibility(mreward_detail_list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
