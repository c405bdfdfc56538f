/*
 * Builds and evolves the app's local SQLite schema through Android's SQLiteOpenHelper. The
 * framework calls onCreate once, when no database file exists yet, and it runs a long series of
 * CREATE TABLE statements for books, reading positions, classes, assessments, profiles, messages
 * and store content. The framework calls onUpgrade when the version passed to the constructor is
 * higher than the one stored on the device. onUpgrade never reads either version number and
 * replays all its steps on each upgrade. It depends on CREATE TABLE IF NOT EXISTS and on
 * swallowing the error SQLite raises for a column that is already present, so a replay leaves an
 * existing schema as it was.
 */
package com.valvora.Books.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Callers reach the database through the inherited getWritableDatabase or getReadableDatabase,
 * which open the file and run onCreate or onUpgrade before returning.
 */
public class DBHelper extends SQLiteOpenHelper
{
	@SuppressWarnings("unused")
	Context con=null;



	/**
	 * The version argument decides whether onUpgrade runs: a device holding a lower stored version
	 * is upgraded on the next open. Under SQLiteOpenHelper's rules a null name gives an in-memory
	 * database that is discarded on close.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
					int version)
	{
		// The superclass only records these arguments; the file is not opened, and no table is
		// created, until the first get...Database call.
		super(context, name, factory, version);
		con=context;
	}

	/**
	 * The framework runs this inside a transaction, so an uncaught exception from any statement
	 * rolls back every table created so far and the open fails. Because it runs only for a
	 * brand-new file, a table added here must also be created in onUpgrade to reach installs that
	 * already exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		/*myclassfaculty */
		db.execSQL("CREATE TABLE IF NOT EXISTS myclassfaculty(" +
				"user_id TEXT, " +
				"classId TEXT, " +
				"className TEXT, " +
				"subjectId TEXT, " +
				"stream TEXT, " +
				"sem TEXT, " +
				"subject_code TEXT, " +
				"subject_name TEXT, " +
				"student_count TEXT, " +
				"message_count TEXT, " +
				"book_count TEXT, " +"deptName TEXT)");	


		/*student class student */
		db.execSQL("CREATE TABLE IF NOT EXISTS students(" +
				"user_id TEXT, " +
				"name TEXT, " +
				"email TEXT, " +
				"id TEXT, " +
				"mobile TEXT, " +
				"classid TEXT)");

		/*etestsubmittest table*/
		db.execSQL("CREATE TABLE IF NOT EXISTS etestsubmittest(user_id TEXT, subject_id TEXT, test_id TEXT, submit_test TEXT, submit_date TEXT)");

		/*student class faculty */
		db.execSQL("CREATE TABLE IF NOT EXISTS students(" +
				"user_id TEXT, " +
				"name TEXT, " +
				"email TEXT, " +
				"id TEXT, " +
				"mobile TEXT)");

		// chapter_id and page_number are INTEGER, so they sort numerically. The table has no key,
		// so saving the same page twice stores two rows, and callers must check for an existing
		// row first.
		db.execSQL("CREATE TABLE IF NOT EXISTS bookmark(" +
				"book_id TEXT, " +
				"chapter_id INTEGER, " +
				"page_number INTEGER, " +
				"book_title TEXT, " +
				"date_time TEXT, " +
				"total_page INTEGER, " +"chapter_title TEXT)");

		// addnote_id is a plain INTEGER, not a primary key, so SQLite assigns no value; it stays
		// NULL unless the caller supplies one.
		db.execSQL("CREATE TABLE IF NOT EXISTS addnote(" +
				"addnote_id INTEGER, " +
				"book_id TEXT, " +
				"chapter_id INTEGER, " +
				"page_number INTEGER, " +
				"book_title TEXT, " +
				"date_time TEXT, " +
				"total_page INTEGER, " +
				"add_note TEXT, "+"chapter_title TEXT)");

			// Each institution level is stored as a name column paired with an id column:
			// university, college, department, semester and class.
			db.execSQL("CREATE TABLE IF NOT EXISTS inst_join("+
    				"user_id TEXT, " +
    				"univ_name TEXT, " +
    				"univ_id TEXT, " +
    				"college TEXT, "+
    				"college_id TEXT, " +
    				"department TEXT," +"department_id TEXT," +
    				"semester TEXT,"+"semester_id TEXT,"+
    				"class TEXT,"+"class_id TEXT,"+
    				"reg_no TEXT)");

			// onUpgrade first creates this table without attachmentType and then adds that column
			// separately, so fresh and upgraded installs end with the same columns.
			db.execSQL("CREATE TABLE IF NOT EXISTS downloads(" +
					"user_id TEXT, " +
					"id TEXT, "+
					"title TEXT, " +
					"date TEXT, " +
					"path TEXT, "	+
					"fileName TEXT, " +
					"fileType TEXT, " +
					"false TEXT, " +
					"attachmentType TEXT)");

			// Has no key or uniqueness rule, so callers decide how to replace or de-duplicate
			// contacts for a user_id.
			db.execSQL("CREATE TABLE IF NOT EXISTS emergency_contacts("+
				"user_id TEXT, "+
				"id TEXT, "+
				"title TEXT, "+
				"contact TEXT, "+
				"created TEXT)");

