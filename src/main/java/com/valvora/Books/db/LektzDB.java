/*
 * Declares the string constants that name one database, its tables and their columns, plus an int
 * version number. Each table gets an abstract nested class that holds a NAME string and one String
 * per column. Nothing has state, methods or instances, so every field is a public static final
 * compile-time constant reached statically, as in LektzDB.TB_Bookmark.NAME. Several classes repeat
 * another class's column strings under a different NAME, so those tables can be addressed through
 * parallel constants. Two id columns come from Android's BaseColumns._ID, which is "_id"; other
 * tables spell "_id" or "id" directly.
 */
package com.valvora.Books.db;

import android.provider.BaseColumns;

/**
 * Final, so it cannot be subclassed, and every nested class is abstract, so none can be
 * instantiated. Only names are fixed here: no column type, key, default or constraint is declared
 * anywhere in this class.
 */
public final class LektzDB {

    /**
     * Because this int is a compile-time constant, a class that reads DB_VERSION has 35 fixed into
     * it when that class is compiled. That class keeps the old number until it is recompiled after
     * an edit here. The same inlining applies to every String constant in the file,
     * BaseColumns._ID included.
     */
    public static final int DB_VERSION = 35;
    /**
     * Used exactly as written: this class adds no suffix, folder or path to it.
     */
    public static final String DB_NAME = "AELULektz";

    // --------------------------------------------------------------------------------

    public static abstract class TB_DownloadedBook {
        /**
         * Groups the table string "downloadedbook" with nine column strings numbered CL_1 to CL_9
         * without gaps; none of them is "_id".
         */
        public static final String NAME = "downloadedbook";

        public static final String CL_1_BOOK_ID = "book_id";
        public static final String CL_2_BOOK_NAME = "book_name";
        public static final String CL_3_BOOK_AUTHOR = "book_author";
        public static final String CL_4_BOOK_PATH = "book_path";
        public static final String CL_5_BOOK_THUMBNAIL_PATH = "book_thumbnail_path";
        /**
         * Constant names and their strings do not always share wording. CL_6_CURRENT_BOOK_INFO
         * holds "book_info" and CL_7_FILE_TYPE holds "book_type", so a search for the column text
         * must use the string, not the constant name.
         */
        public static final String CL_6_CURRENT_BOOK_INFO = "book_info";
        public static final String CL_7_FILE_TYPE = "book_type";

        public static final String CL_8_EXTRACTED_PATH = "extracted_path";
        /**
         * The string "user_id" recurs across many tables in this file, among them TB_Profile,
         * TB_UserInfo, both graph tables and the assessment, aptitude and language tables.
         * Searching for this text lists every table here that declares such a column.
         */
        public static final String CL_9_USER_ID = "user_id";

    }

    /*************************************** Profile Section Start *****************************************************/

    public static abstract class TB_Profile {
        /**
         * Holds "profile" and forty column constants, the widest table declared in this file.
         */
        public static final String NAME = "profile";

        /**
         * Android's BaseColumns._ID is the string "_id", so this column has the same text as the
         * literal "_id" used by TB_ANOUNCMESSAGE, TB_ANNOUNCDATAMSG and TB_STORE_DB.
         * TB_LESSON_PLAN takes its CL_1_ID from the same source.
         */
        public static final String CL_0_ID = BaseColumns._ID;
        public static final String CL_1_EMAIL = "email";
        public static final String CL_2_USERNAME = "username";
        public static final String CL_3_FISRT_NAME = "firstname";
        public static final String CL_4_LAST_NAME = "lastname";

        public static final String CL_5_MOBILE_NUMBER = "mobilenumber";
        public static final String CL_6_DOB = "dob";
        public static final String CL_7_GENDER = "gender";
        public static final String CL_8_PERMANENT_ADDRESS = "permanentaddress";
        /**
         * The numbers inside these constant names skip values: CL_8 is followed by CL_10, CL_11 by
         * CL_14, CL_14 by CL_18 and CL_20 by CL_27. They are only part of the identifier, so they
         * give neither a column count nor a position. A new constant may take any free number
         * without affecting the others.
         */
        public static final String CL_10_FATHER_NAME = "fathername";

        public static final String CL_11_FATHER_PROFESSIOM = "fatherprofession";
        public static final String CL_14_USER_ID = "user_id";
        public static final String CL_18_DEPT = "dept";
        public static final String CL_19_PROFILE_IMAGE = "profile_image";
        public static final String CL_20_STATUS = "status";

        public static final String CL_27_PROFILE_HEADING = "profile_heading";
        public static final String CL_28_SUMMARY = "summary";
        public static final String CL_29_LANGUAGE_KNOWN = "language_known";
        public static final String CL_30_CITY = "user_city";
        public static final String CL_31_SECOND_EMAIL = "second_email";
        public static final String CL_32_AADHARNUMBER = "aadhar_number";
        public static final String CL_33_RELATIONSHIPSTATUS = "relationship_status";
        public static final String CL_34_RELIGION = "religion";
        public static final String CL_35_HOBBIES = "hobbies";
        public static final String CL_36_FATHEREMAIL = "fatheremail";

        public static final String CL_37_FATHERCONTACT = "fathercontact";
        public static final String CL_38_FATHERADDRESS = "fatheraddress";
        /**
         * This table has four separate email column strings, "email", "second_email",
         * "primary_email" and "secondary_email", plus "fatheremail". None is an alias of another,
         * so each is its own column.
         */
        public static final String CL_39_PRIMARYEMAIL = "primary_email";
        /**
         * The seven strings from CL_40 to CL_46 all end in "_list", and each names a single
         * column. This class sets no format for how several entries are packed into one column.
         */
        public static final String CL_40_EDUC_LIST = "educ_list";
        public static final String CL_41_SKILL_LIST = "skill_list";
        public static final String CL_42_PROJ_LIST = "proj_list";
        public static final String CL_43_ACHI_LIST = "achi_list";
        public static final String CL_44_ACADEMIC_LIST = "academic_list";
        public static final String CL_45_EXPERIENCE_LIST = "experience_list";
        public static final String CL_46_AWARD_LIST = "award_list";

        public static final String CL_47_SECONDARYEMAIL = "secondary_email";
        /**
         * Phone numbers are split the same way: "mobilenumber" above, "primary_mobile" and
         * "secondary_mobile" here, and "fathercontact". Addresses use "permanentaddress",
         * "communication_address" and "fatheraddress".
         */
        public static final String CL_48_PRIMARYMOB = "primary_mobile";
        public static final String CL_49_SECONDARYMOB = "secondary_mobile";
        public static final String CL_50_CONTACTADDR = "communication_address";
        public static final String CL_51_SPECIALISATION = "specialisation";


    }


    /**
     * Declares "sentmessage" with twelve columns, CL_1 to CL_12. Unlike TB_Profile, its id column
     * is the plain string "id", not "_id".
     */
    public static abstract class TB_SENTMESSAGE {

        public static final String NAME = "sentmessage";

