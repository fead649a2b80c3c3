/*
 * Shows issue covers in a ViewPager and offers a gift button for the issue on screen.
 * Utils.ISSUE_STATUS chooses the data: the singleton list of all issues when true, and the
 * purchased issues otherwise. onResume reloads that data before the button can act on it.
 * DetailOnPageChangeListener remembers the selected page, and onClick uses that index in whichever
 * list is active.
 */
package com.ralvefen.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvefen.R;
import com.ralvefen.adapter.IssueCoverViewAdapter;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ShowAllIssueBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.netcomm.CheckNetworkState;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;

/**
 * IssueCoverViewFragment class show issue covers in view pager. 
 */
public class IssueCoverViewFragment extends BaseFragment implements View.OnClickListener {

	/** The view pager. */
	private ViewPager viewPager;
	
	/** The send gift btn. */
	private Button sendGiftBtn;
	
	/** The listener. */
	private DetailOnPageChangeListener listener;
	
	/** The network check. */
	private boolean networkCheck;
	
	/** The issue bean. */
	private AllIssueBean issueBean;
	
	/** The purchase bean. */
	private ShowPurchasedIssueBean purchaseBean;
	
	/** The adapter. */
	private IssueCoverViewAdapter adapter=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.left_tab, container,
				false);

		viewPager = (ViewPager) findViewById(R.id.pager);
		sendGiftBtn = (Button) findViewById(R.id.sendGiftBtn);

		// set onclicklilstner
		sendGiftBtn.setOnClickListener(this);

		

		adapter = new IssueCoverViewAdapter(getActivity());
		viewPager.setAdapter(adapter);
		listener = new DetailOnPageChangeListener();
		viewPager.setOnPageChangeListener(listener);
		// The pager opens on Utils.OPEN_ISSUE, with a page margin of 5 pixels and a transparent
		// divider.
		viewPager.setCurrentItem(Utils.OPEN_ISSUE);
		viewPager.setPageMargin(5);
		viewPager.setPageMarginDrawable(android.R.color.transparent);

		return mainView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.sendGiftBtn:

			// Gifting needs a connection; when offline, the network_error toast is shown instead.
			if (CheckNetworkState.isOnline(getActivity())) {
				int current_page = listener.getCurrentPage();
				if(Utils.ISSUE_STATUS){
					// current_page is used directly as a list index, and nothing happens when the
					// list is empty. Only issues whose issue_version is "yes" (in any case) can be
					// gifted; others get the cant_purchase_text toast.
					if (issueBean.getaList().size() > 0) {
						((ShowAllIssueBean) issueBean.getaList()
								.get(listener.getCurrentPage())).getIssue_id();

						if (((ShowAllIssueBean) issueBean.getaList().get(current_page))
								.getIssue_version().equalsIgnoreCase("yes")) {

							// In all-issues mode the slider-screen preference is set to "2" before
							// GiftFragment opens. The purchased branch below opens GiftFragment
							// without writing this value.
							GSharedPrefrence.getInstance(getActivity())
									.writePrefs(
											GSharedPrefrence.GS_PREFS_SLIDER_SCREEN,
											"2");

							Utils.replaceFragment(new GiftFragment(),
									getActivity());
						} else {

							Utils.showToast(
									getActivity(),
									getActivity().getResources().getString(
											R.string.cant_purchase_text));
						}
					}
				}else{

					if (purchaseBean.getPursIssueList().size() > 0) {
						((ShowPurchasedIssueBean.PurchasedIssue) purchaseBean.getPursIssueList()
								.get(listener.getCurrentPage())).getIssue_id();

						if (((ShowPurchasedIssueBean.PurchasedIssue) purchaseBean.getPursIssueList().get(current_page))
								.getIssue_version().equalsIgnoreCase("yes")) {

							Utils.replaceFragment(new GiftFragment(),
									getActivity());
						} else {

							Utils.showToast(
									getActivity(),
									getActivity().getResources().getString(
											R.string.cant_purchase_text));
						}
					}
				}



			} else {
				Utils.showToast(
						getActivity(),
						getActivity().getResources().getString(
								R.string.network_error));
			}
			break;

		default:
			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// When online, the mode decides which singleton bean is read. When offline, purchased
		// issues always come from the local database, whatever the mode.
		networkCheck = CheckNetworkState.isOnline(getActivity());
		if (networkCheck) {
			if (Utils.ISSUE_STATUS) {
				issueBean = AllIssueBean.getIntance();
			} else {
				purchaseBean = ShowPurchasedIssueBean.getIntance();
			}

		} else {
			purchaseBean = DatabaseHelper.getInstance(getActivity())
					.fetchIssueDetail();
		}
		// Tells the pager to rebuild its pages after the beans above have been reloaded.
		adapter.notifyDataSetChanged();

		// In purchased mode the gift button is hidden when there are no purchased issues and is
		// otherwise left as it was. In all-issues mode it is shown only when online.
		if (!Utils.ISSUE_STATUS) {
			if (purchaseBean.getPursIssueList().size() > 0) {

			} else {
				sendGiftBtn.setVisibility(View.INVISIBLE);
			}

		} else {
			if (networkCheck) {
				sendGiftBtn.setVisibility(View.VISIBLE);
			} else {
				sendGiftBtn.setVisibility(View.INVISIBLE);
			}

		}

	}

	/**
	 * Page change listener that remembers the currently selected page.
	 */
	public class DetailOnPageChangeListener extends
			ViewPager.SimpleOnPageChangeListener {

		
		/** The current page. */
		private int currentPage;

		@Override
		public void onPageSelected(int position) {
			// Only page selection updates this index, which starts at 0.
			currentPage = position;
		}

		/**
		 * Gets the current page.
		 *
		 * @return the current page
		 */
		public final int getCurrentPage() {
			return currentPage;
		}

	}

}
