/*
 * Injects JavaScript into the WebView's current page that assigns the line-height value '1.5em
 * !important' to the body and to every p, span and div element.
 */
package com.valvora.Books.util;

import android.webkit.WebView;

public class LineHeight {
    public void lineHeight1(WebView webView){
        // The script runs once, against the elements that exist when it is loaded, so call it
        // after the page has finished loading; elements added later are not touched.
        webView.loadUrl("javascript:(function(){" +
                "var d=document.getElementsByTagName('body')[0];d.style.lineHeight='1.5em !important';"+
                "for( var i=0, ps=document.getElementsByTagName('p'), len=ps.length; i < len; i++){"+
                "ps[i].style.lineHeight='1.5em !important';"+
                "}"+
                "for( var i=0, ps=document.getElementsByTagName('span'), len=ps.length; i < len; i++){"+
                "ps[i].style.lineHeight='1.5em !important';"+
                "}"+
                "for( var i=0, ps=document.getElementsByTagName('div'), len=ps.length; i < len; i++){"+
                "ps[i].style.lineHeight='1.5em !important';"+
                "}"+
                "})()");
    }
}
