/*
 * Sends JSON requests over HTTP or HTTPS and turns parameter lists into JSON. post builds a new
 * client for each call and takes the body from the request's name-value pairs, or else from its
 * JSON object. It then applies the timeouts, executes the POST and reads the whole reply as a
 * string before shutting the connection pool down. The genrate helpers convert flat pair lists
 * into a JSON object, or into objects of fixed group sizes. The remaining helpers handle gzip
 * bodies and form-encoded requests.
 */
package com.ralvefen.netcomm;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Communicator {

	/**
	 * Socket and connection timeouts in milliseconds (30000 = 30 s), the defaults of every call.
	 */
	static int timeoutSocket = 30000;
	
	static int timeoutConnection = 30000;

	/**
	 * Any failure is printed and then thrown again as a new IOException or Exception with no
	 * message, so callers see only the exception type.
	 */
	public static String post(Request requst) throws TimeoutException,
			IOException, Exception {
		try {

			SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
			
			HttpParams httpParameters = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
			
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sslSocketFactory, 443));

			//add connection manager
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParameters, registry);

			DefaultHttpClient client = new DefaultHttpClient(ccm, httpParameters);
			
			HttpPost httpPost = new HttpPost(requst.getUrl());
			Log.v("TAG",requst.getUrl());
			httpPost.setHeader("Content-Type", "application/json");
			// Pairs win over the JSON object when both are set; with no pairs the request must
			// carry a JSON object, since its toString is called here.
			if (requst.getHeader() != null) {
			
				StringEntity reqEntity = new StringEntity(
						genrateJson(requst.getHeader()), HTTP.UTF_8);
				httpPost.setEntity(reqEntity);
			} else {
				StringEntity reqEntity = new StringEntity(requst
						.getjObj().toString(), HTTP.UTF_8);
				httpPost.setEntity(reqEntity);
			}
			
			
			int socketTimeout = timeoutSocket;
			int connectionTimeout = timeoutConnection;
			// This method name raises both timeouts to 120000 ms (2 minutes) for this call only.
			if(requst.getMathodName().equalsIgnoreCase("create_issue_zip")){
				
				socketTimeout = 120000;
				
				connectionTimeout = 120000;
				
			}
			// The timeouts are written into the same params object the client was built with,
			// after the client was created.
			HttpConnectionParams.setConnectionTimeout(httpParameters,connectionTimeout);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
			
			try {
				HttpResponse response = client.execute(httpPost);
				InputStream is = response.getEntity().getContent();
				// The body is read to the end and its stream closed inside this try, so the
				// connection manager shuts down only after the reply is fully consumed.
				return getStringFromStream(is);
			} finally {
				ccm.shutdown();
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException();
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception();
		}

	}

	/**
	 * Builds one JSON object from the pairs. A value starting with "[{" and ending with "}]" is
	 * parsed as an array; any other value, including "[1,2]", is stored as a string. A later pair
	 * with the same name overwrites an earlier one. On any failure, such as a malformed array
	 * value, the empty string is returned.
	 */
	public static String genrateJson(
			List<BasicNameValuePair> nameValuePairs)
			throws JSONException {
		String req = "";
		try {
			JSONObject obj = new JSONObject();
			for (int i = 0; i < nameValuePairs.size(); i++) {
				if(nameValuePairs.get(i).getValue().
						startsWith("[{")
						&& nameValuePairs.get(i)
						.getValue().endsWith("}]"))
				{
					String array = nameValuePairs.get(i)
							.getValue();
					JSONArray jsonArray = new JSONArray(array);
					obj.put(nameValuePairs.get(i).getName(), jsonArray);
				}else
					obj.put(nameValuePairs.get(i).getName(), nameValuePairs.get(i)
						.getValue());
			}
			req = obj.toString();
			return req;
		} catch (Exception e) {
			e.printStackTrace();
			return req;
		}
	}

	/**
	 * Packs every run of four consecutive pairs into one object, so eight pairs give an array of
	 * two objects. With six pairs, the first object is added, then the second read runs past the
	 * end of the list. The caught error returns the array holding just the first object. An empty
	 * list gives an empty array.
	 */
	public static JSONArray genrateJsonArray(
			List<BasicNameValuePair> nameValuePairs)
			throws JSONException {
		JSONArray jArray = null;
		try {
			jArray = new JSONArray();
			int j;
			for (int i = 0; i < nameValuePairs.size();) {
				JSONObject obj = new JSONObject();
				for (j = 0; j < 4; j++) {
					obj.put(nameValuePairs.get(i).getName(), nameValuePairs
							.get(i).getValue());
					i++;
				}
				jArray.put(obj);
			}
			return jArray;
		} catch (Exception e) {
			e.printStackTrace();
			return jArray;
		}
	}
	/**
	 * Uses the same grouping with runs of five, so ten pairs give two objects; a trailing partial
	 * group is dropped in the same way.
	 */
	public static JSONArray genrateJsonArray5(
			List<BasicNameValuePair> nameValuePairs)
			throws JSONException {
		JSONArray jArray = null;
		try {
			jArray = new JSONArray();
			int j;
			for (int i = 0; i < nameValuePairs.size();) {
				JSONObject obj = new JSONObject();
				for (j = 0; j < 5; j++) {
					obj.put(nameValuePairs.get(i).getName(), nameValuePairs
							.get(i).getValue());
					i++;
				}
				jArray.put(obj);
			}
			return jArray;
		} catch (Exception e) {
			e.printStackTrace();
			return jArray;
		}
	}

	/**
	 * Reads the list in runs of twelve but makes a new object for each run without keeping the old
	 * one, so only the last run is returned: twenty-four pairs give one object holding pairs 13 to
	 * 24. An empty list returns null, and a trailing partial run comes back partly filled.
	 */
	public static JSONObject genrateJsonArray12(
			List<BasicNameValuePair> nameValuePairs)
			throws JSONException {
		JSONObject obj = null;
		try {
			int j;
			for (int i = 0; i < nameValuePairs.size();) {
				obj = new JSONObject();
				for (j = 0; j < 12; j++) {
					obj.put(nameValuePairs.get(i).getName(), nameValuePairs
							.get(i).getValue());
					i++;
				}
			}
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return obj;
		}
	}
	
	/**
	 * Returns null when the response is null or reading its entity fails; otherwise returns the
	 * entity's content, unzipped when the entity declares gzip encoding.
	 */
	public static InputStream getIfCompressed(HttpResponse res) {
		InputStream is = null;
		if (res != null) {
			try {
				is = AndroidHttpClient.getUngzippedContent(res.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return is;
	}
	
	/**
	 * Lines are joined without separators, so "a\nb" comes back as "ab". A read error is logged
	 * and the text read so far is returned; the stream is closed either way.
	 */
	private static String getStringFromStream(InputStream is)
			throws IOException, JSONException {
		StringBuilder sb = null;
		try {
			sb = new StringBuilder();
			// Bytes are decoded with the platform default charset, since no charset is given to
			// the reader.
			BufferedReader r = new BufferedReader(new InputStreamReader(is));
			String line = r.readLine();
			while (line != null) {
				sb.append(line);
				line = r.readLine();
			}
			Log.v("TAG", sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			is.close();
		}
		return sb.toString();
	}
	/**
	 * Encoding or compression errors are only printed and are not passed to the caller.
	 */
	public static void setCompressedEntity(Context context, String content, HttpPost postReq) {
        try {
            byte[] data = content.getBytes("UTF-8");
            // getCompressedEntity gzips only payloads of at least a minimum byte size, so the header
            // is set only from that threshold.
            if (data.length >= AndroidHttpClient.getMinGzipSize(context.getContentResolver())) {
                postReq.setHeader("Content-Encoding", "gzip");
            }
            postReq.setEntity(AndroidHttpClient.getCompressedEntity(data, context.getContentResolver()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	/**
     * Creates a POST request carrying the given form-encoded parameters,
     * or null if they cannot be encoded.
     */
    private static HttpUriRequest createNewHttpUriRequest(String postUrl,
            List<BasicNameValuePair> postData) {
        
        HttpEntityEnclosingRequestBase httpRequest = null;
		try {
			httpRequest = new HttpPost(postUrl);
			httpRequest.setEntity(new UrlEncodedFormEntity(postData));
		} catch (UnsupportedEncodingException e) {
			httpRequest = null;
		}
       return httpRequest;
    }
}
