/*
 * Holds one person's profile as plain strings, and reuses this same class for each entry in four
 * nested lists. A top-level instance carries header fields such as name, contacts, address and
 * summary. The items in its education, skill, project and achievement lists carry per-entry fields
 * such as institution, dates, score or project name. Every string field starts as an empty string
 * and every list as an empty ArrayList, so a getter whose field was never set yields "" or an
 * empty list rather than null. The accessors hold no logic beyond storing and returning values.
 */
package com.valvora.Books.bean;

import java.util.ArrayList;

public class NewProfileBean {
	/**
	 * These all start as "", so a view reading a field that was never set shows nothing instead of
	 * failing on null; passing null to a setter removes that guarantee for the field.
	 */
	private String	name="", headline="",	city="",prof_summary="",insti_name="", date_attended_from="",		date_attended_to="",		score="",score_type="",certification_name="", Board_Name="", Branch="", Description="", Project_name="", Course_name="", Award_name="",father_name="",
            father_occupation="",dob="",gender="",language_known="",address="",mobile_number="",second_email="",primary_email="",location="",course_type="",row_id="";
	
	/**
	 * Each list holds further instances of this class, one per entry. Every entry therefore has
	 * the full field set, and the fields an entry does not use stay "".
	 */
	private ArrayList<NewProfileBean> educ_list = new ArrayList<NewProfileBean>();
	private ArrayList<NewProfileBean> skill_list = new ArrayList<NewProfileBean>();
	private ArrayList<NewProfileBean> project_list = new ArrayList<NewProfileBean>();
	private ArrayList<NewProfileBean> achieve_list = new ArrayList<NewProfileBean>();

	public void setName(String label) {
		name = label;
	}

    public void setSecondEmail(String val) {
		second_email = val;
	}

    public void setPrimaryEmail(String val) {
		primary_email = val;
	}

    public void setDob(String val) {
		dob = val;
	}
    public void setGender(String val) {
		gender = val;
	}
	
	public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
	}
    public void setAddress(String val) {

        this.address = val;
	}
    public void setSummary(String val) {

        this.prof_summary = val;
	}
    /**
     * setlanguageknown and getlanguageknown share the single string field language_known.
     */
    public void setlanguageknown(String val) {

        this.language_known = val;
	}
	
	
	
//	Educationbean
	public void setheadline(String headline) {
		this.headline = headline;
	}
	public void setinsti_name(String insti_name) {
		this.insti_name = insti_name;
	}
	public void setdate_attended_from(String date_attended_from) {
		this.date_attended_from = date_attended_from;
	}
	public void setdate_attended_to(String date_attended_to) {
		this.date_attended_to = date_attended_to;
	}
	public void setscore(String score) {
		this.score = score;
	}
	public void setscore_type(String score_type) {
		this.score_type = score_type;
	}
	public void setcertification_name(String certification_name) {
		this.certification_name = certification_name;
	}
	public void setBoard_Name(String Board_Name) {
		this.Board_Name = Board_Name;
	}
	public void setBranch(String Branch) {
		this.Branch = Branch;
	}
	public void setDescription(String Description) {
		this.Description = Description;
	}
	public void setProject_name(String Project_name) {
		this.Project_name = Project_name;
	}
	public void setCourse_name(String Course_name) {
		this.Course_name = Course_name;
	}
	public void setAward_name(String Award_name) {
		this.Award_name = Award_name;
	}
	
	public void setfather_name(String father_name) {
		this.father_name = father_name;
	}
	public void setfather_occupation(String father_occupation) {
		this.father_occupation = father_occupation;
	}
	public void setlocation(String location) {
		this.location = location;
	}

	public void setcity(String city) {
		this.city = city;
	}


	
	/**
	 * These setters store the caller's list itself rather than a copy, so later changes the caller
	 * makes to that list show through the getters. Passing null replaces the initial empty list
	 * with null.
	 */
	public void seteduc_list(ArrayList<NewProfileBean> infVec) {
		educ_list = infVec;
	}
	public void setskill_list(ArrayList<NewProfileBean> infVec) {
		skill_list = infVec;
	}
	/**
	 * setproj_list pairs with getproj_list, and setachie_list below pairs with getachieve_list;
	 * neither accessor name matches its field name, project_list or achieve_list.
	 */
	public void setproj_list(ArrayList<NewProfileBean> infVec) {
		project_list = infVec;
	}
	public void setachie_list(ArrayList<NewProfileBean> infVec) {
		achieve_list = infVec;
	}
	
	public void setcoursetype(String course_type) {
		this.course_type = course_type;
	}
	public void setrowId(String row_id) {
		this.row_id = row_id;
	}
	

	
	public String getName() {
		return name;
	}
    public String getSecondEmail() {
		return second_email;
	}

    public String getPrimaryEmail() {
		return primary_email;
	}
    public String getDob() {
		return dob;
	}
    public String getGender() {
		return gender;
	}
	public String getMobile_number() {
		return mobile_number;
	}
    public String getAddress() {
		return address;
	}
    /**
     * Returns prof_summary, the value stored by setSummary.
     */
    public String getSummary() {
		return prof_summary;
	}
    public String getlanguageknown() {
		return language_known;
	}
    public String getcity() {
		return city;
	}
	
	public String getheadline() {
		return headline;
	}
	public String getinsti_name() {
		return insti_name;
	}
	public String getdate_attended_from() {
		return date_attended_from;
	}
	public String getdate_attended_to() {
		return date_attended_to;
	}
	public String getscore() {
		return score;
	}
	public String getscore_type() {
		return score_type;
	}
	public String getcertification_name() {
		return certification_name;
	}
	public String getBoard_Name() {
		return Board_Name;
	}
	public String getBranch() {
		return Branch;
	}
	public String getDescription() {
		return Description;
	}
	public String getProject_name() {
		return Project_name;
	}
	public String getCourse_name() {
		return Course_name;
	}
	public String getAward_name() {
		return Award_name;
	}
	
	public String getfather_name() {
		return father_name;
	}
	public String getfather_occupation() {
		return father_occupation;
	}
	public String getlocation() {
		return location;
	}
	
	/**
	 * The returned list is the stored one, so adding to it changes this bean's contents directly.
	 */
	public ArrayList<NewProfileBean> geteduc_list() {
		return educ_list;
	}
	
	public ArrayList<NewProfileBean> getskill_list() {
		return skill_list;
	}
	
	public ArrayList<NewProfileBean> getproj_list() {
		return project_list;
	}
	
	public ArrayList<NewProfileBean> getachieve_list() {
		return achieve_list;
	}
	
	public String getcoursetype() {
		return course_type;
	}

	
	public String getrowId() {
		return row_id;
	}
	
}
