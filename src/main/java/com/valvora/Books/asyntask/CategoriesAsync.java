/*
 * Loads the filter choices for content types, categories, universities and publishers from a
 * single SOAP call on a background thread. It unwraps a JSON string nested three levels deep,
 * turns each of the four arrays into checkbox objects created with the flag true, and writes their
 * names and ids into static collections in Commons. For each group, the matching checked-state
 * list in Commons is filled with one false per item, but only when that list is empty. The task
 * always returns null, and onPostExecute adds nothing beyond the superclass.
 */
package com.valvora.Books.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import com.valvora.Books.bean.CategoryClickCheckboxDO;
import com.valvora.Books.bean.PublisherClickCheckBoxDO;
import com.valvora.Books.bean.TypeClickCheckBoxDO;
import com.valvora.Books.bean.UnivClickCheckBoxDO;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.SoapClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoriesAsync extends AsyncTask<String, Void, String> {

    SoapClass soapClass;
    Context context;
    private AsyncTaskCompleteListener<String> callback;
    String mResponse;
    /**
     * These lists hold only this run's items and are rebuilt on each execution of a new task
     * instance. The shared Commons collections, by contrast, are appended to and never cleared
     * here.
     */
    List<TypeClickCheckBoxDO> typeList = new ArrayList<TypeClickCheckBoxDO>();
    List<UnivClickCheckBoxDO> univList = new ArrayList<UnivClickCheckBoxDO>();
    List<CategoryClickCheckboxDO> catList = new ArrayList<CategoryClickCheckboxDO>();
    List<PublisherClickCheckBoxDO> publisherList = new ArrayList<PublisherClickCheckBoxDO>();
    String TAG = getClass().getName();

    public CategoriesAsync(Context context, AsyncTaskCompleteListener<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * This constructor leaves context and callback null, and doInBackground reads neither of them.
     */
    public CategoriesAsync() {

    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            soapClass = new SoapClass();
            // Every later step depends on this response string. It must be JSON whose "output"
            // field is itself a JSON string.
            mResponse = soapClass.viewcategories();
            Log.i("get Responose==>> ", mResponse);
            JSONObject object = new JSONObject(mResponse);
            // Each level holds JSON encoded as a string, so each is parsed again. "output" gives
            // an object whose "Result" field is another string, and that string holds the four
            // arrays. A missing key throws JSONException into the catch below.
            String result = object.getString("output");
            String level2 = new JSONObject(result).getString("Result");
            JSONObject level3 = new JSONObject(level2);
            JSONArray contentTypeJsonArray = new JSONArray(level3.getString("contentType"));
            JSONArray universityJsonArray = new JSONArray(level3.getString("university"));
            JSONArray categoriesJsonArray = new JSONArray(level3.getString("categories"));
            JSONArray publisherJsonArray = new JSONArray(level3.getString("publisher"));

            // The name is passed first and the id second. The getTitle and getDesc calls below
            // therefore read the name and the id.
            for (int k = 0; k < contentTypeJsonArray.length(); k++) {
                JSONObject json = contentTypeJsonArray.getJSONObject(k);

                String typeid = json.getString("id");
                String typename = json.getString("name");
                Log.d("typename", typename);
                TypeClickCheckBoxDO typecheckbox = new TypeClickCheckBoxDO(typename, typeid, true);
                typeList.add(typecheckbox);
            }
            // The list is seeded only when empty. For example, 5 types and an empty list give
            // [false, false, false, false, false]. A list that already holds entries is left as
            // is, even if the item count has changed.
            if (Commons.checkedtypebooleanlist.isEmpty()) {
                for (int i = 0; i < typeList.size(); i++) {
                    Commons.checkedtypebooleanlist.add(i, false);
                }
            }
            for (TypeClickCheckBoxDO u : typeList) {
                Log.d("univtitles==>>", u.getTitle());
                Log.d("univdesc==>>", u.getDesc());
                Commons.filtertypehighlight.add(u.getTitle());
            }
            // Category objects use the keys "catId" and "CatName", unlike the "id" and "name" keys
            // of the other three arrays.
            for (int k = 0; k < categoriesJsonArray.length(); k++) {
                JSONObject json = categoriesJsonArray.getJSONObject(k);
                String categoryid = json.getString("catId");
                String categoryname = json.getString("CatName");
                Log.d("typename", categoryname);
                CategoryClickCheckboxDO categorycheckbox = new CategoryClickCheckboxDO(categoryname, categoryid, true);
                catList.add(categorycheckbox);
            }
            if (Commons.checkedcatebooleanlist.isEmpty()) {
                for (int i = 0; i < catList.size(); i++) {
                    Commons.checkedcatebooleanlist.add(i, false);
                }
            }
            for (CategoryClickCheckboxDO u : catList) {
                Log.d("univtitles", u.getTitle());
                Log.d("univdesc", u.getDesc());
                Commons.filtercategoryhighlight.add(u.getTitle());
                // The map goes from category name to id. A repeated name replaces the id stored
                // earlier.
                Commons.lhmapcategory.put(u.getTitle(), u.getDesc());
            }
            for (int k = 0; k < universityJsonArray.length(); k++) {
                JSONObject json = universityJsonArray.getJSONObject(k);
                String title = json.getString("name");
                String desc = json.getString("id");
                Log.d("thename", title);
                UnivClickCheckBoxDO mdo = new UnivClickCheckBoxDO(title, desc, true);
                univList.add(mdo);
            }
            Log.i(TAG, "GETUNIVERSIZE==>> " + univList.size());
            // newcheck is the checked-state list for the university group. It is seeded the same
            // way as the other groups.
            if (Commons.newcheck.isEmpty()) {
                for (int i = 0; i < univList.size(); i++) {
                    Commons.newcheck.add(i, false);
                }
            }
            Log.i(TAG, "GETUNIVERSIZEcheck==>> " + Commons.newcheck.size());
            for (UnivClickCheckBoxDO u : univList) {
                Log.d(TAG, "univtitles==>> " + u.getTitle());
                Log.d(TAG, "univdesc==>> " + u.getDesc());
                Commons.filterdeschighlight.add(u.getTitle());
                // The map goes from university name to id, the same pattern as lhmapcategory and
                // lhmapppublisher.
                Commons.lhmap.put(u.getTitle(), u.getDesc());
            }
            for (int k = 0; k < publisherJsonArray.length(); k++) {
                JSONObject json = publisherJsonArray.getJSONObject(k);
                String publisherid = json.getString("id");
                String publishername = json.getString("name");
                Log.d("publishName", publishername);
                PublisherClickCheckBoxDO publisherCheckbox = new PublisherClickCheckBoxDO(publishername, publisherid, true);
                publisherList.add(publisherCheckbox);
            }
            // The publisher checked-state list is seeded once, as for the other groups.
            if (Commons.checkedpublishedbooleanlist.isEmpty()) {
                for (int i = 0; i < publisherList.size(); i++) {
                    Commons.checkedpublishedbooleanlist.add(i, false);
                }
            }
            for (PublisherClickCheckBoxDO p : publisherList) {
                Commons.filterpubhighlight.add(p.getTitle());
                Commons.lhmapppublisher.put(p.getTitle(), p.getDesc());
            }
        } catch (Exception e) {
            Log.e("theexetptions", "" + e);
        }
        // The result is null on both success and failure, so nothing reaches onPostExecute.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

    /**
     * The listener interface is package-private, so only classes in this package can implement it.
     */
    interface AsyncTaskCompleteListener<T> {
        public void onTaskComplete(T result);
    }

}
