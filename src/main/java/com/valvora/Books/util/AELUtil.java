/*
 * Static helpers shared across the app: dismiss-on-tap dialogs, alerts and toasts, screen metrics,
 * typed SharedPreferences access, per-user storage folders on external storage, recursive file
 * deletion, Gson-serialised lists kept in preferences, and preparing book HTML for display in a
 * WebView. Most storage paths are built from the "Username" preference, so a value stored through
 * setPreference changes where later calls read and write files. getHTMLContent is the largest
 * path: it reads or decrypts a chapter file, rewrites video and audio tags into clickable images
 * that call window.interface, then injects scripts into every <head>. Preference methods use the
 * file named by Common.app_name, while the check, home and video lists use shName.
 */
package com.valvora.Books.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvora.Books.R;
import com.valvora.Books.bean.MenuBean;
import com.valvora.Books.bean.VideosPojo;
import com.valvora.Books.external.DecryptionProcess;
import com.valvora.Books.net.LektzService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AELUtil {

	/**
	 * A private static with no initializer, so it starts false; every log overload writes to Log
	 * only while it is true.
	 */
	private static boolean SHOW_LOG;
	static final String shName = "VALVORA";

	/**
	 * Dialog that shows the given view and closes when that view is tapped, by back, or by a touch
	 * outside it.
	 */
	public static class AELCustomDialog extends AlertDialog {

		public AELCustomDialog(Context context, View view) {
			super(context);
			setView(view);
			setCancelable(true);
			setCanceledOnTouchOutside(true);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AELCustomDialog.this.dismiss();
				}

			});
		}

	}

	/**
	 * Same tap-to-dismiss behaviour as AELCustomDialog, but built with the AppThemeFixedlayout
	 * style.
	 */
	public static class AELCustomDialogWithTheme extends AlertDialog {

		public AELCustomDialogWithTheme(Context context, View view) {
			super(context, R.style.AppThemeFixedlayout);
			setView(view);
			setCancelable(true);
			setCanceledOnTouchOutside(true);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AELCustomDialogWithTheme.this.dismiss();
				}

			});
		}

	}

	/**
	 * Failures such as an activity missing from the manifest are printed and swallowed, so the
	 * caller gets no signal that nothing opened.
	 */
	public static void startIntent(Context context, Class myClass) {
		try {
			context.startActivity(new Intent(context, myClass));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a real connection to LektzService.url(), so it must run off the main thread; there
	 * Android raises an exception that the catch turns into false, as it does for any connect
	 * failure.
	 */
	public static boolean isServerActive() {
		try {
			URL myUrl = new URL(com.valvora.Books.net.LektzService.url());
			myUrl.openConnection().connect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The context must be an Activity, since it is cast to reach the window manager; any other
	 * context throws ClassCastException.
	 */
	public static int getDeviceHeight(Context context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	public static int getDeviceWidth(Context context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	/**
	 * Scales by the screen's horizontal physical dpi over the 160 dpi baseline, not by the density
	 * bucket; for example 10 dp at xdpi 320 gives round(10 * 2.0) = 20 px.
	 */
	public static int dpToPx(final Context context, final int dp) {
		return Math
				.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	public static void showAlert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(context.getResources().getString(R.string.ok), null).show();
	}

	public static void showAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(context.getResources().getString(R.string.ok), null).show();
	}

	/**
	 * Every storage path here shares the base external storage +
	 * /Android/data/<package_name>/<basePath><Username>/; with no saved Username the folder sits
	 * directly under basePath, and nothing here creates the directory.
	 */
	public static String getStoragePathWithinApp(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/";
		return str_path;
	}

	/**
	 * Resolves to the same downloads folder as getStoragePathDownloads.
	 */
	public static String getStoragePathMsgAttachmntsDownloads(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/downloads/";
		return str_path;
	}

	/**
	 * Tapping Yes finishes the context as an Activity, so it must be one; No only closes the
	 * dialog.
	 */
	public static void QuitAlert(final Context context, String title, String message) {
		android.app.AlertDialog.Builder alt_bld = new android.app.AlertDialog.Builder(context);
		alt_bld.setMessage(message);
		alt_bld.setTitle(title).setPositiveButton(context.getApplicationContext().getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
					}

				}).setNegativeButton(context.getApplicationContext().getResources().getString(R.string.no), null).show();
	}

	/**
	 * Mode 0 is MODE_PRIVATE; all the typed getPreference and setPreference overloads go through
	 * this same file.
	 */
	public static SharedPreferences getSharedPrefrenceInstance(Context context) {
		SharedPreferences sh = context.getSharedPreferences(Common.app_name, 0);
		return sh;
	}

	public static String getSharedPrefrenceValue(Context context, String key, String defaultValue) {
		SharedPreferences sh = context.getSharedPreferences(Common.app_name, 0);
		String str_response = sh.getString(key, defaultValue);
		return str_response;
	}

	public static int getSharedPrefrenceValue(Context context, String key, int defaultValue) {
		SharedPreferences sh = context.getSharedPreferences(Common.app_name, 0);
		int str_response = sh.getInt(key, defaultValue);
		return str_response;
	}

	public static String getPreference(Context context, String key, String defaultValue) {
		SharedPreferences sh = context.getSharedPreferences(Common.app_name, 0);
		String str_response = sh.getString(key, defaultValue);
		return str_response;

	}

	public static int getPreference(Context context, String key, int defaultValue) {
		SharedPreferences sh = context.getSharedPreferences(Common.app_name, 0);
		return sh.getInt(key, defaultValue);
	}

	public static float getPreference(Context context, String key, float defaultValue) {
		SharedPreferences sh = context.getSharedPreferences(Common.app_name, 0);
		return sh.getFloat(key, defaultValue);
	}

	public static boolean getPreference(Context context, String key, boolean defaultValue) {
		SharedPreferences sh = context.getSharedPreferences(Common.app_name, 0);
		return sh.getBoolean(key, defaultValue);
	}

	/**
	 * commit() writes synchronously and blocks the caller until the value is on disk.
	 */
	public static void setPreference(Context context, String key, String value) {
		getSharedPrefrenceInstance(context).edit().putString(key, value).commit();
	}

	public static void setPreference(Context context, String key, int value) {
		getSharedPrefrenceInstance(context).edit().putInt(key, value).commit();
	}

	public static void setPreference(Context context, String key, float value) {
		getSharedPrefrenceInstance(context).edit().putFloat(key, value).commit();
	}

	public static void setPreference(Context context, String key, boolean value) {
		getSharedPrefrenceInstance(context).edit().putBoolean(key, value).commit();
	}

	public static String getStoragePathDownloads(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/downloads/";
		return str_path;
	}

	/**
	 * Resolves to the same downloads folder as getStoragePathDownloads.
	 */
	public static String getStoragePathNoticeBoard(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/downloads/";
		return str_path;
	}

	public static String getStoragePathAssessment(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/assessment/";
		return str_path;
	}

	public static String getStoragePathAptitude(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/aptitude/";
		return str_path;
	}

	public static String getStoragePathEtest(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/etest/";
		return str_path;
	}

	public static String getStoragePathEtestFaculty(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/etestFaculty/";
		return str_path;
	}

	/**
	 * Returns the same per-user root as getStoragePathWithinApp.
	 */
	public static String getforhightemp(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/";
		return str_path;
	}

	public static String getStoragePathConnect(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/connect/";
		return str_path;
	}

	public static String getStoragePathInvitation(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/invitation/";
		return str_path;
	}

	public static String getStoragePathRecommend(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/recommend/";
		return str_path;
	}

	public static String getStoragePathconnections(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/connections/";
		return str_path;
	}

	public static String getStoragePathLanguage(Context context) {
		String str_path;
		str_path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + Common.package_name + "/" + Common.basePath
				+ AELUtil.getSharedPrefrenceInstance(context).getString("Username", "") + "/language/";
		return str_path;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	/**
	 * purchaseId must contain a dot, since the folder name is the text before the last one;
	 * "12345.epub" targets folder "12345". The folder is first renamed to "12345" plus the current
	 * millis, so the original name is free at once; deletion runs only if that rename succeeds.
	 */
	public static void deleteBooks(Context context, String purchaseId) {
		File oldFile = new File(
				AELUtil.getStoragePathWithinApp(context) + Common.standardPath + purchaseId.substring(0, purchaseId.lastIndexOf(".")));
		File newFile = new File(
				AELUtil.getStoragePathWithinApp(context) + Common.standardPath + purchaseId.substring(0, purchaseId.lastIndexOf("."))
						+ System.currentTimeMillis());
		if (oldFile.renameTo(newFile)) {
			deleteFilesRecursive(newFile);
		}
	}

	/**
	 * Children go first because File.delete() fails on a non-empty directory.
	 */
	private static void deleteFilesRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteFilesRecursive(child);
		fileOrDirectory.delete();
	}

	/**
	 * First tries to delete the directory outright, which succeeds only when it is empty;
	 * otherwise it clears each entry and tries again. A null listing, from an I/O error, leaves
	 * the directory in place.
	 */
	public static void deleteAll(File dir) {
		if (dir.isFile())
			dir.delete();
		else if (dir.isDirectory()) {
			if (dir.delete())
				return;
			File[] files = dir.listFiles();
			if (files == null) {
				return;
			}
			for (int i = 0; i < files.length; i++) {
				deleteAll(files[i]);
			}
			dir.delete();
		}
	}

	/* CheckMain */
	public static Boolean setCheckMain(Context context, String m) {
		SharedPreferences sh = context.getSharedPreferences(shName, 0);
		SharedPreferences.Editor edit = sh.edit();
		edit.putString("CHECKMAIN", m);
		return edit.commit();
	}

	public static String getCheckMain(Context context) {
		SharedPreferences sh = context.getSharedPreferences(shName, 0);
		String str_response = sh.getString("CHECKMAIN", "");
		return str_response;
	}

	/**
	 * Serialises the whole list to JSON under "SLIST" in the separate "HELLO" preferences file,
	 * replacing any earlier list.
	 */
	public static void setFlist(Context context, ArrayList<MenuBean> mListItems) {
		SharedPreferences prefs = context.getSharedPreferences("HELLO", 0);
		SharedPreferences.Editor edit = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(mListItems);
		edit.putString("SLIST", json);
		edit.commit();
	}

	/**
	 * Returns a new empty list when nothing was saved; the parsed array is copied into an
	 * ArrayList because Arrays.asList is fixed-size and callers may add to it.
	 */
	public static ArrayList<MenuBean> getFItems(Context ctx) {
		final List<MenuBean> savedList;
		ArrayList<MenuBean> saveList = new ArrayList<MenuBean>();
		SharedPreferences appSharedPrefs = ctx.getSharedPreferences("HELLO", 0);
		if (appSharedPrefs.contains("SLIST")) {
			Gson gson = new Gson();
			String json = appSharedPrefs.getString("SLIST", null);
			MenuBean[] favoriteItems = gson.fromJson(json, MenuBean[].class);
			savedList = Arrays.asList(favoriteItems);
			saveList = new ArrayList<MenuBean>(savedList);
		}
		return saveList;
	}

	/* HomeData */
	public static void setHomeData(ArrayList<SectionDataModel> homedata, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(shName, 0);
		SharedPreferences.Editor edit = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(homedata);
		edit.putString("HOMELIST", json);
		edit.commit();
	}

	public static ArrayList<SectionDataModel> getHomeData(Context ctx) {
		final List<SectionDataModel> savedList;
		ArrayList<SectionDataModel> saveList = new ArrayList<SectionDataModel>();
		SharedPreferences appSharedPrefs = ctx.getSharedPreferences(shName, 0);
		if (appSharedPrefs.contains("HOMELIST")) {
			Gson gson = new Gson();
			String json = appSharedPrefs.getString("HOMELIST", null);
			SectionDataModel[] favoriteItems = gson.fromJson(json, SectionDataModel[].class);
			savedList = Arrays.asList(favoriteItems);
			saveList = new ArrayList<SectionDataModel>(savedList);
		}
		return saveList;
	}

	public static void setMyVideos(ArrayList<VideosPojo> mylist, Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(shName, 0);
		SharedPreferences.Editor edit = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(mylist);
		edit.putString("MYVIDEOS", json);
		edit.commit();
	}

	/**
	 * After removal getMyVideos returns an empty list, not null.
	 */
	public static void removeMyVideos(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(shName, 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove("MYVIDEOS");
		edit.commit();
	}

	public static ArrayList<VideosPojo> getMyVideos(Context ctx) {
		final List<VideosPojo> savedList;
		ArrayList<VideosPojo> saveList = new ArrayList<VideosPojo>();
		SharedPreferences appSharedPrefs = ctx.getSharedPreferences(shName, 0);
		if (appSharedPrefs.contains("MYVIDEOS")) {
			Gson gson = new Gson();
			String json = appSharedPrefs.getString("MYVIDEOS", null);
			VideosPojo[] favoriteItems = gson.fromJson(json, VideosPojo[].class);
			savedList = Arrays.asList(favoriteItems);
			saveList = new ArrayList<VideosPojo>(savedList);
		}
		return saveList;
	}

	/**
	 * The activity must have a focused view, because the window token comes from
	 * getCurrentFocus().
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * pos indexes the "tick"-tagged views in getViewsByTag's depth-first order, and only views
	 * currently attached to the list are found; the one at pos gets a visible ivSelectIcon and
	 * every other one turns invisible.
	 */
	public static void setChildCheck(ExpandableListView mListView, int groupPos, int pos) {
		ArrayList<View> achords = AELUtil.getViewsByTag(mListView, "tick");
		for (int i = 0; i < achords.size(); i++) {
			View view = achords.get(i);
			ImageView visible = (ImageView) view.findViewById(R.id.ivSelectIcon);
			if (i == pos) {
				visible.setVisibility(View.VISIBLE);
			} else {
				visible.setVisibility(View.INVISIBLE);
			}
		}
	}

	public static String encodeURL(String url) {
		URL mUrl;
		try {
			mUrl = new URL(url);
			url = url.replace(mUrl.getPath(), "");
			String encodePath = URLEncoder.encode(mUrl.getPath(), "UTF-8");
			url = url + encodePath;

			url = url.replace("%2F", "/");
			url = url.replace("+", "%20");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Depth-first: a child's tagged descendants are added before the child itself, and the tag
	 * must equal the string exactly.
	 */
	private static ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
		ArrayList<View> views = new ArrayList<View>();
		final int childCount = root.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = root.getChildAt(i);
			if (child instanceof ViewGroup) {
				views.addAll(getViewsByTag((ViewGroup) child, tag));
			}
			final Object tagObj = child.getTag();
			if (tagObj != null && tagObj.equals(tag)) {
				views.add(child);
			}
		}
		return views;
	}

	/**
	 * Returns an empty string if the asset cannot be opened or read.
	 */
	public static String getJavaScript(Context context) {
		ReadFile rd = new ReadFile();
		String Javascript = "";
		try {
			Javascript = rd.getFileContent(context.getResources().getAssets().open("HtmlPrefs.js"));

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return Javascript;
	}

	/**
	 * Network call that blocks the caller; returns null on I/O failure, and decodeStream may also
	 * return null for data that is not an image.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		Log.i("getsrc==>> ",src);
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns 0 only for portrait; landscape, undefined orientation and a null context all yield
	 * 1.
	 */
	public static int getOrientation(Context context) {
		int orientation = 0;
		if (context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = 0;
		} else {
			orientation = 1;
		}
		return orientation;
	}

	/**
	 * Only String messages are logged, prefixed with the simple class name, e.g. "com.x.Foo" gives
	 * "[Foo] msg"; other objects are ignored.
	 */
	public static void log(Class mLog, Object obj) {
		if (SHOW_LOG && obj instanceof String) {
			Log.i("AELOG", "[" + mLog.getName().substring(mLog.getName().lastIndexOf(".") + 1, mLog.getName().length()) + "] "
					+ (String) obj);
		}
	}

	public static void log(String obj) {
		if (SHOW_LOG)
			Log.i("AELOG", obj);
	}

	public static void log(Object obj) {
		if (SHOW_LOG)
			Log.i("AELOG", "" + obj);
	}

	public static void log(int num) {
		if (SHOW_LOG)
			Log.i("AELOG", "" + num);
	}

	public static void log(long num) {
		if (SHOW_LOG)
			Log.i("AELOG", "" + num);
	}

	public static void log(double num) {
		if (SHOW_LOG)
			Log.i("AELOG", "" + num);
	}

	public static void log(boolean boo) {
		if (SHOW_LOG)
			Log.i("AELOG", "" + boo);
	}

	/**
	 * On any exception the method returns whatever text held at that point: empty if reading
	 * failed, or partly rewritten content if a later step failed.
	 */
	public static String getHTMLContent(Context context, File mFile) {
		String text = new String();
		try {
			StringBuilder buf = new StringBuilder();
			String aelString = new String();
			String data = new String();
			String videoData = new String();

			// A non-empty "aelid" preference marks an encrypted file, decrypted with a key made
			// from that id plus a fixed suffix; otherwise the file is read line by line, each line
			// ending in "\n".
			if (getPreference(context, "aelid", "").length() > 0) {
				InputStream json1 = new FileInputStream(mFile);
				DecryptionProcess d = new DecryptionProcess();
				aelString = d.DecryptionProcessEpub(context, json1, getPreference(context, "aelid", "") + "AelCreaM");
				buf.append(aelString);
				json1.close();
			} else {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(mFile)));
				String str;
				while ((str = in.readLine()) != null) {
					buf.append(str + "\n");

				}
				in.close();
			}
			text = buf.toString();

			// DOTALL lets a block span lines. Example: <video poster="p.jpg"
			// controls="controls"><source src="v.ogg"/></video> becomes <img
			// onclick="window.interface.startAELVideoPlayer('v.mp4')" src="p.jpg"  />, with the
			// poster as the image, .ogg swapped for .mp4, and controls stripped.
			String regex = "(<video.*?</video>)|(<video.*? [^/]+/>)";
			Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
			Matcher matcher = pattern.matcher(buf.toString());

			while (matcher.find()) {
				videoData = matcher.group();

				// <video> replace to <img>
				Matcher ptn = Pattern.compile("(<video.*?>)").matcher(videoData.toString());
				while (ptn.find()) {
					data = ptn.group().replaceAll("<video", "<img").replaceAll("poster=", "src=").replaceAll(">", " />")
							.replaceAll("controls=\"controls\"", "");
				}

				Matcher srccontent = Pattern.compile("(<source.*?>)").matcher(videoData.toString());
				while (srccontent.find()) {

					// onclick event add to <img>
					Matcher getsrc = Pattern.compile("src=\"(.*?)\"").matcher(srccontent.group());
					while (getsrc.find()) {
						// Each source src prepends another onclick attribute to the same img, so
						// with several sources the last one found ends up first in the tag.
						data = data.replaceAll("<img",
								"<img onclick=\"window.interface.startAELVideoPlayer('" + getsrc.group().replaceAll("src=\"", "")
										.replaceAll("\"", "").replace(".ogg", ".mp4") + "')\"");
					}
				}
			}

			// only the last matched video block is replaced
			text = text.replaceAll(videoData, data);

			// Below API 19, each <audio> block whose source matches an .mp3 with type audio/mp3 or
			// audio/mpeg becomes an asset icon image whose click calls
			// window.interface.playLocalAduio with that path; other audio is left as is.
			if (Common.CURRENT_API_LEVEL < 19) {
				try {
					//addAudioTagContent
					String regPatternAudio = "(<audio.*?</audio>)|(<audio.*? [^/]+/>)";
					Pattern patternAudio = Pattern.compile(regPatternAudio, Pattern.DOTALL);
					Matcher matcherAudio = patternAudio.matcher(text);
					while (matcherAudio.find()) {
						String audioData = matcherAudio.group();
						if (audioData.contains("<source")) {
							String regStr = "<source\\s+src=\"([^\"]*\\.mp3)\"\\s+type=\"audio/(?:mp3|mpeg)\"\\s*/>";
							Matcher srccontentaudio = Pattern.compile(regStr).matcher(audioData);
							while (srccontentaudio.find()) {
								String getsrc = srccontentaudio.group(1);
								text = text.replaceAll(audioData, "<img src=\"file:///android_asset/audio92.png\" onclick=\"window.interface.playLocalAduio('" + getsrc + "')\" />");
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}

			String txt1;
			String helloBook = new String();
			// Below API 19 a fixed-scale viewport meta tag goes into the head; newer levels get a
			// plain <head>.
			if (Common.CURRENT_API_LEVEL < 19) {
				txt1 = text;
				helloBook = "<head><meta content=\"width=device-width;  initial-scale=0.1; maximum-scale=0.1; minimum-scale=0.1; user-scalable=no;\" name=\"viewport\" />";
			} else {
				txt1 = text;
				helloBook = "<head>";
			}
			if (Common.containReadAloud) {
				helloBook += "<script src=\"file:///android_asset/jquery-3.4.1.min.js\"></script> <script src=\"file:///android_asset/fixlayael.js\"></script>";
			}

			// MathJax is added only when the text shows math markers: a closing </math>, "$$" or a
			// backtick.
			if (text.contains("</math>") || text.contains("$$") || text.contains("`"))
				helloBook += Common.MATHJAX_SCRIPT;
			helloBook += "<script src='file:///android_asset/jquery-3.4.1.min.js'></script>" +"<script src='file:///android_asset/HighlightedString.js'></script>" +"<script src='file:///android_asset/android.selection.js'></script>";
			// replaceAll swaps every "<head>" occurrence, so text lacking that exact tag gets none
			// of the scripts.
			text = txt1.replaceAll("<head>", helloBook);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * The toast is cancelled after 500 ms, shorter than LENGTH_SHORT; new Handler() needs a Looper
	 * on the calling thread, so call it from the UI thread.
	 */
	public static void showToast(Context ctx, String value) {
		final Toast toast = Toast.makeText(ctx, value, Toast.LENGTH_SHORT);
		toast.show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, 500);
	}

	/**
	 * Rebuilds Common.lektzFonts on each call from file names (folders skipped) in lektz-fonts on
	 * external storage, creating that folder when absent; on an exception the list keeps only what
	 * was added before it.
	 */
	public static void userFonts() {
		try {
			Common.lektzFonts = new ArrayList<String>();

			//get root folder path from sd card
			File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "lektz-fonts");
			if (!folder.exists()) {
				folder.mkdirs();
			}

			//get the folder list
			File[] files = folder.listFiles();

			//get the filename from the list
			for (File file : files) {
				if (!file.isDirectory())
					Common.lektzFonts.add(file.getName());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when the mathjax folder does not exist yet, so once the folder is there nothing is
	 * copied again. The bundled zip is copied out and its path handed to Unzipper.
	 */
	public static void copyMathMLFromAssets(Context context) {
		try {
			File file = new File(Environment.getExternalStorageDirectory() + "/mathjax");
			if (!file.exists()) {
				file.mkdir();
				InputStream in = null;
				OutputStream out = null;
				in = context.getAssets().open("mathjax.zip");
				out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/mathjax/mathjax.zip");
				copyFile(in, out);
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
				new Unzipper(Environment.getExternalStorageDirectory().toString() + "/mathjax/mathjax.zip");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies in 1 KB chunks, writing only the bytes read each time; the caller owns both streams
	 * and must close them.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
