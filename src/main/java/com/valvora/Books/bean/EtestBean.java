/*
 * Holds the data for one item in the e-test feature and is reused in several roles: a test entry,
 * a subject, a report summary, a question with its options and answers, and a student's submission
 * record. Every String field with an initializer starts as an empty string rather than null, so
 * reading an unset text field never yields null. The JSONArray fields, the three nested-list
 * fields and OptionId/OptionAnswer start null. The list fields hold more EtestBean instances, so
 * callers can build a tree of beans, such as tests holding questions holding options. Each getter
 * returns the stored object itself and each setter replaces the reference, so changes made to a
 * returned list show up in the bean.
 */
package com.valvora.Books.bean;

import java.util.ArrayList;

import org.json.JSONArray;

public class EtestBean {
	/**
	 * These fields have package access, so other classes in com.valvora.Books.bean can read and
	 * write them directly without going through the setters.
	 */
	String id="";
	String subjectCode="";
	String subjectName="";
	String etest_id="";
	String name="";
	String duration="";
	String no_ques="";
	String mark="";
	String path="";
	String report_id="";
	String pack_id="";
	String report_title="";
	/**
	 * The report counts and marks are kept as Strings, so arithmetic needs the caller to parse
	 * them. Integer.parseInt on the empty-string default throws NumberFormatException, so check
	 * for emptiness before parsing.
	 */
	String Total_correct="";
	String Total_wrong="";
	String Total_marks="";
	String Marks_obtained="";
	String Total_time="";
	String Time_spend="";
	String Total_question="";
	String Total_answered="";
	/**
	 * These two arrays start null, unlike the String fields, so getReport_json_ans and
	 * getReport_json_ans_id return null until their setters have been called.
	 */
	private JSONArray report_json_ans;
	private JSONArray report_json_ans_id;
	/**
	 * Nothing in this class keeps these string fields and the two JSONArray fields above in step.
	 * Each one is set on its own, so a caller that fills one kind must fill the other itself if
	 * both are read later.
	 */
	String json_ans="";
	String json_ansIds="";
	String json_crtans="";
	String json_quesIds="";
	String section_name="";
	String section_id="";
	String assesment_id="";
	String question="";
	String answers="";
	String mode="";
	String questionType="";
	String assesment_mark="";
	String negative_mark="";
	String explanation="";
	String submit_sub_id="";
	String submit_test_id="";
	String stud_id="";
	String stud_name="";
	String stud_email="";
	String stud_mobile_no="";
	String catName="";
	
	
	/**
	 * These accessors sit between field declarations. Java runs all field initializers in textual
	 * order before any constructor body, so placement here does not change the defaults.
	 */
	public String getCatName() {
		return catName;
	}
	public void setCatName(String catName) {
		this.catName = catName;
	}

	String stud_profile_image="";
	String stud_percentage="";
	String submit_test="";
	String submit_Date="";
	String test_length="";
	
	
	/**
	 * This nested list starts null, while the three lists below it start empty. Calling
	 * getmReportArrList().add(...) on a fresh bean therefore throws NullPointerException until
	 * setmReportArrList has been called.
	 */
	private ArrayList<ArrayList<EtestBean>> mReportArrList;
	
