/*
 * Copies a zipped SCORM package from the app assets into a new time-named directory and parses its
 * imsmanifest.xml with XmlParser. After the parse it reads Common.arrayListItems, hsmap and
 * parameter, and appends absolute file paths to Common.arrayListRenderingOrder. All work happens
 * in the constructor, and errors are printed rather than thrown.
 */
package com.valvora.Books.extractor;

import android.content.Context;

import com.valvora.Books.external.XmlParser;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Unzip;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ScormContentCreation {
	RandomNameGenerator rn; 
	Context mContext;
	String bookname;
	public ScormContentCreation(Context context,String fileFolderName,String fileName) {
		this.mContext=context;
		try {
			// The asset must be named fileName plus ".zip". If it is missing, open throws and
			// every later step is skipped.
			InputStream epub = mContext.getAssets().open(fileName+".zip");
			File zipFileName = new File(fileName+".zip");
			bookname = zipFileName.getName();
			rn = new RandomNameGenerator(mContext, bookname);
			File outputfile = new File(rn.randomfilebytime());
			// Unzipping happens only when the directory did not exist before; otherwise the files
			// already in it are parsed.
			if (!outputfile.exists()) {
				outputfile.mkdir();
				File fnewfile2 = new File(AELUtil.getStoragePathWithinApp(mContext)
						+"/.grow_files");
				fnewfile2.setReadOnly();
				new Unzip(epub, outputfile.toString());
				
			}
			FileInputStream opffile;
			try {
				// A parse failure is caught on its own, so the loop below still runs on whatever
				// Common already holds.
				opffile = new FileInputStream(outputfile.toString()+"/imsmanifest.xml");
				new XmlParser().parse(opffile);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// Items that have no entry in hsmap are skipped. For each remaining item, the path is
			// the output directory, "/", the hsmap value, and then the parameter value appended
			// with no separator if one exists. The list is only appended to here.
			for(int i = 0 ;i<Common.arrayListItems.size();i++)
			{
				if(Common.hsmap.containsKey(Common.arrayListItems.get(i)))
				{
					if(Common.parameter.containsKey(Common.arrayListItems.get(i)))
					{
						Common.arrayListRenderingOrder.add(outputfile.toString()+"/"+Common.hsmap.get(Common.arrayListItems.get(i))+Common.parameter.get(Common.arrayListItems.get(i)));
					}else{
						Common.arrayListRenderingOrder.add(outputfile.toString()+"/"+Common.hsmap.get(Common.arrayListItems.get(i))); 
					}
					
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
