/*
 * Terms and conditions screen: onCreate requests the text through Utils.textWebService with
 * argument "3". onTaskComplete shows the returned description only for id 14, when the response is
 * non-null and reports success; otherwise the text view keeps its layout content. The button just
 * closes the screen.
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

public class TandCActivity extends BaseActivity implements
		TaskCompleteListener {
	private Button tcConformBtn;
	private TextView tandCtext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_and_condition);
		tcConformBtn = (Button) findViewById(R.id.tcConformBtn);
		tandCtext = (TextView) findViewById(R.id.tandCtext);
		tcConformBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The request starts as soon as the views are bound, so the text view exists when the
		// reply is applied.
		Utils.textWebService(mContext, "3");
	}

	@Override
	protected void onStart() {
		super.onStart();
		easyTracker
				.set("&cd",
						"Terms and Condition Screen");

		easyTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onTaskComplete(byte MethodeId, Object response) {
		switch (MethodeId) {
		// Any other id does nothing here.
		case 14:
			TextForApp textObj = (TextForApp) response;
			if (textObj != null) {
				// Success is the string "true" in any letter case.
				if (textObj.getAction_success().equalsIgnoreCase("true")) {
					tandCtext.setText(textObj.getDescription());
				}
			}
			break;
		}
	}
}
