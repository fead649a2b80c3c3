/*
 * Serves the pages of one magazine issue to a flip view, one page per adapter position. Position 0
 * is the foreword image, 1 the table of contents, the middle positions show the issue's articles
 * and ads, and the last two are a charity image page and a closing page of other issues. Images
 * come from an issue folder under the public Downloads directory when it exists, or from the
 * network when the device was online at construction. Bookmarks, text size and saved positions go
 * through the shared-preference helpers, and navigation goes through casts of the context to
 * ForewordActivity. The context must therefore be a ForewordActivity.
 */
package com.ralvefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvefen.ForewordActivity;
import com.ralvefen.ForwerdAudioActivity;
import com.ralvefen.R;
import com.ralvefen.SliderActivity;
import com.ralvefen.api.DownloadZipFileAndExtract;
import com.ralvefen.customview.CustomViewPager;
import com.ralvefen.customview.GridViewWithHeaderAndFooter;
import com.ralvefen.customview.HorizontalListView;
import com.ralvefen.customview.ObservableScrollView;
import com.ralvefen.dialog.DialogClass;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ArticleDetail;
import com.ralvefen.model.ArticleForIssueBean;
import com.ralvefen.model.ArticleForIssueBean.AdvertisementDetail;
import com.ralvefen.model.ScrollViewListener;
import com.ralvefen.model.ShowAllIssueBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.netcomm.CheckNetworkState;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Also acts as the gesture listener for article pages, so single taps on an article's image pager
 * or WebView reach this adapter.
 */
@SuppressLint({ "InflateParams", "Recycle" })
public class FlipAdapter extends BaseAdapter implements GestureDetector.OnGestureListener {

	private Context mContext;
	private ImageLoader loader;
	private DisplayImageOptions options;
	// The issue being shown; its data list holds the middle pages, and data index i sits at
	// adapter position i + 2.
	private ArticleForIssueBean mBean;
	private ArrayList<ArticleDetail> aList;
	private TextView topText;
	private AllIssueBean allBean;
	private ShowPurchasedIssueBean purchasedIssue;
	private int issuePosition;
	// Read once in the constructor, so a change in connectivity while the adapter lives is not
	// seen by image loading or click handlers.
	private boolean isOnline = false;
	private GestureDetectorCompat mDetector;
	public static boolean isPlayerVisible = false;
	// Every issue from AllIssueBean except the one whose id equals ISSUE_ID_FOR_LAST_PAGE,
	// ignoring case. Click positions on the closing page index into this list.
	private ArrayList<ShowAllIssueBean> lastPageIssueList;
	// Created anew on each closing-page item click, before threeBtnDialog or textPuchaseDialog can
	// use it.
	private DialogClass dialog;
	// writeFile is the issue folder whose existence decides between local and network images; dir
	// is the Downloads directory it lives in.
	private File writeFile, dir;
	private int ssWidth, ssHeight;
	// Holds the holder of the article page bound most recently, and is replaced on every article
	// bind.
	HolderTextVersion holderTextVersion;

	// Views of an article page: an image pager with its dot indicator, and a WebView inside an
	// observable scroll view for the text.
	public class HolderTextVersion {
		CustomViewPager pager;
		CirclePageIndicator indicator;
		RelativeLayout webViewAboveLayout, aboveLayout;
		WebView webView;
		ObservableScrollView scrollView;
		LinearLayout mainLayout;
	}

	public class HolderFirstPage {
		private ImageView forewordBackground;

	}

	public class HolderTOC {
		private GridViewWithHeaderAndFooter gridView;
		private ImageView bookmarkBtn;

	}

	public class HolderThirty {
		private HorizontalListView horizontallistview;
		private Button sendBtn;
		private Button shareBtn;
	}

	public class HolderADD {
		private ImageView advImage;
		private Button learnMoreBtn;
	}

