/*
 * Shows library books in a grid, one cell per LibraryBean in the caller's list, with title,
 * description, category and a status label derived from stored download info and the in-progress
 * download list. Tapping a cell either opens BookActivity with the book's id and name or, when the
 * label reads "Read Book", opens the file directly: sideloaded PDFs in PDFReaderActivity, other
 * books through CollectionExtractePubAsyncTask. Long-pressing a "Read Book" cell asks for
 * confirmation, then removes the book's files, reader database records, download info and
 * last-read row and asks MainActivity to refresh. The context is cast to MainActivity during
 * deletion, so it must be one.
 */
package com.valvora.Books.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvora.Books.BookActivity;
import com.valvora.Books.MainActivity;
import com.valvora.Books.R;
import com.valvora.Books.asyntask.CollectionExtractePubAsyncTask;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.pdf.PDFReaderActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.StoreDownloadInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * <B>LibraryGridAdapter Class</B> <BR>
 * Adapter that arranges the books of the library screen in a grid.
 */
public class LibraryGridAdapter extends BaseAdapter {

    /**
     * Holds LibraryBean objects typed as Object; getView casts every element, so anything else
     * raises ClassCastException. The constructor keeps the caller's list reference, so removals
     * here change the caller's list too.
     */
    ArrayList<Object> arrayLibraryBean = new ArrayList<Object>();
    Context context;
    /**
     * Shared by all cells and overwritten on every getView call, so the click handler re-reads the
     * bean at its own position instead of trusting this field.
     */
    LibraryBean libraryBean;
    ProgressDialog syncProgressDialog;
    DBHelper dbHelper;
    protected static final int LENGTH = 0;

