package com.ralvefen.gsmservices;

/**
 * Push registration values shared by the app.
 */
public final class CommonUtilities {

	/** This device's push registration id; "" while not registered. */
	public static String REG_ID = "";

}
