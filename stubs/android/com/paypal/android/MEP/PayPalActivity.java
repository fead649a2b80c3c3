// Stand-in for the PayPal MPL checkout screen (declared in the app's manifest): shows nothing and
// finishes at once, RESULT_CANCELED with an empty result (unpaid), or RESULT_OK with the pay key
// when PayPal.checkout put one in (a test set it).
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String payKey = getIntent().getStringExtra(PayPal.PAY_KEY);
		if (payKey != null) {
			setResult(RESULT_OK, new Intent().putExtra(PayPal.PAY_KEY, payKey));
		} else {
			setResult(RESULT_CANCELED, new Intent());
		}
		finish();
	}
}
