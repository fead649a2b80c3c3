/*
 * Runs one server call in the background and hands the parsed result to a listener. Each
 * constructor first checks the network; when offline it only shows a toast, otherwise it stores
 * the request details and starts a BackgroundTask at once. The task shows an optional progress
 * dialog and posts the request. It then checks the reply for error codes that open the update or
 * login screen, and otherwise parses it with the parser chosen by the method code. Back on the
 * main thread it dismisses the dialog and passes the code and result to the given listener or,
 * without one, to the context itself.
 */
package com.ralvefen.netcomm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralvefen.LoginActivity;
import com.ralvefen.R;
import com.ralvefen.VersionUpdateActivity;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;

import java.io.File;

import org.json.JSONObject;

public class Controller {

	private Context mContext;
	
	private ProgressDialog progressDialog;

	/**
	 * This method code selects the parser and is passed back to the listener; for example, 7 uses
	 * parseShowPurchasedIssues. Codes with no case, such as 15, leave the result null.
	 */
	private byte methodeName;

	private Request mRequest;

	private boolean isShowLoader;

	/**
	 * When this is null the context itself must implement TaskCompleteListener, since
	 * onPostExecute casts it; a failed cast is caught and printed.
	 */
	private TaskCompleteListener mlistner = null;
	
	private String jsonString = null;

	public Controller(Context context, Request requst, byte methode,
			boolean misShowloader) {

		this.mContext = context;

		if (CheckNetworkState.isOnline(mContext)) {
			this.methodeName = methode;
			mlistner = null;
			this.mRequest = requst;
			this.isShowLoader = misShowloader;

			new BackgroundTask().execute();
		} else {
			// Network isn't available
			Utils.showToast(mContext, mContext.getResources()
					.getString(R.string.network_error));
		}
	}
	
	public Controller(Context context, Request requst, byte methode,
			boolean misShowloader, TaskCompleteListener lnr) {

		this.mContext = context;

		if (CheckNetworkState.isOnline(mContext)) {

			this.methodeName = methode;
			this.mlistner = lnr;
			this.mRequest = requst;
			this.isShowLoader = misShowloader;
			new BackgroundTask().execute();

		} else {
			// Network isn't available
			Utils.showToast(mContext, mContext.getResources()
					.getString(R.string.network_error));
		}
	}
	
	/**
	 * The URL and method name come from Utils for the given code. The JSON string becomes the
	 * request body in the background step, where invalid JSON is caught like any other failure.
	 */
	public Controller(Context context, boolean isShow, byte methode,
			String json) {

		this.mContext = context;

		if (CheckNetworkState.isOnline(mContext)) {

			this.methodeName = methode;
			this.isShowLoader = isShow;
			this.jsonString = json;
			this.mRequest = new Request();
			mRequest.setUrl(Utils.getFormatedUrl(methode));
			mRequest.setMathodName(Utils.getMethodeName(methode));
			new BackgroundTask().execute();
		} else {
			// Network isn't available
			Utils.showToast(mContext, mContext.getResources()
					.getString(R.string.network_error));
		}
	}

	private class BackgroundTask extends AsyncTask<String, String, Object> {
		/**
		 * This field holds the result handed to the listener. doInBackground always returns null,
		 * so onPostExecute reads this field rather than its argument. It stays null on errors, on
		 * unhandled codes and on the two redirect codes.
		 */
		Object object = null;
		String jsonResponse = null;

