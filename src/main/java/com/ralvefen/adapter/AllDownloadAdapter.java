/*
 * Backs a list of issues from the shared AllIssueBean singleton, showing each row's cover, title
 * and description and sending taps either to read an already-extracted issue folder or to purchase
 * dialogs and article screens. getView binds each row, setData picks the download button drawable
 * by whether the per-user issue folder exists, and forDimmView shows an overlay on paid issues
 * that have neither text nor audio bought. Row taps and the download button both store the clicked
 * index in the shared pos field and set static fields in Utils before acting. When an existing
 * folder is read, DownloadZipFileAndExtract gets this adapter as its DecryptCallback, and
 * decryptCallback(String) uses that same pos to choose the next screen.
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
import com.ralvefen.dialog.DialogClass;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.netcomm.CheckNetworkState;
import com.ralvefen.util.ConstantLib;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

@SuppressLint("ViewHolder")
public class AllDownloadAdapter extends BaseAdapter implements View.OnClickListener, DecryptCallback {

	private Context mContext;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Read once in the constructor; while it is false getCount reports no rows, whatever the list
	 * holds.
	 */
	private boolean networkCheck;
	private LayoutInflater mInflater;
	private AllIssueBean allIssueBean;
	/**
	 * Shared by every row: getDirectories, setData and both click handlers overwrite it, so it
	 * always holds the path from whichever call ran last.
	 */
	private File writeFile;
	private File dir;
	private DialogClass dialog;
	/**
	 * Index of the last clicked row, kept so afterReadJson can find the same issue after the read
	 * callback.
	 */
	private int pos;

	public AllDownloadAdapter(Context mContext) {
		this.mContext = mContext;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		allIssueBean = AllIssueBean.getIntance();
		networkCheck = CheckNetworkState.isOnline(mContext);
		dialog = new DialogClass();
	}

	@Override
	public int getCount() {
		// An adapter built offline stays empty even if the list later fills, because networkCheck
		// is never re-read.
		return networkCheck ? allIssueBean.getaList().size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		final ViewHolder holder;

			// The first bind inflates and caches the views in a ViewHolder; recycled rows take the
			// cached views from the tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.download_item, null);

				holder.img_article = (ImageView) convertView
						.findViewById(R.id.img_article);
				holder.upperView=(RelativeLayout) convertView.findViewById(R.id.upperView);

				holder.relativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.bigBox);
				holder.downloadBtn = (ImageButton) convertView
						.findViewById(R.id.downloadBtn);
				holder.issueTitle = (TextView) convertView
						.findViewById(R.id.issueTitle);
				holder.issueDescription = (TextView) convertView
						.findViewById(R.id.issueDescription);
				convertView.setTag(holder);
			} else {
				// get holder back...much faster than inflate
				holder = (ViewHolder) convertView.getTag();
			}

//			for intialize value
			holder.img_article.setImageDrawable(null);

// 			For set click listener
			holder.downloadBtn.setOnClickListener(this);

//			Position for the item click
			holder.relativeLayout.setTag(R.string.and, position);

//			For setup position
			holder.downloadBtn.setTag(R.string.and, position);
			
//			Sets the download button state
			setData(position, holder);

//			Dims issues that are not purchased
			forDimmView(position, holder);