	/**
	 * These lists are created with the bean, so a caller can add to them right away through their
	 * getters. A setter can still replace a list with null, and later adds through the getter
	 * would then fail.
	 */
	private ArrayList<String> QuestionIdList = new ArrayList<String>();
	private ArrayList<EtestBean> TestDetails = new ArrayList<EtestBean>();
	private ArrayList<EtestBean> AssessmentDetails = new ArrayList<EtestBean>();
	public String getSubmit_sub_id() {
		return submit_sub_id;
	}
	public void setSubmit_sub_id(String submit_sub_id) {
		this.submit_sub_id = submit_sub_id;
	}
	public String getSubmit_test_id() {
		return submit_test_id;
	}
	public void setSubmit_test_id(String submit_test_id) {
		this.submit_test_id = submit_test_id;
	}
	public String getSubmit_test() {
		return submit_test;
	}
	public void setSubmit_test(String submit_test) {
		this.submit_test = submit_test;
	}
	public String getSubmit_Date() {
		return submit_Date;
	}
	public void setSubmit_Date(String submit_Date) {
		this.submit_Date = submit_Date;
	}
	public String getTest_length() {
		return test_length;
	}
	public void setTest_length(String test_length) {
		this.test_length = test_length;
	}
	public String getSection_name() {
		return section_name;
	}
	public void setSection_name(String section_name) {
		this.section_name = section_name;
	}
	public String getSection_id() {
		return section_id;
	}
	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}
	public String getAssesment_id() {
		return assesment_id;
	}
	public void setAssesment_id(String assesment_id) {
		this.assesment_id = assesment_id;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getAnswers() {
		return answers;
	}
	public void setAnswers(String answers) {
		this.answers = answers;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getQuestionType() {
		return questionType;
	}
	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}
	public String getAssesment_mark() {
		return assesment_mark;
	}
	public void setAssesment_mark(String assesment_mark) {
		this.assesment_mark = assesment_mark;
	}
	public String getNegative_mark() {
		return negative_mark;
	}
	public void setNegative_mark(String negative_mark) {
		this.negative_mark = negative_mark;
	}
	public String getExplanation() {
		return explanation;
	}
	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}
	/**
	 * Returns the list field declared further down. It is initialized to an empty list when the
	 * bean is built, so it is non-null on a fresh bean.
	 */
	public ArrayList<EtestBean> getOptionArrayDetails() {
		return OptionArrayDetails;
	}
	public void setOptionArrayDetails(ArrayList<EtestBean> optionArrayDetails) {
		OptionArrayDetails = optionArrayDetails;
	}
	/**
	 * Holds child EtestBean instances. Because the getter hands back this same list, adding to the
	 * result of getOptionArrayDetails changes the bean.
	 */
	private ArrayList<EtestBean> OptionArrayDetails = new ArrayList<EtestBean>();
	
	public String getReport_id() {
		return report_id;
	}
	public void setReport_id(String report_id) {
		this.report_id = report_id;
	}
	public String getPack_id() {
		return pack_id;
	}
	public void setPack_id(String pack_id) {
		this.pack_id = pack_id;
	}
	public String getReport_title() {
		return report_title;
	}
	public void setReport_title(String report_title) {
		this.report_title = report_title;
	}
	public String getTotal_correct() {
		return Total_correct;
	}
	public void setTotal_correct(String total_correct) {
		Total_correct = total_correct;
	}
	public String getTotal_wrong() {
		return Total_wrong;
	}
	public void setTotal_wrong(String total_wrong) {
		Total_wrong = total_wrong;
	}
	public String getTotal_marks() {
		return Total_marks;
	}
	public void setTotal_marks(String total_marks) {
		Total_marks = total_marks;
	}
	public String getMarks_obtained() {
		return Marks_obtained;
	}
	public void setMarks_obtained(String marks_obtained) {
		Marks_obtained = marks_obtained;
	}
	public String getTotal_time() {
		return Total_time;
	}
	public void setTotal_time(String total_time) {
		Total_time = total_time;
	}
	public String getTime_spend() {
		return Time_spend;
	}
	public void setTime_spend(String time_spend) {
		Time_spend = time_spend;
	}
	public String getTotal_question() {
		return Total_question;
	}
	public void setTotal_question(String total_question) {
		Total_question = total_question;
	}
	public String getTotal_answered() {
		return Total_answered;
	}
	public void setTotal_answered(String total_answered) {
		Total_answered = total_answered;
	}
	public String getJson_ans() {
		return json_ans;
	}
	public void setJson_ans(String json_ans) {
		this.json_ans = json_ans;
	}
	public String getJson_ansIds() {
		return json_ansIds;
	}
	public void setJson_ansIds(String json_ansIds) {
		this.json_ansIds = json_ansIds;
	}
	public String getJson_crtans() {
		return json_crtans;
	}
	public void setJson_crtans(String json_crtans) {
		this.json_crtans = json_crtans;
	}
	public String getJson_quesIds() {
		return json_quesIds;
	}
	public void setJson_quesIds(String json_quesIds) {
		this.json_quesIds = json_quesIds;
	}
	public JSONArray getReport_json_ans_id() {
		return report_json_ans_id;
	}
	public void setReport_json_ans_id(JSONArray report_json_ans_id) {
		this.report_json_ans_id = report_json_ans_id;
	}
	public JSONArray getReport_json_ans() {
		return report_json_ans;
	}
	public void setReport_json_ans(JSONArray report_json_ans) {
		this.report_json_ans = report_json_ans;
	}
	/**
	 * Returns the live list, not a copy. Any add or remove by the caller changes this bean's
	 * state, as it does for getTestDetails and getAssessmentDetails below.
	 */
	public ArrayList<String> getQuestionIdList() {
		return QuestionIdList;
	}
	public void setQuestionIdList(ArrayList<String> questionIdList) {
		QuestionIdList = questionIdList;
	}
	public ArrayList<EtestBean> getTestDetails() {
		return TestDetails;
	}
	public void setTestDetails(ArrayList<EtestBean> testDetails) {
		TestDetails = testDetails;
	}
	public ArrayList<EtestBean> getAssessmentDetails() {
		return AssessmentDetails;
	}
	public void setAssessmentDetails(ArrayList<EtestBean> assessmentDetails) {
		AssessmentDetails = assessmentDetails;
	}
	/**
	 * Returns null until setmReportArrList has been called, because the field has no initializer.
	 */
	public ArrayList<ArrayList<EtestBean>> getmReportArrList() {
		return mReportArrList;
	}
	public void setmReportArrList(ArrayList<ArrayList<EtestBean>> mReportArrList) {
		this.mReportArrList = mReportArrList;
	}
	public String getEtest_id() {
		return etest_id;
	}
	public void setEtest_id(String etest_id) {
		this.etest_id = etest_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getNo_ques() {
		return no_ques;
	}
	public void setNo_ques(String no_ques) {
		this.no_ques = no_ques;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSubjectCode() {
		return subjectCode;
	}
	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	/**
	 * Returns null until setMeTestArrlist has been called. The same holds for getmSubjArrList.
	 */
	public ArrayList<ArrayList<EtestBean>> getMeTestArrlist() {
		return meTestArrlist;
	}
	public void setMeTestArrlist(ArrayList<ArrayList<EtestBean>> meTestArrlist) {
		this.meTestArrlist = meTestArrlist;
	}
	public ArrayList<ArrayList<EtestBean>> getmSubjArrList() {
		return mSubjArrList;
	}
	public void setmSubjArrList(ArrayList<ArrayList<EtestBean>> mSubjArrList) {
		this.mSubjArrList = mSubjArrList;
	}
	/**
	 * Both nested-list fields are private and uninitialized, so they start null.
	 */
	private ArrayList<ArrayList<EtestBean>> mSubjArrList;
	private ArrayList<ArrayList<EtestBean>> meTestArrlist;
	/**
	 * OptionId and OptionAnswer are private and have no initializer, so they start null. This
	 * differs from the package-level String fields, which start empty.
	 */
	private String OptionId;
	public String getOptionId() {
		return OptionId;
	}
	public void setOptionId(String optionId) {
		OptionId = optionId;
	}
	public String getOptionAnswer() {
		return OptionAnswer;
	}
	public void setOptionAnswer(String optionAnswer) {
		OptionAnswer = optionAnswer;
	}
	private String OptionAnswer;
	/**
	 * The value list and the id list are separate objects. No method here keeps their sizes or
	 * indexes aligned, so callers that pair entries by position must add to both in the same
	 * order.
	 */
	private ArrayList<String> AnswervalueList = new ArrayList<String>();
	private ArrayList<String> AnswerIdList = new ArrayList<String>();
	public ArrayList<String> getAnswervalueList() {
		return AnswervalueList;
	}
	public void setAnswervalueList(ArrayList<String> answervalueList) {
		AnswervalueList = answervalueList;
	}
	public ArrayList<String> getAnswerIdList() {
		return AnswerIdList;
	}
	public void setAnswerIdList(ArrayList<String> answerIdList) {
		AnswerIdList = answerIdList;
	}
	/**
	 * The student fields are plain Strings with empty defaults and are set one by one.
	 */
	public String getStud_id() {
		return stud_id;
	}
	public void setStud_id(String stud_id) {
		this.stud_id = stud_id;
	}
	public String getStud_name() {
		return stud_name;
	}
	public void setStud_name(String stud_name) {
		this.stud_name = stud_name;
	}
	public String getStud_email() {
		return stud_email;
	}
	public void setStud_email(String stud_email) {
		this.stud_email = stud_email;
	}
	public String getStud_mobile_no() {
		return stud_mobile_no;
	}
	public void setStud_mobile_no(String stud_mobile_no) {
		this.stud_mobile_no = stud_mobile_no;
	}
	public String getStud_profile_image() {
		return stud_profile_image;
	}
	public void setStud_profile_image(String stud_profile_image) {
		this.stud_profile_image = stud_profile_image;
	}
	/**
	 * The percentage is stored as text, so a caller must parse it before any numeric comparison.
	 */
	public String getStud_percentage() {
		return stud_percentage;
	}
	public void setStud_percentage(String stud_percentage) {
		this.stud_percentage = stud_percentage;
	}
	

}
