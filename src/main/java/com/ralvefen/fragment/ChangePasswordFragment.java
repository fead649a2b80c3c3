/*
 * Checks an old, new and repeated password and, when every check passes, sends the change to the
 * server through Controller with request code 4. onClick runs the checks in a fixed order and
 * shows the first failure as a dialog. doChangePwd builds the request, and onTaskComplete receives
 * the parsed ResponseBean for code 4 and shows either a confirm dialog or the server's message.
 * The views are bound in onCreateView, so onClick and doChangePwd rely on it having run.
 */
package com.ralvefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvefen.R;
import com.ralvefen.api.BaseActivity;
import com.ralvefen.customview.CustomTextView;
import com.ralvefen.dialog.DialogClass;
import com.ralvefen.model.ResponseBean;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.Request;
import com.ralvefen.netcomm.TaskCompleteListener;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * ChangePasswordFragment class provides functionality to change user password.
 * 
 */
public class ChangePasswordFragment extends BaseFragment implements
		TaskCompleteListener {

	/** The cancel btn. */
	private CustomTextView cancelBtn;

	/** The conform btn. */
	private CustomTextView conformBtn;

	/** The old pwd et. */
	private EditText oldPwdEt;

	/** The new pwd et. */
	private EditText newPwdEt;

	/** The re pwd et. */
	private EditText rePwdEt;
	
	/** The dialog class. */
	private DialogClass dialogClass;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.change_pwd_fragment, container,
				false);

		/* init views. */
		cancelBtn = (CustomTextView) findViewById(R.id.cancelBtn);
		conformBtn = (CustomTextView) findViewById(R.id.conformBtn);
		rePwdEt = (EditText) findViewById(R.id.rePwdEt);
		newPwdEt = (EditText) findViewById(R.id.newPwdEt);
		oldPwdEt = (EditText) findViewById(R.id.oldPwdEt);

		/* set onclick listener on views. */
		cancelBtn.setOnClickListener(this);
		conformBtn.setOnClickListener(this);
		// This local DialogClass shows the empty-field messages and the success dialog. The other
		// messages use the dialogClass of the hosting activity, so the host must be a BaseActivity
		// or the cast fails.
		dialogClass=new DialogClass();

		return mainView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelBtn:
			getActivity().onBackPressed();
			break;

		case R.id.conformBtn:
			// The checks run top to bottom and stop at the first failure. The old password must be
			// at least 6 trimmed characters and must equal the stored GS_OLD_PWD, ignoring case.
			// The new and repeated passwords must each be at least 6 characters and must be
			// exactly equal. For example, an old password of "abc" shows the pwd_ch_limit dialog
			// before any other check runs.
			if(oldPwdEt.getText().toString().trim().length() < 6) {
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(), getActivity().getString(R.string.pwd_ch_limit), getActivity().getResources().getString(R.string.ok_text));
			} else if(!oldPwdEt.getText().toString().trim().equalsIgnoreCase(GSharedPrefrence.getInstance(getActivity()).readPrefs(GSharedPrefrence.GS_OLD_PWD))) {
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(), getActivity().getString(R.string.old_pwd_not_same), getActivity().getString(R.string.ok_text));
			} else if (Utils.isEmpty(oldPwdEt)) {
				dialogClass.acceptTermsConditionDialog(getActivity(),getString(R.string.PleaseEnterOldPassword),getString(R.string.ok_text));
			} else if (Utils.isEmpty(newPwdEt)) {
				dialogClass.acceptTermsConditionDialog(getActivity(),getString(R.string.PleaseEnterNewPassword),getString(R.string.ok_text));
			} else if(newPwdEt.getText().toString().trim().length() < 6) {
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(), getActivity().getString(R.string.pwd_ch_limit), getActivity().getResources().getString(R.string.ok_text));
			} else if (Utils.isEmpty(rePwdEt)) {
				dialogClass.acceptTermsConditionDialog(getActivity(),getString(R.string.PleaseEnterReNewPassword),getString(R.string.ok_text));
			} else if(rePwdEt.getText().toString().trim().length() < 6) {
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(), getActivity().getString(R.string.pwd_ch_limit), getActivity().getResources().getString(R.string.ok_text));
			} else if(!newPwdEt.getText().toString().trim().equals(rePwdEt.getText().toString().trim())) {
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(), getActivity().getString(R.string.new_pwd_not_same_with_cnf_pwd), getActivity().getString(R.string.ok_text));
			} else {
				// This is reached only when every check above has passed.
				doChangePwd();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Do change pwd.
	 */
	public void doChangePwd() {

		// Starts from the shared default parameters and adds the user id from GSSharedPrefs and
		// the trimmed old and new passwords; the repeated password is not sent.
		List<BasicNameValuePair> params = Utils
				.getDefaultParams(getActivity());

		params.add(new BasicNameValuePair("user_id", GSSharedPrefs.getInstance(
				getActivity()).readStringPrefs(GSSharedPrefs.GSS_USER_ID)));
		params.add(new BasicNameValuePair("old_password", oldPwdEt.getText()
				.toString().trim()));
		params.add(new BasicNameValuePair("new_password", newPwdEt.getText()
				.toString().trim()));

		Request request = new Request();
		// The same code 4 selects the URL, the method name and the tag, and it is also the
		// methodName that onTaskComplete switches on.
		request.setUrl(Utils.getFormatedUrl((byte) 4));
		request.setContext(getActivity());
		request.setMathodName(Utils.getMethodeName((byte) 4));
		request.setHeader(params);
		request.setTag(Utils.getMethodeName((byte) 4));
		// This fragment is passed to Controller as the listener, so the result comes back through
		// onTaskComplete.
		new Controller(getActivity(), request,
				(byte) 4, true, this);
	}

	@Override
	public void onResume() {
		super.onResume();

		easyTracker = EasyTracker.getInstance(getActivity());
		// "&cd" is the analytics screen-name field, and the app-view hit sent on the next line is
		// recorded under it.
		easyTracker.set("&cd", "Change Password Screen");
		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onTaskComplete(byte methodName, Object obj) {
		switch (methodName) {
		case 4: {
			ResponseBean responseBean = (ResponseBean) obj;
			// Success is the string "true" in any letter case; any other value shows the server's
			// response_message as a toast.
			if (responseBean.getAction_success().equalsIgnoreCase("true")) {
				dialogClass.changePasswordConformDialog(getActivity(),getActivity().getString(R.string.change_pwd_msg),getActivity().getString(R.string.confirm_text));
			} else {
				Utils.showToast(getActivity(),
						responseBean.getResponse_message());
			}
		}
			break;

		default:
			break;
		}

	}

}
