/*
 * Loads a book's bookmarks into a static map and uses it to set a bookmark button's image and tag
 * for the page being shown. A constructor must run first: each clears the shared map and fills it
 * with page_number to total_page pairs, as strings, for a whole book or one chapter. The button
 * methods then scan the map; on a match they show the bookmarked image, set the tag to "0" and
 * save that page as bookmarkedpage in shared preferences, otherwise the tag becomes "1".
 */
package com.valvora.Books.external;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageButton;

import com.valvora.Books.R;
import com.valvora.Books.db.DBHelper;
import com.valvora.Books.db.LektzDB;
import com.valvora.Books.util.AELUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CheckBookmarkedPage {
	DBHelper dbh;
	Context cont;
	/**
	 * Static, so every instance shares these entries and a new instance replaces what an earlier
	 * one loaded; a repeated page_number keeps the total_page of the last row read.
	 */
	public static HashMap<Object, Object> map = new HashMap<Object, Object>();
	SharedPreferences prefs_Common;

	SharedPreferences.Editor edit_Common;

	public CheckBookmarkedPage(Context cont,
			String fname) {
		this.cont = cont;
		dbh = new DBHelper(cont, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = dbh.getReadableDatabase();
		map.clear();
		Cursor c;
		// If the query fails the map stays empty after the clear, so the buttons fall back to the
		// unbookmarked image.
		try {
			c = db.rawQuery("select page_number,total_page from bookmark where book_id=?",
					new String[] { fname });
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				map.put(c.getInt(0) + "", c.getInt(1) + "");

			} while (c.moveToNext());
		}
		c.close();
		db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public CheckBookmarkedPage(Context cont, String aelID,
			int chapterId) {
		this.cont = cont;
		dbh = new DBHelper(cont, "AELULektz", null, LektzDB.DB_VERSION);
		SQLiteDatabase db = dbh.getReadableDatabase();
		map.clear();
		Cursor c;
		try {
			c = db.rawQuery("select page_number,total_page from bookmark where book_id=?"
					+ " and chapter_id = "
					+ chapterId, new String[] { aelID });
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					map.put(c.getInt(0) + "", c.getInt(1) + "");
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		} catch (Exception e) {

		}

	}

	public void changeButtonBackground_forPdf(ImageButton button,
			int page_number, int curr_page) {
		try {
			if (!map.isEmpty()) {

				Iterator it = map.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry) it.next();
					// Keys are compared directly with curr_page; the loop stops at the first
					// match, so the tag left is "0" whenever any key equals curr_page and "1"
					// otherwise.
					if (Integer.valueOf(pairs.getKey().toString()) == curr_page) {

						prefs_Common = AELUtil.getSharedPrefrenceInstance(cont);

						button.setImageResource(R.drawable.pdf_bookmarked);
						button.setTag("0");
						edit_Common = prefs_Common.edit();
						edit_Common.putInt("bookmarkedpage",
								Integer.parseInt(pairs.getKey().toString()))
								.commit();

						break;
					} else {

						button.setImageResource(R.drawable.pdf_dkbookmark);
						button.setTag("1");
					}

				}
			} else {
				button.setImageResource(R.drawable.pdf_dkbookmark);
				button.setTag("1");
			}
		} catch (Exception e) {
		}

	}

	public void changeButtonBackground(ImageButton button, int page_number,
			int curr_page) {

		if (!map.isEmpty()) {

			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				// Scales the saved page to the current page count: a bookmark on page 50 of 200,
				// with page_number 400, gives 400 / 200 * 50 = 100. The cast truncates, so 300 /
				// 200 * 51 = 76.5 becomes 76.
				int currentPage = (int) ((page_number / Float.parseFloat(pairs
						.getValue().toString())) * Float.parseFloat(pairs
						.getKey().toString()));

				if (currentPage == curr_page) {

					button.setTag("0");
					prefs_Common = AELUtil.getSharedPrefrenceInstance(cont);
					button.setImageResource(R.drawable.bookmarked);
					edit_Common = prefs_Common.edit();
					edit_Common.putInt("bookmarkedpage",
							Integer.parseInt(pairs.getKey().toString()))
							.commit();
					break;
				} else {

					prefs_Common = AELUtil.getSharedPrefrenceInstance(cont);

					button.setImageResource(R.drawable.dkbookmark);
					button.setTag("1");
				}

			}
		} else {

			button.setImageResource(R.drawable.dkbookmark);
			button.setTag("1");
		}
	}
}
