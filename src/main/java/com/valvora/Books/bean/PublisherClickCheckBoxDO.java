/*
 * Pairs a title and a description with a selection flag that can be toggled after construction.
 * The single constructor sets all three, and each has a getter and setter that store values as
 * given, with no check for null or empty strings.
 */
package com.valvora.Books.bean;

public class PublisherClickCheckBoxDO {

    private boolean isSelected;
    private String Title,Desc;

    public PublisherClickCheckBoxDO(String Title, String Desc, boolean isSelected) {     
        this.Title = Title;
        this.Desc = Desc;
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }
}
