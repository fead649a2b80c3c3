/*
 * Collects a recipient's name, email and message for gifting one copy of an issue. onClick
 * validates the fields and passes the email to Utils.giveAwayCheck together with the issue in
 * Utils.ISSUE_ID_FOR_GIFT. forsendGift, a separate entry point, copies the fields into
 * Utils.userParams and opens the payment dialog for that issue. The edit texts and the context are
 * static, so forsendGift reads the views bound by the latest onCreateView, whichever instance it
 * is called on.
 */
package com.ralvefen.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvefen.R;
import com.ralvefen.api.BaseActivity;
import com.ralvefen.dialog.DialogClass;
import com.ralvefen.util.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * OneCopyFragment class is used to send one copy as a gift.
 */
public class OneCopyFragment extends BaseFragment {

	/** The cancel btn. */
	private TextView cancelBtn;
	
	/** The send btn. */
	private TextView sendBtn;
	
	/** The name et. */
	private static EditText nameEt;
	
	/** The email et. */
	private static EditText emailEt;
	
	/** The msg et. */
	private static EditText msgEt;
	private static Context mContext;
	DialogClass dialogClass ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.one_copy_frag, container, false);

		// initViews
		cancelBtn = (TextView) findViewById(R.id.cancelBtn);
		sendBtn = (TextView) findViewById(R.id.sendBtn);

		nameEt = (EditText) findViewById(R.id.nameEt);
		emailEt = (EditText) findViewById(R.id.emailEt);
		msgEt = (EditText) findViewById(R.id.msgEt);

		//set onclick listener on view
		cancelBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		
		// Kept in a static field so that forsendGift can use it to open the payment dialog.
		mContext=getActivity();
		
		return mainView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancelBtn:
			getActivity().onBackPressed();
			break;

		case R.id.sendBtn:
			// The checks stop at the first failure: empty name, empty email, invalid email format,
			// then empty message. Each failure shows a dialog through the host BaseActivity.
			if (Utils.isEmpty(nameEt)) {
				((BaseActivity) getActivity()).dialogClass.simpleDialog(getActivity(),
						getActivity().getResources().getString(R.string.empty_full_name),getActivity().getResources().getString(R.string.ok_text));
			} else if (Utils.isEmpty(emailEt)) {
				((BaseActivity) getActivity()).dialogClass.simpleDialog(getActivity(),
						getActivity().getResources().getString(R.string.empty_email_address),getActivity().getResources().getString(R.string.ok_text));
			} else if (!Utils.isValidEmail(emailEt.getText().toString().trim())) {
				((BaseActivity) getActivity()).dialogClass.simpleDialog(getActivity(),
						getActivity().getResources().getString(R.string.invalid_email_address),getActivity().getResources().getString(R.string.ok_text));
			} else if (Utils.isEmpty(msgEt)) {
				((BaseActivity) getActivity()).dialogClass.simpleDialog(getActivity(),
						getActivity().getResources().getString(R.string.empty_message),getActivity().getResources().getString(R.string.ok_text));
			} else {
				Utils.PEOPLE_GIFT = 1;
				Utils.giveAwayCheck(getActivity(),Utils.ISSUE_ID_FOR_GIFT, emailEt.getText().toString().trim(),"1");
			}

			break;
		default:
			break;
		}

	}

	public void forsendGift(Activity act) {
		try{
		// user_id is sent as "0" and the other values are the trimmed field texts. The list is
		// stored in Utils.userParams, which is shared static state.
		List<BasicNameValuePair> userPrmams = new ArrayList<BasicNameValuePair>();
		userPrmams.add(new BasicNameValuePair("user_id", "0"));
		userPrmams.add(new BasicNameValuePair("username", nameEt.getText().toString().trim()));
		userPrmams.add(new BasicNameValuePair("email", emailEt.getText().toString().trim()));
		userPrmams.add(new BasicNameValuePair("message",msgEt.getText().toString().trim()));
		Utils.userParams = userPrmams;
		
		Utils.COMING_FROM_DIALOG=0;//for other flow for like gift
		Log.e("0609","ONE COPY FRAGMENT COMING_FROM_DIALOG = 0"); 
		Utils.PEOPLE_GIFT=1;
		// The gift issue becomes the purchase issue, so the payment dialog opened next is for the
		// issue chosen for gifting.
		Utils.ISSUE_ID_FOR_PURCHASE	=Utils.ISSUE_ID_FOR_GIFT;
		 dialogClass=new DialogClass();
		dialogClass.paymentGateWayDialog(mContext,Utils.ISSUE_ID_FOR_PURCHASE,mContext.getString(R.string.paypal_8_audio), "1", "1","1",act);
	    } catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		super.onResume();

		easyTracker = EasyTracker.getInstance(getActivity());
		// Screen name for the analytics app-view hit.
		easyTracker.set("&cd", "one copy send Screen");
		easyTracker.send(MapBuilder.createAppView().build());

	}



}
