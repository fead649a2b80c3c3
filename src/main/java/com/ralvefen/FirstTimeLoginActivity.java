/*
 * Shows a one-time notice after first login. Opening it clears the first-time-login flag in shared
 * preferences, and its OK button replaces it with SliderActivity; onStart sends an analytics
 * screen view.
 */
package com.ralvefen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralvefen.api.BaseActivity;
import com.ralvefen.util.GSSharedPrefs;
import com.google.analytics.tracking.android.MapBuilder;

public class FirstTimeLoginActivity extends BaseActivity{
	
    private Button okBtn;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_time_login_activity);
		okBtn=(Button)findViewById(R.id.okBtn);
		okBtn.setOnClickListener(this);
		
		// The flag is cleared on creation rather than on OK, so the notice counts as seen even if
		// the user leaves with back.
		GSSharedPrefs.getInstance(mContext).writeBooleanPrefs(GSSharedPrefs.FIRST_TIME_LOGIN,false);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.okBtn:
			// finish only marks the activity to close; the following startActivity still runs and
			// opens SliderActivity.
			finish();
			Intent intent=new Intent(this,SliderActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		easyTracker.set("&cd", "First Time Login Screen");
        easyTracker.send(MapBuilder.createAppView().build());
	}
	
	
	
}
