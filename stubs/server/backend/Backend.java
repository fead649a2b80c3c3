/*
 * Stand-in for the app's backend: a small HTTP server on the loopback that speaks the app's wire
 * protocol (POST /ws/<method>, GET /media/<path>, GET /zips/<file>.zip) with users, issues,
 * purchases and media taken from stubs/server/backend/data.json and stubs/server/media.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend. All state is read from the data file at start and then kept in memory only, so
 * every start begins from the same data.
 */
public class Backend
{
	/** Paths relative to the project root, the working directory of tests and of the README command. */
	static final File DATA = new File("stubs/server/backend/data.json");
	static final File MEDIA = new File("stubs/server/media");

	/** Methods that work without a live session. */
	static final List<String> OPEN = Arrays.asList("login", "registration", "forgot_password", "text_for_app");

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final JSONObject data;
	/** user_id → that user's live session_id. */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** Built zips by file name. */
	private final Map<String, byte[]> zips = new ConcurrentHashMap<String, byte[]>();
	/** "http://<Host header>/" of the request being answered. */
	private String base;

	/** Serves on 127.0.0.1:args[0] until the process is killed. */
	public static void main(String[] args) throws Exception
	{
		start(Integer.parseInt(args[0]));
	}

	/** Loads the data file and starts serving on 127.0.0.1:port; returns at once. */
	public static Backend start(int port) throws IOException, JSONException
	{
		return new Backend(port);
	}

	private Backend(int port) throws IOException, JSONException
	{
		data = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(pool);
		server.start();
	}

	public void stop()
	{
		server.stop(0);
		pool.shutdownNow();
	}

	/** Sets the lowest app version served; older apps get error_code "015". */
	public synchronized void setMinVersion(String version) throws JSONException
	{
		data.put("min_version", version);
	}

	/** The language stored for the user with this email (no request reads it back), for tests. */
	public synchronized String language(String email)
	{
		JSONArray users = data.optJSONArray("users");
		for (int i = 0; i < users.length(); i++)
		{
			if (users.optJSONObject(i).optString("email").equals(email))
			{
				return users.optJSONObject(i).optString("language");
			}
		}
		return null;
	}

	/** The payment entries the app has sent (code 16), by transaction id. */
	public synchronized JSONObject payments() throws JSONException
	{
		return data.getJSONObject("payments");
	}

