/*
 * Presents a single-choice "Sort" dialog with three options and preselects the index in
 * Commons.selectedval. Each tap writes the new index to Commons.selectedval at once. OK then calls
 * positivebt(true) on the host activity, which must be a BookstoreUniversalSearchClick. Cancel
 * only dismisses, so a tapped choice stays in Commons.selectedval.
 */
package com.valvora.Books;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.valvora.Books.util.Commons;

public class SortActivity extends DialogFragment {
    final CharSequence[] items = {"New Releases", "Price Low to High", "Price High to Low"};
    String itemselected;
    static int zero = 0,one=1,two=2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Commons.selectedval is the checked row when the dialog opens, and must be 0, 1 or 2.
        builder.setTitle("Sort").setSingleChoiceItems(items, Commons.selectedval, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the tapped row's index into items. For example, tapping "Price High to
                // Low" gives 2, which stores 2.
                switch (which) {
                    case 0:
                        itemselected = (String) items[zero];
                        Commons.selectedval=0;

                        break;
                    case 1:
                        itemselected = (String) items[one];
                        Commons.selectedval=1;
                        break;
                    case 2:

                        itemselected = (String) items[two];
                        Commons.selectedval=2;
                }

            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // The cast to BookstoreUniversalSearchClick throws ClassCastException if a different
            // activity hosts this dialog.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BookstoreUniversalSearchClick) getActivity()).positivebt(true);

            }
        });
        // Cancel does not restore the earlier sort index, because each tap already saved it.
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
            }
        });

        return builder.create();
    }
}
