/*
 * Describes one person: identity, contact details, image and profile links, a summary, a colour
 * code and a selected flag. All fifteen values come from one constructor. regNo, instId,
 * categoriesId, created_date and instName have neither getter nor setter, so only the remaining
 * ten can be read or replaced afterwards.
 */
package com.valvora.Books.bean;

public class SearchStudentsMessageBean {
	private String setting_pro;
	private String regNo;
	private String img;
	private String instId;
	private String mobile;
	private String name;
	private String categoriesId;
	private String id;
	private String created_date;
	private String instName;
	private String email;
	/**
	 * A plain flag with no listeners: setSelected changes only this field, so any view showing it
	 * must be redrawn by its caller.
	 */
	private boolean selected;
	private String summary;
	private String profile_url;
	/**
	 * Held as text; nothing here parses it into a colour value.
	 */
	private String color_code;

	/**
	 * Takes fifteen arguments: fourteen Strings, with the boolean selected in twelfth place. A
	 * swapped pair of Strings still compiles, so the order must match exactly.
	 */
	public SearchStudentsMessageBean(String setting_pro, String regNo, String img, String instId, String mobile, String name, String categoriesId, String id, String created_date, String instName, String email, boolean selected, String summary, String profile_url, String color_code) {
		this.setting_pro = setting_pro;
		this.regNo = regNo;
		this.img = img;
		this.instId = instId;
		this.mobile = mobile;
		this.name = name;
		this.categoriesId = categoriesId;
		this.id = id;
		this.created_date = created_date;
		this.instName = instName;
		this.email = email;
		this.selected = selected;
		this.summary = summary;
		this.profile_url = profile_url;
		this.color_code = color_code;
	}

	public String getSetting_pro() {
		return setting_pro;
	}

	public void setSetting_pro(String setting_pro) {
		this.setting_pro = setting_pro;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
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

	public String getColor_code() {
		return color_code;
	}

	public void setColor_code(String color_code) {
		this.color_code = color_code;
	}
}
