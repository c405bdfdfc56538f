/*
 * Downloads the default sample book list on a background thread and writes each entry to the
 * reader database as a book of type default. After every entry has been stored, the collected
 * books are passed to ReaderDB.removeOldSampleBooks. Failures are only printed, and there is no UI
 * work before or after.
 */
package com.valvora.Books.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import com.valvora.Books.bean.BookBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDefaultLibraryBooksAsyncTask extends AsyncTask<Void, Void, Void> {
    private Context mContext;
    /**
     * Collects each BookBean stored in this run, in response order, for the cleanup call after the
     * loop.
     */
    private ArrayList<BookBean> sampleBookList;

    /**
     * The GetDefaultLibraryBooksAsyncTask constructor is initialized with
     * the the current activity context
     */

    public GetDefaultLibraryBooksAsyncTask(Context mContext) {
        this.mContext = mContext;
        sampleBookList = new ArrayList<BookBean>();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String strJsonResponse = new LektzService(mContext).defaultLibraryBooksServicesApiCall();
        try {
            JSONObject jsonObjectComplete = new JSONObject(strJsonResponse);
            // Keys here are capitalised (Output, Status, BookInfo, Id, Title), unlike the
            // lower-case output and status in the user book response.
            String strOutput = jsonObjectComplete.getString("Output");
            JSONObject jsonObjectOutput = new JSONObject(strOutput);
            String strResult = jsonObjectOutput.getString("Result");
            JSONObject jsonObjectResult = new JSONObject(strResult);
            String resultstatus = jsonObjectResult.getString("Status");
            if (resultstatus.equalsIgnoreCase("success")) {
                String strBookInfo = jsonObjectOutput.getString("BookInfo");
                JSONArray jsonArrayBookInfo = new JSONArray(strBookInfo);
                // Each entry must contain every key read below. One missing key throws out of the
                // loop, so later entries are skipped and removeOldSampleBooks is not called.
                for (int i = 0; i < jsonArrayBookInfo.length(); i++) {
                    JSONObject jsonObjectData = jsonArrayBookInfo
                            .getJSONObject(i);
                    BookBean book = new BookBean();
                    book.setBookId(jsonObjectData.getString("Id"));
                    book.setBookType("default");
                    book.setBookTitle(jsonObjectData.getString("Title"));
                    book.setBookThumbnailUrl(jsonObjectData
                            .getString("ThumbnailUrl"));
                    book.setBookAuthor(jsonObjectData.getString("Author"));
                    book.setBookDescription(jsonObjectData
                            .getString("Description"));
                    book.setBookLaunchDate(jsonObjectData
                            .getString("LaunchDate"));
                    book.setBookCategory(jsonObjectData.getString("Category"));
                    book.setBookDrm(jsonObjectData.getString("Drm"));
                    book.setBookPublic(jsonObjectData.getString("Public"));
                    book.setBookDateAdded(jsonObjectData.getString("Dateadded"));
                    book.setBookFileType(jsonObjectData.getString("FileType"));
                    book.setBookFilePath(jsonObjectData.getString("FilePath"));
                    ReaderDB.addBookToLibrary(mContext, book);
                    sampleBookList.add(book);
                }
                // Reached only when every entry parsed. With an empty BookInfo array, it receives
                // an empty list.
                ReaderDB.removeOldSampleBooks(mContext, sampleBookList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
