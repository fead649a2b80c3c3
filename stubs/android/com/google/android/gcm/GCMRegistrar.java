// Stand-in for the GCM client library (gcm.jar): there is no push service here, so the device
// is never registered and no registration id exists.
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

public final class GCMRegistrar {

	/** The stand-in needs nothing from the device. */
	public static void checkDevice(Context context) {
	}

	/** The stand-in needs no manifest entries. */
	public static void checkManifest(Context context) {
	}

	/** Returns "": the device is never registered. */
	public static String getRegistrationId(Context context) {
		return "";
	}

	/** Logs that there is no push service to register with; no id is recorded. */
	public static void register(Context context, String... senderIds) {
		Log.i("GCMRegistrar", "no push service: not registered");
	}

	/** Returns false: no id was ever sent to a server. */
	public static boolean isRegisteredOnServer(Context context) {
		return false;
	}

	/** Nothing to release: the stand-in holds no receivers. */
	public static void onDestroy(Context context) {
	}
}
