/*
 * Shows the Connect tab: signed-out users get sign-in and sign-up prompts, and signed-in users get
 * a WebView that loads a bundled HTML page. Page script calls back into the app through the "app"
 * JavaScript bridge, which posts form requests to the connection, profile and connect-request
 * endpoints with the shared OkHttpClient. Results go back to the page as strings, and null goes
 * back on any failure. The static webView and the sc_type field are shared between onCreateView,
 * the bridge methods and the UI-thread callbacks they post.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Connect extends Fragment {
    RelativeLayout rel1 , web_relative;
    TextView loading_scr;

    private TextView tvTitle_bold,tvTitle,btSignIn,btSignUp,tvOr;

    /**
     * Static, so the bridge methods and posted runnables reach the WebView of the most recently
     * created view.
     */
    public static WebView webView;

    private ProgressDialog mProgressDialog;

    /**
     * All three endpoints are built on LektzService.BASE_URL; isAppPage also compares navigation
     * targets against this one's scheme and host.
     */
    private String url = LektzService.BASE_URL + "Home/viewConnection";
    private String url_profile = LektzService.BASE_URL + "Home/getUserDetail";
    private String url_conn = LektzService.BASE_URL + "Home/sendConnectRequest";

    /**
     * One client serves every bridge request; calls are made with the blocking execute().
     */
    private OkHttpClient client = new OkHttpClient();

    /**
     * Holds the scroll key chosen by the most recent makeToast call; the posted hideLoading call
     * reads it when it runs.
     */
    String sc_type = "1";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.connect, container, false);

        tvTitle_bold = (TextView) rootView.findViewById(R.id.tvTitle_bold);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);

        btSignIn = (TextView) rootView.findViewById(R.id.btSignIn);
        tvOr = (TextView) rootView.findViewById(R.id.tvOr);
        btSignUp = (TextView) rootView.findViewById(R.id.btSignUp);

        // A stored UserId below 1 (0 when the preference is absent) means no one is signed in, so
        // the prompts are shown and the WebView is never configured.
        if ((AELUtil.getPreference(getActivity(), "UserId", 0) < 1)) {

            tvTitle_bold.setVisibility(View.VISIBLE);
            tvTitle_bold.setText("Social Learning Platform for Higher Education");

            tvTitle.setText("Connecting 1 million+ students and academicians world-wide and providing resources for education skill development and jobs.");

            tvTitle_bold.setTextColor(Color.parseColor("#000000"));
            tvTitle.setTextColor(Color.parseColor("#6f6f6f"));

            btSignIn.setText("Sign In");
            btSignUp.setHint("Sign Up");

            btSignIn.setVisibility(View.VISIBLE);
            tvOr.setVisibility(View.VISIBLE);
            btSignUp.setVisibility(View.VISIBLE);

            btSignUp.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons check connectivity before opening a screen and show a short
                    // toast instead when offline.
                    if(Common.isOnline(getActivity())) {
                        Intent i = new Intent(getActivity(), RegistrationActivity.class);
                        startActivity(i);
                    }else{
                        Toast toast = Toast.makeText(getActivity(),"No Internet Connection found..!!" , Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }

            });


            btSignIn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Common.isOnline(getActivity())) {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        startActivity(i);
                    }else{
                        Toast toast = Toast.makeText(getActivity(),"No Internet Connection found..!!" , Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }

            });



        }else {

            // Signed in: the intro block and the loading text are hidden, and the web layout is
            // set up instead.
            rel1 = (RelativeLayout)  rootView.findViewById(R.id.rel1);
            rel1.setVisibility(View.GONE);

            loading_scr = (TextView)  rootView.findViewById(R.id.loading_scr);
            loading_scr.setVisibility(View.GONE);


        web_relative = (RelativeLayout)  rootView.findViewById(R.id.nonVideoLayout);



            /*This section takes care of web and its embedded pages*/
        webView = (WebView) rootView.findViewById(R.id.webView);
        // The custom client decides which links stay inside the WebView; the rest go to other
        // apps.
        webView.setWebViewClient(new InsideWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // The entry page ships in the APK assets, so this first load needs no network.
        webView.loadUrl("file:///android_asset/cross/phase3.html");
            webView.setLongClickable(true);
            // Returning true consumes every long press, so the WebView's own long-press handling
            // never runs.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            // Page script reaches the annotated methods below as app.methodName(...).
            webView.addJavascriptInterface(new WebViewJavaScriptInterface(getActivity()), "app");


            try {
                File httpCacheDirectory = new File("/data/data/com.valvora.Books/cache");
                httpCacheDirectory.mkdirs();
                // 8388608 bytes is 8 × 1024 × 1024.
                webView.getSettings().setAppCacheMaxSize(8388608); // 8 MB
                webView.getSettings().setAppCachePath("/data/data/com.valvora.Books/cache");
                webView.getSettings().setAppCacheEnabled(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                // Only this later mode takes effect: cached copies are used whenever present, even
                // if stale, and the network is used only on a cache miss.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } catch (Exception e) {
                e.printStackTrace();
            }



        }
        return rootView;
    }


    /**
     * Every navigation is handled here (it always returns true), so the WebView never follows a
     * link on its own.
     */
    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAppPage(url)) {
                // Allowed targets are loaded explicitly into the same WebView.
                view.loadUrl(url);
            } else {
                try {
                    // Other URLs go to whatever app handles ACTION_VIEW; if none exists, the
                    // exception is caught and the tap does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        private boolean isAppPage(String target) {
            if (target == null) {
                return false;
            }
            Uri uri = Uri.parse(target);
            String scheme = uri.getScheme();
            String path = uri.getPath();
            if ("file".equalsIgnoreCase(scheme)) {
                return path != null && path.startsWith("/android_asset/") && !path.contains("..");
            }
            String host = Uri.parse(Connect.this.url).getHost();
            return Uri.parse(Connect.this.url).getScheme().equalsIgnoreCase(scheme) && host != null && host.equalsIgnoreCase(uri.getHost());
        }
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


        }


        @Override
        public void onPageStarted(WebView view,String url, Bitmap favicon) {
            try {
                // Any exception here, such as from a view that was never found, is caught so the
                // page load still proceeds.
                web_relative.setVisibility(View.VISIBLE);
                loading_scr.setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }

            super.onPageStarted(view, url, favicon);
        }


    }


    public class WebViewJavaScriptInterface{

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        private Context context;



        @android.webkit.JavascriptInterface
        public void moveToNextScreen(String type){

            Intent i = new Intent(getActivity(), FullConnectionsList.class);
            i.putExtra("type", type);
            startActivity(i);
        }


        @android.webkit.JavascriptInterface
        public String makeToast(String type, final String page, final String id){

            try {

                String type_str = "1";


            switch (type){
               case "1":

                   type_str = "specialisation";

                   sc_type = "sss";

                   if(Common.back_load.get(0) != null && page.equals("1")){
                       return Common.back_load.get(0);
                   }

                    break;

                case "2":

                    type_str = "location";

                    sc_type = "locScroll";

                    if(Common.back_load.get(1) != null && page.equals("1")){
                        return Common.back_load.get(1);
                    }

                    break;

                case "3":

                    type_str = "institution";

                    sc_type = "sss1";

                    if(Common.back_load.get(2) != null && page.equals("1")){
                        return Common.back_load.get(2);
                    }

                    break;

                case "4":

                    type_str = "recommended";

                    sc_type = "recommendScroll";

                    if(Common.back_load.get(3) != null && page.equals("1")){
                        return Common.back_load.get(3);
                    }

                    break;

            }

            // instId is sent as the stored string, or empty when none is saved.
            FormBody formBody = new FormBody.Builder()
                    .add("page", page)
                    .add("userId", String.valueOf(AELUtil.getPreference(getActivity(), "UserId", 0)))
                    .add("instId", String.valueOf(AELUtil.getPreference(getActivity(), "InstId", "")))
                    .add("type", type_str)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            try {

                // Bridge methods run off the UI thread, so this blocking call does not freeze the
                // screen.
                Response response = client.newCall(request).execute();

                // An empty id skips the callback, so the page's loader is left as it is.
                if(!id.equals("")){
                    // WebView methods must run on the UI thread, so the script call is posted. For
                    // id "7" and type "2" the page receives hideLoading('7,locScroll'), a single
                    // comma-joined argument.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                webView.evaluateJavascript("hideLoading('"+id+","+sc_type+"');", null);
                            } else {
                                webView.loadUrl("javascript:hideLoading('"+id+","+sc_type+"');");
                            }

                        }
                    });

                }

                // The body is read after the callback is posted, so hideLoading can run before the
                // page receives this string.
                return response.body().string();

            } catch (Exception e) {
                e.printStackTrace();
            }
            }catch (Exception e) {
                e.printStackTrace();
            }

            // Reached on any exception; the page receives null.
            return null;
        }


        @android.webkit.JavascriptInterface
        public String profile_sync(){



            try {

                if(Common.back_load.get(4) != null){
                    return Common.back_load.get(4);
                }


                FormBody formBody = new FormBody.Builder()
                        .add("userId", String.valueOf(AELUtil.getPreference(getActivity(), "UserId", 0)))
                        .build();

                Request request = new Request.Builder()
                        .url(url_profile)
                        .post(formBody)
                        .build();

                try {

                    Response response = client.newCall(request).execute();

                    return response.body().string();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }


        @android.webkit.JavascriptInterface
        public String connection_sync(String receiverId){

            try {

                FormBody formBody = new FormBody.Builder()
                        .add("senderId", String.valueOf(AELUtil.getPreference(getActivity(), "UserId", 0)))
                        .add("receiverId", receiverId)
                        .build();

                Request request = new Request.Builder()
                        .url(url_conn)
                        .post(formBody)
                        .build();

                try {

                    Response response = client.newCall(request).execute();

                    // The body can only be read once
                    String responseText = response.body().string();

                    Toast.makeText(getActivity(), responseText , Toast.LENGTH_LONG).show();

                    return responseText;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }


        @android.webkit.JavascriptInterface
        public String connection_update(String key_item){

            try{
                Toast.makeText(getActivity(), "Connected to native" , Toast.LENGTH_LONG).show();
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;

        }
    }


}
