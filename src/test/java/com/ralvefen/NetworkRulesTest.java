/*
 * Checks the request and reply plumbing under the account screens. It covers how
 * Communicator.genrateJson turns name–value pairs into a JSON body, how Controller hands a reply
 * to its callback, and what the JSON parsers take from account replies. One test starts a second
 * local HTTP server on a free port so it can send a reply that lacks response_message.
 */
package com.ralvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralvefen.model.LoginBean;
import com.ralvefen.model.TextForApp;
import com.ralvefen.netcomm.Communicator;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.JSONParser;
import com.ralvefen.netcomm.Request;
import com.ralvefen.util.Utils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;

/** The rules the account screens rest on: request bodies, the reply gate and the parsers. */
public class NetworkRulesTest extends Harness {

	@Test
	public void bodyEmbedsArraysKeepsOtherValuesAsTextAndIsEmptyWithANullValue() throws Exception {
		// A value that parses as a JSON array is embedded as an array. The number-like value stays
		// a string.
		JSONObject body = new JSONObject(Communicator.genrateJson(Arrays.asList(
				new BasicNameValuePair("email", "a@b.c"),
				new BasicNameValuePair("gift_users", "[{\"email\":\"x@y.z\"}]"),
				new BasicNameValuePair("count", "3"))));
		assertEquals("a@b.c", body.getString("email"));
		assertEquals("x@y.z", body.getJSONArray("gift_users").getJSONObject(0).getString("email"));
		assertEquals("3", body.get("count"));
		// A single null value makes the whole body an empty string.
		assertEquals("", Communicator.genrateJson(Arrays.asList(new BasicNameValuePair("user_id", null))));
	}

	@Test
	public void aReplyWithoutResponseMessageReachesTheScreenAsNull() throws Exception {
		// Port 0 lets the system pick a free port. Every request there gets the same reply:
		// success and a session id, but no response_message.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			byte[] reply = "{\"action_success\":\"true\",\"session_id\":\"s\"}".getBytes();
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		other.start();
		try {
			Activity login = start();
			Request request = new Request();
			request.setUrl("http://localhost:" + other.getAddress().getPort() + "/ws/login");
			request.setMathodName(Utils.getMethodeName((byte) 1));
			request.setHeader(Utils.getDefaultParams(login));
			Object[] result = { "none" };
			// The callback stores whatever object Controller passes. The "none" marker tells a
			// null result apart from a callback that has not run yet.
			new Controller(login, request, (byte) 1, false, (code, obj) -> result[0] = obj);
			waitFor(() -> !"none".equals(result[0]));
			assertNull(result[0]);
		} finally {
			other.stop(0);
		}
	}

	@Test
	public void aRequestGivenAsAJsonStringIsSentAndAnswered() throws Exception {
		Activity login = start();
		List<BasicNameValuePair> params = Utils.getDefaultParams(login);
		params.add(new BasicNameValuePair("email", "reader@example.com"));
		params.add(new BasicNameValuePair("password", "secret1"));
		// This constructor takes a body that is already serialised. A successful login moves on to
		// FirstTimeLoginActivity.
		new Controller(login, false, (byte) 1, Communicator.genrateJson(params));
		assertTrue(next() instanceof FirstTimeLoginActivity);
	}

	@Test
	public void parsersReadTheAccountReplies() throws Exception {
		LoginBean login = JSONParser.parseLogin("{\"action_success\":\"true\",\"response_message\":\"hi\",\"session_id\":\"s1\",\"user_id\":\"7\"}");
		assertEquals("s1", login.getSession_id());
		assertEquals("7", login.getUser_id());
		// A failed registration still carries its message.
		assertEquals("hi", JSONParser.parseRegistration("{\"action_success\":\"false\",\"response_message\":\"hi\"}").getResponse_message());
		TextForApp page = JSONParser.parseTextForApp("{\"action_success\":\"true\",\"response_message\":\"\",\"description\":\"text\"}");
		assertEquals("text", page.getDescription());
		assertTrue(page.getAction_success().equals("true"));
	}
}
