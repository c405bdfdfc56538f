/*
 * Holds a title, a description and a selection flag, all set together by the only constructor and
 * each changeable afterwards through its setter.
 */
package com.valvora.Books.bean;

public class CategoryClickCheckboxDO {
	 private boolean isSelected;
	    private String Title;
	    private String Desc;

	    public CategoryClickCheckboxDO(String title, String desc, boolean isSelected){

	        this.Title = title;
	        this.Desc = desc;
	        this.isSelected=isSelected;
	    }

	    public boolean isSelected() {
	        return isSelected;
	    }

	    /**
	     * The flag is mutable, so the same instance can be switched between selected and
	     * unselected without being rebuilt.
	     */
	    public void setSelected(boolean selected) {
	        isSelected = selected;
	    }

	    public String getTitle() {
	        return Title;
	    }

	    public void setTitle(String title) {
	        this.Title = title;
	    }

	    public String getDesc() {
	        return Desc;
	    }

	    public void setDesc(String desc) {
	        this.Desc = desc;
	    }
}
