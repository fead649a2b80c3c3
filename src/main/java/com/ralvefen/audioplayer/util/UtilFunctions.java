package com.ralvefen.audioplayer.util;

import java.util.Locale;

public class UtilFunctions {

	/**
	 * Formats a time in milliseconds as "mm:ss" for the player's time labels. Minutes are not
	 * capped: 125000 gives "02:05" and 6000000 gives "100:00".
	 */
	public static String getDuration(long milliseconds) {
		long seconds = milliseconds / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
