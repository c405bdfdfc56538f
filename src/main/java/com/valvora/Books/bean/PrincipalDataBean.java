/*
 * Serves as a general-purpose node for nested data. A node can carry faculty and student lists, a
 * list of class beans, or a pair of content and mark string lists, besides name, id and toc
 * fields. Each constructor fills a different subset of fields and leaves the rest null, so which
 * getters return data depends on how the instance was built. Nesting works by storing further
 * PrincipalDataBean instances in mFacultList, mStudentList or mClassBeans.
 */
package com.valvora.Books.bean;

import java.util.ArrayList;
import java.util.List;

public class PrincipalDataBean {
	public List<PrincipalDataBean> getmFacultList() {
		return mFacultList;
	}

	public void setmFacultList(List<PrincipalDataBean> mFacultList) {
		this.mFacultList = mFacultList;
	}

	public List<PrincipalDataBean> getmStudentList() {
		return mStudentList;
	}

	public void setmStudentList(List<PrincipalDataBean> mStudentList) {
		this.mStudentList = mStudentList;
	}
	List<PrincipalDataBean> mFacultList, mStudentList;
	/**
	 * id and mId are separate fields. Some constructors set id and one sets mId, and getId and
	 * getmId each read only their own field.
	 */
	String mName,mId,mDeptName,mClassName,mSubDeptName,mContentDta,mMarkData,id,tocId,tocName,level,instId,status;
	ArrayList<String> mContentList,mMarkList;
	public String getmSubDeptName() {
		return mSubDeptName;
	}
	public void setmSubDeptName(String mSubDeptName) {
		this.mSubDeptName = mSubDeptName;
	}
	public String getTocId() {
		return tocId;
	}

	public void setTocId(String idid) {
		this.tocId = idid;
	}

	public String getTocName() {
		return tocName;
	}

	public void setTocName(String toc_name) {
		this.tocName = toc_name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getInstId() {
		return instId;
	}

	public void setInstId(String inst_id) {
		this.instId = inst_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<String> getmContentList() {
		return mContentList;
	}
	public void setmContentList(ArrayList<String> mContentList) {
		this.mContentList = mContentList;
	}
	public ArrayList<String> getmMarkList() {
		return mMarkList;
	}
	public void setmMarkList(ArrayList<String> mMarkList) {
		this.mMarkList = mMarkList;
	}
	ArrayList<PrincipalDataBean> mClassBeans;


	public ArrayList<PrincipalDataBean> getmClassBeans() {
		return mClassBeans;
	}
	public void setmClassBeans(ArrayList<PrincipalDataBean> mClassBeans) {
		this.mClassBeans = mClassBeans;
	}
	public String getmClassName() {
		return mClassName;
	}
	public void setmClassName(String mClassName) {
		this.mClassName = mClassName;
	}
	/**
	 * Sets id, mName, mContentDta and mMarkData. Overload resolution tells it apart from the
	 * five-string constructor below only by argument count.
	 */
	public PrincipalDataBean(String id,String mName, String mContentDta, String mMarkData) {

		this.id=id;
		this.mName = mName;
		this.mContentDta = mContentDta;
		this.mMarkData = mMarkData;
	}
	/**
	 * Sets mClassName, whereas the four-argument form below, which takes the same two lists, sets
	 * id and mSubDeptName instead.
	 */
	public PrincipalDataBean(String mClassName,ArrayList<String> mContentList, ArrayList<String> mMarkList) {

		this.mClassName=mClassName;
		this.mContentList = mContentList;
		this.mMarkList = mMarkList;

	}

	/**
	 * This is the only constructor that sets mId rather than id.
	 */
	public PrincipalDataBean(String mId,String mName, ArrayList<PrincipalDataBean> mClassBeans) {

		this.mId=mId;
		this.mName = mName;
		this.mClassBeans = mClassBeans;

	}

	public PrincipalDataBean(String  id,String mSubDeptName,ArrayList<String> mContentList, ArrayList<String> mMarkList) {
		this.id = id;
		this.mSubDeptName=mSubDeptName;
		this.mContentList = mContentList;
		this.mMarkList = mMarkList;
	}

	/**
	 * The first argument goes to tocId, not id, so getId returns null for beans built this way.
	 */
	public PrincipalDataBean(String id, String toc_name, String level, String inst_id, String status) {
		this.tocId = id;
		this.tocName = toc_name;
		this.level = level;
		this.instId = inst_id;
		this.status = status;
	}

	public PrincipalDataBean() {

	}
	/**
	 * A literal null as the second argument matches both this and the (String, ArrayList)
	 * constructor, so the call is ambiguous and will not compile without a cast.
	 */
	public PrincipalDataBean(String id,String mName) {
		this.id=id;
		this.mName = mName;
	}
	public PrincipalDataBean(String id,String mName, String mMarkData) {
		this.id=id;
		this.mName = mName;
		this.mMarkData = mMarkData;
	}
	public PrincipalDataBean(String mName, List<PrincipalDataBean> mFacultList, List<PrincipalDataBean> mStudentList) {
		this.mName = mName;
		this.mFacultList=mFacultList;
		this.mStudentList=mStudentList;
	}

	public PrincipalDataBean(String mName, ArrayList<PrincipalDataBean> mClassBeans) {
		this.mName = mName;
		this.mClassBeans=mClassBeans;
	}
	public String getmId() {
		return mId;
	}
	public void setmId(String mId) {
		this.mId = mId;
	}
	public String getmName() {
		return mName;
	}
	public void setmName(String mName) {
		this.mName = mName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getmDeptName() {
		return mDeptName;
	}
	public void setmDeptName(String mDeptName) {
		this.mDeptName = mDeptName;
	}
	public String getmContentDta() {
		return mContentDta;
	}
	public void setmContentDta(String mContentDta) {
		this.mContentDta = mContentDta;
	}
	public String getmMarkData() {
		return mMarkData;
	}
	public void setmMarkData(String mMarkData) {
		this.mMarkData = mMarkData;
	}

}
