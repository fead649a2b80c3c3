// Stand-in for Google Analytics v3's EasyTracker: keeps the parameters set on it and merges them
// into each hit, which it logs instead of reporting (there is no network here).
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {

	private static EasyTracker instance;
	private final Map<String, String> params = new HashMap<String, String>();

	/** Returns the app's one tracker. */
	public static EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	/** Sets a parameter sent with every later hit, e.g. "&cd" (the screen name). */
	public void set(String key, String value) {
		params.put(key, value);
	}

	/** Logs the hit with the tracker's parameters; the hit's own values win. */
	public void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(params);
		all.putAll(hit);
		Log.i("EasyTracker", "hit " + all);
	}
}
