package com.lanrito.androidwebviewselection;

/**
 * Receives what the page's selection script (assets/android.selection.js and
 * HighlightedString.js) reports through {@link TextSelectionJavascriptInterface}.
 * Calls arrive on the UI thread.
 */
public interface TextSelectionJavascriptInterfaceListener {

	/** A script error, for the log. */
	void tsjiJSError(String description);

	/** The page started a selection. */
	void tsjiStartSelectionMode();

	/** The page ended the selection. */
	void tsjiEndSelectionMode();

	/**
	 * The selection changed.
	 *
	 * @param rangeString "start:end", character offsets of the selection in the body's text
	 * @param selectedText the selected text
	 * @param startSelectionHandleBounds JSON {left, top, right, bottom} of the selection's start, in page coordinates
	 * @param contextMenuBounds JSON {left, top, right, bottom} of the whole selection, in view coordinates
	 */
	void tsjiSelectionChanged(String rangeString, String selectedText,
			String startSelectionHandleBounds, String contextMenuBounds);

	/** Width of the page's content, in CSS pixels. */
	void tsjiSetContentWidth(float contentWidth);

	/** The text between two offsets, asked for with getchangedtext(). */
	void tsjisetChangedText(String changedText);
}
