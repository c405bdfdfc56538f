/*
 * Holds the app's shared state as public static fields, grouped by area: login, home and syncs,
 * institution join, classes, library and store, cart, readers and assessments. Screens read and
 * write these fields directly instead of passing values between them. Alongside them are stateless
 * helpers for connectivity, screen size, locale, brightness, stored preferences and time strings.
 * The fields last as long as the process, and nothing here resets them. The recent-books list and
 * the sync time are written through AELUtil preferences, so they outlast the process while the
 * fields do not.
 */
package com.valvora.Books.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Patterns;
import android.view.WindowManager;

import com.valvora.Books.bean.AptitudeBean;
import com.valvora.Books.bean.ContentBean;
import com.valvora.Books.bean.EtestBean;
import com.valvora.Books.bean.LibraryBean;
import com.valvora.Books.bean.MyClassFacultyBean;
import com.valvora.Books.bean.MyClassStudentsBean;
import com.valvora.Books.bean.TocBean;

import org.json.JSONArray;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

// App-wide state shared between the screens, and small helpers
public class Common {

	public static enum BookType {
		NORMAL_BOOK, FIXEDLAYOUT_HTML, FIXEDLAYOUT_SVG
	}

	// Called first by the starting screens: sets the values that depend on the device
	public static class AppStartup {
		/**
		 * Rereads the API level and the device language; lang is public and may have been changed
		 * since, so calling this puts it back to the device default.
		 */
		public static void onCreate() {
			CURRENT_API_LEVEL = Build.VERSION.SDK_INT;
			lang = Locale.getDefault().getLanguage();
		}
	}

	// App and storage
	public static String app_name = "Valvora Books";
	public static String package_name = "com.valvora.Books";
	public static String basePath = "files/";
	public static String standardPath = ".valvora_files/"; // the folder ImportQuesFragment reads the important questions from
	public static String standardNodrmPath = "standardnodrm/";
	public static String lang = Locale.getDefault().getLanguage();
	/**
	 * The same value AppStartup sets, so it is already there before AppStartup runs.
	 */
	public static int CURRENT_API_LEVEL = Build.VERSION.SDK_INT;
	public static ArrayList<String> lektzFonts = new ArrayList<String>();
	/**
	 * Built once, when the class loads, from the external storage root at that moment; the tag
	 * loads MathJax from a mathjax folder there.
	 */
	public static String MATHJAX_SCRIPT = "<script type='text/javascript' src='file://"
			+ Environment.getExternalStorageDirectory() + "/mathjax/mathjax/MathJax.js?config=TeX-AMS-MML_HTMLorMML'></script>";

	// User and login
	public static String user_id = "";
	public static String roldID = "";
	public static String reg_no = "";
	public static String store_select = "";
	public static String perfome_click = "";
	public static String education_value = "";
	public static int is_login_redirect = 0;
	public static boolean personal_login = false;
	public static boolean wrong_password = false;
	public static boolean is_direct_login = false;
	public static boolean is_login_sync_needed = false;
	public static boolean is_profile_sync_completed = false;
	public static boolean reg_sucess = false;
	public static boolean is_trial = false;
	public static boolean update_check = false;

	// Home, bottom bar and syncs
	public static boolean bottombar_check = false;
	public static boolean ishomechecked = false;
	public static boolean ismessagechecked = false;
	public static boolean isconnectionchecked = false;
	public static boolean is_connect_reload = false;
	public static boolean mess_sync = false;
	public static boolean cal_sync = false;
	public static boolean books_sync = false;
	public static boolean welcome_kit_sync = false;
	public static boolean need_book_sync = false;
	public static String share_btn_clode = "";
	public static String inst_changed = "";
	public static String inst_join_popup_check = "";
	// Connect lists (specialisation, location, institution, ..) kept from their first page
	public static ArrayList<String> back_load = new ArrayList<String>(Arrays.asList(new String[5]));

	// Institution join
	public static String join_tab = "";
	public static String join_check = "";
	public static String join_course_check = "";
	public static String join_address_value = "";
	public static String join_colg_id_value = "";
	public static String join_colg_logo; // null until an institution is chosen: Picasso then shows the placeholder
	public static String join_colg_name_value = "";
	public static String join_univ_id_value = "";
	public static String join_univ_name_value = "";
	public static String join_set_aadhar_no = "";
	public static String join_set_aadhar_no_show_hide = "";
	public static String join_set_registration_no = "";
	public static String join_set_registration_no_show_hide = "";
	public static String join_set_class_show_hide = "";
	public static String join_set_course_show_hide = "";
	public static String join_set_dept_show_hide = "";
	public static String stream_value = "";
	public static String dept_value = "";
	public static String course_value = "";
	public static String courseValue_new = "";
	public static String semester_value = "";
	public static String class_value = "";
	public static String Class_value = "";
	public static String Sub_value = "";
	public static String course_check = "";
	public static String student_course_check = "";
	public static String course_name = "";
	public static String deptId = "";
	public static String courseId = "";
	public static String classId = "";
	public static String dep_id = "";
	public static String course_id = "";
	public static String class_id = "";
	public static String spinner_clicked = "";
	public static String spinner_popup_click = "";

