/*
 * Builds a full-screen, cancelable alert dialog whose content is the book-search layout, inflated
 * once during construction; the constructor must store the context before calling initUI, because
 * initUI uses that context to get the inflater.
 */
package com.valvora.Books.search;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.valvora.Books.R;

public class TechmaxBookSearchDialog extends AlertDialog {

    private Context context;
    private View searchDialog;

    public TechmaxBookSearchDialog(Context inContext) {
        super(inContext, R.style.full_screen_dialog);
        context = inContext;
        initUI();

    }

    private void initUI() {


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        searchDialog = inflater.inflate(R.layout.dialog_techmax_book_search,
                null);

        setView(searchDialog);
        setCancelable(true);


    }

}
