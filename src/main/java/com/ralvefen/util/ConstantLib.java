package com.ralvefen.util;

/**
 * Values handed between screens.
 */
public class ConstantLib {

	/** Position of the opened issue in the issue list on screen. */
	public static int ISSUE_POSITION_ID = 0;

}
