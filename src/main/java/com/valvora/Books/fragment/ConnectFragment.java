/*
 * Shows the signed-in user's profile card and three horizontal lists of connections, each filled
 * from a Solr select query limited to Student, Teacher or HOD roles and sorted by
 * profile_percent_s descending: people in the user's city, people at the user's institution, and
 * an unfiltered recommended list. onCreateView starts one AsyncTask per list. Each task parses the
 * response docs into CategoryBean objects off the main thread and appends them to its own list,
 * then onPostExecute swaps in a fresh ConnectFragmentAdapter. One CustomScrollListener per list
 * reruns the matching task when that list is scrolled to its right end. All tasks and listeners
 * share the page, page_size and bean fields, so paging one list changes the start and rows of the
 * next request for every list.
 */
package com.valvora.Books.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.valvora.Books.BookStore;
import com.valvora.Books.FullConnectionsList;
import com.valvora.Books.R;
import com.valvora.Books.adapter.ConnectFragmentAdapter;
import com.valvora.Books.bean.CategoryBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.CircleImageView;
import com.valvora.Books.util.HttpHandler;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectFragment extends Fragment {
    RecyclerView horizontal_recycler_view,horizontal_recycler_view1,horizontal_recycler_view2;
    ConnectFragmentAdapter adapter1;
    CircleImageView connect_profile_image;
    TextView connect_username,connect_profession,btnMore,btnMore1,btnMore2;
    TextView tvLikes,tvViews,tvConnections;
    CategoryBean bean;
    /**
     * One backing list per section. Tasks only append to them, so each list grows across page
     * loads; in this class they are only recreated in onCreateView.
     */
    private ArrayList<CategoryBean> connectList;
    private ArrayList<CategoryBean> connectList1;
    private ArrayList<CategoryBean> connectList2;
    /**
     * The last request URL built by each of the three tasks, rebuilt on every run.
     */
    String final_url="",final_url1="",final_url2="";
    /**
     * City and institution id read from preferences in onCreateView; a missing preference leaves
     * an empty string, which is still concatenated into the query.
     */
    String loc_val="";
    String inst_id="";
    /**
     * Paging state shared by all three lists: page is sent as the Solr start offset and page_size
     * as rows. Starting at 0 and 10, the first requests ask for start=0, rows=10 (docs 0 to 9);
     * after one end-of-list scroll they become start=1, rows=20 (docs 1 to 20).
     */
    private int page_size=10;
    private int page=0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.connectfragment, container, false);

        connect_profile_image=(CircleImageView) view.findViewById(R.id.connect_profile_image);
        connect_username=(TextView) view.findViewById(R.id.connect_username);
        connect_profession=(TextView) view.findViewById(R.id.connect_profession);
        tvLikes=(TextView) view.findViewById(R.id.tvLikes);
        tvViews=(TextView) view.findViewById(R.id.tvViews);
        tvConnections=(TextView) view.findViewById(R.id.tvConnections);

        btnMore=(TextView) view.findViewById(R.id.btnMore);
        btnMore1=(TextView) view.findViewById(R.id.btnMore1);
        btnMore2=(TextView) view.findViewById(R.id.btnMore2);

        horizontal_recycler_view=(RecyclerView) view.findViewById(R.id.horizontal_recycler_view);
        horizontal_recycler_view1=(RecyclerView) view.findViewById(R.id.horizontal_recycler_view1);
        horizontal_recycler_view2=(RecyclerView) view.findViewById(R.id.horizontal_recycler_view2);

        // Read before the tasks start, because DownloadJSON and DownloadJSON1 build their queries
        // from these values.
        loc_val= AELUtil.getPreference(getActivity(),"user_city","");
        inst_id= AELUtil.getPreference(getActivity(),"InstId","");


        // The lists must exist before the tasks below execute, because their background work
        // appends to them.
        connectList=new ArrayList<>();
        connectList1=new ArrayList<>();
        connectList2=new ArrayList<>();

        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        horizontal_recycler_view.setLayoutManager(layoutManager);
        horizontal_recycler_view.setItemAnimator(new DefaultItemAnimator());
        horizontal_recycler_view.setAdapter(adapter1);
        // Replaces the vertical manager set two lines above, so this horizontal manager is the one
        // in effect.
        horizontal_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // The label picks which task onScrolledToBottom reruns; any label other than Location or
        // Institution falls through to DownloadJSON2.
        horizontal_recycler_view.addOnScrollListener(new CustomScrollListener("Location"));

        RecyclerView.LayoutManager layoutManager1=new LinearLayoutManager(getActivity());
        horizontal_recycler_view1.setLayoutManager(layoutManager1);
        horizontal_recycler_view1.setItemAnimator(new DefaultItemAnimator());
        horizontal_recycler_view1.setAdapter(adapter1);
        horizontal_recycler_view1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        horizontal_recycler_view1.addOnScrollListener(new CustomScrollListener("Institution"));

        RecyclerView.LayoutManager layoutManager2=new LinearLayoutManager(getActivity());
        horizontal_recycler_view2.setLayoutManager(layoutManager2);
        horizontal_recycler_view2.setItemAnimator(new DefaultItemAnimator());
        horizontal_recycler_view2.setAdapter(adapter1);
        horizontal_recycler_view2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        horizontal_recycler_view2.addOnScrollListener(new CustomScrollListener("Recommended"));

        // Each task works off the main thread, and its onPostExecute rebinds only its own
        // RecyclerView.
        new DownloadJSON().execute();
        new DownloadJSON1().execute();
        new DownloadJSON2().execute();

        // Binds the first list immediately, while connectList may still be empty. DownloadJSON
        // replaces this adapter when its results arrive.
        adapter1=new ConnectFragmentAdapter(connectList,getActivity());
        horizontal_recycler_view.setAdapter(adapter1);



        // Loads the locally stored profile picture with memory and network caching turned off, so
        // a replaced file is read fresh each time. If the file is missing or unreadable,
        // store_profile_icon is shown instead.
        Picasso.with(getActivity()).load("file://" + AELUtil.getStoragePathWithinApp(getActivity()) + "profile_image.jpg")
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .error(R.drawable.store_profile_icon)
                .into(connect_profile_image);

        connect_username.setText(AELUtil.getPreference(getActivity(),"user_name",""));

        // A saved profile headline wins. With no headline, role_user "4" shows Student, and any
        // other value, including an empty one, shows Faculty.
        try{
            String prof_des =AELUtil.getPreference(getActivity(),"profile_headline","");
            if (prof_des.equalsIgnoreCase("")) {
                if (AELUtil.getPreference(getActivity(), "role_user", "").equals("4")) {
                    connect_profession.setText("Student");
                } else {
                    connect_profession.setText("Faculty");
                }
            }else{
                connect_profession.setText(prof_des);
            }

        }catch (Exception e){
            e.printStackTrace();
        }





        // Each More button opens FullConnectionsList with a type extra naming its section. The
        // institution button sends "Your Institution", which differs from the "Institution" label
        // its scroll listener uses.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),FullConnectionsList.class);
                intent.putExtra("type","Location");
                startActivity(intent);
            }
        });

        btnMore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),FullConnectionsList.class);
                intent.putExtra("type","Your Institution");
                startActivity(intent);
            }
        });

        btnMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),FullConnectionsList.class);
                intent.putExtra("type","Recommended");
                startActivity(intent);
            }
        });



        return view;
    }


    /**
     * Loads the city section: builds the query from loc_val and the shared paging fields, parses
     * the Solr response, and appends one CategoryBean per doc to connectList.
     */
    public class DownloadJSON extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Base Solr address from preferences; with no saved SolrPath the URL begins
                // directly at solr/collection5.
                String url = AELUtil.getPreference(getActivity(), "SolrPath", "");

                // q keeps only Student, Teacher or HOD roles whose city_s equals loc_val. start
                // and rows are taken from page and page_size as they stand when this line runs.
                final_url = url + "solr/collection5/select?q=(Role:Student%20OR%20Role:Teacher%20OR%20Role:HOD)%20AND%20city_s:" + loc_val+"&sort=profile_percent_s+desc&start="+page+"&rows="+page_size+"&wt=json&indent=true";

                HttpHandler sh = new HttpHandler();
                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(final_url);


                // A null body adds nothing, and onPostExecute still rebuilds the adapter from the
                // current list.
                if (jsonStr != null) {
                    JSONObject obj = new JSONObject(jsonStr);

                    // getString on the nested response object returns its JSON text, which is
                    // parsed again to reach the docs array Solr returns inside it.
                    String resp_path=obj.getString("response");

                    obj = new JSONObject(resp_path);
                    JSONArray docs = new JSONArray(obj.getString("docs"));

                    for (int i = 0; i < docs.length(); i++) {
                        JSONObject c = docs.getJSONObject(i);

                        // bean is a fragment field, reassigned for each doc and also written by
                        // the other two tasks.
                        bean = new CategoryBean();

                        // getString throws if a doc lacks any of these keys. The catch below then
                        // ends the loop, keeping beans already added and skipping the rest of the
                        // page.
                        bean.setRegNo(c.getString("regNo"));
                        bean.setSummary(c.getString("name"));
                        bean.setProfile_url(c.getString("profileUrl_s"));
                        bean.setImg(c.getString("img"));
                        bean.setCreated_date(c.getString("created_date"));
                        bean.setRole(c.getString("Role"));
                        bean.setProfessional_title_s(c.getString("professional_title_s"));
                        bean.setInstName(c.getString("instName"));
                        bean.setId(c.getString("id"));

                        connectList.add(bean);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, including after a caught failure.
         * It binds a new adapter over the whole connectList rather than notifying the old one.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            adapter1=new ConnectFragmentAdapter(connectList,getActivity());
            horizontal_recycler_view.setAdapter(adapter1);

        }
    }

    /**
     * Watches one horizontal list and reloads its section when the user reaches the end;
     * type_from_adapter selects which task runs.
     */
    public class CustomScrollListener extends RecyclerView.OnScrollListener {

        BookStore.SectionListDataAdapter itemListDataAdapter;
        public String type_from_adapter;

        public CustomScrollListener(String type_from_adapter) {


            this.type_from_adapter = type_from_adapter;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // canScrollHorizontally(-1) returning false means the list is at its left edge, and
            // (1) returning false means its right edge. The left check comes first, so a list too
            // short to scroll reports top, never bottom.
            if (!recyclerView.canScrollHorizontally(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollHorizontally(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledUp();
            } else if (dy > 0) {
                onScrolledDown();
            }


        }

        public void onScrolledUp() {
            Log.d("onScrolledUp", "onScrolledUp");
        }

        public void onScrolledDown() {
            Log.d("onScrolledDown", "onScrolledDown");

        }

        public void onScrolledToTop() {


        }

        /**
         * Runs for each onScrolled callback received while the list cannot move further right.
         * Each call advances the shared paging fields before starting a new task: from page 0 and
         * size 10, one call gives start=1, rows=20, and a second gives start=2, rows=30.
         */
        public void onScrolledToBottom() {
         // loads more connections from the service for the list that reached its end
            ++page;
            page_size += 10;

            if (type_from_adapter.equalsIgnoreCase("Location")) {
                new DownloadJSON().execute();
            } else if(type_from_adapter.equalsIgnoreCase("Institution")) {
                new DownloadJSON1().execute();
            }else {
                new DownloadJSON2().execute();
            }



        }

    }

    /**
     * Loads the institution section the same way as DownloadJSON, but filters on InstId equal to
     * inst_id and fills connectList1 and horizontal_recycler_view1.
     */
    public class DownloadJSON1 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


        @Override
        protected Void doInBackground(Void... voids) {

            try {
                String url = AELUtil.getPreference(getActivity(), "SolrPath", "");

                final_url1 = url + "solr/collection5/select?q=(Role:Student%20OR%20Role:Teacher%20OR%20Role:HOD)%20AND%20InstId:" + inst_id+"&sort=profile_percent_s+desc&start="+page+"&rows="+page_size+"&wt=json&indent=true";

                HttpHandler sh = new HttpHandler();
                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(final_url1);


                if (jsonStr != null) {
                    JSONObject obj = new JSONObject(jsonStr);

                    String resp_path=obj.getString("response");

                    obj = new JSONObject(resp_path);
                    JSONArray docs = new JSONArray(obj.getString("docs"));

                    for (int i = 0; i < docs.length(); i++) {
                        JSONObject c = docs.getJSONObject(i);

                        bean = new CategoryBean();

                        bean.setRegNo(c.getString("regNo"));
                        bean.setSummary(c.getString("name"));
                        bean.setProfile_url(c.getString("profileUrl_s"));
                        bean.setImg(c.getString("img"));
                        bean.setCreated_date(c.getString("created_date"));
                        bean.setRole(c.getString("Role"));
                        bean.setProfessional_title_s(c.getString("professional_title_s"));
                        bean.setInstName(c.getString("instName"));
                        bean.setId(c.getString("id"));

                        connectList1.add(bean);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            adapter1=new ConnectFragmentAdapter(connectList1,getActivity());
            horizontal_recycler_view1.setAdapter(adapter1);

        }
    }

    /**
     * Loads the recommended section with no city or institution filter, filling connectList2 and
     * horizontal_recycler_view2.
     */
    public class DownloadJSON2 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }


        @Override
        protected Void doInBackground(Void... voids) {

            try {
                String url = AELUtil.getPreference(getActivity(), "SolrPath", "");

                final_url2 = url + "solr/collection5/select?q=(Role:Student%20OR%20Role:Teacher%20OR%20Role:HOD)&sort=profile_percent_s+desc&start="+page+"&rows="+page_size+"&wt=json&indent=true";

                HttpHandler sh = new HttpHandler();
                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(final_url2);


                if (jsonStr != null) {
                    JSONObject obj = new JSONObject(jsonStr);

                    String resp_path=obj.getString("response");

                    obj = new JSONObject(resp_path);
                    JSONArray docs = new JSONArray(obj.getString("docs"));

                    for (int i = 0; i < docs.length(); i++) {
                        JSONObject c = docs.getJSONObject(i);

                        bean = new CategoryBean();

                        // Unlike the other two tasks, this one stores the mobile field as regNo
                        // and academic_s as the professional title.
                        bean.setRegNo(c.getString("mobile"));
                        bean.setSummary(c.getString("name"));
                        bean.setProfile_url(c.getString("profileUrl_s"));
                        bean.setImg(c.getString("img"));
                        bean.setCreated_date(c.getString("created_date"));
                        bean.setRole(c.getString("Role"));
                        bean.setProfessional_title_s(c.getString("academic_s"));
                        bean.setInstName(c.getString("instName"));
                        bean.setId(c.getString("id"));

                        connectList2.add(bean);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            adapter1=new ConnectFragmentAdapter(connectList2,getActivity());
            horizontal_recycler_view2.setAdapter(adapter1);

        }
    }



}
