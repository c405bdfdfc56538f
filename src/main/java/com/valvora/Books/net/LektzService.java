/*
 * Turns each operation of a remote SOAP service into one Java call that blocks on an HTTP exchange
 * and hands back the reply as a String. Public members either go through user, which puts the
 * stored user id in front of their name-value pairs, or go straight to soap. soap builds the
 * SoapObject, wraps it in a SOAP 1.1 envelope and posts it to url(). Instances share only the
 * static BASE_URL, and each keeps its Context just to read the UserId and InstId preferences, so
 * those must be saved before any member reads them. On the main thread Android throws
 * NetworkOnMainThreadException, which soap catches, so there every member answers an empty string.
 */
package com.valvora.Books.net;

import android.content.Context;
import android.os.Build;

import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The app's client of its edapi SOAP web service, in the style of util/SoapClass: each member sends one
 * SOAP 1.1 request and answers the response's text (the service's JSON), or "" when the call fails.
 *
 * Convention (the server and its stand-in rest on it): the SOAP method name is the Java member name; each
 * argument becomes a property named after the parameter, in order; members that act for the logged-in user
 * and are not handed its id send it first as "userId" (AELUtil.getPreference(context, "UserId", 0), as
 * LoginActivity stores it), and institution members that are not handed one send "instId" (preference
 * "InstId"). JSON arguments are sent as their text. Each member's request and answer: tools/lektz-contract.md.
 *
 * The server's address is ONE setting of the app, BASE_URL: the system property "valvora.server"
 * (e.g. http://127.0.0.1:PORT/ for the stand-in), else the host the code names. SoapClass and AELUtil
 * derive their URLs from it.
 */
public class LektzService {
    /**
     * Failures are logged under this tag as the method name followed by the exception.
     */
    private static final String TAG = "LektzService";

    /** The server's base address, ending in "/". */
    public static String BASE_URL = slash(System.getProperty("valvora.server", "https://api.example/"));

    /**
     * Used only to read preferences for userId and instId. Static members never touch it.
     */
    private final Context context;

    public LektzService(Context context) {
        this.context = context;
    }

    private static String slash(String url) {
        // Adds a trailing slash only when it is missing, so a base ending in "x" becomes "x/" and
        // the path in url() can be appended directly.
        return url.endsWith("/") ? url : url + "/";
    }

    /** The edapi web service: its URL, which is also its namespace. */
    public static String url() {
        // Built anew from the current BASE_URL on every call. soap uses it as the request
        // namespace, as the endpoint and as the start of the SOAP action.
        return BASE_URL + "app/webroot/eduAPI/index.php?wsdl";
    }

    /** Sends method with its properties (name, value, name, value…) and answers the response's text. */
    private static String soap(String method, Object... properties) {
        // Pairs are read two at a time, name then value, so properties needs an even length. An
        // odd count throws ArrayIndexOutOfBoundsException and a non-String name throws
        // ClassCastException, both to the caller, since they occur before the try. Values keep
        // their Java type, so int ids go out as integers and strings as text.
        SoapObject request = new SoapObject(url(), method);
        for (int i = 0; i < properties.length; i += 2) {
            request.addProperty((String) properties[i], properties[i + 1]);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // The HTTP exchange has a 7000 ms timeout.
        HttpTransportSE transport = new HttpTransportSE(url(), 7000);
        try {
            // The SOAP action is url(), then "/", then the method name. Any exception from the
            // exchange or from reading the response, including a timeout or a SOAP fault, is
            // logged and turned into the empty string, which callers also get when the reply
            // itself is empty.
            transport.call(url() + "/" + method, envelope);
            return envelope.getResponse().toString();
        } catch (Exception e) {
            Log.e(TAG, method + " failed: " + e);
            return "";
        }
    }

    private static String userId(Context context) {
        // Passes 0 as the default for the UserId preference and sends the result as text, not as
        // an int.
        return String.valueOf(AELUtil.getPreference(context, "UserId", 0));
    }

    private static String instId(Context context) {
        // Passes an empty string as the default for the InstId preference.
        return AELUtil.getPreference(context, "InstId", "");
    }

    /** The device as LoginActivity describes it for a social login. */
    private static String deviceType() {
        // Maker M, model D and release 12 give "Android_M D-12".
        return "Android_" + Build.MANUFACTURER + " " + Build.MODEL + "-" + Build.VERSION.RELEASE;
    }

    /** Sends method for the logged-in user: "userId" first, then the given properties. */
    private String user(String method, Object... properties) {
        // Two extra slots hold the userId pair. user("changePassword", "currentPassword", a,
        // "newPassword", b) sends userId, currentPassword and newPassword, in that order.
        Object[] all = new Object[properties.length + 2];
        all[0] = "userId";
        all[1] = userId(context);
        System.arraycopy(properties, 0, all, 2, properties.length);
        return soap(method, all);
    }

    // ---- account (before login: no userId) ----

    public static String is_user_exist(String emailOrMobile) {
        // Static and needs no Context, so it can run before any user id is stored.
        return soap("is_user_exist", "emailOrMobile", emailOrMobile);
    }

    public String loginServicesApiCall_Lektz(String email, String password) {
        // The device description goes last, after the credentials.
        return soap("loginServicesApiCall_Lektz", "email", email, "password", password, "deviceType", deviceType());
    }

    public String SocialLogin(JSONObject socialUser) {
        // socialUser must not be null. toString runs before soap, so a null throws here instead of
        // answering an empty string.
        return soap("SocialLogin", "socialUser", socialUser.toString());
    }

    public String get_mobile_otp(String email, String mobile, String countryCode, String instId, String referralCode) {
        // Every value, instId included, comes from the caller, and nothing is read from
        // preferences.
        return soap("get_mobile_otp", "email", email, "mobile", mobile, "countryCode", countryCode, "instId", instId,
                "referralCode", referralCode);
    }

    public String loginSignupPost(String email, String password, String username, String mobileCode, String mobile,
                                  String referralCode, String otp, String versionName, String roleId) {
        return soap("loginSignupPost", "email", email, "password", password, "username", username, "mobileCode", mobileCode,
                "mobile", mobile, "referralCode", referralCode, "otp", otp, "versionName", versionName, "roleId", roleId);
    }

    public String SendOTP(String mobile, String email, String instId) {
        return soap("SendOTP", "mobile", mobile, "email", email, "instId", instId);
    }

    public String forgetPassword(String email, String type) {
        return soap("forgetPassword", "email", email, "type", type);
    }

    public String ForgetPasswordVersion2(String email, String type, String password) {
        return soap("ForgetPasswordVersion2", "email", email, "type", type, "password", password);
    }

    public static String InstitutionBanner(int userId) {
        // Static. userId goes out as an int property, whereas user() sends the stored id as text.
        return soap("InstitutionBanner", "userId", userId);
    }

    // ---- account and settings of the logged-in user ----

    public String userDeviceRegistration(String deviceId) {
        // Sends the stored userId, then deviceId, then the same device description as the login.
        return user("userDeviceRegistration", "deviceId", deviceId, "deviceType", deviceType());
    }

    public String changePassword(String currentPassword, String newPassword) {
        return user("changePassword", "currentPassword", currentPassword, "newPassword", newPassword);
    }

    public String changerole(String userId, String type) {
        // userId is the caller's text, not the stored id.
        return soap("changerole", "userId", userId, "type", type);
    }

    public String get_profile_mobile_otp(String type, String contactType, String value) {
        return user("get_profile_mobile_otp", "type", type, "contactType", contactType, "value", value);
    }

    public String UpdateConactDetails(String contactType, String value) {
        return user("UpdateConactDetails", "contactType", contactType, "value", value);
    }

    public String PostDataToServerPrivacySetting(String settingJson) {
        return user("PostDataToServerPrivacySetting", "settingJson", settingJson);
    }

    public String PostJsonContactDetails(String contactsJson) {
        return user("PostJsonContactDetails", "contactsJson", contactsJson);
    }

    public String fetchnotifications() {
        // The stored instId follows the stored userId.
        return user("fetchnotifications", "instId", instId(context));
    }

    public String Notification_Update_TheRead(JSONObject counts) {
        // The same null rule as SocialLogin holds for counts.
        return user("Notification_Update_TheRead", "counts", counts.toString());
    }

    public String getSolrPath() {
        // Sends only the stored userId.
        return user("getSolrPath");
    }

    // ---- profile ----

    public String userProfileDetails() {
        return user("userProfileDetails");
    }

    public String userProfileUpdate(String profileJson) {
        return user("userProfileUpdate", "profileJson", profileJson);
    }

    public String userProfileDelete(String recordId, String type) {
        return user("userProfileDelete", "recordId", recordId, "type", type);
    }

    public String ProfileBoardUniver() {
        return user("ProfileBoardUniver");
    }

    public String profileDetails(String profileId) {
        return user("profileDetails", "profileId", profileId);
    }

    public String submit_welcome_kit(String stream, String year) {
        return user("submit_welcome_kit", "stream", stream, "year", year);
    }

    // ---- institutions: join, info ----

    public String join_inst_check() {
        // Stored userId, then stored instId, and nothing else.
        return user("join_inst_check", "instId", instId(context));
    }

    public String Joinsignup(String reqType, String univId, String collegeId, String deptId, String semName,
                             String classId, String regNo, String searchTxt, String searchLocation) {
        return user("Joinsignup", "reqType", reqType, "univId", univId, "collegeId", collegeId, "deptId", deptId,
                "semName", semName, "classId", classId, "regNo", regNo, "searchTxt", searchTxt,
                "searchLocation", searchLocation);
    }

    public String JoinInst(String reqType, String collegeId, String deptId, String courseId, String classId,
                           String regNo, String aadharNo, String roleId) {
        return user("JoinInst", "reqType", reqType, "collegeId", collegeId, "deptId", deptId, "courseId", courseId,
                "classId", classId, "regNo", regNo, "aadharNo", aadharNo, "roleId", roleId);
    }

    public String JoinSettingDetails(String collegeId) {
        return user("JoinSettingDetails", "collegeId", collegeId);
    }

    public String InstitutionInfo(String instId) {
        // Here instId is the caller's value, not the stored preference.
        return user("InstitutionInfo", "instId", instId);
    }

    public String FetchEmergencyContactList() {
        return user("FetchEmergencyContactList", "instId", instId(context));
    }

    public String FetchFilesForDownload() {
        return user("FetchFilesForDownload", "instId", instId(context));
    }

    // ---- classes: faculty, students, management ----

    public String FacultyAddClass(String reqType, String instId, String deptId, String classId, String subId,
                                  String subCode, String courseId) {
        // Takes instId from the caller, unlike FacultyAddClassApi below, which reads it from
        // preferences.
        return user("FacultyAddClass", "reqType", reqType, "instId", instId, "deptId", deptId, "classId", classId,
                "subId", subId, "subCode", subCode, "courseId", courseId);
    }

    public String FacultyAddClassApi(String reqType, String deptId, String semName, String classId, String subId) {
        // The stored instId is sent right after userId, ahead of reqType.
        return user("FacultyAddClassApi", "instId", instId(context), "reqType", reqType, "deptId", deptId,
                "semName", semName, "classId", classId, "subId", subId);
    }

    public String FetchClassList(String reqType) {
        return user("FetchClassList", "instId", instId(context), "reqType", reqType);
    }

    public String DeleteClassList(String subjectId, String classId) {
        return user("DeleteClassList", "subjectId", subjectId, "classId", classId);
    }

    public String FetchStudentList(String classId, String pageSize, String page, String facultyOrStudent) {
        // Paging values are passed through as text, exactly as the caller gives them.
        return user("FetchStudentList", "instId", instId(context), "classId", classId, "pageSize", pageSize,
                "page", page, "facultyOrStudent", facultyOrStudent);
    }

    public String FetchClassListByDepmnt(String roleId) {
        return user("FetchClassListByDepmnt", "instId", instId(context), "roleId", roleId);
    }

    public String FetchClassDataForDropDown() {
        return user("FetchClassDataForDropDown", "instId", instId(context));
    }

    public String FetchChartData(String classId) {
        return user("FetchChartData", "instId", instId(context), "classId", classId);
    }

    public String studentClassList(String instId, String classId, String requestType) {
        // instId comes from the caller, even though user() supplies the stored userId.
        return user("studentClassList", "instId", instId, "classId", classId, "requestType", requestType);
    }

    // ---- messages and connections ----

    public String ViewMessage() {
        return user("ViewMessage", "instId", instId(context));
    }

    public String FetchSentMessages() {
        return user("FetchSentMessages", "instId", instId(context));
    }

    public String SendMessage(String receiverId, String message, String title, String type) {
        return user("SendMessage", "receiverId", receiverId, "message", message, "title", title, "type", type);
    }

    public String chatAnnouncementData(String profileId) {
        return user("chatAnnouncementData", "profileId", profileId);
    }

    public String userConnection(String page, String type) {
        return user("userConnection", "page", page, "type", type);
    }

    public String usersendconnectrequest(String receiverId) {
        return user("usersendconnectrequest", "receiverId", receiverId);
    }

    public String useraccceptrejectConnection(String senderId, String status) {
        return user("useraccceptrejectConnection", "senderId", senderId, "status", status);
    }

    public String profilelikeview(String receiverId, String type) {
        return user("profilelikeview", "receiverId", receiverId, "type", type);
    }

    public String removeconnection(String userId, String profileId) {
        // Both ids come from the caller, and the stored userId is not added.
        return soap("removeconnection", "userId", userId, "profileId", profileId);
    }

    public String reportconnection(String userId, String profileId) {
        // Same properties as removeconnection, under a different method name.
        return soap("reportconnection", "userId", userId, "profileId", profileId);
    }

    // ---- news ----

    public String getnewsupdate(String pageNumber, String itemCount) {
        return user("getnewsupdate", "pageNumber", pageNumber, "itemCount", itemCount);
    }

    public String getnewslikes(String userId, String newsId, String type) {
        // userId is the caller's text.
        return soap("getnewslikes", "userId", userId, "newsId", newsId, "type", type);
    }

    // ---- library and books ----

    public String defaultLibraryBooksServicesApiCall() {
        // Sends no properties at all.
        return soap("defaultLibraryBooksServicesApiCall");
    }

    public String bookDetailsServicesApiCall(String instId, String roleId) {
        // Stored userId, then the caller's instId and roleId.
        return user("bookDetailsServicesApiCall", "instId", instId, "roleId", roleId);
    }

    public String bookDetailsServicesApiCall1(int userId, String instId, String roleId) {
        // Sends the same names as bookDetailsServicesApiCall, but userId is the caller's int.
        return soap("bookDetailsServicesApiCall1", "userId", userId, "instId", instId, "roleId", roleId);
    }

    public String getupdateContentData(String bundleId) {
        return user("getupdateContentData", "bundleId", bundleId);
    }

    public String DownloadSyncProces(String bookId, int userId, String macId, String deviceName) {
        // bookId comes before userId here, the reverse of user()'s order, and userId goes as an
        // int.
        return soap("DownloadSyncProces", "bookId", bookId, "userId", userId, "macId", macId, "deviceName", deviceName);
    }

    public String BookExpireCall(String bookId) {
        return user("BookExpireCall", "bookId", bookId);
    }

    public String DeleteExpireBook(String bookId) {
        return user("DeleteExpireBook", "bookId", bookId);
    }

    public String deleteMyBook(String bookId, String reqType) {
        return user("deleteMyBook", "bookId", bookId, "reqType", reqType);
    }

    public String userAddLibrary(String cntId, String type) {
        return user("userAddLibrary", "cntId", cntId, "type", type);
    }

    public String Inst_library(String start, String end, String instId) {
        return user("Inst_library", "start", start, "end", end, "instId", instId);
    }

    public String Inst_libraryBooks(String start, String end, String instId, String searchValue) {
        return user("Inst_libraryBooks", "start", start, "end", end, "instId", instId, "searchValue", searchValue);
    }

    public String Inst_libraryOthers(String start, String end, String instId, String searchValue) {
        return user("Inst_libraryOthers", "start", start, "end", end, "instId", instId, "searchValue", searchValue);
    }

    // ---- readers: sync of bookmarks, notes, media; techmax links; video tags ----

    public String DataSyncWithServer(String syncData) {
        // syncData goes as the caller's text, unparsed.
        return user("DataSyncWithServer", "syncData", syncData);
    }

    public String GetDataSyncFromServer(int userId, String bookId) {
        // userId is the caller's int, sent before bookId.
        return soap("GetDataSyncFromServer", "userId", userId, "bookId", bookId);
    }

    public String UpdateMediaSyncApiCall_Lektz(JSONObject media) {
        // media must not be null, since toString runs before the request.
        return user("UpdateMediaSyncApiCall_Lektz", "media", media.toString());
    }

    public String getMediaSync(String bookId, String userId) {
        // bookId before userId, both as text from the caller.
        return soap("getMediaSync", "bookId", bookId, "userId", userId);
    }

    public String getUpdated_Important_Questions_WebServiceCall(String bookId) {
        return user("getUpdated_Important_Questions_WebServiceCall", "bookId", bookId);
    }

    public String Important_Questions_WebServiceCall(String bookId, String linkIds) {
        return user("Important_Questions_WebServiceCall", "bookId", bookId, "linkIds", linkIds);
    }

    public String readerVideoTag(String cntId) {
        return user("readerVideoTag", "cntId", cntId);
    }

    // ---- store, cart, coupons, payment, orders, wallet ----

    public String publisherdashboard(String type, String size) {
        return user("publisherdashboard", "type", type, "size", size);
    }

    public String publisherContentData(String categoryId) {
        return user("publisherContentData", "categoryId", categoryId);
    }

    public String StoreBookDetails(String bookId) {
        return user("StoreBookDetails", "bookId", bookId);
    }

    public String addtocart(String bookId) {
        return user("addtocart", "bookId", bookId);
    }

    public String bookStoreCart(String cntId, String cntType) {
        return user("bookStoreCart", "cntId", cntId, "cntType", cntType);
    }

    public String viewcart() {
        return user("viewcart");
    }

    public String deletecart(String bookId) {
        return user("deletecart", "bookId", bookId);
    }

    public String deleteCartInfo(String cartId) {
        return user("deleteCartInfo", "cartId", cartId);
    }

    public String store_coupon_code(String bookId, String couponCode, String price) {
        return user("store_coupon_code", "bookId", bookId, "couponCode", couponCode, "price", price);
    }

    public String checkout_couponCode(String userId, String couponCode, String bookId) {
        // The caller's userId as text, with no stored id added.
        return soap("checkout_couponCode", "userId", userId, "couponCode", couponCode, "bookId", bookId);
    }

    public String remove_coupon(String couponId) {
        return user("remove_coupon", "couponId", couponId);
    }

    public String InitiateOrder(String walletAmt, String amount) {
        return user("InitiateOrder", "walletAmt", walletAmt, "amount", amount);
    }

    public static String ResponseOrder(String encResponse, String orderNumber, String userId) {
        // Static, so a payment response can be reported without an instance. userId is the
        // caller's text.
        return soap("ResponseOrder", "encResponse", encResponse, "orderNumber", orderNumber, "userId", userId);
    }

    public String userOrderSummary() {
        return user("userOrderSummary");
    }

    public String userOrderdetail(String orderPaymentId) {
        return user("userOrderdetail", "orderPaymentId", orderPaymentId);
    }

    public String userRewardDetails() {
        return user("userRewardDetails");
    }

    public String addReferral(String referralCode) {
        return user("addReferral", "referralCode", referralCode);
    }

    // ---- assessments, e-tests, aptitude and language tests, charts ----

    public String userAssesmentApiCall(int userId) {
        // userId is sent as an int from the caller.
        return soap("userAssesmentApiCall", "userId", userId);
    }

    public String UpdateAssessmentAPI(JSONObject result) {
        // result must not be null, since its toString runs before soap.
        return user("UpdateAssessmentAPI", "result", result.toString());
    }

    public String AssessAttendedList(String instId, String userId, String assmntId) {
        // All three ids come from the caller, instId first.
        return soap("AssessAttendedList", "instId", instId, "userId", userId, "assmntId", assmntId);
    }

    public String PrePostAssesment(JSONObject assessment) {
        return user("PrePostAssesment", "assessment", assessment.toString());
    }

    public String eTest(String instId) {
        return user("eTest", "instId", instId);
    }

    public String eTestFaculty(String instId) {
        return user("eTestFaculty", "instId", instId);
    }

    public String submitEtestApi(JSONObject result) {
        return user("submitEtestApi", "result", result.toString());
    }

    public String generalAptLangTest(String type) {
        return user("generalAptLangTest", "type", type);
    }

    public String downPackage(String packageId, String requestType) {
        return user("downPackage", "packageId", packageId, "requestType", requestType);
    }

    public String submitAptitudeApi(JSONObject result) {
        return user("submitAptitudeApi", "result", result.toString());
    }

    public String submitlanguageApi(JSONObject result) {
        return user("submitlanguageApi", "result", result.toString());
    }

    public String getinst_user_graph_data(int userId) {
        // userId as an int from the caller.
        return soap("getinst_user_graph_data", "userId", userId);
    }

    public String getpersonalchartdata(int userId) {
        // userId as an int from the caller.
        return soap("getpersonalchartdata", "userId", userId);
    }

    // ---- planner and calendar ----

    public static String UserLessonPlan(Context context) {
        // Static. It reads three preferences from the given context: UserId with default 0, and
        // InstId and role_user, both defaulting to an empty string.
        return soap("UserLessonPlan", "userId", userId(context), "instId", instId(context),
                "roleId", AELUtil.getPreference(context, "role_user", ""));
    }

    public String userPlannerTopics(String userId, String bookId, String instId) {
        // All three ids come from the caller, and nothing is read from preferences.
        return soap("userPlannerTopics", "userId", userId, "bookId", bookId, "instId", instId);
    }

    public String UpdatePlannerStatus(String plannedId) {
        return user("UpdatePlannerStatus", "plannedId", plannedId);
    }

    public String PlannerAssesment(JSONObject assessment) {
        return user("PlannerAssesment", "assessment", assessment.toString());
    }

    public String SubmitAssesment(JSONObject assessment) {
        return user("SubmitAssesment", "assessment", assessment.toString());
    }

    public String viewCourseToc(JSONObject course) {
        return user("viewCourseToc", "course", course.toString());
    }

    public String getCalendarAddClass(String instId, String roleId) {
        return user("getCalendarAddClass", "instId", instId, "roleId", roleId);
    }

    public String addCalendarEvent(String eventJson) {
        return user("addCalendarEvent", "eventJson", eventJson);
    }

    // ---- videos and OER ----

    public String getVideosList(String page, String size, String searchValue, String instId) {
        // instId is the caller's, sent last after the paging and search values.
        return user("getVideosList", "page", page, "size", size, "searchValue", searchValue, "instId", instId);
    }

    public String addtoVideosList(String oerId, String instId) {
        return user("addtoVideosList", "oerId", oerId, "instId", instId);
    }

    public String callAddVideoApi(String userId, String videoId) {
        // The caller's userId, not the stored one.
        return soap("callAddVideoApi", "userId", userId, "videoId", videoId);
    }

    public String callMyVideosApi(String userId) {
        // Sends only the caller's userId.
        return soap("callMyVideosApi", "userId", userId);
    }

    public String OER(String catId, String searchTxt, String size, String page) {
        // Stored userId, then category, search text and paging values, in that order.
        return user("OER", "catId", catId, "searchTxt", searchTxt, "size", size, "page", page);
    }
}
