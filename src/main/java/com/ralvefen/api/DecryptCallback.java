/*
 * Callback with two overloads, one taking a File and one taking a String id.
 */
package com.ralvefen.api;

import java.io.File;

public interface DecryptCallback {
	
	void decryptCallback(File file);
	void decryptCallback(String id);
	
}
