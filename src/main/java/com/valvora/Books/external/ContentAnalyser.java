/*
 * Finds the OPF and NCX paths of the book named by the "filepath" preference, reading them through
 * META-INF/container.xml. It then copies the DRM metadata that CheckEncryption reads into shared
 * preferences, or blanks those keys when the book is not protected.
 */
package com.valvora.Books.external;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvora.Books.db.DBHelper;
import com.valvora.Books.extractor.TitleFileFinder;
import com.valvora.Books.util.AELUtil;

import java.io.File;

public class ContentAnalyser {
	SharedPreferences prefs_Common;
	SharedPreferences.Editor edit_Common;
	String target1;

	String ncxPath;

	String opfPath;
	DBHelper dbh;

	public ContentAnalyser(Context context) {
		try {
			prefs_Common = AELUtil.getSharedPrefrenceInstance(context);

			// An empty or missing preference gives an empty path, so the lookup below works
			// relative to the current directory.
			String file = prefs_Common.getString("filepath", "");

			File para = new File(file);
			target1 = para.toString();

			TitleFileFinder ptl = new TitleFileFinder(para.toString(), para
					+ "/META-INF/container.xml");

			opfPath = ptl.getOPF();
			// Backslashes are turned into forward slashes so that paths written Windows-style
			// still open on Android.
			opfPath = opfPath.replace("\\", "/");

			ncxPath = ptl.getNCX();
			ncxPath = ncxPath.replace("\\", "/");

			CheckEncryption en = new CheckEncryption(opfPath);
			if (en.getStatus()) {

				edit_Common = prefs_Common.edit();
				edit_Common.putBoolean("drm", true).commit();
				edit_Common.putString("version", en.getVersion()).commit();
				edit_Common.putString("aelid", en.getAelid()).commit();
				edit_Common.putString("filetype", en.getFileType()).commit();
				edit_Common.putString("aelpass", en.getAelPass()).commit();
			} else {
				// Values are blanked rather than left in place so that data from a previously
				// opened protected book does not carry over.
				edit_Common = prefs_Common.edit();
				edit_Common.putBoolean("drm", false).commit();
				edit_Common.putString("aelid", "").commit();
				edit_Common.putString("version", "").commit();
				edit_Common.putString("filetype", "").commit();
				edit_Common.putString("aelpass", "").commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
