/*
 * Shows a horizontal strip of issues, leaving out the one whose id equals
 * Utils.ISSUE_ID_FOR_LAST_PAGE. When online at construction it uses the full list from
 * AllIssueBean, and otherwise the stored purchased issues from ShowPurchasedIssueBean. The
 * filtered copy is built once in the constructor, so later changes to either source list are not
 * seen. Online rows load the cropped cover URL and dim issues with nothing purchased; offline rows
 * are never dimmed and load their cover from a file inside the per-user issue folder.
 */
package com.ralvefen.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.ArrayList;

public class HorizontalListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private AllIssueBean issueBean;
	/**
	 * Fixed at construction; it picks both which list is filled and which branch getView binds
	 * with.
	 */
	private boolean networkChk;
private ShowPurchasedIssueBean purchaseBean;

	public HorizontalListAdapter(Context context) {

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		loader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		issueBean = AllIssueBean.getIntance();
		purchaseBean=ShowPurchasedIssueBean.getIntance();
		networkChk = CheckNetworkState.isOnline(mContext);
//		here for remove last edition from list

		issueList = new ArrayList<ShowAllIssueBean>();
		purchaseISsues=new ArrayList<ShowPurchasedIssueBean.PurchasedIssue>();
		// Ids are compared ignoring case, so "A12" and "a12" are both left out.
		if (networkChk) {
			for (int i = 0; i < issueBean.getaList().size(); i++) {
				if (!Utils.ISSUE_ID_FOR_LAST_PAGE
						.equalsIgnoreCase(issueBean.getaList().get(i)
								.getIssue_id())) {
					issueList.add(issueBean.getaList().get(i));
				}
			}

		} else {
			
			for (int i = 0; i < purchaseBean.getPursIssueList().size(); i++) {
				if (!Utils.ISSUE_ID_FOR_LAST_PAGE
						.equalsIgnoreCase(purchaseBean.getPursIssueList().get(i)
								.getIssue_id())) {
					purchaseISsues.add(purchaseBean.getPursIssueList().get(i));
				}
			}
			
		}
	}

	/**
	 * Only one of these lists is filled, as chosen by networkChk; the other stays empty.
	 */
	ArrayList<ShowAllIssueBean> issueList;
	ArrayList<ShowPurchasedIssueBean.PurchasedIssue> purchaseISsues;

	@Override
	public int getCount() {
		return networkChk ? issueList.size() : purchaseISsues.size();

	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not an issue object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.horizontallistviewitem,
					null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_horizontallistview);
			holder.charityImages = (ImageView) convertView
					.findViewById(R.id.charityImages);
			holder.dimmLayout = (RelativeLayout) convertView
					.findViewById(R.id.dimmLayout);
			holder.issueSection = (RelativeLayout) convertView
					.findViewById(R.id.issueSection);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (networkChk) {
			// The constructor has already removed this id, so this test fails only if
			// Utils.ISSUE_ID_FOR_LAST_PAGE changed since then, and in that case the recycled row
			// keeps its old content.
			if (!Utils.ISSUE_ID_FOR_LAST_PAGE.equalsIgnoreCase(issueList.get(
					position).getIssue_id())) {
				holder.issueSection.setVisibility(View.VISIBLE);
				holder.charityImages.setVisibility(View.VISIBLE);
				holder.textView.setText(issueList.get(position).getName());
				if (!issueList.get(position).getIsArticleAudioPurchsed()
						.equalsIgnoreCase("yes")
						&& !issueList.get(position).getIsArticleTextPurchsed()
								.equalsIgnoreCase("yes")) {
					holder.dimmLayout.setVisibility(View.VISIBLE);
				} else {
					holder.dimmLayout.setVisibility(View.GONE);
				}
				// The image is cleared before the load so a recycled row does not briefly show the
				// previous cover.
				holder.charityImages.setImageDrawable(null);
				loader.displayImage(issueList.get(position)
						.getCover_image_crop(), holder.charityImages, options);
			}

		} else {


			if (!Utils.ISSUE_ID_FOR_LAST_PAGE.equalsIgnoreCase(purchaseISsues.get(
					position).getIssue_id())) {
				holder.issueSection.setVisibility(View.VISIBLE);
				holder.charityImages.setVisibility(View.VISIBLE);
				holder.textView.setText(purchaseISsues.get(position).getName());
				
				holder.dimmLayout.setVisibility(View.GONE);
			
				holder.charityImages.setImageDrawable(null);

				// The stored cover name is appended directly after the issue id, with no
				// separator, to form the file path.
				String fileName= purchaseISsues.get(position).getCover_image_full();
				
				//	For full screen images
				File sdcard = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				File file = new File(sdcard, "/39C/issue_"
						+ GSSharedPrefs.getInstance(mContext)
								.readStringPrefs(GSSharedPrefs.GSS_USER_ID)
						+ "_"
						+ purchaseISsues.get(position).getIssue_id()+fileName);

				final String imageId = "stream://" + file.hashCode();
				DisplayImageOptions optionsEncrypetImages = new DisplayImageOptions.Builder()
						.extraForDownloader(file).cacheInMemory(true).build();
				ImageLoader.getInstance().displayImage(imageId,
						holder.charityImages, optionsEncrypetImages);
				
			
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView textView;
		ImageView charityImages;
		RelativeLayout dimmLayout;
		RelativeLayout issueSection;
	}

}
