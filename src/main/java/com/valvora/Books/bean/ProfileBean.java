/*
 * Holds a user's profile in one flat object: personal and family details, contact data, a selected
 * class, department and subject, and the fields of one academic, skill, experience or award
 * record. The same type is reused for those records, so a full profile carries its entries as four
 * ArrayLists of ProfileBean. Every value is a String or a list, and there is only the default
 * constructor. No method validates, converts or links values, and each field stays null until its
 * setter runs.
 */
package com.valvora.Books.bean;

import java.util.ArrayList;

public class ProfileBean {
	/**
	 * Only a first name is stored; the class has no surname field.
	 */
	private String first_name;
	/**
	 * Independent of primaryemail and secondary_email; setting one of the three never changes the
	 * others.
	 */
	private String email;
	private String permanent_address;
	/**
	 * Kept as text, so leading zeros and a plus sign are preserved and no format is checked;
	 * primarycontact and secondarycontact are separate fields.
	 */
	private String mobile_no;
	private String gender;
	/**
	 * Kept as whatever text the caller passes; nothing here parses or compares it.
	 */
	private String dob;
	/**
	 * The father_ fields are separate flat strings rather than a nested object, and each has its
	 * own accessors except father_qualification.
	 */
	private String father_name;
	private String father_profession;
	private String professional_title;
	/**
	 * Free text of any length; no trimming or limit is applied.
	 */
	private String summary;
	/**
	 * A single String, so several values must be packed into it by the caller in whatever form
	 * readers expect.
	 */
	private String language_known;
	private String city;
	private String secondary_email;
	/**
	 * Stored as plain text with no masking or validation.
	 */
	private String aadhar;
	private String relationshipStatus;
	private String religion;
	private String hobbies;
	private String father_email;
	private String father_contact;
	private String father_address;
	/**
	 * primaryemail, primarycontact, secondarycontact and contactaddress sit beside email,
	 * mobile_no and permanent_address, and no rule ties the two groups together.
	 */
	private String primaryemail;
	private String primarycontact;
	private String secondarycontact;
	private String contactaddress;
	private String specialisation;
	/**
	 * country, occupation and father_qualification have getters but no setters, so they stay null
	 * unless filled by reflection, such as a JSON mapper.
	 */
	private String country;
	private String occupation;
	private String father_qualification;
	/**
	 * The aca_, skill_, exp_ and award_ groups sit on the same class as the personal fields, so
	 * one instance can carry both; nothing separates the two uses.
	 */
	private String aca_id;
	private String aca_type;
	private String aca_university;
	private String aca_stream;
	private String aca_location;
	/**
	 * Years are text, and nothing checks that aca_from_year comes before aca_to_year, so values
	 * such as 2020 and 2018 are stored as given.
	 */
	private String aca_from_year;
	private String aca_to_year;
	/**
	 * Set independently of aca_percentage_type; changing one leaves the other untouched, and
	 * neither is parsed as a number.
	 */
	private String aca_percentage;
	private String aca_percentage_type;
	private String aca_description;
	/**
	 * The skill_ fields mirror the aca_ layout with a grade in place of a percentage, all as
	 * Strings.
	 */
	private String skill_id;
	private String skill_course_name;
	private String skill_inst_name;
	private String skill_location;
	private String skill_from_year;
	private String skill_to_year;
	private String skill_grade;
	private String skill_description;
	/**
	 * Experience dates are split into four Strings, a month and a year for each end, so a caller
	 * comparing periods must combine and parse them itself.
	 */
	private String exp_id;
	private String exp_title;
	private String exp_company;
	private String exp_location;
	private String exp_from_month;
	private String exp_from_year;
	private String exp_to_month;
	private String exp_to_year;
	/**
	 * A String rather than a boolean, so callers must compare its text; it is null when never set.
	 */
	private String exp_currently_working;
	private String exp_description;
	/**
	 * Award entries have both a grade and a percentage, and their end year is read-only.
	 */
	private String award_id;
	private String award_name;
	private String award_inst_name;
	private String award_location;
	private String award_from_year;
	/**
	 * award_grade and award_percentage are independent, so either, both or neither may be set.
	 */
	private String award_grade;
	private String award_percentage;
	private String award_description;
	/**
	 * award_to_year has a getter but no setter, unlike the other award fields, so it stays null
	 * unless filled by reflection.
	 */
	private String award_to_year;
	/**
	 * The four lists are null until set, so callers must check for null before iterating or
	 * adding.
	 */
	private ArrayList<ProfileBean> academic_list;
	private ArrayList<ProfileBean> skill_list;
	private ArrayList<ProfileBean> experience_list;
	private ArrayList<ProfileBean> award_list;
	/**
	 * The m-prefixed fields hold one class, department and subject selection as id and name pairs.
	 * They are set one at a time, with no check that they belong together.
	 */
	private String mClassId;
	private String mClassName;
	private String mDeptId;
	private String mDeptName;
	private String mSubJectId;
	private String mSubjectCode;
	private String mSubJectName;

