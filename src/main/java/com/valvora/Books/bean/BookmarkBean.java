/*
 * Records one bookmark: page and chapter numbers, total pages, a title, a timestamp string and a
 * chapter title, each exposed through plain accessors.
 */
package com.valvora.Books.bean;

import java.io.Serializable;

public class BookmarkBean implements Serializable
{

	/**
	 * A fixed serialVersionUID makes deserialization compare this value instead of one computed
	 * from the class shape, so adding a field does not by itself reject older serialized
	 * bookmarks.
	 */
	private static final long serialVersionUID = -8920498069585137144L;
	/**
	 * int fields default to 0 and String fields to null until their setters run.
	 */
	int pagenumber,chapterid,totalpage;
	String titlename,dattime,chapter_title;
	public String getChapter_title() {
		return chapter_title;
	}

	public void setChapter_title(String chapter_title) {
		this.chapter_title = chapter_title;
	}
	public BookmarkBean()
	{
		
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
	public int getChapterid() {
		return chapterid;
	}
	public void setChapterid(int i) {
		this.chapterid = i;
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
}
