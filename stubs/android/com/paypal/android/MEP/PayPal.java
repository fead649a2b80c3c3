// Billing stand-in for the PayPal MPL library: there is no payment service here, so a checkout
// leaves the payment unpaid (PayPalActivity answers RESULT_CANCELED). Only a test's own call to
// setTestPayKey makes the next checkout answer paid with that pay key.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PayPal {

	/** The result extra that carries the pay key of a paid checkout. */
	static final String PAY_KEY = "com.paypal.android.PAY_KEY";

	private static PayPal instance;
	private static String testPayKey;

	/** Creates the library's one instance; the app id and server are not used here. */
	public static PayPal initWithAppID(Context context, String appID, int server) {
		instance = new PayPal();
		return instance;
	}

	/** Returns the instance made by initWithAppID, or null before it. */
	public static PayPal getInstance() {
		return instance;
	}

	/** For tests only: the next checkout answers paid with this pay key. */
	public static void setTestPayKey(String payKey) {
		testPayKey = payKey;
	}

	/**
	 * Returns the intent to start for a result. It carries the pay key a test set (which is then
	 * cleared), or none, in which case the payment stays unpaid.
	 */
	public Intent checkout(PayPalPayment payment, Context context) {
		Log.i("PayPal", "checkout " + payment.subtotal + " " + payment.currencyType + " to "
				+ payment.recipient + (testPayKey != null ? ": paid by a test" : ": unpaid"));
		Intent intent = new Intent(context, PayPalActivity.class);
		if (testPayKey != null) {
			intent.putExtra(PAY_KEY, testPayKey);
			testPayKey = null;
		}
		return intent;
	}
}
