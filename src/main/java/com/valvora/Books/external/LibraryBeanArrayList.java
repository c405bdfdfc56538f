/*
 * Holds a package-private list of LibraryBean objects and has no methods of its own.
 */
package com.valvora.Books.external;

import com.valvora.Books.bean.LibraryBean;

import java.util.ArrayList;

public class LibraryBeanArrayList {
	ArrayList<LibraryBean> librarybean;
	
}