	public String getFirst_name() {
		return first_name;
	}

	/**
	 * Like every setter here, it assigns the argument as given, including null or an empty string.
	 */
	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPermanent_address() {
		return permanent_address;
	}

	public void setPermanent_address(String permanent_address) {
		this.permanent_address = permanent_address;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getFather_name() {
		return father_name;
	}

	public void setFather_name(String father_name) {
		this.father_name = father_name;
	}

	public String getFather_profession() {
		return father_profession;
	}

	public void setFather_profession(String father_profession) {
		this.father_profession = father_profession;
	}

	public String getProfessional_title() {
		return professional_title;
	}

	public void setProfessional_title(String professional_title) {
		this.professional_title = professional_title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getLanguage_known() {
		return language_known;
	}

	public void setLanguage_known(String language_known) {
		this.language_known = language_known;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSecondary_email() {
		return secondary_email;
	}

	public void setSecondary_email(String secondary_email) {
		this.secondary_email = secondary_email;
	}

	public String getAadhar() {
		return aadhar;
	}

	public void setAadhar(String aadhar) {
		this.aadhar = aadhar;
	}

	public String getRelationshipStatus() {
		return relationshipStatus;
	}

	public void setRelationshipStatus(String relationshipStatus) {
		this.relationshipStatus = relationshipStatus;
	}

	public String getReligion() {
		return religion;
	}

	public void setReligion(String religion) {
		this.religion = religion;
	}

	public String getHobbies() {
		return hobbies;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

	public String getFather_email() {
		return father_email;
	}

	public void setFather_email(String father_email) {
		this.father_email = father_email;
	}

	public String getFather_contact() {
		return father_contact;
	}

	public void setFather_contact(String father_contact) {
		this.father_contact = father_contact;
	}

	public String getFather_address() {
		return father_address;
	}

	public void setFather_address(String father_address) {
		this.father_address = father_address;
	}

	public String getPrimaryemail() {
		return primaryemail;
	}

	public void setPrimaryemail(String primaryemail) {
		this.primaryemail = primaryemail;
	}

	public String getPrimarycontact() {
		return primarycontact;
	}

	public void setPrimarycontact(String primarycontact) {
		this.primarycontact = primarycontact;
	}

	public String getSecondarycontact() {
		return secondarycontact;
	}

	public void setSecondarycontact(String secondarycontact) {
		this.secondarycontact = secondarycontact;
	}

	public String getContactaddress() {
		return contactaddress;
	}

	public void setContactaddress(String contactaddress) {
		this.contactaddress = contactaddress;
	}

	public String getSpecialisation() {
		return specialisation;
	}

	public void setSpecialisation(String specialisation) {
		this.specialisation = specialisation;
	}

	public String getCountry() {
		return country;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getFather_qualification() {
		return father_qualification;
	}

	public String getAca_id() {
		return aca_id;
	}

	public void setAca_id(String aca_id) {
		this.aca_id = aca_id;
	}

	public String getAca_type() {
		return aca_type;
	}

	public void setAca_type(String aca_type) {
		this.aca_type = aca_type;
	}

	public String getAca_university() {
		return aca_university;
	}

	public void setAca_university(String aca_university) {
		this.aca_university = aca_university;
	}

	public String getAca_stream() {
		return aca_stream;
	}

	public void setAca_stream(String aca_stream) {
		this.aca_stream = aca_stream;
	}

	public String getAca_location() {
		return aca_location;
	}

	public void setAca_location(String aca_location) {
		this.aca_location = aca_location;
	}

	public String getAca_from_year() {
		return aca_from_year;
	}

	public void setAca_from_year(String aca_from_year) {
		this.aca_from_year = aca_from_year;
	}

	public String getAca_to_year() {
		return aca_to_year;
	}

	public void setAca_to_year(String aca_to_year) {
		this.aca_to_year = aca_to_year;
	}

	public String getAca_percentage() {
		return aca_percentage;
	}

	public void setAca_percentage(String aca_percentage) {
		this.aca_percentage = aca_percentage;
	}

	public String getAca_percentage_type() {
		return aca_percentage_type;
	}

	public void setAca_percentage_type(String aca_percentage_type) {
		this.aca_percentage_type = aca_percentage_type;
	}

	public String getAca_description() {
		return aca_description;
	}

	public void setAca_description(String aca_description) {
		this.aca_description = aca_description;
	}

	public String getSkill_id() {
		return skill_id;
	}

	public void setSkill_id(String skill_id) {
		this.skill_id = skill_id;
	}

	public String getSkill_course_name() {
		return skill_course_name;
	}

	public void setSkill_course_name(String skill_course_name) {
		this.skill_course_name = skill_course_name;
	}

	public String getSkill_inst_name() {
		return skill_inst_name;
	}

	public void setSkill_inst_name(String skill_inst_name) {
		this.skill_inst_name = skill_inst_name;
	}

	public String getSkill_location() {
		return skill_location;
	}

	public void setSkill_location(String skill_location) {
		this.skill_location = skill_location;
	}

	public String getSkill_from_year() {
		return skill_from_year;
	}

	public void setSkill_from_year(String skill_from_year) {
		this.skill_from_year = skill_from_year;
	}

	public String getSkill_to_year() {
		return skill_to_year;
	}

	public void setSkill_to_year(String skill_to_year) {
		this.skill_to_year = skill_to_year;
	}

	public String getSkill_grade() {
		return skill_grade;
	}

	public void setSkill_grade(String skill_grade) {
		this.skill_grade = skill_grade;
	}

	public String getSkill_description() {
		return skill_description;
	}

	public void setSkill_description(String skill_description) {
		this.skill_description = skill_description;
	}

	public String getExp_id() {
		return exp_id;
	}

	public void setExp_id(String exp_id) {
		this.exp_id = exp_id;
	}

	public String getExp_title() {
		return exp_title;
	}

	public void setExp_title(String exp_title) {
		this.exp_title = exp_title;
	}

	public String getExp_company() {
		return exp_company;
	}

	public void setExp_company(String exp_company) {
		this.exp_company = exp_company;
	}

	public String getExp_location() {
		return exp_location;
	}

	public void setExp_location(String exp_location) {
		this.exp_location = exp_location;
	}

	public String getExp_from_month() {
		return exp_from_month;
	}

	public void setExp_from_month(String exp_from_month) {
		this.exp_from_month = exp_from_month;
	}

	public String getExp_from_year() {
		return exp_from_year;
	}

	public void setExp_from_year(String exp_from_year) {
		this.exp_from_year = exp_from_year;
	}

	public String getExp_to_month() {
		return exp_to_month;
	}

	public void setExp_to_month(String exp_to_month) {
		this.exp_to_month = exp_to_month;
	}

	public String getExp_to_year() {
		return exp_to_year;
	}

	public void setExp_to_year(String exp_to_year) {
		this.exp_to_year = exp_to_year;
	}

	public String getExp_currently_working() {
		return exp_currently_working;
	}

	public void setExp_currently_working(String exp_currently_working) {
		this.exp_currently_working = exp_currently_working;
	}

	public String getExp_description() {
		return exp_description;
	}

	public void setExp_description(String exp_description) {
		this.exp_description = exp_description;
	}

	public String getAward_id() {
		return award_id;
	}

	public void setAward_id(String award_id) {
		this.award_id = award_id;
	}

	public String getAward_name() {
		return award_name;
	}

	public void setAward_name(String award_name) {
		this.award_name = award_name;
	}

	public String getAward_inst_name() {
		return award_inst_name;
	}

	public void setAward_inst_name(String award_inst_name) {
		this.award_inst_name = award_inst_name;
	}

	public String getAward_location() {
		return award_location;
	}

	public void setAward_location(String award_location) {
		this.award_location = award_location;
	}

	public String getAward_from_year() {
		return award_from_year;
	}

	public void setAward_from_year(String award_from_year) {
		this.award_from_year = award_from_year;
	}

	public String getAward_grade() {
		return award_grade;
	}

	public void setAward_grade(String award_grade) {
		this.award_grade = award_grade;
	}

	public String getAward_percentage() {
		return award_percentage;
	}

	public void setAward_percentage(String award_percentage) {
		this.award_percentage = award_percentage;
	}

	public String getAward_description() {
		return award_description;
	}

	public void setAward_description(String award_description) {
		this.award_description = award_description;
	}

	public String getAward_to_year() {
		return award_to_year;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing elements through the
	 * result changes this bean's list.
	 */
	public ArrayList<ProfileBean> getAcademic_list() {
		return academic_list;
	}

	/**
	 * Stores the caller's list by reference, so later changes the caller makes to it show up here;
	 * passing null clears the list.
	 */
	public void setAcademic_list(ArrayList<ProfileBean> academic_list) {
		this.academic_list = academic_list;
	}

	/**
	 * Shares its list the same way as academic_list: the returned list is the bean's own.
	 */
	public ArrayList<ProfileBean> getSkill_list() {
		return skill_list;
	}

	public void setSkill_list(ArrayList<ProfileBean> skill_list) {
		this.skill_list = skill_list;
	}

	/**
	 * Returns the live experience list, or null if setExperience_list has not run.
	 */
	public ArrayList<ProfileBean> getExperience_list() {
		return experience_list;
	}

	public void setExperience_list(ArrayList<ProfileBean> experience_list) {
		this.experience_list = experience_list;
	}

	/**
	 * Returns the live award list, or null before setAward_list.
	 */
	public ArrayList<ProfileBean> getAward_list() {
		return award_list;
	}

	public void setAward_list(ArrayList<ProfileBean> award_list) {
		this.award_list = award_list;
	}

	/**
	 * Accessor names keep the field's lowercase m, giving getmClassId rather than getMClassId.
	 */
	public String getmClassId() {
		return mClassId;
	}

	public void setmClassId(String mClassId) {
		this.mClassId = mClassId;
	}

	public String getmClassName() {
		return mClassName;
	}

	public void setmClassName(String mClassName) {
		this.mClassName = mClassName;
	}

	public String getmDeptId() {
		return mDeptId;
	}

	public void setmDeptId(String mDeptId) {
		this.mDeptId = mDeptId;
	}

	public String getmDeptName() {
		return mDeptName;
	}

	public void setmDeptName(String mDeptName) {
		this.mDeptName = mDeptName;
	}

	/**
	 * The capital J of mSubJectId is kept in both accessor names.
	 */
	public String getmSubJectId() {
		return mSubJectId;
	}

	public void setmSubJectId(String mSubJectId) {
		this.mSubJectId = mSubJectId;
	}

	public String getmSubjectCode() {
		return mSubjectCode;
	}

	public void setmSubjectCode(String mSubjectCode) {
		this.mSubjectCode = mSubjectCode;
	}

	/**
	 * Stores the subject name paired with mSubJectId; no other field changes with it.
	 */
	public void setmSubJectName(String mSubJectName) {
		this.mSubJectName = mSubJectName;
	}
}