		    // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so row ids grow and are not reused after
		    // deletes. The column list is the union of the ALTERs in onUpgrade, so a new profile
		    // column must be added both here and as an ALTER there; otherwise fresh and upgraded
		    // installs have different columns.
		    db.execSQL("CREATE TABLE IF NOT EXISTS profile(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
				"email TEXT, " +
				"username TEXT, " +
				"firstname TEXT,"+
				"lastname TEXT, "+
				"mobilenumber TEXT, "+
				"dob TEXT, "+
				"gender TEXT, "+
				"permanentaddress TEXT," +
				"fathername TEXT," +
				"fatherprofession TEXT," +
				"user_id TEXT," +
				"dept TEXT," +
				"profile_image TEXT"+"," +
				"status TEXT" +","+"profile_heading TEXT"+","+"summary TEXT"+","+"language_known TEXT"+
				","+"user_city TEXT"+","+"second_email TEXT"+","+"aadhar_number TEXT"+","+"relationship_status TEXT"+
				","+"religion TEXT"+","+"hobbies TEXT"+
				","+"fatheremail TEXT"+","+"fathercontact TEXT"+","+"fatheraddress TEXT"+
				","+"primary_email TEXT"+","+"secondary_email TEXT"+","+"primary_mobile TEXT"+","+"secondary_mobile TEXT"+","+"communication_address TEXT"+","+"specialisation TEXT"+
				","+"academic_list TEXT"+","+"skill_list TEXT"+","+"experience_list TEXT"+","+"award_list TEXT"+
				","+"educ_list TEXT"+","+"proj_list TEXT"+","+"achi_list TEXT"+
				" )"
			);

		// subject_code, book_differ, expiry_date, important_quest and cat_extra_count also appear
		// as ALTERs in onUpgrade, which brings older databases up to this column set.
		db.execSQL("CREATE TABLE IF NOT EXISTS user_books("+
				"user_id TEXT, "+
				"book_id TEXT, "+
				"book_type TEXT, "+
				"book_title TEXT, "+
				"book_thumbnail_url TEXT, "+
				"book_author TEXT, "+
				"book_description TEXT, "+
				"book_collections TEXT, "+
				"class_name TEXT, " +
				"subject_code TEXT, " +
				"expiry_date TEXT, " +
				"library_type TEXT, " +
				"important_quest TEXT, " +
				"cat_extra_count TEXT, " +
				"contentType TEXT, " +
				"book_differ TEXT)");
    			/*userinfo table contains books of particular user*/
    		db.execSQL("CREATE TABLE IF NOT EXISTS userinfo(user_id INTEGER, user_books_info TEXT)");
    		// userinfo is created just above without library_type, and this adds it. The catch
    		// keeps onCreate from aborting its transaction if the column already exists.
    		try {
    		db.execSQL("ALTER TABLE userinfo ADD COLUMN library_type TEXT");
    		} catch (Exception e) {}

    		// Stores the local file and extraction paths of a downloaded book next to its
    		// metadata; book_id is not unique.
    		db.execSQL("CREATE TABLE IF NOT EXISTS downloadedbook(book_id TEXT, user_id TEXT, book_name TEXT, book_author TEXT, book_path TEXT, book_thumbnail_path TEXT, book_info TEXT, book_type TEXT, extracted_path TEXT )");


		// Has the same core columns as groupcollections_books, plus user_id, image_path,
		// content_id, pub_book_type and sub_code. onUpgrade adds pub_book_type and content_id to
		// older copies.
		db.execSQL("CREATE TABLE IF NOT EXISTS collections_books("+
				"collection_id TEXT, "+
				"book_id TEXT, "+
				"user_id TEXT, "+
				"book_name TEXT, "+
				"book_description TEXT, "+
				"book_thumbnail_url TEXT, "+
				"book_type TEXT, "+
				"image_path TEXT, " +
				"content_id TEXT, "+
				"pub_book_type TEXT, " +
				"sub_code TEXT)");

		// imgnumber and imgcount are INTEGER here, so SQL comparisons on them are numeric.
		db.execSQL("CREATE TABLE IF NOT EXISTS imagecontentdetails(" +
				"book_id INTEGER, " +
				"filename TEXT, " +
				"imgnumber INTEGER, " +
				"imgpathdetails TEXT, " +
				"classpathdetails TEXT, " +
				"altpathdetails TEXT, " +
				"posterpathdetails TEXT, " +
				"alignment TEXT, " +
				"chaptername TEXT, " +
				"imgcount INTEGER)");

			// chapter_index and page_no are INTEGER so that a reading position can be compared
			// numerically; file_id carries no uniqueness rule.
			db.execSQL("CREATE TABLE IF NOT EXISTS lastredbookDetails("+
				"file_id TEXT, "+
				"file_name TEXT, "+
				"user_id TEXT, "+
				"filetype TEXT, "+
				"chapter_index INTEGER, "+
				"page_no INTEGER, "+
				"date_time TEXT)");

		// read_Date is TEXT, so ORDER BY on it sorts by characters. It is chronological only when
		// the stored format puts the larger units first; a day-first format such as dd-MM-yyyy
		// would not sort by time.
		db.execSQL("CREATE TABLE IF NOT EXISTS RecentlyReadBook("+
				"file_Name TEXT, "+
				"file_Type TEXT, "+
				"read_Date TEXT)");

