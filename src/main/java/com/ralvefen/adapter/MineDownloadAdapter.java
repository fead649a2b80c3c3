/*
 * Binds the purchased-issue list from the ShowPurchasedIssueBean singleton into list rows showing
 * title, description, cover and a download button. The button's background shows whether the issue
 * folder already exists on storage. Tapping the button starts a zip download for a missing issue;
 * tapping the row either reads the downloaded issue's JSON, then opens a foreword screen from
 * decryptCallback, or, when online, opens the issue's article list according to issue type and
 * purchase flags. Row taps write the static Utils fields that ImageAdapter reads when it is built,
 * and the pos field carries the tapped row from the click to the asynchronous callback.
 */
package com.ralvefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvefen.ForewordActivity;
import com.ralvefen.ForwerdAudioActivity;
import com.ralvefen.R;
import com.ralvefen.api.DecryptCallback;
import com.ralvefen.api.DownloadZipFileAndExtract;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.netcomm.CheckNetworkState;
import com.ralvefen.util.ConstantLib;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

@SuppressLint("ViewHolder")
public class MineDownloadAdapter extends BaseAdapter implements View.OnClickListener, DecryptCallback {

	/**
	 * Singleton holding the purchased-issue list; every count, bind and click indexes into it, so
	 * positions stored in tags assume the list has not shrunk since the row was bound.
	 */
	private ShowPurchasedIssueBean purchasedIssueBean;
	private LayoutInflater mInflater;
	private ImageLoader loader;
	private Context mContext;
	private DisplayImageOptions options;
	private File dir, file, writeFile;
	/**
	 * Position of the last tapped row or button; afterReadJson reads it later, so a second tap
	 * before the JSON callback sends the callback to the newer row.
	 */
	private int pos;
	/**
	 * Read once at construction; later binds and taps do not re-check connectivity.
	 */
	private boolean networkCheck;

	public MineDownloadAdapter(Context mContext) {
		this.mContext = mContext;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		purchasedIssueBean = ShowPurchasedIssueBean.getIntance();
		
		networkCheck=CheckNetworkState.isOnline(mContext);
	}

	@Override
	public int getCount() {

		return purchasedIssueBean.getPursIssueList().size();
	}

	@Override
	public Object getItem(int position) {
		// This adapter reads row positions from view tags rather than through getItem or
		// getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.download_item, null);
			holder.img_article=(ImageView)convertView.findViewById(R.id.img_article);
			holder.upperView = (RelativeLayout) convertView.findViewById(R.id.upperView);
			holder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.bigBox);
			holder.downloadBtn = (ImageButton)convertView.findViewById(R.id.downloadBtn);

			holder.issueTitle = (TextView) convertView.findViewById(R.id.issueTitle);
			holder.issueDescription = (TextView) convertView.findViewById(R.id.issueDescription);

			// The holder rides on the recycled view, so the findViewById lookups run once per
			// inflated row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clears the recycled row's previous cover so it does not show before the new image loads.
		holder.img_article.setImageDrawable(null);
		holder.downloadBtn.setOnClickListener(this);
		// Row and button both carry their position under the R.string.and key, which the click
		// handlers cast back to Integer.
		holder.relativeLayout.setTag(R.string.and, position);

		holder.downloadBtn.setTag(R.string.and, position);

		// setData overwrites Utils.ISSUE_ID_FOR_ZIP with this row's id, so after scrolling that
		// global holds the last bound row, not the tapped one.
		setData(position, holder);

		forDimmView(position, holder);

		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pos = (Integer) v.getTag(R.string.and);

				// Both globals are set to the tapped issue before any branch runs, since
				// ImageAdapter reads them when it is constructed.
				writeFile = getDirectories(purchasedIssueBean.getPursIssueList().get(pos).getIssue_id());
				Utils.ISSUE_ID_FOR_ZIP = purchasedIssueBean.getPursIssueList().get(pos).getIssue_id();
				Utils.ISSUE_ID_FOR_LAST_PAGE = purchasedIssueBean.getPursIssueList().get(pos).getIssue_id();

