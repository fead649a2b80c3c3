// Stand-in for android.net.http.AndroidHttpClient, which Android no longer ships: only the static
// gzip helpers the app calls, doing the same gzip work with java.util.zip and httpcore's entities.
package android.net.http;

import android.content.ContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public final class AndroidHttpClient {

	/** Payloads shorter than this many bytes are sent uncompressed. */
	private static final long MIN_GZIP_BYTES = 256;

	/**
	 * Returns the entity's content, unwrapped from gzip when its Content-Encoding says gzip.
	 */
	public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		InputStream responseStream = entity.getContent();
		Header header = entity.getContentEncoding();
		if (responseStream != null && header != null && header.getValue() != null
				&& header.getValue().contains("gzip")) {
			responseStream = new GZIPInputStream(responseStream);
		}
		return responseStream;
	}

	/** Returns the size from which getCompressedEntity gzips the data. */
	public static long getMinGzipSize(ContentResolver resolver) {
		return MIN_GZIP_BYTES;
	}

	/**
	 * Wraps the data in an entity, gzipped and marked "gzip" when it is at least
	 * getMinGzipSize bytes long.
	 */
	public static AbstractHttpEntity getCompressedEntity(byte[] data, ContentResolver resolver)
			throws IOException {
		if (data.length < getMinGzipSize(resolver)) {
			return new ByteArrayEntity(data);
		}
		ByteArrayOutputStream arr = new ByteArrayOutputStream();
		GZIPOutputStream zipper = new GZIPOutputStream(arr);
		zipper.write(data);
		zipper.close();
		AbstractHttpEntity entity = new ByteArrayEntity(arr.toByteArray());
		entity.setContentEncoding("gzip");
		return entity;
	}
}
