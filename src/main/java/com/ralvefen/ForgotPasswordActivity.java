/*
 * Collects an email address, validates it locally and sends a forgot-password request through
 * Controller. The response returns via onTaskComplete, keyed by the same byte code 6 used to build
 * the request. Validation failures and a successful reset are reported in dialogs from
 * dialogClass.
 */
package com.ralvefen;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralvefen.api.BaseActivity;
import com.ralvefen.customview.CustomTextView;
import com.ralvefen.model.ResponseBean;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.Request;
import com.ralvefen.netcomm.TaskCompleteListener;
import com.ralvefen.util.Utils;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ForgotPasswordActivity extends BaseActivity implements TaskCompleteListener {

	private CustomTextView cancelBtn, conformBtn ;
	private EditText emailEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);

		cancelBtn = (CustomTextView) findViewById(R.id.cancelBtn);
		conformBtn = (CustomTextView) findViewById(R.id.conformBtn);
		cancelBtn.setOnClickListener(this);
		conformBtn.setOnClickListener(this);
		emailEt = (EditText) findViewById(R.id.emailEt);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancelBtn:
			finish();
			break;
		case R.id.conformBtn:
			// Emptiness is checked before format so an empty field gets its own message; only a
			// trimmed, valid address reaches doForgotPwd.
			if (Utils.isEmpty(emailEt)) {
				dialogClass.acceptTermsConditionDialog(mContext,
						getString(R.string.EmptyEMailAddress),
						getString(R.string.ok_text));
			} else {
				if (!Utils.isValidEmail(emailEt.getText().toString().trim())) {
					dialogClass.acceptTermsConditionDialog(mContext,
							getString(R.string.InvalidEmailAddress),
							getString(R.string.ok_text));
				} else {
					doForgotPwd();
				}
			}
			break;
		}
	}

	/**
	 * This method is used to send the forgot password request to the server 
	 */
	public void doForgotPwd() {
		// Starts from the shared default parameters and appends the trimmed email, the same text
		// that passed validation.
		List<BasicNameValuePair> params = Utils.getDefaultParams(mContext);
			params.add(new BasicNameValuePair("email", emailEt.getText().toString().trim()));
		Request request = new Request();
		// Code 6 selects the URL, method name and tag from Utils; the same code goes to Controller
		// and must match the case in onTaskComplete.
		request.setUrl(Utils.getFormatedUrl((byte) 6));
		request.setContext(mContext);
		request.setMathodName(Utils.getMethodeName((byte) 6));
		request.setHeader(params);
		request.setTag(Utils.getMethodeName((byte) 6));
		// The Controller is created only for its effect; no reference to it is kept.
		new Controller(mContext, request, (byte) 6, true);

	}

	@Override
	public void onTaskComplete(byte methodName, Object obj) {
		switch (methodName) {
		case 6:
			ResponseBean res=(ResponseBean)obj;
			// Only an action_success of true, in any letter case, shows the success dialog; any
			// other value produces no dialog here.
			if(res.getAction_success().equalsIgnoreCase("true")){
				dialogClass.checkEmailDialog(mContext,mContext.getResources().getString(R.string.forgot_pass_success),
						mContext.getResources().getString(R.string.ok_text));
			}
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		easyTracker.set("&cd", "Forgot Password Screen");
        easyTracker.send(MapBuilder.createAppView().build());
	}
}