	// Classes
	public static boolean AddclassFacultyBackClicked = false;
	public static String fac_class_name = "";
	public static int sub_code_size = 0;
	public static ArrayList<MyClassFacultyBean> fac_classcount = new ArrayList<MyClassFacultyBean>();
	public static ArrayList<MyClassStudentsBean> stud_classcount = new ArrayList<MyClassStudentsBean>();

	// Library, downloads and store
	public static String store_bookid = "";
	public static String courseid = "";
	public static String cntId = "";
	public static boolean is_book_store = false;
	public static boolean is_book_sub = false;
	public static boolean is_book_expab = false;
	public static boolean downloading = false;
	public static boolean progressing = false;
	public static int downloadCount = 0;
	public static int DownloadComplete = 0;
	public static ArrayList<String> DownloadIdList = new ArrayList<String>();
	public static ArrayList<LibraryBean> arrayListDownloadedBooks = new ArrayList<LibraryBean>();
	public static HashMap<String, String> book_update_check = new HashMap<String, String>();
	public static boolean is_search_enabled = false;
	public static boolean is_store_cat_select = false;
	/**
	 * Starts at -1, which no list position uses.
	 */
	public static int store_cat_select_id = -1;
	public static String store_main_sel_cat_name = "";
	public static ArrayList<LibraryBean> store_cat_list = new ArrayList<LibraryBean>();

	// Cart and wallet
	public static String total_price = "0";
	public static String total_gst = "0";
	public static String total_payment = "0";
	public static String wallet_bal = "0";
	public static String wallect_check_status = "";
	public static String zero_pay = "";

	// Readers
	public static BookType bookType = BookType.NORMAL_BOOK;
	public static ArrayList<ContentBean> bookContents = new ArrayList<ContentBean>();
	public static ArrayList<TocBean> tocContents = new ArrayList<TocBean>();
	public static ArrayList<TocBean> arrFixedLayoutTOC = new ArrayList<TocBean>();
	public static ArrayList<TocBean> arrFixedLayoutTOC_arabic = new ArrayList<TocBean>();
	public static HashMap<String, String> mediaOverlayContents = new HashMap<String, String>();
	public static String strFixedLayoutContentsPath = "";
	public static String thubnailFolderPath = "";
	public static String fixedlayoutTitle = "";
	public static int heightOfHTMLFixedLayout = 0;
	public static int widthOfHTMLFixedLayout = 0;
	public static int totalPageCount = 0;
	/**
	 * The PDF reader writes the 1-based number of the page on screen here.
	 */
	public static int CurrentPageIndex = 0;
	/**
	 * Starts at -1, which no list position uses.
	 */
	public static int toc_click = -1;
	public static int video_state = 0;
	public static boolean containAudio = false;
	public static boolean containVideo = false;
	public static boolean containReadAloud = false;
	public static boolean highFlag = false;
	public static boolean forSearchHighlight = false;
	public static boolean forTOCHighlight = false;
	/**
	 * Empty arrays rather than null, so loops and length checks work before a book fills them.
	 */
	public static String[] links = new String[0];
	public static String[] ExtLinks = new String[0];
	public static String[] ImpQuestions = new String[0];
	public static String SearchText = "";
	public static int SearchPageNumber = 0;
	public static int SearchTxtXPos = 0;
	public static int SearchTxtYPos = 0;
	// Scorm content: items in rendering order
	public static ArrayList<String> arrayListItems = new ArrayList<String>();
	public static ArrayList<String> arrayListRenderingOrder = new ArrayList<String>();
	public static HashMap<String, String> hsmap = new HashMap<String, String>();
	public static HashMap<String, String> parameter = new HashMap<String, String>();

	// Assessments, aptitude and e-tests
	public static boolean assess_intent = false;
	public static boolean assess_sync_check = false;
	public static boolean asses_complete = false;
	public static boolean aptitude_complete = false;
	public static boolean aptitude_sync_check = false;
	public static boolean mFinalQuestion = false;
	public static boolean mFinalQuestionforAssess = false;
	public static String assessment_id = "";
	public static String assessment_name = "";
	public static String aptitude_id = "";
	public static String aptitude_name = "";
	public static String languageId = "";
	public static String apt_lang_type = "";
	public static String test_type = "";
	public static String extracted_file = "";
	public static String subject_id = "";
	public static String subject_name = "";
	public static String subject_position = "";
	public static String check_swipe_status = "";
	public static String etest_swipe_check = "";
	public static int Qn_count = 0;
	public static int test_taken_count = 0;
	public static int progress_percentage = 0;
	// question id -> selected answer (the e-test exam keeps a list of answers per question)
	public static HashMap sel_answer_list = new HashMap();
	public static ArrayList<AptitudeBean> mRewardlist = new ArrayList<AptitudeBean>();
	public static ArrayList<AptitudeBean> Selected_ans_list = new ArrayList<AptitudeBean>();
	public static ArrayList<String> func_questionsId = new ArrayList<String>();
	public static ArrayList<String> reviewAttendedQueNo = new ArrayList<String>();
	public static ArrayList<String> reviewNotAttendedQueNo = new ArrayList<String>();
	public static ArrayList<String> visitedQuesId = new ArrayList<String>();
	public static ArrayList<String> visitedMobQuesId = new ArrayList<String>();
	public static ArrayList<EtestBean> etest_array_list = new ArrayList<EtestBean>();
	public static ArrayList<String> etest_all_questionId = new ArrayList<String>();
	public static ArrayList<String> etest_check_grid = new ArrayList<String>();
	public static ArrayList<String> etest_json_ans = new ArrayList<String>();
	public static ArrayList<String> etest_json_ansIds = new ArrayList<String>();
	public static ArrayList<String> etest_json_quesIds = new ArrayList<String>();
	public static ArrayList<String> etest_nat_ans = new ArrayList<String>();
	public static ArrayList<String> etest_quesno_review = new ArrayList<String>();
	public static ArrayList<String> etest_quesno_notans_review = new ArrayList<String>();
	public static ArrayList<String> etest_visited_ans_ques = new ArrayList<String>();