        public static final String CL_1_ID = "id";
        public static final String CL_2_PUSH_MSG = "push_msg";
        public static final String CL_3_ADDED_ON = "added_on";
        public static final String CL_4_PROFILE_IMG = "profile_img";
        public static final String CL_5_FNAME = "fname";

        public static final String CL_6_LNAME = "lname";
        public static final String CL_7_USERID = "user_id";
        /**
         * "fileName" and "fileType" are camel case and identical to the CL_6 and CL_7 strings of
         * TB_Downloads. TB_ANOUNCMESSAGE spells the same words in lower case, "filename" and
         * "filetype", and the two spellings are different Java strings.
         */
        public static final String CL_8_FILENAME = "fileName";
        public static final String CL_9_FILETYPE = "fileType";
        public static final String CL_10_ATTACHMENT = "attachment";
        public static final String CL_11_TITLE = "title";
        /**
         * "msg_type" here and "message_type" in TB_ANOUNCMESSAGE are different strings, so the two
         * tables do not share a column name for the message type.
         */
        public static final String CL_12_MSG_TYPE = "msg_type";
    }

    /*************************************** Profile Section End *****************************************************/

    /*************************************** User Info Section Start *****************************************************/

    public static abstract class TB_UserInfo {
        /**
         * Three columns, starting with "user_id". CL_3_LIBRARY_TYPE has the same string as
         * TB_UserLibraryBooks.CL_16_BOOK_LIBRARY_TYPE.
         */
        public static final String NAME = "userinfo";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_USER_BOOKS_INFO = "user_books_info";
        public static final String CL_3_LIBRARY_TYPE = "library_type";
    }

    /*************************************** User Info  Section  End *****************************************************/

    /*********************************Grade analytic section start ***************************************************************/
    public static abstract class TB_GRAPH_1 {
        /**
         * Declares nine column strings that TB_GRAPH_2 repeats one for one. Only NAME differs,
         * "graph_1" here and "graph_2" there, so the same column constant from either class
         * produces the same text.
         */
        public static final String NAME = "graph_1";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_SCORE_ID = "score_id";
        public static final String CL_3_SUBJECT_NAME = "subject_name";
        public static final String CL_4_COLOR_CODE = "color_code";
        /**
         * Holds "percenatge", spelled as shown, and hand-written query text must match it letter
         * for letter. It is not the same string as the "percentage" used by TB_AssessmentInfo,
         * TB_AptitudeInfo and TB_LanguageInfo.
         */
        public static final String CL_5_PER_COMP = "percenatge";
        /**
         * Holds only "type", the same text as TB_Hightlight.CL_8_TYPE. CL_7 "assign_type" below
         * also matches TB_AssessmentInfo.CL_26_ASSESS_ASSIGN_TYPE.
         */
        public static final String CL_6_GRAPH_TYPE = "type";

        public static final String CL_7_ASSIGN_TYPE = "assign_type";
        public static final String CL_8_PRE_POST_TYPE = "pre_post_type";
        public static final String CL_9_CLASS_NAME = "class_name";
    }

    public static abstract class TB_GRAPH_2 {
        /**
         * Only this string tells the two graph tables apart. Editing a column string in one graph
         * class but not the other makes their column sets differ.
         */
        public static final String NAME = "graph_2";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_SCORE_ID = "score_id";
        public static final String CL_3_SUBJECT_NAME = "subject_name";
        public static final String CL_4_COLOR_CODE = "color_code";
        public static final String CL_5_PER_COMP = "percenatge";
        public static final String CL_6_GRAPH_TYPE = "type";

        public static final String CL_7_ASSIGN_TYPE = "assign_type";
        public static final String CL_8_PRE_POST_TYPE = "pre_post_type";
        public static final String CL_9_CLASS_NAME = "class_name";
    }

    /******************************************** Assessment  Section Start *********************************************************/

    public static abstract class TB_AssessmentInfo {
        /**
         * Declares twenty-seven columns, CL_1 to CL_27. CL_1 and CL_3 to CL_23 have the same
         * strings as in TB_AptitudeInfo and TB_LanguageInfo. The differences are CL_2
         * ("assess_id"), CL_24 to CL_26, and CL_27, which here is "class_id" rather than
         * "mark_for_eac".
         */
        public static final String NAME = "assessment_info";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_ASSESS_ID = "assess_id";
        public static final String CL_3_NAME = "a_name";
        public static final String CL_4_DURATION = "a_duration";
        public static final String CL_5_PATH = "a_path";
        public static final String CL_6_START_DATE = "a_start_date";
        public static final String CL_7_END_DATE = "a_end_date";
        /**
         * "a_no_of_question" and CL_16's "a_total_question" are two separate columns, as are
         * "a_correct", "a_wrong" and "a_total_answered". This class defines no relation among
         * them, such as one summing to another.
         */
        public static final String CL_8_NO_OF_QUES = "a_no_of_question";
        public static final String CL_9_STATUS = "a_status";
        public static final String CL_10_TOTAL_CORRECT = "a_correct";

        public static final String CL_11_TOTAL_WRONG = "a_wrong";
        /**
         * CL_12 "a_spend" and CL_13 "a_total_time" are likewise separate strings, and CL_4
         * "a_duration" is a third; none is derived from another here.
         */
        public static final String CL_12_TOTAL_SPEND = "a_spend";
        public static final String CL_13_TOTAL_TIME = "a_total_time";
        public static final String CL_14_TOTAL_MARKS = "a_marks";
        public static final String CL_15_MARKS_OBTAINED = "a_marks_obtained";
        public static final String CL_16_TOTAL_QUESTION = "a_total_question";
        public static final String CL_17_TOTAL_ANSWERED = "a_total_answered";
        public static final String CL_18_COURSE_ID = "course_id";
        /**
         * "upload_status" is a different column from CL_9's "a_status", so the two status values
         * are kept apart.
         */
        public static final String CL_19_UPLOADED_STATUS = "upload_status";
        public static final String CL_20_PERCENTAGE = "percentage";

        /**
         * CL_20 "percentage" and CL_21 "overall_per" are two columns; this class sets no rule for
         * how either value is computed.
         */
        public static final String CL_21_OVERALL_PER = "overall_per";
        public static final String CL_22_ATTENDED = "attended_count";
        public static final String CL_23_NOTATTENDED = "notattended_count";
        public static final String CL_24_ASSESSMENT_TYPE = "assessment_type";
        public static final String CL_25_ASSESSMENT_TOC = "assessment_toc";
        /**
         * Holds "assign_type", the same string as the graph tables' CL_7_ASSIGN_TYPE. The aptitude
         * and language tables use their own strings for CL_26.
         */
        public static final String CL_26_ASSESS_ASSIGN_TYPE = "assign_type";
        public static final String CL_27_CLASS_ID = "class_id";
    }

    public static abstract class TB_AssessmentDetails {
        /**
         * Ten column strings. Only CL_1 ("assess_key") and CL_2 ("assess_id") differ from
         * TB_AptitudeDetails, which also adds an eleventh, "optionId".
         */
        public static final String NAME = "assessment_details";

