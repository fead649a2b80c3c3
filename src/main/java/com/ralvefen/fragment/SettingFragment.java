/*
 * Builds the settings screen, whose entries open password and language dialogs, a delete-data
 * dialog, three information activities and a logout dialog. onCall pushes entries with
 * Utils.sendAllEntryToCms and then calls logoutWs, which clears bookmark state and sends a request
 * under code 3 with this fragment as listener. onTaskComplete receives that code and, on success,
 * wipes stored login and bookmark preferences, downloaded files and database entries, then opens
 * the login screen and finishes the host activity. updateUI re-reads every label from resources
 * and needs a SliderActivity host.
 */
package com.ralvefen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvefen.AboutUs39CScreen;
import com.ralvefen.LoginActivity;
import com.ralvefen.PrivacyPolicyActivity;
import com.ralvefen.R;
import com.ralvefen.SliderActivity;
import com.ralvefen.TandCActivity;
import com.ralvefen.api.BaseActivity;
import com.ralvefen.api.MethodCallListener;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ResponseBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.Request;
import com.ralvefen.netcomm.TaskCompleteListener;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.File;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SettingFragment extends BaseFragment implements View.OnClickListener, TaskCompleteListener, MethodCallListener
{

	private Button logoutBtn;
	private TextView changePwdTv, changeLangTv, deleteAllDownldData, tandcCondition, privacyPolicy, columnTv, belowText;
	/**
	 * Set in onCreateView; onTaskComplete relies on it for preferences, the broadcast and starting
	 * the login screen.
	 */
	private Context mContext = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.setting_fragment, container, false);

		mContext = getActivity();

		logoutBtn = (Button) view.findViewById(R.id.logoutBtn);
		changePwdTv = (TextView) view.findViewById(R.id.changePwdTv);
		changeLangTv = (TextView) view.findViewById(R.id.changeLangTv);
		deleteAllDownldData = (TextView) view.findViewById(R.id.deleteAllDownldData);
		tandcCondition = (TextView) view.findViewById(R.id.tandcCondition);
		privacyPolicy = (TextView) view.findViewById(R.id.privacyPolicy);
		columnTv = (TextView) view.findViewById(R.id.columnTv);
		belowText = (TextView) view.findViewById(R.id.belowText);
		logoutBtn.setOnClickListener(this);
		changePwdTv.setOnClickListener(this);
		changeLangTv.setOnClickListener(this);
		deleteAllDownldData.setOnClickListener(this);
		tandcCondition.setOnClickListener(this);
		privacyPolicy.setOnClickListener(this);
		columnTv.setOnClickListener(this);
		return view;
	}

	/**
	 * Logout ws
	 */
	public void logoutWs(Context mContext)
	{
		// The parameter shadows the mContext field, so the first preference write uses the
		// caller's context while the next two use getActivity(); onCall passes getActivity() here.
		Utils.viewArticleStatus = false;
		Utils.ISSUE_STATUS = true;
		GSharedPrefrence.getInstance(mContext).writeIntPrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ARTICLE_POSITION, 0);
		GSharedPrefrence.getInstance(getActivity()).writePrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_TEXT_OR_AUDIO, "");
		GSharedPrefrence.getInstance(getActivity()).writePrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ISSUE_ID, "");
		List<BasicNameValuePair> params = Utils.getDefaultParams(getActivity());
		params.add(new BasicNameValuePair("user_id", GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)));

		Request request = new Request();
		request.setUrl(Utils.getFormatedUrl((byte) 3));
		request.setContext(mContext);
		request.setMathodName(Utils.getMethodeName((byte) 3));
		request.setHeader(params);
		request.setTag(Utils.getMethodeName((byte) 3));

		// Passing this as the listener routes the server reply to onTaskComplete with the same
		// code 3.
		new Controller(mContext, request, (byte) 3, true, this);
	}

	/**
	 * Must run after onCreateView, because every TextView and the button are assigned there. The
	 * texts are reloaded from resources so they reflect the current language, and the host is cast
	 * to SliderActivity, so any other host activity throws ClassCastException.
	 */
	public void updateUI()
	{
		changePwdTv.setText(getActivity().getString(R.string.change_pwd));
		logoutBtn.setText(getActivity().getString(R.string.logout));
		changeLangTv.setText(getActivity().getString(R.string.change_lang));
		deleteAllDownldData.setText(getActivity().getString(R.string.delete_all_download_data));
		tandcCondition.setText(getActivity().getString(R.string.terms_condition));
		privacyPolicy.setText(getActivity().getString(R.string.privacy_policy));
		columnTv.setText(getActivity().getString(R.string.about_39c_column));
		belowText.setText(getActivity().getString(R.string.setting));
		SliderActivity activity = (SliderActivity) getActivity();
		activity.UpdateSlider();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.changePwdTv:
				Utils.replaceFragment(new ChangePasswordFragment(), getActivity());
				break;

			case R.id.changeLangTv:

				((BaseActivity) getActivity()).dialogClass.changeLanguageDialog(getActivity(), getActivity().getString(R.string.change_language),
						getActivity().getString(R.string.traditional_chinse), getActivity().getString(R.string.simplyfied_chinse), this);

				break;

			case R.id.deleteAllDownldData:
				((BaseActivity) getActivity()).dialogClass.deleteDataDialog(getActivity(), getActivity().getString(R.string.delete_all_data),
						getActivity().getString(R.string.cancel_text), getActivity().getString(R.string.confirm_text));
				break;

			case R.id.tandcCondition:
				Intent tIntent = new Intent(getActivity(), TandCActivity.class);
				startActivity(tIntent);
				break;
			case R.id.privacyPolicy:
				Intent pIntent = new Intent(getActivity(), PrivacyPolicyActivity.class);
				startActivity(pIntent);
				break;
			case R.id.columnTv:
				Intent aIntent = new Intent(getActivity(), AboutUs39CScreen.class);
				startActivity(aIntent);
				break;

			case R.id.logoutBtn:
				((BaseActivity) getActivity()).dialogClass.logoutDialog(getActivity(), getActivity().getString(R.string.logout_conformation), getActivity()
						.getResources().getString(R.string.cancel_text), getActivity().getResources().getString(R.string.confirm_text), this);
				break;
			default:
				break;
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Setting Screen");
		easyTracker.send(MapBuilder.createAppView().build());

	}

	@Override
	public void onTaskComplete(byte methodName, Object obj)
	{

		switch (methodName)
		{
			// Only code 3, the logout request built in logoutWs, is handled; other codes pass
			// through with no effect.
			case 3:
				ResponseBean logoutbean = (ResponseBean) obj;
				// The comparison ignores case, so "TRUE" or "True" also count as success; any
				// other value shows the server's response message instead.
				if (logoutbean.getAction_success().equalsIgnoreCase("true"))
				{
					GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_TEXT_OR_AUDIO, "");
					GSharedPrefrence.getInstance(mContext).writeBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_BOOKMARK, false);
					GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ISSUE_ID, "");
					GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_USER_EMAIL_ID, "");
					GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_USER_PASSWORD, "");
					GSharedPrefrence.getInstance(mContext).writeBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_LOGGED_IN, false);
					// Slider screen "1" is stored here, where the redemption cancel path stores
					// "3".
					GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "1");
					mContext.sendBroadcast(new Intent("com.ralvefen.logout"));
					Intent intent = new Intent(mContext, LoginActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task and
					// removes the activities above it, rather than stacking a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mContext.startActivity(intent);
					AllIssueBean.setIntance(null);
					ShowPurchasedIssueBean.setIntance(null);

					// The singletons, the 39C folder under the public Downloads directory and the
					// database entries are cleared after the login screen is started but before
					// the host activity is finished.
					File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					File issuesDir = new File(downloadsDir, "/39C/");
					Utils.deleteDirectory(issuesDir, mContext);
					DatabaseHelper.getInstance(mContext).deleteAllEntries();
					((Activity) mContext).finish();
				} else
				{
					Utils.showToast(mContext, logoutbean.getResponse_message());
				}
				break;
		}

	}

	@Override
	public void onCall()
	{
		// Entries are handed to Utils.sendAllEntryToCms before logoutWs. That is before the
		// success handler deletes the database entries and clears the login preferences.
		Utils.sendAllEntryToCms(getActivity());
		logoutWs(getActivity());

	}

}
