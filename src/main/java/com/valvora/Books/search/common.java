/*
 * Holds search state: a static result list and static X and Y text positions shared by the whole
 * process, plus per-instance parallel lists of matched text, chapter indexes, page data and
 * positions that this class never fills itself.
 */
package com.valvora.Books.search;

import java.util.ArrayList;

public class common {

    /**
     * Static, so every caller reads and changes the same list.
     */
    public static ArrayList<SearchResults> searchResults = new ArrayList<SearchResults>();

    public static int SearchTxtXPos = 0;
    public static int SearchTxtYPos = 0;

    public ArrayList<String> searchTxtArryValue = new ArrayList<String>();
    public ArrayList<Integer> chapterindexArryValue = new ArrayList<Integer>();
    public ArrayList<String> pageChapArrayValue = new ArrayList<String>();
    public ArrayList<Integer> pageNumArrayValue = new ArrayList<Integer>();
    public ArrayList<Integer> YPosArray = new ArrayList<Integer>();
    public ArrayList<Integer> searchTxtXPosArray = new ArrayList<Integer>();
    public ArrayList<Integer> searchTxtYPosArray = new ArrayList<Integer>();
    public ArrayList<SearchResults> LastsearchTxtResult = new ArrayList<SearchResults>();
}
