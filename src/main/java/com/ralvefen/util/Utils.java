package com.ralvefen.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvefen.App39C;
import com.ralvefen.OurPayPalActivity;
import com.ralvefen.R;
import com.ralvefen.db.DBUtil;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.dialog.DialogClass;
import com.ralvefen.gsmservices.CommonUtilities;
import com.ralvefen.netcomm.Communicator;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.Request;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state of the screens, the server calls that several screens make, and small helpers.
 */
public class Utils {

	/** Server message shown on the Login screen after a forced logout. */
	public static String LOGIN_MSG;
	/** Raw reply of the last articles request. */
	public static String ARTICLE_JSON_RESPONSE;
	public static String DOWNLOADED_URL;
	/** The current (recent) issue, which gifts and subscriptions buy. */
	public static String ISSUE_ID_FOR_GIFT;
	/** "yes" or "no": whether the current issue has audio. */
	public static String CURRENT_ISSUE_AUDIO_EXSIST;
	public static String ISSUE_ID_FOR_ZIP;
	public static String ISSUE_TITLE_FOR_ZIP;
	public static String ISSUE_ID_FOR_LAST_PAGE;
	public static String ISSUE_ID_FOR_PURCHASE;
	public static String TRANSACTION_ID;
	/** Redemption code from an opened link, and the issue a redemption gave. */
	public static String REDIM_CODE, REDIM_CODE_ID;

	/** true while the All tab shows, false for Mine. */
	public static boolean ISSUE_STATUS = true;
	/** true for the list view of the issues, false for the covers. */
	public static boolean viewArticleStatus;
	public static boolean POP_UP_STATUS;
	public static boolean COMING_FROM_LAST_PAGE;
	public static boolean COMING_FROM_BOOKMARK_FROM_LAST_PAGE;
	public static boolean COMING_FROM_SUBSCRIPTION;
	public static boolean AUDIO_VERSION_PURCHASED;
	public static boolean toSubFrag;
	public static boolean isRedeemFromLink;
	public static boolean doNotifyDataSetChangedOnce;

	/** 1 when a purchase starts from an issue's purchase dialog. */
	public static int COMING_FROM_DIALOG;
	/** 1 for the text version, 0 for the audio version. */
	public static int COMING_FROM_TEXT_OR_AUDIO_VER;
	public static int COMING_FROM_TEXT_OR_AUDIO_VER_LAST;
	/** 0 none, 1 one copy, 3 three copies. */
	public static int PEOPLE_GIFT;
	/** 0 audio, 1, 6 or 12 issues; 5 when no subscription is being bought. */
	public static int SUBSCRIPTION_PERIOD = 5;
	public static int ISSUE_POSITION;
	public static int OPEN_ISSUE;

	/** Gift recipients: user_id, username, email and message for each. */
	public static List<BasicNameValuePair> userParams = new ArrayList<BasicNameValuePair>();

	/** Key of the files a downloaded issue keeps on the device. */
	private static final byte[] FILE_KEY = "39C-issue-files!".getBytes();

