/*
 * Holds a flat set of string attributes and five nested lists of CategoryBean. Each is exposed
 * through a plain getter and setter with no validation, conversion or copying. Most string fields
 * start as the empty string, but booksCount, categoryId and categoryName start as null, and the
 * five list fields stay null until a setter is called. No field is derived from another, so
 * callers must fill every field they later read.
 */
package com.valvora.Books.bean;

import java.util.ArrayList;

public class CategoryBean {
	/**
	 * These three fields have no initializer, so their getters return null rather than the empty
	 * string until set; callers that use string methods on them must check for null first.
	 */
	private String booksCount;
	private String categoryId;
	private String categoryName;
/**
 * From here on each string field starts as the empty string, so a bean built with the default
 * constructor returns empty strings rather than null for these.
 */
private	 String regNo= "";
private	 String img= "";
private	 String InstId = "";
private	 String professional_title_s = "";
private	 String name = "";
private String categoriesId= "";
private String id= "";
private String created_date= "";
private String instName= "";
private String email= "";
private String summary = "";
private String profile_url= "";
private String role= "";
private String city_s = "";
private String mobile = "";
private String color_code_s= "";
private String Settings_pro= "";
private String likeCount_s= "";
private String viewCount_s= "";
private String connectedUserId_s= "";
private String ucash= "";
private String academic_s= "";
private String experience_s= "";
private String profile_percent_s= "";
private String specialiation_s = "";


public String getColor_code_s() {
	return color_code_s;
}
public void setColor_code_s(String color_code_s) {
	this.color_code_s = color_code_s;
}
public String getSettings_pro() {
	return Settings_pro;
}
/**
 * The field is Settings_pro and the parameter is settings_pro, differing only in the case of the
 * first letter, so the unqualified name on the left is the field; renaming the parameter to match
 * would make it assign to itself.
 */
public void setSettings_pro(String settings_pro) {
	Settings_pro = settings_pro;
}
public String getLikeCount_s() {
	return likeCount_s;
}
public void setLikeCount_s(String likeCount_s) {
	this.likeCount_s = likeCount_s;
}
public String getViewCount_s() {
	return viewCount_s;
}
public void setViewCount_s(String viewCount_s) {
	this.viewCount_s = viewCount_s;
}
public String getConnectedUserId_s() {
	return connectedUserId_s;
}
public void setConnectedUserId_s(String connectedUserId_s) {
	this.connectedUserId_s = connectedUserId_s;
}
public String getUcash() {
	return ucash;
}
public void setUcash(String ucash) {
	this.ucash = ucash;
}
public String getAcademic_s() {
	return academic_s;
}
public void setAcademic_s(String academic_s) {
	this.academic_s = academic_s;
}
public String getExperience_s() {
	return experience_s;
}
public void setExperience_s(String experience_s) {
	this.experience_s = experience_s;
}
public String getProfile_percent_s() {
	return profile_percent_s;
}
public void setProfile_percent_s(String profile_percent_s) {
	this.profile_percent_s = profile_percent_s;
}
public String getSpecialiation_s() {
	return specialiation_s;
}
public void setSpecialiation_s(String specialiation_s) {
	this.specialiation_s = specialiation_s;
}
/**
 * Each list field holds a list of lists of CategoryBean, so one bean can carry grouped rows of
 * other beans; all five start as null, not empty.
 */
private ArrayList<ArrayList<CategoryBean>> invitationList;
private ArrayList<ArrayList<CategoryBean>> connectList;

private ArrayList<ArrayList<CategoryBean>> connectList1;
private ArrayList<ArrayList<CategoryBean>> connectList2;
private ArrayList<ArrayList<CategoryBean>> connectList3;
public String getCity_s() {
	return city_s;
}
public void setCity_s(String city_s) {
	this.city_s = city_s;
}
public String getMobile() {
	return mobile;
}
public void setMobile(String mobile) {
	this.mobile = mobile;
}
/**
 * Returns the stored list itself, so changes a caller makes to it or to its inner lists are seen
 * by every holder of this bean.
 */
public ArrayList<ArrayList<CategoryBean>> getInvitationList() {
	return invitationList;
}
/**
 * Keeps the reference passed in, null included; later changes the caller makes to that list show
 * through this bean.
 */
public void setInvitationList(ArrayList<ArrayList<CategoryBean>> invitationList) {
	this.invitationList = invitationList;
}
public ArrayList<ArrayList<CategoryBean>> getConnectList1() {
	return connectList1;
}
public void setConnectList1(ArrayList<ArrayList<CategoryBean>> connectList1) {
	this.connectList1 = connectList1;
}
public ArrayList<ArrayList<CategoryBean>> getConnectList2() {
	return connectList2;
}
public void setConnectList2(ArrayList<ArrayList<CategoryBean>> connectList2) {
	this.connectList2 = connectList2;
}
public ArrayList<ArrayList<CategoryBean>> getConnectList3() {
	return connectList3;
}
public void setConnectList3(ArrayList<ArrayList<CategoryBean>> connectList3) {
	this.connectList3 = connectList3;
}
/**
 * connectList, connectList1, connectList2 and connectList3 are separate fields with separate
 * accessors; writing one never changes the others.
 */
public ArrayList<ArrayList<CategoryBean>> getConnectList() {
	return connectList;
}
public void setConnectList(ArrayList<ArrayList<CategoryBean>> connectList) {
	this.connectList = connectList;
}
public String getProfessional_title_s() {
	return professional_title_s;
}
public void setProfessional_title_s(String professional_title_s) {
	this.professional_title_s = professional_title_s;
}
public String getRole() {
	return role;
}
public void setRole(String role) {
	this.role = role;
}
public String getRegNo() {
	return regNo;
}
public void setRegNo(String regNo) {
	this.regNo = regNo;
}
public String getImg() {
	return img;
}
public void setImg(String img) {
	this.img = img;
}
public String getInstId() {
	return InstId;
}
/**
 * The field is InstId with a capital letter, so instId here is the parameter and the unqualified
 * InstId on the left is the field.
 */
public void setInstId(String instId) {
	InstId = instId;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getCategoriesId() {
	return categoriesId;
}
public void setCategoriesId(String categoriesId) {
	this.categoriesId = categoriesId;
}
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getCreated_date() {
	return created_date;
}
public void setCreated_date(String created_date) {
	this.created_date = created_date;
}
public String getInstName() {
	return instName;
}
public void setInstName(String instName) {
	this.instName = instName;
}
public String getEmail() {
	return email;
}
public void setEmail(String email) {
	this.email = email;
}
public String getSummary() {
	return summary;
}
public void setSummary(String summary) {
	this.summary = summary;
}
public String getProfile_url() {
	return profile_url;
}
public void setProfile_url(String profile_url) {
	this.profile_url = profile_url;
}
public String getCategoryId() {
	return categoryId;
}
public String getCategoryName() {
	return categoryName;
}
public void setCategoryId(String categoryId) {
	this.categoryId = categoryId;
}
public void setCategoryName(String categoryName) {
	this.categoryName = categoryName;
}
/**
 * booksCount is kept as text; callers that need a number must parse it and handle null or
 * non-numeric values themselves.
 */
public String getBooksCount() {
	return booksCount;
}
public void setBooksCount(String booksCount) {
	this.booksCount = booksCount;
}
}
