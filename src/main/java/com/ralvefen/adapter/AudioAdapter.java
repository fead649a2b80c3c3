/*
 * Feeds the pages of an issue's audio edition to a flip view and runs the article audio player on
 * those pages. Position 0 is the foreword image and 1 the table of contents. Positions 2 up to the
 * data list size plus 1 hold one page per data list entry, either an article player or an
 * advertisement, followed by the charity image and a list of other issues. The constructor copies
 * each article into the static media list, which the bound SongService receives on connection;
 * from then on the song playing position preference indexes that list. Player clicks, seek bar
 * drags and broadcasts caught by the inner receiver reach the service through Controls or direct
 * calls, and results return to the static views in HolderAudioArticle and the last bound
 * HolderAudio. startService must have bound the service before prev/next clicks and seeks on a
 * playing item, since those call it without a null check.
 */
package com.ralvefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvefen.ForewordActivity;
import com.ralvefen.ForwerdAudioActivity;
import com.ralvefen.R;
import com.ralvefen.SliderActivity;
import com.ralvefen.api.DownloadZipFileAndExtract;
import com.ralvefen.audioplayer.service.SongService;
import com.ralvefen.audioplayer.service.SongService.LocalBinder;
import com.ralvefen.audioplayer.util.MediaItem;
import com.ralvefen.audioplayer.util.UtilFunctions;
import com.ralvefen.controls.Controls;
import com.ralvefen.customview.CustomViewPager;
import com.ralvefen.customview.GridViewWithHeaderAndFooter;
import com.ralvefen.customview.HorizontalListView;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.dialog.DialogClass;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ArticleDetail;
import com.ralvefen.model.ArticleForIssueBean;
import com.ralvefen.model.ArticleForIssueBean.AdvertisementDetail;
import com.ralvefen.model.MediaContaint;
import com.ralvefen.model.ShowAllIssueBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.netcomm.CheckNetworkState;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.HolderAudioArticle;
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
 * AudioAdapter manages all the page views of the audio issue, including the player.
 * 
 *
 */
