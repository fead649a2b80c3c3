package com.ralvefen;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.ralvefen.api.BaseActivity;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;
import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * @class SplashActivity
 * @category This activity class used to showing Splash Screen at the beginning
 *           of the each life cycle of the running application
 */
public class SplashActivity extends BaseActivity {

	// time to display splash screen in millisecond
	private static int SPLASH_TIME_OUT = 1500;

	// runs the delayed start of the login screen; cleared when the splash screen is destroyed
	private final Handler splashHandler = new Handler();

	String TAG = "Screen details";

	/**
	 * @method onCreate
	 * @category calls on the onCreate of activity before showing screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This will start the crashlytics sdk
		Crashlytics.start(this);
		// set content view here
		setContentView(R.layout.activity_splash);
		printSecreenInfo();

		// The Handler is created with the activity on the main thread, so run executes there once
		// SPLASH_TIME_OUT (1500 ms) has passed, unless the splash screen is destroyed first.
		splashHandler.postDelayed(new Runnable() {

			/**
			 * @method run
			 * @category delays 1500 milliseconds and then starts new activity
			 */
			@Override
			public void run() {
				// creating intent to start login activity
				Intent i = new Intent(SplashActivity.this, LoginActivity.class);
				startActivity(i);
				// All three preference writes share one try block, so a failed package lookup
				// skips every one of them. LoginActivity has already started either way.
				try {
					PackageInfo pInfo = getPackageManager().getPackageInfo(
							getPackageName(), 0);
					GSSharedPrefs.getInstance(mContext).writeStringPrefs(
							GSSharedPrefs.GSS_VERSION_NUMBER,
							pInfo.versionName);
					
					// These values are written on every launch and overwrite whatever was stored
					// before.
					GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN , "1");
					GSharedPrefrence.getInstance(mContext).writeIntPrefs(GSharedPrefrence.GS_PREFS_WEBVIEW_SIZE , 3);
				} catch (PackageManager.NameNotFoundException e) {

					e.printStackTrace();
				}
				// closing Splash Activity
				finish();
			}
		}, SPLASH_TIME_OUT);
	}

	/**
	 * Logs display metrics at error level for diagnosis only. The values are not kept.
	 */
	void printSecreenInfo() {
		Display display = getWindowManager().getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		float density = metrics.density;
		int dpi = metrics.densityDpi;
		int width = metrics.widthPixels;
		float xdpi = metrics.xdpi;
		float ydpi = metrics.ydpi;
		Log.e(TAG, "density :" + density);
		Log.e(TAG, "D density :" + dpi);
		Log.e(TAG, "width pix :" + width);
		Log.e(TAG, "xdpi :" + xdpi);
		Log.e(TAG, "ydpi :" + ydpi);
		
	}
	
	@Override
	protected void onDestroy() {
		splashHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The screen name must be set before send so that this hit is tagged with it.
		easyTracker.set("&cd",
		"Splash Screen");
		
		easyTracker.send(MapBuilder.createAppView().build());
	}

}
