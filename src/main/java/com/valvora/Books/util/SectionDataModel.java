/*
 * Holds one section of a list: a type fixed when the section is made, plus a header title and an
 * item list that are set afterwards.
 */
package com.valvora.Books.util;

import java.util.ArrayList;

public class SectionDataModel {

    private String headerTitle;
    private String type;
    /**
     * This is null until setAllItemsInSection is called, and the getter hands back this same list,
     * so changes made to it change the section.
     */
    private ArrayList<SingleItemModel> allItemsInSection;

    public SectionDataModel(String type) {
        this.type = type;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getType() {
        return type;
    }

    public ArrayList<SingleItemModel> getAllItemsInSection() {
        return allItemsInSection;
    }

    public void setAllItemsInSection(ArrayList<SingleItemModel> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
