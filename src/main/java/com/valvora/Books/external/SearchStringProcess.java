package com.valvora.Books.external;

import com.valvora.Books.search.searchString;

public class SearchStringProcess {

	/**
	 * Script that marks every occurrence of the search text in the page.
	 */
	public static String searchFunction(String search) {
		return searchString.searchCallingFun(search);
	}
}
