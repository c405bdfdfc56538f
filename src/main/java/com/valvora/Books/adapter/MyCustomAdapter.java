/*
 * Supplies the rows of an institution picker from a list of names. Entry 0 produces a row with its
 * name and badge hidden. Every other entry shows its name and a round badge. "Join Institution"
 * and "Manage Institutions" get fixed icons, while other names show their first letter on a
 * background picked by position. getItem and getItemId return placeholders, so callers work with
 * positions into the name list.
 */
package com.valvora.Books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvora.Books.R;

import java.util.ArrayList;

public class MyCustomAdapter extends BaseAdapter {

    Context context;
    /**
     * Entries after index 0 must be non-empty, because getView reads their first character.
     */
    ArrayList<String> instname;
    LayoutInflater inflter;

    public MyCustomAdapter(Context applicationContext,
                           ArrayList<String> instname) {
        this.context = applicationContext;
        this.instname = instname;
        // The inflater is created once and reused by every getView call.
        inflter = (LayoutInflater.from(applicationContext));
    }

    public int getCount() {
        return instname.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int i, View view, ViewGroup viewgroup) {

        // A new row is inflated on every call and the passed-in view is replaced, so no state
        // carries over between rows.
        view = inflter.inflate(R.layout.institution_spinner, null);
        TextView names = (TextView) view.findViewById(R.id.textView1);
        TextView first_lettter = (TextView) view.findViewById(R.id.first_letter);
        RelativeLayout imageView = (RelativeLayout) view.findViewById(R.id.imageView);
        RelativeLayout rel_inst = (RelativeLayout) view.findViewById(R.id.rel_inst);

        // The row at index 0 is still returned, but its name and badge are set to GONE.
        if (i == 0) {

            names.setText(instname.get(i));
            names.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else {
            String inst_check = instname.get(i);
            // The first character is read before the special-name check, so even the two special
            // entries need at least one character.
            char c = inst_check.charAt(0);
            // The two special entries keep the letter view as it was inflated and rely on their
            // icon instead.
            if (instname.get(i).equalsIgnoreCase("Join Institution") || instname.get(i).equalsIgnoreCase("Manage Institutions")) {

            } else {
                first_lettter.setText(Character.toString(c));
            }
            names.setText(inst_check);
            names.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            // Example: "Join Institution" at any index gets joinadd. A name "Riverside" at index 3
            // shows "R" on circular_text4. At index 9 it shows "R" and keeps the layout's own
            // background, because no branch covers positions above 7.
            if (instname.get(i).equalsIgnoreCase("Join Institution")) {
                imageView.setBackgroundResource(R.drawable.joinadd);
            } else if (instname.get(i).equalsIgnoreCase("Manage Institutions")) {
                imageView.setBackgroundResource(R.drawable.manage_accounts);
            } else if (i == 0) {
                if (instname.get(i).equalsIgnoreCase("Join Institution") || instname.get(i).equalsIgnoreCase("Manage Institutions")) {

                } else {
                    imageView.setBackgroundResource(R.drawable.circular_text1);
                }

            } else if (i == 1) {
                if (instname.get(i).equalsIgnoreCase("Join Institution") || instname.get(i).equalsIgnoreCase("Manage Institutions")) {

                } else {
                    imageView.setBackgroundResource(R.drawable.circular_text2);
                }

            } else if (i == 2) {
                if (instname.get(i).equalsIgnoreCase("Join Institution") || instname.get(i).equalsIgnoreCase("Manage Institutions")) {

                } else {
                    imageView.setBackgroundResource(R.drawable.circular_text3);
                }
            } else if (i == 3) {
                if (instname.get(i).equalsIgnoreCase("Join Institution") || instname.get(i).equalsIgnoreCase("Manage Institutions")) {

                } else {
                    imageView.setBackgroundResource(R.drawable.circular_text4);
                }
            } else if (i == 4) {
                if (instname.get(i).equalsIgnoreCase("Join Institution") || instname.get(i).equalsIgnoreCase("Manage Institutions")) {

                } else {
                    imageView.setBackgroundResource(R.drawable.circular_text5);
                }

            } else if (i == 5) {
                if (instname.get(i).equalsIgnoreCase("Join Institution") || instname.get(i).equalsIgnoreCase("Manage Institutions")) {

                } else {
                    imageView.setBackgroundResource(R.drawable.circular_text6);
                }
            } else if (i == 6) {
                if (instname.get(i).equalsIgnoreCase("Join Institution") || instname.get(i).equalsIgnoreCase("Manage Institutions")) {

                } else {
                    imageView.setBackgroundResource(R.drawable.circular_text7);
                }
            } else if (i == 7) {
                if (instname.get(i).equalsIgnoreCase("Join Institution") || instname.get(i).equalsIgnoreCase("Manage Institutions")) {

                } else {
                    imageView.setBackgroundResource(R.drawable.circular_text8);
                }

            }

        }
        return view;

    }
}