		// videocount is TEXT, unlike audiocount below, so sorting on it compares characters: "10"
		// sorts before "9".
		db.execSQL("CREATE TABLE IF NOT EXISTS videocontentdetails(" +
				"book_id TEXT , " +
				"filename TEXT, " +
				"videonumber INTEGER, " +
				"videopathdetails TEXT, " +
				"videocount TEXT, " +
				"chaptername TEXT, " +
				"posterImage TEXT)");

		// audionumber and audiocount are INTEGER, so they sort and compare numerically.
		db.execSQL("CREATE TABLE IF NOT EXISTS audiocontentdetails(" +
				"book_id TEXT , " +
				"filename TEXT, " +
				"audionumber INTEGER, " +
				"audiopathdetails TEXT, " +
				"chaptername TEXT, " +
				"audiocount INTEGER)");

		// Maps a book's video file name to a path within the book's content.
		db.execSQL("CREATE TABLE IF NOT EXISTS videopathopsdetails(" +
				"book_id TEXT, " +
				"filename TEXT, " +
				"opspath TEXT)");


		db.execSQL("CREATE TABLE IF NOT EXISTS imagecontentdetails(" +
				"book_id INTEGER, " +
				"filename TEXT, " +
				"imgnumber TEXT, " +
				"imgpathdetails TEXT, " +
				"classpathdetails TEXT, " +
				"altpathdetails TEXT, " +
				"posterpathdetails TEXT, " +
				"alignment TEXT, " +
				"chaptername TEXT, " +
				"imgcount TEXT)");

		// Every column is TEXT, so marks, counts and percentages are kept as strings. Arithmetic
		// in SQL converts them, but ORDER BY a_marks puts "100" before "20". onUpgrade adds
		// assessment_type, assessment_toc, assign_type and class_id to older databases.
		db.execSQL("CREATE TABLE IF NOT EXISTS assessment_info(" +
				"user_id TEXT, " +
				"assess_id TEXT, " +
				"a_name TEXT, " +
				"a_duration TEXT, " +
				"a_path TEXT, " +
				"a_start_date TEXT, " +
				"a_end_date TEXT, " +
				"a_no_of_question TEXT, " +
				"a_status TEXT, " +
				"a_correct TEXT, " +
				"a_wrong TEXT, " +
				"a_spend TEXT, " +
				"a_total_time TEXT, " +
				"a_marks TEXT, " +
				"a_marks_obtained TEXT, " +
				"a_total_question TEXT, " +
				"a_total_answered TEXT, " +
				"course_id TEXT, percentage TEXT, overall_per TEXT, attended_count TEXT, notattended_count TEXT, " +
				"assessment_type TEXT, " +
				"assessment_toc TEXT, " +
				"assign_type TEXT, " +
				"class_id TEXT, " +
				"upload_status TEXT)");
		// pre_post_type is NOT NULL with no default, so any insert that omits it fails with a
		// constraint error. onUpgrade adds the same column with DEFAULT '' because it must fill
		// rows that already exist.
		db.execSQL("CREATE TABLE IF NOT EXISTS graph_1(" +
				"user_id TEXT, " +
				"score_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"subject_name TEXT, " +
				"color_code TEXT, " +
				"type TEXT, " +
				"assign_type TEXT, " +
				"pre_post_type TEXT NOT NULL, " +
				"class_name TEXT, " +
				"percenatge TEXT)");
		// Has the same schema as graph_1, and onUpgrade applies the same ALTERs to it.
		db.execSQL("CREATE TABLE IF NOT EXISTS graph_2(" +
				"user_id TEXT, " +
				"score_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"subject_name TEXT, " +
				"color_code TEXT, " +
				"type TEXT, " +
				"assign_type TEXT, " +
				"pre_post_type TEXT NOT NULL, " +
				"class_name TEXT, " +
				"percenatge TEXT)");

		// The answer fields default to the text '0', so a row inserted with only its ids reads as
		// not answered, not correct and zero marks. An explicit NULL for any of them breaks the
		// NOT NULL rule and the insert fails.
		db.execSQL("CREATE TABLE IF NOT EXISTS assessment_details(" +
				"assess_key INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"assess_id TEXT, " +
				"user_id TEXT, " +
				"course_id TEXT, " +
				"question_id TEXT, " +
				"is_answer TEXT NOT NULL DEFAULT '0', " +
				"is_correct TEXT NOT NULL DEFAULT '0', " +
				"marks TEXT NOT NULL DEFAULT '0', " +
				"correct_ans TEXT NOT NULL DEFAULT '0', "+
				"selected_ans TEXT NOT NULL DEFAULT '0')");

		// chapter_page_count is TEXT while total_page_count is INTEGER, so only the total compares
		// numerically.
		db.execSQL("CREATE TABLE IF NOT EXISTS totalpagecount("+"book_id TEXT, chapter_page_count TEXT,total_page_count INTEGER,orientation TEXT)");

