/*
 * Holds one table-of-contents entry together with its course, institution, level and plan
 * status/date. All eight values are Strings and are null until set.
 */
package com.valvora.Books.bean;

public class GraphTocBean {
	
	/**
	 * Several fields share one declaration. The level and the plan date are Strings, so any
	 * numeric or date handling must be done by the caller.
	 */
	private String TOCName,InstID,TOCID;
	private String TOCLevel,PlanStatus,PlanDate;
	private String courseID;
	private String courseName;
	
	/**
	 * Course id and course name are set independently. Nothing here checks that they match.
	 */
	public void setCourseID(String courseID){
	   this.courseID = courseID;
	}
	
	public String getCourseID(){
	   return courseID;
	}
	
	public void setCourseName(String courseName){
	   this.courseName = courseName;
	}
	
	public String getCourseName(){
	   return courseName;
	}
	
	
	
	public void setInstID(String InstID){
		this.InstID = InstID;
	}
	
	public String getInstID(){
		return InstID;
	}
	
	public void setTOCID(String TOCID){
		this.TOCID = TOCID;
	}
	public String getTOCID(){
		return TOCID;
	}
	
	public void setTOCName(String TOCName){
		this.TOCName= TOCName;
	}
	
	public String getTOCName(){
		return TOCName;
	}
	
	public void setTOCLevel(String TOCLevel){
		this.TOCLevel= TOCLevel;
	}
	
	public String getTOCLevel(){
		return TOCLevel;
	}
	
	public void setPlanStatus(String PlanStatus){
		this.PlanStatus = PlanStatus;
	}
	
	public String getPlanStatus(){
		return PlanStatus;
	}
	
	public void setPlanDate(String PlanDate){
		this.PlanDate = PlanDate;
	}
	
	public String getPlanDate(){
		return PlanDate;
	}
	
	
	
	

}
