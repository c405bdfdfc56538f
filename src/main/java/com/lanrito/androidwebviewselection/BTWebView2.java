package com.lanrito.androidwebviewselection;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * One page of a fixed-layout spread (DoublePageFragment shows two side by side). Each page keeps the
 * index of the Common.arrFixedLayoutTOC entry it shows, so that its stored highlights are read by that
 * index rather than by the single "chapter_index" of the reflowable reader.
 */
public class BTWebView2 extends WebView {

	// -1 until a chapter is loaded: a blank filler page has no highlights
	private int chapterIndex = -1;

	public BTWebView2(Context context) {
		super(context);
	}

	public BTWebView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BTWebView2(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}
}
