/*
 * Holds one video record as eight string fields, set all at once by the only constructor and then
 * read or replaced one at a time through paired getters and setters. It implements Serializable so
 * instances can be written out with Java object serialization.
 */
package com.valvora.Books.bean;

import java.io.Serializable;

public class ReaderVideoBean implements Serializable
{
	
	
	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmSubjectCode() {
		return mSubjectCode;
	}

	public void setmSubjectCode(String mSubjectCode) {
		this.mSubjectCode = mSubjectCode;
	}

	public String getmCntId() {
		return mCntId;
	}

	public void setmCntId(String mCntId) {
		this.mCntId = mCntId;
	}

	public String getmFile_name() {
		return mFile_name;
	}

	public void setmFile_name(String mFile_name) {
		this.mFile_name = mFile_name;
	}

	public String getmTopic_id() {
		return mTopic_id;
	}

	public void setmTopic_id(String mTopic_id) {
		this.mTopic_id = mTopic_id;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmUrlLink() {
		return mUrlLink;
	}

	public void setmUrlLink(String mUrlLink) {
		this.mUrlLink = mUrlLink;
	}

	public String getmImage_url() {
		return mImage_url;
	}

	public void setmImage_url(String mImage_url) {
		this.mImage_url = mImage_url;
	}

	/**
	 * These fields are package-private, so other classes in this package can read and write them
	 * directly without going through the accessors.
	 */
	String mId;
	String mSubjectCode;
	String mCntId;
	String mFile_name;
	String mTopic_id;
	String mTitle;
	String mUrlLink;
	String mImage_url;
	

	private static final long serialVersionUID = 1L;

	/**
	 * All arguments are Strings taken by position, so swapping two compiles but stores the values
	 * in the wrong fields; with no no-argument constructor, every field must be supplied here.
	 */
	public ReaderVideoBean(String mId,String mSubjectCode,String mCntId,String mFile_name,String mTopic_id,String mTitle,String mUrlLink,String mImage_url) 
	{
		this.mId=mId;
		this.mSubjectCode=mSubjectCode;
		this.mCntId=mCntId;
		this.mFile_name=mFile_name;
		this.mTopic_id=mTopic_id;
		this.mTitle=mTitle;
		this.mUrlLink=mUrlLink;
		this.mImage_url=mImage_url;
}

}
