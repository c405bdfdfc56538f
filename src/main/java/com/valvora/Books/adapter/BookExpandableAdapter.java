/*
 * Binds an expandable list of books: each group row shows a header bean's description, subject
 * code and thumbnail, and each child row shows a book with a position-coloured swatch and a Read
 * or Download state taken from a parallel status map. Tapping a child opens the book if its status
 * is "Read". PDF and EPUB files go through read_books and other files open in an external viewer
 * through FileProvider. Otherwise, when online and not already queued, the tap runs SyncAsynTask,
 * whose completion updates shared counters in Common and the host BookExpandableActivity's
 * progress widgets. Fields such as libraryBean, download and tvDownloadStatus are shared by all
 * rows and the click handler, so they hold whatever was bound or clicked last.
 */
package com.valvora.Books.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.valvora.Books.BookExpandableActivity;
import com.valvora.Books.R;
import com.valvora.Books.asyntask.ExtractePubAsyncTask;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.pdf.LocalPDFReader;
import com.valvora.Books.pdf.PDFReaderActivity;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter class to populate Book Expandable List View
 */
public class BookExpandableAdapter extends BaseExpandableListAdapter
{
    /**
     * Used for inflating, resources, dialogs and starting activities; SyncAsynTask casts it to
     * BookExpandableActivity, so it has to be that activity when a download completes.
     */
    private Context _context;
    /**
     * Group objects; getGroupView casts each one to LibraryBean, and getChild uses them as keys
     * into _listDataChild.
     */
    private List<Object> _listDataHeader; // header titles

    // child data in format of header title, child title
    private HashMap<Object, List<Object>> _listDataChild;
    /**
     * Status strings laid out like _listDataChild: an entry equal to "Read" means the book is
     * available locally, and any other value shows the Download state.
     */
    private HashMap<Object, List<Object>> _downloadstatus;
    /**
     * libraryBean is reassigned both by getGroupView and by the child click handler; read_books
     * reads it, so the click handler sets it immediately before calling read_books.
     */
    LibraryBean currentLibraryBean, libraryBean;
    Button download;

    TextView tvDownloadStatus;
    /**
     * Holds the local path that ReaderDB returns for a book opened through an external app.
     */
    String down_filecheck = "";
    /**
     * One non-cancellable dialog shared by every SyncAsynTask this adapter starts; onPreExecute
     * shows it only if it is not already showing.
     */
    ProgressDialog syncProgressDialog;

