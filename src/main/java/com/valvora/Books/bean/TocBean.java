/*
 * A key and value pair with an int level that starts at 0 and can be set but not read back.
 */
package com.valvora.Books.bean;

public class TocBean {
	private String key;
	private String value;
	private int level;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
