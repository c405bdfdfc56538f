/*
 * Holds one chart entry as four strings (id, category name, colour code and percentage), set by
 * the constructor and replaceable through setters.
 */
package com.valvora.Books.bean;

public class ChartBean {
	/**
	 * These fields have no access modifier, so classes in this package can read and write them
	 * directly, bypassing the setters.
	 */
	String Id;
	String mCatName;
	String mColorCode;
	String mPercentage;
	
public ChartBean(String mId, String mCatName, String mColorCode, String mPercentage) {
	this.Id = mId;
	this.mCatName = mCatName;
	this.mColorCode = mColorCode;
	this.mPercentage = mPercentage;		
}
public String getId() {
	return Id;
}
public void setId(String id) {
	Id = id;
}
public String getmCatName() {
	return mCatName;
}
public void setmCatName(String mCatName) {
	this.mCatName = mCatName;
}
public String getmColorCode() {
	return mColorCode;
}
public void setmColorCode(String mColorCode) {
	this.mColorCode = mColorCode;
}
public String getmPercentage() {
	return mPercentage;
}
public void setmPercentage(String mPercentage) {
	this.mPercentage = mPercentage;
}
	
}