				// An existing folder means the issue was downloaded: its JSON is read and the
				// result arrives in decryptCallback(String).
				if (writeFile.exists()) {
					if (writeFile.isDirectory()) {
						DownloadZipFileAndExtract.readJsonFile(MineDownloadAdapter.this,
								purchasedIssueBean.getPursIssueList().get(pos).getIssue_id());
					}
				} else {
					if(networkCheck){
						purchasedIssueBean.getPursIssueList().get(pos).getIssue_id();
						String audioPurchase=purchasedIssueBean.getPursIssueList().get(pos).getIsArticleAudioPurchsed();
						String textPurchase=purchasedIssueBean.getPursIssueList().get(pos).getIsArticleTextPurchsed();
						
						// Branch order decides the outcome: free copies and private issues open at
						// once; otherwise a purchased audio or text version is needed, and when
						// issue_version is yes with neither purchased the tap does nothing, while
						// the last branch shows a toast.
						if(purchasedIssueBean.getPursIssueList().get(pos).getIssue_type().equalsIgnoreCase("free_copies")){
							Utils.ISSUE_POSITION=pos;
							Utils.COMING_FROM_TEXT_OR_AUDIO_VER=1;
							Utils.doShowArticleForIssues(mContext, purchasedIssueBean.getPursIssueList().get(pos).getIssue_id());
						}
						
						else if(purchasedIssueBean.getPursIssueList().get(pos).getIssue_type().equalsIgnoreCase("private")){
							Utils.doShowArticleForIssues(mContext, purchasedIssueBean.getPursIssueList().get(pos).getIssue_id());
							Utils.ISSUE_POSITION=pos;
						}
						
						//If version is purchased.
						else if(purchasedIssueBean.getPursIssueList().get(pos).getIssue_version().equalsIgnoreCase("yes")){
							
							//If audio or text version is purchased.
							if(audioPurchase.equalsIgnoreCase("yes") ||textPurchase.equalsIgnoreCase("yes")){
								whereIsComingFrom(audioPurchase, textPurchase);
								Utils.ISSUE_POSITION=pos;
								Utils.doShowArticleForIssues(mContext, purchasedIssueBean.getPursIssueList().get(pos).getIssue_id());
							}
							
						}
						else{
							if(audioPurchase.equalsIgnoreCase("yes") ||textPurchase.equalsIgnoreCase("yes")){
								whereIsComingFrom(audioPurchase, textPurchase);
								Utils.ISSUE_POSITION=pos;
								Utils.doShowArticleForIssues(mContext, purchasedIssueBean.getPursIssueList().get(pos).getIssue_id());
							}
							else{
								Utils.showToast(mContext,mContext.getResources().getString(R.string.cant_purchase_text));
							}
						}
					}
					else{
						Utils.showToast(mContext,mContext.getResources().getString(R.string.network_error));
					}
					

				}
			}
		});
		return convertView;
	}

	private void forDimmView(int position, ViewHolder holder) {

		// Guards the get(position) calls below.
		if (purchasedIssueBean.getPursIssueList().size() > 0) {

			if (networkCheck) {

				holder.issueTitle.setText(purchasedIssueBean.getPursIssueList().get(position).getName());
				holder.issueDescription.setText(purchasedIssueBean.getPursIssueList().get(position).getDescription());
				
				loader.displayImage(purchasedIssueBean.getPursIssueList().get(position).getCover_image_thumb(),
						holder.img_article, options);
			} else {
				
				// Offline, the cover comes from the full-size image stored under the issue folder,
				// loaded with the same stream id and downloader-extra scheme as ImageAdapter.
				String fileName=purchasedIssueBean.getPursIssueList().get(position).getCover_image_full();
				
				file = getDirectoriesWithFileName(purchasedIssueBean.getPursIssueList().get(position).getIssue_id(),fileName);
				
				String imageId = "stream://" + file.hashCode();

				DisplayImageOptions optionsEncrypetImages = new DisplayImageOptions.Builder()
				.extraForDownloader(file).cacheInMemory(true).build();
				ImageLoader.getInstance().displayImage(imageId, holder.img_article, optionsEncrypetImages);
				
				holder.issueTitle.setText(purchasedIssueBean.getPursIssueList().get(position).getName());
				holder.issueDescription.setText(purchasedIssueBean.getPursIssueList().get(position).getDescription());
			}

			// The upper overlay is hidden for every row.
			holder.upperView.setVisibility(View.GONE);

			if (purchasedIssueBean.getPursIssueList().get(position).getIssue_type().equalsIgnoreCase("free_copies")
					|| purchasedIssueBean.getPursIssueList().get(position).getIsArticleTextPurchsed()
					.equalsIgnoreCase("yes")
					|| purchasedIssueBean.getPursIssueList().get(position).getIsArticleAudioPurchsed()
					.equalsIgnoreCase("yes")) {
			}

		}

	}

	public File getDirectoriesWithFileName(String issueId, String fileName) {

		dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// fileName is appended directly after issueId with no separator, so issue 12 with
		// /cover.jpg gives Downloads/39C/issue_<userId>_12/cover.jpg.
		file = new File(dir, "/39C/issue_" + GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)
				+ "_" + issueId+fileName);

		return file;

	}

	/**
	 * Resolves Downloads/39C/issue_<userId>_<issueId> and also stores it in writeFile, which
	 * setData and the click handlers then test.
	 */
	public File getDirectories(String issueId) {

		dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		writeFile = new File(dir, "/39C/issue_"
				+ GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID) + "_"
				+ issueId);

		return writeFile;
	}

	private void setData(int position, ViewHolder holder) {
		if (purchasedIssueBean.getPursIssueList().size() > 0) {

			writeFile = getDirectories(purchasedIssueBean.getPursIssueList().get(position).getIssue_id());
			Utils.ISSUE_ID_FOR_ZIP = purchasedIssueBean.getPursIssueList().get(position).getIssue_id();

			// The audio flag global changes only for rows whose version flag is yes, so for other
			// rows it keeps the value from an earlier bind.
			if (purchasedIssueBean.getPursIssueList().get(position).getIssue_version().equalsIgnoreCase("yes")) {
				Utils.CURRENT_ISSUE_AUDIO_EXSIST = purchasedIssueBean.getPursIssueList().get(position).getAudioExist();
			}

		}

		// Light background marks a downloaded issue, dark one not downloaded; only existence is
		// checked, so a plain file at that path also counts.
		if (writeFile.exists()) {
			holder.downloadBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_light));
		} else {
			holder.downloadBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_dark));
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.downloadBtn:

			pos = (Integer) v.getTag(R.string.and);

			// Sets the zip id and title globals for the tapped row before the download is started.
			writeFile = getDirectories(purchasedIssueBean.getPursIssueList().get(pos).getIssue_id());

			Utils.ISSUE_ID_FOR_ZIP = purchasedIssueBean.getPursIssueList().get(pos).getIssue_id();
			Utils.ISSUE_TITLE_FOR_ZIP = purchasedIssueBean.getPursIssueList().get(pos).getName();

			// An existing folder leaves the tap with no action; only a missing one calls
			// Utils.createIssuezip, whose exceptions are printed and otherwise swallowed.
			if (writeFile.exists()) {
				if (writeFile.isDirectory()) {

				}

			}

			else {
				try {
					Utils.createIssuezip(mContext, purchasedIssueBean.getPursIssueList().get(pos).getIssue_id());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
	
	
	
	/**
	 * Maps the purchase flags to the version global: audio yes with text no gives 0, and every
	 * other pair, such as yes/yes or no/yes, gives 1.
	 */
	public void whereIsComingFrom(String audioPurchase,String textPurchase){
		if(audioPurchase.equalsIgnoreCase("yes") && textPurchase.equalsIgnoreCase("no")){
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER=0;
		}else if(audioPurchase.equalsIgnoreCase("no") && textPurchase.equalsIgnoreCase("yes")){
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER=1;
		}else{
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER=1;
		}
	}
	

	private class ViewHolder {
		TextView issueTitle;
		TextView issueDescription;
		RelativeLayout upperView;
		RelativeLayout relativeLayout;
		ImageButton downloadBtn;
		ImageView img_article;
		
	}

	@Override
	public void decryptCallback(File decryptedFile) {

	}

	@Override
	public void decryptCallback(String tag) {
		// Called after readJsonFile finishes and routes using pos from the most recent tap.
		afterReadJson();
	}

	private void afterReadJson() {

		// Text access takes precedence over audio: both or text purchased open ForewordActivity,
		// audio only opens ForwerdAudioActivity, and with none purchased no screen opens;
		// ConstantLib.ISSUE_POSITION_ID is set to pos before each start.
		if (purchasedIssueBean.getPursIssueList().get(pos).getIsBothArticleAudioPurchsed().equalsIgnoreCase("yes")) {

			Intent intent = new Intent(mContext, ForewordActivity.class);
			ConstantLib.ISSUE_POSITION_ID = pos;
			mContext.startActivity(intent);
		} else if (purchasedIssueBean.getPursIssueList().get(pos).getIsArticleTextPurchsed().equalsIgnoreCase("yes")) {

			Intent intent = new Intent(mContext, ForewordActivity.class);
			ConstantLib.ISSUE_POSITION_ID = pos;
			mContext.startActivity(intent);

		} else if (purchasedIssueBean.getPursIssueList().get(pos).getIsArticleAudioPurchsed().equalsIgnoreCase("yes")) {

			Intent intent = new Intent(mContext, ForwerdAudioActivity.class);
			ConstantLib.ISSUE_POSITION_ID = pos;
			mContext.startActivity(intent);

		}

	}

}
