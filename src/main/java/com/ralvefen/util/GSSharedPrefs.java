package com.ralvefen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session values. It shares GSharedPrefrence's preferences file.
 */
public class GSSharedPrefs {

	public static final String GSS_VERSION_NUMBER = "GSS_VERSION_NUMBER";
	public static final String GSS_SESSION_ID = "GSS_SESSION_ID";
	public static final String GSS_USER_ID = "GSS_USER_ID";
	public static final String FIRST_TIME_LOGIN = "FIRST_TIME_LOGIN";

	private static GSSharedPrefs instance;
	private final Context mContext;
	private final SharedPreferences prefs;

	private GSSharedPrefs(Context context) {
		mContext = context;
		prefs = context.getSharedPreferences(GSharedPrefrence.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Made again when the application changes; a null context returns the current instance.
	 */
	public static GSSharedPrefs getInstance(Context context) {
		if (context != null && (instance == null || instance.mContext != context.getApplicationContext())) {
			instance = new GSSharedPrefs(context.getApplicationContext());
		}
		return instance;
	}

	public void writeStringPrefs(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/** An unset key reads "". */
	public String readStringPrefs(String key) {
		return prefs.getString(key, "");
	}

	public void writeBooleanPrefs(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/** An unset key reads true, so FIRST_TIME_LOGIN holds until the welcome screen clears it. */
	public boolean readBooleanPrefs(String key) {
		return prefs.getBoolean(key, true);
	}
}
