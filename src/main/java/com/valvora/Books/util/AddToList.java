/*
 * Converts one database row, given as a map of column names to values, into a LibraryBean and
 * appends it to the caller's list; the two methods read different column names for library and
 * collection rows.
 */
package com.valvora.Books.util;

import com.valvora.Books.bean.LibraryBean;

import java.util.ArrayList;
import java.util.HashMap;

public class AddToList {

	/**
	 * Reads Book_id, title, Author and the other library columns; a missing key leaves that field
	 * null, and a non-String value throws ClassCastException.
	 */
	public static void addToLibraryList(HashMap<String, Object> mDBListItem, ArrayList<Object> mListItems) {
		LibraryBean tempValues = new LibraryBean();
		tempValues.setBookid((String) mDBListItem.get("Book_id"));
		tempValues.setBookName((String) mDBListItem.get("title"));
		tempValues.setAuthor((String) mDBListItem.get("Author"));
		tempValues.setThumbnailUrl((String) mDBListItem.get("ThumbnailUrl"));
		tempValues.setDescription((String) mDBListItem.get("Description"));
		tempValues.setFilepath((String) mDBListItem.get("FilePath"));
		tempValues.setFileType((String) mDBListItem.get("FileType"));
		mListItems.add(tempValues);

	}

	/**
	 * Collection rows use different keys, such as File_path and Image_path, which fill the
	 * filepath and thumbnail fields.
	 */
	public static void collectionList(HashMap<String, Object> mDBListItem, ArrayList<Object> mListItems) {
		LibraryBean tempValues = new LibraryBean();
		tempValues.setUser_id((String) mDBListItem.get("User_id"));
		tempValues.setCollection_id((String) mDBListItem.get("Collection_id"));
		tempValues.setBookid((String) mDBListItem.get("Book_id"));
		tempValues.setBook_name((String) mDBListItem.get("Book_name"));
		tempValues.setBook_type((String) mDBListItem.get("Book_type"));
		tempValues.setFile_Desc((String) mDBListItem.get("File_Desc"));
		tempValues.setFilepath((String) mDBListItem.get("File_path"));
		tempValues.setImageThumbnailUrl((String) mDBListItem.get("Image_path"));
		mListItems.add(tempValues);

	}


}