        public static final String CL_1_ASSESSMENT_KEY = "assess_key";
        /**
         * Same text as TB_AssessmentInfo.CL_2_ASSESS_ID, so both tables declare an "assess_id"
         * column.
         */
        public static final String CL_2_ASSESS_ID = "assess_id";
        public static final String CL_3_USER_ID = "user_id";
        public static final String CL_4_COURSE_ID = "course_id";
        /**
         * Holds "question_id" despite the constant's name. TB_AptLangStatus and
         * TB_AptLangTestAttend use the same "question_id" text.
         */
        public static final String CL_5_QUESTION_NO = "question_id";
        public static final String CL_6_IS_ANSWERED = "is_answer";
        public static final String CL_7_IS_CORRECT = "is_correct";
        public static final String CL_8_MARKS = "marks";
        public static final String CL_9_CORRECT_ANS = "correct_ans";
        public static final String CL_10_SELECTED_ANS = "selected_ans";
    }

    /******************************************** APTITUDE Section Start *********************************************************/

    public static abstract class TB_AptitudeInfo {
        /**
         * CL_1 and CL_3 to CL_23 repeat the strings of TB_AssessmentInfo. CL_2 and CL_24 to CL_26
         * use aptitude strings, and CL_27 holds "mark_for_eac", which TB_LanguageInfo shares.
         */
        public static final String NAME = "aptitude_info";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_APTITUDE_ID = "aptitude_id";
        public static final String CL_3_NAME = "a_name";
        public static final String CL_4_DURATION = "a_duration";
        public static final String CL_5_PATH = "a_path";
        public static final String CL_6_START_DATE = "a_start_date";
        public static final String CL_7_END_DATE = "a_end_date";
        public static final String CL_8_NO_OF_QUES = "a_no_of_question";
        public static final String CL_9_STATUS = "a_status";
        public static final String CL_10_TOTAL_CORRECT = "a_correct";

        public static final String CL_11_TOTAL_WRONG = "a_wrong";
        public static final String CL_12_TOTAL_SPEND = "a_spend";
        public static final String CL_13_TOTAL_TIME = "a_total_time";
        public static final String CL_14_TOTAL_MARKS = "a_marks";
        public static final String CL_15_MARKS_OBTAINED = "a_marks_obtained";
        public static final String CL_16_TOTAL_QUESTION = "a_total_question";
        public static final String CL_17_TOTAL_ANSWERED = "a_total_answered";
        public static final String CL_18_COURSE_ID = "course_id";
        public static final String CL_19_UPLOADED_STATUS = "upload_status";
        public static final String CL_20_PERCENTAGE = "percentage";

        public static final String CL_21_OVERALL_PER = "overall_per";
        public static final String CL_22_ATTENDED = "attended_count";
        public static final String CL_23_NOTATTENDED = "notattended_count";
        public static final String CL_24_APTITUDE_TYPE = "aptitude_type";
        public static final String CL_25_APTITUDE_TOC = "aptitude_toc";
        /**
         * "aptitude_Assign_type" mixes case inside the string, so hand-written query text must use
         * it exactly. It is a different string from "assign_type".
         */
        public static final String CL_26_APTITUDE_ASSIGN_TYPE = "aptitude_Assign_type";
        /**
         * The stored string is "mark_for_eac", not the longer wording of the constant's name.
         */
        public static final String CL_27_MARK_FOR_EACH_QUESTION = "mark_for_eac";
    }


    /************************************** APTITUDE Assignment Section Start ***********************************************************/

    public static abstract class TB_AptitudeDetails {

        /**
         * Eleven column strings, CL_1 to CL_11. TB_LanguageDetails repeats all eleven, and
         * TB_AssessmentDetails shares CL_3 to CL_10.
         */
        public static final String NAME = "aptitude_details";

        public static final String CL_1_APTITUDE_KEY = "aptitude_key";
        /**
         * "aptitude_id" is the same text as TB_AptitudeInfo.CL_2_APTITUDE_ID, so both aptitude
         * tables declare that column. TB_LanguageInfo and TB_LanguageDetails declare it too.
         */
        public static final String CL_2_APTITUDE_ID = "aptitude_id";
        public static final String CL_3_USER_ID = "user_id";
        public static final String CL_4_COURSE_ID = "course_id";
        public static final String CL_5_QUESTION_NO = "question_id";
        public static final String CL_6_IS_ANSWERED = "is_answer";
        public static final String CL_7_IS_CORRECT = "is_correct";
        public static final String CL_8_MARKS = "marks";
        public static final String CL_9_CORRECT_ANS = "correct_ans";
        public static final String CL_10_SELECTED_ANS = "selected_ans";
        /**
         * "optionId" is the only camel-case string in this table and in TB_LanguageDetails;
         * TB_AssessmentDetails has no counterpart.
         */
        public static final String CL_11_OPTION_ID = "optionId";


    }

    /********************************************Language Test Start***************************************************/


    public static abstract class TB_LanguageInfo {
        /**
         * Keeps TB_AptitudeInfo's constant names, the APTITUDE ones included, and all of its
         * strings except CL_24 to CL_26. Those three hold "language_type", "language_toc" and
         * "language_Assign_type" here.
         */
        public static final String NAME = "language_info";

        public static final String CL_1_USER_ID = "user_id";
        /**
         * Still "aptitude_id", so the language tables and the aptitude tables declare this column
         * under identical text.
         */
        public static final String CL_2_APTITUDE_ID = "aptitude_id";
        public static final String CL_3_NAME = "a_name";
        public static final String CL_4_DURATION = "a_duration";
        public static final String CL_5_PATH = "a_path";
        public static final String CL_6_START_DATE = "a_start_date";
        public static final String CL_7_END_DATE = "a_end_date";
        public static final String CL_8_NO_OF_QUES = "a_no_of_question";
        public static final String CL_9_STATUS = "a_status";
        public static final String CL_10_TOTAL_CORRECT = "a_correct";

        public static final String CL_11_TOTAL_WRONG = "a_wrong";
        public static final String CL_12_TOTAL_SPEND = "a_spend";
        public static final String CL_13_TOTAL_TIME = "a_total_time";
        public static final String CL_14_TOTAL_MARKS = "a_marks";
        public static final String CL_15_MARKS_OBTAINED = "a_marks_obtained";
        public static final String CL_16_TOTAL_QUESTION = "a_total_question";
        public static final String CL_17_TOTAL_ANSWERED = "a_total_answered";
        public static final String CL_18_COURSE_ID = "course_id";
        public static final String CL_19_UPLOADED_STATUS = "upload_status";
        public static final String CL_20_PERCENTAGE = "percentage";

        public static final String CL_21_OVERALL_PER = "overall_per";
        public static final String CL_22_ATTENDED = "attended_count";
        public static final String CL_23_NOTATTENDED = "notattended_count";
        public static final String CL_24_APTITUDE_TYPE = "language_type";
        public static final String CL_25_APTITUDE_TOC = "language_toc";
        public static final String CL_26_APTITUDE_ASSIGN_TYPE = "language_Assign_type";
        public static final String CL_27_MARK_FOR_EACH_QUESTION = "mark_for_eac";
    }

