package com.ralvefen.api;

/**
 * Called when the user confirms a dialog's action.
 */
public interface MethodCallListener {

	void onCall();

}
