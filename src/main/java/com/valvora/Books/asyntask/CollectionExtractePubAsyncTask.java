/*
 * Opens a library item. It first prepares the item's content on a background thread behind a
 * blocking progress dialog, then starts the matching reader screen. EPUB and PDF files go through
 * CollectionContentCreator and ContentAnalyser. Any other type goes through ScormContentCreation,
 * after three shared Common collections are cleared. After that, an EPUB that is not sideloaded
 * opens only when the id ReaderDB stored for the book matches AELUtil.getMacAddress; otherwise the
 * user is alerted and the file is deleted. PDFs always open PDFReaderActivity on the file.pdf path
 * inside app storage.
 */
package com.valvora.Books.asyntask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.valvora.Books.EpubReaderActivity;
import com.valvora.Books.FixedLayoutActivity;
import com.valvora.Books.R;
import com.valvora.Books.SplashActivity;
import com.valvora.Books.TechmaxActivity;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.external.ContentAnalyser;
import com.valvora.Books.extractor.CollectionContentCreator;
import com.valvora.Books.extractor.ScormContentCreation;
import com.valvora.Books.pdf.PDFReaderActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

public class CollectionExtractePubAsyncTask extends AsyncTask<Void, Void, Void> {
    private ProgressDialog pDialog;
    private Context mContext;
    private LibraryBean libraryBean;

    public CollectionExtractePubAsyncTask(Context context, LibraryBean libraryBean) {
        this.mContext = context;
        this.libraryBean = libraryBean;
        // bookType is reset when the task is created. The checks in onPostExecute read whatever
        // value it holds by then.
        Common.bookType = Common.BookType.NORMAL_BOOK;
    }

    @Override
    protected void onPreExecute() {
        // ProgressDialog.show already displays the dialog. It is then made non-cancelable so it
        // stays up until onPostExecute dismisses it.
        pDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.loading));
        pDialog.show();
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // Putting the literal on the left means a null file type takes the else branch here
        // instead of throwing.
        if ("epub".equalsIgnoreCase(libraryBean.getFileType()) || "pdf".equalsIgnoreCase(libraryBean.getFileType())) {
            // These constructors do the preparation themselves, and the objects they create are
            // not kept.
            new CollectionContentCreator(mContext, libraryBean);
            new ContentAnalyser(mContext);
        } else {
            // The three collections are emptied so the SCORM creation starts from empty shared
            // state.
            Common.arrayListRenderingOrder.clear();
            Common.hsmap.clear();
            Common.arrayListItems.clear();
            new ScormContentCreation(mContext, libraryBean.getBookName(), libraryBean.getFilepath());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }


        if (libraryBean.getFileType().equalsIgnoreCase("epub")) {
            // A book id containing "sideload" skips the device check and stores sideoladsync as
            // true instead of false.
            if (!libraryBean.getBookid().contains("sideload")) {

                String MacaddressDB = new ReaderDB().getMacId(mContext, libraryBean.getBookid());
                String Macaddress = AELUtil.getMacAddress(mContext);
                // The book opens only if the value stored for this book id equals the current
                // device's value, compared ignoring case.
                if (MacaddressDB.equalsIgnoreCase(Macaddress)) {


                    AELUtil.setPreference(mContext, "path", libraryBean.getFilepath());
                    AELUtil.setPreference(mContext, "titlename", libraryBean.getBookName());
                    AELUtil.setPreference(mContext, "bookid", libraryBean.getBookid());
                    Intent intent = null;
                    AELUtil.setPreference(mContext, "sideoladsync", false);

                    if (Common.bookType != Common.BookType.NORMAL_BOOK) {

                        // For any book type other than NORMAL_BOOK, a publisher preference equal
                        // to this literal selects TechmaxActivity, and anything else selects
                        // FixedLayoutActivity. Both use CLEAR_TOP. Normal books go to
                        // EpubReaderActivity without flags.
                        if (AELUtil.getPreference(mContext, "publishername", "").equals("AELDataLLP_EduLektz")) {
                            intent = new Intent(mContext, TechmaxActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else {
                            intent = new Intent(mContext, FixedLayoutActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                    } else {
                        intent = new Intent(mContext, EpubReaderActivity.class);
                    }
                    mContext.startActivity(intent);


                } else {
                    String path = libraryBean.getFilepath();
                    AELUtil.showAlert(mContext, "Book cannot be open");
                    // The book name is the text after the last slash. For example,
                    // "/x/books/a.epub" gives "a.epub". With no slash, lastIndexOf returns -1, so
                    // the whole path is kept.
                    String bookname = path.substring(path.lastIndexOf("/") + 1, path.length());
                    AELUtil.deleteBooks(mContext, bookname);
                }

            } else {


                AELUtil.setPreference(mContext, "path", libraryBean.getFilepath());
                AELUtil.setPreference(mContext, "titlename", libraryBean.getBookName());
                AELUtil.setPreference(mContext, "bookid", libraryBean.getBookid());
                AELUtil.setPreference(mContext, "sideoladsync", true);

                Intent intent = null;
                if (Common.bookType != Common.BookType.NORMAL_BOOK) {

                    if (AELUtil.getPreference(mContext, "publishername", "").equals("AELDataLLP_EduLektz")) {
                        intent = new Intent(mContext, TechmaxActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        intent = new Intent(mContext, FixedLayoutActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                } else {
                    intent = new Intent(mContext, EpubReaderActivity.class);
                }
                mContext.startActivity(intent);
                // Only the sideloaded branch closes the splash screen.
                if (mContext instanceof SplashActivity) {
                    ((SplashActivity) mContext).finish();
                }

            }
        } else if (libraryBean.getFileType().equalsIgnoreCase("pdf")) {
            // The same last-segment name is stored under "bookname"; the PDF branch stores no
            // "path" preference.
            String bookname = libraryBean.getFilepath().substring(libraryBean.getFilepath().lastIndexOf("/") + 1, libraryBean.getFilepath().length());
            AELUtil.setPreference(mContext, "bookname", bookname);
            AELUtil.setPreference(mContext, "titlename", libraryBean.getBookName());
            AELUtil.setPreference(mContext, "bookid", libraryBean.getBookid());
            // The current page index is reset to 1 each time a PDF is opened.
            Common.CurrentPageIndex = 1;
            Intent intent = new Intent(mContext, PDFReaderActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            // The storage path returned by AELUtil is joined directly to "file.pdf", with no
            // separator added here. The URI is the same for every PDF book.
            intent.setData(Uri.parse("file://" + AELUtil.getStoragePathWithinApp(mContext) + "file.pdf"));
            mContext.startActivity(intent);
        }

        super.onPostExecute(result);
    }
}
