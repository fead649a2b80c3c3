package com.ralvefen.netcomm;

import android.content.Context;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * One server request: its URL, method name and body. Communicator sends the header pairs as a
 * JSON object, or jObj when there are no pairs.
 */
public class Request {
	private String url, mathodName, tag;
	private Context context;
	private List<BasicNameValuePair> header;
	private JSONObject jObj;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMathodName() {
		return mathodName;
	}

	public void setMathodName(String mathodName) {
		this.mathodName = mathodName;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<BasicNameValuePair> getHeader() {
		return header;
	}

	public void setHeader(List<BasicNameValuePair> header) {
		this.header = header;
	}

	public JSONObject getjObj() {
		return jObj;
	}

	public void setjObj(JSONObject jObj) {
		this.jObj = jObj;
	}
}