		// highlight_id is generated by SQLite. start_pos and end_pos are INTEGER offsets within
		// chapter_id, and media columns are optional, so a row without media keeps them NULL.
		db.execSQL("CREATE TABLE IF NOT EXISTS highlight("+"highlight_id INTEGER PRIMARY KEY AUTOINCREMENT, chapter_id INTEGER, start_pos INTEGER, end_pos INTEGER, selected_text TEXT, book_id TEXT, timestamp TEXT, type TEXT ,note_text TEXT ,sync_id TEXT ,color_code TEXT ,media_type TEXT ,media_id TEXT ,page_no TEXT ,media_url TEXT )");

		// Has the same columns as subjectpublisher_books.
		db.execSQL("CREATE TABLE IF NOT EXISTS grouppublisher_books("+
				"id TEXT, "+
				"content_code TEXT, "+
				"name TEXT, "+
				"content_desc TEXT, "+
				"author_name TEXT, "+
				"price TEXT, "+
				"isbn TEXT, "+
				"image_path TEXT, " +
				"subject_name TEXT, " +
				"branch_name TEXT, " +
				"curriculum_name TEXT, "+
				"group_name TEXT)");


		// Keeps book_url where the other collection tables keep book_thumbnail_url, and has no
		// user_id.
		db.execSQL("CREATE TABLE IF NOT EXISTS timetable_collections_books("+
				"collection_id TEXT, "+
				"book_id TEXT, "+
				"book_name TEXT, "+
				"book_description TEXT, "+
				"book_url TEXT, "+
				"book_type TEXT)");
		// Has the same columns as subjectcollections_books.
		db.execSQL("CREATE TABLE IF NOT EXISTS groupcollections_books("+
				"collection_id TEXT, "+
				"book_id TEXT, "+
				"book_name TEXT, "+
				"book_description TEXT, "+
				"book_thumbnail_url TEXT, "+
				"book_type TEXT)");

		// Has the same columns as External_Links.
		db.execSQL("CREATE TABLE IF NOT EXISTS important_questions("+
				"book_id TEXT, "+
				"quest_id TEXT, "+
				"vers_id TEXT, "+
				"ques_type TEXT, "+
				"imp_question TEXT, "+
				"ext_link TEXT)");

		db.execSQL("CREATE TABLE IF NOT EXISTS External_Links("+
				"book_id TEXT, "+
				"quest_id TEXT, "+
				"vers_id TEXT, "+
				"ques_type TEXT, "+
				"imp_question TEXT, "+
				"ext_link TEXT)");

		// Has the same columns as grouppublisher_books.
		db.execSQL("CREATE TABLE IF NOT EXISTS subjectpublisher_books("+
				"id TEXT, "+
				"content_code TEXT, "+
				"name TEXT, "+
				"content_desc TEXT, "+
				"author_name TEXT, "+
				"price TEXT, "+
				"isbn TEXT, "+
				"image_path TEXT, " +
				"subject_name TEXT, " +
				"branch_name TEXT, " +
				"curriculum_name TEXT, "+
				"group_name TEXT)");

		db.execSQL("CREATE TABLE IF NOT EXISTS timetable_publisher_books("+
				"id TEXT, "+
				"content_code TEXT, "+
				"name TEXT, "+
				"content_desc TEXT, "+
				"image_path TEXT)");

		db.execSQL("CREATE TABLE IF NOT EXISTS subjectcollections_books("+
				"collection_id TEXT, "+
				"book_id TEXT, "+
				"book_name TEXT, "+
				"book_description TEXT, "+
				"book_thumbnail_url TEXT, "+
				"book_type TEXT)");

		// announce_id is generated by SQLite, so inserts leave it out.
		db.execSQL("CREATE TABLE IF NOT EXISTS announcement(" +
				"user_id TEXT, " +
				"announce_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"content TEXT, " +
				"date TEXT)");

		// Lists topic entries per course and institution; toc_level is TEXT, so ordering by it is
		// by character.
		db.execSQL("CREATE TABLE IF NOT EXISTS TOC_Names("+
				"course_id TEXT, " +
				"course_name TEXT, " +
				"inst_id TEXT, " +
				"toc_id TEXT, " +
				"toc_name TEXT, " +
				"toc_level TEXT) ");

		// Each row pairs a topic with a planned date and a completion date, both TEXT, plus a
		// status and notes for one user.
		db.execSQL("CREATE TABLE IF NOT EXISTS TOCPlannerSatus("+
				"user_id TEXT, " +
				"inst_id TEXT, " +
				"course_id TEXT, " +
				"toc_id TEXT, " +
				"toc_name TEXT, " +
				"plan_date TEXT, " +
				"comp_date TEXT, "+
				"status TEXT, " +
				"notes TEXT) ");
		// onUpgrade creates this table with the same columns, so both install routes match.
		db.execSQL("CREATE TABLE IF NOT EXISTS sentmessage(" +
				"id TEXT, " +
				"push_msg TEXT, " +
				"added_on TEXT, " +
				"profile_img TEXT, " +
				"fname TEXT, " +
				"lname TEXT, " +
				"user_id TEXT, "+
				"fileName TEXT, "+
				"fileType TEXT, "+
				"attachment TEXT, "+
				"title TEXT, "+
				"msg_type TEXT)");

