/*
 * Holds aptitude-test data in one mutable object: package details, a single question with its
 * options and answer, and the counts, marks and times of a test attempt or report. Most values are
 * strings that default to empty, and the accessors only read and write fields without checking,
 * parsing or converting anything. The collection fields start as null until set. Their setters
 * keep the given reference and their getters return it, so the caller and the bean share one
 * collection. Beans can nest, because two fields hold lists of lists of this same type.
 */
package com.valvora.Books.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class AptitudeBean {
	/**
	 * The fields have no access modifier, so code in the same package can read and write them
	 * directly, bypassing the accessors. Each starts as an empty string, so a getter returns ""
	 * rather than null unless a setter was passed null.
	 */
	String mPackageId="", mPackageName="", mdisplayName="",mJson_data="", mMarks="", mDuration="", mNo_ques="",mReal_pack="";
	/**
	 * Counts, marks and times are kept as text. A caller that needs a number must parse it, and
	 * Integer.parseInt on the empty default throws NumberFormatException.
	 */
	String mNumCorrect="", mNumWrong="", mTotalMark="", mMarks_obtained="", mTotalTime="";
	String mAptitudeId="", mAptitudeQuestion="", mOptionIdList="", mAptitudePath="", mTestStatus="";
	/**
	 * Several fields have close names but are separate: mTotalMark and mTotalMarks, mTotalTime,
	 * totalTime and mTotalTimeSpend. Setting one never updates the others, so readers and writers
	 * must use the same field.
	 */
	String mTotalAnswer="", mTotalCorrect="", mTotalMarks="", mMarkObtain="", mTotalTimeSpend="", mTotalTimeExam="", mTotalQuestion="";
	/**
	 * jsonAns, jsonQuesIds and mJsonAnsIds hold raw text. Nothing in this class parses or
	 * validates them as JSON.
	 */
	String mTotalWrong="", mAttendedCount="", mOverallMarksPercentage="", jsonAns="", jsonQuesIds="", mJsonAnsIds="";
	String report_id="",not_attended="",totalTime="",attendedQueAndAnsId="",visitedQues="", report_status="", attend_ques_id="",attend_ans_id="",attend_package_id="";
	String final_status="", visitedQuesId_val="", reviewAttendedQueNo_val="", reviewNotAttendedQueNo_val="";	
	String  mAptitude_Type="", mNotAttentCount="", mAnswers="", mMode="", mQuestionType="", mMark="", mExplanation="";
    /**
     * Maps each string key to a list of strings. It has no initializer, so it stays null until
     * setmOptionsList is called.
     */
    HashMap<String, ArrayList<String>> mOptionsList;
	/**
	 * Null until setmAnswerId is called, unlike the string fields, which start empty.
	 */
	ArrayList<String> mAnswerId;
	/**
	 * A nested list of beans of this same class, so a result can carry grouped per-question beans.
	 * It is null until its setter runs.
	 */
	private ArrayList<ArrayList<AptitudeBean>> Selected_ans_list;
	private ArrayList<ArrayList<AptitudeBean>> mrewardlist;
	
	
	
	/**
	 * Each accessor from here on returns or assigns its field unchanged, with no null check or
	 * trimming.
	 */
	public String getFinal_status() {
		return final_status;
	}
	public void setFinal_status(String final_status) {
		this.final_status = final_status;
	}
	public String getVisitedQuesId_val() {
		return visitedQuesId_val;
	}
	public void setVisitedQuesId_val(String visitedQuesId_val) {
		this.visitedQuesId_val = visitedQuesId_val;
	}
	public String getReviewAttendedQueNo_val() {
		return reviewAttendedQueNo_val;
	}
	public void setReviewAttendedQueNo_val(String reviewAttendedQueNo_val) {
		this.reviewAttendedQueNo_val = reviewAttendedQueNo_val;
	}
	public String getReviewNotAttendedQueNo_val() {
		return reviewNotAttendedQueNo_val;
	}
	public void setReviewNotAttendedQueNo_val(String reviewNotAttendedQueNo_val) {
		this.reviewNotAttendedQueNo_val = reviewNotAttendedQueNo_val;
	}
	public String getAttend_ques_id() {
		return attend_ques_id;
	}
	public void setAttend_ques_id(String attend_ques_id) {
		this.attend_ques_id = attend_ques_id;
	}
	public String getAttend_ans_id() {
		return attend_ans_id;
	}
	public void setAttend_ans_id(String attend_ans_id) {
		this.attend_ans_id = attend_ans_id;
	}
	public String getAttend_package_id() {
		return attend_package_id;
	}
	public void setAttend_package_id(String attend_package_id) {
		this.attend_package_id = attend_package_id;
	}
	/**
	 * The accessor name uses a capital M (getMdisplayName), while most other m-prefixed fields use
	 * a lowercase m after get or set, such as getmPackageId.
	 */
	public String getMdisplayName() {
		return mdisplayName;
	}
	public void setMdisplayName(String mdisplayName) {
		this.mdisplayName = mdisplayName;
	}
	public String getReport_status() {
		return report_status;
	}
	public void setReport_status(String report_status) {
		this.report_status = report_status;
	}

	public String getJsonQuesIds() {
		return jsonQuesIds;
	}
	public void setJsonQuesIds(String jsonQuesIds) {
		this.jsonQuesIds = jsonQuesIds;
	}
	public String getJsonAns() {
		return jsonAns;
	}
	public void setJsonAns(String jsonAns) {
		this.jsonAns = jsonAns;
	}
	public String getReport_id() {
		return report_id;
	}
	public void setReport_id(String report_id) {
		this.report_id = report_id;
	}
	public String getNot_attended() {
		return not_attended;
	}
	public void setNot_attended(String not_attended) {
		this.not_attended = not_attended;
	}
	/**
	 * Reads totalTime, which is a different field from mTotalTime (getmTotalTime) and
	 * mTotalTimeSpend.
	 */
	public String getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
	public String getAttendedQueAndAnsId() {
		return attendedQueAndAnsId;
	}
	public void setAttendedQueAndAnsId(String attendedQueAndAnsId) {
		this.attendedQueAndAnsId = attendedQueAndAnsId;
	}
	public String getVisitedQues() {
		return visitedQues;
	}
	public void setVisitedQues(String visitedQues) {
		this.visitedQues = visitedQues;
	}
	/**
	 * Returns the stored list itself, not a copy. Adding to or removing from it changes this bean,
	 * and the result is null if the list was never set.
	 */
	public ArrayList<String> getmAnswerId() {
		return mAnswerId;
	}
	/**
	 * Stores the caller's list reference. Later changes the caller makes to that list show up
	 * through getmAnswerId.
	 */
	public void setmAnswerId(ArrayList<String> mAnswerId) {
		this.mAnswerId = mAnswerId;
	}
	public String getmOverallMarksPercentage() {
		return mOverallMarksPercentage;
	}
	public void setmOverallMarksPercentage(String mOverallMarksPercentage) {
		this.mOverallMarksPercentage = mOverallMarksPercentage;
	}
	public String getmAptitude_Type() {
		return mAptitude_Type;
	}
	public void setmAptitude_Type(String mAptitude_Type) {
		this.mAptitude_Type = mAptitude_Type;
	}
	public String getmAttendedCount() {
		return mAttendedCount;
	}
	public void setmAttendedCount(String mAttendedCount) {
		this.mAttendedCount = mAttendedCount;
	}
	public String getmNotAttentCount() {
		return mNotAttentCount;
	}
	public void setmNotAttentCount(String mNotAttentCount) {
		this.mNotAttentCount = mNotAttentCount;
	}
	public String getmTotalWrong() {
		return mTotalWrong;
	}
	public void setmTotalWrong(String mTotalWrong) {
		this.mTotalWrong = mTotalWrong;
	}
	public String getmTotalAnswer() {
		return mTotalAnswer;
	}
	public void setmTotalAnswer(String mTotalAnswer) {
		this.mTotalAnswer = mTotalAnswer;
	}
	public String getmTotalCorrect() {
		return mTotalCorrect;
	}
	public void setmTotalCorrect(String mTotalCorrect) {
		this.mTotalCorrect = mTotalCorrect;
	}
	/**
	 * Reads mTotalMarks, which is distinct from mTotalMark behind getmTotalMark.
	 */
	public String getmTotalMarks() {
		return mTotalMarks;
	}
	public void setmTotalMarks(String mTotalMarks) {
		this.mTotalMarks = mTotalMarks;
	}
	public String getmMarkObtain() {
		return mMarkObtain;
	}
	public void setmMarkObtain(String mMarkObtain) {
		this.mMarkObtain = mMarkObtain;
	}
	public String getmTotalTimeSpend() {
		return mTotalTimeSpend;
	}
	public void setmTotalTimeSpend(String mTotalTimeSpend) {
		this.mTotalTimeSpend = mTotalTimeSpend;
	}
	public String getmTotalTimeExam() {
		return mTotalTimeExam;
	}
	public void setmTotalTimeExam(String mTotalTimeExam) {
		this.mTotalTimeExam = mTotalTimeExam;
	}
	public String getmTotalQuestion() {
		return mTotalQuestion;
	}
	public void setmTotalQuestion(String mTotalQuestion) {
		this.mTotalQuestion = mTotalQuestion;
	}
	public String getmTestStatus() {
		return mTestStatus;
	}

	public void setmTestStatus(String mTestStatus) {
		this.mTestStatus = mTestStatus;
	}
	/**
	 * Returns the shared map reference, or null if setmOptionsList was never called. Callers that
	 * index into it must handle the null case.
	 */
	public HashMap<String, ArrayList<String>> getmOptionsList() {
		return mOptionsList;
	}
	/**
	 * Keeps the caller's map without copying it, so both sides see later changes.
	 */
	public void setmOptionsList(HashMap<String, ArrayList<String>> mOptionsList) {
		this.mOptionsList = mOptionsList;
	}
	public String getmAptitudePath() {
		return mAptitudePath;
	}

	public void setmAptitudePath(String mAptitudePath) {
		this.mAptitudePath = mAptitudePath;
	}

	public String getmAnswers() {
		return mAnswers;
	}
	public void setmAnswers(String mAnswers) {
		this.mAnswers = mAnswers;
	}
	public String getmMode() {
		return mMode;
	}
	public void setmMode(String mMode) {
		this.mMode = mMode;
	}
	public String getmQuestionType() {
		return mQuestionType;
	}
	public void setmQuestionType(String mQuestionType) {
		this.mQuestionType = mQuestionType;
	}
	public String getmMark() {
		return mMark;
	}
	public void setmMark(String mMark) {
		this.mMark = mMark;
	}
	public String getmExplanation() {
		return mExplanation;
	}
	public void setmExplanation(String mExplanation) {
		this.mExplanation = mExplanation;
	}
	public String getmOptionIdList() {
		return mOptionIdList;
	}

	public void setmOptionIdList(String mOptionIdList) {
		this.mOptionIdList = mOptionIdList;
	}
	public String getmAptitudeId() {
		return mAptitudeId;
	}

	public void setmAptitudeId(String mAptitudeId) {
		this.mAptitudeId = mAptitudeId;
	}
	public String getmAptitudeQuestion() {
		return mAptitudeQuestion;
	}
	public void setmAptitudeQuestion(String mAptitudeQuestion) {
		this.mAptitudeQuestion = mAptitudeQuestion;
	}
	public String getmPackageId() {
		return mPackageId;
	}
	public void setmPackageId(String mPackageId) {
		this.mPackageId = mPackageId;
	}
	public String getmPackageName() {
		return mPackageName;
	}
	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}
	public String getmJson_data() {
		return mJson_data;
	}
	public void setmJson_data(String mJson_data) {
		this.mJson_data = mJson_data;
	}
	public String getmMarks() {
		return mMarks;
	}
	public void setmMarks(String mMarks) {
		this.mMarks = mMarks;
	}
	public String getmDuration() {
		return mDuration;
	}
	public void setmDuration(String mDuration) {
		this.mDuration = mDuration;
	}
	public String getmNo_ques() {
		return mNo_ques;
	}
	public void setmNo_ques(String mNo_ques) {
		this.mNo_ques = mNo_ques;
	}
	public String getmReal_pack() {
		return mReal_pack;
	}
	public void setmReal_pack(String mReal_pack) {
		this.mReal_pack = mReal_pack;
	}
	public String getmNumCorrect() {
		return mNumCorrect;
	}
	public void setmNumCorrect(String mNumCorrect) {
		this.mNumCorrect = mNumCorrect;
	}
	public String getmNumWrong() {
		return mNumWrong;
	}
	public void setmNumWrong(String mNumWrong) {
		this.mNumWrong = mNumWrong;
	}
	/**
	 * Reads mTotalMark, which is not the same as mTotalMarks behind getmTotalMarks.
	 */
	public String getmTotalMark() {
		return mTotalMark;
	}
	public void setmTotalMark(String mTotalMark) {
		this.mTotalMark = mTotalMark;
	}
	public String getmMarks_obtained() {
		return mMarks_obtained;
	}
	public void setmMarks_obtained(String mMarks_obtained) {
		this.mMarks_obtained = mMarks_obtained;
	}
	/**
	 * Reads mTotalTime, which is separate from the totalTime field behind getTotalTime.
	 */
	public String getmTotalTime() {
		return mTotalTime;
	}
	public void setmTotalTime(String mTotalTime) {
		this.mTotalTime = mTotalTime;
	}
	public String getmJsonAnsIds() {
		return mJsonAnsIds;
	}
	public void setmJsonAnsIds(String mJsonAnsIds) {
		this.mJsonAnsIds = mJsonAnsIds;
	}
	/**
	 * Returns the nested reward list by reference, or null if it was never set.
	 */
	public ArrayList<ArrayList<AptitudeBean>> getMrewardlist() {
		return mrewardlist;
	}
	/**
	 * Stores the given nested list as is, so the outer list and its inner lists stay shared with
	 * the caller.
	 */
	public void setMrewardlist(ArrayList<ArrayList<AptitudeBean>> mrewardlist) {
		this.mrewardlist = mrewardlist;
	}
	/**
	 * The backing field is Selected_ans_list with a capital S, while the accessor uses get plus
	 * that name. The result is the stored reference, or null if it was never set.
	 */
	public ArrayList<ArrayList<AptitudeBean>> getSelected_ans_list() {
		return Selected_ans_list;
	}
	/**
	 * The parameter starts with a lowercase s and the field with a capital S, so the assignment
	 * needs no this prefix. Both still point to the same list afterwards.
	 */
	public void setSelected_ans_list(ArrayList<ArrayList<AptitudeBean>> selected_ans_list) {
		Selected_ans_list = selected_ans_list;
	}
}
