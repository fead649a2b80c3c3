package com.ralvefen.api;

import android.content.Context;

import com.ralvefen.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads web images like the base downloader, and "stream://" images from a downloaded issue:
 * the encrypted File passed as the display options' extraForDownloader, decrypted to read.
 */
public class StreamImageDownloader extends BaseImageDownloader {

	private final Context mContext;

	public StreamImageDownloader(Context context) {
		super(context, DEFAULT_HTTP_CONNECT_TIMEOUT, DEFAULT_HTTP_READ_TIMEOUT);
		mContext = context;
	}

	@Override
	protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
		if (imageUri.startsWith("stream://") && extra instanceof File) {
			try {
				return new FileInputStream(Utils.decrypt(mContext, (File) extra));
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		return super.getStreamFromOtherSource(imageUri, extra);
	}
}
