/*
 * Reports whether the device has a network connection that is connected or connecting. It tries
 * the active network first, then falls back to Wi-Fi, then mobile, then the active network again.
 */
package com.ralvefen.netcomm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetworkState {

	public static boolean isOnline(Context context) {

		boolean connected = false;
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			connected = activeNetInfo.isConnectedOrConnecting();
		} else {

			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// When Wi-Fi info exists its answer is final, so mobile is checked only when Wi-Fi
			// info is null; if every lookup returns null the result stays false.
			if (wifiNetInfo != null) {
				connected = wifiNetInfo.isConnectedOrConnecting();
			} else {
				NetworkInfo mobileNetInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileNetInfo != null) {
					connected = mobileNetInfo.isConnectedOrConnecting();
				} else {

					NetworkInfo netInfos = connectivityManager
							.getActiveNetworkInfo();
					if (netInfos != null) {
						connected = netInfos.isConnectedOrConnecting();
					}

				}
			}

		}
		return connected;
	}

}
