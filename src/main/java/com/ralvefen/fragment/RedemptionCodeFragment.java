/*
 * Shows a screen where the user enters a redemption code, prefilled from the shared
 * Utils.REDIM_CODE value. On confirm it builds a request with the default parameters, the stored
 * user id and the trimmed code, and hands it to Controller under code 8. Cancel goes to the
 * subscriptions screen when the code came in through a link, and goes back otherwise.
 */
package com.ralvefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ralvefen.R;
import com.ralvefen.api.BaseActivity;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.Request;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RedemptionCodeFragment extends BaseFragment implements View.OnClickListener
{

	private ImageButton cancelBtn, conformBtn;
	private EditText edt_redemption;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mainView = inflater.inflate(R.layout.redemption_code_fragment, container, false);

		cancelBtn = (ImageButton) findViewById(R.id.cancelBtn);
		conformBtn = (ImageButton) findViewById(R.id.conformBtn);
		edt_redemption = (EditText) findViewById(R.id.edt_redemption);
		// The pending code is copied into the field and then cleared, so a later opening of this
		// screen starts empty unless Utils.REDIM_CODE is set again.
		edt_redemption.setText(Utils.REDIM_CODE);
		Utils.REDIM_CODE = "";
		conformBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		return mainView;
	}

	/**
	 * Do Redemption Code
	 */
	public void doRedemptionCode()
	{
		List<BasicNameValuePair> params = Utils.getDefaultParams(getActivity());
		params.add(new BasicNameValuePair("user_id", GSSharedPrefs.getInstance(getActivity())
				.readStringPrefs(GSSharedPrefs.GSS_USER_ID)));
		// Surrounding spaces are stripped, matching the emptiness check in onClick, so " abc " is
		// sent as "abc".
		params.add(new BasicNameValuePair("redemption_code", edt_redemption.getText().toString().trim()));

		Request request = new Request();
		// The same code 8 selects the URL, the method name and the tag, and is passed to
		// Controller; no listener is given here, unlike the logout request in the settings screen.
		request.setUrl(Utils.getFormatedUrl((byte) 8));
		request.setContext(getActivity());
		request.setMathodName(Utils.getMethodeName((byte) 8));
		request.setHeader(params);
		request.setTag(Utils.getMethodeName((byte) 8));

		new Controller(getActivity(), request, (byte) 8, true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.cancelBtn:
				// The link flag is reset before navigating, so a later cancel falls back to
				// onBackPressed; the slider preference is set to "3" alongside showing
				// SubscriptionsFragment.
				if (Utils.isRedeemFromLink)
				{
					Utils.isRedeemFromLink = false;
					GSharedPrefrence.getInstance(getActivity()).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "3");
					Utils.replaceFragment(new SubscriptionsFragment(), getActivity());
				} else
					getActivity().onBackPressed();

				break;
			case R.id.conformBtn:

				// An empty field, or one of spaces only, shows a dialog and sends no request.
				if (edt_redemption.getText().toString().trim().length() == 0)
				{
					((BaseActivity) getActivity()).dialogClass.redemptionCodeDialog(getActivity(), getActivity().getString(R.string.redemption_dialog_text),
							getActivity().getString(R.string.confirm_text));
				} else
				{
					doRedemptionCode();
				}

				break;

			default:
				break;
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Analytics errors are only printed, so a tracking failure does not stop the screen from
		// resuming.
		try
		{
			easyTracker = EasyTracker.getInstance(getActivity());
			easyTracker.set("&cd", "Redemption Code Screen");
			easyTracker.send(MapBuilder.createAppView().build());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