@SuppressLint({ "Recycle", "InflateParams" })
public class AudioAdapter extends BaseAdapter implements OnClickListener,
		OnGestureListener, OnSeekBarChangeListener {
	/**
	 * HorizontalListView
	 */
	private HorizontalListView horizontallistview;
	/**
	 * Minutes of the audio duration
	 */
	private int min = 0;
	/**
	 * Seconds of the audio duration
	 */
	private int seconds = 0;
	// Zero-padded minute text built by getTotalTimeForAudio, for example "02" for a duration of
	// 125 seconds.
	private String minuteStr = "";
	// Zero-padded second text built by the same method, "05" for 125 seconds.
	private String secondStr = "";
	/**
	 * Service
	 */
	SongService mService;
	// Holder of the player page most recently built in getView. The receiver, forProgressBar and
	// the prev/next buttons all update this one page. It stays null until a player page has been
	// shown.
	private HolderAudio holderAudio = null;

	/**
	 * isBound
	 */
	boolean mBound;
	/**
	 * MediaContaint
	 */
	static MediaContaint mediaContaint = new MediaContaint();
	/**
	 * MediaItem
	 */
	private MediaItem item;
	/**
	 * ControllReciever
	 */
	ControllReciever controllReciever;
	/**
	 * ArticleForIssueBean
	 */
	private ArticleForIssueBean articlebean;
	/**
	 * AllIssueBean
	 */
	private AllIssueBean issueBean;
	/**
	 * ShowPurchasedIssueBean
	 */
	private ShowPurchasedIssueBean purchaseBean;
	/**
	 * Network availability
	 */
	private boolean netWork;
	/**
	 * ArrayList
	 */
	private ArrayList<ArticleDetail> aList;
	/**
	 * Position of issue
	 */
	private int issuePosition;
	/**
	 * Send and share buttons of the last page
	 */
	private Button sendBtn, shareBtn;
	 /**
	 * DialogClass
	 */
	 private DialogClass dialog;
	/**
	 * Playback progress received from the service
	 */
	public static int[] seekProgress;
	/**
	 * ImageView
	 */
	private ImageView imageView;
	/**
	 * GestureDetectorCompat
	 */
	private GestureDetectorCompat mDetector;
	/**
	 * Screen size
	 */
	private int width,height;
	/**
	 * Context
	 */
	private Context mContext;
	/**
	 * ImageLoader
	 */
	private ImageLoader loader;
	/**
	 * DisplayImageOptions
	 */
	private DisplayImageOptions options;
	/**
	 * Download folder
	 */
	private File writeFile;
	/**
	 * GridAdapter
	 */
	private TocAdapter gridAdapter;
	/**
	 * Boolean
	 */
	private boolean isComingBookmark;
	/**
	 * Postion of the audio
	 */
	private int playingPosition;
	/**
	 * TextView
	 */
	private TextView topText;
	/**
	 * LastPageIssue Listt
	 */
	private ArrayList<ShowAllIssueBean> lastPageIssueList;
	/**
	 * Whether the song was playing before switching pages
	 */
	private boolean songWasPlaying = false;
	/**
	 * Current Position
	 */
	private int currentPosition;
	/**
	 * File
	 */
	private File dir;
	/**
	 * Activity
	 */
	Activity act;
	
	/**
	 * Constructor
	 * @param context
	 * @param issuePosition
	 * @param act
	 */
	public AudioAdapter(Context context, int issuePosition, Activity act) {
		// The context is cast to Activity here and in getView, so it must be one. The singletons
		// are read before forAudioPlayer runs, because that method and getCount read them.
		this.act = act;
		mContext = context;
		controllReciever=new ControllReciever();
		articlebean = ArticleForIssueBean.getIntance();
		issueBean = AllIssueBean.getIntance();
		purchaseBean = ShowPurchasedIssueBean.getIntance();
		// Network state is sampled once per adapter. Page images, the play button and the last
		// page list all use this value, while the advertisement button checks the network again at
		// click time.
		netWork = CheckNetworkState.isOnline(context);
		// aList holds articles only, while the data list mixes articles and advertisements. Media
		// list index i always refers to aList entry i.
		aList = articlebean.getArticleDetail();// fetching all article a/c to
												// issue
		this.issuePosition = issuePosition;

		dialog=new DialogClass();
		// The adapter is its own gesture listener; the player image pager forwards its touches
		// here in setAudioPageData.
		mDetector = new GestureDetectorCompat(context, this);
			          Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();
		// width is the screen width in pixels; each player page stretches its image pager to it.
		display.getSize(size);
		width = size.x;
		height=size.x;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		// forAudioPlayer must run after aList is set, because it walks that list.
		forAudioPlayer();

		// List Download dir
		writeFile = getDirectories();
		// Read once per adapter. The first player page bound afterwards clears the stored flag
		// after converting the bookmark position.
		isComingBookmark = GSharedPrefrence.getInstance(mContext)
				.readBooleanPrefs(GSharedPrefrence.GS_PREFS_COMING_FROM_BOOKMARK);

		/* for last page issue listing */
		lastPageIssueList = new ArrayList<ShowAllIssueBean>();
		// Keeps every issue whose id differs, ignoring case, from ISSUE_ID_FOR_LAST_PAGE, in list
		// order. The last page's click position indexes this filtered list, not the full issue
		// list.
		for (int i = 0; i < issueBean.getaList().size(); i++) {
			if (!Utils.ISSUE_ID_FOR_LAST_PAGE.equalsIgnoreCase(issueBean
					.getaList().get(i).getIssue_id()))
				lastPageIssueList.add(issueBean.getaList().get(i));
		}

	}

	/**
	 * Used for sending the issue details to SliderActivity.
	 * 
	 * @param issueId
	 *            issue Id.
	 */
	private void comingCoverFromLastPage(String issueId) {
		// No break, so Utils.OPEN_ISSUE ends at the index of the last matching issue. With no
		// match it keeps its previous value. SliderActivity is started either way.
		for (int i = 0; i < issueBean.getaList().size(); i++) {
			if (issueBean.getaList().get(i).getIssue_id()
					.equalsIgnoreCase(issueId)) {
				Utils.OPEN_ISSUE = i;
			}
		}
		Intent intent = new Intent(mContext, SliderActivity.class);
		mContext.startActivity(intent);

	}

	// Rebuilds the static media list shared with the service: one MediaItem per aList entry, in
	// the same order. Clearing first drops any items left by an earlier adapter, because the list
	// is static.
	private void forAudioPlayer() {
		mediaContaint.getMediaList().clear();
		
		for (int i = 0; i < aList.size(); i++) {
			item = new MediaItem();

			if(aList.size()>i){
				String path = aList.get(i).getAudio_url();
				item.setPath(path);
				String name = aList.get(i).getName();
				item.setTitle(name);
				
				String authorName=aList.get(i).getAuthorName();
				item.setAuthorname(authorName);
				
				String articalId=aList.get(i).getArticle_id();
				item.setArticleId(articalId);
				// The first image URL becomes the album art. An article without images leaves the
				// album unset.
				if(aList.get(i).getImageUrl().size()>0){
					item.setAlbum(aList.get(i).getImageUrl().get(0));
				}
				// Each item starts neither preparing nor playing. forPlayingSong, updateTime and
				// forunbindService change these flags later.
				item.setAudioArticlePosition(i);
				item.setPreparing(false);
				item.setPlaying(false);
			}
			mediaContaint.getMediaList().add(item);
			
		}
	}
	
	/**
	 * This function called to start the audio service.
	 */
	public void startService(){
		// BIND_AUTO_CREATE creates the service if it is not running. mService is set only later in
		// mConnection.onServiceConnected, so code right after this call still sees the previous
		// value.
		Intent i=new Intent(mContext, SongService.class);
		mContext.bindService(i, mConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Used to stop the running audio service.
	 */
	public void stopService(){
		// Context.unbindService throws IllegalArgumentException when the connection is not bound.
		// forunbindService catches that; this method does not.
		mContext.unbindService(mConnection);
	}
	
	/**
	 * return control receiver of service.
	 * @return boradCast receiver.
	 */
	public BroadcastReceiver getBroadcastReciever() {
	       // Handed to the caller for registration. It acts on broadcasts only once mService has
	       // been set.
	       return controllReciever;
	   }
	
	/**
	 * all the configurations required required for the next and previous button at player level.
	 * @param position adapter position.
	 */
	public void forPrevAndNextBtn(int position) {
		// Position 2 is the first data page, so previous is enabled only from the second data page
		// on.
		articlebean = ArticleForIssueBean.getIntance();
		if (position > 2) {
			holderAudio.preAudioBtn.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.prew_white));
			holderAudio.preAudioBtn.setClickable(true);
		} else {
			holderAudio.preAudioBtn.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.prew_dimm));
			holderAudio.preAudioBtn.setClickable(false);
		}
		// Next is enabled on every data page but the last. With three entries the data pages are 2
		// to 4, and at 4 the test 4 < 4 fails.
		if (position < articlebean.getDataList().size() + 1) {
			holderAudio.nextAudioBtn.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.next_white));
			holderAudio.nextAudioBtn.setClickable(true);
		} else {
			// On the last data page, next stays enabled only while the flip view's selected
			// position is below its child count.
			if (ForwerdAudioActivity.flipView.getSelectedItemPosition() < ForwerdAudioActivity.flipView
					.getChildCount()) {
				holderAudio.nextAudioBtn.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.next_white));
				holderAudio.nextAudioBtn.setClickable(true);
			} else {
				holderAudio.nextAudioBtn.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.next_dimm));
				holderAudio.nextAudioBtn.setClickable(false);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Example with three data entries: getCount is 7. Position 0 gives type 0 (foreword), 1
		// gives type 1 (table of contents), 5 gives type 2 (charity) and 6 gives type 3 (last
		// page). Positions 2 to 4 give type 4 or 5 by entry class.
		int currentListViewType = 5;
		if (position == 0) {
			currentListViewType = 0;
		} else if (position == 1) {
			currentListViewType = 1;
		} else if (position == getCount() - 2) {
			currentListViewType = 2;
		} else if (position == getCount() - 1) {
			currentListViewType = 3;
		} else {// Forword List
			// position - 2 indexes the data list. Any entry that is not an AdvertisementDetail is
			// treated as an article player page.
			if (articlebean.getDataList().get(position - 2) instanceof AdvertisementDetail)
				currentListViewType = 5;
			else
				currentListViewType = 4;
		}

		return currentListViewType;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover types 0 to 5 from getItemViewType, so that a recycled view is only handed
		// back to a page with the same layout.
		return 6;
	}

	@Override
	public int getCount() {
		// Four fixed pages (foreword, contents, charity, last page) plus one page per data list
		// entry; an empty data list still gives 4.
		return articlebean.getDataList().size() + 4;
	}

	@Override
	public Object getItem(int position) {
		// Pages are looked up by position, so the position itself serves as both item and id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * return a downloaded Zip folder.
	 * @return file zip folder.
	 */
	public File getDirectories(){
		// Path is the public Downloads folder, then 39C, then issue_<user
		// id>_<ISSUE_ID_FOR_LAST_PAGE>. Both branches build the same path. The result is also
		// stored in dir and writeFile.
		dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if(Utils.ISSUE_STATUS)
			writeFile=new File(dir,"/39C/issue_"+GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)+"_"+Utils.ISSUE_ID_FOR_LAST_PAGE);
		else
			writeFile=new File(dir,"/39C/issue_"+GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)+"_"+Utils.ISSUE_ID_FOR_LAST_PAGE);
		
		return writeFile;
	}
	/**
	 * Show text purchase dialog.
	 * @param issueId
	 */
	public void textPurchaseDialog(String issueId)
	{
		// Text-only purchase offer for the given issue, built from string resources; DialogClass
		// handles the purchase itself.
		dialog.commonMethodForTwoBtnVerticalDialog(mContext, mContext.getResources().getString(R.string.top_text_view_for_text), mContext.getString(R.string.doller_8_text), mContext.getResources().getString(R.string.bottom_text_view_for_text), mContext.getResources().getString(R.string.bottom_btn_for_text),issueId);
	}
	/**
	 * show audio purchase dialog.
	 * @param act Activity.
	 */
	public void audioPurchaseDialog(Activity act)
	{
		// Audio purchase offer for a reader who holds the text; the activity is passed on to
		// DialogClass.
		dialog.AudioPurchaseAferTextDialog(mContext, mContext.getResources().getString(R.string.top_text_view_for_audio), mContext.getResources().getString(R.string.doller_8_audio), mContext.getResources().getString(R.string.bottom_text_view_for_audio), mContext.getResources().getString(R.string.doller_23),act);
	}
	/**
	 * show text and audio both purchase dialog.
	 * @param issueId
	 */
	public void bothPurchaseDialog(String issueId)
	{
		// Offer covering both text and audio for the given issue.
		dialog.lastPaymentBtnDialog(mContext, mContext.getResources().getString(R.string.top_left_text_view_both), mContext.getString(R.string.doller_8_text), mContext.getResources().getString(R.string.top_right_text_view_both), mContext.getString(R.string.doller_8_audio), mContext.getResources().getString(R.string.below_text_view_both), mContext.getResources().getString(R.string.below_btn_both),issueId);
	}
	/**
	 * Use to display all theadapter views in the listView.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each case inflates its layout only when no recycled view is given, then binds the
		// current position's data every time. Recycled views are reused as they come.
		ViewHolder holder = null;
		switch (getItemViewType(position)) {
		case 0:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.forward_first_page, null);
				holder.forewordBackground = (ImageView) convertView
						.findViewById(R.id.forewordBackground);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// With the issue folder on disk, images are read from the download. Otherwise they are
			// fetched by URL, but only when the network was up at construction.
			if(writeFile.exists()){
				if(Utils.ISSUE_STATUS){
					String fileName = articlebean
							.getForeword_image_full();
					File sdcard = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					// The foreword image name is appended directly after ISSUE_ID_FOR_ZIP, with no
					// separator added here.
					File file = new File(sdcard, "/"
							+ "39C" + "/"+"issue_" +GSSharedPrefs.getInstance(mContext)
							.readStringPrefs(
									GSSharedPrefs.GSS_USER_ID)+"_" +
									Utils.ISSUE_ID_FOR_ZIP
							+ fileName);
					
					// The image key is built from the file's hash. The File itself is handed to
					// the image loader's downloader through extraForDownloader.
					String imageId = "stream://" + file.hashCode();
					DisplayImageOptions optionsEncrypetImages = new DisplayImageOptions.Builder()
							.extraForDownloader(file).cacheInMemory(true).build();
					ImageLoader.getInstance().displayImage(imageId,
							holder.forewordBackground,
							optionsEncrypetImages);
						
				}else{
					// Outside paid issues, the disk image is used only when the issue list is
					// non-empty; otherwise the page is left without an image and only a log line
					// is written.
					if(issueBean.getaList().size()>0){
					String fileName = articlebean
							.getForeword_image_full();
					File sdcard = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					File file = new File(sdcard, "/"
							+ "39C" + "/"+"issue_" +GSSharedPrefs.getInstance(mContext)
							.readStringPrefs(
									GSSharedPrefs.GSS_USER_ID)+"_" +
									Utils.ISSUE_ID_FOR_ZIP
							+ fileName);
					
					String imageId = "stream://" + file.hashCode();
					DisplayImageOptions optionsEncrypetImages = new DisplayImageOptions.Builder()
							.extraForDownloader(file).cacheInMemory(true).build();
					ImageLoader.getInstance().displayImage(imageId,
							holder.forewordBackground,
							optionsEncrypetImages);
					}else{
						Log.v("TAG","ls size 0");
					}
					
				}
			}else{
				// Offline with no download, the foreword image is not loaded at all.
				if (netWork) {
					if(Utils.ISSUE_STATUS){
						loader.displayImage(
								articlebean.getForeword_image_full(),
								holder.forewordBackground, options);
					}else{
						loader.displayImage(
								articlebean.getForeword_image_full(),
								holder.forewordBackground, options);
					}
				}else{
					Log.v("TAG","netwrk nt available");
				}
			}
			
			break;
		case 1:
			HolderTOC holderTOC = null;
			if (convertView == null) {

				// The grid header is added once, at inflation. topText then points to the header
				// of the last inflated contents page.
				holderTOC = new HolderTOC();
				convertView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.toc_fragment, null);
				holderTOC.gridView = (GridViewWithHeaderAndFooter) convertView
						.findViewById(R.id.gridView);
				holderTOC.bookmarkBtn = (ImageView) convertView
						.findViewById(R.id.bookmarkBtn);
				LayoutInflater layoutInflater = LayoutInflater
						.from(mContext);
				View headerView = layoutInflater.inflate(
						R.layout.grid_header_view, null);
				holderTOC.gridView.addHeaderView(headerView);
				topText = (TextView) headerView
						.findViewById(R.id.topText);
				convertView.setTag(holderTOC);
			} else {
				holderTOC = (HolderTOC) convertView.getTag();
			}

			topText.setText(articlebean.getName());
			// A fresh TocAdapter over aList is set on every bind.
			gridAdapter = new TocAdapter(mContext,aList );
			holderTOC.gridView.setAdapter(gridAdapter);
			holderTOC.gridView
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								int mPosition, long id) {
							// Binding starts at the tap so that the service is usually connected
							// by the time the player page's play button is used.
							startService();
							// Grid positions 0 and 1 do nothing. Any other position maps to aList
							// index mPosition - 2.
							if (mPosition == 0 || mPosition == 1) {

							} else {
								// Flipping by touch is turned off for pages opened from the
								// contents. The prev, next and cancel buttons turn it back on.
								ForwerdAudioActivity.flipView
										.setFlipByTouchEnabled(false);
								String articleId=aList.get(mPosition-2).getArticle_id();
								ArrayList<Object> dataList = articlebean
										.getDataList();
								// Example: data list [article A, ad, article B] with B tapped at
								// mPosition 3. The loop matches at i = 2 and selects page 4. It
								// stores bookmark position 4 and song position 1, which is B's
								// aList index.
								for (int i = 0; i < dataList.size(); i++) {
									// The bookmark prefs are rewritten on each pass, so the stored
									// position is that of the matched entry. With no match it is
									// the last data index plus 2. "2" marks an audio bookmark for
									// the bookmark button.
									GSharedPrefrence
											.getInstance(mContext)
											.writeIntPrefs(
													GSharedPrefrence.GS_PREFS_BOOKMARK_ARTICLE_POSITION,
													i + 2);
									GSharedPrefrence
											.getInstance(mContext)
											.writePrefs(
													GSharedPrefrence.GS_PREFS_BOOKMARK_TEXT_OR_AUDIO,
													"2");
									GSharedPrefrence
											.getInstance(mContext)
											.writePrefs(
													GSharedPrefrence.GS_PREFS_BOOKMARK_ISSUE_ID,
													articlebean
															.getIssue_id());
									GSharedPrefrence
											.getInstance(mContext)
											.writeBooleanPrefs(
													GSharedPrefrence.GS_PREFS_IS_BOOKMARK,
													true);
									GSharedPrefrence
											.getInstance(mContext)
											.writePrefs(
													GSharedPrefrence.gS_PREFS_BOOKMARK_ARTICLE_RESPONSE,
													Utils.ARTICLE_JSON_RESPONSE);
									
									if (dataList.get(i) instanceof ArticleDetail) {
										if (((ArticleDetail) dataList.get(i)).getArticle_id().equalsIgnoreCase(articleId)) {
											// The song playing position is the aList index, the
											// same index the media list uses in changePlayBtn,
											// songPrepareing and forPlayingSong.
											GSharedPrefrence.getInstance(mContext)
											.writeIntPrefs(
													GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION,
													mPosition-2);
											ForwerdAudioActivity.flipView
													.setSelection(i + 2);
											break;
										}
									}
								}
							}
						}
					});

			// bookmark click in TOC
			holderTOC.bookmarkBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the bookmark saved from a contents tap: whether one exists, its
					// edition and its issue id.
					boolean isBookmark = GSharedPrefrence.getInstance(mContext)
							.readBooleanPrefs(
									GSharedPrefrence.GS_PREFS_IS_BOOKMARK);
					String bookmarkComingFrom = GSharedPrefrence
							.getInstance(mContext)
							.readPrefs(
									GSharedPrefrence.GS_PREFS_BOOKMARK_TEXT_OR_AUDIO);
					String bookmarkIssueId = GSharedPrefrence.getInstance(
							mContext).readPrefs(
							GSharedPrefrence.GS_PREFS_BOOKMARK_ISSUE_ID);
					if (isBookmark) {
						GSharedPrefrence.getInstance(mContext)
								.writeBooleanPrefs(
										GSharedPrefrence.GS_PREFS_COMING_FROM_BOOKMARK,
										true);
						// Finds the bookmarked issue in the issue list or the purchased list,
						// depending on ISSUE_STATUS. With no match, issuePosition keeps its old
						// value. Either way, the adapter's own issuePosition is overwritten.
						if (Utils.ISSUE_STATUS) { // for paid_issues
							for (int i = 0; i < issueBean.getaList().size(); i++) {
								if (issueBean.getaList().get(i).getIssue_id()
										.equalsIgnoreCase(bookmarkIssueId)) {
									issuePosition = i;
									break;
								}
							}

						} else { // for purchased issue
							for (int i = 0; i < purchaseBean.getPursIssueList()
									.size(); i++) {
								if (purchaseBean.getPursIssueList().get(i)
										.getIssue_id()
										.equalsIgnoreCase(bookmarkIssueId)) {
									issuePosition = i;
									break;
								}
							}
						}
						if (Utils.ISSUE_STATUS) {
							// Records the bookmarked issue's id in Utils.ISSUE_ID_FOR_PURCHASE for
							// the activity about to start.
							Utils.ISSUE_ID_FOR_PURCHASE = issueBean.getaList()
									.get(issuePosition).getIssue_id();
						} else {
							Utils.ISSUE_ID_FOR_PURCHASE = purchaseBean
									.getPursIssueList().get(issuePosition)
									.getIssue_id();
						}

						Intent intent;
						// "1" reopens the text edition and "2" the audio edition; any other value
						// only shows a toast.
						if (bookmarkComingFrom.equalsIgnoreCase("1")) {
							Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;
							intent = new Intent(mContext,
									ForewordActivity.class);
							mContext.startActivity(intent);
						} else if (bookmarkComingFrom.equalsIgnoreCase("2")) {
							Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 0;
							intent = new Intent(mContext,
									ForwerdAudioActivity.class);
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
		case 2:
			if (convertView == null) {
				// charity page. imageView is a field, so it points at the image of the last
				// inflated charity page.
				convertView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.fragment_30, null);
				imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The charity image path is built like the foreword one, with the charity image name
			// appended after ISSUE_ID_FOR_ZIP.
			if (writeFile.exists()) {
				if (writeFile.exists()) {
					String fileName = articlebean
							.getCharity_image_full();
					File sdcard = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					File file = new File(sdcard, "/"
							+ "39C" + "/"+"issue_" +GSSharedPrefs.getInstance(mContext)
							.readStringPrefs(
									GSSharedPrefs.GSS_USER_ID)+"_" +
									Utils.ISSUE_ID_FOR_ZIP
							+ fileName);
					
					String imageId = "stream://" + file.hashCode();
					DisplayImageOptions optionsEncrypetImages = new DisplayImageOptions.Builder()
							.extraForDownloader(file).cacheInMemory(true).build();
					ImageLoader.getInstance().displayImage(imageId,
							imageView,
							optionsEncrypetImages);
						
				}
			}else{
			// Offline with no download, the charity image is not loaded.
			if (netWork) {
				loader.displayImage(
						articlebean.getCharity_image_full(), imageView,
						options);
			}
			}
			break;
		case 3:
			if (convertView == null) {
				// The horizontal list and both buttons are looked up only at inflation and kept in
				// fields. Binds of a recycled view reuse those fields.
				convertView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.fragment_31, null);
				horizontallistview = (HorizontalListView) convertView
						.findViewById(R.id.horizontallistview);
				sendBtn = (Button) convertView.findViewById(R.id.send_btn);
				shareBtn = (Button) convertView.findViewById(R.id.share_btn);

			} else {
				holder = (ViewHolder)convertView.getTag();
				
			}

			// A fresh HorizontalListAdapter is set on every bind, with the divider width taken
			// from a dimension resource.
			HorizontalListAdapter horizontalListAdapter = new HorizontalListAdapter(
					mContext);
			horizontallistview.setAdapter(horizontalListAdapter);
			horizontallistview.setDividerWidth((int) mContext.getResources()
					.getDimension(R.dimen.value15));
			horizontallistview
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Online: free copies open at once. Issues with version "yes" and
							// audio offer the combined purchase when neither text nor audio is
							// bought, and open otherwise. Without audio, they open when the text
							// is bought and offer the text purchase otherwise. Other issues open
							// when anything is bought and show a toast when nothing is.
							if (netWork) {
								// The last page lists issues from issueBean, and
								// comingCoverFromLastPage searches that same list, so ISSUE_STATUS
								// is forced true before routing.
								Utils.ISSUE_STATUS=true;
								Utils.viewArticleStatus = false;
								dialog = new DialogClass();
								String issueId = lastPageIssueList.get(
										position).getIssue_id();
								String audioPurchase = lastPageIssueList.get(
										position)
										.getIsArticleAudioPurchsed();
								String textPurchase = lastPageIssueList.get(
										position).getIsArticleTextPurchsed();
								if (lastPageIssueList.get(position)
										.getIssue_type()
										.equalsIgnoreCase("free_copies")) {
									Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE = true;
									Utils.ISSUE_STATUS = true;
									comingCoverFromLastPage(issueId);
								}
								else if (lastPageIssueList.get(position)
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
											Utils.COMING_FROM_LAST_PAGE = true;
											bothPurchaseDialog(issueId);
										} else {
											Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE = true;
											comingCoverFromLastPage(issueId);
										}
									} else if (textPurchase
											.equalsIgnoreCase("yes")){
										Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE = true;
										comingCoverFromLastPage(issueId);
									}else{
										textPurchaseDialog(issueId);
									}
									
									
								} else {
									if (audioPurchase.equalsIgnoreCase("no")
											&& textPurchase
													.equalsIgnoreCase("no")) {
										Utils.showToast(mContext,mContext.getString(R.string.cant_purchase_text));
									}else{
										Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE = true;
										comingCoverFromLastPage(issueId);
									}
								}
							} else {
								// Offline, any tap opens SliderActivity with ISSUE_STATUS false
								// and no issue selected here.
								Utils.ISSUE_STATUS=false;
								Intent intent = new Intent(mContext,
										SliderActivity.class);
								mContext.startActivity(intent);
							}

						}
					});

			sendBtn.setOnClickListener(new OnClickListener() {

		
				@Override
				public void onClick(View v) {
					((Activity) mContext).finish();
					// finish() only schedules the close, so this preference write still runs.
					GSharedPrefrence.getInstance(mContext).writePrefs(
							GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "2");
				}
			});

			shareBtn.setOnClickListener(new OnClickListener() {

				
				@Override
				public void onClick(View v) {
					
					// Shares the issue's cover image and name.
					Utils.shareDialog(mContext, articlebean.getCover_image_full(), articlebean.getName());
				}
			});

			break;
		case 4:
			if (convertView == null) {
				// Article player page. Its views are looked up once per inflation.
				convertView = ((Activity) mContext).getLayoutInflater()
						.inflate(R.layout.audio_fragment_player, null);
				holderAudio = new HolderAudio();

				holderAudio.pager = (CustomViewPager) convertView
						.findViewById(R.id.viewPager);
				holderAudio.audioNameTv = (TextView) convertView
						.findViewById(R.id.audioNameTv);
				holderAudio.issueNameTv = (TextView) convertView
						.findViewById(R.id.issueNameTv);
				holderAudio.nextAudioBtn = (ImageView) convertView
						.findViewById(R.id.nextAudioBtn);
				holderAudio.preAudioBtn = (ImageView) convertView
						.findViewById(R.id.preAudioBtn);
				holderAudio.totalTimeTv = (TextView) convertView
						.findViewById(R.id.totalTimeTv);
				holderAudio.currentTimeTv = (TextView) convertView
						.findViewById(R.id.currentTimeTv);
				holderAudio.indicator = (CirclePageIndicator) convertView
						.findViewById(R.id.indicator);
				holderAudio.playerCancelBtn = (TextView) convertView
						.findViewById(R.id.playerCancelBtn);
				holderAudio.playerShareBtn = (TextView) convertView
						.findViewById(R.id.playerShareBtn);
				// These static views are overwritten by each newly inflated player page, so static
				// callers always reach the newest one.
				HolderAudioArticle.seekBar = (SeekBar) convertView
						.findViewById(R.id.seekBar);
				
				HolderAudioArticle.playBtn = (ImageButton) convertView
						.findViewById(R.id.playBtn);
				

				HolderAudioArticle.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				

				convertView
						.setTag(holderAudio);
			} else {
				holderAudio = (HolderAudio) convertView
						.getTag();
			}

			// Each bind resets the shown time and play icon. changePlayBtn below may switch the
			// icon to pause.
			holderAudio.currentTimeTv.setText("00:00");
			holderAudio.nextAudioBtn.setOnClickListener(this);
			holderAudio.preAudioBtn.setOnClickListener(this);
			holderAudio.playerCancelBtn.setOnClickListener(this);
			holderAudio.playerShareBtn.setOnClickListener(this);
			HolderAudioArticle.playBtn.setOnClickListener(this);
			HolderAudioArticle.playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle_enable));
			// Stretches the image pager to the screen width measured in the constructor.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holderAudio.pager
					.getLayoutParams();
			layoutParams.width = width;
			holderAudio.pager.setLayoutParams(layoutParams);
			// Runs only on the first player page bound after a bookmark open. The stored flag is
			// cleared at once, though the field stays true for this adapter.
			if (isComingBookmark) {
				GSharedPrefrence.getInstance(mContext).writeBooleanPrefs(
						GSharedPrefrence.GS_PREFS_COMING_FROM_BOOKMARK, false);
				// Converts the saved bookmark page into an index among articles only, which is
				// what the media list uses. The TOC stores the page as dataList index plus 2, and
				// j starts at -1. Example: dataList [article, ad, article] with the last article
				// bookmarked stores 4, data index 2; indexes 0 and 2 are articles up to 2, so j
				// ends at 1, the second media item.
				int j = -1;
				for (int i = 0; i < articlebean.getDataList().size(); i++) {
					if (articlebean.getDataList().get(i) instanceof ArticleDetail) {
						if (i + 2 <= GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ARTICLE_POSITION)){
							j++;
						}
					}
				}
				// j stays -1 when no article lies at or before the bookmarked page.
				GSharedPrefrence.getInstance(mContext).writeIntPrefs(GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION,j);
			}
			
			
			// This listener replaces the adapter listener set above for the share button, so share
			// taps are handled here.
			holderAudio.playerShareBtn
					.setOnClickListener(new OnClickListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {
							// The cast to ArticleDetail holds because type 4 is chosen only for
							// entries that are not advertisements.
							if (articlebean.getArticleDetail().size() > 0) {
								String desc = ((ArticleDetail) articlebean
										.getDataList().get(position-2))
										.getDescription();
								// Shares the first image, or none when the entry has no image URL,
								// and at most the first 1000 characters of the description.
								ArrayList<String> images = ((ArticleDetail) articlebean
										.getDataList().get(position-2)).getImageUrl();
								String image = images.isEmpty() ? "" : images.get(0);
								if (desc.length() > 1000) {
									desc = desc.substring(0, 1000);
									Utils.shareDialog(mContext,image,desc);
									
								} else {
									Utils.shareDialog(mContext,image,desc);
								}
							}

						}
					});
			// Order: play icon, texts, image pager, spinner, then prev/next state. The seek
			// listener is attached last, since the prev/next clicks set it to null.
			changePlayBtn();
			setAudioData(position);
			setAudioPageData(position);
			songPrepareing();
			forPrevAndNextBtn(position);
			HolderAudioArticle.seekBar.setOnSeekBarChangeListener(this);
			
			break;
		case 5:
			// Advertisement page.
			HolderADD holderADD = null;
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

			if (articlebean != null) {
				// Learn more is shown only for a non-null, non-empty target URL; it is hidden but
				// keeps its space otherwise.
				if (((AdvertisementDetail) articlebean.getDataList().get(
						position - 2)).getTarget_url() != null
						&& !((AdvertisementDetail) articlebean.getDataList()
								.get(position - 2)).getTarget_url().isEmpty()) {
					holderADD.learnMoreBtn.setVisibility(View.VISIBLE);
				} else {
					holderADD.learnMoreBtn.setVisibility(View.INVISIBLE);
				}
			}
			// A download is read only when writeFile is a directory. A plain file with that name
			// shows nothing and skips the network too.
			if (writeFile.exists()) {
				if (writeFile.isDirectory()) {
					DownloadZipFileAndExtract
							.readDownloadedData(
									holderADD.advImage,
									((AdvertisementDetail) articlebean.getDataList()
											.get(position - 2)).getImage_full());
				}
			}else{
			if (netWork) {
				// Network loading uses ImageLoadTask, which tags the view with the URL so a late
				// result cannot land on a recycled view.
				new ImageLoadTask(
						((AdvertisementDetail) articlebean.getDataList().get(
								position - 2)).getImage_full(),
						holderADD.advImage).execute();
			}}
			holderADD.learnMoreBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Connectivity is checked again at tap time, not taken from the constructor's
					// sample.
					if (CheckNetworkState.isOnline(mContext)) {
						try {
							// Rechecks the entry type, then opens the target URL with ACTION_VIEW.
							// ActivityNotFoundException, raised when no app handles it, becomes a
							// toast.
							if (articlebean
									.getDataList()
									.get(position - 2) instanceof AdvertisementDetail) {
								Intent myIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(((AdvertisementDetail) articlebean
												.getDataList().get(
														position - 2))
												.getTarget_url()));
								mContext.startActivity(myIntent);
							}

						} catch (ActivityNotFoundException e) {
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

	
	/**
	 * Used to Manage the player play and pause button.
	 */
	private void changePlayBtn() {
		// Shows pause when the media item at the saved playing position is marked playing, and
		// play otherwise. Every branch requires mService to be set and the media list to be
		// non-empty, so before binding the icon set in getView stays.
		playingPosition = GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION);
		if(mService==null){
			if (!issueBean.getaList().get(issuePosition).getIsArticleAudioPurchsed().equalsIgnoreCase("yes") && !issueBean.getaList().get(issuePosition).getIssue_type().equalsIgnoreCase("private"))	 {
				if (mediaContaint != null
						&& mediaContaint.getMediaList().size() > 0 && mService!=null) {
					if (mediaContaint.getMediaList().get(playingPosition).isPlaying()) {
						HolderAudioArticle.playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
					}else{
						HolderAudioArticle.playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle_enable));
					}
				}
			}else{
				if (mediaContaint != null
						&& mediaContaint.getMediaList().size() > 0 && mService!=null) {
					if (mediaContaint.getMediaList().get(playingPosition).isPlaying()) {
						HolderAudioArticle.playBtn.setImageDrawable(mContext
								.getResources().getDrawable(R.drawable.pause));
					}else{
						HolderAudioArticle.playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle_enable));
					}
				}
			}
		}else{
			if (mService!=null && mediaContaint!=null && mediaContaint.getMediaList().size()>0
					 && mService!=null) {
				if (mediaContaint.getMediaList().get(playingPosition).isPlaying()) {
					HolderAudioArticle.playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
				} else {
					HolderAudioArticle.playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle_enable));
				}
			}
		}
			
	}
	
	/**
	 * Used to set the details of the audio to player TextView.
	 * @param position View Position.
	 */
	private void setAudioData(int position){
		// Fills name and total time only for article entries and only when the media list is
		// non-empty. A null or empty duration shows 00:00.
		if(!mediaContaint.getMediaList().isEmpty()){
			if(articlebean.getDataList().get(position - 2) instanceof ArticleDetail){
				holderAudio.audioNameTv.setText(((ArticleDetail) articlebean.getDataList().get(position - 2)).getName());
				if(((ArticleDetail) articlebean.getDataList().get(position - 2)).getAudio_duration()!=null && !((ArticleDetail) articlebean.getDataList().get(position - 2)).getAudio_duration().isEmpty()){
					getTotalTimeForAudio(position);
				}else{
					holderAudio.totalTimeTv.setText("00:00");
				}
			}
		}
	}
	
	/**
	 * used to set the value to player ImageView.
	 * @param position View position.
	 */
	private void setAudioPageData(int position){
		// issuePosition indexes the full issue list when ISSUE_STATUS is true and the purchased
		// list otherwise, so it must match the list in use.
		if(Utils.ISSUE_STATUS){
			holderAudio.issueNameTv.setText(issueBean.getaList()
					.get(issuePosition).getName());
		}else{
			holderAudio.issueNameTv.setText(purchaseBean.getPursIssueList()
					.get(issuePosition).getName());
		}
			// The pager shows the article's image URLs, and the circle indicator tracks its pages.
			holderAudio.pager.setAdapter(new ImageAdapter(mContext,
						((ArticleDetail) articlebean.getDataList().get(
								position - 2)).getImageUrl()));
			holderAudio.indicator.setViewPager(holderAudio.pager);
			holderAudio.pager.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the swipe to the pager. The detector's callbacks here
					// only consume events.
					mDetector.onTouchEvent(event);
					return false;
				}
			});
	}
	
	/**
	 * Set the total time of the audio.
	 * @param position view position.
	 */
	private void getTotalTimeForAudio(int position){
		// Integer.parseInt throws NumberFormatException on a non-numeric duration; nothing here
		// catches it.
		int audioDuration = Integer
				.parseInt(((ArticleDetail) articlebean
						.getDataList().get(position - 2))
						.getAudio_duration());
		// Under 60 the minutes show as 00: 45 gives 00:45.
		if (audioDuration >= 60) {
			// Example: 125 seconds gives min 2 and seconds 5, shown as "02:05". 754 gives "12:34".
			// An hour or more widens minutes, so 3725 shows "62:05".
			min = audioDuration / 60;
			seconds = audioDuration - (min * 60);
			if (min < 10) {
				minuteStr = "0" + min;
				if (seconds < 10) {
					secondStr = "0" + seconds;
				} else {
					secondStr = seconds + "";
				}
			} else {
				minuteStr = min + "";

				if (seconds < 10) {
					secondStr = "0" + seconds;
				} else {
					secondStr = seconds + "";
				}
			}

		} else {
			seconds = audioDuration;
			minuteStr = "00";
			secondStr = (seconds < 10 ? "0" : "") + seconds;
		}

		holderAudio.totalTimeTv.setText(minuteStr + ":" + secondStr);
	}
	
	
	/**
	 * Set the value of progerss bar.
	 */
	public void forProgressBar(){
		// seekProgress comes from the receiver's "seekbar" broadcast. Index 2 is the seek bar
		// progress and index 0 is formatted by UtilFunctions.getDuration as the current time.
		if(seekProgress!=null){
			if(holderAudio!=null){
						if(HolderAudioArticle.seekBar!=null)
							HolderAudioArticle.seekBar.setProgress(seekProgress[2]);
						if(holderAudio.currentTimeTv!=null)
							holderAudio.currentTimeTv.setText(UtilFunctions.getDuration(seekProgress[0]));
				}
		}else{
			// With no progress received yet, the bar and time reset to zero.
			if(HolderAudioArticle.seekBar!=null)
			HolderAudioArticle.seekBar.setProgress(0);
			if(holderAudio.currentTimeTv!=null)
				holderAudio.currentTimeTv.setText(UtilFunctions.getDuration(0L));
		}
	}
	
	/**
	 * Checking that for current position audio is ready or not.
	 */
	private void songPrepareing(){
		// Shows the spinner while the current item is preparing. It has no effect until the
		// service is bound and the media list is non-empty.
		playingPosition = GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION);
			if (mediaContaint != null
					&& mediaContaint.getMediaList().size() > 0
					&& mService!=null) {
				if (mediaContaint.getMediaList().get(playingPosition).isPreparing()) {
					HolderAudioArticle.progressBar
							.setVisibility(View.VISIBLE);
				} else {
					HolderAudioArticle.progressBar
							.setVisibility(View.INVISIBLE);
				}
			}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preAudioBtn:
			// Remembers whether audio was playing when the button was pressed. getSongWasPlaying
			// exposes this, together with the flip position saved below.
			if(mService.isPlaying()){
				songWasPlaying=true;
			}else{
				songWasPlaying=false;
			}
			// Clears the current item's flags and unbinds before the page changes.
			forunbindService();
			currentPosition=ForwerdAudioActivity.flipView.getSelectedItemPosition();
			// With the listener removed, seek bar drags reach no handler until the new player
			// page's getView sets it again.
			HolderAudioArticle.seekBar.setOnSeekBarChangeListener(null);
			
			// After 150 ms it flips back only when a data page other than the first is selected.
			// Otherwise the button is dimmed but stays clickable.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (ForwerdAudioActivity.flipView.getSelectedItemPosition() > 2)
					{
						
					
						ForwerdAudioActivity.flipView.setFlipByTouchEnabled(true);
						ForwerdAudioActivity.flipView.FlipPrevious();
						holderAudio.preAudioBtn.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.prew_white));
						holderAudio.preAudioBtn.setClickable(true);
					} else {

						holderAudio.preAudioBtn.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.prew_dimm));
						holderAudio.preAudioBtn.setClickable(true);

					}
					
					
				}
			},150);
			
			// Rebinding starts at once, before the delayed flip runs. onServiceConnected then
			// hands the media list to the service again.
			startService();
			break;
		case R.id.nextAudioBtn:
			if(mService.isPlaying()){
				songWasPlaying=true;
			}else{
				songWasPlaying=false;
			}
			forunbindService();
			currentPosition=ForwerdAudioActivity.flipView.getSelectedItemPosition();
			HolderAudioArticle.seekBar.setOnSeekBarChangeListener(null);
			
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Both branches flip next; they differ only in order.
					if (ForwerdAudioActivity.flipView.getSelectedItemPosition()
							< articlebean.getDataList().size() + 1) {
						ForwerdAudioActivity.flipView.setFlipByTouchEnabled(true);
						ForwerdAudioActivity.flipView.FlipNext();
						holderAudio.nextAudioBtn.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.next_white));
					} else {
						holderAudio.nextAudioBtn.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.next_white));
						ForwerdAudioActivity.flipView.setFlipByTouchEnabled(true);
						ForwerdAudioActivity.flipView.FlipNext();
					}
				}
			}, 150);
			startService();
			break;

		case R.id.playBtn:
			try{
				// Play path: offline shows a toast. A playing service pauses. A preparing item
				// ignores the tap. Free copies show a toast and private issues play. Other issues
				// play when audio is bought, and otherwise reach the purchase check or a toast.
				if(netWork){
					if(mService!=null){
						if (!mService.isPlaying()) {
							// playingPosition here is the value last read from preferences by
							// changePlayBtn, songPrepareing, changeUI or updateTime.
							if(!mediaContaint.getMediaList().get(playingPosition).isPreparing()){
								if (articlebean.getIssue_type() != null) {
									if (articlebean.getIssue_type().equalsIgnoreCase("free_copies")) {
										Utils.showToast(mContext, mContext.getResources().getString(R.string.url_not_available));
									} else if (articlebean.getIssue_type()
											.equalsIgnoreCase("private")) {
										forPlayingSong();
									} else {

										if (Utils.ISSUE_STATUS) { // for paid
											// issues
											if (issuePosition < issueBean.getaList().size()) {
												if (articlebean.getIsArticleAudioPurchsed()
														.equalsIgnoreCase("yes")) {
													forPlayingSong();
												} else {
													if (articlebean.getAudioExist().equalsIgnoreCase(
															"yes")) {
														if (articlebean.getIssue_version()
																.equalsIgnoreCase("yes")) {
															if (articlebean.getAudioExist()
																	.equalsIgnoreCase("yes")) {
																// The purchase id is set before AudioPuchaseDialog,
																// whose dialog uses it.
																Utils.ISSUE_ID_FOR_PURCHASE = articlebean
																		.getIssue_id();
																AudioPuchaseDialog(act);
															} else {
																Utils.showToast(
																		mContext,
																		mContext.getResources()
																				.getString(
																						R.string.no_audio_available));
															}
														} else {
															Utils.showToast(
																	mContext,
																	mContext.getResources()
																			.getString(
																					R.string.cant_purchase_text));
														}
													} else {
														Utils.showToast(
																mContext,
																mContext.getResources()
																		.getString(R.string.no_audio_available));
													}
												}
											}else{
												forPlayingSong();
											}

										}
										// for purchased issue

										else {
											if (issuePosition < purchaseBean
													.getPursIssueList().size()) {
												if (articlebean
														.getIsArticleAudioPurchsed()
														.equalsIgnoreCase("yes")) {
													forPlayingSong();
												} else {
													if (articlebean.getAudioExist()
															.equalsIgnoreCase("yes")) {
														if (articlebean
																.getIssue_version().equalsIgnoreCase("yes")) {
															if (articlebean.getAudioExist()
																	.equalsIgnoreCase("yes")) {
																AudioPuchaseDialog(act);
															} else {
																Utils.showToast(
																		mContext,
																		mContext.getResources()
																				.getString(
																						R.string.no_audio_available));
															}
														} else {
															Utils.showToast(
																	mContext,
																	mContext.getResources()
																			.getString(
																					R.string.cant_purchase_text));
														}
													} else {
														Utils.showToast(
																mContext,
																mContext.getResources()
																		.getString(R.string.no_audio_available));
													}
												}
											}else{
												forPlayingSong();
											}
										}
									}
								}
							}
						} else {
							Controls.pauseControl(mContext);
						}
					}
				}else{
					Utils.showToast(mContext, mContext.getResources().getString(R.string.network_error));
				}
				
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.playerCancelBtn:
				// Cancel unbinds, resets time and seek bar, re-enables touch flipping and returns
				// to the contents page at position 1.
				forunbindService();
				holderAudio.currentTimeTv.setText("00:00");
				HolderAudioArticle.seekBar.setProgress(0);
				ForwerdAudioActivity.flipView.setFlipByTouchEnabled(true);
				ForwerdAudioActivity.flipView.setSelection(1);
				
			break;

		default:
			break;
		}
	}
	// Whether the service was playing at the last prev or next press.
	public boolean getSongWasPlaying(){
		return songWasPlaying;
	}
	// Flip view position selected at the last prev or next press.
	public int getCurrentPosition(){
		return currentPosition;
	}
	/**
	 * Show Dailog for audio Purchase.
	 * @param act Activity
	 */
	public void AudioPuchaseDialog(Activity act) {
		// Recomputes the folder path, because the static issue id in Utils may have changed since
		// construction.
		writeFile=getDirectories();
		// When the folder is absent, neither branch runs and no dialog appears.
		if (writeFile.exists() && writeFile.isDirectory())
		{
			// Plays when the database marks audio as bought for the issue; otherwise offers the
			// audio purchase.
			if(DatabaseHelper.getInstance(mContext).getAudioStatus(Utils.ISSUE_ID_FOR_LAST_PAGE).equalsIgnoreCase("yes"))
			{
				forPlayingSong();
			}
			else
			{
				audioPurchaseDialog(act);	
			}
		}
				
	}
	/**
	 * For Starting/Playing the Audio(Song).
	 */
	public void forPlayingSong(){
		
		// mService must be bound. Its play flag is set to true only here, just before the play
		// command.
		mService.setIsToPlay(true);
		MediaItem data = mediaContaint.getMediaList().get(playingPosition);
		String songPath = data.getPath();
		// A null or empty audio URL only shows a toast and leaves the item's flags as they are.
		if (songPath != null && !songPath.isEmpty()) {
			Controls.playControl(mContext);
			// Marking the item as preparing and then notifying makes getView rebind, and
			// songPrepareing there shows the spinner.
			mediaContaint.getMediaList().get(playingPosition).setPreparing(true);
			notifyDataSetChanged();
		} 
		else{
			Utils.showToast(mContext,
					mContext.getResources().getString(R.string.url_not_available));
		}
	}
	
	/**
	 * ServiceConnection for the Audio Service.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {

			// The cast holds for the local SongService binder this adapter binds to.
			LocalBinder binder = (LocalBinder) service;
			mService = binder.getService();
			// The service gets the static media list, so it reads the same items and flags that
			// the adapter changes.
			mService.setSongContaint(mediaContaint);
			mService.myStart();
			// Cleared on every connect, so binding alone does not set the play flag;
			// forPlayingSong sets it.
			mService.setIsToPlay(false);
			mBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Only mBound is cleared; mService keeps its last reference.
			mBound = false;
		}
	};
	
	/**
	 * Do Nothing.
	 */
	@Override
	public boolean onDown(MotionEvent e) {

		// GestureDetector delivers later callbacks of a gesture only when onDown returns true.
		return true;
	}

	/**
	 * Do Nothing.
	 */
	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Do Nothing.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		// Consumes the tap without action.
		return true;
	}

	/**
	 * Do Nothing.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// Consumes the scroll without action; the pager's own listener still returns false.
		return true;
	}

	/**
	 * Do Nothing.
	 */
	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Do Nothing.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Consumes the fling without action.
		return true;
	}
	/**
	 * when any audio is played or it is in background. 
	 * then it stopt it and unbind service.
	 */
	public void forunbindService() {
		// Clears the current item's flags before unbinding. Any exception, including
		// unbindService's IllegalArgumentException when not bound, is printed and swallowed, so
		// repeated calls are tolerated.
		try {
			mediaContaint.getMediaList().get(playingPosition).setPreparing(false);
			mediaContaint.getMediaList().get(playingPosition).setPlaying(false);
			mContext.unbindService(mConnection);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Do Nothing.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}
	/**
	 * OnCLick pver seekbar and now user can change it s position.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		// Only for a playing item: stops the service's progress handler so it cannot move the
		// thumb during the drag, then sends pause when the service reports itself paused.
		if(mediaContaint.getMediaList().get(playingPosition).isPlaying()){
			mService.stopHandler(true);
			if(mService.isSongPaused()){
				Controls.pauseControl(mContext);
			}
		}
	}
	/**
	 * When user complete its dragging.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// On release of a playing item, resumes play when the service is not playing, sends the
		// new progress and restarts the progress handler, in that order.
		if(mediaContaint.getMediaList().get(playingPosition).isPlaying()){
			if (mService.isPlaying()){
			} else {
				Controls.playControl(mContext);
			}
			Controls.sendProgress(seekBar.getProgress());
			mService.stopHandler(false);
		}
		
	}
	
	/**
	 * Return SongService.
	 * @return SOngService.
	 */
	public SongService getService(){
		// May be null before the first connection.
		return mService;
	}
	
	/**
	 * update the player Time.
	 */
	public void updateTime() {
			// Clears preparing on the current item and takes its playing flag and icon from the
			// service. songPrepareing then hides the spinner, since preparing is now false.
			HolderAudioArticle.playBtn.setClickable(true);
			mediaContaint.getMediaList().get(playingPosition).setPreparing(false);
			if (mService.isPlaying()) {
				HolderAudioArticle.playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
				mediaContaint.getMediaList().get(playingPosition).setPlaying(true);
			} else {
				HolderAudioArticle.playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle_enable));
				mediaContaint.getMediaList().get(playingPosition).setPlaying(false);
			}
			songPrepareing();
	}

	/**
	 * ControllReciever receive the commond and pass to control player
	 *
	 */
	private class ControllReciever extends BroadcastReceiver {

	       @Override
	       public void onReceive(Context context, Intent intent) {
	    	   // Broadcasts arriving before the service is bound are ignored.
	    	   if(mService!=null){
	    		   // TYPE selects the command, compared ignoring case. Play and pause both toggle
	    		   // through playOrPause; next and previous also pass the notification flag.
	    		   String types = intent.getExtras().getString("TYPE");
		           boolean isFromNotification=intent.getExtras().getBoolean(Controls.CONTROL_FROM_NOTIFICATION, false);
		           if (types.equalsIgnoreCase("pause") || types.equalsIgnoreCase("play"))
		           {
		        	   mService.playOrPause();
		           } else if (types.equalsIgnoreCase("next"))
		           {
		        	   mService.nextSong(isFromNotification);
			           changeUI();
		           } else if (types.equalsIgnoreCase("previous"))
		           {
		        	   mService.previousSong(isFromNotification);
			           changeUI();
		           }else if (types.equalsIgnoreCase("seekbar"))
		           {
		        	    // Stores the progress array in the static field, then updates the bar and
		        	    // time.
		        	    seekProgress = intent.getExtras().getIntArray("progress");
		        	    forProgressBar();
		           }
		           
	    	   }
        	  
	       }

		/**
		 * Rereads the playing position, resets progress and shows the spinner while not yet
		 * playing. It then selects the data page, at data index plus 2, of the article whose id
		 * matches aList at that position.
		 */
		public void changeUI() {
			playingPosition = GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION);
			HolderAudioArticle.seekBar.setProgress(0);
			holderAudio.currentTimeTv.setText("00:00");
			
			if (mService!=null) {
				if (!mService.isPlaying()) {
					HolderAudioArticle.playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle_enable));
					HolderAudioArticle.progressBar.setVisibility(View.VISIBLE);
				} else {
					HolderAudioArticle.playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
					HolderAudioArticle.progressBar.setVisibility(View.INVISIBLE);
				}
			}
			// With an empty aList the flip view is not moved.
			if(aList!=null && !aList.isEmpty()){
				String idArticle=aList.get(playingPosition).getArticle_id();
				if(articlebean!=null &&  articlebean.getDataList()!=null && !articlebean.getDataList().isEmpty()){
					for (int i = 0; i < articlebean.getDataList().size(); i++) {
						if (articlebean.getDataList().get(i) instanceof ArticleDetail) {
							if (((ArticleDetail) articlebean.getDataList().get(i)).getArticle_id().equals(idArticle)) {
								ForwerdAudioActivity.flipView.setSelection(i + 2);
								break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Viewholder for the adepter.
	 *
	 */
    private class ViewHolder {
        /**
         * Background image of the foreword page.
         */
        ImageView forewordBackground;
    }
    
    /**
     * Viewholder for AudioPlayer fragment.
     *
     */
    public  class HolderAudio {
		/**
		 * Pager of the article's images, sized to the screen width in getView.
		 */
		CustomViewPager pager;
		TextView audioNameTv;
		TextView issueNameTv;
		TextView currentTimeTv;
		TextView totalTimeTv;
		ImageView nextAudioBtn;
		ImageView preAudioBtn;	
		CirclePageIndicator indicator;
		TextView playerShareBtn;
		TextView playerCancelBtn;
	}
    
    /**
     * Viewholder for advertisement fragment.
     *
     */
    public class HolderADD {
		/**
		 * Advertisement image and its learn more button.
		 */
		private ImageView advImage;
		private Button learnMoreBtn;
	}
    
    /**
     * Viewholder for table of contents fragment.
     *
     */
    public class HolderTOC {
		/**
		 * Contents grid with its header, and the bookmark button.
		 */
		private GridViewWithHeaderAndFooter gridView;
		private ImageView bookmarkBtn;
	}
	
    /**
     * Loads a bitmap from a URL in the background.
     *
     */
	public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Image URL; also the view's tag, which onPostExecute compares.
         */
        private String url;
        /**
         * Target view; it may be recycled for another page before the download ends.
         */
        private ImageView imageView;

        public ImageLoadTask(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
            // Marks the view with the image it waits for; a recycled view gets a newer mark.
            imageView.setTag(url);
        }

        /**
         * Any failure returns null, and onPostExecute then clears the image view, when the view
         * still waits for this image.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Plain HTTP(S) fetch with default timeouts; the stream is decoded as it arrives.
                URL imageUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) imageUrl
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // false decodes the whole bitmap rather than only its bounds.
                options.inJustDecodeBounds = false;
                return BitmapFactory.decodeStream(input, null,
                        options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // String.equals returns false for a null or non-String tag, so nothing is set then.
            if (url.equals(imageView.getTag())) {
                imageView.setImageBitmap(result);
            }

        }

    }
}