    public static abstract class TB_LanguageDetails {

        /**
         * Every column string equals its counterpart in TB_AptitudeDetails, "aptitude_key" and
         * "aptitude_id" included; the two tables differ only in NAME.
         */
        public static final String NAME = "language_details";

        public static final String CL_1_APTITUDE_KEY = "aptitude_key";
        public static final String CL_2_APTITUDE_ID = "aptitude_id";
        public static final String CL_3_USER_ID = "user_id";
        public static final String CL_4_COURSE_ID = "course_id";
        public static final String CL_5_QUESTION_NO = "question_id";
        public static final String CL_6_IS_ANSWERED = "is_answer";
        public static final String CL_7_IS_CORRECT = "is_correct";
        public static final String CL_8_MARKS = "marks";
        public static final String CL_9_CORRECT_ANS = "correct_ans";
        public static final String CL_10_SELECTED_ANS = "selected_ans";
        public static final String CL_11_OPTION_ID = "optionId";


    }

    /********************************************Language Test End***************************************************/

    /************************************** Downloads Section Start ***********************************************************/
    public static abstract class TB_Downloads {
        /**
         * Nine column constants under "downloads". As in TB_SENTMESSAGE, the id column is "id"
         * rather than "_id".
         */
        public static final String NAME = "downloads";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_id = "id";
        public static final String CL_3_title = "title";
        /**
         * "date" is also TB_Announcement's CL_4_TIME string.
         */
        public static final String CL_4_date = "date";
        public static final String CL_5_path = "path";
        public static final String CL_6_fileName = "fileName";
        public static final String CL_7_fileType = "fileType";
        public static final String CL_8_changed = "false";
        public static final String CL_9_attachmentType = "attachmentType";

    }

    /**
     * Eighteen columns under "anouncementMessage", with CL_1_ID the literal "_id". CL_2 "ann_id"
     * and CL_6 "user_id" are also declared by TB_ANNOUNCDATAMSG.
     */
    public static abstract class TB_ANOUNCMESSAGE {
        public static final String NAME = "anouncementMessage";

        public static final String CL_1_ID = "_id";
        public static final String CL_2_ANN_ID = "ann_id";
        public static final String CL_3_ANN_PUSH_MSG = "push_msg";
        public static final String CL_4_ANN_ADD_ON = "add_on";
        public static final String CL_5_ANN_USER_GROUP = "user_group";
        public static final String CL_6_USER_ID = "user_id";
        public static final String CL_7_SENDER_NAME = "sender_name";
        public static final String CL_8_SENDER_IMAGE = "sender_image";
        public static final String CL_9_DESIGNATION = "s_designation";
        public static final String CL_10_MSG_TYPE = "message_type";

        /**
         * CL_11 to CL_13 hold "end_date", "plan_notes" and "toc_lists". "end_date" is a different
         * string from the assessment, aptitude and language tables' "a_end_date".
         */
        public static final String CL_11_PLANNER_END_DATE = "end_date";
        public static final String CL_12_PLANNER_NOTES = "plan_notes";
        public static final String CL_13_PLANNER_TOC_LISTS = "toc_lists";
        public static final String CL_14_PER_OR_INS_TYPE = "per_or_inst_type";
        /**
         * "attachment" and "title" match TB_SENTMESSAGE exactly, but the two strings between them
         * are the lower-case "filetype" and "filename".
         */
        public static final String CL_15_ATTACHMENT = "attachment";
        public static final String CL_16_FILETYPE = "filetype";
        public static final String CL_17_FILENAME = "filename";
        public static final String CL_18_TITLE = "title";
    }

    public static abstract class TB_ANNOUNCDATAMSG {
        /**
         * Nine columns under "anouncementDataMsg", with CL_1_ID the literal "_id". CL_7
         * "course_id" matches the course column of the assessment, aptitude, language and TOC
         * tables.
         */
        public static final String NAME = "anouncementDataMsg";

        public static final String CL_1_ID = "_id";
        public static final String CL_2_ANN_ID = "ann_id";
        public static final String CL_3_EMAIL = "email";
        public static final String CL_4_USER_NAME = "username";
        public static final String CL_5_ROLEID = "roleid";
        public static final String CL_6_USER_ID = "user_id";
        public static final String CL_7_COURSE_ID = "course_id";
        public static final String CL_8_COURSE_NAME = "course_name";
        /**
         * "course_array" is one column; this class fixes no encoding for the set of entries kept
         * in it.
         */
        public static final String CL_9_ARRAY_SET = "course_array";

    }

    /************************************** LESSONS PLAN data Section Start ***********************************************************/
    public static abstract class TB_LESSON_PLAN {
        /**
         * Fourteen columns under "lessonPlan", with CL_1_ID taken from BaseColumns._ID.
         */
        public static final String NAME = "lessonPlan";

        public static final String CL_1_ID = BaseColumns._ID;
        public static final String CL_2_FACULTY_NAME = "fac_name";
        public static final String CL_3_CONTENT_NAME = "content_name";
        public static final String CL_4_TITLE = "title";
        public static final String CL_5_PLANDATE = "plandate";
        /**
         * In SQL, DESC is a keyword, so a hand-written statement that names this "desc" column
         * must quote it.
         */
        public static final String CL_6_DESC = "desc";
        public static final String CL_7_STATUS = "status";
        public static final String CL_8_USERID = "user_id";
        /**
         * "toc_id" and CL_10's "toc_name" are the same strings used by TB_TocNames,
         * TB_TOCPlannerSatus and TB_Planner_TOC.
         */
        public static final String CL_9_TOC_ID = "toc_id";
        public static final String CL_10_TOC_NAME = "toc_name";
        /**
         * "comple_status" is a second status column beside CL_7's "status"; this class sets no
         * relation between them.
         */
        public static final String CL_11_COMPLETE_STATUS = "comple_status";
        public static final String CL_12_SUPLIMENT_ID = "s_id";
        public static final String CL_13_SUPLIMENT_FILEPATH = "s_filepath";
        public static final String CL_14_PLAN_TIME = "plan_time";
    }

    /************************************** LESSONS PLAN Section End ***********************************************************/

    /************************************** COLLECTIONS Section Start ***********************************************************/

    public static abstract class TB_Collections {
        /**
         * Eleven columns under "collections_books". TB_Collections_TEACH repeats all eleven
         * strings and adds "teacher_id" and "cnt_id".
         */
        public static final String NAME = "collections_books";

        public static final String COL_ID = "collection_id";
        public static final String COL_BOOK_ID = "book_id";
        public static final String COL_BOOK_NAME = "book_name";
        public static final String COL_BOOK_DESCRIPTION = "book_description";
        /**
         * "book_thumbnail_url" and the "image_path" below are two separate columns. "image_path"
         * is also used by TB_UserLibraryBooks, TB_SubjectPublisher, TB_GroupPublisher and
         * TB_TimeTableBookPublisher.
         */
        public static final String COL_BOOK_THUMBNAIL_URL = "book_thumbnail_url";

