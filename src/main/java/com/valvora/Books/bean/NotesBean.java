/*
 * Carries one saved note made while reading: the noted text with its chapter index and name,
 * title, page number, total page count and a date-time string. It is marked Serializable so a
 * whole note can be written out and read back as one object.
 */
package com.valvora.Books.bean;

import java.io.Serializable;

public class NotesBean  implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Only totalpage has an explicit initialiser, but the other ints still start at 0 by Java
	 * default, and the strings on the next line start as null.
	 */
	int addnote_id,chapterindex,pagenumber,totalpage=0;
	String noted_text,chaptername,titlename,dattime;
	public int getAddnote_id() {
		return addnote_id;
	}
	public void setAddnote_id(int addnote_id) {
		this.addnote_id = addnote_id;
	}
	public int getPagenumber() {
		return pagenumber;
	}
	public void setPagenumber(int pagenumber) {
		this.pagenumber = pagenumber;
	}
	public int getTotalpage() {
		return totalpage;
	}
	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}
	public int getChapterindex() {
		return chapterindex;
	}
	public void setChapterindex(int chapterindex) {
		this.chapterindex = chapterindex;
	}
	public String getChaptername() {
		return chaptername;
	}
	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}
	public String getTitlename() {
		return titlename;
	}
	public void setTitlename(String titlename) {
		this.titlename = titlename;
	}
	public String getDattime() {
		return dattime;
	}
	public void setDattime(String dattime) {
		this.dattime = dattime;
	}
	public String getNoted_text() {
		return noted_text;
	}
	public void setNoted_text(String noted_text) {
		this.noted_text = noted_text;
	}
	
	
}