	public static void showToast(Context mContext, String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	/** true when the field holds no text but spaces. */
	public static boolean isEmpty(EditText editText) {
		return editText.getText().toString().trim().length() == 0;
	}

	public static boolean isValidEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void hideSoftKeyboard(Context mContext) {
		View view = ((Activity) mContext).getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** The device's locale as "zh_CN", "zh_TW" and so on; the app's own language is set apart by setLocale. */
	public static String getLocale() {
		return Locale.getDefault().toString();
	}

	/**
	 * Shows the app's texts in the given language, in this screen and in those opened after it.
	 */
	public static void setLocale(Context mContext, Locale locale) {
		for (Resources res : new Resources[] { mContext.getResources(), mContext.getApplicationContext().getResources() }) {
			Configuration config = res.getConfiguration();
			config.setLocale(locale);
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	/**
	 * Shows the fragment in the slider's content frame; back returns to the screen before.
	 */
	public static void replaceFragment(Fragment fragment, Context mContext) {
		((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment)
				.addToBackStack(fragment.getClass().getName()).commit();
	}

	/** Offers the text, and the image's address when there is one, to the apps that share. */
	public static void shareDialog(Context mContext, String imageUrl, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, imageUrl == null || imageUrl.isEmpty() ? text : text + "\n" + imageUrl);
		mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share)));
	}

	/** Asks before leaving the app from its main screen. */
	public static void showAlertForExitApp(final Context mContext) {
		final DialogClass dialogClass = new DialogClass();
		dialogClass.commonMethodForTwoBtnDialog(mContext, mContext.getString(R.string.exit_app),
				mContext.getString(R.string.cancel_text), mContext.getString(R.string.confirm_text));
		dialogClass.twoBtndialogleftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogClass.dialog.dismiss();
			}
		});
		dialogClass.twoBtndialogRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogClass.dialog.dismiss();
				((Activity) mContext).finish();
			}
		});
	}

	/** Deletes the file, or the folder with all it holds. */
	public static boolean deleteDirectory(File path, Context mContext) {
		File[] files = path.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDirectory(file, mContext);
			}
		}
		return path.delete();
	}

	/** Deletes child, a file or folder inside root. */
	public static void deleteDirectory(File root, Context mContext, File child) {
		if (child.getAbsolutePath().startsWith(root.getAbsolutePath()) && child.exists()) {
			deleteDirectory(child, mContext);
		}
	}

	private static byte[] crypt(int mode, File in) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(FILE_KEY, "AES"), new IvParameterSpec(FILE_KEY));
		byte[] data = new byte[(int) in.length()];
		DataInputStream dis = new DataInputStream(new FileInputStream(in));
		dis.readFully(data);
		dis.close();
		return cipher.doFinal(data);
	}

	/** Encrypts in into out; both may be the same file. */
	public static void encrypt(File in, File out) throws Exception {
		byte[] data = crypt(Cipher.ENCRYPT_MODE, in);
		FileOutputStream fos = new FileOutputStream(out);
		fos.write(data);
		fos.close();
	}

	/** Returns a decrypted copy of an encrypted file; the file itself stays encrypted. */
	public static File decrypt(Context mContext, File file) throws Exception {
		File out = File.createTempFile("39c", file.getName());
		out.deleteOnExit();
		FileOutputStream fos = new FileOutputStream(out);
		fos.write(crypt(Cipher.DECRYPT_MODE, file));
		fos.close();
		return out;
	}

	/** The parameters every request carries. */
	public static List<BasicNameValuePair> getDefaultParams(Context mContext) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("session_id", GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_SESSION_ID)));
		params.add(new BasicNameValuePair("device_id", CommonUtilities.REG_ID));
		params.add(new BasicNameValuePair("device_type", "Android"));
		params.add(new BasicNameValuePair("version_number", GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_VERSION_NUMBER)));
		params.add(new BasicNameValuePair("lang", getLocale()));
		return params;
	}

	/** The server's name of each request code. */
	public static String getMethodeName(byte code) {
		switch (code) {
		case 1: return "login";
		case 2: return "registration";
		case 3: return "logout";
		case 4: return "change_password";
		case 5: return "show_all_issue";
		case 6: return "forgot_password";
		case 7: return "show_purchased_issue";
		case 8: return "code_redemption";
		case 9: return "do_payment";
		case 11: return "show_article_for_issue";
		case 12: return "create_issue_zip";
		case 13: return "give_away_check";
		case 14: return "text_for_app";
		case 15: return "change_language";
		case 16: return "send_payment_entries";
		case 17: return "delete_issue_zip";
		default: return "";
		}
	}

	/** The address a request code is posted to. */
	public static String getFormatedUrl(byte code) {
		return App39C.resources().getString(R.string.server_url) + "ws/" + getMethodeName(code);
	}

	/**
	 * Sends the default parameters, the user's id and the given pairs as request code; the
	 * result goes to mContext's onTaskComplete.
	 */
	private static void userRequest(Context mContext, byte code, boolean showLoader, String... pairs) {
		List<BasicNameValuePair> params = getDefaultParams(mContext);
		params.add(new BasicNameValuePair("user_id", GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)));
		for (int i = 0; i < pairs.length; i += 2) {
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		Request request = new Request();
		request.setUrl(getFormatedUrl(code));
		request.setContext(mContext);
		request.setMathodName(getMethodeName(code));
		request.setHeader(params);
		request.setTag(getMethodeName(code));
		new Controller(mContext, request, code, showLoader);
	}

	/** Asks for one of the app's text pages: "2" privacy policy, "3" terms. */
	public static void textWebService(Context mContext, String pageId) {
		userRequest(mContext, (byte) 14, true, "page_id", pageId);
	}

	public static void doShowArticleForIssues(Context mContext, String issueId) {
		userRequest(mContext, (byte) 11, true, "issue_id", issueId);
	}

	/** Asks the server to pack the issue into a zip for download. */
	public static void createIssuezip(Context mContext, String issueId) {
		userRequest(mContext, (byte) 12, true, "issue_id", issueId);
	}

	/** Tells the server that the issue's zip is downloaded. */
	public static void deleteIssueZip(Context mContext, String issueId) {
		userRequest(mContext, (byte) 17, false, "issue_id", issueId);
	}

	public static void doRedemptionCode(String code, Context mContext) {
		userRequest(mContext, (byte) 8, true, "redemption_code", code.trim());
	}

	/**
	 * Checks that none of the comma-separated emails already has the issue's text ("1") or
	 * audio ("0") version.
	 */
	public static void giveAwayCheck(Context mContext, String issueId, String emails, String isPurchased) {
		userRequest(mContext, (byte) 13, true, "issue_id", issueId, "email", emails, "is_purchased", isPurchased);
	}

	/** Stores the user's language on the server. */
	public static void changeLanguageWs(Context mContext, String language) {
		userRequest(mContext, (byte) 15, false, "language", language);
	}

	/**
	 * Records a payment on the server; a gift carries the recipients in userParams.
	 */
	public static void doPayment(Context mContext, String issueId, String amount, String isPurchased,
			String purchaseType, String giveAway, String transactionId, String month) throws JSONException {
		String giftUsers = giveAway.equals("1") ? Communicator.genrateJsonArray(userParams).toString() : "";
		userRequest(mContext, (byte) 9, true, "issue_id", issueId, "amount", amount, "is_purchased", isPurchased,
				"purchase_type", purchaseType, "give_away", giveAway, "transaction_id", transactionId,
				"month", month, "gift_users", giftUsers);
	}

	/** Sends the payments kept on the device to the server. */
	public static void sendAllEntryToCms(Context mContext) {
		JSONArray entries = new JSONArray();
		try {
			Cursor cursor = DatabaseHelper.getInstance(mContext).get39CDataBase()
					.query(DBUtil.PAYMENT_INFO, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				JSONObject entry = new JSONObject();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					entry.put(cursor.getColumnName(i), cursor.getString(i));
				}
				entries.put(entry);
			}
			cursor.close();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		userRequest(mContext, (byte) 16, false, "payment_entries", entries.toString());
	}

	/** Opens the PayPal checkout for the issue being bought; its result comes to mContext. */
	public static void forPayPal(Context mContext, String amount, String isPurchased, String giveAwayTypeId,
			String month, Dialog dialog) {
		dialog.dismiss();
		Intent intent = new Intent(mContext, OurPayPalActivity.class);
		intent.putExtra("issueId", ISSUE_ID_FOR_PURCHASE);
		intent.putExtra("amount", amount);
		intent.putExtra("month", month);
		intent.putExtra("is_purchased", isPurchased);
		intent.putExtra("giveAwayTypeId", giveAwayTypeId);
		((Activity) mContext).startActivityForResult(intent, 1);
	}

	/** The purchase, as the Alipay page's parameter. */
	public static String alipay(Context mContext, String issueId, String amount, String isPurchased,
			String giveAwayTypeId, String month) throws JSONException {
		JSONObject purchase = new JSONObject();
		purchase.put("user_id", GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID));
		purchase.put("issue_id", issueId);
		purchase.put("amount", amount);
		purchase.put("is_purchased", isPurchased);
		purchase.put("give_away_type_id", giveAwayTypeId);
		purchase.put("month", month);
		return Uri.encode(purchase.toString());
	}
}
