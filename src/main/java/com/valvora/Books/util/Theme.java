/*
 * Changes how a page in a WebView looks by building JavaScript source as a string and running it
 * through a javascript: URL that wraps it in an immediately invoked function. The static methods
 * set colours or font size directly on body, p, span and div elements, while the SCORM methods
 * append calls to page functions such as initDocTags and updatePreference onto a script passed in
 * by the caller. SearchFunction only returns the extended script for the caller to run.
 */
package com.valvora.Books.util;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Button;

import com.valvora.Books.R;

public class Theme {

	public static void ThemeApply(WebView webView, String color, String bgcolor){

		// II closes each quoted style value; below API level 19 it also puts " !important" inside
		// it, so color "#000" gives '#000 !important'; instead of '#000';.
		String II = "';";
		if(Common.CURRENT_API_LEVEL < 19){
			II = " !important';";
		}
		// Colour strings are placed inside single quotes as given, so they must not contain a
		// quote character.
		String style = "document.getElementsByTagName('body')[0].style.color = '"+color+II +
				"document.getElementsByTagName('body')[0].style.backgroundColor = '"+bgcolor+II +
				""+
				"for( var i=0, ps=document.getElementsByTagName('p'), len=ps.length; i < len; i++){"+
				"ps[i].style.color = '"+color+II +
				"}"+
				"for( var i=0, ps=document.getElementsByTagName('p'), len=ps.length; i < len; i++){"+
				"ps[i].style.color = '"+color+II +
				"}"+
				"for( var i=0, ps=document.getElementsByTagName('span'), len=ps.length; i < len; i++){"+
				"ps[i].style.color = '"+color+II +
				"}"+
				"for( var i=0, ps=document.getElementsByTagName('div'), len=ps.length; i < len; i++){"+
				"ps[i].style.color = '"+color+II +
				"}";
        webView.loadUrl("javascript:(function(){" +
                style +
                "})()"
                     );

    }

	/**
	 * Same colouring as ThemeApply, except the body background is set to transparent instead of a
	 * given colour.
	 */
	public static void ThemeApplyCameraMode(WebView webView, String color) {
		String II = "';";
		if (Common.CURRENT_API_LEVEL < 19) {
			II = " !important';";
		}
		String style = "document.getElementsByTagName('body')[0].style.color = '" + color + II +
				"document.getElementsByTagName('body')[0].style.backgroundColor = 'transparent" + II +
				"" +
				"for( var i=0, ps=document.getElementsByTagName('p'), len=ps.length; i < len; i++){" +
				"ps[i].style.color = '" + color + II +
				"}" +
				"for( var i=0, ps=document.getElementsByTagName('p'), len=ps.length; i < len; i++){" +
				"ps[i].style.color = '" + color + II +
				"}" +
				"for( var i=0, ps=document.getElementsByTagName('span'), len=ps.length; i < len; i++){" +
				"ps[i].style.color = '" + color + II +
				"}" +
				"for( var i=0, ps=document.getElementsByTagName('div'), len=ps.length; i < len; i++){" +
				"ps[i].style.color = '" + color + II +
				"}";
		webView.loadUrl("javascript:(function(){" +
								style +
								"})()"
		);
	}

	/**
	 * Here !important is added at every API level; e.g. size 18 sets '18px !important' on body and
	 * on each p element.
	 */
	public static void setFontSize(WebView webView, int size){

		String II = " !important";
        String style = "document.getElementsByTagName('body')[0].style.fontSize = '"+size+"px"+II +"';" +
                       "for( var i=0, ps=document.getElementsByTagName('p'), len=ps.length; i < len; i++){"+
                       "ps[i].style.fontSize = '"+size+"px"+II +"';" +
                       "}";
        webView.loadUrl("javascript:(function(){" +
                        style +
                        "})()"
        );
    }

	/**
	 * Only the bookmark button changes: theme 0 sets the bookmarked drawable, theme 1 the
	 * dkbookmark drawable, and any other value leaves it as it is.
	 */
	public void changeIcon(int theme, Button star, Button rs, Button um, Button sa, Button ca,
			Button fa, Button ns, Button bookmark) {

				switch (theme) {
				case 0:

					if("0".equals(bookmark.getTag())){
						bookmark.setBackgroundResource(R.drawable.bookmarked);
					}else{
						bookmark.setBackgroundResource(R.drawable.bookmarked);
					}
					break;

				case 1:
					if("0".equals(bookmark.getTag())){
						bookmark.setBackgroundResource(R.drawable.dkbookmark);
					}else{
						bookmark.setBackgroundResource(R.drawable.dkbookmark);
					}
					break;

				default:
					break;

				}
			}

	 public void ThemeApplyForScorm(Context context, WebView webView, String color, String bgcolor, String js)
	    {
	        // initDocTags and updatePreference must be defined by the loaded page or by the
	        // incoming js; otherwise the script throws a ReferenceError at that call and the rest
	        // does not run.
	        js += "initDocTags();";
	        js += "updatePreference('background-color','" + bgcolor + "');";
	        js += "updatePreference('color','" + color + "');";

	        String style = js;

	        webView.loadUrl("javascript:(function(){" +
	                        style +
	                        "})()"
	                         );
	    }


	    public void FontThemeApplyForScorm(Context context, WebView webView, String FontName, String js)
	    {
	        js += "initDocTags();";
	        js += "updatePreference('font-family','" + FontName + "');";

	        String style = js;

	        webView.loadUrl("javascript:(function(){" +
	                        style +
	                        "})()"
	                         );
	    }

	    /**
	     * Backslashes are doubled before quotes are escaped, since the reverse order would double
	     * the backslash just added before each quote; e.g. it's becomes it\'s. A null search
	     * string yields the JavaScript literal 'null'.
	     */
	    public String SearchFunction(Context context, WebView webView, String search_string, String js){
	        // escape the text so it stays inside the quoted JavaScript string
	        String escaped = search_string == null ? null
	                : search_string.replace("\\", "\\\\").replace("'", "\\'");
	        js +="MyApp_HighlightAllOccurencesOfString('"+escaped+"');";
	        return js;

	    }






	/**
	 * fontSize is passed to updateFontSize as a bare number, without the px unit that setFontSize
	 * adds itself.
	 */
	public void FontSizeApplyForScorm(Context context,WebView webView, int fontSize,
									  String js) {
		js += "initDocTags();";
		js += "updateFontSize(" + fontSize + ");";

		String style = js;
		webView.loadUrl("javascript:(function(){" + style + "})()");
	}

}
