package com.valvora.Books.search;

public class searchString {

	/**
	 * Script (body of a function run in the reader's WebView) that clears the
	 * previous search marks and marks every occurrence of the text, case
	 * insensitive, with a yellow background.
	 */
	public static String searchCallingFun(String search) {
		String key = search == null ? "" : search.replace("\\", "\\\\")
				.replace("'", "\\'").replace("\n", " ").replace("\r", " ");
		return removeHigh()
				+ "var key='" + key + "'.toLowerCase();"
				+ "if(key.length==0||!document.body)return;"
				+ "var walker=document.createTreeWalker(document.body,NodeFilter.SHOW_TEXT,null,false);"
				+ "var nodes=[];while(walker.nextNode()){nodes.push(walker.currentNode);}"
				+ "for(var n=0;n<nodes.length;n++){var node=nodes[n];"
				+ "var tag=node.parentNode.nodeName;if(tag=='SCRIPT'||tag=='STYLE')continue;"
				+ "var idx;while((idx=node.nodeValue.toLowerCase().indexOf(key))>=0){"
				+ "var match=node.splitText(idx);node=match.splitText(key.length);"
				+ "var span=document.createElement('span');span.className='aelsearchhigh';"
				+ "span.style.backgroundColor='yellow';span.style.color='black';"
				+ "match.parentNode.replaceChild(span,match);span.appendChild(match);}}";
	}

	/**
	 * Script that removes the marks set by {@link #searchCallingFun(String)}.
	 */
	public static String removeHigh() {
		return "var marks=document.querySelectorAll('span.aelsearchhigh');"
				+ "for(var m=0;m<marks.length;m++){var p=marks[m].parentNode;"
				+ "p.replaceChild(document.createTextNode(marks[m].textContent),marks[m]);p.normalize();}";
	}
}