        public static final String COL_CAT_PUB_BOOK_TYPE = "pub_book_type";
        public static final String COL_SUB_CODE = "sub_code";
        public static final String COL_CONTENT_ID = "content_id";
        public static final String COL_IMAGE_THUMBNAIL_URL = "image_path";
        public static final String COL_BOOK_TYPE = "book_type";
        public static final String COL_USER_ID = "user_id";


    }

    public static abstract class TB_Collections_TEACH {
        /**
         * Differs from TB_Collections only in NAME and the two extra strings at the end. Its COL_
         * constants keep the same names, so code can switch between the classes without renaming
         * column references.
         */
        public static final String NAME = "collections_books_teachCnt";

        public static final String COL_ID = "collection_id";
        public static final String COL_BOOK_ID = "book_id";
        public static final String COL_BOOK_NAME = "book_name";
        public static final String COL_BOOK_DESCRIPTION = "book_description";
        public static final String COL_BOOK_THUMBNAIL_URL = "book_thumbnail_url";

        public static final String COL_CAT_PUB_BOOK_TYPE = "pub_book_type";
        public static final String COL_SUB_CODE = "sub_code";
        public static final String COL_CONTENT_ID = "content_id";
        public static final String COL_IMAGE_THUMBNAIL_URL = "image_path";
        public static final String COL_BOOK_TYPE = "book_type";
        public static final String COL_USER_ID = "user_id";
        public static final String COL_TEACHER_ID = "teacher_id";
        public static final String COL_CNTID = "cnt_id";

    }

    /************************************** COLLECTIONS Section End ***********************************************************/

    /***************************************** Announcement Section Start *****************************************************/

    public static abstract class TB_Announcement {
        /**
         * Four columns under "announcement"; CL_4_TIME holds "date", not a "time" string.
         */
        public static final String NAME = "announcement";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_ANNOUNCE_ID = "announce_id";
        public static final String CL_3_CONTENT = "content";
        public static final String CL_4_TIME = "date";

    }

    /***************************************** Announcement Section End *****************************************************/
    public static abstract class TB_STORE_DB {
        /**
         * COL_ID is the literal "_id", followed by sixteen CNT_ constants. Their strings mix camel
         * case ("cntId", "cntPrice") with snake case ("book_name", "book_id").
         */
        public static final String NAME = "storeDB";

        public static final String COL_ID = "_id";
        public static final String CNT_ID = "cntId";
        public static final String CNT_USER_ID = "user_id";
        public static final String CNT_CONT_NAME = "cntName";
        public static final String CNT_FILE_TYPE = "cntFileType";
        public static final String CNT_FILEPATH = "cntFilePath";
        public static final String CNT_CONTENT_DESC = "cntDesc";
        /**
         * Two price strings are declared, CNT_CONTENT_PRICE "cntPrice" and CNT_BOOK_PRICE "price",
         * and they are separate columns.
         */
        public static final String CNT_CONTENT_PRICE = "cntPrice";
        public static final String CNT_CONTENT_AUTHOR = "cntAuthorName";
        /**
         * Holds "ThumbImage" with a capital T, while every other string in this table begins in
         * lower case.
         */
        public static final String CNT_IMAGE_THUMBNAIL_URL = "ThumbImage";
        public static final String CNT_IMAGE_CONTENT_CODE = "contentcode";
        public static final String CNT_CONTENT_CAT_NAME = "cntCatName";
        public static final String CNT_ADDON_DATE = "cntAddedDate";
        public static final String CNT_BOOK_ISBN = "isbn";
        public static final String CNT_BOOK_NAME = "book_name";
        public static final String CNT_BOOK_ID = "book_id";
        public static final String CNT_BOOK_PRICE = "price";
    }

    public static abstract class TB_AddNote {
        /**
         * Nine columns under "addnote". Seven of them are the same strings as all of TB_Bookmark's
         * columns, and the other two are "addnote_id" and "add_note".
         */
        public static final String NAME = "addnote";

        public static final String CL_1_ADD_NOTE_ID = "addnote_id";
        public static final String CL_2_BOOK_ID = "book_id";
        public static final String CL_3_CHAPTER_ID = "chapter_id";
        public static final String CL_4_PAGE_NUMBER = "page_number";
        public static final String CL_5_BOOK_TITLE = "book_title";
        public static final String CL_6_DATE_TIME = "date_time";
        public static final String CL_7_TOTAL_PAGE = "total_page";
        /**
         * "add_note" and the "addnote_id" above differ only by an underscore and the "_id" ending,
         * so they are easy to swap in hand-written text.
         */
        public static final String CL_8_ADD_NOTE = "add_note";
        public static final String CL_9_CHAPTER_TITLE = "chapter_title";

    }

    /*****************************************  Book Mark Section Start ********************************************************/

    public static abstract class TB_Bookmark {
        /**
         * Seven columns, each also declared with the same text in TB_AddNote. The numbers in the
         * constant names differ between the two classes, for example CL_3_PAGE_NUMBER here and
         * CL_4_PAGE_NUMBER there.
         */
        public static final String NAME = "bookmark";

        public static final String CL_1_BOOK_ID = "book_id";
        public static final String CL_2_CHAPTER_ID = "chapter_id";
        public static final String CL_3_PAGE_NUMBER = "page_number";
        public static final String CL_4_BOOK_TITLE = "book_title";
        public static final String CL_5_DATE_TIME = "date_time";
        public static final String CL_6_TOTAL_PAGE = "total_page";
        public static final String CL_7_CHAPTER_TITLE = "chapter_title";

    }

    /*****************************************  Book Mark Section End ********************************************************/

    /*****************************************  EXAM Section START ********************************************************/

    public static abstract class TB_Students {
        /**
         * Six columns under "students"; CL_4_id "id" is a column separate from "user_id".
         */
        public static final String NAME = "students";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_name = "name";
        public static final String CL_3_email = "email";
        public static final String CL_4_id = "id";
        public static final String CL_5_mobile = "mobile";
        /**
         * "classid" is all lower case. TB_MyClassFaculty uses "classId", and TB_INSTJOIN and
         * TB_AssessmentInfo use "class_id".
         */
        public static final String CL_6_classid = "classid";
    }

    public static abstract class TB_MyClassStudents {
        /**
         * Five columns under "myclassstudents". "status" is the same string as
         * TB_Profile.CL_20_STATUS and TB_LESSON_PLAN.CL_7_STATUS.
         */
        public static final String NAME = "myclassstudents";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_name = "name";
        public static final String CL_3_department = "department";
        public static final String CL_4_id = "id";
        public static final String CL_5_status = "status";
    }

    public static abstract class TB_MyClassFaculty {
        /**
         * Twelve columns under "myclassfaculty". "student_count", "message_count" and "book_count"
         * are separate columns, and this class ties none of them to another table.
         */
        public static final String NAME = "myclassfaculty";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_classId = "classId";
        public static final String CL_3_className = "className";
        public static final String CL_4_subjectId = "subjectId";
        public static final String CL_5_stream = "stream";
        public static final String CL_6_sem = "sem";
        /**
         * "subject_code" matches TB_UserLibraryBooks.CL_18_SUBJECT_CODE, while TB_Collections uses
         * "sub_code" instead.
         */
        public static final String CL_7_subject_code = "subject_code";
        public static final String CL_8_subject_name = "subject_name";
        public static final String CL_9_student_count = "student_count";
        public static final String CL_10_message_count = "message_count";
        public static final String CL_11_book_count = "book_count";
        public static final String CL_12_deptName = "deptName";
    }

