package com.ralvefen.netcomm;

/**
 * Receives a request's parsed result, keyed by its method code. The result is null when the
 * request failed or the reply could not be parsed.
 */
public interface TaskCompleteListener {

	void onTaskComplete(byte methodName, Object obj);

}
