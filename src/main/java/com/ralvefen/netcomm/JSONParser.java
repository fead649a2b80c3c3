/*
 * Turns replies from the app's HTTP server into model beans. The response helpers get the body
 * stream, unzipping gzip bodies, and read it into a JSONObject. The parse methods take JSON text
 * and copy known keys into bean setters through optString, so a missing key yields an empty
 * string. Parse errors are printed and absorbed, and each parse method still returns its bean with
 * whatever fields were set before the failure. Several parsers fill shared singleton beans and
 * static fields in Utils instead of fresh objects, so each call overwrites what the previous call
 * left there.
 */
package com.ralvefen.netcomm;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ArticleDetail;
import com.ralvefen.model.ArticleForIssueBean;
import com.ralvefen.model.CodeRedemptionBean;
import com.ralvefen.model.DeleteIssueZipBean;
import com.ralvefen.model.GiveAwayBean;
import com.ralvefen.model.IssueZipBean;
import com.ralvefen.model.LoginBean;
import com.ralvefen.model.RegistrationBean;
import com.ralvefen.model.ResponseBean;
import com.ralvefen.model.ShowAllIssueBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.model.TextForApp;
import com.ralvefen.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser
{
	/**
	 * Pairs the HTTP status code with the entity's raw content stream, without unzipping it.
	 * Reading and closing that stream is left to whoever uses the returned NetworkResponse.
	 * Exceptions from getContent are thrown to the caller, not absorbed.
	 */
	public static NetworkResponse getResponce(HttpResponse response) throws IllegalStateException, IOException
	{
		int result_code = response.getStatusLine().getStatusCode();
		InputStream is = response.getEntity().getContent();
		return new NetworkResponse(result_code, is);
	}

	/**
	 * Reads the whole body, unzipped when needed, and parses it as one JSON object. Any failure
	 * gives null, so callers must check the result before use. This covers a null stream from
	 * getIfCompressed, which makes the reader constructor throw, as well as an empty body or text
	 * that is not a JSON object.
	 */
	public static JSONObject getResponceInJson(HttpResponse response) throws IllegalStateException, IOException
	{
		response.getStatusLine().getStatusCode();
		InputStream is = getIfCompressed(response);
		
		JSONObject jobj = null;
		try
		{
			String json = optStringFromStream(is);
			jobj = new JSONObject(json);
		}
		catch (Exception e)
		{
		}
		return jobj;
	}
	/**
	 * Returns the entity content through AndroidHttpClient.getUngzippedContent, which wraps it in
	 * a gzip decoder only when the response declares gzip encoding and otherwise hands back the
	 * plain stream. A null response or an IOException yields null rather than an exception.
	 */
	public static InputStream getIfCompressed(HttpResponse resp) {
		InputStream is = null;
		if(resp !=null){
			try {
				is = AndroidHttpClient.getUngzippedContent(resp.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return is;

	}
	/**
	 * readLine drops line breaks, so lines are joined without separators. JSON is unaffected,
	 * because raw newlines are only whitespace between tokens. The stream is closed after the
	 * read, also when it fails.
	 */
	private static String optStringFromStream(InputStream is) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		// Bytes are decoded with the platform default charset, which is UTF-8 on Android. The 1000
		// is the reader's buffer size in characters, not a limit on the body length.
		BufferedReader r = new BufferedReader(new InputStreamReader(is), 1000);
		try
		{
			for (String line = r.readLine(); line != null; line = r.readLine())
			{
				sb.append(line);
			}
		} finally
		{
			is.close();
		}
		return sb.toString();
	}

	/**
	 * Maps the three status keys of the reply onto a new ResponseBean. The bean is created before
	 * the JSON is parsed, so malformed input still returns a bean with its fields unset. The
	 * declared JSONException never reaches the caller because the catch takes every Exception.
	 */
	public static ResponseBean parseLogout(String json) throws JSONException
	{
		ResponseBean bean = null;
		try
		{
			bean = new ResponseBean();
			JSONObject jObj = new JSONObject(json);

			String action_success = jObj.optString("action_success");

			bean.setAction_success(action_success);

			String response_message = jObj.optString("response_message");

			bean.setResponse_message(response_message);

			String error_code = jObj.optString("error_code");

			bean.setError_code(error_code);

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Follows the same pattern as parseLogout but reads only action_success and response_message,
	 * so the bean's error code is never set here.
	 */
	public static RegistrationBean parseRegistration(String json)
			throws JSONException
	{
		RegistrationBean bean = null;
		try
		{
			bean = new RegistrationBean();
			JSONObject jObj = new JSONObject(json);

			String actionStatus = jObj.optString("action_success");
			bean.setAction_success(actionStatus);

			String responseMsg = jObj.optString("response_message");

			bean.setResponse_message(responseMsg);

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads the same three status keys as parseLogout into a fresh ResponseBean. On malformed JSON
	 * the bean comes back with its fields unset.
	 */
	public static ResponseBean parseChangePwd(String json) throws JSONException
	{
		ResponseBean bean = null;
		try
		{
			bean = new ResponseBean();
			JSONObject jObj = new JSONObject(json);
		
			String responseMsg = jObj.optString("response_message");
			bean.setResponse_message(responseMsg);
			String actionStatus = jObj.optString("action_success");
			bean.setAction_success(actionStatus);
			String errorCode = jObj.optString("error_code");
			bean.setError_code(errorCode);

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Fills the shared AllIssueBean instance, so every call overwrites status fields that earlier
	 * callers may still read through it. Each entry of issueList becomes a ShowAllIssueBean, and
	 * its purchase flags are corrected from issue_type and audio_exist after the raw values are
	 * stored. Besides the bean, the method writes two static fields in Utils as a side effect.
	 */
	public static AllIssueBean parseShowAllIssue(String json)
			throws JSONException
	{
		AllIssueBean allBean = null;
		try
		{

			allBean = AllIssueBean.getIntance();
			JSONObject jObj = new JSONObject(json);

			String responseMsg = jObj.optString("response_message");

			allBean.setResponse_message(responseMsg);

			String actionStatus = jObj.optString("action_success");
			allBean.setAction_success(actionStatus);

			String errorCode = jObj.optString("error_code");

			allBean.setError_code(errorCode);
			ArrayList<ShowAllIssueBean> arrayList = new ArrayList<ShowAllIssueBean>();
			JSONArray resArray = jObj.optJSONArray("issueList");

			// The list is stored only when issueList exists, so a reply without it keeps the list
			// from an earlier call. An entry that is not a JSON object makes optJSONObject return
			// null and the next line throw. The catch absorbs that, and this call's list is never
			// stored.
			if (resArray != null)
			{
				for (int i = 0; i < resArray.length(); i++)
				{
					JSONObject jobj1 = resArray.optJSONObject(i);
					ShowAllIssueBean bean = new ShowAllIssueBean();

					String issue_id = jobj1.optString("issue_id");
					bean.setIssue_id(issue_id);

					String name = jobj1.optString("name");
					bean.setName(name);

					String description = jobj1.optString("description");
					bean.setDescription(description);

					String cover_image_thumb = jobj1
							.optString("cover_image_thumb");
					bean.setCover_image_thumb(cover_image_thumb);

					String cover_image_crop = jobj1
							.optString("cover_image_crop");
					bean.setCover_image_crop(cover_image_crop);

					String is_purchased = jobj1
							.optString("is_purchased");
					bean.setIs_purchased(is_purchased);
					
					String isArticleAudioPurchsed = jobj1
							.optString("isArticleAudioPurchsed");
					bean.setIsArticleAudioPurchsed(isArticleAudioPurchsed);
					
					String isArticleTextPurchsed = jobj1
							.optString("isArticleTextPurchsed");
					bean.setIsArticleTextPurchsed(isArticleTextPurchsed);
					
					String isBothArticleAudioPurchsed = jobj1
							.optString("isBothArticleAudioPurchsed");
					bean.setIsBothArticleAudioPurchsed(isBothArticleAudioPurchsed);
					
					String audioExist = jobj1
							.optString("audio_exist");
					bean.setAudioExist(audioExist);

					String is_recent_issue = jobj1
							.optString("is_recent_issue");
					bean.setIs_recent_issue(is_recent_issue);
					
					String issue_type = jobj1
							.optString("issue_type");
					bean.setIssue_type(issue_type);
										
					String issue_version = jobj1
							.optString("issue_version");
					
					bean.setIssue_version(issue_version);
					
					
					String foreword_image_full = jobj1
							.optString("foreword_image_full");
					bean.setForeword_image_full(foreword_image_full);
					
					//set current recent issue id
					if(is_recent_issue.equalsIgnoreCase("Yes"))
					{
						// When several issues are flagged Yes, the last one in array order wins. A
						// reply that flags none leaves the previous value in place.
						Utils.ISSUE_ID_FOR_GIFT=issue_id;
					}
					
					if(issue_version.equalsIgnoreCase("yes"))
					{
						// The last issue whose issue_version matches "yes", in any letter case,
						// decides this value.
						Utils.CURRENT_ISSUE_AUDIO_EXSIST=audioExist;
					}
					
					// These overrides run after the raw flags were stored, so they replace them.
					// For example, issue_type "Private" with audio_exist "yes" and both purchase
					// flags "no" ends with text and audio both "yes". With audio_exist "no", only
					// the text flag becomes "yes" and audio keeps the server value.
					if(issue_type.equalsIgnoreCase("private"))
					{
						isArticleTextPurchsed="yes";
						bean.setIsArticleTextPurchsed(isArticleTextPurchsed);
						if(audioExist.equalsIgnoreCase("yes"))
						{
							isArticleAudioPurchsed="yes";
							bean.setIsArticleAudioPurchsed(isArticleAudioPurchsed);
						}
					}
					
					// A public issue without audio always reports audio as not purchased, whatever
					// the server sent. A public issue with audio keeps the server's flags
					// unchanged.
					if(issue_type.equalsIgnoreCase("public") && audioExist.equalsIgnoreCase("no"))
					{
						isArticleAudioPurchsed="no";
						bean.setIsArticleAudioPurchsed(isArticleAudioPurchsed);
					}
				
					arrayList.add(bean);

				}

				allBean.setaList(arrayList);
			}

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return allBean;
	}

	/**
	 * Copies the same three status keys as parseLogout into a new ResponseBean.
	 */
	public static ResponseBean parseForgotPassword(String json)
			throws JSONException
	{
		ResponseBean bean = null;
		try
		{
			bean = new ResponseBean();
			JSONObject jObj = new JSONObject(json);

			String responseMessage = jObj
					.optString("response_message");

			bean.setResponse_message(responseMessage);

			String actionSuccess = jObj.optString("action_success");

			bean.setAction_success(actionSuccess);

			String errorCode = jObj.optString("error_code");

			bean.setError_code(errorCode);
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Copies session_id and user_id alongside the status fields. optString turns numeric JSON
	 * values into their string form and gives "" when a key is absent.
	 */
	public static LoginBean parseLogin(String json) throws JSONException
	{
		LoginBean bean = null;
		try
		{
			bean = new LoginBean();
			JSONObject jObj = new JSONObject(json);

			String actionStatus = jObj.optString("action_success");
			bean.setAction_success(actionStatus);

			String responseMsg = jObj.optString("response_message");

			bean.setResponse_message(responseMsg);

			String sessionId = jObj.optString("session_id");

			bean.setSession_id(sessionId);

			String userId = jObj.optString("user_id");
			bean.setUser_id(userId);
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads only action_success and response_message, leaving the bean's error code unset.
	 */
	public static DeleteIssueZipBean parseDeleteIssueZip(String json)
			throws JSONException
	{
		DeleteIssueZipBean bean = null;
		try
		{
			bean = new DeleteIssueZipBean();
			JSONObject jObj = new JSONObject(json);

			String actionStatus = jObj.optString("action_success");
			bean.setAction_success(actionStatus);

			String responseMsg = jObj.optString("response_message");

			bean.setResponse_message(responseMsg);

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Works like parseShowAllIssue but for purchased issues. It reuses the shared
	 * ShowPurchasedIssueBean, stores the list only when issueList is present, and applies the same
	 * private and public overrides to each entry's flags. It updates
	 * Utils.CURRENT_ISSUE_AUDIO_EXSIST but not Utils.ISSUE_ID_FOR_GIFT.
	 */
	public static ShowPurchasedIssueBean parseShowPurchasedIssues(String json)
			throws JSONException
	{
		ShowPurchasedIssueBean bean = null;
		try
		{
			 bean = ShowPurchasedIssueBean.getIntance();
			JSONObject jObj = new JSONObject(json);
			String responseMessage = jObj
					.optString("response_message");

			bean.setResponse_message(responseMessage);

			String actionSuccess = jObj.optString("action_success");

			bean.setAction_success(actionSuccess);

			String errorCode = jObj.optString("error_code");

			bean.setError_code(errorCode);
			ArrayList<ShowPurchasedIssueBean.PurchasedIssue> subscriptionList = new ArrayList<ShowPurchasedIssueBean.PurchasedIssue>();
			JSONArray subscriptionArray = jObj.optJSONArray("issueList");
			
			if (subscriptionArray != null)
			{
				for (int i = 0; i < subscriptionArray.length(); i++)
				{
					JSONObject jobj1 = subscriptionArray.optJSONObject(i);
					// PurchasedIssue is an inner class, so each entry is bound to the shared outer
					// instance that created it.
					ShowPurchasedIssueBean.PurchasedIssue listBean = bean.new PurchasedIssue();

					String issue_id = jobj1.optString("issue_id");

					listBean.setIssue_id(issue_id);

					String name = jobj1.optString("name");
					listBean.setName(name);

					String description = jobj1.optString("description");
					listBean.setDescription(description);

					String cover_image_thumb = jobj1
							.optString("cover_image_thumb");

					listBean.setCover_image_thumb(cover_image_thumb);

					// The cover_image_crop value is stored through setCover_image_full; no
					// cover_image_full key is read in this method.
					String cover_image_full = jobj1
							.optString("cover_image_crop");
					listBean.setCover_image_full(cover_image_full);

					String foreword_image_thumb = jobj1
							.optString("foreword_image_thumb");
					listBean.setForeword_image_thumb(foreword_image_thumb);

					String foreword_image_crop = jobj1
							.optString("foreword_image_crop");
					listBean.setForeword_image_crop(foreword_image_crop);

					String foreword_image_full = jobj1
							.optString("foreword_image_full");
					listBean.setForeword_image_full(foreword_image_full);

					String is_purchased = jobj1
							.optString("is_purchased");

					listBean.setIs_purchased(is_purchased);

					String amount = jobj1.optString("amount");

					listBean.setAmount(amount);
					
					String isArticleAudioPurchsed = jobj1
							.optString("isArticleAudioPurchsed");
					listBean.setIsArticleAudioPurchsed(isArticleAudioPurchsed);
					
					String isArticleTextPurchsed = jobj1
							.optString("isArticleTextPurchsed");
					listBean.setIsArticleTextPurchsed(isArticleTextPurchsed);
					
					String isBothArticleAudioPurchsed = jobj1
							.optString("isBothArticleAudioPurchsed");
					listBean.setIsBothArticleAudioPurchsed(isBothArticleAudioPurchsed);
					
					
					String issue_version = jobj1
					.optString("issue_version");
					listBean.setIssue_version(issue_version);
					
					String issue_type = jobj1
					.optString("issue_type");
					listBean.setIssue_type(issue_type);
					
					String audioExist = jobj1
							.optString("audio_exist");
					listBean.setAudioExist(audioExist);
					
					// These are the same rules as in parseShowAllIssue. Because they follow the
					// setters above, the server's values are replaced only in the private case and
					// in the public-without-audio case.
					if(issue_type.equalsIgnoreCase("private"))
					{
						isArticleTextPurchsed="yes";
						listBean.setIsArticleTextPurchsed(isArticleTextPurchsed);
						if(audioExist.equalsIgnoreCase("yes"))
						{
							isArticleAudioPurchsed="yes";
							listBean.setIsArticleAudioPurchsed(isArticleAudioPurchsed);
						}
					}
					
					if(issue_type.equalsIgnoreCase("public") && audioExist.equalsIgnoreCase("no"))
					{
						isArticleAudioPurchsed="no";
						listBean.setIsArticleAudioPurchsed(isArticleAudioPurchsed);
					}
					
					// The last entry whose issue_version matches "yes" decides this static value.
					if(issue_version.equalsIgnoreCase("yes"))
					{
						Utils.CURRENT_ISSUE_AUDIO_EXSIST=audioExist;
					}
					subscriptionList.add(listBean);
				}

				bean.setPursIssueList(subscriptionList);
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads issue_id in addition to the three status keys.
	 */
	public static CodeRedemptionBean parseCodeRedemption(String json)
			throws JSONException
	{
		CodeRedemptionBean bean = null;
		try
		{
			bean = new CodeRedemptionBean();
			JSONObject jObj = new JSONObject(json);
			String responseMessage = jObj
					.optString("response_message");
			bean.setResponse_message(responseMessage);
			String actionSuccess = jObj.optString("action_success");
			bean.setAction_success(actionSuccess);
			String errorCode = jObj.optString("error_code");
			bean.setError_code(errorCode);
			String issue_id = jObj.optString("issue_id");
			bean.setIssue_id(issue_id);

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Reads issue_version in addition to the three status keys. Unlike the list parsers, this
	 * method does not touch Utils.
	 */
	public static ResponseBean parseDoPayment(String json) throws JSONException
	{
		ResponseBean bean = null;
		try
		{
			bean = new ResponseBean();
			JSONObject jObj = new JSONObject(json);
			String responseMessage = jObj
					.optString("response_message");
			bean.setResponse_message(responseMessage);
			String actionSuccess = jObj.optString("action_success");
			bean.setAction_success(actionSuccess);
			String errorCode = jObj.optString("error_code");
			bean.setError_code(errorCode);
			String issue_version = jObj.optString("issue_version");
			bean.setIssue_version(issue_version);
			
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Handles a reply whose top level mixes plain status values with nested objects. Each key
	 * whose value is a JSON object becomes a child GiveAwayBean with its own three status fields,
	 * added in key iteration order. Among plain values, only action_success, response_message and
	 * error_code, matched case-insensitively, go onto the outer bean; other keys are ignored. For
	 * example, {"action_success":"1","a":{"error_code":"7"}} gives an outer bean with
	 * action_success "1" and one child whose error_code is "7".
	 */
	public static GiveAwayBean parseGiveAway(String json) throws JSONException
	{
		ArrayList<GiveAwayBean> beanArray = new ArrayList<GiveAwayBean>();
		// Created outside the try, so the method never returns null. On malformed JSON, the child
		// list is never attached.
		GiveAwayBean bean1 = new GiveAwayBean();
		try
		{
			JSONObject jObj = new JSONObject(json);
			Iterator<?> keys = jObj.keys();
			while (keys.hasNext())
			{
				String str = (String) keys.next();

				JSONObject obj = jObj.optJSONObject(str);
				if (obj != null)
				{
					GiveAwayBean bean = new GiveAwayBean();

					String action_success = obj
							.optString("action_success");
					bean.setAction_success(action_success);

					String response_message = obj
							.optString("response_message");
					bean.setResponse_message(response_message);

					String error_code = obj.optString("error_code");
					bean.setError_code(error_code);
					beanArray.add(bean);

				}

				else
				{
					if (str.equalsIgnoreCase("action_success"))
					{
						// str now holds the value instead of the key, since the key has already
						// been matched.
						str = jObj.optString(str);
						bean1.setAction_success(str);
					}

					else if (str.equalsIgnoreCase("response_message"))
					{
						str = jObj.optString(str);
						bean1.setResponse_message(str);
					}

					else if (str.equalsIgnoreCase("error_code"))
					{
						str = jObj.optString(str);
						bean1.setError_code(str);
					}

				}
			}
			bean1.setAwaybean(beanArray);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return bean1;
	}

	/**
	 * Copies the same three status keys as parseLogout into a new ResponseBean.
	 */
	public static ResponseBean parsePymentInfo(String json)
			throws JSONException
	{
		ResponseBean bean = null;
		try
		{
			bean = new ResponseBean();
			JSONObject jObj = new JSONObject(json);
			String responseMessage = jObj
					.optString("response_message");
			bean.setResponse_message(responseMessage);
			String actionSuccess = jObj.optString("action_success");
			bean.setAction_success(actionSuccess);
			String errorCode = jObj.optString("error_code");
			bean.setError_code(errorCode);

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Saves the raw reply in Utils.ARTICLE_JSON_RESPONSE before parsing, so it is stored even when
	 * the text is not valid JSON. It then fills the shared ArticleForIssueBean with the issue's
	 * header fields, walks the data array into two lists and writes both to the bean.
	 */
	public static ArticleForIssueBean parseArticlesForIssue(String json)
			throws JSONException
	{
		Utils.ARTICLE_JSON_RESPONSE = json;
		ArticleForIssueBean bean = null;
		try
		{
		  bean = ArticleForIssueBean.getIntance();

			JSONObject jObj = new JSONObject(json);
			
			
			if(jObj!=null)
			{
		
			String responseMessage = jObj
					.optString("response_message");
			bean.setResponse_message(responseMessage);
			
			String actionSuccess = jObj.optString("action_success");
			bean.setAction_success(actionSuccess);
			
			String errorCode = jObj.optString("error_code");
			bean.setError_code(errorCode);

			String issue_id = jObj.optString("issue_id");
			bean.setIssue_id(issue_id);

			String name = jObj.optString("name");
			bean.setName(name);

			String description1 = jObj.optString("description");
			bean.setDescription(description1);

			String cover_img_thumb = jObj
					.optString("cover_image_thumb");
			bean.setCover_image_thumb(cover_img_thumb);

			// The cover_image_crop key goes to setCover_image_full, while cover_image_full goes to
			// setImage_full.
			String cover_img_full = jObj.optString("cover_image_crop");
			bean.setCover_image_full(cover_img_full);

			String issue_image_full = jObj.optString("cover_image_full");
			bean.setImage_full(issue_image_full);

			String charity_image_thum = jObj
					.optString("charity_image_thumb");
			bean.setCharity_image_thumb(charity_image_thum);

			String charity_image_crop = jObj
					.optString("charity_image_crop");
			bean.setCharity_image_crop(charity_image_crop);

			String charity_image_full = jObj
					.optString("charity_image_full");
			bean.setCharity_image_full(charity_image_full);

			String foreword_image_full = jObj
					.optString("foreword_image_full");
			bean.setForeword_image_full(foreword_image_full);

			Log.v("TAG", "fwd image :" + foreword_image_full);

			String amount = jObj.optString("amount");
			bean.setAmount(amount);

			String purchase_date = jObj.optString("purchase_date");
			bean.setPurchase_date(purchase_date);
			
			String isArticleAudioPurchsed = jObj
					.optString("isArticleAudioPurchsed");
			bean.setIsArticleAudioPurchsed(isArticleAudioPurchsed);
			
			String isArticleTextPurchsed = jObj
					.optString("isArticleTextPurchsed");
			bean.setIsArticleTextPurchsed(isArticleTextPurchsed);
			
			String isBothArticleAudioPurchsed = jObj
					.optString("isBothArticleAudioPurchsed");
			
			bean.setIsBothArticleAudioPurchsed(isBothArticleAudioPurchsed);
			
			String issue_version = jObj.optString("issue_version");
			
			bean.setIssue_version(issue_version);
			
			String issue_type = jObj.optString("issue_type");
			bean.setIssue_type(issue_type);
			
			String audioExist = jObj.optString("audio_exist");
			bean.setAudioExist(audioExist);
			
			
			// dataList keeps articles and advertisements interleaved in array order, while
			// articleDetail holds only the articles. For data of article, advertisement, article,
			// the lists end with three and two entries. Entries that are not objects, or whose
			// is_type is neither word, are skipped.
			ArrayList<Object> dataList = new ArrayList<Object>();
			ArrayList<ArticleDetail> articleDetail = new ArrayList<ArticleDetail>();
			JSONArray dataArray = jObj.optJSONArray("data");
			JSONObject jobj1;
			if (dataArray != null)
			{
				
				for (int i = 0; i < dataArray.length(); i++)
				{
					jobj1 = dataArray.optJSONObject(i);
					
					if (jobj1 != null)
					{
						String is_type = jobj1.optString("is_type");
						
						if (is_type != null)
						{
							if (is_type
									.equalsIgnoreCase("article"))
							{
								ArticleDetail articleBean = new ArticleDetail();

								String article_id = jobj1
										.optString("article_id");
								articleBean.setArticle_id(article_id);

								String innerName = jobj1
										.optString("name");
								articleBean.setName(innerName);

								String description = jobj1
										.optString("description");
								articleBean.setDescription(description);

								String audio_url = jobj1.optString("audio_url");
								articleBean.setAudio_url(audio_url);
								
								String audio_duration = jobj1.optString("audio_duration");
								articleBean.setAudio_duration(audio_duration);


								String thumb_image = jobj1
										.optString("thumb_image");
								articleBean.setThumb_image(thumb_image);


								String author_name = jobj1.optString("author_name");
								articleBean.setAuthorName(author_name);
								
								String shortDescription = jobj1.optString("short_content");
								articleBean.setShortDescription(shortDescription);
								
								ArrayList<String> imageList = new ArrayList<String>();
								// isNull is true both for a missing key and for a JSON null, which
								// gives an empty image list. A value that is present but not an
								// array makes getJSONArray throw, aborting the whole parse before
								// either list is stored.
								if (!jobj1.isNull("images"))
								{
									JSONArray imageUrlArray1 = jobj1.getJSONArray("images");
									for (int j = 0; j < imageUrlArray1.length(); j++)
									{
										String imageUrl = imageUrlArray1.getString(j);
										
										imageList.add(imageUrl);
									}
									
								}
								articleBean.setImageUrl(imageList);
								
								articleBean.setIs_type(is_type);
								
								articleDetail.add(articleBean);
								
								dataList.add(articleBean);
								
								
							}

							else if (is_type
									.equalsIgnoreCase("advertisement"))
							{
								// The advertisement is an inner-class object tied to the shared
								// bean instance.
								ArticleForIssueBean.AdvertisementDetail advBean = bean.new AdvertisementDetail();

								String advertisement_id = jobj1
										.optString("advertisement_id");
								advBean.setAdvertisement_id(advertisement_id);

								String title = jobj1.optString("title");
								advBean.setTitle(title);

								String image_thumb = jobj1
										.optString("image_thumb");
								advBean.setImage_thumb(image_thumb);

								String image_crop = jobj1
										.optString("image_crop");
								advBean.setImage_crop(image_crop);

								String image_full = jobj1
										.optString("image_full");

								advBean.setImage_full(image_full);

								String target_url = jobj1
										.optString("target_url");
								advBean.setTarget_url(target_url);
								
								advBean.setIs_type(is_type);

								dataList.add(advBean);
							}
							

						}
					}
				}
			}
			// Both lists are replaced only when the parse gets this far. An exception earlier
			// leaves this call's header fields alongside the lists from the previous call.
			bean.setArticleDetail(articleDetail);
			bean.setDataList(dataList);
			
			// Passes the instance obtained from getIntance back to setIntance.
			ArticleForIssueBean.setIntance(bean);
			}

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bean;
	}

	
	

	/**
	 * Reads the download address and issue metadata into the shared IssueZipBean, overwriting
	 * values from earlier calls. Missing keys become empty strings.
	 */
	public static IssueZipBean parseIssueZip(String json) throws JSONException {
		IssueZipBean bean = null;
		try {
			 bean = IssueZipBean.getIntance();
			JSONObject jObj = new JSONObject(json);
			String responseMessage = jObj
					.optString("response_message");
			bean.setResponse_message(responseMessage);
			String actionSuccess = jObj
					.optString("action_success");
			bean.setAction_success(actionSuccess);
			String errorCode = jObj
					.optString("error_code");
			bean.setError_code(errorCode);

			String downloading_url = jObj
					.optString("downloading_url");
			bean.setDownloading_url(downloading_url);
			
			String issue_version = jObj
					.optString("issue_version");
			bean.setIssue_version(issue_version);
			
			String audioExist = jObj
					.optString("audio_exist");
			bean.setAudioExist(audioExist);
			
			String issueName = jObj
					.optString("name");
			bean.setIssue_name(issueName);
			
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	// text for app

	public static TextForApp parseTextForApp(String jsonResponse) throws JSONException {
		// Unlike the other parsers, this one catches only JSONException, so any other exception
		// thrown inside the try reaches the caller. Malformed JSON still yields a bean with its
		// fields unset.
		TextForApp bean=null;
		try{
			bean=new TextForApp();
			JSONObject jObj=new JSONObject(jsonResponse);
			
			if(jObj!=null)
			{
			String pageId=jObj.optString("page_id");
			bean.setPage_id(pageId);
			
			String title=jObj.optString("title");
			bean.setTitle(title);
			
			String description=jObj.optString("description");
			bean.setDescription(description);
			
			String responseMessage=jObj.optString("response_message");
			bean.setResponse_message(responseMessage);
			String actionSuccess=jObj.optString("action_success");
			bean.setAction_success(actionSuccess);
			String errorCode=jObj.optString("error_code");
			bean.setError_code(errorCode);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
		
	}
}