    public LibraryGridAdapter(Context context, ArrayList<Object> arrayLibraryBean) {
        this.arrayLibraryBean = arrayLibraryBean;
        this.context = context;
        // Helper for the "AELULektz" database at LektzDB's version; the delete handler opens its
        // own helper with the same name and version.
        dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);
        syncProgressDialog = new ProgressDialog(context);
        syncProgressDialog.setMessage(context.getResources().getString(R.string.loading));
        // The dialog cannot be dismissed by the back key, so whatever shows it must dismiss it
        // itself.
        syncProgressDialog.setCancelable(false);
    }

    /**
     * This method is responsible for retrieve the size of the List
     */
    @Override
    public int getCount() {
        return arrayLibraryBean.size();
    }

    /**
     * This method is responsible for retrieve the details from the
     * ArrayListLibraryBean
     */
    @Override
    public Object getItem(int position) {
        // Returns the bean itself, unlike getItemId.
        return arrayLibraryBean.get(position);
    }

    /**
     * Always returns 0; items have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * This is the method for getting the view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh cell is inflated on every call and convertView is not reused, so each returned
        // view carries its own listeners bound to this position.
        View view = inflater.inflate(R.layout.gried_item, null, false);
        libraryBean = (LibraryBean) arrayLibraryBean.get(position);
        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rel);
        final TextView txtViewFileName = (TextView) view.findViewById(R.id.tvFileName);
        ImageView ivFileIcon = (ImageView) view.findViewById(R.id.ivFileIcon);

        TextView txtViewAuthor = (TextView) view.findViewById(R.id.txtViewAuthor);
        TextView txtViewBookType = (TextView) view.findViewById(R.id.txtViewBookType);

        final Button btn = (Button) view.findViewById(R.id.download);
        final TextView tvDownloadStatus = (TextView) view.findViewById(R.id.statustext);

        String str = libraryBean.getBookName();
        // Splits on the literal separator "||"; for example "Title||Author||Extra" yields three
        // parts, so the first two fill title and author, while "Title||Author" yields two parts
        // and the whole name is shown.
        String substr[] = str.split("\\|{2}");
        if (substr.length > 2) {
            txtViewFileName.setText(substr[0]);
            txtViewAuthor.setText(substr[1]);
        } else {
            txtViewFileName.setText(libraryBean.getBookName());
        }

        txtViewAuthor.setText(libraryBean.getDescription());
        txtViewBookType.setText(libraryBean.getCategory());
        libraryBean.getThumbnailUrl();

        StoreDownloadInfo downloadInfo = new StoreDownloadInfo();

        // checkBookDownloaded's result picks the label: true blanks the label and hides the
        // button.
        boolean isBookDeleted = downloadInfo.checkBookDownloaded(context, "" + libraryBean.getBookid());

        if (isBookDeleted) {
            tvDownloadStatus.setText("");
            btn.setVisibility(View.INVISIBLE);
        } else {

            tvDownloadStatus.setText(context.getResources().getString(R.string.download));

            // Only ids containing "sideload" get the "Read Book" label, and that exact text is
            // what both handlers test to choose their path.
            if (libraryBean.getBookid().contains("sideload")) {
                btn.setVisibility(View.INVISIBLE);
                tvDownloadStatus.setVisibility(View.VISIBLE);
                tvDownloadStatus.setText("Read Book");

            } else {
                // For other books the button and label are hidden, though the label still holds
                // the download text.
                btn.setVisibility(View.INVISIBLE);
                tvDownloadStatus.setVisibility(View.INVISIBLE);

            }
        }

        // Checked last, so an active download overrides the label set above; that text is not
        // "Read Book", so a tap then goes to BookActivity.
        if (Common.DownloadIdList.contains(libraryBean.getBookid())) {
            tvDownloadStatus.setText(context.getResources().getString(R.string.downloading));
            btn.setBackgroundResource(R.drawable.downloading_icon);
        }


        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Compares the trimmed label with "Read Book"; any other label skips deletion and
                // returns false, leaving the long press unconsumed.
                if (tvDownloadStatus.getText().toString().trim().equals("Read Book")) {
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the confirmation dialog appears.
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    StoreDownloadInfo downloadInfo = new StoreDownloadInfo();
                    final LibraryBean bean = (LibraryBean) arrayLibraryBean
                            .get(position);
                    boolean isBookDeleted = downloadInfo.checkBookDownloaded(
                            context, bean.getBookid());

                    // Re-checks the bean at this position: deletion is offered when the book is
                    // reported downloaded or its id contains "sideload".
                    if (isBookDeleted || bean.getBookid().contains("sideload")) {

                        try {
                            // The prompt uses the raw stored name, including any "||" separators,
                            // not the split title.
                            String bookName = ((LibraryBean) arrayLibraryBean.get(position))
                                    .getBookName();
                            new AlertDialog.Builder(context)
                                    .setTitle(
                                            context.getResources().getString(
                                                    R.string.deleteBook))
                                    .setMessage(
                                            context.getResources().getString(
                                                    R.string.doDelete)
                                                    + " '"
                                                    + bookName
                                                    + "'?")
                                    .setPositiveButton(
                                            context.getResources().getString(
                                                    R.string.yes),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // First clears the preference stored under the book
                                                    // id to an empty string, then removes files and
                                                    // records.
                                                    try {

                                                        // Deleting book.
                                                        AELUtil.setPreference(
                                                                context,
                                                                bean.getBookid(),
                                                                "");
                                                        String bookID = bean
                                                                .getBookid();
                                                        if (bookID
                                                                .contains("sideload")) {
                                                            ReaderDB aelPage = new ReaderDB();
                                                            String loc = aelPage
                                                                    .getExtractedPath(
                                                                            context,
                                                                            bean.getBookid());
                                                            File file = new File(
                                                                    loc);

                                                            // Only paths not containing ".pdf" are deleted from
                                                            // disk; for a PDF only the database entries below
                                                            // are removed.
                                                            if (!loc.contains(".pdf")) {
                                                                AELUtil.deleteAll(file);
                                                            }
                                                            // Deleting Pdf and Sideload Books.
                                                            aelPage.DeleteTotalPageCount(context, bean.getBookid());
                                                            aelPage.DeleteDB(context, bean.getBookid());
                                                            aelPage.DeleteBook(context, bean.getBookid(),
                                                                    bean.getBookName());

                                                            // Only this sideload branch removes the entry from
                                                            // the list, using the position captured when the
                                                            // cell was built, and updates the empty-library view
                                                            // from the new size.
                                                            arrayLibraryBean
                                                                    .remove(position);
                                                            ((MainActivity) context)
                                                                    .setNoBookViewVisibility(arrayLibraryBean
                                                                            .size());
                                                            notifyDataSetChanged();
                                                        } else {

                                                            // For other books the extracted folder and stored
                                                            // download info are removed, but the list entry is
                                                            // not removed here.
                                                            ReaderDB aelPage = new ReaderDB();
                                                            String loc = aelPage
                                                                    .getExtractedPath(
                                                                            context,
                                                                            bean.getBookid());
                                                            File file = new File(
                                                                    loc);


                                                            AELUtil.deleteAll(file);
                                                            StoreDownloadInfo
                                                                    .deleteDownloadInfo(
                                                                            "" + bean.getBookid(),
                                                                            context);
                                                            aelPage.DeleteTotalPageCount(context, bean.getBookid());
                                                            aelPage.DeleteDB(context, bean.getBookid());
                                                            aelPage.DeleteBook(context, bean.getBookid(),
                                                                    bean.getBookName());
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    // The toast, refresh and last-read deletion run
                                                    // after the try, whether or not a deletion step
                                                    // threw.
                                                    Toast.makeText(
                                                            context,
                                                            context.getResources()
                                                                    .getString(
                                                                            R.string.bookDelete),
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                    notifyDataSetChanged();
                                                    ((MainActivity) context)
                                                            .updateLibrary();
                                                    // Opens a writable database on each confirmation and
                                                    // removes the lastredbookDetails row whose file_id
                                                    // equals the book id.
                                                    SQLiteDatabase data = new DBHelper(
                                                            context, "AELULektz", null, LektzDB.DB_VERSION).getWritableDatabase();
                                                    data.delete(
                                                            "lastredbookDetails",
                                                            "file_id=?",
                                                            new String[]{bean
                                                                    .getBookid()});
                                                }
                                            })
                                    .setNegativeButton(
                                            context.getResources().getString(
                                                    R.string.no), null).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                }
                return false;

            }
        });

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any label other than "Read Book", including the blank one of downloaded books
                // and the downloading text, sends the tap to BookActivity with the id under
                // "col_id".
                if (!tvDownloadStatus.getText().toString().trim().equals("Read Book")) {

                    libraryBean = (LibraryBean) arrayLibraryBean.get(position);
                    Intent intent = new Intent(context, BookActivity.class);
                    intent.putExtra("col_id", "" + libraryBean.getBookid());
                    intent.putExtra("book_name", "" + libraryBean.getBookName());
                    context.startActivity(intent);
                } else {
                    libraryBean = (LibraryBean) arrayLibraryBean.get(position);
                    String bookPath = libraryBean.getFilepath();
                    // Existence of this path is checked only on the PDF branch.
                    File EpubFile = new File(bookPath);
                    if (libraryBean.getBookid().contains("sideload")) {

                        AELUtil.setPreference(context, "bookType", "sideload");
                        // The file type must be exactly "pdf" or "epub"; any other value sets the
                        // preference and does nothing more.
                        if (libraryBean.getFileType().equals("pdf")) {
                            if (EpubFile.exists()) {
                                // The raw file path is parsed as the intent's data Uri, with id
                                // and name passed as extras.
                                Uri uri = Uri.parse(bookPath);
                                Intent intent = new Intent(context, PDFReaderActivity.class);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.putExtra("bookid", libraryBean.getBookid());
                                intent.putExtra("bookname", libraryBean.getBookName());
                                intent.setData(uri);
                                context.startActivity(intent);
                            } else {
                                new AlertDialog.Builder(context)
                                        .setMessage(
                                                context.getResources().getString(
                                                        R.string.filenotfound))
                                        .setPositiveButton(
                                                context.getResources().getString(
                                                        R.string.ok), null).show();
                            }
                        } else if (libraryBean.getFileType().equals("epub")) {
                            CollectionExtractePubAsyncTask extractePubAsyncTask = new CollectionExtractePubAsyncTask(
                                    context, libraryBean);
                            // Runs on the shared thread pool rather than the default serial
                            // executor, so extraction can overlap other AsyncTasks.
                            extractePubAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        // Ids without "sideload" are marked "cloud" in preferences and then
                        // extracted the same way as sideloaded EPUBs.
                        AELUtil.setPreference(context, "bookType", "cloud");

                        CollectionExtractePubAsyncTask extractePubAsyncTask = new CollectionExtractePubAsyncTask(
                                context, libraryBean);
                        extractePubAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });

        return view;
    }

}
