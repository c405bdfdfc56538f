/*
 * Runs a hosted checkout in a WebView and hands the gateway's reply to the result screen. The
 * checkout page is opened with a query string built from PaymentAction's static payment fields.
 * When a finished page's URL points at ccavenue/mobile_get.php and carries orderNo and encResp,
 * the web client stores both values in the activity's fields and starts payment_response_async.
 * That task sends them with the user id to LektzService.ResponseOrder and unpacks status,
 * transaction id and error message from the nested JSON reply. It then opens Paymentthanks with
 * those values and closes this activity.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Paymentpage extends Activity {
	WebView mPaymentWebView;
	/**
	 * status and txn_id are written by doInBackground on a worker thread and read by onPostExecute
	 * on the main thread.
	 */
	String status, txn_id;
	/**
	 * encResponse and orderNumber are filled from the return URL just before the response task is
	 * started.
	 */
	String encResponse = "";
	String orderNumber = "";
	String ErrorMessage;
	String userId = "";
	/**
	 * Once set, later completed responses do not open a second result screen.
	 */
	Boolean is_pay_succes=false;
	public boolean ebsBoolean = false,ebsPaymentBoolean=false;
	/**
	 * Besides being the page that is loaded, this URL decides when the web client shows and keeps
	 * the progress dialog.
	 */
	String URL_STRING=LektzService.BASE_URL+"ccavenue/index.php";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment);

	    // Custom action bar title
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customNav = inflater.inflate(R.layout.actionbar_main, null);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setCustomView(customNav);
        getActionBar().setDisplayShowCustomEnabled(true);

		System.out.println("EBSA 49 Oncreate" );
		mPaymentWebView = (WebView) findViewById(R.id.webview01);
		userId = String.valueOf(AELUtil.getPreference(getApplicationContext(),
				"UserId", 0));
		StringBuilder postData = new StringBuilder();
 
		// The leading "?" lets this string be appended straight to URL_STRING, so amount 100 and
		// reference R1 give ...ccavenue/index.php?amount=100&reference_no=R1&... with each value
		// inserted as it stands.
		postData.append("?amount=" + PaymentAction.pay_amount
							    + "&reference_no=" + PaymentAction.pay_ref_no
							    + "&currency=" + PaymentAction.pay_currency
							    + "&billing_email=" + PaymentAction.pay_email
							    + "&description=" + PaymentAction.pay_desc
							    + "&billing_name=" + PaymentAction.pay_name
							    + "&billing_address=" + PaymentAction.pay_addr
							    + "&billing_city=" + PaymentAction.pay_city
							    + "&postal_code=" + PaymentAction.pay_postal
							    + "&billing_country=" + PaymentAction.pay_country
							    + "&phone=" +  PaymentAction.pay_phone
							    + "&return_url=" + PaymentAction.pay_return_url);
		Log.i("URL result ", "EBS URL postdata : " + postData.toString());
		WebSettings webSettings = mPaymentWebView.getSettings();
		// The client is attached before loadUrl, so the very first load already reaches
		// onPageStarted and shows the dialog.
		mPaymentWebView.setWebViewClient(new myWebClient());
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		mPaymentWebView.loadUrl(URL_STRING+postData.toString());
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
        ImageView iv_menu;
        iv_menu = (ImageView) findViewById(R.id.ivMenu);
        ImageView iv_search;
        iv_search = (ImageView) findViewById(R.id.ivSearch);
        TextView title = (TextView) findViewById(R.id.tvTitle);
        iv_search.setVisibility(View.INVISIBLE);
        title.setText("Payment");
        iv_menu.setOnClickListener(new View.OnClickListener() {
            
        	@Override
        	public void onClick(View v) {
        		finish();
            }
        });
		
		
	}
		
	public class payment_response_async extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... arg0) {

			// The network call runs here, off the main thread; its reply is parsed in three layers
			// below.
			String mResponse=LektzService.ResponseOrder(encResponse, orderNumber,userId);
			
				try {
					
				
					// The reply nests JSON as text: "Output" holds a JSON string whose "Result" is
					// another JSON string holding Status, txn_id and ErrorMessage, so each layer
					// is parsed again.
					JSONObject jsonObject=new JSONObject(mResponse);
					String mOutputObject = jsonObject.getString("Output");

					JSONObject jsonObject_one=new JSONObject(mOutputObject);
					String result=jsonObject_one.getString("Result");

					JSONObject getJO = new JSONObject(result);

					status=getJO.getString("Status");
					txn_id=getJO.getString("txn_id");
					ErrorMessage=getJO.getString("ErrorMessage");

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if(!is_pay_succes){
				is_pay_succes=true;
				// Transaction id, order number and status travel as extras, and finish() drops the
				// payment page from the back stack.
				Intent intent = new Intent(Paymentpage.this,Paymentthanks.class);
				intent.putExtra("transaction_id", txn_id);
				intent.putExtra("orderNumber", orderNumber);
				intent.putExtra("status", status);
				startActivity(intent);
				finish();
			}


		}
	}
	
	public class myWebClient extends WebViewClient {

		private ProgressDialog mProgressDialog;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			// Only the checkout URL itself starts a dialog; gateway pages loaded afterwards do not
			// create one.
			if (url.contains(URL_STRING)) {
				mProgressDialog = new ProgressDialog(Paymentpage.this);
				mProgressDialog.setTitle("Please wait");
				mProgressDialog.setMessage("Loading...");
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();

			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded inside this WebView, so the gateway's redirect back to
			// mobile_get.php is seen by onPageFinished; returning true marks the load as handled.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The gateway redirects here with the encrypted result in the query
			if (url.contains(LektzService.BASE_URL+"ccavenue/mobile_get.php")) {
				Uri amount = Uri.parse(url);
				// Both parameter names must appear in the URL before the response task is started.
				if(url.contains("orderNo")&&url.contains("encResp")){
					encResponse = amount.getQueryParameter("encResp");
					orderNumber = amount.getQueryParameter("orderNo");
					new payment_response_async().execute();
				}

			}

			// The dialog stays up while the checkout URL is loading and is dismissed once any
			// other page finishes.
			if (mProgressDialog.isShowing()) {
				if(url.contains(URL_STRING)){}else{
					mProgressDialog.dismiss();
				}

	}
		}
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling makes the WebView abort the load rather than continue past the certificate
		// error.
		handler.cancel();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		
	}
	

}