    public BookExpandableAdapter(Context context, List<Object> listDataHeader, HashMap<Object, List<Object>> listChildData, HashMap<Object, List<Object>> downloadstatus)
    {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this._downloadstatus = downloadstatus;

        syncProgressDialog = new ProgressDialog(context);
        syncProgressDialog.setMessage(context.getResources().getString(R.string.loading));
        syncProgressDialog.setCancelable(false);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon)
    {
        // Resolves the child list through the header object used as the map key.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {

        // Here the child list is fetched with the autoboxed Integer group position as the key, as
        // are getChildrenCount and the status lookups below.
        currentLibraryBean = (LibraryBean) this._listDataChild.get(groupPosition).get(childPosition);
        // A recycled row is reused as is; every widget is rebound below so it does not keep an
        // earlier book's text or icon.
        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.booklist_item, null);
        }
        RelativeLayout listItem = (RelativeLayout) convertView.findViewById(R.id.rel);
        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        ImageView lblListImg = (ImageView) convertView.findViewById(R.id.lblListImg);
        TextView lblListNo = (TextView) convertView.findViewById(R.id.lbl);
        download = (Button) convertView.findViewById(R.id.download);
        tvDownloadStatus = (TextView) convertView.findViewById(R.id.statustext);

        final String name = String.valueOf(currentLibraryBean.getBook_name());
        // The swatch colour depends only on the child position: positions 0 to 8 each get their
        // own colour and 9 onward share the last one, so the same colour order repeats in every
        // group.
        if (childPosition == 0)
        {
            lblListImg.setBackgroundColor(Color.parseColor("#F9BDBD"));
        }
        else if (childPosition == 1)
        {
            lblListImg.setBackgroundColor(Color.parseColor("#F8EAA9"));
        }
        else if (childPosition == 2)
        {
            lblListImg.setBackgroundColor(Color.parseColor("#A9EBF7"));
        }
        else if (childPosition == 3)
        {
            lblListImg.setBackgroundColor(Color.parseColor("#F9D4AA"));
        }
        else if (childPosition == 4)
        {
            lblListImg.setBackgroundColor(Color.parseColor("#A9F7C3"));
        }
        else if (childPosition == 5)
        {
            lblListImg.setBackgroundColor(Color.parseColor("#C0CAFB"));
        }
        else if (childPosition == 6)
        {
            lblListImg.setBackgroundColor(Color.parseColor("#AEFFF9"));
        }
        else if (childPosition == 7)
        {
            lblListImg.setBackgroundColor(Color.parseColor("#FFC3EC"));
        }
        else if (childPosition == 8)
        {
            lblListImg.setBackgroundColor(Color.parseColor("#E4C3FC"));
        }
        else
        {
            lblListImg.setBackgroundColor(Color.parseColor("#41a85f"));
        }

        txtListChild.setText(name);
        // Numbers shown are 1-based, e.g. childPosition 0 displays "1".
        lblListNo.setText(String.valueOf(childPosition + 1));

        // equals is called on the status entry, so every entry must be non-null; the comparison is
        // case-sensitive.
        if (this._downloadstatus.get(groupPosition).get(childPosition).equals("Read"))
        {
            download.setBackgroundResource(R.drawable.read_blue);
            tvDownloadStatus.setText("Read");
            tvDownloadStatus.setTextColor(Color.parseColor("#007ee2"));
        }
        else
        {

            download.setBackgroundResource(R.drawable.download_green);
            tvDownloadStatus.setText(_context.getResources().getString(R.string.download));
            tvDownloadStatus.setTextColor(Color.parseColor("#04A102"));
        }

        // The listener captures groupPosition and childPosition and re-reads the bean and status
        // at click time, instead of using currentLibraryBean, which may by then belong to another
        // row.
        listItem.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                libraryBean = (LibraryBean) _listDataChild.get(groupPosition).get(childPosition);
                String strFilePath = libraryBean.getFilepath();

                // v is the tapped row layout, so these lookups target that row's button and status
                // text, which the download task later updates.
                download = (Button) v.findViewById(R.id.download);
                tvDownloadStatus = (TextView) v.findViewById(R.id.statustext);
                File file1 = new File(strFilePath);
                Intent intent;
                String mimetype;
                MimeTypeMap myMime;
                String myExt;

                if (_downloadstatus.get(groupPosition).get(childPosition).equals("Read"))
                {
                    // contains matches anywhere in the path, so "/books/a.pdf" qualifies, as does
                    // any path with ".epub" or ".pdf" elsewhere in it.
                    if (strFilePath.contains(".epub") || strFilePath.contains(".pdf"))
                    {
                        read_books(file1, strFilePath);
                    }
                    else
                    {
                        ReaderDB readerDB = new ReaderDB();
                        // The file opened is the path ReaderDB stores for this book id, while the
                        // MIME type comes from the extension of strFilePath.
                        down_filecheck = readerDB.getDownloadedDetails(_context, libraryBean.getBookid());
                        myMime = MimeTypeMap.getSingleton();
                        intent = new Intent(Intent.ACTION_VIEW);
                        // For "notes.docx" fileExt gives "docx", which MimeTypeMap turns into a
                        // type; an unknown extension gives a null type.
                        myExt = fileExt(strFilePath).substring((0));
                        mimetype = myMime.getMimeTypeFromExtension(myExt);
                        // The authority is the package name plus ".fileprovider", which has to
                        // match the provider this app declares; FLAG_GRANT_READ_URI_PERMISSION
                        // lets the receiving app read the content URI.
                        intent.setDataAndType(FileProvider.getUriForFile(_context, _context.getPackageName() + ".fileprovider", new File(down_filecheck)), mimetype);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        try
                        {
                            _context.startActivity(intent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // When no installed app handles the type, the user is offered a Play
                            // Store search instead.
                            new AlertDialog.Builder(_context)
                                    .setTitle("No supported Application Found")
                                    .setPositiveButton(_context.getResources().getString(R.string.ok_download), new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton)
                                        {

                                            _context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=office&c=apps&hl=en")));

                                        }
                                    })
                                    .setNegativeButton(_context.getResources().getString(R.string.cancel), null).show();
                        }
                    }
                }
                else
                {
                    if (Common.isOnline(_context))
                    {
                        // DownloadIdList stops a second task from starting for a book already
                        // queued; further taps on that row do nothing.
                        if (!Common.DownloadIdList.contains(libraryBean.getBookid()))
                        {
                            download.setBackgroundResource(R.drawable.downloading_orange);
                            // The id is added before the task runs; onPostExecute removes it only
                            // in its limit branch.
                            Common.DownloadIdList.add(libraryBean.getBookid());
                            // THREAD_POOL_EXECUTOR lets several of these tasks run in parallel
                            // instead of one after another.
                            new SyncAsynTask(_context, libraryBean, tvDownloadStatus, download).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }
                    else
                    {
                        new AlertDialog.Builder(_context).setMessage(R.string.unabletoconnect).setNeutralButton("ok", null).show();
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return this._listDataChild.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // Group headers are LibraryBean instances; this assignment also replaces the shared
        // libraryBean field.
        libraryBean = (LibraryBean) _listDataHeader.get(groupPosition);
        String headerTitle = libraryBean.getDescription();
        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.mybook_group_item, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.group_name);
        ImageView fileIcon = (ImageView) convertView.findViewById(R.id.ivFileIcon);
        TextView tvSubCode = (TextView) convertView.findViewById(R.id.tv_subject_code);
        TextView tvClass = (TextView) convertView.findViewById(R.id.tv_subject_class);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        tvSubCode.setText(libraryBean.getsubjectCode());
        tvClass.setVisibility(View.GONE);
        // The URL must be non-null; an empty string loads the bundled thumbnail instead, and in
        // both cases Picasso shows book_loading while loading and book_thumbnail on error.
        if (!libraryBean.getImageThumbnailUrl().equalsIgnoreCase(""))
        {
            Picasso.with(_context).load(libraryBean.getImageThumbnailUrl()).placeholder(R.drawable.book_loading).error(R.drawable.book_thumbnail).into(fileIcon);
        }
        else
            {
                Picasso.with(_context).load(R.drawable.book_thumbnail).placeholder(R.drawable.book_loading).error(R.drawable.book_thumbnail).into(fileIcon);
            }

        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }


    /**
     * Runs after a download tap on a queueable book: it shows the shared dialog, then on the main
     * thread adds the book to the shared queue in Common and switches the activity into its
     * downloading display.
     */
    class SyncAsynTask extends AsyncTask<Void, Void, Void>
    {

        String strJsonResponse;

        /**
         * These are the tapped row's widgets, captured at click time and updated in onPostExecute.
         */
        Button downloadButtonView;
        Context mContext;
        TextView downloadingStatusView;
        LibraryBean libraryBean;

        public SyncAsynTask(Context context, LibraryBean libraryBean1, TextView downloadingStatusView, Button btnDownloaded)
        {
            this.libraryBean = libraryBean1;
            this.mContext = context;
            this.downloadingStatusView = downloadingStatusView;
            this.downloadButtonView = btnDownloaded;

        }


        @Override
        protected void onPreExecute()
        {
            if (!syncProgressDialog.isShowing())
            {
                syncProgressDialog.show();
                syncProgressDialog.setCanceledOnTouchOutside(false);
                syncProgressDialog.setCancelable(false);
            }
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            String uuid = AELUtil.getMacAddress(mContext);
            String brand = android.os.Build.MANUFACTURER;
            String device_model = android.os.Build.MODEL;
            // Nothing is returned or stored, so every visible effect of the task happens in
            // onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try
            {
                // arrayListDownloadedBooks works as the download queue, and the contains check
                // keeps a book from being listed twice; its size is the total in the "downloading
                // X of N books" label.
                if (!Common.arrayListDownloadedBooks.contains(libraryBean))
                {
                    Common.arrayListDownloadedBooks.add(libraryBean);
                }
                Common.downloadCount++;
                downloadingStatusView.setText(mContext.getResources().getString(R.string.downloading));
                downloadingStatusView.setTextColor(Color.parseColor("#000000"));
                downloadButtonView.setVisibility(View.VISIBLE);
                downloadButtonView.setBackgroundResource(R.drawable.download_new);
                ((BookExpandableActivity) mContext).getShwoingBooksCount().setVisibility(View.INVISIBLE);
                ((BookExpandableActivity) mContext).getInfo().setVisibility(View.INVISIBLE);
                ((BookExpandableActivity) mContext).getSyncInfo().setVisibility(View.INVISIBLE);
                ((BookExpandableActivity) mContext).getPbDownload().setVisibility(View.VISIBLE);
                ((BookExpandableActivity) mContext).getDownloadCount().setVisibility(View.VISIBLE);
                ((BookExpandableActivity) mContext).getDownloadPercent().setVisibility(View.VISIBLE);

                ((BookExpandableActivity) mContext).getDownloadCount().setText(mContext.getResources().getString(R.string.downloading) + " " + Common.DownloadComplete + " " + mContext.getResources().getString(R.string.of) + " " + Common.arrayListDownloadedBooks.size() + " " + mContext.getResources().getString(R.string.books));
                // Only a completion that finds both flags false starts the process: both flags
                // become true, DownloadComplete rises by one, and startDownloadProcess runs if
                // is_book_expab is set. A tap made while a download is running only joins the list
                // and refreshes the label.
                if (!Common.downloading)
                {
                    Common.downloading = !Common.downloading;
                    if (!Common.progressing)
                    {
                        Common.DownloadComplete++;
                        Common.progressing = !Common.progressing;
                        if (Common.is_book_expab)
                        {
                            ((BookExpandableActivity) mContext).startDownloadProcess(mContext, BookExpandableAdapter.this);
                        }
                    }
                }
                // If the dialog is still showing, this is a normal completion and it is dismissed.
                // Otherwise the book id is released from DownloadIdList and the limit-exceeded
                // alert is shown.
                if (syncProgressDialog.isShowing())
                {
                    syncProgressDialog.dismiss();
                }
                else
                {
                    if (syncProgressDialog.isShowing())
                    {
                        syncProgressDialog.dismiss();
                    }
                    Common.DownloadIdList.remove(libraryBean.getBookid());
                    AELUtil.showAlert(mContext, mContext.getResources().getString(R.string.limit_exceed));
                }

            }
            catch (final Exception ex)
            {
                // Any exception, such as a ClassCastException when the context is not
                // BookExpandableActivity, is logged and the dialog closed; the book id then stays
                // in DownloadIdList.
                ex.printStackTrace();
                if (syncProgressDialog.isShowing())
                {
                    syncProgressDialog.dismiss();
                }
            }

        }
    }

    // This method returns file extension. i.e jpg, jpeg etc from URL
    private String fileExt(String url)
    {
        if (url.indexOf("?") > -1)
        {
            url = url.substring(0, url.indexOf("?"));
        }
        // A string with no dot yields null rather than an empty extension.
        if (url.lastIndexOf(".") == -1)
        {
            return null;
        }
        else
        {
            // Takes the text after the last dot, so the example above gives "DOCX".
            String ext = url.substring(url.lastIndexOf(".") + 1);

            // Trailing encoded characters and path segments are cut off, e.g. "b%20x" gives "b"
            // and "b/c" gives "b".
            if (ext.indexOf("%") > -1)
            {
                ext = ext.substring(0, ext.indexOf("%"));
            }

            if (ext.indexOf("/") > -1)
            {
                ext = ext.substring(0, ext.indexOf("/"));
            }

            // Lower-cased so MimeTypeMap lookups match, turning "DOCX" into "docx".
            return ext.toLowerCase();

        }
    }

    /**
     * Opens the book held in the libraryBean field: it records it as recently read and stores its
     * title and origin as preferences, then starts the PDF reader or EPUB extraction for it.
     * strFileNme is checked for existence and filePath is used as the URI only for sideloaded
     * PDFs.
     */
    public void read_books(File strFileNme, String filePath)
    {
        Common.storeRecentlyReadBook(_context, libraryBean.getBook_name(), libraryBean.getBook_type());
        AELUtil.setPreference(_context, "booktitle", libraryBean.getBook_name());
        // Ids containing "sideload" mark locally imported books; the "bookType" preference records
        // which branch was taken.
        if (libraryBean.getBookid().contains("sideload"))
        {
            AELUtil.setPreference(_context, "bookType", "sideload");
            // Type matching here is case-insensitive for "pdf" but exact for "epub"; a sideloaded
            // book of any other type opens nothing.
            if (libraryBean.getBook_type().equalsIgnoreCase("pdf"))
            {
                if (strFileNme.exists())
                {
                    Uri uri = Uri.parse(filePath);
                    Intent intent = new Intent(_context, LocalPDFReader.class);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.putExtra("bookid", libraryBean.getBookid());

                    intent.putExtra("bookname", libraryBean.getBook_name());
                    intent.setData(uri);
                    _context.startActivity(intent);
                }
                else
                {
                    new AlertDialog.Builder(_context).setMessage(_context.getResources().getString(R.string.filenotfound)).setPositiveButton(_context.getResources().getString(R.string.ok), null).show();

                }
            }
            else if (libraryBean.getBook_type().equals("epub"))
            {
                new ExtractePubAsyncTask(_context, libraryBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        else
            {
                AELUtil.setPreference(_context, "bookType", "cloud");

                // A cloud book counts as a PDF only when its type is "pdf" and the text after the
                // last dot of its file path is "pdf", e.g. "/store/123/book.PDF" gives "PDF",
                // which matches.
                if (libraryBean.getBook_type().equalsIgnoreCase("pdf")
                        && (libraryBean.getFilepath().substring(
                        libraryBean.getFilepath().lastIndexOf(".") + 1,
                        (libraryBean.getFilepath().length())).equalsIgnoreCase("pdf")))
                {

                    ReaderDB readerDB = new ReaderDB();
                    // For cloud PDFs the readable file is the extracted path stored in ReaderDB,
                    // not getFilepath; a null path or a missing file shows the file-not-found
                    // alert.
                    String strPdfPath = readerDB.getExtractedPath(_context, libraryBean.getBookid());
                    if (strPdfPath != null)
                    {

                        if (new File(strPdfPath).exists())
                        {

                            Uri uri = Uri.parse(strPdfPath);
                            Intent intent = new Intent(_context, PDFReaderActivity.class);
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.putExtra("bookid", libraryBean.getBookid());

                            intent.putExtra("bookname", libraryBean.getBook_name());
                            intent.setData(uri);
                            _context.startActivity(intent);
                        }
                        else
                        {
                            new AlertDialog.Builder(_context).setMessage(_context.getResources().getString(R.string.filenotfound)).setPositiveButton(_context.getResources().getString(R.string.ok), null).show();

                        }
                    }
                    else
                    {
                        new AlertDialog.Builder(_context).setMessage(_context.getResources().getString(R.string.filenotfound)).setPositiveButton(_context.getResources().getString(R.string.ok), null).show();
                    }

                }
                else
                {
                    // Every other cloud book goes through ExtractePubAsyncTask, including a "pdf"
                    // type whose file path has another extension.
                    new ExtractePubAsyncTask(_context, libraryBean).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child reports itself as selectable.
        return true;
    }
}
