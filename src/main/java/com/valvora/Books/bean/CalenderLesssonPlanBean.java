/*
 * Holds one lesson-plan calendar entry: title, plan date and time, description, planner status,
 * table-of-contents id and name, content id and link, and faculty and content names. Dates and
 * times are strings stored exactly as supplied, and each field has its own get/set pair with no
 * checks.
 */
package com.valvora.Books.bean;

/**
 * With no explicit constructor, the default one leaves mTitle as "" and every other field null
 * until its setter runs.
 */
public class CalenderLesssonPlanBean {

	String mTitle = "";
	String mPlanDate;
	String mDesc;
	String mStatusplaner;
	String mId;
	String mTocId;
	String mTocName;
	String mSid; // Content id
	String mSfilePath;// content link
	String mFacultyName;
	String mContentName;
	String mPlanTime;
	
	public String getmFacultyName() {
		return mFacultyName;
	}
	public void setmFacultyName(String mFacultyName) {
		this.mFacultyName = mFacultyName;
	}
	public String getmContentName() {
		return mContentName;
	}
	public void setmContentName(String mContentName) {
		this.mContentName = mContentName;
	}
	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmPlanDate() {
		return mPlanDate;
	}

	public void setmPlanDate(String mPlanDate) {
		this.mPlanDate = mPlanDate;
	}

	public String getmDesc() {
		return mDesc;
	}

	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public String getmStatusplaner() {
		return mStatusplaner;
	}

	public void setmStatusplaner(String mStatusplaner) {
		this.mStatusplaner = mStatusplaner;
	}

	public String getmTocId() {
		return mTocId;
	}

	public void setmTocId(String mTocId) {
		this.mTocId = mTocId;
	}

	public String getmTocName() {
		return mTocName;
	}

	public void setmTocName(String mTocName) {
		this.mTocName = mTocName;
	}

	public String getmSid() {
		return mSid;
	}

	public void setmSid(String mSid) {
		this.mSid = mSid;
	}

	public String getmSfilePath() {
		return mSfilePath;
	}

	public void setmSfilePath(String mSfilePath) {
		this.mSfilePath = mSfilePath;
	}

	public String getmPlanTime() {
		return mPlanTime;
	}

	public void setmPlanTime(String mPlanTime) {
		this.mPlanTime = mPlanTime;
	}

}
