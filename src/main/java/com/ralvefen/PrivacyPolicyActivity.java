/*
 * Shows privacy policy text loaded from the server. onCreate binds the views, sets the confirm
 * button to close the screen and calls Utils.textWebService with "2". onTaskComplete handles id 14
 * by casting the result to TextForApp and showing its description.
 */
package com.ralvefen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvefen.api.BaseActivity;
import com.ralvefen.model.TextForApp;
import com.ralvefen.netcomm.TaskCompleteListener;
import com.ralvefen.util.Utils;
import com.google.analytics.tracking.android.MapBuilder;

public class PrivacyPolicyActivity extends BaseActivity implements TaskCompleteListener {

	private Button ppConformBtn;
	private TextView privacyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_policy_activity);
		ppConformBtn = (Button) findViewById(R.id.ppConformBtn);
		privacyText = (TextView) findViewById(R.id.privacyText);
		ppConformBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The views are bound before this call, so privacyText exists when the result arrives.
		Utils.textWebService(mContext, "2");
	}

	@Override
	protected void onStart() {
		super.onStart();
		easyTracker.set("&cd", "Privacy Policy Screen");
		easyTracker.send(MapBuilder.createAppView().build());

	}

	@Override
	public void onTaskComplete(byte methodName, Object obj) {
		switch (methodName) {
		case 14:
			TextForApp textObj = (TextForApp) obj;
			if (textObj != null) {
				// If the result is null or not successful, the text view keeps its layout content
				// and no message is shown.
				if (textObj.getAction_success().equalsIgnoreCase("true")) {
					privacyText.setText(textObj.getDescription());
				}
			}
			break;
		default:
			break;
		}
	}
}
