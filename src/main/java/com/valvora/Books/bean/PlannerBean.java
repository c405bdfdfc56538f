/*
 * Represents a planner entry in two shapes. The five-argument constructor bundles lists of toc
 * names and ids with a date, status and PlannedID. The no-argument form is filled through setters
 * for a single tocId, tocName, level and instId. Both shapes carry a selected flag.
 */
package com.valvora.Books.bean;

import java.util.ArrayList;

public class PlannerBean {

	String tocId,tocName,level,instId,status,date,PlannedID;
	/**
	 * Every instance starts unselected, whichever constructor is used.
	 */
	boolean selected=false;

	ArrayList<String> toc_name,toc_id;

	/**
	 * Stores both lists by reference and leaves tocId, tocName, level and instId null. The lists
	 * come first and PlannedID comes last in the parameter order.
	 */
	public PlannerBean(ArrayList<String> toc_name, ArrayList<String> toc_id,String date, String status,  String PlannedID) {
		this.toc_name = toc_name;
		this.date = date;
		this.status = status;
		this.toc_id = toc_id;
		this.PlannedID = PlannedID;
	}

	public PlannerBean() {
	}

	public void setPlannedID(String plannedID) {
		PlannedID = plannedID;
	}

	public String getPlannedID() {
		return PlannedID;
	}

	public ArrayList<String> getToc_id() {
		return toc_id;
	}

	public void setToc_id(ArrayList<String> toc_id) {
		this.toc_id = toc_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<String> getToc_name() {
		return toc_name;
	}

	public void setToc_name(ArrayList<String> toc_name) {
		this.toc_name = toc_name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTocId() {
		return tocId;
	}

	public void setTocId(String tocId) {
		this.tocId = tocId;
	}

	public String getTocName() {
		return tocName;
	}

	public void setTocName(String tocName) {
		this.tocName = tocName;
	}

	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