	// Needs a bean whose article list and data list are set. The ImageLoader singleton must
	// already be configured, since options are only built here.
	public FlipAdapter(Context context, ArticleForIssueBean bean) {
		mContext = context;
		mBean = bean;
		aList = bean.getArticleDetail();
		mDetector = new GestureDetectorCompat(context, this);

		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		allBean = AllIssueBean.getIntance();
		purchasedIssue = ShowPurchasedIssueBean.getIntance();
		// The snapshot is taken after mContext is set, and getDirectories needs mContext too, to
		// read the user id.
		isOnline = CheckNetworkState.isOnline(mContext);
		writeFile = getDirectories();
		

		lastPageIssueList = new ArrayList<ShowAllIssueBean>();

		// Filters out the issue being read. For example, issues with ids A, B and C, while reading
		// B, leave [A, C].
		for (int i = 0; i < allBean.getaList().size(); i++) {
			if (!Utils.ISSUE_ID_FOR_LAST_PAGE.equalsIgnoreCase(allBean
					.getaList().get(i).getIssue_id())) {
				lastPageIssueList.add(allBean.getaList().get(i));
			}
		}

	}

	/*
	 * @see android.widget.Adapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// Must match the six values getItemViewType returns, 0 through 5, so the flip view
		// recycles each kind of page only into its own kind.
		return 6;
	}

	// @see android.widget.Adapter#getItemViewType(int)
	@Override
	public int getItemViewType(int position) {

		int viewType;

		// With three data items, getCount is 7. Positions 2, 3 and 4 read data indexes 0, 1 and 2,
		// giving type 5 for an AdvertisementDetail and 4 for anything else. Position 5 is type 2
		// and position 6 is type 3. With an empty data list, positions 2 and 3 become types 2 and
		// 3.
		if (position == 0)
			viewType = 0;
		else if (position == 1)
			viewType = 1;
		else if (position == getCount() - 2)
			viewType = 2;
		else if (position == getCount() - 1)
			viewType = 3;
		else if (mBean.getDataList().get(position - 2) instanceof AdvertisementDetail)
			viewType = 5;
		else
			viewType = 4;

		return viewType;
	}

	@Override
	public int getCount() {
		// Four fixed pages surround the data items: foreword, contents, charity page and closing
		// page.
		return mBean.getDataList().size() + 4;
	}

	@Override
	public Object getItem(int position) {
		// Only valid for data positions 2 to getCount() - 3. Positions 0 and 1 give negative
		// indexes, and the last two run past the list, so ArrayList throws for them.
		return mBean.getDataList().get(position - 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.d("ImageAdapter", "onDown");
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d("ImageAdapter", "onShowPress");
	}

	// The only gesture that acts: a tap on an article page asks ForewordActivity to show the
	// player. The other callbacks only log.
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("ImageAdapter", "onSingleTapUp");
		((ForewordActivity) mContext).showPlayer();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.d("ImageAdapter", "onScroll");

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d("ImageAdapter", "onLongPress");
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d("ImageAdapter", "onFling");
		return true;
	}

	// Builds the folder "issue_<user id>_<ISSUE_ID_FOR_LAST_PAGE>" inside a fixed subfolder of
	// Downloads, stores it in writeFile and returns it. The path is the same whichever way
	// ISSUE_STATUS is set.
	public File getDirectories() {
		dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (Utils.ISSUE_STATUS) {
			writeFile = new File(dir, "/39C/" + "issue_"
					+ GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID) + "_"
					+ Utils.ISSUE_ID_FOR_LAST_PAGE);
		} else {
			writeFile = new File(dir, "/39C/" + "issue_"
					+ GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID) + "_"
					+ Utils.ISSUE_ID_FOR_LAST_PAGE);

		}
			return writeFile;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		// Before binding, asks for garbage collection and takes focus away from whatever view in
		// the activity holds it.
		System.gc();
		View currentFocus = ((Activity) mContext).getCurrentFocus();
		if (currentFocus != null) {
			currentFocus.clearFocus();
		}
		// Final copy of the position, because the listeners and the WebView client below capture
		// it to find their data item later.
		final int mPosition = pos;
		int viewType = getItemViewType(mPosition);

		Log.e("loadWebViewData", "viewType: " + viewType);
		HolderFirstPage viewHolder;
		HolderThirty holder30;

		switch (viewType) {

		case 0:// First Page Foreword Image View Holder
			if (convertView == null) {
				viewHolder = new HolderFirstPage();
				convertView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.forward_first_page, null);
				viewHolder.forewordBackground = (ImageView) convertView
						.findViewById(R.id.forewordBackground);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (HolderFirstPage) convertView.getTag();
			}

			// Uses the local file only when the issue folder exists and is a directory. A folder
			// path that exists as a plain file loads nothing. With no folder, the network is used
			// only if online.
			if (writeFile.exists()) {
				if (writeFile.isDirectory()) {
					if (Utils.ISSUE_STATUS) {
						String fileName = mBean.getForeword_image_full();

						File root = Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
						// The image path is the issue-folder prefix with ISSUE_ID_FOR_ZIP,
						// followed by the foreword file name appended with no separator.
						File mFile1 = new File(root, "/39C/" + "issue_" 
						+ GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID) + "_"
								+ Utils.ISSUE_ID_FOR_ZIP + fileName);

						// The file's hashCode forms the image id that ImageLoader caches under.
						// The File itself goes to the downloader as the extra, so reading the
						// image is left to whatever downloader ImageLoader is configured with.
						String imageId = "stream://"
								+ mFile1.hashCode();
						DisplayImageOptions optionsEncrypetImages = new DisplayImageOptions.Builder()
								.extraForDownloader(mFile1).cacheInMemory(true)
								.build();
						ImageLoader.getInstance().displayImage(imageId,
								viewHolder.forewordBackground,
								optionsEncrypetImages);
					} else {
						String fileName = mBean.getForeword_image_full();
						File root = Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
						File mFile1 = new File(root, "/39C/" + "issue_"
						+ GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID) + "_"
								+ Utils.ISSUE_ID_FOR_ZIP + fileName);
						String imageId = "stream://"
								+ mFile1.hashCode();
						DisplayImageOptions optionsEncrypetImages = new DisplayImageOptions.Builder()
								.extraForDownloader(mFile1).cacheInMemory(true)
								.build();
						ImageLoader.getInstance().displayImage(imageId,
								viewHolder.forewordBackground,
								optionsEncrypetImages);
					}
				}
			} else {
				// Load failures here are printed and swallowed, so the page stays without a
				// background.
				if (isOnline) {
					try {
						if (Utils.ISSUE_STATUS) {
							loader.displayImage(mBean.getForeword_image_full(),
									viewHolder.forewordBackground, options);
						} else {
							loader.displayImage(mBean.getForeword_image_full(),
									viewHolder.forewordBackground, options);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;

		case 1:// TOC Page
			HolderTOC viewHolder1;
			if (convertView == null) {
				viewHolder1 = new HolderTOC();
				convertView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.toc_fragment, null);
				viewHolder1.gridView = (GridViewWithHeaderAndFooter) convertView
						.findViewById(R.id.gridView);
				viewHolder1.bookmarkBtn = (ImageView) convertView
						.findViewById(R.id.bookmarkBtn);
				LayoutInflater layoutInflater = LayoutInflater.from(mContext);
				View headerView = layoutInflater.inflate(
						R.layout.grid_header_view, null);
				// The header holding the issue title is added only when the TOC view is first
				// inflated. A recycled view already has it.
				viewHolder1.gridView.addHeaderView(headerView);

				topText = (TextView) headerView.findViewById(R.id.topText);

				convertView.setTag(viewHolder1);
			} else {
				viewHolder1 = (HolderTOC) convertView.getTag();
			}
			// topText is the field captured at inflation. A fresh TocAdapter and fresh listeners
			// are attached on every bind.
			topText.setText(mBean.getName());
			TocAdapter gridAdapter = new TocAdapter(mContext, aList);
			viewHolder1.gridView.setAdapter(gridAdapter);

			viewHolder1
					.gridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(
								AdapterView<?> parent,
								View v,
								int position,
								long id) {

							((ForewordActivity) mContext).forStartService();

							// Grid positions 0 and 1 are treated as non-articles, and position p
							// maps to aList index p - 2. For example, position 2 opens
							// aList.get(0).
							if (position != 0 && position != 1) {

								String articleId = aList.get(position - 2)
										.getArticle_id();

								ArrayList<Object> list = mBean.getDataList();
								// The bookmark prefs are written on every pass, so the stored
								// article position ends as lop + 2 of the matching item. If
								// nothing matches, it ends as list.size() + 1. The "1" written
								// below marks the text version for the bookmark button.
								for (int lop = 0; lop < list.size(); lop++) {

									GSharedPrefrence
											.getInstance(mContext)
											.writeIntPrefs(
													GSharedPrefrence.GS_PREFS_BOOKMARK_ARTICLE_POSITION,
													lop + 2);

									// Write Here article 1 or 2
									GSharedPrefrence
											.getInstance(mContext)
											.writePrefs(
													GSharedPrefrence.GS_PREFS_BOOKMARK_TEXT_OR_AUDIO,
													"1");

									// Write Here Issue ID
									GSharedPrefrence
											.getInstance(mContext)
											.writePrefs(
													GSharedPrefrence.GS_PREFS_BOOKMARK_ISSUE_ID,
													mBean.getIssue_id());

									// Write Here is bookmark enable true
									GSharedPrefrence
											.getInstance(mContext)
											.writeBooleanPrefs(
													GSharedPrefrence.GS_PREFS_IS_BOOKMARK,
													true);

									// Write Here entire json
									GSharedPrefrence
											.getInstance(mContext)
											.writePrefs(
													GSharedPrefrence.gS_PREFS_BOOKMARK_ARTICLE_RESPONSE,
													Utils.ARTICLE_JSON_RESPONSE);

									// Matches by article id, ignoring case, and skips ads. The
									// flip view position is the data index plus the two leading
									// pages.
									if (list.get(lop) instanceof ArticleDetail
											&& ((ArticleDetail) list.get(lop))
													.getArticle_id()
													.equalsIgnoreCase(articleId)) {

										((ForewordActivity) mContext).flipView
												.setSelection(lop + 2);

										((ForewordActivity) mContext).flipView
												.manualyFlip();

										((ForewordActivity) mContext)
												.hideMenuIcon();
										break;
									}
								}

								// Stores the grid-derived article index, not the data-list index.
								// The two differ when ads sit among the articles.
								GSharedPrefrence
										.getInstance(mContext)
										.writeIntPrefs(
												GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION,
												position - 2);
							}

						}
					});

			viewHolder1.bookmarkBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A bookmark is followed only when the flag is set. Its issue id is then
					// looked up in all issues or in purchased issues, depending on ISSUE_STATUS.
					boolean isBookmark = GSharedPrefrence.getInstance(mContext)
							.readBooleanPrefs(
									GSharedPrefrence.GS_PREFS_IS_BOOKMARK);
					String bookmarkComingFrom = GSharedPrefrence.getInstance(
							mContext).readPrefs(
							GSharedPrefrence.GS_PREFS_BOOKMARK_TEXT_OR_AUDIO);
					String bookmarkIssueId = GSharedPrefrence.getInstance(
							mContext).readPrefs(
							GSharedPrefrence.GS_PREFS_BOOKMARK_ISSUE_ID);

					if (isBookmark) {
						GSharedPrefrence
								.getInstance(mContext)
								.writeBooleanPrefs(
										GSharedPrefrence.GS_PREFS_COMING_FROM_BOOKMARK,
										true);

						if (Utils.ISSUE_STATUS) {

							// If no issue id matches, issuePosition keeps its previous value,
							// which is 0 before any match.
							for (int i = 0; i < allBean.getaList().size(); i++) {
								if (allBean.getaList().get(i).getIssue_id()
										.equalsIgnoreCase(bookmarkIssueId)) {
									issuePosition = i;
									break;
								}
							}
						} else {
							for (int i = 0; i < purchasedIssue.getPursIssueList()
									.size(); i++) {
								if (purchasedIssue.getPursIssueList().get(i)
										.getIssue_id()
										.equalsIgnoreCase(bookmarkIssueId)) {
									issuePosition = i;
									break;
								}
							}
						}

						// The same ISSUE_STATUS choice as the lookup above decides which list
						// issuePosition indexes.
						if (Utils.ISSUE_STATUS) {
							Utils.ISSUE_ID_FOR_PURCHASE = allBean.getaList()
									.get(issuePosition).getIssue_id();
						} else {
							Utils.ISSUE_ID_FOR_PURCHASE = purchasedIssue
									.getPursIssueList().get(issuePosition)
									.getIssue_id();
						}

						// "1" reopens the text activity and "2" the audio one, each after
						// finishing the current activity. Any other stored value only shows the
						// not-available toast.
						if (bookmarkComingFrom.equalsIgnoreCase("1")) {
							Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;

							Intent intent = new Intent(mContext,
									ForewordActivity.class);
							((Activity) mContext).finish();
							mContext.startActivity(intent);

						} else if (bookmarkComingFrom.equalsIgnoreCase("2")) {
							Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 0;

							Intent intent = new Intent(mContext,
									ForwerdAudioActivity.class);
							((Activity) mContext).finish();
							mContext.startActivity(intent);

						} else {
							Utils.showToast(
									mContext,
									mContext.getResources().getString(
											R.string.bookmark_not_available));
						}
					} else {
						Utils.showToast(mContext, mContext.getResources()
								.getString(R.string.bookmark_not_available));
					}
				}
			});
			break;

		case 2:// 30 Page View
			// Always inflates a new view and ignores convertView, since no holder is kept for this
			// page.
			convertView = ((Activity) mContext).getLayoutInflater()
					.inflate(R.layout.fragment_30, null);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imageView);

			if (writeFile.exists()) {
				if (writeFile.isDirectory()) {
					String fileName = mBean.getCharity_image_full();
					File root = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					File mFile1 = new File(root, "/39C/" + "issue_" 
					+ GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID) + "_"
							+ Utils.ISSUE_ID_FOR_ZIP + fileName);

					String imageId = "stream://"
							+ mFile1.hashCode();
					DisplayImageOptions optionsEncrypetImages = new DisplayImageOptions.Builder()
							.extraForDownloader(mFile1).cacheInMemory(true)
							.build();
					ImageLoader.getInstance().displayImage(imageId, imageView,
							optionsEncrypetImages);
				}
			} else {
				if (isOnline) {
					loader.displayImage(mBean.getCharity_image_full(),
							imageView, options);
				}
			}
			break;

		case 3:// 31 Page View

			if (convertView == null) {
				holder30 = new HolderThirty();
				convertView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.fragment_31, null);

				holder30.horizontallistview = (HorizontalListView) convertView
						.findViewById(R.id.horizontallistview);

				holder30.sendBtn = (Button) convertView
						.findViewById(R.id.send_btn);
				holder30.shareBtn = (Button) convertView
						.findViewById(R.id.share_btn);

				convertView.setTag(holder30);

			} else {
				holder30 = (HolderThirty) convertView.getTag();
			}

			// A new adapter and listeners are set on each bind of the closing page. Divider width
			// comes from a dimension resource in pixels.
			HorizontalListAdapter adapter = new HorizontalListAdapter(mContext);
			holder30.horizontallistview.setAdapter(adapter);
			holder30.horizontallistview.setDividerWidth((int) mContext
					.getResources().getDimension(R.dimen.value15));
			holder30.horizontallistview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							if (isOnline) {
								Utils.ISSUE_STATUS = true;
								Utils.viewArticleStatus = false;
								// Must happen before any branch below calls threeBtnDialog or
								// textPuchaseDialog, which both use this field.
								dialog = new DialogClass();
								String issueId = lastPageIssueList.get(position)
										.getIssue_id();
								String audioPurchase = lastPageIssueList.get(
										position).getIsArticleAudioPurchsed();
								String textPurchase = lastPageIssueList.get(
										position).getIsArticleTextPurchsed();

								Log.e("0626", issueId + " " + audioPurchase
										+ " " + textPurchase);

								// "free_copies" issues open straight away. Otherwise, with
								// issue_version "yes" and audio "yes", an issue bought in neither
								// form shows the three-button dialog and any other opens. With
								// issue_version "yes" and no audio, only a bought text version
								// opens, else the text purchase dialog shows. With issue_version
								// not "yes", an issue bought in neither form gives a toast and any
								// other opens.
								if (lastPageIssueList.get(position)
										.getIssue_type()
										.equalsIgnoreCase("free_copies")) {
									Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE = true;
									Utils.ISSUE_STATUS = true;
									comingCoverFromLastPage(issueId);
								} else {

									if (lastPageIssueList.get(position)
											.getIssue_version()
											.equalsIgnoreCase("yes")) {

										if (lastPageIssueList.get(position)
												.getAudioExist()
												.equalsIgnoreCase("yes")) {
											if (audioPurchase
													.equalsIgnoreCase("no")
													&& textPurchase
															.equalsIgnoreCase("no")) {
												Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE = true;
												threeBtnDialog(issueId);
											} else {
												Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE = true;
												comingCoverFromLastPage(issueId);
											}
										} else {

											if (textPurchase
													.equalsIgnoreCase("yes")) {
												Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE = true;
												comingCoverFromLastPage(issueId);
											} else {
												textPuchaseDialog(issueId);
											}
										}
									} else {
										if (audioPurchase
												.equalsIgnoreCase("no")
												&& textPurchase
														.equalsIgnoreCase("no")) {
											Utils.showToast(
													mContext,
													mContext.getString(R.string.cant_purchase_text));

										} else {
											Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE = true;
											comingCoverFromLastPage(issueId);
										}
									}
								}
							} else {
								// Offline clicks skip all purchase checks and open SliderActivity
								// with ISSUE_STATUS cleared.
								Utils.ISSUE_STATUS = false;
								Intent intent = new Intent(mContext,
										SliderActivity.class);
								mContext.startActivity(intent);
							}
						}
					});

			holder30.sendBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					((Activity) mContext).finish();
					// The pref is written after finish(), which does not stop this method, so the
					// value still lands.
					GSharedPrefrence.getInstance(mContext).writePrefs(
							GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "2");
				}
			});

			holder30.shareBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Utils.shareDialog(mContext, mBean.getCover_image_full(),
							mBean.getName());
				}
			});
			break;

		case 4:// Article Page View

			if (convertView == null) {
				holderTextVersion = new HolderTextVersion();
				convertView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.text_version_fragment, null);
				holderTextVersion.pager = (CustomViewPager) convertView
						.findViewById(R.id.viewPager);

				// The pager gets the display width and the display height minus the player's
				// height. This is set only when the view is inflated, so a recycled page keeps the
				// size from its first bind.
				Display display = ((Activity) mContext).getWindowManager()
						.getDefaultDisplay();
				ssWidth = display.getWidth();
				ssHeight = display.getHeight();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				int height = size.y
						- ((ForewordActivity) mContext).getHeightPlayer();
				RelativeLayout.LayoutParams vpLayoutParams = (RelativeLayout.LayoutParams) holderTextVersion.pager
						.getLayoutParams();
				vpLayoutParams.height = height;
				vpLayoutParams.width = width;
				holderTextVersion.pager.setLayoutParams(vpLayoutParams);

				holderTextVersion.indicator = (CirclePageIndicator) convertView
						.findViewById(R.id.indicator);
				
				holderTextVersion.aboveLayout = (RelativeLayout) convertView
						.findViewById(R.id.aboveLayout);

				holderTextVersion.webView = (WebView) convertView
						.findViewById(R.id.webView);
				holderTextVersion.scrollView =  (ObservableScrollView) convertView
						.findViewById(R.id.scrollView);
				holderTextVersion.mainLayout = (LinearLayout) convertView
						.findViewById(R.id.mainLayout);
				
				holderTextVersion.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
				holderTextVersion.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

				convertView.setTag(holderTextVersion);

			} else {
				holderTextVersion = (HolderTextVersion) convertView.getTag();
			}

			// Image URLs come from the item at this position, so a recycled article page gets a
			// fresh pager adapter each bind.
			if (mBean.getDataList().get(mPosition - 2) instanceof ArticleDetail) {
				holderTextVersion.pager.setAdapter(new ImageAdapter(mContext,
						((ArticleDetail) mBean.getDataList().get(mPosition - 2))
								.getImageUrl()));
			}

			holderTextVersion.pager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mDetector.onTouchEvent(event);
					// Returning false lets the pager still swipe after the gesture detector has
					// seen the event.
					return false;
				}
			});
			holderTextVersion.indicator.setViewPager(holderTextVersion.pager);

			holderTextVersion.webView
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View arg0) {

							return true;
						}
					});
			// Long presses on the article text do nothing. The listener above consumes them, and
			// long clicks and haptic feedback are switched off here as well.
			holderTextVersion.webView.setLongClickable(false);
			holderTextVersion.webView.setHapticFeedbackEnabled(false);

			holderTextVersion.webView
					.setOnTouchListener(new View.OnTouchListener() {

						public boolean onTouch(View v, MotionEvent event) {
							mDetector.onTouchEvent(event);

							// v is the touched page's WebView; the holder field may hold
							// another page's.
							v.setFocusable(false);
							v.setFocusableInTouchMode(false);

							return false;
						}
					});

			// Passes this bind's own WebView and scroll view, which keeps scroll saving tied to
			// this position's item.
			loadWebViewData(mPosition, holderTextVersion.webView, holderTextVersion.scrollView);
			break;

		case 5:// Advertisement View
			HolderADD holderADD;
			if (convertView == null) {
				holderADD = new HolderADD();

				convertView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.ad_fragment, null);
				holderADD.advImage = (ImageView) convertView
						.findViewById(R.id.advImage);
				holderADD.learnMoreBtn = (Button) convertView
						.findViewById(R.id.learnMoreBtn);

				convertView.setTag(holderADD);
			} else {
				holderADD = (HolderADD) convertView.getTag();
			}

			if (mBean != null) {

				// The button shows only for a non-null, non-empty target URL. INVISIBLE still
				// keeps its space in the layout.
				if (((AdvertisementDetail) mBean.getDataList().get(
						mPosition - 2)).getTarget_url() != null
						&& !((AdvertisementDetail) mBean.getDataList().get(
								mPosition - 2)).getTarget_url().isEmpty()) {

					holderADD.learnMoreBtn.setVisibility(View.VISIBLE);
				} else {
					holderADD.learnMoreBtn.setVisibility(View.INVISIBLE);
				}
			}

			// Reads the ad image from the extracted issue folder when it exists. Otherwise it
			// downloads only when online, so an offline page with no folder sets no image.
			if (writeFile.exists()) {
				if (writeFile.isDirectory()) {
					DownloadZipFileAndExtract.readDownloadedData(
							holderADD.advImage,
							((AdvertisementDetail) mBean.getDataList().get(
									mPosition - 2)).getImage_full());
				}
			} else {
				if (isOnline) {
					new ImageLoadTask(((AdvertisementDetail) mBean.getDataList()
							.get(mPosition - 2)).getImage_full(),
							holderADD.advImage).execute();
				}
			}

			holderADD.learnMoreBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isOnline) {
						try {
							// The item is checked again at click time, because the data list may
							// have changed since the bind.
							if (mBean.getDataList().get(mPosition - 2) instanceof AdvertisementDetail) {

								Intent myIntent = new Intent(Intent.ACTION_VIEW,
										Uri.parse(((AdvertisementDetail) mBean
												.getDataList()
												.get(mPosition - 2))
												.getTarget_url()));
								mContext.startActivity(myIntent);
							}
						} catch (ActivityNotFoundException e) {

							// Thrown when no installed app handles ACTION_VIEW for the target URL.
							Toast.makeText(
									mContext,
									"No application can handle this request."
											+ " Please install a webbrowser",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					} else {
						Utils.showToast(
								mContext,
								mContext.getResources().getString(
										R.string.network_error));
					}
				}
			});
			break;
		}
		return convertView;
	}

	public void loadWebViewData(final int mPosition, WebView webView,
			final ScrollView scrollview) {

		// The item's description is placed raw into the body, with word wrapping so long words do
		// not widen the page. It must be an ArticleDetail, or the cast throws.
		String htmlText = "<html>"
				+ "<head>"
				+ "<meta name='viewport'/>"
				+ "</head><body style= "
				+ "\"word-wrap: break-word;\""
				+ ">" + ((ArticleDetail) mBean.getDataList().get(mPosition - 2))
						.getDescription() + "</body></html>";

		Log.e("loadWebViewData", htmlText);

		int textSizeCount = GSharedPrefrence.getInstance(mContext)
				.readIntPrefs(GSharedPrefrence.GS_PREFS_WEBVIEW_SIZE);
		
		Log.d("textSizeCount", textSizeCount+"");

		webView.getSettings().setJavaScriptEnabled(true);
		// The stored text size is scaled by 50 to get a percentage. For example, 2 gives 100% and
		// 3 gives 150%.
		webView.getSettings().setTextZoom(textSizeCount * 50);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setBackgroundResource(R.drawable.back);
		webView.loadDataWithBaseURL(null, htmlText, "text/html",
				"UTF-8", null);

		// The scroll offset can only be restored after the page has loaded and laid out. It is the
		// outer scroll view that moves, not the WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				scrollview.scrollTo(0,
						((ArticleDetail) mBean.getDataList().get(mPosition - 2))
								.getScrollPosition());
			}
		});

		((ObservableScrollView) scrollview)
				.setScrollViewListener(new ScrollViewListener() {
					@Override
					public void onScrollChanged(ObservableScrollView scrollView,
							int x, int y, int oldx, int oldy) {
						// Every scroll writes y back into the item, so the next bind of this
						// position restores the same offset through onPageFinished.
						if (mBean != null
								&& mBean.getDataList().get(mPosition - 2) instanceof ArticleDetail) {

							((ArticleDetail) mBean.getDataList().get(
									mPosition - 2)).setScrollPosition(y);
						}
					}

					@Override
					public void onEndScroll() {
						Log.d("Scroll", "onEndScroll");

					}
				});

	}

	// Sets OPEN_ISSUE to the index of the chosen issue in the full list, then opens
	// SliderActivity.
	private void comingCoverFromLastPage(String issueId) {

		// The loop does not stop at a match, so the last matching index wins. If nothing matches,
		// OPEN_ISSUE keeps its old value.
		for (int i = 0; i < allBean.getaList().size(); i++) {

			if (allBean.getaList().get(i).getIssue_id()
					.equalsIgnoreCase(issueId)) {
				Utils.OPEN_ISSUE = i;
			}

		}

		Intent intent = new Intent(mContext, SliderActivity.class);

		mContext.startActivity(intent);
	}

	// Downloads and decodes an ad image off the main thread. The result is set only if the view
	// has not been reused for another URL in the meantime.
	public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

		private String url;
		private ImageView imageView;

		public ImageLoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
			// Marks the view with the image it waits for; a recycled view gets a newer mark.
			imageView.setTag(url);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Stays null if the connection or decode throws. onPostExecute then sets a null
			// bitmap, which clears the image of a view still waiting for this one.
			Bitmap myBitmap = null;
			try {
				URL urldisplay = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) urldisplay
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				BitmapFactory.Options o1 = new BitmapFactory.Options();
				o1.inJustDecodeBounds = false;
				myBitmap = BitmapFactory.decodeStream(input, null, o1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return myBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A recycled view carries the tag of a newer task, so an older download that finishes
			// late is dropped.
			if (url.equals(imageView.getTag())) {
				imageView.setImageBitmap(result);
			}
		}
	}

	// Jumps to the stored bookmark position, which already includes the two leading pages. It then
	// rebinds all visible pages and asks the activity to hide the player.
	public void notifyAdapterForNotification() {

		((ForewordActivity) mContext).flipView
				.setSelection(GSharedPrefrence.getInstance(mContext)
						.readIntPrefs(
								GSharedPrefrence.GS_PREFS_BOOKMARK_ARTICLE_POSITION));

		notifyDataSetChanged();

		((ForewordActivity) mContext).hidePlayerForNotification();

	}

	// Passes the prices and labels for buying text or audio, plus the issue id, to the dialog
	// helper. Expects dialog to be set already by the click handler.
	private void threeBtnDialog(String issueId) {

		dialog.lastPaymentBtnDialog(
				mContext,
				mContext.getResources().getString(
						R.string.top_left_text_view_both),
				mContext.getString(R.string.doller_8_text),
				mContext.getResources().getString(
						R.string.top_right_text_view_both),
				mContext.getString(R.string.doller_8_audio),
				mContext.getResources().getString(
						R.string.below_text_view_both),
				mContext.getResources().getString(R.string.below_btn_both),
				issueId);
	}

	// Shows the text-only purchase dialog with its labels and the issue id, using the dialog
	// created in the click handler.
	private void textPuchaseDialog(String issueId) {
		Log.e("0626", "textPuchaseDialog");

		dialog.forTextPurchase(
				mContext,
				mContext.getResources().getString(
						R.string.top_text_view_for_text),
				mContext.getResources().getString(R.string.doller_8_text),
				mContext.getResources().getString(
						R.string.bottom_text_view_for_text),
				mContext.getResources().getString(R.string.bottom_btn_for_text),
				issueId);
	}

}
