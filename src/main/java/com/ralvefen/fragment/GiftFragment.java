/*
 * Lets the user choose a gift type: one button opens OneCopyFragment, and the other opens
 * ThreeCopyFragment only when the current issue's audio flag allows it. The flag is
 * Utils.CURRENT_ISSUE_AUDIO_EXSIST. It is read once in onCreateView to style the three-copy button
 * and read again on each click. onResume records the screen view with the analytics tracker.
 */
package com.ralvefen.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralvefen.R;
import com.ralvefen.util.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

/**
 * GiftFragment class lets the user choose between gifting one copy or three copies.
 */
public class GiftFragment extends BaseFragment implements View.OnClickListener {

	/** The one copy btn. */
	private Button oneCopyBtn;
	
	/** The three copy btn. */
	private Button threeCopyBtn;
	
	/** The flag btn. */
	private ImageView flagBtn;
	private  DrawerLayout mDrawerLayout;

	

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.gift_fragment, container,
				false);

		// init all views
		oneCopyBtn = (Button) view.findViewById(R.id.oneCopyBtn);
		threeCopyBtn = (Button) view.findViewById(R.id.threeCopyBtn);
		flagBtn = (ImageView) view.findViewById(R.id.flagBtn);
		oneCopyBtn.setOnClickListener(this);
		threeCopyBtn.setOnClickListener(this);
		flagBtn.setOnClickListener(this);
		mDrawerLayout=(DrawerLayout) view.findViewById(R.id.drawer_layout);
		// Locks the drawer closed so the user cannot swipe it open while this screen is shown.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		if (Utils.CURRENT_ISSUE_AUDIO_EXSIST!= null && 
				Utils.CURRENT_ISSUE_AUDIO_EXSIST.equalsIgnoreCase("no")) {
			// setBackground exists only from API 16 (Jelly Bean), so older devices use the
			// deprecated setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				threeCopyBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.rectangle_button_shape_hover));
			} else {
				threeCopyBtn.setBackground(getResources().getDrawable(
						R.drawable.rectangle_button_shape_hover));
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.oneCopyBtn:
			Utils.replaceFragment(new OneCopyFragment(), getActivity());
			break;
		case R.id.threeCopyBtn:
			// A null flag lets the user through, and "yes" in any case opens ThreeCopyFragment.
			// Any other value, such as "no", shows the no_audio_available toast. Only "no" also
			// changed the button's look in onCreateView.
			if (Utils.CURRENT_ISSUE_AUDIO_EXSIST != null) {
				if (Utils.CURRENT_ISSUE_AUDIO_EXSIST.equalsIgnoreCase("yes")) {
					Utils.replaceFragment(new ThreeCopyFragment(), getActivity());
				} else {
					Utils.showToast(getActivity(), 
						getActivity().getResources().getString(R.string.no_audio_available));
					}
			}else{
				Utils.replaceFragment(new ThreeCopyFragment(), getActivity());
			}
			break;
			
		default:
			break;
		}

	}
	@Override
	public void onResume() {
		super.onResume();

		easyTracker = EasyTracker.getInstance(getActivity());
		// Screen name for the app-view hit sent on the next line.
		easyTracker.set("&cd", "Gift Screen");
		easyTracker.send(MapBuilder.createAppView().build());

	}
}
