package com.ralvefen.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.ralvefen.R;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * BaseFragment class is a base class of the fragment.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	/** The main view. */
	public View mainView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Find view by id.
	 * 
	 * @param id
	 *            the id
	 * @return the view
	 */
	public View findViewById(int id) {
		return mainView.findViewById(id);
	}

	/** The easy tracker. */
	public EasyTracker easyTracker;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelBtn:
			getActivity().onBackPressed();
			break;

		default:
			break;
		}

	}
	public void showToast(String msg,Context mContext){
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}
}
