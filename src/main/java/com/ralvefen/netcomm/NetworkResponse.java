package com.ralvefen.netcomm;

import java.io.InputStream;

/**
 * An HTTP status code with the reply's body stream.
 */
public class NetworkResponse {
	public int statusCode;
	public InputStream inputStream;

	public NetworkResponse(int statusCode, InputStream inputStream) {
		this.statusCode = statusCode;
		this.inputStream = inputStream;
	}
}
