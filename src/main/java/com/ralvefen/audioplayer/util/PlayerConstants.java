/*
 * Holds process-wide static handlers and step markers that other player code assigns and reads;
 * nothing here initialises the handlers.
 */
package com.ralvefen.audioplayer.util;

import android.os.Handler;

public class PlayerConstants {
	public static Handler PROGRESSBAR_HANDLER;
	public static Handler PROGRESSBAR_CHNAGE_HANDLER;
	public static final String NEXT = "next";
	public static final String PREVIOUS = "privous";
	public static String NEXT_PREVIOUS = "";

}
