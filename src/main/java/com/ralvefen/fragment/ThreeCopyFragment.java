/*
 * Provides a form for entering name, email and message for three recipients and starting a
 * three-person gift. On send, onClick checks the groups in order 1, 2, 3, and within each group
 * the name, then the email (empty, then format), then the message; the first failed check shows a
 * dialog and nothing else happens. When every check passes, it sets shared Utils flags, joins the
 * three trimmed emails with commas and calls Utils.giveAwayCheck. forThreePeopleGift reads the
 * same static fields to fill Utils.userParams and open the payment dialog, so onCreateView must
 * have run first.
 */
package com.ralvefen.fragment;

import android.app.Activity;
import android.content.Context;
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

import org.apache.http.message.BasicNameValuePair;

public class ThreeCopyFragment extends BaseFragment implements View.OnClickListener{
	private TextView cancelBtn,sendBtn;
	/**
	 * Static, so every instance shares these; they point at the views from the most recent
	 * onCreateView, and forThreePeopleGift reads them from there.
	 */
	private static EditText nameEt1,emailEt1,msgEt1,nameEt2,emailEt2,msgEt2,nameEt3,emailEt3,msgEt3;
	DialogClass dialogClass;
	/**
	 * Static and assigned only in onCreateView; forThreePeopleGift dereferences it, so calling
	 * that method before any view was created throws a NullPointerException.
	 */
	private static Context mContext;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mainView =inflater.inflate(R.layout.three_copy_frag, container,false);
		mContext=getActivity();
		cancelBtn=(TextView)findViewById(R.id.cancelBtn);
		sendBtn=(TextView)findViewById(R.id.sendBtn);
		
		nameEt1=(EditText)findViewById(R.id.nameEt1);
		emailEt1=(EditText)findViewById(R.id.emailEt1);
		msgEt1=(EditText)findViewById(R.id.msgEt1);
		
		nameEt2=(EditText)findViewById(R.id.nameEt2);
		emailEt2=(EditText)findViewById(R.id.emailEt2);
		msgEt2=(EditText)findViewById(R.id.msgEt2);
		
		nameEt3=(EditText)findViewById(R.id.nameEt3);
		emailEt3=(EditText)findViewById(R.id.emailEt3);
		msgEt3=(EditText)findViewById(R.id.msgEt3);
		
		sendBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		
		return mainView;
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the view id decides the action; any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.cancelBtn:
			// Cancel leaves through the activity's back handling rather than closing the fragment
			// directly.
			getActivity().onBackPressed();
			break;
		case R.id.sendBtn:
			// Example: group 1 complete and nameEt2 empty shows empty_full_name and stops; the
			// dialog text is the same for all three groups, so it does not say which recipient
			// failed.
			if(Utils.isEmpty(nameEt1)){
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(),getActivity().getResources().getString(R.string.empty_full_name),getActivity().getResources().getString(R.string.ok_text));
			}else if(Utils.isEmpty(emailEt1)){
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(),getActivity().getResources().getString(R.string.empty_email_address),getActivity().getResources().getString(R.string.ok_text));
			}else if(!Utils.isValidEmail(emailEt1.getText().toString().trim())){
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(),getActivity().getResources().getString(R.string.invalid_email_address),getActivity().getResources().getString(R.string.ok_text));
			}else if(Utils.isEmpty(msgEt1)){
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(),getActivity().getResources().getString(R.string.empty_message),getActivity().getResources().getString(R.string.ok_text));
			}else
			if(Utils.isEmpty(nameEt2)){
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(),getActivity().getResources().getString(R.string.empty_full_name),getActivity().getResources().getString(R.string.ok_text));
			}else if(Utils.isEmpty(emailEt2)){
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(),getActivity().getResources().getString(R.string.empty_email_address),getActivity().getResources().getString(R.string.ok_text));
			}else if(!Utils.isValidEmail(emailEt2.getText().toString().trim())){
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(),getActivity().getResources().getString(R.string.invalid_email_address),getActivity().getResources().getString(R.string.ok_text));
			}else if(Utils.isEmpty(msgEt2)){
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(),getActivity().getResources().getString(R.string.empty_message),getActivity().getResources().getString(R.string.ok_text));
			}else
			if(Utils.isEmpty(nameEt3)){
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(),getActivity().getResources().getString(R.string.empty_full_name),getActivity().getResources().getString(R.string.ok_text));
			}else if(Utils.isEmpty(emailEt3)){
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(),getActivity().getResources().getString(R.string.empty_email_address),getActivity().getResources().getString(R.string.ok_text));
			}else if(!Utils.isValidEmail(emailEt3.getText().toString().trim())){
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(),getActivity().getResources().getString(R.string.invalid_email_address),getActivity().getResources().getString(R.string.ok_text));
			}else if(Utils.isEmpty(msgEt3)){
				((BaseActivity)getActivity()).dialogClass.simpleDialog(getActivity(),getActivity().getResources().getString(R.string.empty_message),getActivity().getResources().getString(R.string.ok_text));
			}else{
				// These globals are set before giveAwayCheck runs, so any code reading them during
				// or after that call sees 0 and 3.
				Utils.COMING_FROM_DIALOG=0;
				Log.e("0609", "THREE COPY FRAG COMING_FROM_DIALOG = 0");
				Utils.PEOPLE_GIFT=3;
				String emails=emailEt1.getText().toString().trim()+","+emailEt2.getText().toString().trim()+","+emailEt3.getText().toString().trim();
				Utils.giveAwayCheck(getActivity(),Utils.ISSUE_ID_FOR_GIFT,emails,"0");
			}
			
			break;

		default:
			break;
		}
		
	}

    /**
     * Replaces Utils.userParams with a new list of twelve pairs, four per recipient in the order
     * user_id, username, email, message, with user_id always "0", then opens the payment dialog
     * with the activity passed in.
     */
    public void forThreePeopleGift(Activity act){
    	Utils.userParams=new ArrayList<>();

		   // The index only selects which field group is read, so the pairs come out in recipient
		   // order 1, 2, 3.
		   for (int i = 0; i < 3; i++) {
		    	 if(i==0){
		     	Utils.userParams.add(new BasicNameValuePair("user_id","0"));
		     	
		     	Utils.userParams.add(new BasicNameValuePair("username", nameEt1.getText().toString().trim()));
		     	
		     	Utils.userParams.add(new BasicNameValuePair("email", emailEt1.getText().toString().trim()));
		     	
		     	Utils.userParams.add(new BasicNameValuePair("message", msgEt1.getText().toString().trim()));
		     	
		     }
		     else if(i==1){
		     	Utils.userParams.add(new BasicNameValuePair("user_id","0"));
				
			    Utils.userParams.add(new BasicNameValuePair("username", nameEt2.getText().toString().trim()));
				    	
			    Utils.userParams.add(new BasicNameValuePair("email", emailEt2.getText().toString().trim()));
				  		     	
			    Utils.userParams.add(new BasicNameValuePair("message", msgEt2.getText().toString().trim()));

		     }
		     else if(i==2){
		     	Utils.userParams.add(new BasicNameValuePair("user_id","0"));
				
			    Utils.userParams.add(new BasicNameValuePair("username", nameEt3.getText().toString().trim()));
				    	
			    Utils.userParams.add(new BasicNameValuePair("email", emailEt3.getText().toString().trim()));
				  		     	
			    Utils.userParams.add(new BasicNameValuePair("message", msgEt3.getText().toString().trim()));
		     }
		    	 }
		    	 
		    	 // Any exception from the setup below is printed and swallowed; Utils.userParams
		    	 // stays filled even if the dialog never appears.
		    	 try{
		    		 Utils.PEOPLE_GIFT=3;
		    		 // The gift issue id is copied into the purchase id so the payment dialog and
		    		 // any later purchase step use the same issue.
		    		 Utils.ISSUE_ID_FOR_PURCHASE= Utils.ISSUE_ID_FOR_GIFT;
		    		 dialogClass= new DialogClass();
		    		 // Uses the static mContext for the dialog and passes act separately; the
		    		 // literal arguments go through unchanged.
		    		 dialogClass.paymentGateWayDialog(mContext, Utils.ISSUE_ID_FOR_PURCHASE,mContext.getString(R.string.paypal_23),"0","1","1",act);
				    	}catch(Exception e){
				    		e.printStackTrace();
				    	}
     }
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs on every resume, so each return to this screen sends another app-view hit with the
		// screen name set in the "&cd" field.
		easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "three copy send Screen");
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
