/*
 * Process-wide mutable state that lets screens pass filter selections, search terms, login and
 * registration input, counters and message recipients to one another. Every field is public and
 * static, so any class can read or overwrite it at any time. Values last only as long as the app
 * process and are not saved, so they are back to these initial values after a restart. No field
 * has locking, so code that writes from more than one thread must coordinate itself.
 */
package com.valvora.Books.util;

import chiplibrary.Contact;

import com.valvora.Books.bean.SearchStudentsMessageBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Commons {
    /**
     * Shared selection list. Any screen that adds entries here must also clear them, because
     * nothing in this class resets it.
     */
    public static ArrayList<String> checkedlist = new ArrayList<String>();
    public static boolean myclassfacultybooksclicked = false;
    public static boolean memberSearchClicked = false;
    public static boolean listnotempty=false;
    public static boolean publisherlistnotempty = false;
    public static boolean categorylistnotempty = false;
    public static boolean typelistnotempty=false;
    public static boolean filetypelistnotempty = false;
    public static boolean facultylogin = false;
    public static boolean membersClicked =false;
    public static String univ_name;
    /**
     * checkedpos and newcheck hold per-position Boolean check states. Their indexes have meaning
     * only against whatever list the caller pairs them with.
     */
    public static ArrayList<Boolean> checkedpos = new ArrayList<>();
    public static ArrayList<Boolean> newcheck = new ArrayList<>();
    public static int count =0;

    /**
     * Each filter kind (description, publisher, category, type, file type) has its own highlight
     * list, and the same five-way split repeats in the display lists, filtered lists, search
     * flags, counts, maps and applied flags below. A change to one filter kind usually needs the
     * same change in every group.
     */
    public static ArrayList<String> filterdeschighlight = new ArrayList<>();
    public static ArrayList<String> filterpubhighlight = new ArrayList<>();
    public static ArrayList<String> filtercategoryhighlight = new ArrayList<>();
    public static ArrayList<String> filtertypehighlight = new ArrayList<>();
    public static ArrayList<String> filterfiletypehighlight = new ArrayList<>();
    /**
     * Each filter keeps a name list beside a Boolean list. Nothing here ties their lengths
     * together, so code that indexes one by the other must keep them the same size.
     */
    public static ArrayList<String> checkedpublishernamelist = new ArrayList<>();
    public static ArrayList<Boolean> checkedpublishedbooleanlist = new ArrayList<>();

    public static ArrayList<String> checkedcatenamelist = new ArrayList<>();
    public static ArrayList<Boolean> checkedcatebooleanlist = new ArrayList<>();

    public static ArrayList<String> checkedtypenamelist = new ArrayList<>();
    public static ArrayList<Boolean> checkedtypebooleanlist = new ArrayList<>();

    /**
     * The downloaded lists come in three pairs, one each for general files, message attachments
     * and noticeboard items. Each pair is a full-string list and a substring list.
     */
    public static ArrayList<String> Downloaded_Msg_SubStringArraylist = new ArrayList<>();
    public static ArrayList<String> Downloaded_Msg_ArrayList = new ArrayList<>();

    public static ArrayList<String> checkedfiletypenamelist = new ArrayList<>();
    public static ArrayList<Boolean> checkedfiletypebooleanlist = new ArrayList<>();

    public static ArrayList<String> DownloadedSubStringArraylist = new ArrayList<>();
    public static ArrayList<String> DownloadedArrayList = new ArrayList<>();

    public static ArrayList<String> Downloaded_Noticeboard_SubStringArraylist = new ArrayList<>();
    public static ArrayList<String> Downloaded_Noticeboard_ArrayList = new ArrayList<>();

    /**
     * Empty strings mean nothing has been set yet. Readers should treat "" as unset, not as a real
     * value.
     */
    public static String Filtered_Url_With_Univ="";
    public static String Recommend_search_val="";
    public static int selectedval=0;

    public static ArrayList<String> filterunivdisplay = new ArrayList<>();
    public static ArrayList<String> filterpubdisplay = new ArrayList<>();
    public static ArrayList<String> filtercatedisplay = new ArrayList<>();
    public static ArrayList<String> filtertypedisplay = new ArrayList<>();
    public static ArrayList<String> filterfiletypedisplay = new ArrayList<>();
    /**
     * Each filtered String list has an Integer list declared beside it. The integers are meant to
     * line up with the strings by index, so add and remove from both together.
     */
    public static ArrayList<String> filteredlist = new ArrayList<>();
    public static ArrayList<Integer> filteredintlist = new ArrayList<>();

    public static ArrayList<String> filteredpublist = new ArrayList<>();
    public static ArrayList<Integer> filteredpubintlist = new ArrayList<>();

    public static ArrayList<String> filteredcategorylist = new ArrayList<>();
    public static ArrayList<Integer> filteredcategoryintlist = new ArrayList<>();

    public static ArrayList<String> filteredtypelist = new ArrayList<>();
    public static ArrayList<Integer> filteredtypeintlist = new ArrayList<>();

    public static ArrayList<String> filteredfiletypelist = new ArrayList<>();
    public static ArrayList<Integer> filteredfiletypeintlist = new ArrayList<>();
    /**
     * These flags mark whether search is active inside each filter's list.
     */
    public static boolean searchenabled = false;
    public static boolean publishersearchenabled = false;
    public static boolean categorysearchenabled = false;
    public static boolean typesearchenabled = false;
    public static boolean filetypesearchenabled = false;
    public static int searchnumcount =0;

    /**
     * These counters are plain ints with no bounds. Callers that increment and decrement them on
     * check and uncheck must keep the two in balance, or the count drifts below zero or above the
     * list size.
     */
    public static int countofselectedforuniv =0;
    public static int countofselectedforcate = 0;
    public static int countofselectedforpub = 0;
    public static int countofselectedfortype=0;
    public static int countofselectedforfiletype=0;

    /**
     * LinkedHashMap keeps insertion order, so iterating a filter map returns entries in the order
     * they were put in. Putting in an existing key replaces the value without moving the key.
     */
    public static LinkedHashMap<String,String> lhmap = new LinkedHashMap<>();
    public static LinkedHashMap<String,String> lhmapppublisher = new LinkedHashMap<>();
    public static LinkedHashMap<String,String> lhmapcategory = new LinkedHashMap<>();
    public static LinkedHashMap<String,String> lhmaptype = new LinkedHashMap<>();
    public static LinkedHashMap<String,String> lhmapfiletype = new LinkedHashMap<>();

    /**
     * Applied flags are separate from the selection counts, so a filter can hold selections
     * without being marked as applied.
     */
    public static boolean univfilterapplied = false;
    public static boolean pubfilterapplied=false;
    public static boolean catefilterapplied = false;
    public static boolean typefilterapplied = false;
    public static boolean filetypefilterapplied = false;

    public static String SearchText_OER_SKILLS="";
    public static String SearchText="";
    public static String publisher_website="";
    public static String publisher_address="";
    public static String publisher_phone="";
    public static String abt_publisher="";

    public static String Search_type="";
    public static String app_name="";
    public static String app_short_name="";
    /**
     * Unlike its neighbours, this starts with a non-empty default, so checks for "" will not treat
     * it as unset.
     */
    public static String member_string="**";
    public static String play_store_link="";

    public static boolean bookstoreclicked = false;
    public static boolean univvalavailable = false;

    public static String Email="";
    public static String login_check_Email_Mobile="";
    /**
     * Login input is held in memory as plain strings for the life of the process.
     */
    public static String login_check_password="";

    public static String search_text="";
    public static String type="";
    public static String OTPString="";
    public static String OTPSent="";
    public static String country_code_value="";

    /**
     * Registration fields are collected here across steps before use, so each step must write its
     * own field before any later step reads it.
     */
    public static String RegUsername = "";
    public static String RegPassword = "";
    public static String RegEmail = "";
    public static String RegMobile = "";
    public static String RegMobileCode = "";
    public static String RegRefcode = "";
    public static String typeofbook = "";
    public static String RegVersionName = "";
    public static String reg_role_id="";

    public static boolean backpressed = false;
    public static String classname = "";
    public static boolean paginationdatafetched = false;
    public static boolean datafeteched = false;
    public static boolean imagefetched = false;
    public static boolean bookstorebackpressed = false;
    /**
     * The message, book and etest counts start as "0", but event_count starts as "". A parser that
     * expects a number must handle the empty case.
     */
    public static String msg_count = "0";
    public static String book_count = "0";
    public static String etest_count="0";
    public static String event_count="";

    public static boolean new_books_available = false;
    public static boolean new_etest_available = false;
    public static boolean mainactivity_backpressed = false;
    public static boolean firsttime_appopened = false;

    public static boolean jsonavailable = false;
    public static boolean new_msgs_available = false;
    /**
     * calledfrom_oncreate and calledfromoncreate are two separate flags with different defaults
     * (false and true). Writing one does not change the other.
     */
    public static boolean calledfrom_oncreate =false;
    public static boolean downloadstatus = false;
    public static boolean download_noticeboard_status =false;
    public static boolean download_msgattachment_status = false;
    public static boolean myclassfacultyclicked = false;
    public static boolean calledfromoncreate = true;

    public static boolean Mapdatafetched = false;
    public static boolean searchstudentsclicked = false;
    public static boolean reciepientsSelected = false;
    /**
     * Coordinates are kept as strings, so callers parse them before doing any arithmetic.
     */
    public static String latitude="";
    public static String longitude="";
    public static String name="";
    public static int reciepientsize = 0;
    public static boolean classadded = false;
    public static boolean classaddedstud = false;
    public static boolean searchClicked = false;

    /**
     * The recipient and student checkbox lists are separate ArrayLists. Code that treats them as
     * parallel (name, id, email, contact at the same index) must add and remove entries in all of
     * them together.
     */
    public static ArrayList<String> reciepientid = new ArrayList<>();
    public static ArrayList<String> studentsNameCheckboxlist = new ArrayList<>();
    public static ArrayList<String> studentsIdCheckboxlist = new ArrayList<>();
    public static ArrayList<String> studentsEmailCheckboxlist = new ArrayList<>();
    public static ArrayList<String> studentsContactNoCheckboxlist = new ArrayList<>();
    public static ArrayList<SearchStudentsMessageBean> searchStudentsMessageBeanArrayList = new ArrayList<>();
    public static ArrayList<Contact> contactlist = new ArrayList<>();
    /**
     * Starts empty, so code that appends ids must handle the first append with no leading
     * separator.
     */
    public static String concatenatedClassId = "";
    public static boolean fileuploadedfromElib = false;
    public static boolean specialisationClicked = false;
    public static ArrayList<String> studentsDupNameCheckboxlist = new ArrayList<>();
    /**
     * These two integer lists have no shown relationship to each other's length. Indexing across
     * them needs the caller to keep the sizes matched.
     */
    public static ArrayList<Integer> answerAvailableList = new ArrayList<>();
    public static ArrayList<Integer> optionsSelectedList = new ArrayList<>();
    /**
     * The privacy fields hold the current question, option, answer and option position as strings,
     * plus a JSON string, for passing between privacy screens.
     */
    public static String privacyCheckBoxQuestion = "";
    public static String privacySelectedOption = "";
    public static String privacySelectedAnswer = "";
    public static String privacySelectedOptionPos = "";
    public static boolean privacySettingsBackPressed = false;
    public static String privacySettingJson = "";
}
