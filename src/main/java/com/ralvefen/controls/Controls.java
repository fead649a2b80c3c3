/*
 * Sends playback commands as broadcasts that share the action "com.play.pause.song" and differ
 * only by a TYPE extra. It also forwards seek progress to a handler that is shared through
 * PlayerConstants.
 */
package com.ralvefen.controls;

import android.content.Context;
import android.content.Intent;

import com.ralvefen.audioplayer.util.PlayerConstants;

public class Controls {
	public static final String CONTROL_FROM_NOTIFICATION = "CONTROL_FROM_NOTIFICATION";
	static String LOG_CLASS = "Controls";

	public static void playControl(Context cntx) {
		Intent intent = new Intent("com.play.pause.song");
		intent.putExtra("TYPE", "play");
		cntx.sendBroadcast(intent);
	}

	public static void pauseControl(Context cntx) {
		Intent intent = new Intent("com.play.pause.song");
		intent.putExtra("TYPE", "pause");
		cntx.sendBroadcast(intent);
	}

	/**
	 * Next and previous also carry a boolean that tells the receiver whether the request came from
	 * the notification.
	 */
	public static void nextControl(Context cntx, boolean isFromNotification) {
		Intent intent = new Intent("com.play.pause.song");
		intent.putExtra(CONTROL_FROM_NOTIFICATION, isFromNotification);
		intent.putExtra("TYPE", "next");
		cntx.sendBroadcast(intent);
	}

	public static void previousControl(Context cntx, boolean isFromNotification) {
		Intent intent = new Intent("com.play.pause.song");
		intent.putExtra("TYPE", "previous");
		intent.putExtra(CONTROL_FROM_NOTIFICATION, isFromNotification);
		cntx.sendBroadcast(intent);
	}

	public static void sendProgress(int progress) {

		// The handler is static and is assigned elsewhere; while it is null, the progress value is
		// dropped without any message being sent.
		if (PlayerConstants.PROGRESSBAR_CHNAGE_HANDLER != null) {
			try {
				// obtainMessage(0, progress) sets what to 0 and puts progress, boxed as an
				// Integer, in the message's obj field.
				PlayerConstants.PROGRESSBAR_CHNAGE_HANDLER
				     .sendMessage(PlayerConstants.PROGRESSBAR_CHNAGE_HANDLER
									.obtainMessage(0, progress));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
