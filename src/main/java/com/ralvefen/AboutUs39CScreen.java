/*
 * Shows an about screen with two buttons: back closes the activity, and next opens a web page
 * through an ACTION_VIEW intent when the device is online, otherwise it toasts a network error.
 * onStart reports a screen view to analytics.
 */
package com.ralvefen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralvefen.api.BaseActivity;
import com.ralvefen.netcomm.CheckNetworkState;
import com.ralvefen.util.Utils;
import com.google.analytics.tracking.android.MapBuilder;

public class AboutUs39CScreen extends BaseActivity{

	private Button backBtn,nxtBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_39);
		
		backBtn=(Button)findViewById(R.id.backBtn);
		nxtBtn=(Button)findViewById(R.id.nxtBtn);
		
		// Both buttons route to onClick below, which dispatches on the view id.
		backBtn.setOnClickListener(this);
		nxtBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.backBtn:
			finish();
			break;
		case R.id.nxtBtn:
			// Connectivity is checked first, so an offline tap shows the network_error string
			// instead of starting the view intent.
			if(CheckNetworkState.isOnline(mContext)){
				try
				{
				    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company-one.example/"));
					startActivity(myIntent);
				}
				catch (ActivityNotFoundException e)
				{
				    // ActivityNotFoundException means no installed app handles ACTION_VIEW for
				    // this URL, so the user gets a long toast instead of a crash.
				    Toast.makeText(this, "No application can handle this request."
				            + " Please install a webbrowser",  Toast.LENGTH_LONG).show();
				    e.printStackTrace();
				}
				}else{
					Utils.showToast(mContext,mContext.getResources().getString(R.string.network_error));
				}
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The screen name is set on the tracker before the app-view hit is sent, so the hit is
		// counted for this screen.
		easyTracker.set("&cd", "AboutUs Screen");
        easyTracker.send(MapBuilder.createAppView().build());
	}
	
	
}
