/*
 * Holds one pairing of a text path with an audio clip and its start and end times in seconds,
 * exposed through plain getters and setters.
 */
package com.valvora.media;

public class MediaOverlayNode {
	
	/**
	 * MediaOverlay never sets this, so it stays 0 unless a caller sets it.
	 */
	private int chapIndx;
	private double stint;
	private double endint;
	private String audioSrc;
	private String txtPath;

	public int getChapIndx() {
		return chapIndx;
	}
	public void setChapIndx(int chapIndx) {
		this.chapIndx = chapIndx;
	}
	public double getStint() {
		return stint;
	}
	public void setStint(double stint) {
		this.stint = stint;
	}
	public double getEndint() {
		return endint;
	}
	public void setEndint(double endint) {
		this.endint = endint;
	}
	public String getAudioSrc() {
		return audioSrc;
	}
	public void setAudioSrc(String audioSrc) {
		this.audioSrc = audioSrc;
	}
	public String getTxtPath() {
		return txtPath;
	}
	public void setTxtPath(String txtPath) {
		this.txtPath = txtPath;
	}
}
