package com.ralvefen.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralvefen.dialog.DialogClass;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * Base class of the app's screens: sets the context, the analytics tracker and the dialogs that
 * the screens and their fragments use.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** This activity. */
	public Context mContext;

	/** The easy tracker. */
	public EasyTracker easyTracker;

	/** Shows the app's dialogs. */
	public DialogClass dialogClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		easyTracker = EasyTracker.getInstance(this);
		dialogClass = new DialogClass();
	}

	/**
	 * Each screen handles the clicks on its own views.
	 */
	@Override
	public void onClick(View v) {
	}
}
