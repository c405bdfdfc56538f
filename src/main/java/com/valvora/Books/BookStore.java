package com.valvora.Books;

import android.content.Context;

import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.bookshome.fragment.PublisherBookstoreFragment;
import com.valvora.Books.util.SingleItemModel;

import java.util.ArrayList;

/**
 * The bookstore. Screens open it (extra "types": "Book" or "") to take the user to the store: the home
 * screen, whose first tab is the publisher's bookstore (EBookHomeFragment with PublisherBookstoreFragment),
 * with its right-menu adapter (Apps_apdater, inherited) and the adapter of a store section's books.
 */
public class BookStore extends HomeActivity {

    /** The books of one store section, side by side (FirstCardAdapter's rows). */
    public static class SectionListDataAdapter extends PublisherBookstoreFragment.SectionListDataAdapter {

        public SectionListDataAdapter(Context context, ArrayList<SingleItemModel> itemsList) {
            super(context, itemsList);
        }
    }
}
