package com.valvora.Books.search;

/**
 * One hit of a search in the book: the text around the hit (name) and where it
 * stands as "chapterIndex-pageNumber" (cityState).
 */
public class SearchResults {
	private String name = "";
	private String cityState = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCityState() {
		return cityState;
	}

	public void setCityState(String cityState) {
		this.cityState = cityState;
	}
}
