/*
 * Builds SOAP 1.1 requests with ksoap2 for four server operations and returns each response as a
 * string. Each public method creates a SoapObject for one operation name in NAMESPACE, adds its
 * parameters, and passes it with the matching action to generalSoapProcess, which sends it and
 * turns the response into text. Any failure is printed and becomes a null return, so callers must
 * check for null. The calls do network I/O synchronously, waiting until the server answers or the
 * 7000 ms timeout passes.
 */
package com.valvora.Books.util;

import java.io.IOException;

import android.util.Log;

import com.valvora.Books.net.LektzService;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SoapClass {
    /**
     * Log tag set to the class's fully qualified name.
     */
    String TAG = getClass().getName();
    /**
     * URL and NAMESPACE come from the same call, so the namespace also serves as the endpoint;
     * each action is NAMESPACE + "/" + the method name.
     */
    public static final String URL = LektzService.url();         //url
    public static final String NAMESPACE = LektzService.url();

    public static final String ACTION_USER_CART_INFO = NAMESPACE + "/signupRequest";
    public static final String METHOD_USER_CART_INFO = "signupRequest";


    public static final String ACTION_CATE_INFO = NAMESPACE + "/searchCategoriesList";
    public static final String METHOD_SEARCH_CATE_LIST = "searchCategoriesList";
    public static final String ACTION_APP_INFO = NAMESPACE + "/getAppDetail";
    public static final String METHOD_FETCH_APP_INFO = "getAppDetail";
    /**
     * Same action and method as ACTION_APP_INFO and METHOD_FETCH_APP_INFO; viewcarddata differs
     * from viewappdata only in the extra parameters it sends.
     */
    public static final String ACTION_CARD_INFO = NAMESPACE + "/getAppDetail";
    public static final String METHOD_FETCH_CARD_INFO = "getAppDetail";

    public static final String ACTION_PAGINATION_INFO = NAMESPACE + "/appDetailContent";
    public static final String METHOD_FETCH_PAGINATION_INFO = "appDetailContent";


    /**
     * Sends the request to NameSpace as the endpoint URL with a 7000 ms timeout; on IOException,
     * XmlPullParserException or any other exception it prints the trace and returns null.
     */
    private static String generalSoapProcess(SoapObject requestARequest, String actionName, String NameSpace) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(requestARequest);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(NameSpace, 7000);
        try {
            androidHttpTransport.call(actionName, envelope);
            // Callers receive the response's toString text, not a parsed object, and must parse it
            // themselves.
            return envelope.getResponse().toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Sends searchCategoriesList with no parameters and logs both the request and the response.
     */
    public String viewcategories() {
        SoapObject requestARequest = null;
        String response = null;
        try {
            requestARequest = new SoapObject(NAMESPACE, METHOD_SEARCH_CATE_LIST);
            Log.i(TAG, "GETREQUEST==>> "+ requestARequest);

            response = generalSoapProcess(requestARequest, ACTION_CATE_INFO, NAMESPACE);
            Log.i(TAG, "GETRESULT==>> "+ response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }
    public String viewappdata(String  pubInstId) {
        SoapObject requestARequest = null;
        String response = null;
        try {
            requestARequest = new SoapObject(NAMESPACE, METHOD_FETCH_APP_INFO);

            requestARequest.addProperty("pubInstId", pubInstId);

            // If generalSoapProcess returns null, this toString throws a NullPointerException,
            // which the catch turns into a null return, so a failure still yields null.
            response = generalSoapProcess(requestARequest, ACTION_APP_INFO, NAMESPACE).toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }
    public String viewcarddata(String  pubInstId) {
        SoapObject requestARequest = null;
        String response = null;
        try {
            requestARequest = new SoapObject(NAMESPACE, METHOD_FETCH_CARD_INFO);
            requestARequest.addProperty("pubInstId", pubInstId);
            requestARequest.addProperty("userId", "");
            // Page and size are fixed at 1 and 10 and userId is empty, so only pubInstId varies
            // between calls.
            requestARequest.addProperty("page", 1);
            requestARequest.addProperty("size", 10);

            response = generalSoapProcess(requestARequest, ACTION_CARD_INFO, NAMESPACE).toString();
            Log.i(TAG, "Viewcart rESPONSE==>> "+response);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }
    public String fetchforpagination(int _page, String type) {
        SoapObject requestARequest = null;
        String response = null;
        try {
            requestARequest = new SoapObject(NAMESPACE, METHOD_FETCH_PAGINATION_INFO);
            requestARequest.addProperty("type",type);
            // The page number comes from the caller while size is fixed at 20; userId is empty and
            // sliderSecId is fixed at 1.
            requestARequest.addProperty("page", _page);
            requestARequest.addProperty("size", 20);
            requestARequest.addProperty("userId", "");
            requestARequest.addProperty("sliderSecId", 1);


            response = generalSoapProcess(requestARequest, ACTION_PAGINATION_INFO, NAMESPACE).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }



}
