/*
 * A single instance per application context wraps one private SharedPreferences file. Each write
 * commits at once on the calling thread, and each read falls back to a fixed default when the key
 * is unset: "" for strings, 0 for ints and false for booleans.
 */
package com.ralvefen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's screen, bookmark, language and login settings. It shares one preferences file with
 * GSSharedPrefs, so a key written through one reads the same through the other.
 */
public class GSharedPrefrence {

	/**
	 * GSSharedPrefs opens the file by this same name, so renaming it here splits the two classes'
	 * values into separate files.
	 */
	public static final String PREFS_NAME = "39c_prefs";

	public static final String GS_PREFS_SLIDER_SCREEN = "GS_PREFS_SLIDER_SCREEN";
	public static final String GS_PREFS_WEBVIEW_SIZE = "GS_PREFS_WEBVIEW_SIZE";
	public static final String GS_PREFS_LAST_REGION = "GS_PREFS_LAST_REGION";
	public static final String GS_PREFS_LANGUAGE = "GS_PREFS_LANGUAGE";
	public static final String GS_PREFS_IS_LOGGED_IN = "GS_PREFS_IS_LOGGED_IN";
	public static final String GS_PREFS_USER_EMAIL_ID = "GS_PREFS_USER_EMAIL_ID";
	public static final String GS_PREFS_USER_PASSWORD = "GS_PREFS_USER_PASSWORD";
	public static final String GS_OLD_PWD = "GS_OLD_PWD";
	public static final String GS_PREFS_BOOKMARK_ARTICLE_POSITION = "GS_PREFS_BOOKMARK_ARTICLE_POSITION";
	public static final String GS_PREFS_BOOKMARK_TEXT_OR_AUDIO = "GS_PREFS_BOOKMARK_TEXT_OR_AUDIO";
	public static final String GS_PREFS_BOOKMARK_ISSUE_ID = "GS_PREFS_BOOKMARK_ISSUE_ID";
	public static final String GS_PREFS_IS_BOOKMARK = "GS_PREFS_IS_BOOKMARK";
	public static final String GS_PREFS_COMING_FROM_BOOKMARK = "GS_PREFS_COMING_FROM_BOOKMARK";
	public static final String gS_PREFS_BOOKMARK_ARTICLE_RESPONSE = "gS_PREFS_BOOKMARK_ARTICLE_RESPONSE";
	public static final String gS_PREFS_SONG_PLAYING_POSITION = "gS_PREFS_SONG_PLAYING_POSITION";

	private static GSharedPrefrence instance;
	private final Context mContext;
	private final SharedPreferences prefs;

	private GSharedPrefrence(Context context) {
		mContext = context;
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Made again when the application changes; a null context returns the current instance.
	 */
	public static GSharedPrefrence getInstance(Context context) {
		// The stored context is compared by identity with the application context, so calls from
		// different screens of one application reuse the same instance.
		if (context != null && (instance == null || instance.mContext != context.getApplicationContext())) {
			instance = new GSharedPrefrence(context.getApplicationContext());
		}
		return instance;
	}

	public void writePrefs(String key, String value) {
		// commit() returns whether the write succeeded, and that result is dropped here.
		prefs.edit().putString(key, value).commit();
	}

	/** An unset key reads "". */
	public String readPrefs(String key) {
		return prefs.getString(key, "");
	}

	public void writeIntPrefs(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public int readIntPrefs(String key) {
		// An unset key reads 0, the same as a stored 0.
		return prefs.getInt(key, 0);
	}

	public void writeBooleanPrefs(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/** An unset key reads false. */
	public boolean readBooleanPrefs(String key) {
		// GSSharedPrefs reads an unset boolean as true, so the same unset key reads differently
		// through the two classes.
		return prefs.getBoolean(key, false);
	}
}
