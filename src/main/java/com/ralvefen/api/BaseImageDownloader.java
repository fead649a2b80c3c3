package com.ralvefen.api;

import android.content.Context;

/**
 * The image loader's downloader with the app's connect and read timeouts.
 */
public class BaseImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {

	public BaseImageDownloader(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}
}
