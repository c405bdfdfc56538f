/*
 * Holds faculty-related data as a Serializable bean, with every field null until set. It nests
 * other beans: one Faculty_bean in FacultyList, a list of Faculty_bean lists in Departments, and
 * lists of SelfEntity and FlipEntity records. Departments is reachable through two accessor pairs,
 * getDepartments/setDepartments and getDeparts/setDeparts, and both pairs read and write the same
 * field.
 */
package com.valvora.Books.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Faculty_bean implements Serializable {
	/**
	 * The fixed version id lets Java serialization accept streams written by earlier builds of
	 * this class. It must stay the same, or such streams are rejected with InvalidClassException
	 * when the class changes.
	 */
	private static final long serialVersionUID = 1L;
	private String username;
	/**
	 * Despite the name, this holds a single nested Faculty_bean, not a list.
	 */
	private Faculty_bean FacultyList;
	/**
	 * Both getDepartments and getDeparts return this one field, so a value set through either
	 * setter is seen by both getters.
	 */
	private ArrayList<ArrayList<Faculty_bean>> Departments;
	private String Class_ID;
	private String Dept_ID;
	private String className;
	private String department;
	private String SendUserName;
	private String ClsName;
	private String contentChartData;
	private String perComp;
	private String catName;
	private String markChartData;
	private String first_name;
	private String Uid;
	private String email;
	private String profile_image;
	/**
	 * The self and flip lists start null. Callers must set them before iterating over them.
	 */
	private ArrayList<SelfEntity> self;
	private ArrayList<FlipEntity> flip;
	private String function_name;
	
	
	
	public String getFunction_name() {
		return function_name;
	}
	public void setFunction_name(String function_name) {
		this.function_name = function_name;
	}
	public String getUid() {
		return Uid;
	}
	public void setUid(String uid) {
		Uid = uid;
	}
	public String getFirst_name() {
		return first_name;
	}
	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getProfile_image() {
		return profile_image;
	}
	public void setProfile_image(String profile_image) {
		this.profile_image = profile_image;
	}
	public ArrayList<SelfEntity> getSelf() {
		return self;
	}
	public void setSelf(ArrayList<SelfEntity> self) {
		this.self = self;
	}
	public ArrayList<FlipEntity> getFlip() {
		return flip;
	}
	public void setFlip(ArrayList<FlipEntity> flip) {
		this.flip = flip;
	}
	
	public ArrayList<ArrayList<Faculty_bean>> getDepartments() {
		return Departments;
	}
	public void setDepartments(ArrayList<ArrayList<Faculty_bean>> departments) {
		Departments = departments;
	}
	public String getClsName() {
		return ClsName;
	}
	public void setClsName(String clsName) {
		ClsName = clsName;
	}
	public String getSendUserName() {
		return SendUserName;
	}
	public void setSendUserName(String sendUserName) {
		SendUserName = sendUserName;
	}
	public String getDept_ID() {
		return Dept_ID;
	}
	public void setDept_ID(String dept_ID) {
		Dept_ID = dept_ID;
	}
	public String getClass_ID() {
		return Class_ID;
	}
	public void setClass_ID(String class_ID) {
		Class_ID = class_ID;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	/**
	 * Alias of getDepartments. It reads the same Departments field.
	 */
	public ArrayList<ArrayList<Faculty_bean>> getDeparts() {
		return Departments;
	}
	/**
	 * Alias of setDepartments. It overwrites the same Departments field.
	 */
	public void setDeparts(ArrayList<ArrayList<Faculty_bean>> departments) {
		Departments = departments;
	}
	public Faculty_bean getFacultyList() {
		return FacultyList;
	}
	public void setFacultyList(Faculty_bean facultyList) {
		FacultyList = facultyList;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getContentChartData() {
		return contentChartData;
	}
	public void setContentChartData(String contentChartData) {
		this.contentChartData = contentChartData;
	}
	public String getPerComp() {
		return perComp;
	}
	public void setPerComp(String perComp) {
		this.perComp = perComp;
	}
	public String getCatName() {
		return catName;
	}
	public void setCatName(String catName) {
		this.catName = catName;
	}
	public String getMarkChartData() {
		return markChartData;
	}
	public void setMarkChartData(String markChartData) {
		this.markChartData = markChartData;
	}
	/**
	 * Static accessor for the serialization constant. It always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}
