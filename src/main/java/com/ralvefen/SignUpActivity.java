/*
 * Registration screen: it collects a full name, an email, a password and its confirmation. onClick
 * checks them in a fixed order and shows a dialog for the first one that fails. Only when the
 * terms checkbox is ticked does it call doRegistration. The request carries method id 2, and
 * onTaskComplete handles the reply under that same id, showing either a success dialog or the
 * server's message. Two other buttons open the terms and privacy screens, and cancel closes this
 * one.
 */
package com.ralvefen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvefen.api.BaseActivity;
import com.ralvefen.customview.CustomTextView;
import com.ralvefen.model.RegistrationBean;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.Request;
import com.ralvefen.netcomm.TaskCompleteListener;
import com.ralvefen.util.Utils;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SignUpActivity extends BaseActivity implements
		TaskCompleteListener {

	private TextView policyBtn, tcBtn;
	private CustomTextView cancelBtn, conformBtn;
	private EditText nameEt, emailEt, passwordEt, verifyPassEt;
	private CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up_activity);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		cancelBtn = (CustomTextView) findViewById(R.id.cancelBtn);
		conformBtn = (CustomTextView) findViewById(R.id.conformBtn);
		policyBtn = (TextView) findViewById(R.id.policyBtn);
		tcBtn = (TextView) findViewById(R.id.tcBtn);
		policyBtn.setOnClickListener(this);
		tcBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		// All four buttons send their clicks to onClick below, which tells them apart by view id.
		conformBtn.setOnClickListener(this);

		nameEt = (EditText) findViewById(R.id.nameEt);
		emailEt = (EditText) findViewById(R.id.emailEt);
		passwordEt = (EditText) findViewById(R.id.passwordEt);
		verifyPassEt = (EditText) findViewById(R.id.verifyPassEt);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancelBtn:
			finish();
			break;
		// Each check returns at the first failure without registering. For example, with name and
		// email filled and password "abc12", the empty check passes but the trimmed length 5 is
		// under 6, so only the character-limit dialog shows.
		case R.id.conformBtn:
			if (Utils.isEmpty(nameEt)) {
				dialogClass
						.acceptTermsConditionDialog(
								mContext,
								getString(R.string.EmptyFullName),
								getString(R.string.ok_text));
				return;
			} else if (Utils.isEmpty(emailEt)) {
				dialogClass.acceptTermsConditionDialog(mContext,
						getString(R.string.EmptyEMailAddress),
						getString(R.string.ok_text));
				return;
			}

			else if (!Utils.isValidEmail(emailEt.getText().toString().trim())) {

				dialogClass.acceptTermsConditionDialog(mContext,
						getString(R.string.InvalidEmailAddress),
						getString(R.string.ok_text));

				return;
			} else if (Utils.isEmpty(passwordEt)) {
				dialogClass.acceptTermsConditionDialog(mContext,
						getString(R.string.InvalidPasswordMessage),
						getString(R.string.ok_text));
				return;
			} else if(passwordEt.getText().toString().trim().length() < 6){
				dialogClass.simpleDialog(mContext,mContext.getString(R.string.pwd_ch_limit),
						mContext.getResources().getString(R.string.ok_text));
				return;
			} else if (Utils.isEmpty(verifyPassEt)) {
				dialogClass
						.acceptTermsConditionDialog(
								mContext,
								getString(R.string.InvalidConfirmPassword),
								getString(R.string.ok_text));
				return;
			} else if (verifyPassEt.getText().toString().trim().length() < 6) {
				dialogClass.simpleDialog(mContext,
						mContext.getString(R.string.pwd_ch_limit), mContext
								.getResources().getString(R.string.ok_text));
				return;
			} else if (!passwordEt.getText().toString().trim()
					.equals(verifyPassEt.getText().toString().trim())) {
				dialogClass
						.simpleDialog(mContext,
								mContext.getString(R.string.new_pwd_not_same_with_cnf_pwd),
								mContext.getString(R.string.ok_text));
				return;
			}

			else {
				// Input that passes every check still needs the terms checkbox; without it the
				// user gets a prompt and nothing is sent.
				if (checkBox.isChecked()) {
					doRegistration();
				} else {
					dialogClass.acceptTermsConditionDialog(
							mContext,
							mContext.getResources().getString(
									R.string.check_box_msg),
							mContext.getResources().getString(
									R.string.confirm_text));
				}
			}

			break;
		case R.id.tcBtn:
			Intent tcIntent = new Intent(this, TandCActivity.class);
			startActivity(tcIntent);

			break;

		case R.id.policyBtn:

			Intent ppIntent = new Intent(this, PrivacyPolicyActivity.class);
			startActivity(ppIntent);
			break;

		default:
			break;
		}

	}

	public void doRegistration() {
		// Starts from the default parameters and appends the four form fields, all trimmed;
		// username is sent the same value as name.
		List<BasicNameValuePair> params = Utils.getDefaultParams(mContext);
		params.add(new BasicNameValuePair("name", nameEt.getText().toString()
				.trim()));
		params.add(new BasicNameValuePair("email", emailEt.getText().toString()
				.trim()));
		params.add(new BasicNameValuePair("username", nameEt.getText()
				.toString().trim()));
		params.add(new BasicNameValuePair("password", passwordEt.getText()
				.toString().trim()));
		Request request = new Request();
		// The url, method name and tag all come from id 2, the same id passed to Controller and
		// matched in onTaskComplete.
		request.setUrl(Utils.getFormatedUrl((byte) 2));
		request.setContext(mContext);
		request.setMathodName(Utils.getMethodeName((byte) 2));
		request.setHeader(params);
		request.setTag(Utils.getMethodeName((byte) 2));
		new Controller(mContext, request, (byte) 2, true);
	}

	@Override
	public void onTaskComplete(byte MethodeId, Object response) {
		switch (MethodeId) {

		case 2:
			RegistrationBean bean = (RegistrationBean) response;
			// Success means the string "true" in any letter case; any other value shows the
			// server's response message instead.
			if (bean.getAction_success().equalsIgnoreCase("true")) {
				dialogClass.registerDialogSuccessFully(mContext,
						mContext.getResources().getString(
								R.string.register_successfully),
						mContext.getResources().getString(
								R.string.confirm_text));
				return;
			} else {
				dialogClass.acceptTermsConditionDialog(mContext,
						bean.getResponse_message(),
						getString(R.string.ok_text));
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The screen name is set on the tracker before the view hit is sent, so that hit carries
		// it.
		easyTracker
				.set("&cd", "Registration Screen");

		easyTracker.send(MapBuilder.createAppView().build());
	}
}
