package com.ralvefen.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvefen.R;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ShowAllIssueBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.netcomm.CheckNetworkState;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * One page per issue cover: the All list when Utils.ISSUE_STATUS is set, the purchased (Mine) list
 * otherwise; page index = list index. Offline, Mine covers are read from the downloaded issue
 * folder. A tap on a cover does what a tap on the same issue's row does in the list view.
 */
public class IssueCoverViewAdapter extends PagerAdapter {

	private Context mContext;
	private DisplayImageOptions options;
	/** The tab and the list shown, taken again on each notifyDataSetChanged. */
	private boolean all;
	private List<ShowAllIssueBean> allIssues;
	private List<ShowPurchasedIssueBean.PurchasedIssue> purchasedIssues;

	public IssueCoverViewAdapter(Context mContext) {
		this.mContext = mContext;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		takeIssues();
	}

	private void takeIssues() {
		all = Utils.ISSUE_STATUS;
		allIssues = AllIssueBean.getIntance().getaList();
		purchasedIssues = ShowPurchasedIssueBean.getIntance().getPursIssueList();
	}

	@Override
	public void notifyDataSetChanged() {
		takeIssues();
		super.notifyDataSetChanged();
	}

	/**
	 * After a tab switch (Utils.doNotifyDataSetChangedOnce) the pager is told once that the list
	 * changed, before it compares the new count with the old one.
	 */
	@Override
	public int getCount() {
		if (Utils.doNotifyDataSetChangedOnce) {
			Utils.doNotifyDataSetChangedOnce = false;
			notifyDataSetChanged();
		}
		return all ? allIssues.size() : purchasedIssues.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView cover = (ImageView) LayoutInflater.from(mContext).inflate(
				R.layout.issue_cover_page, container, false);
		if (all) {
			ImageLoader.getInstance().displayImage(allIssues.get(position).getCover_image_crop(), cover, options);
		} else {
			ShowPurchasedIssueBean.PurchasedIssue issue = purchasedIssues.get(position);
			if (CheckNetworkState.isOnline(mContext)) {
				ImageLoader.getInstance().displayImage(issue.getCover_image_full(), cover, options);
			} else {
				// Downloads/39C/issue_<userId>_<issueId><cover path>, decrypted by the stream
				// downloader.
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
						"/39C/issue_" + GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)
								+ "_" + issue.getIssue_id() + issue.getCover_image_full());
				DisplayImageOptions optionsEncrypetImages = new DisplayImageOptions.Builder()
						.extraForDownloader(file).cacheInMemory(true).build();
				ImageLoader.getInstance().displayImage("stream://" + file.hashCode(), cover, optionsEncrypetImages);
			}
		}
		cover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openIssue(position);
			}
		});
		container.addView(cover);
		return cover;
	}

	/**
	 * Builds the issue's row with the list view's adapter for the current tab and clicks it, so the
	 * row's own handling runs: open the downloaded copy, fetch the articles, offer a purchase or
	 * show a toast.
	 */
	private void openIssue(int position) {
		View row = all ? new AllDownloadAdapter(mContext).getView(position, null, null)
				: new MineDownloadAdapter(mContext).getView(position, null, null);
		row.findViewById(R.id.bigBox).performClick();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Every page is rebuilt on notifyDataSetChanged, since the list or the tab may have changed. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