		@Override
		protected void onPreExecute() {

			if (isShowLoader) {
				progressDialog = ProgressDialog.show(mContext, "",
						"Please wait...");
			}
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... params) {
			try {
				// The JSON string constructor's body goes out as the request's object.
				if (jsonString != null) {
					mRequest.setjObj(new JSONObject(jsonString));
				}
				jsonResponse= Communicator.post(mRequest);

				JSONObject jObj = new JSONObject(jsonResponse);

				if (jObj != null) {
					// Only replies whose raw text contains "response_message" are examined; any
					// other reply leaves the result null.
					if (jsonResponse.contains("response_message")) {
						// if error_code found
						String errorCode = jObj.optString("error_code");

						// optString gives an empty string rather than null for a missing key, so
						// this check always passes and a reply without error_code goes on to the
						// parser switch.
						if (errorCode != null) {
							
							// "015" clears the task stack and opens the update screen; the
							// listener is still called later, with a null result.
							if (errorCode.equalsIgnoreCase("015")) {
								Intent intent = new Intent(
										mContext,
										VersionUpdateActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);

							} else if (errorCode.equalsIgnoreCase("008")) {

								/***
								 * When error_code is 008 the saved slider and bookmark preferences are reset,
								 * cached issue data, downloaded files and database entries are removed,
								 * and the login screen is opened
								 */

								Utils.LOGIN_MSG = jObj.optString("response_message");
								Utils.viewArticleStatus = false;
								Utils.ISSUE_STATUS = true;
								GSharedPrefrence					
								.getInstance(mContext).writePrefs(
										GSharedPrefrence.GS_PREFS_SLIDER_SCREEN,
										"1");
								GSharedPrefrence								
										.getInstance(mContext)
										.writeIntPrefs(
												GSharedPrefrence.GS_PREFS_BOOKMARK_ARTICLE_POSITION,
												0);
								GSharedPrefrence								
										.getInstance(mContext)
										.writePrefs(
												GSharedPrefrence.GS_PREFS_BOOKMARK_TEXT_OR_AUDIO,
												"");
								GSharedPrefrence								
										.getInstance(mContext)
										.writePrefs(
												GSharedPrefrence.GS_PREFS_BOOKMARK_ISSUE_ID,
												"");
								// Each get call creates its bean if none exists before the set
								// drops it, so both shared beans end up null and are rebuilt empty
								// on next use.
								AllIssueBean.getIntance();
								AllIssueBean.setIntance(null);
								ShowPurchasedIssueBean.getIntance();
								ShowPurchasedIssueBean.setIntance(null);
								File dir = Environment
										.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
								// Removes the 39C folder under the public Downloads directory,
								// then all database entries, before opening the login screen with
								// the Logout extra.
								File file = new File(dir, "/39C/");
								Utils.deleteDirectory(file,mContext);
								DatabaseHelper.getInstance(mContext)
								.deleteAllEntries();
								Intent intent = new Intent(mContext,
										LoginActivity.class);
								intent.putExtra("Logout", true);
								mContext.startActivity(intent);

							}else {
								switch (methodeName) {
								case 1:
									object = JSONParser.parseLogin(jsonResponse);
									break;
								case 2:
									object = JSONParser
											.parseRegistration(jsonResponse);
									break;
								case 3:
									object = JSONParser.parseLogout(jsonResponse);
									break;
								case 4:
									object = JSONParser
											.parseChangePwd(jsonResponse);
									break;
								case 5:
									object = JSONParser
											.parseShowAllIssue(jsonResponse);
									break;
								case 6:
									object = JSONParser
											.parseForgotPassword(jsonResponse);
									break;
								case 7:
									object = JSONParser
											.parseShowPurchasedIssues(jsonResponse);
									break;
								case 8:
									object = JSONParser
											.parseCodeRedemption(jsonResponse);
									break;
								case 9:
									object = JSONParser
											.parseDoPayment(jsonResponse);
									break;

								case 10:
									object = JSONParser
											.parsePymentInfo(jsonResponse);
									break;
								case 11:
									object = JSONParser
											.parseArticlesForIssue(jsonResponse);
									break;

								case 12:
									object = JSONParser
											.parseIssueZip(jsonResponse);
									break;

								case 13:
									object = JSONParser
											.parseGiveAway(jsonResponse);
									break;
								case 14:
									object = JSONParser
											.parseTextForApp(jsonResponse);
									break;
								// Code 16 reuses the change-password parser of code 4.
								case 16:
									object = JSONParser
											.parseChangePwd(jsonResponse);
									break;
								case 17:
									object = JSONParser
											.parseDeleteIssueZip(jsonResponse);
									break;
								}// end switch
							}
						}// end if : errorCode check
					} 
				}// end if : emp object check
			} catch (Exception e) {
				Log.e("0609", "Controller Exception");
				e.printStackTrace();
				// The exception message goes to the handler, which was created with the Controller
				// on the thread that built it, so the message is handled there instead of on this
				// worker thread.
				showErrorMsg(1, e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			try {
				// Dismissing ProgressDialog
				dismissDialog();

				// The listener is called even when the result is null, so listeners must handle
				// null for every code.
				if (mContext != null) {
					if (mlistner != null) {
						mlistner.onTaskComplete(methodeName, object);
					} else {
						((TaskCompleteListener) mContext).onTaskComplete(
								methodeName, object);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Dismiss errors are printed and ignored, so a failed dismiss does not stop the listener from
	 * being called afterwards.
	 */
	private void dismissDialog() {
		try {
			// Dismissing ProgressDialog
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the message type and text to the handler.
	 * 
	 * @param typeId
	 * @param msg
	 */
	private void showErrorMsg(int typeId, String msg) {

		// The type and text travel under the keys KEY and MSG, which handleMessage reads back.
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("KEY", typeId);
		bundle.putString("MSG", msg);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	// Message Handler Class
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();

			int typeId = bundle.getInt("KEY");
			String message = bundle.getString("MSG");

		}
	};

}
