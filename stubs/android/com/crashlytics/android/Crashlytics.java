// Stand-in for the Crashlytics crash reporting library: there is no crash reporting service here,
// so start only logs that crashes are not reported.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

	/** Logs that crash reports from this app are not sent anywhere. */
	public static void start(Context context) {
		Log.i("Crashlytics", "crash reporting is off for " + context.getPackageName());
	}
}
