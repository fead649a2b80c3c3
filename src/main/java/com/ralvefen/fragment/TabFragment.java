/*
 * Hosts the issue tabs: an All tab and a Mine tab of bought issues, each shown as a list or as
 * covers in a child fragment inside R.id.tabContent. Two static flags drive the display:
 * Utils.ISSUE_STATUS picks the tab and Utils.viewArticleStatus picks list or cover, and
 * coverOrListOption redraws both from them. When online the tabs ask the server for issues
 * (request codes 5 and 7); offline the Mine tab reads its issues from DatabaseHelper. The flag
 * button reopens a bookmarked issue, either from its folder in Downloads through the
 * DecryptCallback path or straight into the text or audio reader.
 */
package com.ralvefen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvefen.ForewordActivity;
import com.ralvefen.ForwerdAudioActivity;
import com.ralvefen.R;
import com.ralvefen.api.BaseActivity;
import com.ralvefen.api.DecryptCallback;
import com.ralvefen.api.DownloadZipFileAndExtract;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ArticleForIssueBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.netcomm.CheckNetworkState;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.Request;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;

import java.io.File;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TabFragment extends BaseFragment implements DecryptCallback {

	private TextView allBtn, mineBtn;
	private View mineBtnBelowLine, allBtnBelowLine;
	private ImageView leftHand, rightHand, flagBtn, selectIcon;
	private AllIssueBean mBean;
	private ShowPurchasedIssueBean purchaseBean;
	private ArticleForIssueBean articleBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.tabs_layout, container, false);

		allBtn = (TextView) findViewById(R.id.allBtn);
		mineBtn = (TextView) findViewById(R.id.mineBtn);
		mineBtnBelowLine = findViewById(R.id.mineBtnBelowLine);
		allBtnBelowLine = findViewById(R.id.allBtnBelowLine);
		allBtn.setOnClickListener(this);
		mineBtn.setOnClickListener(this);

		// Starts with the All tab marked, which matches what coverOrListOption draws when
		// ISSUE_STATUS is true.
		mineBtnBelowLine.setVisibility(View.INVISIBLE);
		allBtnBelowLine.setVisibility(View.VISIBLE);

		leftHand = (ImageView) findViewById(R.id.leftHand);
		rightHand = (ImageView) findViewById(R.id.rightHand);
		flagBtn = (ImageView) findViewById(R.id.flagBtn);
		selectIcon = (ImageView) findViewById(R.id.selectIcon);
		flagBtn.setOnClickListener(this);
		selectIcon.setOnClickListener(this);
		leftHand.setVisibility(View.VISIBLE);
		rightHand.setVisibility(View.INVISIBLE);

		// When this flag is set, the dialog is shown each time the view is created, and the
		// version flag is set to 2, apart from the 0 and 1 set on the subscription screen.
		if (Utils.POP_UP_STATUS) {
			((BaseActivity) getActivity()).dialogClass.alreadySent3PPlDialog(
					getActivity(),
					getActivity().getString(
							R.string.sent_three_people_already),getActivity().getResources().getString(R.string.confirm_text));
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 2;
		}

		return mainView;
	}

	/**
	 * Storing the data also redraws the tabs, so the child fragment is rebuilt on every call.
	 */
	public void setAllIssuesData(AllIssueBean allIssueBean) {

		this.mBean = allIssueBean;
		
		coverOrListOption();

	}

	public void setPurchaseIssuesData(ShowPurchasedIssueBean purchasedIssueBean) {
		this.purchaseBean = purchasedIssueBean;
	}

	public void doShowAllIssue() {

		List<BasicNameValuePair> params = Utils.getDefaultParams(getActivity());
		params.add(new BasicNameValuePair("user_id", GSSharedPrefs
				.getInstance(getActivity()).readStringPrefs(
						GSSharedPrefs.GSS_USER_ID)));

		Request req = new Request();
		req.setUrl(Utils.getFormatedUrl((byte) 5));
		req.setContext(getActivity());
		req.setMathodName(Utils.getMethodeName((byte) 5));
		req.setHeader(params);
		req.setTag(Utils.getMethodeName((byte) 5));
		new Controller(getActivity(), req, (byte) 5, true);

	}

	/**
	 * The super call runs first, so BaseFragment handles any shared clicks before the cases here.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.flagBtn:

			boolean hasBookmark = GSharedPrefrence
					.getInstance(getActivity())
					.readBooleanPrefs(
							GSharedPrefrence.GS_PREFS_IS_BOOKMARK);
			String bookamrkIssueId = GSharedPrefrence
					.getInstance(getActivity()).readPrefs(
							GSharedPrefrence.GS_PREFS_BOOKMARK_ISSUE_ID);

			// Set before the bookmark check, so the zip issue id changes even when no bookmark
			// exists.
			Utils.ISSUE_ID_FOR_ZIP = bookamrkIssueId;

			if (hasBookmark) {
				GSharedPrefrence
						.getInstance(getActivity())
						.writeBooleanPrefs(
								GSharedPrefrence.GS_PREFS_COMING_FROM_BOOKMARK,
								true);

				// The bookmark issue's folder in public Downloads; if it is a directory its JSON
				// is read with this fragment as the callback, and decryptCallback(String) then
				// opens a reader.
				writeFile = getDirectories(bookamrkIssueId);
				if (writeFile.isDirectory()) {
					if (writeFile.exists()) {
						DownloadZipFileAndExtract.readJsonFile(this,
								bookamrkIssueId);
					} else {
						Log.d("39C", "File not exist");
					}
				} else {
					
					// "1" opens the text reader, "2" the audio reader, and any other value gives
					// the not-available toast.
					String gotoScreen = GSharedPrefrence.getInstance(getActivity()).readPrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_TEXT_OR_AUDIO);
					
					if (!bookamrkIssueId.isEmpty() && bookamrkIssueId !=null) {
						
						if (gotoScreen.equalsIgnoreCase("1")) {
							
							Intent intent = new Intent(getActivity(),
									ForewordActivity.class);
							startActivity(intent);
							
						} else if (gotoScreen.equalsIgnoreCase("2")) {
													
							Intent intent = new Intent(getActivity(),
									ForwerdAudioActivity.class);
							startActivity(intent);							
						}
						
						else {
							Utils.showToast(getActivity(),
									getActivity().getResources().getString(R.string.bookmark_not_available));
						}
						
						
					} else {
						Utils.showToast(getActivity(), getActivity()
								.getResources().getString(R.string.bookmark_not_available));
					}

				}
			} else {

				Utils.showToast(getActivity(),
						getActivity().getResources().getString(R.string.bookmark_not_available));
			}

			break;
		case R.id.allBtn:
			Utils.doNotifyDataSetChangedOnce = true;
			Utils.ISSUE_STATUS = true;
			if (CheckNetworkState.isOnline(getActivity())) {
				Utils.OPEN_ISSUE = 0;
				// The tabs are redrawn right away instead of after the reply; the new data comes
				// in later through setAllIssuesData, which redraws again.
				doShowAllIssue();
				coverOrListOption();
			} else {
				coverOrListOption();
			}
			break;
		case R.id.mineBtn:

			Utils.doNotifyDataSetChangedOnce = true;
			Utils.ISSUE_STATUS = false;
			if (CheckNetworkState.isOnline(getActivity())) {
				Utils.OPEN_ISSUE = 0;
				// Online, only the request is sent here and the view is not redrawn; offline,
				// bought issues come from the local database at once.
				doShowPurchasedIssue(getActivity());
			} else {
				purchaseBean = DatabaseHelper.getInstance(getActivity())
						.fetchIssueDetail();
				coverOrListOption();
			}
			break;

		case R.id.selectIcon:

			// The selected icon toggles the view: a list switches to covers and covers switch to a
			// list. Any other child fragment leaves the flag unchanged.
			Fragment shownFragment = getFragmentManager()
					.findFragmentById(R.id.tabContent);

			if (shownFragment instanceof IssueListViewFragment) {
				Utils.viewArticleStatus = false;
				coverOrListOption();
			} else if (shownFragment instanceof IssueCoverViewFragment) {
				Utils.viewArticleStatus = true;
				coverOrListOption();
			}

			break;
		}
	}

	public void doShowPurchasedIssue(Context mContext) {

		List<BasicNameValuePair> params = Utils.getDefaultParams(mContext);
		params.add(new BasicNameValuePair("user_id", GSSharedPrefs
				.getInstance(getActivity()).readStringPrefs(
						GSSharedPrefs.GSS_USER_ID)));

		Request req = new Request();
		req.setUrl(Utils
				.getFormatedUrl((byte) 7));
		req.setContext(getActivity());
		req.setMathodName(Utils
				.getMethodeName((byte) 7));
		req.setHeader(params);
		req.setTag(Utils.getMethodeName((byte) 7));
		new Controller(getActivity(), req,
				(byte) 7, true);

	}

	/**
	 * Each call puts a new child fragment in tabContent under the given tag; commit applies the
	 * change asynchronously.
	 */
	public void changetabFragment(Fragment frag, String tag) {
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.tabContent, frag, tag);
		fragmentTransaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		checkViewOfIssues();
	}

	/**
	 * Only runs when the slider screen pref is "1". Online, the current tab is fetched again;
	 * offline, the Mine tab reloads from the database and both tabs are then redrawn.
	 */
	private void checkViewOfIssues() {
		String sliderScreen = GSharedPrefrence.getInstance(getActivity())
				.readPrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN);

		if (CheckNetworkState.isOnline(getActivity())) {
			if (sliderScreen.equalsIgnoreCase("1")) {

				if (Utils.ISSUE_STATUS) {
					doShowAllIssue();
				} else {
					doShowPurchasedIssue(getActivity());
				}

			}
		} else {
			if (sliderScreen.equalsIgnoreCase("1")) {
				if (!Utils.ISSUE_STATUS) {
					purchaseBean = DatabaseHelper.getInstance(getActivity())
							.fetchIssueDetail();
					setPurchaseIssuesData(purchaseBean);
				}
				coverOrListOption();
			}
		}
	}

	/**
	 * Both branches set the tab indicators the same way from ISSUE_STATUS. viewArticleStatus true
	 * shows the list fragment with the mark icon, and false shows the cover fragment with
	 * select_icon.
	 */
	public void coverOrListOption() {
		if (Utils.viewArticleStatus) {
			if (!Utils.ISSUE_STATUS) {
				mineBtnBelowLine.setVisibility(View.VISIBLE);
				allBtnBelowLine.setVisibility(View.INVISIBLE);
				leftHand.setVisibility(View.INVISIBLE);
				rightHand.setVisibility(View.VISIBLE);
			} else {
				mineBtnBelowLine.setVisibility(View.INVISIBLE);
				allBtnBelowLine.setVisibility(View.VISIBLE);
				leftHand.setVisibility(View.VISIBLE);
				rightHand.setVisibility(View.INVISIBLE);
			}
			changetabFragment(new IssueListViewFragment(),
					"IssueListViewFragment");
			selectIcon.setImageDrawable(getActivity().getResources()
					.getDrawable(R.drawable.mark));
		} else {
			if (!Utils.ISSUE_STATUS) {
				mineBtnBelowLine.setVisibility(View.VISIBLE);
				allBtnBelowLine.setVisibility(View.INVISIBLE);
				leftHand.setVisibility(View.INVISIBLE);
				rightHand.setVisibility(View.VISIBLE);
			} else {
				mineBtnBelowLine.setVisibility(View.INVISIBLE);
				allBtnBelowLine.setVisibility(View.VISIBLE);
				leftHand.setVisibility(View.VISIBLE);
				rightHand.setVisibility(View.INVISIBLE);
			}
			changetabFragment(new IssueCoverViewFragment(),
					"IssueCoverViewFragment");
			selectIcon.setImageDrawable(getActivity().getResources()
					.getDrawable(R.drawable.select_icon));
		}

	}

	/**
	 * Set by getDirectories, so writeFile keeps the last path built.
	 */
	private File writeFile, dir;

	/**
	 * Builds Downloads/39C/issue_<userId>_<issueId>; for example, user "42" and issue "7" give
	 * .../39C/issue_42_7. No file or folder is created.
	 */
	public File getDirectories(String issueId) {

		dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		writeFile = new File(dir, "/39C/issue_"
				+ GSSharedPrefs.getInstance(getActivity()).readStringPrefs(
						GSSharedPrefs.GSS_USER_ID) + "_" + issueId);

		return writeFile;
	}

	@Override
	public void decryptCallback(File readFile) {

	}

	@Override
	public void decryptCallback(String string) {
		afterReadJson();
	}

	/**
	 * Checks in order: both versions bought, then text, then audio. Both and text open the text
	 * reader, audio alone opens the audio reader, and none opens nothing.
	 */
	private void afterReadJson() {
		articleBean = ArticleForIssueBean.getIntance();


		if (articleBean.getIsBothArticleAudioPurchsed().equalsIgnoreCase("yes")) {
			Intent intent = new Intent(getActivity(), ForewordActivity.class);
			getActivity().startActivity(intent);
		}
		else if (articleBean.getIsArticleTextPurchsed().equalsIgnoreCase("yes")) {
			Intent intent = new Intent(getActivity(), ForewordActivity.class);
			getActivity().startActivity(intent);
		} else if (articleBean.getIsArticleAudioPurchsed().equalsIgnoreCase(
				"yes")) {
			Intent intent = new Intent(getActivity(),
					ForwerdAudioActivity.class);
			getActivity().startActivity(intent);
		}

	}

}
