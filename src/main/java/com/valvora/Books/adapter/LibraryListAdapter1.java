/*
 * Backs a list view with book entries held in a caller-supplied list of LibraryBean objects,
 * showing each entry's name in an inflated row. getCount and getItem read that list directly, and
 * getView builds one row per call.
 */
package com.valvora.Books.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvora.Books.R;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;

import java.util.ArrayList;

/**
 * Library List Adapter for getting row view details
 */
public class LibraryListAdapter1 extends BaseAdapter {
    protected static final int LENGTH = 0;
    LibraryBean libraryBean;
    DBHelper dbHelper;
    Context context;
    /**
     * Holds the caller's list reference, so items the caller adds or removes appear once the view
     * next asks for the count.
     */
    ArrayList<Object> arrayLibraryBean = new ArrayList<>();
    ProgressDialog syncProgressDialog;

    /**
     * This is the constructor of LibraryListAdapter1
     *
     * @param context           , the service context object.
     * @param arrayLibraryBean, list contains the list item objects.
     */
    public LibraryListAdapter1(Context context, ArrayList<Object> arrayLibraryBean) {
        this.arrayLibraryBean = arrayLibraryBean;
        this.context = context;
        dbHelper = new DBHelper(context, "AELULektz", null, LektzDB.DB_VERSION);

        syncProgressDialog = new ProgressDialog(context);
        String typeArraysync = context.getResources().getString(R.string.loading);
        syncProgressDialog.setMessage(typeArraysync);
        // Setting cancelable to false keeps the back key from dismissing the dialog.
        syncProgressDialog.setCancelable(false);

    }

    @Override
    public int getCount() {
        return arrayLibraryBean.size();
    }

    @Override
    public Object getItem(int position) {

        return arrayLibraryBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    //This method is to bind data to row view.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call; convertView is not reused.
        View view = inflater.inflate(R.layout.view_library_list_item1, null, false);
        // Items must be LibraryBean objects, or the cast throws ClassCastException.
        libraryBean = (LibraryBean) arrayLibraryBean.get(position);
        TextView name = (TextView) view.findViewById(R.id.tvFileName);
        TextView bookid = (TextView) view.findViewById(R.id.text_bookID);
        name.setText(libraryBean.getBookName());
        bookid.setText(libraryBean.getBookid());
        // The book id is set on the row but kept hidden.
        bookid.setVisibility(View.GONE);
        return view;
    }

}