	/**
	 * True only when an active network reports itself connected; a missing ConnectivityManager
	 * counts as offline. It says nothing about whether a server can be reached.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Gives the same answer as isOnline.
	 */
	public static boolean isConnectingToInternet(Context context) {
		return isOnline(context);
	}

	/**
	 * Masks out the size bits of screenLayout; >= holds for both large and extra-large screens, so
	 * both count as tablets.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * An instance method, unlike the others, so a caller needs a Common object. The address is
	 * trimmed before it is matched against Android's email pattern, and null gives false.
	 */
	public boolean isValidEmailId(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	public static void ShowAlertDialog(Context context, String message) {
		AELUtil.showAlert(context, message);
	}

	/**
	 * The path is opened with FileInputStream, so a missing or unreadable file throws before
	 * ReadFile is reached.
	 */
	public static String readFile(String path) throws IOException {
		return new ReadFile().getFileContent(new FileInputStream(path));
	}

	/**
	 * Only constructs Unzip with the stream and the target folder; the instance is not kept.
	 */
	public static void Unzip(InputStream in, String destination) {
		new Unzip(in, destination);
	}

	// Applies the app's language to the screen's resources
	public static void setLanguage(Context context) {
		// Locale.setDefault changes the default for the whole process, not just this context. The
		// resources then switch to lang, so strings loaded afterwards come in that language.
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = context.getResources().getConfiguration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	public static void changeBrightness(Activity activity, float value) {
		WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
		// Window brightness runs from 0 to 1, and a negative value hands control back to the
		// system setting. Only this activity's window changes.
		layout.screenBrightness = value;
		activity.getWindow().setAttributes(layout);
	}

	public static void setSyncDateTime(Context context) {
		// Stored as display text in the device locale: day, short month name, year and 12-hour
		// time with AM/PM. getSyncDateTime shows it without parsing it.
		AELUtil.setPreference(context, "sync_date_time",
				new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault()).format(new Date()));
	}

	public static String getSyncDateTime(Context context) {
		String date = AELUtil.getPreference(context, "sync_date_time", "");
		// An empty value, the default when the key was never written, means no sync has happened.
		return date.equals("") ? "Not synced yet" : "Last synced: " + date;
	}

	// Names of the books last opened, the latest first
	public static void storeRecentlyReadBook(Context context, String bookName, String bookType) {
		// Removing before inserting keeps each name only once, so reopening a listed book moves it
		// to the front. The list has no size limit.
		ArrayList<String> books = getRecentlyReadBook(context);
		books.remove(bookName);
		books.add(0, bookName);
		AELUtil.setPreference(context, "recently_read_books", new JSONArray(books).toString());
	}

	public static ArrayList<String> getRecentlyReadBook(Context context) {
		ArrayList<String> books = new ArrayList<String>();
		try {
			// Kept as a JSON array string under recently_read_books, with "[]" as the default when
			// nothing is stored. If the value fails to parse, the error is logged and the names
			// read before it are returned.
			JSONArray array = new JSONArray(AELUtil.getPreference(context, "recently_read_books", "[]"));
			for (int i = 0; i < array.length(); i++)
				books.add(array.getString(i));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return books;
	}

	// "h:m:s" -> seconds
	public static int time_conversion(String time) {
		int seconds = 0;
		// Reads base-60 parts from the left: "1:02:03" gives ((1*60)+2)*60+3 = 3723, "5:30" gives
		// 330 and "45" gives 45. A part that is not a number throws NumberFormatException.
		for (String part : time.trim().split(":"))
			seconds = seconds * 60 + Integer.parseInt(part.trim());
		return seconds;
	}

	// minutes -> "hh:mm:ss"
	public static String min_to_time(int minutes) {
		// For example, 90 minutes becomes 5400 seconds and "01:30:00".
		return sec_to_time(minutes * 60);
	}

	// seconds -> "hh:mm:ss"
	public static String sec_to_time(int seconds) {
		// Hours do not wrap at 24: 3723 gives "01:02:03" and 90000 gives "25:00:00". Locale.US
		// keeps the digits ASCII whatever the device language.
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
	}
}
