/*
 * Lists issues in a ListView whose adapter is chosen in onResume from Utils.ISSUE_STATUS:
 * AllDownloadAdapter when true and MineDownloadAdapter otherwise.
 */
package com.ralvefen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvefen.R;
import com.ralvefen.adapter.AllDownloadAdapter;
import com.ralvefen.adapter.MineDownloadAdapter;
import com.ralvefen.util.Utils;

/**
 * IssueListViewFragment class show issue details in a list view. 
 */
public class IssueListViewFragment extends BaseFragment {

	/** The issue list view. */
	private ListView issueListView;
	
	/** The alladapter. */
	private AllDownloadAdapter alladapter;
	
	/** The mineadapter. */
	private MineDownloadAdapter mineadapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.issue_list_fragment, container,
				false);

		// The list view is bound once here; onResume only swaps its adapter.
		issueListView = (ListView) findViewById(R.id.issueListView);

		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A new adapter is built on every resume, so a change to Utils.ISSUE_STATUS made while the
		// screen was away takes effect when it returns.
		if (Utils.ISSUE_STATUS) {
			alladapter = new AllDownloadAdapter(getActivity());
			issueListView.setAdapter(alladapter);
		} else {
			mineadapter = new MineDownloadAdapter(getActivity());
			issueListView.setAdapter(mineadapter);
		}
	}

}
