/*
 * Starts an order for the amount passed to this screen, then sends the user on according to the
 * server's reply. onCreate reads the "amt" extra and starts a background task that sends the
 * wallet flag and the amount, unwraps the nested JSON reply and copies the payment details into
 * public static fields. Back on the UI thread, the order's status picks between a zero-payment
 * dialog and the payment page.
 */
package com.valvora.Books;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Common;

import org.json.JSONObject;

public class PaymentAction extends Activity {

	/**
	 * Static, so the values outlive this activity and can be read from any class. Fields keep the
	 * previous order's values until a later parse reaches them.
	 */
	public static String pay_acc_no = "", pay_ref_no = "", pay_currency = "",
			pay_amount = "", pay_desc = "", pay_name = "", pay_addr = "",
			pay_city = "", pay_postal = "", pay_country = "", pay_phone = "",
			pay_email = "", pay_return_url = "", pay_mode = "", pay_url = "",
			pay_hash = "";

	String mResponse = "";
	Dialog verifyAlert;
	String amt1 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// With no extras, the null access is caught here, so no task starts and the activity
			// stays open with no content.
			amt1 = getIntent().getExtras().getString("amt");
			new GetUserDetailsBillActivity().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class GetUserDetailsBillActivity extends
			AsyncTask<Void, Void, Void> {

		/**
		 * Starts empty, so when the request or parsing fails, onPostExecute's "PaymentStatus"
		 * lookup throws JSONException, which leads to the toast and finish.
		 */
		JSONObject result_object = new JSONObject();
		private ProgressDialog mProgressDialog;
		String walletAmt;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(PaymentAction.this);
			mProgressDialog.setTitle("Please wait");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// "yes" in any letter case sends "true" as the wallet flag; any other value sends
				// "false".
				if (Common.wallect_check_status.equalsIgnoreCase("yes")) {

					walletAmt = "true";

				} else {
					walletAmt = "false";

				}

				LektzService service = new LektzService(PaymentAction.this);
				mResponse = service.InitiateOrder(walletAmt,amt1);

				// The reply is nested: "Output" holds JSON text whose "Result" holds more JSON
				// text, and each level is parsed again before use.
				JSONObject jsonObject = new JSONObject(mResponse);
				String mOutputObject = jsonObject.getString("Output");

				JSONObject jsonObject_one = new JSONObject(mOutputObject);
				String result = jsonObject_one.getString("Result");
				result_object = new JSONObject(result);

				
				// A missing key throws here and skips the remaining fields, but result_object is
				// already set, so the status check still runs.
				JSONObject payment_item_obj =  new JSONObject(result_object.getString("PaymentItemInfo"));
				
				pay_url = payment_item_obj.getString("Url");
				pay_currency = payment_item_obj.getString("currency");
				pay_return_url = payment_item_obj.getString("return_url");
				pay_ref_no =payment_item_obj.getString("reference_no");
				pay_amount = payment_item_obj.getString("amount");
				pay_email = payment_item_obj.getString("email");
				pay_desc = payment_item_obj.getString("description");
				pay_name = payment_item_obj.getString("name");
				pay_addr = payment_item_obj.getString("address");
				pay_city = payment_item_obj.getString("city");
				pay_postal = payment_item_obj.getString("postal_code");
				pay_country = payment_item_obj.getString("country");
				pay_phone = payment_item_obj.getString("phone");
				

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The progress dialog is closed before either route, since both can end this activity.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();

			}
			
			try {
				// "finished" in any letter case shows the zero-payment dialog. Any other status
				// opens Paymentpage and finishes this activity, so Back does not return here.
				if (result_object.getString("PaymentStatus").equalsIgnoreCase(
						"finished")) {
					ZeroPay_Popup();
				} else {
					Intent in = new Intent(PaymentAction.this, Paymentpage.class);
					startActivity(in);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"Unable to process the order. Please try again",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}

		public void ZeroPay_Popup() {
			verifyAlert = new Dialog(PaymentAction.this);
			verifyAlert.getWindow();
			verifyAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			verifyAlert.setContentView(R.layout.zeropayment_popup);
			verifyAlert.setCancelable(false);

			// The dialog is sized to wrap its content, starting from its current window
			// attributes. The result is applied only after the key listener is set.
			WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
			wmlp.copyFrom(verifyAlert.getWindow().getAttributes());

			wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			verifyAlert.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back dismisses the popup even though it is not cancelable. Returning false
					// lets the key go on to default handling, and the activity itself stays open.
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						verifyAlert.dismiss();
						break;

					default:
						break;
					}
					return false;
				}
			});

			verifyAlert.getWindow().setAttributes(wmlp);
			verifyAlert.setCancelable(false);        

			Button continue_shopping, go_lib;
			continue_shopping = (Button) verifyAlert
					.findViewById(R.id.continue_shopping);
			go_lib = (Button) verifyAlert.findViewById(R.id.go_lib);

			continue_shopping.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Only this button checks connectivity. When offline it shows a toast and
					// leaves the dialog open.
					if (Common.isOnline(getApplicationContext())) {

						verifyAlert.dismiss();
						Common.zero_pay = "yes";
						Intent library = new Intent(PaymentAction.this,
								BookStore.class);
						startActivity(library);
						finish();

					} else {
						Toast.makeText(getApplicationContext(),
								"No Internet found. Check your connection or try again",
								Toast.LENGTH_SHORT).show();
					}

				}
			});

			go_lib.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					verifyAlert.dismiss();
					// Both buttons set Common.zero_pay to "yes" before leaving. This one goes to
					// MainActivity without a connectivity check.
					Common.zero_pay = "yes";
					Intent library = new Intent(PaymentAction.this,
							MainActivity.class);
					startActivity(library);
					finish();
				}
			});
			verifyAlert.show();

		}

	}

}
