package com.ralvefen.api;

/**
 * Told when an issue's zip has been downloaded and unpacked.
 */
public interface ZipDownloadCallback {

	void zipDownallback(String issueId);

}
