/*
 * Stores one book annotation: a text highlight, a note or a media attachment, with its chapter,
 * character range, colour, page and sync id. The nested HighLightType enum names the annotation
 * kinds. The static getHighLightEnum turns a type string into one of those constants so that a
 * bean's type can be set from text.
 */
package com.valvora.Books.bean;

public class HighLightBean {
	/**
	 * The int fields default to 0 and the String fields default to null. Nothing in the class
	 * checks that startpos is at most endpos.
	 */
	private int chapter_id;
	private String selectedtext;
	private int startpos;
	private int endpos;
	private int high_id;
	private String bookid;
	private String timestamp;
	private String high_color;
	private String high_media_type;
	private String high_media_id;
	private String high_media_url;
	private String notetext;
	private String syncid;
	private String high_page_no;
	public String getHigh_page_no() {
		return high_page_no;
	}
	public void setHigh_page_no(String high_page_no) {
		this.high_page_no = high_page_no;
	}
	/**
	 * The type is null until setType is called.
	 */
	private HighLightType	type;
	
	/**
	 * Matching is exact and case-sensitive. "note" gives NOTE, but "Note", "notenight" or any
	 * unknown string falls through to REMOVE. A null typeStr throws NullPointerException, because
	 * equals is called on it.
	 */
	public static HighLightType getHighLightEnum(String typeStr){
		if(typeStr.equals("highlight")){
			return HighLightType.HIGHLIGHT;
		}else if(typeStr.equals("note")){
			return HighLightType.NOTE;
		}else if(typeStr.equals("audio")){
			return HighLightType.AUDIO;
		}else if(typeStr.equals("video")){
			return HighLightType.VIDEO;
		}else{
			return HighLightType.REMOVE;
		}
	}
	
	/**
	 * Each constant carries a lowercase text value. Passing getValue() back through
	 * getHighLightEnum round-trips only REMOVE, HIGHLIGHT, NOTE, AUDIO and VIDEO. The three night
	 * variants come back as REMOVE.
	 */
	public enum HighLightType{
		REMOVE("remove"),HIGHLIGHT("highlight"),REMOVENIGHT("removenight"),HIGHLIGHTNIGHT("highlightnight"),
		NOTENIGHT("notenight"),NOTE("note"),VIDEO("video"),AUDIO("audio");
		private String value;
		
		private HighLightType(String s){
			this.value = s;
		}

		public String getValue() {
			return value;
		}
	}
	
	public int getChapter_id() {
		return chapter_id;
	}
	public void setChapter_id(int chapter_id) {
		this.chapter_id = chapter_id;
	}
	public String getSelectedtext() {
		return selectedtext;
	}
	public void setSelectedtext(String selectedtext) {
		this.selectedtext = selectedtext;
	}
	public int getStartpos() {
		return startpos;
	}
	public void setStartpos(int startpos) {
		this.startpos = startpos;
	}
	public int getEndpos() {
		return endpos;
	}
	public void setEndpos(int endpos) {
		this.endpos = endpos;
	}
	public int getHigh_id() {
		return high_id;
	}
	public void setHigh_id(int high_id) {
		this.high_id = high_id;
	}
	public String getBookid() {
		return bookid;
	}
	public void setBookid(String bookid) {
		this.bookid = bookid;
	}
	public String getTimestamp() {
		return timestamp;
	}


	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public HighLightType getType() {
		return type;
	}
	public void setType(HighLightType type) {
		this.type = type;
	}
	public String getNotetext() {
		return notetext;
	}
	public void setNotetext(String notetext) {
		this.notetext = notetext;
	}
	public String getSyncid() {
		return syncid;
	}
	/**
	 * The parameter named id sets syncid. It does not touch high_id.
	 */
	public void setSyncid(String id){
		this.syncid = id;
	}
	/**
	 * These setters write the high_color and high_media_* fields even though their names differ
	 * from the field names. The getters below read the same fields back.
	 */
	public void setColor(String color){
		this.high_color = color;
	}
	public void setMediatype(String mediatype){
		this.high_media_type = mediatype;
	}
	public void setMediaid(String medid){
		this.high_media_id = medid;
	}
	public void setMediaurl(String mediaurl){
		this.high_media_url = mediaurl;
	}
	
	public String getColor(){
		return high_color;
	}
	public String getMediatype(){
		return high_media_type;
	}
	public String getMediaid(){
		return high_media_id;
	}
	public String getMediaurl(){
		return high_media_url;
	}
}
