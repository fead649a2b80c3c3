/*
 * Takes an issue payment through PayPal. onCreate reads the issue id, amount, month, purchase flag
 * and give-away type from the intent and starts PayPalTask. The task shows a progress dialog that
 * cannot be cancelled, initializes PayPal in the background, then dismisses the dialog and starts
 * checkout with request code 1. onActivityResult stores a payment row and returns RESULT_OK on
 * success, or resets shared Utils values and closes on cancel or failure.
 */
package com.ralvefen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ralvefen.api.BaseActivity;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.Utils;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public class OurPayPalActivity extends BaseActivity {

	private String mIssueId,amountString,month,isPurchased;
	private String environment,mGiveAwayTypeId;
	private double mAmount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paypal_activity);
		
		Intent intent = getIntent();
		mIssueId 	 = intent.getStringExtra("issueId");
		amountString = intent.getStringExtra("amount");
		// This runs outside the try block, so a missing or non-numeric amount makes onCreate
		// throw; for example, "25.5" parses to 25.5.
		mAmount 	 = Double.parseDouble(amountString);
		month 		 = intent.getStringExtra("month");
		isPurchased  = intent.getStringExtra("is_purchased");
		mGiveAwayTypeId = intent.getStringExtra("giveAwayTypeId");
		try {
			new PayPalTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * intiPaypal() initializes the paypal.
	 */
	private void intiPaypal() {

		PayPal.initWithAppID(mContext,
				"YOUR_PAYPAL_APP_ID",
				1);

		// This value is saved with each payment row written in onActivityResult.
		environment = "live";
		
		}
	
	/**
	 * payWithPaypal() sets up the payment for device.
	 * @param amount
	 */
	void payWithPaypal(final double amount) {
		try {
			PayPalPayment newPayment = new PayPalPayment();
			// The amount goes through its string form, so 25.5 becomes exactly "25.5" rather than
			// the longer binary expansion that new BigDecimal(double) would give.
			newPayment.setSubtotal(new BigDecimal("" + amount));
			newPayment.setCurrencyType("HKD");
			newPayment.setRecipient("payments@merchant.example");
			newPayment.setPaymentType(0);
			newPayment.setMerchantName("39C");
			newPayment.setCustomID("@39C#");
			Intent paypalIntent = PayPal.getInstance().checkout(newPayment,
					mContext);
			((Activity) mContext).startActivityForResult(paypalIntent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Class to run the paypal initialization in the background.
	 *
	 */
	class PayPalTask extends AsyncTask<String, String, String>{
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// On the first run the field is still null, so this call does nothing.
			dismissDailog(progressDialog);
			progressDialog = ProgressDialog.show(mContext, "", "please wait");
			progressDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// This runs on a background thread. If initialization throws, the dialog is
				// dismissed, but onPostExecute still calls payWithPaypal, whose own try block
				// catches a failed checkout.
				intiPaypal();
			} catch (Exception e) {
				dismissDailog(progressDialog);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissDailog(progressDialog);

			// The amount comes from the value parsed in onCreate.
			payWithPaypal(mAmount);
		
		}

	}

	private void dismissDailog(ProgressDialog dialog) {
		if (dialog != null)
			dialog.dismiss();
	}
	
	/**
	 *This function called when paypal activity finish 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("0609", "PaypalActivity RESULT, RequestCode: "+requestCode);
		String transaction_id;
		try {
			// Without a result intent, the payment_fail toast is shown whatever the result code,
			// and the activity stays open.
			if(data != null){
				super.onActivityResult(requestCode, resultCode, data);

				switch (resultCode) {
				case Activity.RESULT_OK:

					try{

						// The PayPal pay key serves as the transaction id. It is kept in
						// Utils.TRANSACTION_ID and stored with the stored user id, the HKD
						// currency and the environment.
						transaction_id = data.getStringExtra("com.paypal.android.PAY_KEY");
						Log.e("PAYPAL RESULT","OK");
						Log.e("TRANSACTION_ID",transaction_id);

						Utils.TRANSACTION_ID = transaction_id;
						DatabaseHelper.getInstance(mContext).insertPaymentDetail(mIssueId, amountString,
								mGiveAwayTypeId, month, GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID), transaction_id, isPurchased, "HKD", environment);
					
						// If the insert throws, the catch only prints the error, so no result is
						// set and the activity stays open.
						setResult(RESULT_OK);
						finish();
					}catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case Activity.RESULT_CANCELED:
					Log.e("PAYPAL RESULT","CANCELED");
					// Cancel and failure reset the same four Utils values and finish without
					// calling setResult, so the caller gets the default RESULT_CANCELED.
					Utils.SUBSCRIPTION_PERIOD =5;
					Utils.COMING_FROM_SUBSCRIPTION=false;
					Utils.COMING_FROM_DIALOG=0;
					Log.e("0609","OURPAYPAL ACT RESULT_CANCELED COMING_FROM_DIALOG = 0");
					Utils.PEOPLE_GIFT=0;
					finish();
					break;

				// payment failed
				case 2:

					Log.e("PAYPAL RESULT","FAILED");
					Utils.SUBSCRIPTION_PERIOD =5;
					Utils.COMING_FROM_DIALOG=0;
					Log.e("0609","OURPAYPAL ACT RESULT_FAIL COMING_FROM_DIALOG = 0");
					Utils.COMING_FROM_SUBSCRIPTION=false;
				
					Utils.PEOPLE_GIFT=0;
					finish();
					break;

				default:

					// Any other result code is only logged, and the activity stays open.
					Log.e("PAYPAL RESULT","OTHER CASE");
					break;
				}
			}
			else{
				Utils.showToast(mContext, mContext.getResources().getString(R.string.payment_fail));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