		// _id is generated by SQLite. attachment, filetype, filename and per_or_inst_type also
		// reach older databases through ALTERs in onUpgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS anouncementMessage(" +
				"ann_id TEXT, " +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"push_msg TEXT, "+
				"add_on TEXT, " +
				"user_id TEXT, " +
				"sender_name TEXT, "+
				"sender_image TEXT, "+
				"s_designation TEXT, "+
				"message_type TEXT, "+
				"end_date TEXT, "+
				"plan_notes TEXT, "+
				"toc_lists TEXT, "+
				"per_or_inst_type TEXT, "+
				"user_group TEXT,"+
				"attachment TEXT, "+
				"filetype TEXT, "+
				"filename TEXT, "+
				"title TEXT) ");

		// _id is generated by SQLite, and course_array sits in a single TEXT column.
		db.execSQL("CREATE TABLE IF NOT EXISTS anouncementDataMsg(" +
				"course_id TEXT, " +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"course_name TEXT, "+
				"ann_id TEXT, " +
				"user_id TEXT, " +
				"course_array TEXT)");

		// title and plan_time also reach older databases through ALTERs in onUpgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS lessonPlan(" +
				"fac_name TEXT, " +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"content_name TEXT, "+
				"plandate TEXT, " +
				"title TEXT, "+
				"desc TEXT, "+
				"user_id TEXT, "+
				"plan_time TEXT, "+
				"toc_name TEXT)");
		// _id is generated by SQLite; cntId and book_id are not unique, so the same item can be
		// stored more than once.
		db.execSQL("CREATE TABLE IF NOT EXISTS storeDB(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"cntId TEXT, " +
				"cntName TEXT, " +
				"user_id TEXT, " +
				"cntCatName TEXT, " +
				"cntAuthorName TEXT, " +
				"cntPrice TEXT, " +
				"cntDesc TEXT, " +
				"ThumbImage TEXT, " +
				"cntFileType TEXT, " +
				"cntFilePath TEXT, " +
				"book_id TEXT, " +
				"isbn TEXT, " +
				"book_name TEXT, " +
				"contentcode TEXT, " +
				"cntAddedDate TEXT" +
				") ");

		// Has the same columns as assessment_info, with aptitude_-prefixed type, topic and assign
		// columns and mark_for_eac instead of class_id.
		db.execSQL("CREATE TABLE IF NOT EXISTS aptitude_info(" +
				"user_id TEXT, " +
				"aptitude_id TEXT, " +
				"a_name TEXT, " +
				"a_duration TEXT, " +
				"a_path TEXT, " +
				"a_start_date TEXT, " +
				"a_end_date TEXT, " +
				"a_no_of_question TEXT, " +
				"a_status TEXT, " +
				"a_correct TEXT, " +
				"a_wrong TEXT, " +
				"a_spend TEXT, " +
				"a_total_time TEXT, " +
				"a_marks TEXT, " +
				"a_marks_obtained TEXT, " +
				"a_total_question TEXT, " +
				"a_total_answered TEXT, " +
				"course_id TEXT, percentage TEXT, overall_per TEXT, attended_count TEXT, notattended_count TEXT, " +
				"aptitude_type TEXT, " +
				"aptitude_toc TEXT, " +
				"aptitude_Assign_type TEXT, " +
				"mark_for_eac TEXT, " +
				"upload_status TEXT)");

		// Follows assessment_details with an extra optionId, which onUpgrade adds to older copies;
		// the same '0' defaults and NOT NULL rules apply.
		db.execSQL("CREATE TABLE IF NOT EXISTS aptitude_details(" +
				"aptitude_key INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"aptitude_id TEXT, " +
				"user_id TEXT, " +
				"course_id TEXT, " +
				"question_id TEXT, " +
				"optionId TEXT, " +
				"is_answer TEXT NOT NULL DEFAULT '0', " +
				"is_correct TEXT NOT NULL DEFAULT '0', " +
				"marks TEXT NOT NULL DEFAULT '0', " +
				"correct_ans TEXT NOT NULL DEFAULT '0', "+
				"selected_ans TEXT NOT NULL DEFAULT '0')");

		// Has no key, so recording a second answer for the same question adds a row unless the
		// caller deletes or updates the earlier one.
		db.execSQL("CREATE TABLE IF NOT EXISTS aptlangtestattend(user_id TEXT, package_id TEXT, question_id TEXT, selected_answer_id TEXT)");

		// Has the same key columns as aptlangtestattend, plus a status, the selected answer and a
		// mark as TEXT.
		db.execSQL("CREATE TABLE IF NOT EXISTS aptlangstatus(user_id TEXT, package_id TEXT, question_id TEXT, status TEXT,sel_ans TEXT,mark TEXT)");

		// Has the same columns as aptitude_info, with language_-prefixed type, topic and assign
		// columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS language_info(" +
				"user_id TEXT, " +
				"aptitude_id TEXT, " +
				"a_name TEXT, " +
				"a_duration TEXT, " +
				"a_path TEXT, " +
				"a_start_date TEXT, " +
				"a_end_date TEXT, " +
				"a_no_of_question TEXT, " +
				"a_status TEXT, " +
				"a_correct TEXT, " +
				"a_wrong TEXT, " +
				"a_spend TEXT, " +
				"a_total_time TEXT, " +
				"a_marks TEXT, " +
				"a_marks_obtained TEXT, " +
				"a_total_question TEXT, " +
				"a_total_answered TEXT, " +
				"course_id TEXT, percentage TEXT, overall_per TEXT, attended_count TEXT, notattended_count TEXT, " +
				"language_type TEXT, " +
				"language_toc TEXT, " +
				"language_Assign_type TEXT, " +
				"mark_for_eac TEXT, " +
				"upload_status TEXT)");

		// Keeps the aptitude_key and aptitude_id column names from aptitude_details; callers must
		// use those names for this table too.
		db.execSQL("CREATE TABLE IF NOT EXISTS language_details(" +
				"aptitude_key INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"aptitude_id TEXT, " +
				"user_id TEXT, " +
				"course_id TEXT, " +
				"question_id TEXT, " +
				"optionId TEXT, " +
				"is_answer TEXT NOT NULL DEFAULT '0', " +
				"is_correct TEXT NOT NULL DEFAULT '0', " +
				"marks TEXT NOT NULL DEFAULT '0', " +
				"correct_ans TEXT NOT NULL DEFAULT '0', "+
				"selected_ans TEXT NOT NULL DEFAULT '0')");

		/*myclassstudents */
		db.execSQL("CREATE TABLE IF NOT EXISTS myclassstudents(" +
				"user_id TEXT, " +
				"name TEXT, " +
				"department TEXT, " +
				"id TEXT, " +
				"status TEXT)");

		// onUpgrade creates this table with the same columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS management(" +
				"user_id TEXT, " +
				"id TEXT, " +
				"arraylistString TEXT, " +
				"dpmntName TEXT, " +
				"classCount TEXT)");

		// Extends the collections_books columns with teacher_id and cnt_id.
		db.execSQL("CREATE TABLE IF NOT EXISTS collections_books_teachCnt("+
				"collection_id TEXT, "+
				"book_id TEXT, "+
				"user_id TEXT, "+
				"book_name TEXT, "+
				"book_description TEXT, "+
				"book_thumbnail_url TEXT, "+
				"book_type TEXT, "+
				"image_path TEXT, " +
				"content_id TEXT, "+
				"pub_book_type TEXT, " +
				"sub_code TEXT, " +
				"teacher_id TEXT, " +
				"cnt_id TEXT)");

		// toc_id is generated by SQLite, while toc_topicid is a separate TEXT id with no
		// uniqueness rule.
		db.execSQL("CREATE TABLE IF NOT EXISTS plannerToc(" +
				"toc_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"toc_topicid TEXT, " +
				"toc_name TEXT, " +
				"toc_level TEXT, " +
				"toc_inst_id TEXT)");

		/*file ids of the search screens (max(fileid))*/
		db.execSQL("CREATE TABLE IF NOT EXISTS openedfiles(fileid INTEGER)");
    		
	}

	/**
	 * Runs in the framework's transaction, and afterwards the stored version becomes newVersion.
	 * No step checks oldVersion, so every step is written to be repeatable: IF NOT EXISTS makes a
	 * create a no-op, and the catch blocks absorb the duplicate-column error from an ALTER. A
	 * table added to onCreate must also be created here to reach older installs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each step has its own try, so a failure here does not stop the steps after it.
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS etestsubmittest(user_id TEXT, subject_id TEXT, test_id TEXT, submit_test TEXT, submit_date TEXT)");
		} catch (Exception e) {}
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS students(" +
					"user_id TEXT, " +
					"name TEXT, " +
					"email TEXT, " +
					"id TEXT, " +
					"mobile TEXT)");
		} catch (Exception e) {}

        // Brings an older students table up to the classid column that onCreate includes.
        try {
        	db.execSQL("ALTER TABLE students ADD COLUMN classid TEXT");
		} catch (Exception e) {}

			// ALTER TABLE ADD COLUMN fills existing rows with NULL for the new column.
			try {
				db.execSQL("ALTER TABLE user_books ADD COLUMN subject_code TEXT");
			} catch (Exception e) {}

			try {
				db.execSQL("ALTER TABLE user_books ADD COLUMN book_differ TEXT");
			} catch (Exception e) {}

			// Both creates share one try, so if the first throws, the second is skipped; with IF
			// NOT EXISTS neither throws just because the table exists.
			try {
			db.execSQL("CREATE TABLE IF NOT EXISTS emergency_contacts("+
					"user_id TEXT, "+
					"id TEXT, "+
					"title TEXT, "+
					"contact TEXT, "+
					"created TEXT)");

			db.execSQL("CREATE TABLE IF NOT EXISTS downloads(" +
					"user_id TEXT, " +
					"id TEXT, "+
					"title TEXT, " +
					"date TEXT, " +
					"path TEXT, "	+
					"fileName TEXT, " +
					"fileType TEXT, " +
					"false TEXT)");
			} catch (Exception e) {}

			// downloads is created above without attachmentType, so this ALTER gives both install
			// routes the same columns.
			try {
				db.execSQL("ALTER TABLE downloads ADD COLUMN attachmentType TEXT");
			} catch (Exception e) {}

			// Statements that share a try stop at the first one that throws. If attachment already
			// exists, filetype and filename are not attempted in this block.
			try {
				db.execSQL("ALTER TABLE anouncementMessage ADD COLUMN attachment TEXT");
				db.execSQL("ALTER TABLE anouncementMessage ADD COLUMN filetype TEXT");
				db.execSQL("ALTER TABLE anouncementMessage ADD COLUMN filename TEXT");
            } catch (Exception e) {}
            // Because the block stops at the first failure, assessment_type is also attempted
            // alone further down, and the three profile columns again in a later block, so each
            // still gets a try.
            try {
        	    db.execSQL("ALTER TABLE profile ADD COLUMN profile_heading TEXT");
        	    db.execSQL("ALTER TABLE profile ADD COLUMN summary TEXT");
        	    db.execSQL("ALTER TABLE profile ADD COLUMN language_known TEXT");
				db.execSQL("ALTER TABLE assessment_info ADD COLUMN assessment_type TEXT");
            } catch (Exception e) {}
            // A single existing column among these three skips the ones after it in this block.
            try {
				db.execSQL("ALTER TABLE profile ADD COLUMN academic_list TEXT");
				db.execSQL("ALTER TABLE profile ADD COLUMN experience_list TEXT");
				db.execSQL("ALTER TABLE profile ADD COLUMN award_list TEXT");

            } catch (Exception e) {}
			// Follows the same stop-at-first-error rule: an existing primary_email skips the other
			// four.
			try {
        	    db.execSQL("ALTER TABLE profile ADD COLUMN primary_email TEXT");
				db.execSQL("ALTER TABLE profile ADD COLUMN secondary_email TEXT");
				db.execSQL("ALTER TABLE profile ADD COLUMN primary_mobile TEXT");
				db.execSQL("ALTER TABLE profile ADD COLUMN secondary_mobile TEXT");
				db.execSQL("ALTER TABLE profile ADD COLUMN communication_address TEXT");

            } catch (Exception e) {}
			// Sits in its own try, so its outcome does not depend on any other ALTER.
			try {
				db.execSQL("ALTER TABLE profile ADD COLUMN specialisation TEXT");
            } catch (Exception e) {}
			// If aadhar_number already exists, the remaining three are not tried.
			try {
				db.execSQL("ALTER TABLE profile ADD COLUMN aadhar_number TEXT");
				db.execSQL("ALTER TABLE profile ADD COLUMN relationship_status TEXT");
				db.execSQL("ALTER TABLE profile ADD COLUMN religion TEXT");
				db.execSQL("ALTER TABLE profile ADD COLUMN hobbies TEXT");
			} catch(Exception e){}

            // Adds the three father_ contact columns together; if the first already exists, the
            // rest of the block is skipped.
            try {
        	
        	    db.execSQL("ALTER TABLE profile ADD COLUMN fatheremail TEXT");
        	    db.execSQL("ALTER TABLE profile ADD COLUMN fathercontact TEXT");
        	    db.execSQL("ALTER TABLE profile ADD COLUMN fatheraddress TEXT");
        
            } catch (Exception e) {}
            

            // A separate attempt at assessment_type, reached even when the earlier grouped block
            // stopped before it.
            try {
           	
        	    db.execSQL("ALTER TABLE assessment_info ADD COLUMN assessment_type TEXT");
            } catch (Exception e) {}

            try {

        	    db.execSQL("ALTER TABLE title ADD COLUMN title TEXT");
            } catch (Exception e) {}

            // Uses the same column list as onCreate, so upgraded and fresh installs match.
            try {
        	
			db.execSQL("CREATE TABLE IF NOT EXISTS sentmessage(" +
					"id TEXT, " +
					"push_msg TEXT, " +
					"added_on TEXT, " +
					"profile_img TEXT, " +
					"fname TEXT, " +
					"lname TEXT, " +
					"user_id TEXT, "+
					"fileName TEXT, "+
					"fileType TEXT, "+
					"attachment TEXT, "+
			        "title TEXT, "+
					"msg_type TEXT)");
            } catch (Exception e) {}
            
            // A repeat of the grouped profile ALTERs above; each run ends at the first column that
            // already exists.
            try {
            	
        	    db.execSQL("ALTER TABLE profile ADD COLUMN profile_heading TEXT");
        	    db.execSQL("ALTER TABLE profile ADD COLUMN summary TEXT");
        	    db.execSQL("ALTER TABLE profile ADD COLUMN language_known TEXT");
            } catch (Exception e) {}

            // Both graph tables are changed in one block; if graph_1 already has type, graph_2 is
            // not tried here.
            try {

          	    db.execSQL("ALTER TABLE graph_1 ADD COLUMN type TEXT");
        	    db.execSQL("ALTER TABLE graph_2 ADD COLUMN type TEXT");

            } catch (Exception e) {}
            
        	// Five ALTERs across three tables share one try. On a database that already holds
        	// assessment_toc, the other four statements do not run in this block.
        	try {
         
        	    db.execSQL("ALTER TABLE assessment_info ADD COLUMN assessment_toc TEXT");
        	    db.execSQL("ALTER TABLE user_books ADD COLUMN expiry_date TEXT");
        	    db.execSQL("ALTER TABLE graph_1 ADD COLUMN assign_type TEXT");
        	    db.execSQL("ALTER TABLE graph_2 ADD COLUMN assign_type TEXT");
        	    db.execSQL("ALTER TABLE assessment_info ADD COLUMN assign_type TEXT");
            } catch (Exception e) {}
        	

        	try {
          	
        	    db.execSQL("ALTER TABLE profile ADD COLUMN user_city TEXT");
        	    db.execSQL("ALTER TABLE profile ADD COLUMN second_email TEXT");

            } catch (Exception e) {}
        	
        	// SQLite rejects adding a NOT NULL column without a non-null default, so DEFAULT '' is
        	// required. Rows that already exist read pre_post_type as an empty string.
        	try {
          	
        	    db.execSQL("ALTER TABLE graph_1 ADD COLUMN pre_post_type TEXT NOT NULL DEFAULT ''");
        	    db.execSQL("ALTER TABLE graph_2 ADD COLUMN pre_post_type TEXT NOT NULL DEFAULT ''");

            } catch (Exception e) {}

        	// Uses the same DEFAULT '' rule: existing announcement rows get an empty
        	// per_or_inst_type.
        	try {
              	
        	    db.execSQL("ALTER TABLE anouncementMessage ADD COLUMN per_or_inst_type TEXT NOT NULL DEFAULT ''");

            } catch (Exception e) {}
        	
        	// Creates this table for databases that predate it; on newer ones IF NOT EXISTS makes
        	// it a no-op.
        	try {
				db.execSQL("CREATE TABLE IF NOT EXISTS myclassstudents(" +
						"user_id TEXT, " +
						"name TEXT, " +
						"department TEXT, " +
						"id TEXT, " +
						"status TEXT)");
        	} catch (Exception e) {}
            
        	// The four profile list columns share one try, so an existing educ_list skips the
        	// other three.
        	try {
            	db.execSQL("ALTER TABLE profile ADD COLUMN educ_list TEXT");
            	db.execSQL("ALTER TABLE profile ADD COLUMN skill_list TEXT");
            	db.execSQL("ALTER TABLE profile ADD COLUMN proj_list TEXT");
            	db.execSQL("ALTER TABLE profile ADD COLUMN achi_list TEXT");
            } catch (Exception e) {}

        	// aptitude_details and language_details each get optionId in their own try, so one
        	// failing does not block the other.
        	try {
                db.execSQL("ALTER TABLE aptitude_details ADD COLUMN optionId TEXT");
            } catch (Exception e) {}

        	try {
                db.execSQL("ALTER TABLE language_details ADD COLUMN optionId TEXT");
            } catch (Exception e) {}

        	// important_quest is added alone, so its result does not depend on the other
        	// user_books ALTERs.
        	try {
                db.execSQL("ALTER TABLE user_books ADD COLUMN important_quest TEXT");
            } catch (Exception e) {}

        	// class_name is added to graph_1 and graph_2 in separate tries, so each table is
        	// handled on its own.
        	try {
				db.execSQL("ALTER TABLE graph_1 ADD COLUMN class_name TEXT");
            } catch (Exception e) {}

			try {
				db.execSQL("ALTER TABLE graph_2 ADD COLUMN class_name TEXT");
            } catch (Exception e) {}

			try {
				db.execSQL("ALTER TABLE assessment_info ADD COLUMN class_id TEXT");
            } catch (Exception e) {}
			// If cat_extra_count already exists, pub_book_type on collections_books is not
			// attempted in this block.
			try {
				db.execSQL("ALTER TABLE user_books ADD COLUMN cat_extra_count TEXT");
				db.execSQL("ALTER TABLE collections_books ADD COLUMN pub_book_type TEXT");
			} catch (Exception e) {}

        	// title and plan_time on lessonPlan are in separate tries, so either can be added
        	// without the other.
        	try {
          	    db.execSQL("ALTER TABLE lessonPlan ADD COLUMN title TEXT");

            } catch (Exception e) {}

			try {
			   db.execSQL("ALTER TABLE lessonPlan ADD COLUMN plan_time TEXT");

			} catch (Exception e) {}

			// Brings older collections_books up to the content_id column that onCreate includes.
			try {
				db.execSQL("ALTER TABLE collections_books ADD COLUMN content_id TEXT");
			} catch (Exception e) {}

			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS management(" +
						"user_id TEXT, " +
						"id TEXT, " +
						"arraylistString TEXT, " +
						"dpmntName TEXT, " +
						"classCount TEXT)");
			} catch (Exception e) {}


			// The same ALTER that onCreate runs, so userinfo has library_type on both install
			// routes.
			try {
				db.execSQL("ALTER TABLE userinfo ADD COLUMN library_type TEXT");
			} catch (Exception e) {}

			// All three creates use IF NOT EXISTS, so running them together does not throw just
			// because the tables already exist.
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS collections_books_teachCnt(" +
						"collection_id TEXT, book_id TEXT, user_id TEXT, book_name TEXT, book_description TEXT, " +
						"book_thumbnail_url TEXT, book_type TEXT, image_path TEXT, content_id TEXT, pub_book_type TEXT, " +
						"sub_code TEXT, teacher_id TEXT, cnt_id TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS plannerToc(toc_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"toc_topicid TEXT, toc_name TEXT, toc_level TEXT, toc_inst_id TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS openedfiles(fileid INTEGER)");
			} catch (Exception e) {}
        	
        	try {
            	throw new IllegalStateException("onUpgrade() with unknown oldVersion " + oldVersion);
            } catch (Exception e) {
				e.printStackTrace();
			}
	}


	}
