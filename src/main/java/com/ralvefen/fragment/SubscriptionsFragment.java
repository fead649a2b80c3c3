/*
 * Shows the subscription screen, where the user buys the current issue's text or audio version or
 * a 6 or 12 issue subscription, or opens the redemption code or QR code screens. onCreateView
 * finds the current issue in the shared AllIssueBean and greys out and disables buttons for what
 * is already bought. A click records the chosen period and version in static Utils fields and runs
 * Utils.giveAwayCheck on Utils.ISSUE_ID_FOR_GIFT. forSubscriptionPayPal later reads
 * Utils.SUBSCRIPTION_PERIOD to pick which payment dialog to open, so the button click must set it
 * first.
 */
package com.ralvefen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvefen.R;
import com.ralvefen.dialog.DialogClass;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ShowAllIssueBean;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.Request;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SubscriptionsFragment extends BaseFragment implements
		View.OnClickListener {

	private TextView redemptionCodeBtn, qrCodeScnBtn;
	private Button audioVersionBtn, subscribeTweleveIssueBtn,
			subscribeSixIssueBtn, currentIssueBtn;
	/**
	 * Static, so every instance shares it; each onCreateView overwrites it with the current
	 * activity, and onClick and forSubscriptionPayPal use it.
	 */
	private static Context mContext;
	private AllIssueBean issueBean;
	/**
	 * Both stay "" when no issue is marked current, and then no button is disabled.
	 */
	private String textPurchase = "";
	private String audioPurchase = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.subscriptions_fragment, container,
				false);
		mContext = getActivity();
		// A gift not paid for on the gift screens ends here, so the check of a purchase below
		// opens the payment of that purchase.
		Utils.PEOPLE_GIFT = 0;
		issueBean = AllIssueBean.getIntance();

		qrCodeScnBtn = (TextView) findViewById(R.id.qrCodeScnBtn);
		redemptionCodeBtn = (TextView) findViewById(R.id.redemptionCodeBtn);
		audioVersionBtn = (Button) findViewById(R.id.audioVersionBtn);
		subscribeTweleveIssueBtn = (Button) findViewById(R.id.subscribeTweleveIssueBtn);
		subscribeSixIssueBtn = (Button) findViewById(R.id.subscribeSixIssueBtn);
		currentIssueBtn = (Button) findViewById(R.id.currentIssueBtn);

		redemptionCodeBtn.setOnClickListener(this);
		qrCodeScnBtn.setOnClickListener(this);
		audioVersionBtn.setOnClickListener(this);
		subscribeTweleveIssueBtn.setOnClickListener(this);
		subscribeSixIssueBtn.setOnClickListener(this);
		currentIssueBtn.setOnClickListener(this);

		if (issueBean != null) {

			// Takes the first issue whose issue_version is "yes" as the current issue and stops
			// there; any later match is ignored.
			for (int i = 0; i < issueBean.getaList().size(); i++) {

				if (((ShowAllIssueBean) issueBean.getaList().get(i)).getIssue_version()
						.equalsIgnoreCase("yes")) {
					textPurchase = ((ShowAllIssueBean) issueBean.getaList().get(i))
							.getIsArticleTextPurchsed();
					audioPurchase = ((ShowAllIssueBean) issueBean.getaList().get(i))
							.getIsArticleAudioPurchsed();
					break;
				}

			}

		}

		// Both calls need textPurchase and audioPurchase, so they must run after the loop above.
		textButtonColor();
		audioButtonColor();

		return mainView;
	}

	/**
	 * The hover drawable marks the audio button as not available. With audio flagged "no" only the
	 * look changes; with audio "yes" and already bought the button is also made unclickable. With
	 * a null flag, or "yes" but not bought, nothing is changed.
	 */
	@SuppressLint("NewApi")
	private void audioButtonColor() {
		int currentapiVersion = Build.VERSION.SDK_INT;

		if (Utils.CURRENT_ISSUE_AUDIO_EXSIST != null) {
			if (Utils.CURRENT_ISSUE_AUDIO_EXSIST.equalsIgnoreCase("no")) {
				// setBackground exists only from Jelly Bean (API 16), so older devices use
				// setBackgroundDrawable; both branches set the same drawable.
				if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
					audioVersionBtn.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.rectangle_button_shape_hover));
				} else {
					audioVersionBtn
							.setBackground(getResources().getDrawable(
									R.drawable.rectangle_button_shape_hover));
				}
			} else if (Utils.CURRENT_ISSUE_AUDIO_EXSIST.equalsIgnoreCase("yes")
					&& audioPurchase.equalsIgnoreCase("yes")) {
				if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
					audioVersionBtn.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.rectangle_button_shape_hover));
					audioVersionBtn.setClickable(false);
				} else {
					audioVersionBtn
							.setBackground(getResources().getDrawable(
									R.drawable.rectangle_button_shape_hover));
					audioVersionBtn.setClickable(false);
				}
			}
		}

	}

	@SuppressLint("NewApi")
	private void textButtonColor() {

		int currentapiVersion = Build.VERSION.SDK_INT;

		// Once the current issue's text is bought, all three text purchase buttons get the hover
		// drawable and stop taking clicks, so a 6 or 12 issue subscription can't be started from
		// here either.
		if (textPurchase.equalsIgnoreCase("yes")) {
			if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
				currentIssueBtn
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.rectangle_button_shape_hover));
				subscribeSixIssueBtn
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.rectangle_button_shape_hover));
				subscribeTweleveIssueBtn
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.rectangle_button_shape_hover));
				currentIssueBtn.setClickable(false);
				subscribeSixIssueBtn.setClickable(false);
				subscribeTweleveIssueBtn.setClickable(false);
			} else {

				currentIssueBtn.setBackground(getResources().getDrawable(
						R.drawable.rectangle_button_shape_hover));
				subscribeSixIssueBtn.setBackground(getResources().getDrawable(
						R.drawable.rectangle_button_shape_hover));
				subscribeTweleveIssueBtn.setBackground(getResources()
						.getDrawable(R.drawable.rectangle_button_shape_hover));
				currentIssueBtn.setClickable(false);
				subscribeSixIssueBtn.setClickable(false);
				subscribeTweleveIssueBtn.setClickable(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sends the request with code 5 for URL, method name, tag and Controller, adding the stored
	 * user id to the default params; the response goes through Controller, not through this
	 * method.
	 */
	public void doShowAllIssue() {

		List<BasicNameValuePair> params = Utils.getDefaultParams(getActivity());
		params.add(new BasicNameValuePair("user_id", GSSharedPrefs
				.getInstance(getActivity()).readStringPrefs(
						GSSharedPrefs.GSS_USER_ID)));

		Request req = new Request();
		req.setUrl(Utils.getFormatedUrl((byte) 5));
		req.setContext(getActivity());
		req.setMathodName(Utils.getMethodeName((byte) 5));
		req.setHeader(params);
		req.setTag(Utils.getMethodeName((byte) 5));
		new Controller(getActivity(), req, (byte) 5, true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.currentIssueBtn:
			// Period 1 with version flag 1 means text for one issue; the "1" passed to
			// giveAwayCheck matches it.
			Utils.SUBSCRIPTION_PERIOD = 1;
			Utils.COMING_FROM_DIALOG = 0;
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;
			// A null or empty issue id means there is no current issue to buy, so only a toast is
			// shown and nothing is bought.
			if (Utils.ISSUE_ID_FOR_GIFT != null
					&& !Utils.ISSUE_ID_FOR_GIFT.isEmpty()) {
				Utils.giveAwayCheck(
						mContext,
						Utils.ISSUE_ID_FOR_GIFT,
						GSSharedPrefs.getInstance(mContext).readStringPrefs(
								GSharedPrefrence.GS_PREFS_USER_EMAIL_ID), "1");
			} else {
				Utils.showToast(mContext, mContext.getResources().getString(
						R.string.no_current_issue_for_purchase));
			}
			break;
		case R.id.subscribeSixIssueBtn:
			// Same path as the current issue button; only the period differs, and
			// forSubscriptionPayPal reads it back.
			Utils.SUBSCRIPTION_PERIOD = 6;
			Utils.COMING_FROM_DIALOG = 0;
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;
			if (Utils.ISSUE_ID_FOR_GIFT != null
					&& !Utils.ISSUE_ID_FOR_GIFT.isEmpty()) {
				Utils.giveAwayCheck(
						mContext,
						Utils.ISSUE_ID_FOR_GIFT,
						GSSharedPrefs.getInstance(mContext).readStringPrefs(
								GSharedPrefrence.GS_PREFS_USER_EMAIL_ID), "1");
			} else {
				Utils.showToast(mContext, mContext.getResources().getString(
						R.string.no_current_issue_for_purchase));
			}
			break;
		case R.id.subscribeTweleveIssueBtn:
			Utils.SUBSCRIPTION_PERIOD = 12;
			Utils.COMING_FROM_DIALOG = 0;
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;
			if (Utils.ISSUE_ID_FOR_GIFT != null
					&& !Utils.ISSUE_ID_FOR_GIFT.isEmpty()) {
				Utils.giveAwayCheck(
						mContext,
						Utils.ISSUE_ID_FOR_GIFT,
						GSSharedPrefs.getInstance(mContext).readStringPrefs(
								GSharedPrefrence.GS_PREFS_USER_EMAIL_ID), "1");
			} else {
				Utils.showToast(mContext, mContext.getResources().getString(
						R.string.no_current_issue_for_purchase));
			}
			break;
		case R.id.audioVersionBtn:
			// A null audio flag makes this button do nothing; "no" or any other value shows the
			// no-audio toast.
			if (Utils.CURRENT_ISSUE_AUDIO_EXSIST != null) {
				if (Utils.CURRENT_ISSUE_AUDIO_EXSIST.equalsIgnoreCase("yes")) {
					// Version flag 0 and period 0 select the audio branch of
					// forSubscriptionPayPal, and "0" is passed to giveAwayCheck to match.
					Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 0;
					Utils.SUBSCRIPTION_PERIOD = 0;
					Utils.COMING_FROM_DIALOG = 0;
					Log.e("0609", "SUB FRAG COMING_FROM_DIALOG = 0");
					if (Utils.ISSUE_ID_FOR_GIFT != null
							&& !Utils.ISSUE_ID_FOR_GIFT.isEmpty()) {
						Utils.giveAwayCheck(
								mContext,
								Utils.ISSUE_ID_FOR_GIFT,
								GSSharedPrefs
										.getInstance(mContext)
										.readStringPrefs(
												GSharedPrefrence.GS_PREFS_USER_EMAIL_ID),
								"0");
					} else {
						Utils.showToast(
								mContext,
								mContext.getResources()
										.getString(
												R.string.no_current_issue_for_purchase));
					}
				} else {
					Utils.showToast(
							getActivity(),
							getActivity().getResources().getString(
									R.string.no_audio_available));
				}
			}
			break;
		case R.id.redemptionCodeBtn:
			Utils.replaceFragment(new RedemptionCodeFragment(), getActivity());
			break;
		case R.id.qrCodeScnBtn:
			Utils.replaceFragment(new QRCodeScannerFragment(), getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the dialog from Utils.SUBSCRIPTION_PERIOD. For example, period 6 passes the paypal_38
	 * text with "1", "0", "6", and period 0 (audio) passes paypal_8_audio with "0", "0", "1". Any
	 * other period opens no dialog, but the two flags below are still set.
	 */
	public void forSubscriptionPayPal(Activity act) {
		DialogClass dialogClass = new DialogClass();

		Utils.COMING_FROM_SUBSCRIPTION = true;
		// The gift issue id chosen on this screen becomes the issue the payment dialog buys.
		Utils.ISSUE_ID_FOR_PURCHASE = Utils.ISSUE_ID_FOR_GIFT;

		if (Utils.SUBSCRIPTION_PERIOD == 1) {

			dialogClass.paymentGateWayDialog(mContext,
					Utils.ISSUE_ID_FOR_PURCHASE,
					mContext.getString(R.string.paypal_8_text), "1", "0", "1",
					act);
		} else if (Utils.SUBSCRIPTION_PERIOD == 6) {
			dialogClass.paymentGateWayDialog(mContext,
					Utils.ISSUE_ID_FOR_PURCHASE,
					mContext.getString(R.string.paypal_38), "1", "0", "6", act);
		} else if (Utils.SUBSCRIPTION_PERIOD == 12) {
			dialogClass.paymentGateWayDialog(mContext,
					Utils.ISSUE_ID_FOR_PURCHASE,
					mContext.getString(R.string.paypal_68), "1", "0", "12", act);
		}

		else if (Utils.SUBSCRIPTION_PERIOD == 0) {
			dialogClass.paymentGateWayDialog(mContext,
					Utils.ISSUE_ID_FOR_PURCHASE,
					mContext.getString(R.string.paypal_8_audio), "0", "0", "1",
					act);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		easyTracker = EasyTracker.getInstance(mContext);

		// Google Analytics screen view
		easyTracker.set("&cd", "Subscription Screen");
		easyTracker.send(MapBuilder.createAppView().build());
	}

}
