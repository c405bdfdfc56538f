/*
 * Pairs an id with a mediaoverlay String, both null until their setters run; the id accessors are
 * spelled getID and setID.
 */
package com.valvora.Books.bean;

public class MediaOverlayBean {
	private String id;
	private String mediaoverlay;


	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return this.id;
	}

	public String getMediaoverlay() {
		return mediaoverlay;
	}

	public void setMediaoverlay(String mediaoverlay) {
		this.mediaoverlay = mediaoverlay;
	}
	
	
}