    public static abstract class TB_ManagementDpmnt {
        /**
         * NAME is "management", shorter than the class name. Five columns follow, of which
         * "arraylistString", "dpmntName" and "classCount" are camel case.
         */
        public static final String NAME = "management";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_id = "id";
        public static final String CL_3_arraylistString = "arraylistString";
        public static final String CL_4_dpmntname = "dpmntName";
        public static final String CL_5_classCount = "classCount";

    }



    /*****************************************  EXAM Section END ********************************************************/

    /******************** Emergency Contact Table **********************/

    public static abstract class TB_EmergencyContacts {
        public static final String NAME = "emergency_contacts";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_id = "id";
        public static final String CL_3_title = "title";
        public static final String CL_4_contact = "contact";
        public static final String CL_5_created = "created";

    }

    /******************** Emergency Contact Table **********************/

    /************************************** ETEST Section Start ***********************************************************/

    public static abstract class TB_ETEST_SUBMIT_TEST {

        /**
         * Five columns under "etestsubmittest": user, subject and test ids, plus the separate
         * strings "submit_test" and "submit_date".
         */
        public static final String NAME = "etestsubmittest";
        public static final String CL_1_USERID = "user_id";
        public static final String CL_2_SUBJECT_ID = "subject_id";
        public static final String CL_3_TEST_ID = "test_id";
        public static final String CL_4_SUBMIT_TEST = "submit_test";
        public static final String CL_5_SUBMIT_DATE = "submit_date";

    }

    /************************************** ETEST Section End ***********************************************************/

    /******************************************* LIBRARY TABLES Start *****************************************************/

    public static abstract class TB_UserLibraryBooks {
        /**
         * Seventeen column constants under "user_books": CL_1 to CL_7, one COL_ constant, then
         * CL_15 to CL_19 and CL_21 to CL_24. The gaps in the numbers have no effect in Java.
         */
        public static final String NAME = "user_books";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_BOOK_ID = "book_id";
        public static final String CL_3_BOOK_TYPE = "book_type";
        public static final String CL_4_BOOK_TITLE = "book_title";
        public static final String CL_5_BOOK_THUMBNAIL_URL = "book_thumbnail_url";
        public static final String CL_6_BOOK_AUTHOR = "book_author";
        public static final String CL_7_BOOK_DESCRIPTION = "book_description";
        /**
         * This lone COL_-prefixed constant holds "image_path", the same text as
         * TB_Collections.COL_IMAGE_THUMBNAIL_URL.
         */
        public static final String COL_IMAGE_THUMBNAIL_URL = "image_path";

        public static final String CL_15_BOOK_COLLECTIONS = "book_collections";
        public static final String CL_16_BOOK_LIBRARY_TYPE = "library_type";
        public static final String CL_17_BOOK_CLASS_NAME = "class_name";
        public static final String CL_18_SUBJECT_CODE = "subject_code";
        public static final String CL_19_BOOK_EXPIRY = "expiry_date";
        /**
         * "important_quest" is a different string from TB_ImportantQuestions' "imp_question".
         */
        public static final String CL_21_IMPORTANT_QUES = "important_quest";
        public static final String CL_22_CAT_EXTRA_COUNT = "cat_extra_count";
        public static final String CL_23_BOOK_DIFFER = "book_differ";
        /**
         * "contentType" is camel case, while every other string in this table uses underscores.
         */
        public static final String CL_24_CONTENT_TYPE = "contentType";

    }

    public static abstract class TB_TotalPageCount {
        /**
         * Four columns under "totalpagecount", where "chapter_page_count" and "total_page_count"
         * are separate strings. "orientation" is spelled out here, whereas TB_LastReadBook's
         * CL_12_ORIENTATION holds "filetype".
         */
        public static final String NAME = "totalpagecount";

        public static final String CL_1_BOOK_ID = "book_id";
        public static final String CL_2_CHAPTER_PAGE_COUNT = "chapter_page_count";
        public static final String CL_3_TOTAL_PAGE_COUNT = "total_page_count";
        public static final String CL_4_ORIENTATION = "orientation";

    }

    /************************************ Highlight section ****************************************************/
    public static abstract class TB_Hightlight {
        /**
         * Fifteen columns under "highlight", numbered CL_1 to CL_15 without gaps.
         */
        public static final String NAME = "highlight";

        public static final String CL_1_HIGHLIGHT_ID = "highlight_id";
        public static final String CL_2_CHAPTER_ID = "chapter_id";
        /**
         * "start_pos" and "end_pos" are two columns; this class imposes no ordering between the
         * values stored in them.
         */
        public static final String CL_3_START_POS = "start_pos";
        public static final String CL_4_END_POS = "end_pos";
        public static final String CL_5_SELECTED_TEXT = "selected_text";
        public static final String CL_6_BOOK_ID = "book_id";
        public static final String CL_7_TIMESTAMP = "timestamp";
        public static final String CL_8_TYPE = "type";
        public static final String CL_9_NOTE_TEXT = "note_text";
        /**
         * "sync_id" is a column separate from CL_1's "highlight_id".
         */
        public static final String CL_10_SYNC_ID = "sync_id";
        public static final String CL_11_COLOR_CODE = "color_code";
        public static final String CL_12_MEDIA_TYPE = "media_type";
        public static final String CL_13_MEDIA_ID = "media_id";
        public static final String CL_14_MEDIA_URL = "media_url";
        /**
         * "page_no" is also TB_LastReadBook.CL_15_PAGE_NO, while TB_Bookmark and TB_AddNote use
         * "page_number".
         */
        public static final String CL_15_PAGE_NO = "page_no";

    }

    /******************************************* LIBRARY TABLES ENDS *****************************************************/

    /******************************************* Media Section Starts *****************************************************/

    public static abstract class TB_RecentlyReadBook {
        /**
         * Three columns under "RecentlyReadBook", with the mixed-case strings "file_Name",
         * "file_Type" and "read_Date". TB_LastReadBook uses the lower-case "file_name".
         */
        public static final String NAME = "RecentlyReadBook";

        public static final String CL_1_FILE_NAME = "file_Name";
        public static final String CL_2_FILE_TYPE = "file_Type";
        public static final String CL_3_READ_DATE = "read_Date";

    }

    public static abstract class TB_VideoContent {
        /**
         * Seven columns under "videocontentdetails". "book_id", "filename" and "chaptername" recur
         * in TB_AudioContent and TB_ImageContent, and TB_OPSVideoDetail shares "book_id" and
         * "filename".
         */
        public static final String NAME = "videocontentdetails";

