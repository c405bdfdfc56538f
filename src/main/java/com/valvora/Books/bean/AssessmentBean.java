/*
 * Holds one assessment record as plain strings: its identity, schedule, question count, duration
 * and marks, plus a user's result figures such as correct, wrong, answered and percentage, and
 * attended and not-attended counts. Every value passes through a get_/set_ pair with no parsing or
 * checks, so numbers and dates keep whatever text format the caller supplies. Fields start as
 * empty strings, so an unset field reads back as "" rather than null.
 */
package com.valvora.Books.bean;

public class AssessmentBean {

	/**
	 * Fields have package access, so other classes in this package can read or write them directly
	 * without going through the setters.
	 */
	String Test_status="";
	String Total_correct="";
	String Total_wrong="";
	String Total_spend="";
	String Total_time="";
	String Total_marks="";
	String Marks_obtain="";
	String Total_question="";
	String Total_answered="";
	String Toc_list = "";
	String User_id = "";
	String Assessment_id="";
	/**
	 * Class_id and Course_id share one declaration and both start empty; their accessors differ in
	 * case, get_class_id versus get_Course_id.
	 */
	String Class_id="",Course_id="";
	String Assessment_name="";
	String Assessment_duration="";
	String Assessment_no_of_question="";
	String Assessment_start_date="";
	String Assessment_end_date="";
	String Assessment_path="";
	String Upload_status = "";
	String assess_type = "";
	/**
	 * as_assign_type is reached through get_assess_assign_type and set_assess_assign_type, not
	 * through accessors named after the field.
	 */
	String as_assign_type="";
	/**
	 * AttCount and NotAttCount are read and written through get_/set_AttendedCount and
	 * get_/set_NotAttendedCount, whose names differ from the fields.
	 */
	String AttCount = "";
	String NotAttCount = "";
	/**
	 * The percentage is stored as text; nothing here derives it from Marks_obtain and Total_marks,
	 * so it holds only what a caller sets.
	 */
	String OverallMarksPercentage = "";

	/**
	 * The no-argument form leaves every field as an empty string; values are filled in afterwards
	 * through the setters.
	 */
	public AssessmentBean()
	{

	}
	
	/**
	 * Arguments arrive as id, name, start date, end date, question count, total marks, duration;
	 * the assignments below run in a different order, but each argument lands in its matching
	 * field and all remaining fields keep their empty defaults.
	 */
	public AssessmentBean(String Assessment_id,
			String Assessment_name,
			String Assessment_start_date,
			String Assessment_end_date,
			String Assessment_no_of_question,
			String Total_marks,
			String Assessment_duration)
	{
		this.Assessment_id=Assessment_id;
		this.Assessment_name=Assessment_name;
		this.Assessment_start_date=Assessment_start_date;
		this.Assessment_no_of_question=Assessment_no_of_question;
		this.Assessment_end_date=Assessment_end_date;
		// Total_marks is the one result-side field this constructor fills; set_Total_marks later
		// overwrites the same field.
		this.Total_marks=Total_marks;
		this.Assessment_duration=Assessment_duration;
	}

	/**
	 * Setters store the reference as given, so passing null replaces the empty-string default and
	 * the matching getter then returns null.
	 */
	public String get_Test_status() {
		return Test_status;
	}

	public void set_Test_status(String test_status) {
		Test_status = test_status;
	}

	public String get_Total_correct() {
		return Total_correct;
	}

	public void set_Total_correct(String total_correct) {
		Total_correct = total_correct;
	}

	public String get_Total_wrong() {
		return Total_wrong;
	}

	public void set_Total_wrong(String total_wrong) {
		Total_wrong = total_wrong;
	}

	public String get_Total_spend() {
		return Total_spend;
	}

	public void set_Total_spend(String total_spend) {
		Total_spend = total_spend;
	}

	public String get_Total_time() {
		return Total_time;
	}

	public void set_Total_time(String total_time) {
		Total_time = total_time;
	}

	public String get_Total_marks() {
		return Total_marks;
	}

	public void set_Total_marks(String total_marks) {
		Total_marks = total_marks;
	}

	public String get_Marks_obtain() {
		return Marks_obtain;
	}

	public void set_Marks_obtain(String marks_obtain) {
		Marks_obtain = marks_obtain;
	}

	public String get_Total_question() {
		return Total_question;
	}

	public void set_Total_question(String total_question) {
		Total_question = total_question;
	}

	public String get_Total_answered() {
		return Total_answered;
	}
	public void set_Toc_list(String toc_list) {
		Toc_list = toc_list;
	}
	public String get_Toc_list() {
		return Toc_list;
	}

	public void set_Total_answered(String total_answered) {
		Total_answered = total_answered;
	}
	
	public String get_User_id() {
		return User_id;
	}
	
	/**
	 * The parameter is named refid, but it is stored as User_id, the value get_User_id returns.
	 */
	public void set_User_id(String refid) {
		User_id = refid;
	}
	
	public String get_Assessment_id() {
		return Assessment_id;
	}

	public void set_Assessment_id(String assessment_id) {
		Assessment_id = assessment_id;
	}

	public String get_Assessment_name() {
		return Assessment_name;
	}

	public void set_Assessment_name(String assessment_name) {
		Assessment_name = assessment_name;
	}

	public String get_Assessment_duration() {
		return Assessment_duration;
	}

	public void set_Assessment_duration(String assessment_duration) {
		Assessment_duration = assessment_duration;
	}

	public String get_Assessment_no_of_question() {
		return Assessment_no_of_question;
	}

	public void set_Assessment_no_of_question(String assessment_no_of_question) {
		Assessment_no_of_question = assessment_no_of_question;
	}

	public String get_Assessment_start_date() {
		return Assessment_start_date;
	}

	public void set_Assessment_start_date(String assessment_start_date) {
		Assessment_start_date = assessment_start_date;
	}

	public String get_Assessment_end_date() {
		return Assessment_end_date;
	}

	public void set_Assessment_end_date(String assessment_end_date) {
		Assessment_end_date = assessment_end_date;
	}
	
	public String get_Assessment_path() {
		return Assessment_path;
	}

	public void set_Assessment_path(String assessment_path) {
		Assessment_path = assessment_path;
	}
	
	
	public String get_Course_id() {
		return Course_id;
	}

	public void set_Course_id(String course_id) {
		Course_id = course_id;
	}
	
	public void set_Upload_status(String upload_status) {
		Upload_status = upload_status;
	}
	
	public String get_Upload_status() {
		return Upload_status;
	}
	public String get_OverallMarksPercentage() {
		return OverallMarksPercentage;
	}

	public void set_OverallMarksPercentage(String OverallMarksPercentage) {
		this.OverallMarksPercentage = OverallMarksPercentage;
	}
	public String get_NotAttendedCount() {
		return NotAttCount;
	}

	public void set_NotAttendedCount(String NotAttCount) {
		this.NotAttCount = NotAttCount;
	}
	
	public String get_AttendedCount() {
		return AttCount;
	}

	public void set_AttendedCount(String AttCount) {
		this.AttCount = AttCount;
	}
	
	public String get_assess_type() {
		return assess_type;
	}

	public void set_assess_type(String assess_type) {
		this.assess_type = assess_type;
	}
	
	public void set_assess_assign_type(String as_assign_type) {
		this.as_assign_type = as_assign_type;
	}
	
	public String get_assess_assign_type() {
		return as_assign_type;
	}
	
	public void set_class_id(String Class_id) {
		this.Class_id = Class_id;
	}
	
	public String get_class_id() {
		return Class_id;
	}
   
}
