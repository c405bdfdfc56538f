package com.lanrito.androidwebviewselection;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * The object the reader's web view exposes to its selection scripts under
 * {@link #getInterfaceName()}. The page calls it on a background thread; each
 * call is handed to the listener on the UI thread, where the web view and its
 * menus may be touched.
 */
public class TextSelectionJavascriptInterface {

	private static final String INTERFACE_NAME = "TextSelection";

	private final TextSelectionJavascriptInterfaceListener mListener;
	private final Handler mHandler;

	public TextSelectionJavascriptInterface(Context context,
			TextSelectionJavascriptInterfaceListener listener) {
		mListener = listener;
		mHandler = new Handler(context.getMainLooper());
	}

	/** Name under which the page finds this object (window.TextSelection). */
	public String getInterfaceName() {
		return INTERFACE_NAME;
	}

	@JavascriptInterface
	public void jsError(final String error) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.tsjiJSError(error);
			}
		});
	}

	@JavascriptInterface
	public void startSelectionMode() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.tsjiStartSelectionMode();
			}
		});
	}

	@JavascriptInterface
	public void endSelectionMode() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.tsjiEndSelectionMode();
			}
		});
	}

	@JavascriptInterface
	public void selectionChanged(final String range, final String text,
			final String handleBounds, final String menuBounds) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.tsjiSelectionChanged(range, text, handleBounds, menuBounds);
			}
		});
	}

	@JavascriptInterface
	public void setContentWidth(final float contentWidth) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.tsjiSetContentWidth(contentWidth);
			}
		});
	}

	@JavascriptInterface
	public void setChangedText(final String changedText) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.tsjisetChangedText(changedText);
			}
		});
	}
}
