/*
 * Shows a second about screen whose header image depends on the stored language preference. The
 * left button closes it, and the right button opens a web page through an ACTION_VIEW intent when
 * online. A toast covers both the offline case and the case where no browser is installed. Unlike
 * the other about screen, it declares View.OnClickListener itself and sends no analytics hit.
 */
package com.ralvefen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvefen.api.BaseActivity;
import com.ralvefen.netcomm.CheckNetworkState;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;

public class AboutUsAWScreen extends BaseActivity implements View.OnClickListener{
	
	private Button leftBtn,rightBtn;
	private ImageView topTextImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_screen_aw);
		
		leftBtn=(Button)findViewById(R.id.leftBtn);
		rightBtn=(Button)findViewById(R.id.rightBtn);
		topTextImage=(ImageView)findViewById(R.id.topTextTv);
		
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		// The comparison ignores case, and any stored value other than SIMPLIFIED falls to the
		// else branch and its drawable.
		if(GSharedPrefrence.getInstance(mContext).readPrefs(GSharedPrefrence.GS_PREFS_LANGUAGE).equalsIgnoreCase("SIMPLIFIED")){
			topTextImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.top_text_trad));
		}else{
			topTextImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.top_text_sim));
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightBtn:
			// The check is made before building the intent, so an offline tap only shows the
			// network_error toast.
			if(CheckNetworkState.isOnline(this)){
			try
			{
			    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company-two.example/ "));
				startActivity(myIntent);
			}
			catch (ActivityNotFoundException e)
			{
			    // Reached when no installed app can open the URL; a long toast replaces the crash.
			    Toast.makeText(this, "No application can handle this request."
			            + " Please install a webbrowser",  Toast.LENGTH_LONG).show();
			    e.printStackTrace();
			}
			}else{
				Utils.showToast(this,getResources().getString(R.string.network_error));
			}
			break;
		}
	}
}
