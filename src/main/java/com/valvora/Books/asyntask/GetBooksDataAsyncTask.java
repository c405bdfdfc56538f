/*
 * Fetches the user's Library and Personal book lists from the web service on a background thread,
 * stores each book and each of its collection items in the local reader database, and appends
 * matching maps to the list handed to the constructor. onPreExecute may show a blocking progress
 * dialog, doInBackground makes the network call and does all the parsing, and onPostExecute closes
 * the dialog and recreates MainActivity. Both ends of the run check the static
 * MainActivity.sync_refresh flag, and onPostExecute resets it. The caller's list is filled in
 * place, so results reach the caller through its own reference. After both sections parse,
 * HomeActivity is started unless MycollegeFragment.checking_intent is true.
 */
package com.valvora.Books.asyntask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.valvora.Books.MainActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.BookBean;
import com.valvora.Books.bean.CollectionBean;
import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.fragment.MycollegeFragment;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.AddToList;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBooksDataAsyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * Used for preferences, database writes, dialogs and starting activities. When sync_refresh is
     * set, onPostExecute casts it to MainActivity, so in that case it must be that activity.
     */
    private Context mContext;
    private String strJsonResponse;
    /**
     * Holds the Library BookInfo string first, then is overwritten with the Personal one.
     */
    private String strbookinfo;

    /**
     * Reused for both sections. The Personal parse replaces the Library array once the Library
     * loop has finished.
     */
    JSONArray jsonArrayBookInfo;
    ProgressDialog pd;
    /**
     * Belongs to the caller and is appended to through AddToList. This task does not clear it, so
     * repeated runs add to whatever it already holds.
     */
    private ArrayList<Object> arrayList;
    /**
     * Filled from preferences in doInBackground. If nothing has been stored under the key, the
     * empty default is what the request sends.
     */
    String inst_id = "";
    String role_user = "";
    /*The GetBooksDataAsyncTask constructor is initialized 
     * with the the current activity context*/
    public GetBooksDataAsyncTask(Context mContext,ArrayList<Object> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    protected void onPreExecute() {
        // The dialog appears only when sync_refresh is set; otherwise pd stays null. onPostExecute
        // touches pd only under the same flag.
        if(MainActivity.sync_refresh){
        	pd = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.loading));
        	// Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
        	pd.setCanceledOnTouchOutside(false);
    		pd.setCancelable(false);
        }
        	super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
    	// Read on the worker thread just before the request, so the call uses the InstId and
    	// role_user values stored at that moment.
    	inst_id = AELUtil.getPreference(mContext, "InstId", "");
		role_user = AELUtil.getPreference(mContext, "role_user", "");
        // The literal 488 is the first argument. The same value, as the string "488", becomes the
        // user id on every book, collection bean and collection map built below.
        strJsonResponse = new LektzService(mContext).bookDetailsServicesApiCall1(488, inst_id, role_user);

        try {
            // Each level of the response is a string that holds JSON, so output and then Result
            // are parsed again with new JSONObject. A missing key or a malformed level at any
            // depth throws into the catch, and every later step is skipped.
            JSONObject jsonObjectComplete = new JSONObject(strJsonResponse);
            String strOutput = jsonObjectComplete.getString("output");
            JSONObject jsonObjectOutput = new JSONObject(strOutput);
            String strResult = jsonObjectOutput.getString("Result");

            JSONObject jsonObjectResult = new JSONObject(strResult);
            String resultstatus = jsonObjectResult.getString("status");
            // The match ignores case. Any other status stores nothing, sets no preference and
            // starts no activity.
            if (resultstatus.equalsIgnoreCase("Success")) {
                
            	
            	String strLibrary = jsonObjectOutput.getString("Library");
                JSONObject jsonObjectLibrary = new JSONObject(strLibrary);
                strbookinfo = jsonObjectLibrary.getString("BookInfo");
                Log.i("ding123", strbookinfo);

                // Set once a success response with a Library section arrives, and set again for
                // Personal. Both calls happen before the book arrays are parsed.
                AELUtil.setPreference(mContext, "login", true);
                
                jsonArrayBookInfo = new JSONArray(strbookinfo);
                // For each entry, a BookBean tagged Library is written to the database, then a
                // summary map is added, then the entry's collection items are processed. If a
                // later entry throws, earlier entries have already been written.
                for (int i = 0; i < jsonArrayBookInfo.length(); i++) {
                    JSONObject jsonObjectData = jsonArrayBookInfo
                            .getJSONObject(i);

                    BookBean book = new BookBean();
                    book.setUserId(Integer.toString(488));
                    book.setBookId(jsonObjectData.getString("id"));
                    book.setBookType("cloud");
                    book.setBookTitle(jsonObjectData.getString("name"));
                    book.setBookThumbnailUrl(jsonObjectData
                            .getString("image_path"));
                    // Library books take the author from inst_name. Personal books below use
                    // author_name instead.
                    book.setBookAuthor(jsonObjectData.getString("inst_name"));
                    book.setBookDescription(jsonObjectData
                            .getString("content_desc"));
                    book.setBookLibraryType("Library");
                    ReaderDB.addBookToLibrary(mContext, book);
                    
                    // Collection_id and Book_id both hold the book's own id. For example, an entry
                    // with id "12" gives both keys "12".
                    HashMap<String, Object> hashmap = new HashMap<String, Object>();
                    hashmap.put("Collection_id", jsonObjectData
                            .getString("id"));
                    hashmap.put("Book_id", jsonObjectData.getString("id"));
                    hashmap.put("Author", jsonObjectData.getString("inst_name"));
                    hashmap.put("title", jsonObjectData.getString("name"));
                    hashmap.put("Description", jsonObjectData
                            .getString("content_desc"));
                    hashmap.put("ThumbnailUrl", jsonObjectData
                            .getString("image_path"));
                    AddToList.addToLibraryList(hashmap, arrayList);
                    /* Get the collection Information */                  
                    JSONArray jsonArrayCollection = new JSONArray(
                            jsonObjectData.getString("collection"));

                    // The collection field is itself a JSON string parsed into an array. An empty
                    // array adds no beans or maps for that book.
                    for (int j = 0; j < jsonArrayCollection.length(); j++) {

                        JSONObject jsonCollectionObjectData = jsonArrayCollection
                                .getJSONObject(j);

                        CollectionBean collectionBean = new CollectionBean();
                        collectionBean.setUserId(Integer.toString(488));
                        // The collection id is the parent book's id and the book id is the item's
                        // own id. This links each item back to the BookInfo entry it came from.
                        collectionBean.setCollectionId(jsonObjectData
                                .getString("id"));
                        collectionBean
                                .setBookID(jsonCollectionObjectData.getString("id"));
                        collectionBean.setFileType(jsonCollectionObjectData
                                .getString("file_type"));
                        collectionBean.setBookName(jsonCollectionObjectData
                                .getString("name"));
                        // The thumbnail URL is taken from file_path, the same value stored under
                        // File_path in the map.
                        collectionBean.setBookThumbnailUrl(jsonCollectionObjectData
                                .getString("file_path"));
                        collectionBean.setBookDescription(jsonCollectionObjectData
                                .getString("file_desc"));
                        ReaderDB.addCollections(mContext, collectionBean);
                        HashMap<String, Object> hsmap = new HashMap<String, Object>();
                        hsmap.put("User_id", Integer.toString(488));
                        hsmap.put("Collection_id", jsonObjectData
                                .getString("id"));
                        hsmap.put("Book_id", jsonCollectionObjectData
                                .getString("id"));
                        hsmap.put("Book_name", jsonCollectionObjectData
                                .getString("name"));
                        hsmap.put("Book_type", jsonCollectionObjectData
                                .getString("file_type"));
                        hsmap.put("File_Desc", jsonCollectionObjectData
                                .getString("file_desc"));
                        hsmap.put("File_path", jsonCollectionObjectData
                                .getString("file_path"));
                        AddToList.collectionList(hsmap, arrayList);
                    
                   	 }
                   
                }
                
                // Read only after the Library loop completes. If the Library section throws, no
                // personal books are processed at all.
                String strpersonal = jsonObjectOutput.getString("Personal");
                JSONObject jsonObjectpersonal = new JSONObject(strpersonal);
                strbookinfo = jsonObjectpersonal.getString("BookInfo");
                Log.i("ding", strbookinfo);

                AELUtil.setPreference(mContext, "login", true);
                
                jsonArrayBookInfo = new JSONArray(strbookinfo);
                for (int i = 0; i < jsonArrayBookInfo.length(); i++) {
                    JSONObject jsonObjectData = jsonArrayBookInfo
                            .getJSONObject(i);

                    BookBean book = new BookBean();
                    book.setUserId(Integer.toString(488));
                    book.setBookId(jsonObjectData.getString("id"));
                    book.setBookType("cloud");
                    book.setBookTitle(jsonObjectData.getString("name"));
                    book.setBookThumbnailUrl(jsonObjectData
                            .getString("image_path"));
                    // author_name is used here, while Library entries use inst_name.
                    book.setBookAuthor(jsonObjectData.getString("author_name"));
                    book.setBookDescription(jsonObjectData
                            .getString("content_desc"));
                    book.setBookLibraryType("Personal");
                    ReaderDB.addBookToLibrary(mContext, book);
                    
                    HashMap<String, Object> hashmap = new HashMap<String, Object>();
                    hashmap.put("Collection_id", jsonObjectData
                            .getString("id"));
                    hashmap.put("Book_id", jsonObjectData.getString("id"));
                    hashmap.put("Author", jsonObjectData.getString("author_name"));
                    hashmap.put("title", jsonObjectData.getString("name"));
                    hashmap.put("Description", jsonObjectData
                            .getString("content_desc"));
                    hashmap.put("ThumbnailUrl", jsonObjectData
                            .getString("image_path"));
                    // Personal maps also carry an empty FilePath and FileType and a SideLoad flag
                    // of false. Library maps do not have these keys.
                    hashmap.put("FilePath", "");
                    hashmap.put("FileType", "");
                    hashmap.put("SideLoad", false);
                    AddToList.addToLibraryList(hashmap, arrayList);
                    /* Get the collection Information */
                    
                    JSONArray jsonArrayCollection = new JSONArray(
                            jsonObjectData.getString("collection"));

                    for (int j = 0; j < jsonArrayCollection.length(); j++) {

                        JSONObject jsonCollectionObjectData = jsonArrayCollection
                                .getJSONObject(j);

                        CollectionBean collectionBean = new CollectionBean();
                        collectionBean.setUserId(Integer.toString(488));
                        collectionBean.setCollectionId(jsonObjectData
                                .getString("id"));
                        collectionBean
                                .setBookID(jsonCollectionObjectData.getString("id"));
                        collectionBean.setFileType(jsonCollectionObjectData
                                .getString("file_type"));
                        collectionBean.setBookName(jsonCollectionObjectData
                                .getString("name"));
                        collectionBean.setBookThumbnailUrl(jsonCollectionObjectData
                                .getString("file_path"));
                        collectionBean.setBookDescription(jsonCollectionObjectData
                                .getString("file_desc"));
                        ReaderDB.addCollections(mContext, collectionBean);
                        
                        HashMap<String, Object> hsmap = new HashMap<String, Object>();
                        hsmap.put("User_id", Integer.toString(488));
                        hsmap.put("Collection_id", jsonObjectData
                                .getString("id"));
                        hsmap.put("Book_id", jsonCollectionObjectData
                                .getString("id"));
                        hsmap.put("Book_name", jsonCollectionObjectData
                                .getString("name"));
                        hsmap.put("Book_type", jsonCollectionObjectData
                                .getString("file_type"));
                        hsmap.put("File_Desc", jsonCollectionObjectData
                                .getString("file_desc"));
                        hsmap.put("File_path", jsonCollectionObjectData
                                .getString("file_path"));
                        AddToList.collectionList(hsmap, arrayList);
                
                	 }
                   
                }
                
                // Runs only when the status is success and every step before it succeeded. The
                // activity is started through the stored context from the worker thread.
                if(MycollegeFragment.checking_intent == false){
            	Intent getlibraryData = new Intent(mContext, HomeActivity.class);
				mContext.startActivity(getlibraryData);
                }
            } 

        } catch (Exception e) {
            // The failure is only logged. onPostExecute still runs, so the dialog is dismissed and
            // MainActivity is recreated even when parsing failed.
            Log.i("string", "failed");
            e.printStackTrace();
        }
        return null;
    }

	@Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Same check as onPreExecute. The flag is cleared after recreate, so the next run shows no
        // dialog unless something sets it again.
        if(MainActivity.sync_refresh){
        	if (pd.isShowing())
    			pd.dismiss();
        	((MainActivity)mContext).recreate();
        	MainActivity.sync_refresh=false;
        }
    }
}