        public static final String CL_1_BOOK_ID = "book_id";
        public static final String CL_2_FILE_NAME = "filename";
        public static final String CL_3_VIDEO_NUMBER = "videonumber";
        public static final String CL_4_VIDEO_PATH = "videopathdetails";
        public static final String CL_5_CHAPTER_NAME = "chaptername";
        /**
         * "posterImage" is the only camel-case string in this table.
         */
        public static final String CL_6_POSTER_IMAGE = "posterImage";
        public static final String CL_7_VIDEO_COUNT = "videocount";

    }

    public static abstract class TB_AudioContent {
        public static final String NAME = "audiocontentdetails";

        public static final String CL_1_BOOK_ID = "book_id";
        public static final String CL_2_FILE_NAME = "filename";
        /**
         * CL_3_AUDIO_NAME holds "audionumber", so this constant addresses a column with that text
         * despite its name.
         */
        public static final String CL_3_AUDIO_NAME = "audionumber";
        public static final String CL_4_AUDIO_PATH = "audiopathdetails";
        public static final String CL_5_CHAPTER_NAME = "chaptername";
        public static final String CL_6_AUDIO_COUNT = "audiocount";

    }

    public static abstract class TB_ImageContent {
        public static final String NAME = "imagecontentdetails";

        /**
         * CL_1_FILE_ID holds "book_id", the same string the video and audio tables use under
         * CL_1_BOOK_ID.
         */
        public static final String CL_1_FILE_ID = "book_id";
        public static final String CL_2_FILE_NAME = "filename";
        public static final String CL_3_IMG_NUMBER = "imgnumber";
        public static final String CL_4_IMG_PATH = "imgpathdetails";
        public static final String CL_5_CLASS_PATH = "classpathdetails";
        public static final String CL_6_ALT_PATH = "altpathdetails";
        public static final String CL_7_POSTER_PATH = "posterpathdetails";
        public static final String CL_8_ALIGNMENT = "alignment";
        public static final String CL_9_CHAPTER_NAME = "chaptername";
        public static final String CL_10_IMG_COUNT = "imgcount";

    }

    public static abstract class TB_OPSVideoDetail {

        /**
         * Three columns under "videopathopsdetails"; "opspath" appears in no other table here.
         */
        public static final String NAME = "videopathopsdetails";

        public static final String CL_1_BOOK_ID = "book_id";
        public static final String CL_2_FILE_NAME = "filename";
        public static final String CL_3_OPS_PATH = "opspath";
    }

    /******************************************* Media Section Ends *****************************************************/

    /***************************************** TOC PLANNER SECTION *******************************************************/
    public static abstract class TB_Planner_TOC {

        /**
         * Five columns under "plannerToc". PLANNER_TOC_ID holds "toc_topicid", while
         * PLANNER_TOC_PRIMARY_ID holds "toc_id", the string that TB_TocNames, TB_TOCPlannerSatus
         * and TB_LESSON_PLAN also use.
         */
        public static final String NAME = "plannerToc";

        public static final String PLANNER_TOC_ID = "toc_topicid";
        public static final String PLANNER_TOC_NAME = "toc_name";
        public static final String PLANNER_TOC_LEVEL = "toc_level";
        public static final String PLANNER_TOC_PRIMARY_ID = "toc_id";
        /**
         * "toc_inst_id" differs from the plain "inst_id" of TB_TocNames and TB_TOCPlannerSatus.
         */
        public static final String PLANNER_INST_ID = "toc_inst_id";

    }

    /************************ Profile Information Table *****************************/
    public static abstract class TB_INSTJOIN {
        /**
         * Twelve columns under "inst_join": name and id pairs for university, college, department,
         * semester and class, plus "user_id" and "reg_no".
         */
        public static final String NAME = "inst_join";

        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_UNIV_NAME = "univ_name";
        public static final String CL_3_UNIV_Id = "univ_id";
        public static final String CL_4_COLLEGE = "college";
        public static final String CL_5_COLLEGE_ID = "college_id";
        public static final String CL_6_DEPTARMENT = "department";
        public static final String CL_7_DEPTARMENT_ID = "department_id";
        public static final String CL_8_SEMESTER = "semester";
        public static final String CL_9_SEMESTER_ID = "semester_id";
        public static final String CL_10_CLASS = "class";
        public static final String CL_11_CLASS_ID = "class_id";
        public static final String CL_12_REG_NO = "reg_no";


    }
    /*****************************************************************************/

    //  *** QUESTION BANK AND ONLINE PRACTISE SECTION STARTS *** //

    public static abstract class TB_AptLangStatus {

        /**
         * Six columns under "aptlangstatus". The first three, "user_id", "package_id" and
         * "question_id", are the same strings as the first three of TB_AptLangTestAttend.
         */
        public static final String NAME = "aptlangstatus";
        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_PACKAGE_ID = "package_id";
        public static final String CL_3_QUESTION_ID = "question_id";
        public static final String CL_4_STATUS = "status";
        /**
         * "sel_ans" is not the same string as the detail tables' "selected_ans" or
         * TB_AptLangTestAttend's "selected_answer_id".
         */
        public static final String CL_5_SEL_ANS = "sel_ans";
        public static final String CL_6_MARK = "mark";

    }

    public static abstract class TB_AptLangTestAttend {

        /**
         * Four columns under "aptlangtestattend", with CL_4 holding "selected_answer_id".
         */
        public static final String NAME = "aptlangtestattend";
        public static final String CL_1_USER_ID = "user_id";
        public static final String CL_2_PACKAGE_ID = "package_id";
        public static final String CL_3_QUESTION_ID = "question_id";
        public static final String CL_4_SELECTED_ANSWER_ID = "selected_answer_id";

    }

    public static abstract class TB_ExternalLinks {

        /**
         * NAME is "External_Links", but the column strings are the same six as in
         * TB_ImportantQuestions. COL_LINK_TITLE addresses "ques_type", COL_LINK_ID addresses
         * "quest_id" and COL_LINK_SOURCE addresses "imp_question".
         */
        public static final String NAME = "External_Links";

        public static final String COL_VERS_ID = "vers_id";
        public static final String COL_BOOK_ID = "book_id";
        public static final String COL_LINK_TITLE = "ques_type";
        public static final String COL_LINK_ID = "quest_id";
        public static final String COL_LINK_SOURCE = "imp_question";
        public static final String COL_EXT_LINK = "ext_link";

    }

    public static abstract class TB_ImportantQuestions {

        /**
         * Six columns under "important_questions". "quest_id" and "ques_type" differ by one letter
         * in their first word, so they are easy to swap by hand.
         */
        public static final String NAME = "important_questions";

        public static final String COL_VERS_ID = "vers_id";
        public static final String COL_BOOK_ID = "book_id";
        public static final String COL_QUEST_ID = "quest_id";
        public static final String COL_QUES_TYPE = "ques_type";
        public static final String COL_IMP_QUESTION = "imp_question";
        public static final String COL_EXT_LINK = "ext_link";

    }

    public static abstract class TB_TocNames {

