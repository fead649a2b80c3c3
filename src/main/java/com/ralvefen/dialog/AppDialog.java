/*
 * Dialog base that applies R.style.Theme_Dialog in each constructor. On creation it makes the
 * window background transparent and turns off the dimming behind the dialog, and setContentView
 * also removes the title bar.
 */
package com.ralvefen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralvefen.R;

/**
 * AppDialog class for making custom dialog.
 */
public class AppDialog extends Dialog {

	public AppDialog(Context context,boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.Theme_Dialog);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}

	public AppDialog(Context context, int theme) {
		super(context, R.style.Theme_Dialog);

	}

	public AppDialog(Context context) {
		super(context, R.style.Theme_Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the dialog's own layout is visible: the window draws no background and the screen
		// behind it is not darkened.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Set the layout of this dialog without a title bar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// requestWindowFeature must be called before content is added, so the title is removed
		// before super.setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(layoutResID);
	}
}
