/*
 * Spinner whose item-selected listener also fires when it is set to the position that is already
 * selected, which the standard Spinner does not report. The class also implements SpinnerAdapter
 * with fixed replies: no views, no items, id 0, zero view types, and never empty. Those stubs are
 * only reached if the spinner itself is used where a SpinnerAdapter is expected.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class CustSpinner extends Spinner implements SpinnerAdapter {

    public CustSpinner(Context context) {
        super(context);
    }

    public CustSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Re-selecting the current position still notifies the selection listener.
    @Override
    public void setSelection(int position, boolean animate) {
        // The comparison has to happen before super.setSelection, because afterwards the selected
        // position always equals the requested one. The extra callback passes the view and id that
        // are current after the call, and it is skipped when no listener is set.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected && getOnItemSelectedListener() != null) {

            getOnItemSelectedListener().onItemSelected(this, getSelectedView(),
                    position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        // Same check as the two-argument overload, for callers that use the one-argument form.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null) {

            getOnItemSelectedListener().onItemSelected(this, getSelectedView(),
                    position, getSelectedItemId());
        }
    }

    /**
     * These adapter methods return null, 0 or false; none of them supplies data to the spinner.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