        /**
         * Six columns under "TOC_Names"; "toc_level" matches TB_Planner_TOC.PLANNER_TOC_LEVEL.
         */
        public static final String NAME = "TOC_Names";

        public static final String COL_TOC_ID = "toc_id";
        public static final String COL_TOC_NAME = "toc_name";
        public static final String COL_TOC_LEVEL = "toc_level";
        public static final String COL_INST_ID = "inst_id";
        public static final String COL_COURSE_ID = "course_id";
        public static final String COL_COURSE_NAME = "course_name";

    }

    public static abstract class TB_TOCPlannerSatus {

        /**
         * Nine columns under "TOCPlannerSatus". "plan_date" and "comp_date" are separate strings,
         * and "plan_date" differs from TB_LESSON_PLAN's "plandate".
         */
        public static final String NAME = "TOCPlannerSatus";

        public static final String COL_TOC_ID = "toc_id";
        public static final String COL_TOC_NAME = "toc_name";
        public static final String COL_INST_ID = "inst_id";
        public static final String COL_COURSE_ID = "course_id";
        public static final String COL_USER_ID = "user_id";
        public static final String COL_NOTES = "notes";
        public static final String COL_PLAN_DATE = "plan_date";
        public static final String COL_COMP_DATE = "comp_date";
        public static final String COL_STATUS = "status";

    }

    public static abstract class TB_LastReadBook {

        /**
         * Seven columns under "lastredbookDetails"; the numbers in the constant names jump from
         * CL_3 to CL_12, CL_14, CL_15 and CL_16.
         */
        public static final String NAME = "lastredbookDetails";
        public static final String CL_1_FILE_ID = "file_id";
        public static final String CL_2_FILE_NAME = "file_name";
        public static final String CL_3_USER_ID = "user_id";
        /**
         * Holds "filetype", so this constant addresses a column with that text, not one named
         * "orientation".
         */
        public static final String CL_12_ORIENTATION = "filetype";
        public static final String CL_14_CHAPTER_INDEX = "chapter_index";
        public static final String CL_15_PAGE_NO = "page_no";
        /**
         * "date_time" is also used by TB_AddNote and TB_Bookmark.
         */
        public static final String CL_16_FLD_DATE_TIME = "date_time";
    }


    public static abstract class TB_SubjectCollections {

        /**
         * Six columns under "subjectcollections_books". TB_GroupCollections declares the same six
         * strings in the same order, and TB_TimeTableCollections shares the first five.
         */
        public static final String NAME = "subjectcollections_books";
        public static final String COL_ID = "collection_id";
        public static final String COL_BOOK_ID = "book_id";
        public static final String COL_BOOK_TYPE = "book_type";
        public static final String COL_BOOK_NAME = "book_name";
        public static final String COL_BOOK_DESCRIPTION = "book_description";
        public static final String COL_BOOK_THUMBNAIL_URL = "book_thumbnail_url";

    }

    public static abstract class TB_SubjectPublisher {

        /**
         * Twelve columns under "subjectpublisher_books". TB_GroupPublisher repeats all twelve
         * strings, and TB_TimeTableBookPublisher uses five of them.
         */
        public static final String NAME = "subjectpublisher_books";
        public static final String COL_ID = "id";
        /**
         * COL_BOOK_NAME is the bare "name", the same text as TB_Students.CL_2_name and
         * TB_MyClassStudents.CL_2_name.
         */
        public static final String COL_BOOK_NAME = "name";
        public static final String COL_SUBJECT_NAME = "subject_name";
        public static final String COL_BOOK_AUTHOR = "author_name";
        public static final String COL_BOOK_IMAGE_PATH = "image_path";
        public static final String COL_BOOK_CONTENT_CODE = "content_code";
        public static final String COL_BOOK_ISBN = "isbn";
        public static final String COL_BOOK_PRICE = "price";
        public static final String COL_BOOK_CONTENT_DESC = "content_desc";
        public static final String COL_BRANCH_NAME = "branch_name";
        public static final String COL_CURRICULUM_NAME = "curriculum_name";
        public static final String COL_GROUP_NAME = "group_name";

    }

    /**
     * Only NAME, "groupcollections_books", separates this class from TB_SubjectCollections.
     */
    public static abstract class TB_GroupCollections {

        public static final String NAME = "groupcollections_books";
        public static final String COL_ID = "collection_id";
        public static final String COL_BOOK_ID = "book_id";
        public static final String COL_BOOK_TYPE = "book_type";
        public static final String COL_BOOK_NAME = "book_name";
        public static final String COL_BOOK_DESCRIPTION = "book_description";
        public static final String COL_BOOK_THUMBNAIL_URL = "book_thumbnail_url";

    }

    /**
     * Only NAME, "grouppublisher_books", separates this class from TB_SubjectPublisher.
     */
    public static abstract class TB_GroupPublisher {

        public static final String NAME = "grouppublisher_books";
        public static final String COL_ID = "id";
        public static final String COL_BOOK_NAME = "name";
        public static final String COL_SUBJECT_NAME = "subject_name";
        public static final String COL_BOOK_AUTHOR = "author_name";
        public static final String COL_BOOK_IMAGE_PATH = "image_path";
        public static final String COL_BOOK_CONTENT_CODE = "content_code";
        public static final String COL_BOOK_ISBN = "isbn";
        public static final String COL_BOOK_PRICE = "price";
        public static final String COL_BOOK_CONTENT_DESC = "content_desc";
        public static final String COL_BRANCH_NAME = "branch_name";
        public static final String COL_CURRICULUM_NAME = "curriculum_name";
        public static final String COL_GROUP_NAME = "group_name";

    }

    public static abstract class TB_TimeTableCollections {

        /**
         * Six columns under "timetable_collections_books". The sixth is "book_url" rather than the
         * "book_thumbnail_url" of the subject and group collection tables.
         */
        public static final String NAME = "timetable_collections_books";
        public static final String COL_ID = "collection_id";
        public static final String COL_BOOK_ID = "book_id";
        public static final String COL_BOOK_TYPE = "book_type";
        public static final String COL_BOOK_NAME = "book_name";
        public static final String COL_BOOK_DESCRIPTION = "book_description";
        public static final String COL_BOOK_URL = "book_url";

    }

    public static abstract class TB_TimeTableBookPublisher {

        /**
         * Five columns under "timetable_publisher_books"; it has no author, ISBN, price or subject
         * column.
         */
        public static final String NAME = "timetable_publisher_books";
        public static final String COL_ID = "id";
        public static final String COL_BOOK_NAME = "name";
        public static final String COL_BOOK_CONTENT_CODE = "content_code";
        public static final String COL_BOOK_CONTENT_DESC = "content_desc";
        public static final String COL_BOOK_IMAGE_PATH = "image_path";

    }

    public static abstract class TB_OpenedFiles {

        /**
         * A single column string, "fileid", with no underscore, unlike TB_LastReadBook's
         * "file_id".
         */
        public static final String NAME = "openedfiles";
        public static final String COL_FILE_ID = "fileid";

    }

    //  *** QUESTION BANK AND ONLINE PRACTISE SECTION ENDS *** //

}