	/** Answers one request: a JSON reply for /ws/, a file for /media/ and /zips/, else 404. */
	private void serve(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		try
		{
			if (path.startsWith("/ws/"))
			{
				String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				JSONObject req = text.isEmpty() ? new JSONObject() : new JSONObject(text);
				body = ws(path.substring(4), req, ex.getRequestHeaders().getFirst("Host")).toString()
						.getBytes(StandardCharsets.UTF_8);
			}
			else if (path.startsWith("/media/"))
			{
				File f = new File(MEDIA, path.substring(7));
				if (f.getCanonicalPath().startsWith(MEDIA.getCanonicalPath() + File.separator) && f.isFile())
				{
					body = Files.readAllBytes(f.toPath());
					type = path.endsWith(".png") ? "image/png" : "audio/wav";
				}
			}
			else if (path.startsWith("/zips/"))
			{
				body = zips.get(path.substring(6));
				type = "application/zip";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		if (body == null)
		{
			ex.sendResponseHeaders(404, -1);
		}
		else
		{
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	/** Checks the version and the session, then runs the named method. */
	private synchronized JSONObject ws(String method, JSONObject req, String host) throws Exception
	{
		base = "http://" + host + "/";
		if (older(req.optString("version_number"), data.optString("min_version")))
		{
			return reply(false, "This version of the app is no longer supported. Please update it.", "015");
		}
		JSONObject user = find("users", "user_id", req.optString("user_id"));
		if (!OPEN.contains(method) && (user == null || !req.optString("session_id").equals(sessions.get(user.getString("user_id")))))
		{
			return reply(false, "Your session has ended. Please log in again.", "008");
		}
		switch (method)
		{
		case "login": return login(req);
		case "registration": return registration(req);
		case "logout": return logout(user);
		case "change_password": return changePassword(req, user);
		case "show_all_issue": return showAllIssue(user);
		case "forgot_password": return forgotPassword(req);
		case "show_purchased_issue": return showPurchasedIssue(user);
		case "code_redemption": return codeRedemption(req, user);
		case "do_payment": return doPayment(req, user);
		case "show_article_for_issue": return showArticleForIssue(req, user);
		case "create_issue_zip": return createIssueZip(req, user);
		case "give_away_check": return giveAwayCheck(req);
		case "text_for_app": return textForApp(req);
		case "change_language": return changeLanguage(req, user);
		case "send_payment_entries": return sendPaymentEntries(req);
		case "delete_issue_zip": return deleteIssueZip(req, user);
		default: return reply(false, "Unknown method: " + method, "");
		}
	}

	/** Code 1: checks the password and starts a new session, ending the user's older one. */
	private JSONObject login(JSONObject req) throws JSONException
	{
		JSONObject user = find("users", "email", req.optString("email").trim());
		if (user == null || !user.getString("password").equals(req.optString("password")))
		{
			return reply(false, "Wrong email or password.", "");
		}
		String session = UUID.randomUUID().toString();
		sessions.put(user.getString("user_id"), session);
		return reply(true, "Welcome back.", "").put("session_id", session).put("user_id", user.getString("user_id"));
	}

	/** Code 2: adds a user unless the email is taken. */
	private JSONObject registration(JSONObject req) throws JSONException
	{
		String email = req.optString("email").trim();
		if (email.isEmpty() || req.optString("password").isEmpty())
		{
			return reply(false, "Email and password are required.", "");
		}
		if (find("users", "email", email) != null)
		{
			return reply(false, "This email is already registered.", "");
		}
		JSONArray users = data.getJSONArray("users");
		users.put(new JSONObject().put("user_id", String.valueOf(users.length() + 1)).put("name", req.optString("name"))
				.put("username", req.optString("username")).put("email", email)
				.put("password", req.optString("password")).put("language", ""));
		return reply(true, "Registration complete. Please log in.", "");
	}

	/** Code 3: ends the user's session. */
	private JSONObject logout(JSONObject user) throws JSONException
	{
		sessions.remove(user.getString("user_id"));
		return reply(true, "You have logged out.", "");
	}

	/** Code 4: sets a new password when the old one matches. */
	private JSONObject changePassword(JSONObject req, JSONObject user) throws JSONException
	{
		if (!user.getString("password").equals(req.optString("old_password")))
		{
			return reply(false, "The old password is wrong.", "");
		}
		user.put("password", req.optString("new_password"));
		return reply(true, "Your password has been changed.", "");
	}

	/** Code 5: every issue the user can see. */
	private JSONObject showAllIssue(JSONObject user) throws JSONException
	{
		JSONArray list = new JSONArray();
		JSONArray issues = data.getJSONArray("issues");
		for (int i = 0; i < issues.length(); i++)
		{
			if (visible(issues.getJSONObject(i), user))
			{
				list.put(issue(issues.getJSONObject(i), user, null));
			}
		}
		return reply(true, "", "").put("issueList", list);
	}

	/** Code 6: tells a known address to check its mail. */
	private JSONObject forgotPassword(JSONObject req) throws JSONException
	{
		if (find("users", "email", req.optString("email").trim()) == null)
		{
			return reply(false, "No account uses this email.", "");
		}
		return reply(true, "Please check your email to reset your password.", "");
	}

	/** Code 7: the issues the user has (text or audio) and the free ones. */
	private JSONObject showPurchasedIssue(JSONObject user) throws JSONException
	{
		JSONArray list = new JSONArray();
		JSONArray issues = data.getJSONArray("issues");
		for (int i = 0; i < issues.length(); i++)
		{
			JSONObject issue = issues.getJSONObject(i);
			if (has(user, issue, "text") || has(user, issue, "audio"))
			{
				list.put(issue(issue, user, null));
			}
		}
		return reply(true, "", "").put("issueList", list);
	}

	/** Code 8: an unused code gives its issue's text, and audio when it has audio. */
	private JSONObject codeRedemption(JSONObject req, JSONObject user) throws JSONException
	{
		JSONObject code = find("codes", "code", req.optString("redemption_code").trim());
		if (code == null || code.optBoolean("used"))
		{
			return reply(false, "This code is not valid or has already been used.", "");
		}
		code.put("used", true);
		String issueId = code.getString("issue_id");
		buy(user, issueId, "text", "redeemed " + code.getString("code"));
		if (find("issues", "issue_id", issueId).optBoolean("audio"))
		{
			buy(user, issueId, "audio", "redeemed " + code.getString("code"));
		}
		return reply(true, "The code has been redeemed.", "").put("issue_id", issueId);
	}

	/** Code 9: records a purchase for the user, or gifts for each recipient's email. */
	private JSONObject doPayment(JSONObject req, JSONObject user) throws JSONException
	{
		JSONObject issue = find("issues", "issue_id", req.optString("issue_id"));
		if (issue == null)
		{
			return reply(false, "No such issue.", "");
		}
		String month = req.optString("month");
		boolean subscription = month.equals("6") || month.equals("12");
		String version = subscription || !req.optString("is_purchased").equals("0") ? "text" : "audio";
		if (version.equals("audio") && !issue.optBoolean("audio"))
		{
			return reply(false, "This issue has no audio version.", "");
		}
		String transaction = req.optString("transaction_id");
		if (req.optString("give_away").equals("1"))
		{
			JSONArray to = req.optJSONArray("gift_users");
			if (to == null || to.length() == 0)
			{
				return reply(false, "Please give at least one recipient.", "");
			}
			for (int i = 0; i < to.length(); i++)
			{
				JSONObject r = to.getJSONObject(i);
				data.getJSONArray("gifts").put(new JSONObject().put("email", r.optString("email").trim())
						.put("username", r.optString("username")).put("message", r.optString("message"))
						.put("from_user_id", user.getString("user_id")).put("issue_id", issue.getString("issue_id"))
						.put("version", version).put("date", LocalDate.now().toString()).put("transaction_id", transaction));
			}
		}
		else
		{
			buy(user, issue.getString("issue_id"), version, transaction);
		}
		if (subscription)
		{
			data.getJSONArray("subscriptions").put(new JSONObject().put("user_id", user.getString("user_id"))
					.put("issue_id", issue.getString("issue_id")).put("month", month)
					.put("date", LocalDate.now().toString()).put("transaction_id", transaction));
		}
		return reply(true, "Thank you for your purchase.", "").put("issue_version", yes(issue.optBoolean("current")));
	}

	/** Code 11: the issue with its articles and advertisement, media as URLs. */
	private JSONObject showArticleForIssue(JSONObject req, JSONObject user) throws JSONException
	{
		JSONObject issue = find("issues", "issue_id", req.optString("issue_id"));
		if (issue == null || !visible(issue, user))
		{
			return reply(false, "No such issue.", "");
		}
		return status(articles(issue, user, null), true, "", "");
	}

	/** Code 12: builds the issue's zip (its json and the media it names) for a user who has the issue. */
	private JSONObject createIssueZip(JSONObject req, JSONObject user) throws Exception
	{
		JSONObject issue = find("issues", "issue_id", req.optString("issue_id"));
		if (issue == null || !has(user, issue, "text") && !has(user, issue, "audio"))
		{
			return reply(false, "You have not bought this issue.", "");
		}
		Set<String> media = new LinkedHashSet<String>();
		String json = status(articles(issue, user, media), true, "", "").toString();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			zip.putNextEntry(new ZipEntry(issue.getString("issue_id") + ".json"));
			zip.write(json.getBytes(StandardCharsets.UTF_8));
			for (String path : media)
			{
				zip.putNextEntry(new ZipEntry(path));
				zip.write(Files.readAllBytes(new File(MEDIA, path).toPath()));
			}
		}
		String name = "issue_" + user.getString("user_id") + "_" + issue.getString("issue_id") + ".zip";
		zips.put(name, bytes.toByteArray());
		return reply(true, "The issue is ready to download.", "").put("downloading_url", base + "zips/" + name)
				.put("name", issue.getString("name")).put("issue_version", yes(issue.optBoolean("current")))
				.put("audio_exist", yes(issue.optBoolean("audio")));
	}

	/** Code 13: one child reply per address, false when that address already has that version. */
	private JSONObject giveAwayCheck(JSONObject req) throws JSONException
	{
		JSONObject issue = find("issues", "issue_id", req.optString("issue_id"));
		if (issue == null)
		{
			return reply(false, "No such issue.", "");
		}
		String version = req.optString("is_purchased").equals("0") ? "audio" : "text";
		JSONObject reply = reply(true, "", "");
		int n = 0;
		for (String email : req.optString("email").split(","))
		{
			email = email.trim();
			if (email.isEmpty())
			{
				continue;
			}
			JSONObject owner = find("users", "email", email);
			boolean had = owner != null ? has(owner, issue, version) : owned("gifts", "email", email, issue, version) != null;
			reply.put("user_" + ++n, had ? reply(false, email + " already has this issue.", "") : reply(true, "", ""));
		}
		return reply;
	}

	/** Code 14: the privacy ("2") or terms ("3") page. */
	private JSONObject textForApp(JSONObject req) throws JSONException
	{
		JSONObject page = data.getJSONObject("pages").optJSONObject(req.optString("page_id"));
		if (page == null)
		{
			return reply(false, "No such page.", "");
		}
		return reply(true, "", "").put("page_id", req.optString("page_id")).put("title", page.getString("title"))
				.put("description", page.getString("description"));
	}

	/** Code 15: stores the user's language. */
	private JSONObject changeLanguage(JSONObject req, JSONObject user) throws JSONException
	{
		user.put("language", req.optString("language"));
		return reply(true, "Language changed.", "");
	}

	/** Code 16: stores the app's payment rows by transaction id; "017" when there are none. */
	private JSONObject sendPaymentEntries(JSONObject req) throws JSONException
	{
		JSONArray entries = req.optJSONArray("payment_entries");
		if (entries == null || entries.length() == 0)
		{
			return reply(false, "No payment entries.", "017");
		}
		for (int i = 0; i < entries.length(); i++)
		{
			JSONObject entry = entries.getJSONObject(i);
			data.getJSONObject("payments").put(entry.optString("payment_transaction_id"), entry);
		}
		return reply(true, "Payment entries saved.", "");
	}

	/** Code 17: deletes the user's zip of the issue. */
	private JSONObject deleteIssueZip(JSONObject req, JSONObject user) throws JSONException
	{
		boolean deleted = zips.remove("issue_" + user.getString("user_id") + "_" + req.optString("issue_id") + ".zip") != null;
		return reply(deleted, deleted ? "The zip has been deleted." : "There is no such zip.", "");
	}

	/** The issue object of codes 5, 7 and 11; media are URLs, or zip paths collected into media when it is not null. */
	private JSONObject issue(JSONObject issue, JSONObject user, Set<String> media) throws JSONException
	{
		boolean text = has(user, issue, "text"), audio = has(user, issue, "audio"), current = issue.optBoolean("current");
		JSONObject bought = owned("purchases", "user_id", user.getString("user_id"), issue, "text");
		bought = bought != null ? bought : owned("purchases", "user_id", user.getString("user_id"), issue, "audio");
		JSONObject o = new JSONObject().put("issue_id", issue.getString("issue_id")).put("name", issue.getString("name"))
				.put("description", issue.getString("description"));
		for (String kind : new String[] { "cover", "foreword", "charity" })
		{
			String url = media(issue.getString(kind), media);
			o.put(kind + "_image_thumb", url).put(kind + "_image_crop", url).put(kind + "_image_full", url);
		}
		return o.put("amount", issue.getString("amount")).put("purchase_date", bought != null ? bought.getString("date") : "")
				.put("is_purchased", yes(text || audio)).put("isArticleTextPurchsed", yes(text))
				.put("isArticleAudioPurchsed", yes(audio)).put("isBothArticleAudioPurchsed", yes(text && audio))
				.put("audio_exist", yes(issue.optBoolean("audio"))).put("is_recent_issue", yes(current))
				.put("issue_type", issue.getString("issue_type")).put("issue_version", yes(current));
	}

	/**
	 * The issue object plus "data": its articles, then its advertisement. Audio stays a URL in the
	 * zip too, because the app streams it.
	 */
	private JSONObject articles(JSONObject issue, JSONObject user, Set<String> media) throws JSONException
	{
		JSONArray list = new JSONArray();
		JSONArray articles = issue.getJSONArray("articles");
		for (int i = 0; i < articles.length(); i++)
		{
			JSONObject a = articles.getJSONObject(i);
			JSONArray images = new JSONArray();
			for (int j = 0; j < a.getJSONArray("images").length(); j++)
			{
				images.put(media(a.getJSONArray("images").getString(j), media));
			}
			boolean audio = issue.optBoolean("audio");
			list.put(new JSONObject().put("is_type", "article").put("article_id", a.getString("article_id"))
					.put("name", a.getString("name")).put("description", a.getString("description"))
					.put("audio_url", audio ? media(a.getString("audio"), null) : "")
					.put("audio_duration", audio ? a.getString("audio_duration") : "")
					.put("thumb_image", images.getString(0)).put("author_name", a.getString("author_name"))
					.put("short_content", a.getString("short_content")).put("images", images));
		}
		JSONObject ad = issue.getJSONObject("advertisement");
		String image = media(ad.getString("image"), media);
		list.put(new JSONObject().put("is_type", "advertisement").put("advertisement_id", ad.getString("advertisement_id"))
				.put("title", ad.getString("title")).put("image_thumb", image).put("image_crop", image)
				.put("image_full", image).put("target_url", ad.getString("target_url")));
		return issue(issue, user, media).put("data", list);
	}

	/** A media file's URL, or, when collecting for a zip, its path in the issue folder ("/" + path). */
	private String media(String path, Set<String> zip)
	{
		if (zip == null)
		{
			return base + "media/" + path;
		}
		zip.add(path);
		return "/" + path;
	}

	/**
	 * Whether the user has that version ("text"/"audio") of the issue: bought or redeemed, given
	 * to the user's email, or a private issue given to the user. Everyone has the text of a
	 * free_copies issue.
	 */
	private boolean has(JSONObject user, JSONObject issue, String version) throws JSONException
	{
		if (version.equals("audio") && !issue.optBoolean("audio"))
		{
			return false;
		}
		if (version.equals("text") && issue.getString("issue_type").equals("free_copies"))
		{
			return true;
		}
		JSONArray owners = issue.optJSONArray("owners");
		for (int i = 0; owners != null && i < owners.length(); i++)
		{
			if (owners.getString(i).equals(user.getString("user_id")))
			{
				return true;
			}
		}
		return owned("purchases", "user_id", user.getString("user_id"), issue, version) != null
				|| owned("gifts", "email", user.getString("email"), issue, version) != null;
	}

	/** A private issue is seen only by its owners; every other issue by everyone. */
	private boolean visible(JSONObject issue, JSONObject user) throws JSONException
	{
		return !issue.getString("issue_type").equals("private") || has(user, issue, "text");
	}

	/** Records that the user has that version of the issue. */
	private void buy(JSONObject user, String issueId, String version, String transaction) throws JSONException
	{
		data.getJSONArray("purchases").put(new JSONObject().put("user_id", user.getString("user_id")).put("issue_id", issueId)
				.put("version", version).put("date", LocalDate.now().toString()).put("transaction_id", transaction));
	}

	/** The first record in the list whose key is who (any case) for that version of the issue, or null. */
	private JSONObject owned(String list, String key, String who, JSONObject issue, String version) throws JSONException
	{
		JSONArray records = data.getJSONArray(list);
		for (int i = 0; i < records.length(); i++)
		{
			JSONObject r = records.getJSONObject(i);
			if (r.getString(key).equalsIgnoreCase(who) && r.getString("issue_id").equals(issue.getString("issue_id"))
					&& r.getString("version").equals(version))
			{
				return r;
			}
		}
		return null;
	}

	/** The first object in the list whose key equals value (any case), or null. */
	private JSONObject find(String list, String key, String value) throws JSONException
	{
		JSONArray records = data.getJSONArray(list);
		for (int i = 0; i < records.length(); i++)
		{
			if (records.getJSONObject(i).getString(key).equalsIgnoreCase(value))
			{
				return records.getJSONObject(i);
			}
		}
		return null;
	}

	/** Whether dotted version a is lower than b, part by part ("" counts as 0). */
	static boolean older(String a, String b)
	{
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
			if (p != q)
			{
				return p < q;
			}
		}
		return false;
	}

	/** The leading digits of s as a number, 0 when there are none. */
	static int number(String s)
	{
		String digits = s.replaceAll("\\D.*", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	static String yes(boolean b)
	{
		return b ? "yes" : "no";
	}

	/** A reply with only the three common keys. */
	static JSONObject reply(boolean success, String message, String errorCode) throws JSONException
	{
		return status(new JSONObject(), success, message, errorCode);
	}

	/** Puts the three common keys into o. */
	static JSONObject status(JSONObject o, boolean success, String message, String errorCode) throws JSONException
	{
		return o.put("response_message", message).put("action_success", String.valueOf(success)).put("error_code", errorCode);
	}
}