//			For redirect to read issue screen

			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

				// The row index comes from the R.string.and tag set at bind time and is stored in
				// pos so afterReadJson can use it later.
				@Override
				public void onClick(View v) {

//					pos will be contain here which user have clicked the item
					pos = (Integer) v.getTag(R.string.and);
					
//					For issue id to setup file path
					writeFile = getDirectories(allIssueBean.getaList().get(pos)
							.getIssue_id());

					// These static ids are reset here because setData overwrites them with
					// whichever row was bound last.
					Utils.ISSUE_ID_FOR_ZIP = allIssueBean.getaList().get(pos)
							.getIssue_id();

					Utils.ISSUE_ID_FOR_LAST_PAGE = allIssueBean.getaList()
							.get(pos).getIssue_id();

					// An existing folder means the issue is already on disk, so its JSON is read
					// without any purchase check; a path that exists but is not a directory does
					// nothing.
					if (writeFile.exists()) {
						if (writeFile.isDirectory()) {

							DownloadZipFileAndExtract.readJsonFile(
									AllDownloadAdapter.this,
									allIssueBean.getaList().get(pos)
											.getIssue_id());
						}
					} else {

						// No folder on disk, so every branch below needs the network state
						// recorded at construction.
						if (networkCheck) {
							final String id = allIssueBean.getaList()
									.get(pos).getIssue_id();
							final String audioPurchase = allIssueBean
									.getaList().get(pos)
									.getIsArticleAudioPurchsed();
							final String textPurchase = allIssueBean.getaList()
									.get(pos).getIsArticleTextPurchsed();

//							for free issues if Issue_type has free_copies
							if ((allIssueBean.getaList().get(pos)
									.getIssue_type())
									.equalsIgnoreCase("free_copies")) {
								// Free issues open straight into the text version (mode 1), with
								// no purchase check.
								Utils.ISSUE_POSITION = pos;
								Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;
								Utils.doShowArticleForIssues(mContext,
										allIssueBean.getaList().get(pos)
												.getIssue_id());
//								For paid issues
							} else {
								// A version flag of "yes" means the issue may also have audio, so
								// the audio flag decides between the text-only dialog and the
								// three-button dialog.
								if ((allIssueBean.getaList().get(pos)
										.getIssue_version())
										.equalsIgnoreCase("yes")) {

									// The clicked row's own audio flag, as the download button
									// reads it.
									if (allIssueBean.getaList().get(pos).getAudioExist()
											.equalsIgnoreCase("no")) {

										// Text-only issue: it opens if the text was bought,
										// otherwise the text purchase dialog is shown.
										if (textPurchase
												.equalsIgnoreCase("yes")) {
											Utils.ISSUE_POSITION = pos;
											Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;
											Utils.doShowArticleForIssues(
													mContext,
													allIssueBean.getaList()
															.get(pos)
															.getIssue_id());
										} else {
											textPurchaseDialog(id);
										}
									} else {

										// Neither bought gives the three-button dialog and either
										// bought opens the issue; if a flag holds something other
										// than "yes" or "no" so that neither test matches, the tap
										// does nothing.
										if (audioPurchase.equalsIgnoreCase("no")
												&& textPurchase
														.equalsIgnoreCase("no")) {
											threeBtnDialog(id);
										} else if (audioPurchase
												.equalsIgnoreCase("yes")
												|| textPurchase
														.equalsIgnoreCase("yes")) {

											if (writeFile.exists()) {

												DownloadZipFileAndExtract
														.readJsonFile(
																AllDownloadAdapter.this,
																allIssueBean
																		.getaList()
																		.get(pos)
																		.getIssue_id());
											} else {
												// The text or audio mode has to be set before the
												// article screen opens, because that screen is shown
												// right after.
												whereIsComingFrom(
														audioPurchase,
														textPurchase);

												Utils.doShowArticleForIssues(
														mContext,
														allIssueBean.getaList()
																.get(pos)
																.getIssue_id());

												Utils.ISSUE_POSITION = pos;
											}
										}
									}
								} else {
									// Issues without the version flag open only if something was
									// bought; otherwise a cannot-purchase toast is shown.
									if (audioPurchase.equalsIgnoreCase("yes")
											|| textPurchase
													.equalsIgnoreCase("yes")) {
										if (writeFile.exists()) {

											DownloadZipFileAndExtract
													.readJsonFile(
															AllDownloadAdapter.this,
															allIssueBean
																	.getaList()
																	.get(pos)
																	.getIssue_id());
										} else {
											whereIsComingFrom(audioPurchase,
													textPurchase);

											Utils.doShowArticleForIssues(
													mContext,
													allIssueBean.getaList()
															.get(pos)
															.getIssue_id());

											Utils.ISSUE_POSITION = pos;
										}
									} else {
										Utils.showToast(
												mContext,
												mContext.getResources()
														.getString(
																R.string.cant_purchase_text));
									}
								}
							}
						} else {
							Utils.showToast(mContext, mContext.getResources()
							                    			.getString(R.string.network_error));
						}
					}

				}
			});
		return convertView;
	}

	/**
	 * Shows the two-button vertical dialog with the text price strings; the issue id goes to the
	 * dialog so it knows which issue to buy.
	 */
	private void textPurchaseDialog(String id) {
		dialog.commonMethodForTwoBtnVerticalDialog(
		mContext,
		mContext.getResources().getString(
		R.string.top_text_view_for_text),
		mContext.getString(R.string.doller_8_text),
		mContext.getResources().getString(
		R.string.bottom_text_view_for_text),
		mContext.getResources().getString(
		R.string.bottom_btn_for_text), id);
	}

	/**
	 * Shows the three-button dialog that offers both the text price and the audio price for the
	 * given issue.
	 */
	private void threeBtnDialog(String id) {
		dialog.commonMethodForThreeBtnDialog(
		mContext,
		mContext.getResources().getString(R.string.top_left_text_view_both),
		mContext.getString(R.string.doller_8_text),
		mContext.getResources().getString(R.string.top_right_text_view_both),
		mContext.getString(R.string.doller_8_audio),
		mContext.getResources().getString(R.string.below_text_view_both),
		mContext.getResources().getString(R.string.below_btn_both),
		id);
	}

	/**
	 * Builds the per-user issue folder under the public Downloads directory and also stores it in
	 * dir and writeFile; for user id "7" and issue "12" the path is Downloads/39C/issue_7_12.
	 */
	public File getDirectories(String id) {
		dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		writeFile = new File(dir,
				"/39C/issue_"
						+ GSSharedPrefs.getInstance(mContext)
								.readStringPrefs(GSSharedPrefs.GSS_USER_ID)
						+ "_" + id);
		return writeFile;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView img_article;
		RelativeLayout relativeLayout,upperView;
		ImageButton downloadBtn;
		TextView issueTitle;
		TextView issueDescription;

	}

	/**
	 * Does nothing unless Utils.ISSUE_STATUS is set, and fills cover, title and description only
	 * when online; the overlay is hidden for free issues and shown only when neither the text flag
	 * nor the audio flag is "yes".
	 */
	private void forDimmView(int pos, ViewHolder holder) {
		if (Utils.ISSUE_STATUS) {
			if (networkCheck) {
				loader.displayImage(allIssueBean.getaList().get(pos)
						.getCover_image_thumb(), holder.img_article, options);

				holder.issueTitle
						.setText(allIssueBean.getaList().get(pos).getName());
				holder.issueDescription.setText(allIssueBean.getaList()
						.get(pos).getDescription());

			}
			if (allIssueBean.getaList().get(pos).getIssue_type()
					.equalsIgnoreCase("free_copies")) {
				holder.upperView.setVisibility(View.GONE);
			} else {
				if (!allIssueBean.getaList().get(pos)
						.getIsArticleTextPurchsed().equalsIgnoreCase("yes")
						&& !allIssueBean.getaList().get(pos)
								.getIsArticleAudioPurchsed()
								.equalsIgnoreCase("yes")) {
					holder.upperView.setVisibility(View.VISIBLE);
				} else {
					holder.upperView.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * On each bind, when Utils.ISSUE_STATUS is set and the list is not empty, recomputes writeFile
	 * for this row and writes its id into the Utils statics. As a result those statics hold the
	 * most recently bound row, not the clicked one.
	 */
	private void setData(int position, ViewHolder holder) {

		dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (Utils.ISSUE_STATUS) {
			if (allIssueBean.getaList().size() > 0) {

				writeFile = getDirectories(allIssueBean.getaList().get(position)
						.getIssue_id());

				Utils.ISSUE_ID_FOR_ZIP = allIssueBean.getaList().get(position)
						.getIssue_id();

				Utils.ISSUE_ID_FOR_LAST_PAGE = allIssueBean.getaList()
						.get(position).getIssue_id();

				if ((allIssueBean.getaList().get(position).getIssue_version())
						.equalsIgnoreCase("yes")) {
					// Stored globally for the gift and subscription screens to read.
					Utils.CURRENT_ISSUE_AUDIO_EXSIST = allIssueBean
							.getaList().get(position).getAudioExist();
				}
			}
		}

		// A light drawable marks an issue whose folder already exists and a dark one marks an
		// issue not yet on disk; if no folder was recomputed above, writeFile from the earlier
		// call decides.
		if (writeFile.exists()) {
			holder.downloadBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.download_light));
		} else {
			holder.downloadBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.download_dark));
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The download button carries its row index in the same R.string.and tag as the row, and
		// it also records the issue title for the zip step.
		case R.id.downloadBtn:

			 pos = (Integer) v.getTag(R.string.and);
			
			writeFile = getDirectories(allIssueBean.getaList().get(pos)
					.getIssue_id());

			Utils.ISSUE_ID_FOR_ZIP = allIssueBean.getaList().get(pos)
					.getIssue_id();
			
			Utils.ISSUE_TITLE_FOR_ZIP = allIssueBean.getaList().get(pos).getName();
			
			// An existing folder leaves the button with nothing more to do.
			if (writeFile.exists()) {
				writeFile.isDirectory();
			} else {
		
				try {
		
						// Either purchase flag set to "yes" lets the zip for this issue be
						// created; otherwise the same dialog choice as a row tap applies, and
						// issues without the version flag get a toast.
						if (allIssueBean.getaList().get(pos).getIsArticleTextPurchsed().equalsIgnoreCase("yes")
								|| allIssueBean.getaList().get(pos).getIsArticleAudioPurchsed().equalsIgnoreCase("yes")) {
							Utils.createIssuezip(mContext,allIssueBean.getaList().get(pos).getIssue_id());
						} else {
							if ((allIssueBean.getaList().get(pos).getIssue_version()).equalsIgnoreCase("yes")) {
								if (allIssueBean.getaList().get(pos).getAudioExist().equalsIgnoreCase("yes")) {
								threeBtnDialog(allIssueBean.getaList().get(pos).getIssue_id());
								} else {
								textPurchaseDialog(allIssueBean.getaList().get(pos).getIssue_id());
								}
							} else {
								Utils.showToast(mContext, mContext.getResources().getString(R.string.cant_purchase_text));
							}
						}
					} catch (Exception e) {
						// Any exception is only printed, so the tap ends without feedback.
						e.printStackTrace();
					}
				}
		
			break;
		default:
			break;
		}

	}

	/**
	 * Sets mode 0 only for audio "yes" with text "no"; every other pair gives 1, so audio "yes"
	 * with text "yes" opens the text version.
	 */
	public void whereIsComingFrom(String audioPurchase, String textPurchase) {
		if (audioPurchase.equalsIgnoreCase("yes")
				&& textPurchase.equalsIgnoreCase("no")) {
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 0;
		} else if (audioPurchase.equalsIgnoreCase("no")
				&& textPurchase.equalsIgnoreCase("yes")) {
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;
		} else {
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;
		}
	}

	@Override
	public void decryptCallback(File file) {
	}

	/**
	 * The id argument is ignored, and the issue is taken from pos set by the last click.
	 */
	@Override
	public void decryptCallback(String id) {

		afterReadJson();

	}

	/**
	 * Both purchased or text purchased opens ForewordActivity, audio-only opens
	 * ForwerdAudioActivity, and nothing purchased starts nothing; ConstantLib.ISSUE_POSITION_ID is
	 * set before each start so the opened screen can find the issue.
	 */
	private void afterReadJson() {
		if (allIssueBean.getaList().get(pos).getIsBothArticleAudioPurchsed()
				.equalsIgnoreCase("yes")) {
			Intent intent = new Intent(mContext, ForewordActivity.class);
			ConstantLib.ISSUE_POSITION_ID = pos;
			mContext.startActivity(intent);
		} else if (allIssueBean.getaList().get(pos).getIsArticleTextPurchsed()
				.equalsIgnoreCase("yes")) {
			Intent intent = new Intent(mContext, ForewordActivity.class);
			ConstantLib.ISSUE_POSITION_ID = pos;
			mContext.startActivity(intent);
		} else if (allIssueBean.getaList().get(pos)
				.getIsArticleAudioPurchsed().equalsIgnoreCase("yes")) {
			Intent intent = new Intent(mContext, ForwerdAudioActivity.class);
			ConstantLib.ISSUE_POSITION_ID = pos;
			mContext.startActivity(intent);
		}
	}

}
