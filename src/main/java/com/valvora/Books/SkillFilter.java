/*
 * Shows a filter list of categories. When the "filter_value" extra equals "skill" (any case), it
 * shows a fixed list of 15 names and icons through Skill_CustomAdapter. Otherwise an AsyncTask
 * calls LektzService in the background and parses the reply into the static lists mRewardlist and
 * categories. Once the task finishes, onPostExecute binds categories to an OerFilterAdapter.
 * onCreate must recreate both lists before the task starts, because the task only appends to them.
 */
package com.valvora.Books;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvora.Books.adapter.OerFilterAdapter;
import com.valvora.Books.adapter.Skill_CustomAdapter;
import com.valvora.Books.bean.BannerBean;
import com.valvora.Books.net.LektzService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkillFilter extends AppCompatActivity {

    /**
     * Both arrays hold 15 entries in matching order, and they are passed together to
     * Skill_CustomAdapter. A name added here needs an icon at the same position in catagory_icons.
     */
    String[] catagory = {"All", "Development", "Business", "IT & Software", "Personal Development", "Design", "Marketing",
            "Lifestyle", "Photography", "Health & Fitness", "Teacher Training", "Music", "Academics", "Language", "Test Prep"};

    int[] catagory_icons = {R.drawable.all_icon, R.drawable.development, R.drawable.business, R.drawable.itsoftware,
            R.drawable.personaldevelopment, R.drawable.design, R.drawable.marketing, R.drawable.lifestyle,
            R.drawable.photography, R.drawable.healthfitness, R.drawable.teachertraining, R.drawable.music,
            R.drawable.academics, R.drawable.languages, R.drawable.testprep};

    /**
     * These are the request parameters passed to service.OER. No code in this class assigns them,
     * so each request is sent with empty strings.
     */
    String cat_id = "", search_txt = "", size_value = "", page = "", page_value = "";
    String mResponse, oerId, oerTitle, oerAuthor, oerCatId, oerCatName, category_val;
    String catagory_value, total_value, tot_page, curr_page, imageUrl, urlLink, description, id, full_data_url;
    BannerBean bean;
    ListView skillfilteradap;
    Skill_CustomAdapter customAdapter;

    /**
     * Because these lists are static, they are shared by every instance of this activity and
     * outlive it. Each onCreate replaces them with new empty lists.
     */
    public static ArrayList<BannerBean> mRewardlist, categories;
    String filter_value = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skillfilter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView back = (ImageView) findViewById(R.id.ivBack);
        ImageView search = (ImageView) findViewById(R.id.search);
        TextView title = (TextView) findViewById(R.id.tvTitle);
        title.setText("Filter");
        search.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mRewardlist = new ArrayList<BannerBean>();
        categories = new ArrayList<BannerBean>();
        Intent intent = getIntent();
        filter_value = intent.getStringExtra("filter_value");
        skillfilteradap = (ListView) findViewById(R.id.category_list);
        // The match ignores case, so "Skill" also takes the fixed list. Any other value takes the
        // download path.
        if (filter_value.equalsIgnoreCase("skill")) {
            customAdapter = new Skill_CustomAdapter(this, catagory_icons, catagory);
            skillfilteradap.setAdapter(customAdapter);
        } else {

            // The network call runs in doInBackground, off the main thread. The list is bound
            // later, in onPostExecute, which runs on the UI thread.
            new DownloadJSON().execute();

        }
    }

    /**
     * Fetches the filter data, fills mRewardlist with items and categories with categories, then
     * binds categories to the list view.
     */
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {
                LektzService service = new LektzService(
                        SkillFilter.this);

                mResponse = service.OER(cat_id, search_txt, size_value, page_value);

                JSONObject jsObj = new JSONObject(mResponse);

                String val = jsObj.getString("status");
                // The lists are filled only when status is "success" in any case. For any other
                // status they stay empty, and the list view is given an empty adapter.
                if (val.equalsIgnoreCase("success")) {
                    // The "oers" value is read as JSON text and parsed again as an array.
                    JSONArray jsArray = new JSONArray(jsObj.getString("oers"));

                    for (int i = 0; i < jsArray.length(); i++) {

                        JSONObject jsObj_detail = jsArray.getJSONObject(i);

                        // -----------Add The values to Array-------------------------

                        bean = new BannerBean();
                        // getString throws JSONException when a key is missing. That stops all
                        // later parsing, but items added before the failure stay in the list.
                        bean.setId(jsObj_detail.getString("id"));
                        bean.setTitle(jsObj_detail.getString("title"));
                        bean.setAuthor(jsObj_detail.getString("author"));
                        bean.setOer_url_link(jsObj_detail.getString("oer_url_link"));
                        bean.setDescription(jsObj_detail.getString("description"));
                        bean.setImage_url(jsObj_detail.getString("image_url"));
                        bean.setName(jsObj_detail.getString("name"));
                        bean.setOer_id(jsObj_detail.getString("oer_id"));
                        bean.setStatus(jsObj_detail.getString("status"));
                        mRewardlist.add(bean);

                    }

                    JSONArray jsArray_category = new JSONArray(jsObj.getString("categories"));

                    // placeholder entry shown first in the category list
                    bean = new BannerBean();
                    // The empty id marks this placeholder row, which always sits at index 0. So 4
                    // categories from the server give 5 rows.
                    bean.setCategory_Id("");
                    bean.setCategory_name("Select Category");

                    categories.add(bean);
                    for (int k = 0; k < jsArray_category.length(); k++) {

                        JSONObject jsObj_category = jsArray_category.getJSONObject(k);

                        // -----------Add The values to Array-------------------------
                        bean = new BannerBean();
                        bean.setCategory_Id(jsObj_category.getString("id"));
                        bean.setCategory_name(jsObj_category.getString("name"));
                        bean.setParent_id(jsObj_category.getString("parent_id"));
                        bean.setStatus(jsObj_category.getString("status"));
                        bean.setOerCount(jsObj_category.getString("oerCount"));
                        categories.add(bean);


                    }
                    String current_page = jsObj.getString("current_page");
                    String total_page = jsObj.getString("total_page");
                    String total_records = jsObj.getString("total_records");

                    // At this point bean is the last category added, or the placeholder if the
                    // server sent no categories. The page values are stored on that bean and
                    // copied into tot_page and curr_page.
                    bean.setCurrent_page(current_page);
                    bean.setTotal_page(total_page);
                    bean.setTotal_records(total_records);
                    tot_page = bean.getTotal_page();
                    curr_page = bean.getCurrent_page();
                }

            } catch (JSONException e) {
                // A parse error is only printed. onPostExecute still runs and binds whatever was
                // parsed before the error.
                e.printStackTrace();
            }

            return null;


        }


        @Override
        protected void onPostExecute(Void resval) {

            // A new adapter is built over the shared categories list each time the task completes.
            OerFilterAdapter adapter = new OerFilterAdapter(SkillFilter.this, categories);
            skillfilteradap.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }
}
