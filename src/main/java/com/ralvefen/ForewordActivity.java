/*
 * Shows one magazine issue as pages in a horizontal flip view and drives an audio player, bound to
 * SongService, for the article on screen. onCreate builds the flip view and its adapter, either
 * from the shared issue bean or from article JSON saved as a bookmark, and fills the static
 * playlist. onStart registers the control receiver and binds the service. Each flip then updates
 * the player panel, the bookmark preferences and the stored audio index, and steps the service to
 * the previous or next track. Static fields (mService, mediaContaint, articlebean, playBtn,
 * progressBar, mContext) and the song-position preference tie together the flip listener, the
 * receiver, the button handlers and the static status helpers. Server replies come back through
 * onTaskComplete by method code, and payment results arrive through onActivityResult.
 */
package com.ralvefen;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aphidmobile.flip.FlipViewController;
import com.ralvefen.adapter.FlipAdapter;
import com.ralvefen.api.DecryptCallback;
import com.ralvefen.api.DownloadZipFileAndExtract;
import com.ralvefen.audioplayer.service.SongService;
import com.ralvefen.audioplayer.util.MediaItem;
import com.ralvefen.audioplayer.util.PlayerConstants;
import com.ralvefen.audioplayer.util.UtilFunctions;
import com.ralvefen.controls.Controls;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.dialog.DialogClass;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ArticleDetail;
import com.ralvefen.model.ArticleForIssueBean;
import com.ralvefen.model.MediaContaint;
import com.ralvefen.model.ResponseBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.netcomm.CheckNetworkState;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.JSONParser;
import com.ralvefen.netcomm.Request;
import com.ralvefen.netcomm.TaskCompleteListener;
import com.ralvefen.util.ConstantLib;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * The activity is itself the click, seek bar, network-result and decrypt listener, so button
 * presses, Controller replies, seek drags and the end of a decrypt all reach this one instance.
 */
@SuppressLint({ "InflateParams", "Recycle" })
public class ForewordActivity extends FragmentActivity implements View.OnClickListener,TaskCompleteListener,SeekBar.OnSeekBarChangeListener,DecryptCallback
{
	// Page numbering used throughout: pages 0 and 1 are the opening pages and data-list item i
	// sits on page i+2. A three-item issue therefore shows its items on pages 2, 3 and 4.
	public static FlipViewController flipView;
	// Set once from the measured player layout after its first layout pass. It stays 0 until then,
	// and getHeightPlayer substitutes half the screen height in that case.
	private static int playerHeight;
	private DrawerLayout mDrawerLayout;
	private LinearLayout menuIconLayout;
	private ImageView sliderBtn;
	private static TextView totalTimeTv;
	private TextView currentTimeTv;
	private TextView issueNameTv;
	private TextView audioNameTv;
	private LinearLayout dialogBtnLayout;
	private LinearLayout activityPlayerLayout;
	private Intent intent;
	private TextView playerCancelBtn;
	private TextView playerShareBtn;
	private ImageView minusBtn;
	private ImageView plusBtn;
	private SeekBar seekBar;
	private View backView;
	public View articleView;
	// Static flag read on every flip to decide whether the player panel slides in on the new
	// article page. It is cleared by hidePlayerAndBtn, by back and by the issue tab.
	public static boolean isPlayerVisible=false;
	// Scratch values written by audioPlayerData while it formats a duration. That method also
	// declares String locals named min and sec, so this.min and min differ there.
	int min=0,seconds=0;
	private TextView issueTab,giftTab,aboutUsTab,settingTab,subscriptionTab;
	// Static playlist handed to the service when it connects. It holds one entry per article item
	// in the data list with advertisements skipped, so its index is not the page index.
	static MediaContaint mediaContaint=new MediaContaint();
	// Set only in onServiceConnected, and nothing in this class sets it back to null, so a
	// non-null value means a connection was made at some point, not that one is live.
	static SongService mService;
	// Replaced by articlebean.getArticleDetail() on each article flip; changeUI indexes it with
	// the stored song position.
	private ArrayList<ArticleDetail> aList;//this list is use for audio play
	private static ImageButton playBtn;
	boolean mBound;//use to check the service is connected or not to Activity
	// Index into the playlist, reloaded from the song-position preference before each use.
	private static int playingPosition;
	// Captured by the previous and next buttons before they unbind, so the flip they trigger still
	// knows playback was running and can continue on the adjacent track.
	private boolean songWasPlaying=false;
	private ImageView nextAudioBtn;
	private ImageView preAudioBtn;
	private boolean mIsDisallowIntercept = false;
	// Mirror of the text-size preference, which the plus and minus buttons keep between 2 and 6.
	private int textSizeCount=0;
	private static Context mContext;
	private boolean isOnline;
	private static AllIssueBean mBean;
	private static ShowPurchasedIssueBean purchaseBean;
	// Index into the all-issues list when Utils.ISSUE_STATUS is set, otherwise into the purchased
	// list. audioPlayerData reads the issue name through it.
	private static int issueposition=0;
	private WebView webView;
	private ScrollView scrollView;
	public static FlipAdapter adapter;
	public static File writeFile,dir;
	// The issue currently shown. Pages map to its getDataList() entries, and every player routine,
	// static ones included, reads it.
	private static ArticleForIssueBean articlebean;
	static ProgressBar progressBar;
	ControllReciever controllReciever;
	// Static record of the receivers this activity has registered, because Android offers no query
	// for whether a receiver is registered. It is checked before registering in onStart and before
	// unregistering in onStop and onDestroy.
	private static List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
	private DialogClass dialogClass;
	private int currentPosition;
	public Context getContext()
	{
		// Returns the static context, which is the instance whose onCreate ran most recently.
		return ForewordActivity.mContext;
	}

	/**this method is for state multiple calling of paypal and aliPay for TEXT and AUDIO version*/
	public void doPaymentCall() 
	{
		// When the purchase started from the last page, the text-or-audio choice saved for that
		// page replaces the current one, so the dialog offers the matching version.
		if(Utils.COMING_FROM_LAST_PAGE)
		{
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER=Utils.COMING_FROM_TEXT_OR_AUDIO_VER_LAST;
		}

		// A value of 1 opens the text payment dialog and 0 the audio one. Any other value shows
		// nothing.
		if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==1)
		{
			final String articleText=mContext.getString(R.string.paypal_8_text);
			DialogClass dialogClass = new DialogClass();
			dialogClass.paymentGateWayDialog(mContext, Utils.ISSUE_ID_FOR_PURCHASE, articleText, "1","0","1",this);
		}
		else if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==0)
		{
			final String articleAuio=mContext.getString(R.string.paypal_8_audio);
			DialogClass dialogClass = new DialogClass();
			dialogClass.paymentGateWayDialog(mContext, Utils.ISSUE_ID_FOR_PURCHASE, articleAuio, "0","0","1",this);
		}
	}

	public void forStartService()
	{
		/**send service intent while activity start**/
		Intent i= new Intent(mContext, SongService.class);	
		// BIND_AUTO_CREATE creates the service if needed. The binder arrives later on the main
		// thread through mConnection, so mService is not yet set when this returns.
		mContext.bindService(i, mConnection,Context.BIND_AUTO_CREATE);
	}

	 /**Defines callbacks for service binding, passed to bindService()**/
    private ServiceConnection mConnection = new ServiceConnection() {

        // The playlist is given to the service before myStart is called, and mBound marks the
        // connection until onServiceDisconnected clears it.
        @Override
        public void onServiceConnected(ComponentName className,IBinder service)
        {

            // We've bound to LocalService, cast the IBinder and get LocalService instance
            SongService.LocalBinder binder = (SongService.LocalBinder) service;
            mService = binder.getService();
            mService.setSongContaint(mediaContaint);//pass list
            mService.myStart();
            mBound = true;
        }
        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            mBound = false;
        }
    };

	/**this method is for we change the status of pause and play immediatly**/
	public void loaderStatusOnPlayBtn()
	{
		// Binding is asynchronous, so when mService is still null the second check below also
		// fails and the button is left as it is for this call.
		if(mService==null)
		{
			forStartService();//check service is null and then start the service
		}

		if(mService!=null)
		{
			// While the service is preparing a track, the spinner shows and the play button
			// ignores taps. Once it is ready, changeBtnStatus picks the play or pause icon.
			if(mService.isPreparing())
			{
				progressBar.setVisibility(View.VISIBLE);
				playBtn.setClickable(false);	
			}else
			{
				progressBar.setVisibility(View.INVISIBLE);
				playBtn.setClickable(true);
				changeBtnStatus();
			}
		}
	}

	@Override
	@SuppressLint("InflateParams") 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final float scale = getResources().getDisplayMetrics().density;

		// A density above 2 (for example 3.0 on an xxhdpi screen) turns on hardware acceleration
		// for the window. Lower densities keep the default.
		if(scale>2)//for High Desity device
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		setContentView(R.layout.foreword_activity);
		Log.e("0609","ForewordAct onCreate");
		// Stored statically so the static helpers playBtnStatus, changeBtnStatus and
		// getDirectories can reach resources, preferences and the database. Each new instance
		// overwrites it.
		mContext=this;
		dialogClass=new DialogClass();
		isOnline=CheckNetworkState.isOnline(this);

		// Permits every operation on the main thread, so disk and network calls made there are not
		// reported by StrictMode.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) 
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}	
		mBean=AllIssueBean.getIntance();
		purchaseBean=ShowPurchasedIssueBean.getIntance();
		// The slider passes the position as an extra, the issue lists through ConstantLib.
		issueposition=getIntent().getIntExtra("ISSUE_POSITION", ConstantLib.ISSUE_POSITION_ID);

		// The flip view gets the text-or-audio flag at construction and fills the whole frame
		// layout below.
		flipView = new FlipViewController(this,FlipViewController.HORIZONTAL,Utils.COMING_FROM_TEXT_OR_AUDIO_VER);
		
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		frameLayout.addView(flipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

		// Registers the per-page handler that writes bookmarks, stores the audio index, steps the
		// service and shows or hides the player panel.
		flipListner();

		mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
		// Locked closed so user swipes do not open the drawer. It still opens through the
		// openDrawer calls in onClick.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		dialogBtnLayout=(LinearLayout)findViewById(R.id.activityDialogBtnLayout);
		activityPlayerLayout=(LinearLayout)findViewById(R.id.activityPlayerLayout);
		menuIconLayout=(LinearLayout)findViewById(R.id.menuIconLayout);
		seekBar=(SeekBar)findViewById(R.id.seekBar);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);

		issueNameTv=(TextView)findViewById(R.id.issueNameTv);
		audioNameTv=(TextView)findViewById(R.id.audioNameTv);
		totalTimeTv=(TextView)findViewById(R.id.totalTimeTv);
		currentTimeTv=(TextView)findViewById(R.id.currentTimeTv);
		backView=findViewById(R.id.view1);
		backView.setOnClickListener(this);

		playBtn=(ImageButton)findViewById(R.id.playBtn);
		playBtn.setOnClickListener(this);

		playerCancelBtn=(TextView)findViewById(R.id.playerCancelBtn);
		playerCancelBtn.setOnClickListener(this);

		playerShareBtn=(TextView)findViewById(R.id.playerShareBtn);
		playerShareBtn.setOnClickListener(this);

		minusBtn=(ImageView)findViewById(R.id.minusBtn);
		minusBtn.setOnClickListener(this);

		plusBtn=(ImageView)findViewById(R.id.plusBtn);
		plusBtn.setOnClickListener(this);

		nextAudioBtn=(ImageView)findViewById(R.id.nextAudioBtn);
		nextAudioBtn.setOnClickListener(this);

		preAudioBtn=(ImageView)findViewById(R.id.preAudioBtn);
		preAudioBtn.setOnClickListener(this);

		sliderBtn=(ImageView)findViewById(R.id.sliderBtn);
		sliderBtn.setOnClickListener(this);
		sliderBtn.setVisibility(View.INVISIBLE);

		giftTab=(TextView)findViewById(R.id.giftTab);
		giftTab.setOnClickListener(this);

		issueTab=(TextView)findViewById(R.id.issueTab);
		issueTab.setOnClickListener(this);

		subscriptionTab=(TextView)findViewById(R.id.subscriptionTab);
		subscriptionTab.setOnClickListener(this);

		settingTab=(TextView)findViewById(R.id.settingTab);
		settingTab.setOnClickListener(this);

		aboutUsTab=(TextView)findViewById(R.id.aboutUsTab);
		aboutUsTab.setOnClickListener(this);

		final View view = findViewById(R.id.playerLayout);
		ViewTreeObserver vto = view.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				// Records the player height after the first layout, then removes itself so it runs
				// only once. The removal method has a different name before Jelly Bean, hence the
				// version split.
				playerHeight = view.getHeight(); 

				if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		

		/**This is for bookmark if we open the bookmarked issue*/
		boolean isBookmark=GSharedPrefrence.getInstance(mContext).readBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_BOOKMARK);
		// Reopening a bookmark needs both flags set. The issue is rebuilt from the article JSON
		// saved at the last article flip. If parsing fails, the trace is printed and articlebean
		// keeps whatever value it held before.
		boolean isComingBookmark=GSharedPrefrence.getInstance(mContext).readBooleanPrefs(GSharedPrefrence.GS_PREFS_COMING_FROM_BOOKMARK);
		String bookmarkIssueId=GSharedPrefrence.getInstance(mContext).readPrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ISSUE_ID);

		if(isComingBookmark)
		{
			if(isBookmark)
			{
				try
				{
					articlebean=JSONParser.parseArticlesForIssue(GSharedPrefrence.getInstance(mContext).readPrefs(GSharedPrefrence.gS_PREFS_BOOKMARK_ARTICLE_RESPONSE));
				} catch (JSONException e1)
				{
					e1.printStackTrace();
				}

				// Looks up the bookmarked issue by id in whichever list is active, so
				// issueposition matches the list audioPlayerData reads. With no match it keeps the
				// value taken from the intent.
				if(Utils.ISSUE_STATUS)
				{
					for(int i=0;i<mBean.getaList().size();i++)
					{
						if(mBean.getaList().get(i).getIssue_id().equalsIgnoreCase(bookmarkIssueId))
						{
							issueposition=i;
							break;
						}
					}
				}
				else
				{
					for(int i=0;i<purchaseBean.getPursIssueList().size();i++)
					{
						if(purchaseBean.getPursIssueList().get(i).getIssue_id().equalsIgnoreCase(bookmarkIssueId))
						{
							issueposition=i;
							break;
						}

					}
				}
				adapter = new FlipAdapter(this, articlebean);
				flipView.setAdapter(adapter);
				// Clears the coming-from-bookmark flag so the next ordinary open uses the shared
				// bean instead of the saved JSON.
				GSharedPrefrence.getInstance(mContext).writeBooleanPrefs(GSharedPrefrence.GS_PREFS_COMING_FROM_BOOKMARK, false);
				Log.e("0609",""+GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ARTICLE_POSITION));
				// The saved value is a page index, written by the flip listener, so it can be
				// passed to setSelection as it is.
				flipView.setSelection(GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ARTICLE_POSITION));
			}
		}
		else
		{
			articlebean=ArticleForIssueBean.getIntance();
			adapter = new FlipAdapter(this,articlebean);
			flipView.setAdapter(adapter);
		}
		// Builds the playlist from articlebean here, before onStart binds, so the service gets a
		// filled list when it connects.
		addAudioPlayerData();
		controllReciever=new ControllReciever();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The static registry prevents a second registration when onStop left the receiver
		// registered.
		if(!isReceiverRegistered(controllReciever))
		{
			mContext.registerReceiver(controllReciever, new IntentFilter("com.play.pause.song"));
			receivers.add(controllReciever);
		}
		// Binds only when the service is not running. Otherwise the service is not bound again
		// here and the existing static mService is used.
		if(!isMyServiceRunning(SongService.class))
		{

			forStartService();/**send service intent while activity start**/
		}

	}
	
	public boolean isReceiverRegistered(BroadcastReceiver receiver) {
	    return receivers.contains(receiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The receiver stays registered while another app's task is on top, so play, pause, next
		// and previous broadcasts keep reaching it. It is unregistered here only when the top task
		// is this app, and otherwise at onDestroy.
		if(!isApplicationBroughtToBackground())
		{
			try
			{
				mContext.unregisterReceiver(controllReciever);
				receivers.remove(controllReciever);
			}catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	private  boolean isApplicationBroughtToBackground() {
	    // Looks only at the single top task. The result is true when that task's top activity
	    // belongs to another package, and false for an empty list or for this package.
	    final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}

	@Override
	protected void onDestroy() 
	{		
		super.onDestroy();
		// Unbinding when not bound throws, and forUnbound catches that, so this is harmless after
		// an earlier unbind.
		forUnbound();
		// Still registered when another app's task was on top at onStop.
		if(isReceiverRegistered(controllReciever))
		{
			try
			{
				unregisterReceiver(controllReciever);
			}catch (Exception e) {
				e.printStackTrace();
			}
			receivers.remove(controllReciever);
		}

	}

	/**Checks whether the given service is currently running*/
	private boolean isMyServiceRunning(Class<?> serviceClass)
	{
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Scans every running service and compares fully qualified class names. It returns false
		// when none match.
		for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE))
		{
			if (serviceClass.getName().equals(service.service.getClassName()))
			{
				return true;
			}
		}
		return false;
	}

	// Receives the play, pause, next and previous broadcasts on the action registered in onStart
	// and forwards them to the service. Broadcasts are ignored while mService is null.
	private class ControllReciever extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(mService!=null)
			{
				String types=intent.getExtras().getString("TYPE");
				// TYPE is compared without regard to case, and an unrecognised type does nothing.
				// The notification flag defaults to false and is passed on with skips.
				boolean isFromNotification=intent.getExtras().getBoolean(Controls.CONTROL_FROM_NOTIFICATION, false);
				// Play and pause both call playOrPause, so the service's current state decides the
				// outcome.
				if(types.equalsIgnoreCase("pause")||types.equalsIgnoreCase("play"))
				{
					mService.playOrPause();
				}
				else if(types.equalsIgnoreCase("next"))
				{
					mService.nextSong(isFromNotification);

					changeUI();
				}
				else if(types.equalsIgnoreCase("previous"))
				{
					mService.previousSong(isFromNotification);

					changeUI();
				}
			}
		}

		private void changeUI()
		{
			// Re-syncs the screen with the track the service moved to. It reads the stored audio
			// index, finds the data item with the same article id and selects page i+2; for
			// example, an article at data index 3 is shown on page 5.
			playingPosition=GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION);
			seekBar.setProgress(0);
			currentTimeTv.setText("00:00");
			if(mService!=null)
			{
				// A track that is not yet playing after a skip is still loading, so the spinner
				// shows together with the play icon.
				if(!mService.isPlaying())
				{
					progressBar.setVisibility(View.VISIBLE);
					playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle_enable));
				}
				else
				{
					progressBar.setVisibility(View.INVISIBLE);
					playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
				}
			}

			if(aList!=null&&!aList.isEmpty())
			{
				String idArticle = aList.get(playingPosition).getArticle_id();

				if(articlebean!=null&&articlebean.getDataList()!=null&&!articlebean.getDataList().isEmpty())
				{
					for(int i=0;i<articlebean.getDataList().size();i++)
					{
						if(articlebean.getDataList().get(i) instanceof ArticleDetail)
						{
							if(((ArticleDetail)articlebean.getDataList().get(i)).getArticle_id().equals(idArticle))
							{
								flipView.setSelection(i+2);
								break;
							}
						}

					}

				}
				// Button states and the duration label follow the selected page. Pages 0 and 1
				// hold no article, hence the guard above 1 and the offset of 2.
				forPrevAndNextBtn(flipView.getSelectedItemPosition());

				if(articlebean.getDataList().size()>0)
				{
					if(flipView.getSelectedItemPosition()>1)
					{
						audioPlayerData((ArticleDetail) articlebean.getDataList().get(flipView.getSelectedItemPosition()-2));
					}
				}
			}
		}
	}	

	private void addAudioPlayerData()
	{
		// Refills the playlist with one item per ArticleDetail and skips advertisements. Data
		// [article, ad, article] gives items at playlist indexes 0 and 1, whose
		// audioArticlePosition values are 0 and 2.
		mediaContaint.getMediaList().clear();

		for (int i = 0; i < articlebean.getDataList().size(); i++)
		{
			if(articlebean.getDataList().get(i) instanceof ArticleDetail)
			{
				MediaItem item=new MediaItem();

				String path=((ArticleDetail)articlebean.getDataList().get(i)).getAudio_url();
				item.setPath(path);

				String articleName=((ArticleDetail)articlebean.getDataList().get(i)).getName();
				item.setTitle(articleName);

				String authorName=((ArticleDetail)articlebean.getDataList().get(i)).getAuthorName();
				item.setAuthorname(authorName);

				String articleId=((ArticleDetail)articlebean.getDataList().get(i)).getArticle_id();

				// The article id doubles as album id. Long.parseLong throws NumberFormatException
				// for a non-numeric id, while a null or empty id leaves both values unset.
				if(articleId!=null&&!articleId.equals(""))
				{
					item.setAlbumId(Long.parseLong(articleId));//set ArticleId as AlbumId
					item.setArticleId(articleId);
				}

				// The first image, when there is one, becomes the album art.
				if(((ArticleDetail)articlebean.getDataList().get(i)).getImageUrl().size()>0)
				{
					item.setAlbum(((ArticleDetail)articlebean.getDataList().get(i)).getImageUrl().get(0));
				}
				item.setAudioArticlePosition(i);
				mediaContaint.getMediaList().add(item);
			}

		}
	}

	private void flipListner()
	{
		flipView.setOnViewFlipListener(new FlipViewController.ViewFlipListener()
		{
			@SuppressLint("ResourceAsColor") 
			@Override
			public void onViewFlipped(final View view, final int position)
			{
				Log.e("0609","onViewFlipped");
				// Every flip resets the elapsed-time display. The progress handler fills it in
				// again once playback reports.
				seekBar.setProgress(0);
				currentTimeTv.setText("00:00");
				// Covers pages 0 to size+1, which are the two opening pages and every data item;
				// with five items that is pages 0 to 6.
				if(position<=articlebean.getDataList().size()+1)//for front and back
				{
					if(position==0)
					{				
						hideMenuIcon();
					}
					else if(position==1)
					{
						// Page 1 shows the menu, unbinds the service and closes the player if it
						// is open.
						showMenuIcon(); 
						forUnbound();
						if(isPlayerVisible)
						{
							hidePlayerAndBtn();
						}

					}else
					{
						// The data item for this page is at position minus 2.
						if(articlebean.getDataList().get(position-2) instanceof ArticleDetail)
						{
							flipView.setFlipByTouchEnabled(true);
							hideMenuIcon();
							// The views of the page just shown are kept in fields and also handed
							// to the adapter, which loads the article into them.
							ForewordActivity.this.webView=(WebView)view.findViewById(R.id.webView);
							ForewordActivity.this.scrollView=(ScrollView)view.findViewById(R.id.scrollView);
							
							adapter.loadWebViewData(flipView.getSelectedItemPosition(),(WebView)view.findViewById(R.id.webView),(ScrollView)view.findViewById(R.id.scrollView));

							// Writes a bookmark on every article page: page index, marker "1",
							// issue id, flag and raw article JSON. onCreate reads these back to
							// reopen this page.
							GSharedPrefrence.getInstance(mContext).writeIntPrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ARTICLE_POSITION, position);
							GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_TEXT_OR_AUDIO,"1");
							GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ISSUE_ID,articlebean.getIssue_id());
							GSharedPrefrence.getInstance(mContext).writeBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_BOOKMARK, true);
							GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.gS_PREFS_BOOKMARK_ARTICLE_RESPONSE,Utils.ARTICLE_JSON_RESPONSE);

							if(articlebean.getDataList()!=null&&!articlebean.getDataList().isEmpty())
							{
								String idArticle = ((ArticleDetail)articlebean.getDataList().get(position-2)).getArticle_id();

								aList=articlebean.getArticleDetail();
								if(aList!=null&&!aList.isEmpty())
								{
									// Matching by article id gives the index in
									// getArticleDetail(). That index is stored as the song
									// position read by forPlayingSong, changeUI and
									// changeBtnStatus.
									for(int j=0;j<aList.size();j++)
									{
										if(aList.get(j).getArticle_id().equals(idArticle))
										{
											//position of the matching article in the audio list
											GSharedPrefrence.getInstance(mContext).writeIntPrefs(GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION, j);
											break;
										}
									}
								}
							}

							// With the service running, the service steps to the adjacent track
							// only if audio was playing before the button press or is playing now.
							// Otherwise nothing changes. When the service is not running, it is
							// bound instead.
							if(isMyServiceRunning(SongService.class))
							{
								Log.e("SongService",""+getSongWasPlaying());
								// currentPosition is the page shown before this flip (kept at the
								// end of every flip, and by the previous and next buttons), so a
								// higher one means the flip went backward and the service moves
								// to the previous track.
								if(currentPosition>position)
								{
									if(songWasPlaying||mService.isPlaying())
									{
										Controls.previousControl(mContext, false);
										forPlayingSong();
									}
								}
								else
								{
									if(songWasPlaying||mService.isPlaying())
									{
										Controls.nextControl(mContext, false);
										forPlayingSong();
									}
								}
							}
							else
							{
								forStartService();
							}

							// The player slides up from 1000 pixels below and the side buttons
							// slide in from 100 pixels left, both over 300 ms. playBtnStatus then
							// sets the play icon for the issue's purchase state.
							if(isPlayerVisible)
							{
								activityPlayerLayout.setVisibility(View.VISIBLE);
								dialogBtnLayout.setVisibility(View.VISIBLE);
								menuIconLayout.setVisibility(View.VISIBLE);
								sliderBtn.setVisibility(View.VISIBLE);

								TranslateAnimation animationPlayer= new TranslateAnimation(0, 0, 1000, 0);
								animationPlayer.setDuration(300);
								activityPlayerLayout.startAnimation(animationPlayer);

								TranslateAnimation animationBtn= new TranslateAnimation(-100,0, 0, 0);
								animationBtn.setDuration(300);
								dialogBtnLayout.startAnimation(animationBtn);
								menuIconLayout.startAnimation(animationBtn);
								sliderBtn.startAnimation(animationBtn);

								playBtnStatus();
							}else
							{
								activityPlayerLayout.setVisibility(View.INVISIBLE);
								dialogBtnLayout.setVisibility(View.INVISIBLE);
								menuIconLayout.setVisibility(View.INVISIBLE);
								sliderBtn.setVisibility(View.INVISIBLE);
								backView.setVisibility(View.INVISIBLE);
							}
							// Fills in the title, the issue name and the total duration for this
							// article.
							audioPlayerData((ArticleDetail) articlebean.getDataList().get(position-2));

						}else if(articlebean.getDataList().get(position-2) instanceof ArticleForIssueBean.AdvertisementDetail)
						{
							// Advertisement pages re-enable touch flipping, hide the player panel,
							// show the menu and unbind the service.
							flipView.setFlipByTouchEnabled(true);
							activityPlayerLayout.setVisibility(View.INVISIBLE);
							dialogBtnLayout.setVisibility(View.INVISIBLE);
							menuIconLayout.setVisibility(View.INVISIBLE);
							sliderBtn.setVisibility(View.INVISIBLE);
							backView.setVisibility(View.INVISIBLE);
							showMenuIcon();
							forUnbound();
						}
						else
						{
							showMenuIcon();
						}

					}

				}else if(position==articlebean.getDataList().size())
				{
					hideMenuIcon();
				}else if(position>articlebean.getDataList().size())
				{
					// Reached for pages after the last data item, page size+2 and up, which are
					// handled like an advertisement page.
					flipView.setFlipByTouchEnabled(true);
					activityPlayerLayout.setVisibility(View.INVISIBLE);
					dialogBtnLayout.setVisibility(View.INVISIBLE);
					menuIconLayout.setVisibility(View.INVISIBLE);
					sliderBtn.setVisibility(View.INVISIBLE);
					backView.setVisibility(View.INVISIBLE);
					showMenuIcon();
					forUnbound();
				}
				else
				{
					showMenuIcon();
				}

				// On every page the spinner is hidden and the play button re-enabled, so a load
				// started on the previous page does not leave the button locked.
				progressBar.setVisibility(View.INVISIBLE);
				playBtn.setClickable(true);

				forPrevAndNextBtn(position);
				// Stored last so the next flip, or the previous and next buttons, compare against
				// this page.
				currentPosition=position;
			}
		});
	}
	
	private boolean getSongWasPlaying() {
		return songWasPlaying;
	}
	
	private void forPrevAndNextBtn(int position)
	{
		// Previous is enabled from page 3 on, after the first article page. For next, pages below
		// size+1 and pages above size enable it; with four items, page 2 dims previous while page
		// 3 enables both.
		if(position>2)
		{
			preAudioBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.prew_white));
			preAudioBtn.setClickable(true);
		}
		else
		{
			preAudioBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.prew_dimm));
			preAudioBtn.setClickable(false);
		}
		if(position<articlebean.getDataList().size()+1)
		{
			nextAudioBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.next_white));
			nextAudioBtn.setClickable(true);
		}else if(position>articlebean.getDataList().size())//When End of article or advertisement in this case enable next button
		{
			nextAudioBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.next_white));
			nextAudioBtn.setClickable(true);
		}
		else
		{
			nextAudioBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.next_dimm));
			nextAudioBtn.setClickable(false);
		}
	}

	public void hidePlayerForNotification()
	{
		// Hides the panel without animation and leaves isPlayerVisible unchanged, unlike
		// hidePlayerAndBtn.
		activityPlayerLayout.setVisibility(View.INVISIBLE);
		dialogBtnLayout.setVisibility(View.INVISIBLE);
		menuIconLayout.setVisibility(View.INVISIBLE);
		sliderBtn.setVisibility(View.INVISIBLE);
		backView.setVisibility(View.INVISIBLE);
	}

	/**This method do network call for show list of article of selected issue*/
	public void doShowArticleForIssues()
	{
		// Sends the default parameters plus the stored user id and Utils.ISSUE_ID_FOR_PURCHASE as
		// issue_id. The request is tagged with code 11, and onTaskComplete's case 11 treats its
		// result as an ArticleForIssueBean.
		List<BasicNameValuePair> params = Utils.getDefaultParams(this);
		params.add(new BasicNameValuePair("user_id", GSSharedPrefs.getInstance(this).readStringPrefs(GSSharedPrefs.GSS_USER_ID)));

		if(Utils.ISSUE_STATUS)
		{
			params.add(new BasicNameValuePair("issue_id", Utils.ISSUE_ID_FOR_PURCHASE));
		}
		else
		{
			params.add(new BasicNameValuePair("issue_id", Utils.ISSUE_ID_FOR_PURCHASE));
		}
		Request request = new Request();
		request.setUrl(Utils.getFormatedUrl((byte) 11));
		request.setContext(this);
		request.setMathodName(Utils.getMethodeName((byte) 11));
		request.setHeader(params);
		request.setTag(Utils.getMethodeName((byte) 11));
		new Controller(this, request, (byte) 11,true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the flip view's rendering and closes any drawer left open.
		flipView.onResume();
		mDrawerLayout.closeDrawers();

		Utils.sendAllEntryToCms(mContext);//Click entry sending
	}

	public void forProgressBar()
	{
		// Installs a handler in the shared PlayerConstants slot. Each message carries an int
		// array: item 0 is shown as elapsed time and item 2 becomes the seek position. A new
		// handler replaces the old one on every play.
		seekBar.setOnSeekBarChangeListener(this);

		try
		{
			// Created on the calling main thread, so handleMessage runs there and can update the
			// views.
			PlayerConstants.PROGRESSBAR_HANDLER=new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					final int[] progress=(int[])msg.obj;
					seekBar.setProgress(progress[2]);
					currentTimeTv.setText(UtilFunctions.getDuration(progress[0]));

				}
			};
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		flipView.onPause();
	}

	public void showPlayer()
	{
		// Toggles the panel from the static visibility flag.
		if(isPlayerVisible)
		{
			hidePlayerAndBtn();
		}else
		{
			showPlayerAndBtn();
		}
	}

	public void showMenuIcon()
	{
		menuIconLayout.setVisibility(View.VISIBLE);
		sliderBtn.setVisibility(View.VISIBLE);
	}

	public void audioPlayerData(ArticleDetail aDetail)
	{
		// Sets the article title, the issue name from the active list at issueposition, and the
		// total duration as mm:ss.
		audioNameTv.setText(aDetail.getName());

		if(Utils.ISSUE_STATUS)
		{
			final String issueName=mBean.getaList().get(issueposition).getName();
			issueNameTv.setText(issueName);
		}
		else
		{
			final String issueName=purchaseBean.getPursIssueList().get(issueposition).getName();
			issueNameTv.setText(issueName);
		}

		String min="";
		String sec="";

		if(aDetail.getAudio_duration()!=null&&!aDetail.getAudio_duration().isEmpty())
		{
			// The duration is whole seconds as text. Integer.parseInt throws NumberFormatException
			// for anything else.
			int timeCount=Integer.parseInt(aDetail.getAudio_duration());

			// For example, 125 gives min 2 and seconds 5, shown as 02:05, and 700 gives 11:40.
			if(timeCount>=60)//Time is at least a minute
			{
				this.min=timeCount/60;
				this.seconds=timeCount-(this.min*60);

				if(this.min<10)
				{
					min="0"+this.min;

					if(this.seconds<10)
					{
						sec="0"+this.seconds;
					}
					else
					{
						sec=""+this.seconds;
					}
				}
				else
				{
					min=""+this.min;

					if(this.seconds<10)
					{
						sec="0"+this.seconds;
					}
					else
					{
						sec=""+this.seconds;
					}
				}

			}
			else
			{
				// Under a minute, 45 shows as 00:45 and 7 as 00:07.
				this.seconds=timeCount;
				min="00";

				if(this.seconds<10)
				{
					sec="0"+this.seconds;
				}
				else
				{
					sec=""+this.seconds;
				}
			}
			totalTimeTv.setText(min+":"+sec);
		}
		else
		{
			totalTimeTv.setText("00:00");
		}
	}

	public void hideMenuIcon()
	{
		if(menuIconLayout!=null)
		{
			menuIconLayout.setVisibility(View.INVISIBLE);
			sliderBtn.setVisibility(View.INVISIBLE);
		}
	}

	public void hidePlayerAndBtn()
	{
		// Clears the flag, slides the player 1000 pixels down and the buttons 100 pixels left over
		// 300 ms, and hides every panel including the backdrop view whose tap toggles the player.
		isPlayerVisible=false;
		TranslateAnimation animationPlayer= new TranslateAnimation(0, 0,0, 1000);
		animationPlayer.setDuration(300);
		activityPlayerLayout.startAnimation(animationPlayer);

		TranslateAnimation animationBtn= new TranslateAnimation(0, -100,0, 0);

		animationBtn.setDuration(300);
		dialogBtnLayout.startAnimation(animationBtn);
		menuIconLayout.startAnimation(animationBtn);
		sliderBtn.startAnimation(animationBtn);

		activityPlayerLayout.setVisibility(View.INVISIBLE);
		dialogBtnLayout.setVisibility(View.INVISIBLE);
		menuIconLayout.setVisibility(View.INVISIBLE);//Hidden Menu icon
		sliderBtn.setVisibility(View.INVISIBLE);
		backView.setVisibility(View.INVISIBLE);

	}

	public void showPlayerAndBtn()
	{
		// The reverse of hidePlayerAndBtn. It also refreshes the buttons and labels for the
		// selected page, shows the backdrop, and updates the play button and text-size icons.
		isPlayerVisible=true;
		activityPlayerLayout.setVisibility(View.VISIBLE);
		dialogBtnLayout.setVisibility(View.VISIBLE);
		menuIconLayout.setVisibility(View.VISIBLE);
		sliderBtn.setVisibility(View.VISIBLE);

		final TranslateAnimation animationPlayer= new TranslateAnimation(0, 0,1000, 0);

		animationPlayer.setDuration(300);
		activityPlayerLayout.startAnimation(animationPlayer);

		final TranslateAnimation animationBtn= new TranslateAnimation(-100,0, 0, 0);

		animationBtn.setDuration(300);
		dialogBtnLayout.startAnimation(animationBtn);
		menuIconLayout.startAnimation(animationBtn);
		sliderBtn.startAnimation(animationBtn);

		forPrevAndNextBtn(flipView.getSelectedItemPosition());
		if(articlebean.getDataList().size()>0)
		{
			if(flipView.getSelectedItemPosition()>1)
			{
				audioPlayerData((ArticleDetail)articlebean.getDataList().get(flipView.getSelectedItemPosition()-2));
			}
		}
		backView.setVisibility(View.VISIBLE);
		loaderStatusOnPlayBtn();
		plusMinusBtnColor();
	}

	public void plusMinusBtnColor()
	{
		textSizeCount=GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.GS_PREFS_WEBVIEW_SIZE);

		// Text size runs from 2 to 6. At 2 the minus icon shows its hover image, at 6 the plus
		// icon does, and a stored 4 shows both plain.
		if(textSizeCount<=2)//2 min value
		{
			plusBtn.setImageResource(R.drawable.plus_btn);
			minusBtn.setImageResource(R.drawable.min_btn_hover);

		}
		else if(textSizeCount>=6)// 6 max value
		{
			plusBtn.setImageResource(R.drawable.plus_btn_hover);
			minusBtn.setImageResource(R.drawable.min_btn);
		}
		else
		{
			plusBtn.setImageResource(R.drawable.plus_btn);
			minusBtn.setImageResource(R.drawable.min_btn);
		}
	}
	public static File getDirectories(String issueId){
		// Builds the folder path under the public Downloads directory from the stored user id and
		// the issue id, and keeps it in the static dir and writeFile fields. Callers check whether
		// it exists.
		dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		writeFile = new File(dir,"/39C/issue_" +GSSharedPrefs.getInstance(mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)+"_"+issueId);
		return writeFile;
	}
	public static void playBtnStatus(){

		// With the issue folder present, the play icon is enabled when the issue has audio and the
		// database audio status, a private issue type or the article-audio purchase flag says yes.
		writeFile = getDirectories(articlebean.getIssue_id());
		if(writeFile.exists())
		{
			if(writeFile.isDirectory()){	
				
				if(articlebean.getAudioExist().equalsIgnoreCase("yes"))//if audio exists
				{
					if(DatabaseHelper.getInstance(mContext).getAudioStatus(articlebean.getIssue_id()).equalsIgnoreCase("yes") || articlebean.getIssue_type().equalsIgnoreCase("private"))//if Purchased
					{
						playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle_enable));						
					}
					else
					{

						if(articlebean.getIsArticleAudioPurchsed().equalsIgnoreCase("yes"))
						{
							playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle_enable));	
						}
						else
						{
							playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle));
						}
					}
				}
				else// if there is no audio
				{
					playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle));
				}
			}
		}
		else
		{
			// Without the folder, the icon changes only while the service exists and is not
			// playing, so a pause icon set elsewhere stays during playback.
			if(mService != null && !mService.isPlaying())
			{
				if(articlebean.getIsArticleAudioPurchsed().equalsIgnoreCase("yes") || articlebean.getIssue_type().equalsIgnoreCase("private"))//check here article is purchased or not or purchased issue is private issue
				{					
					if(articlebean.getAudioExist().equalsIgnoreCase("yes"))
					{
						playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle_enable));	
					}
					else
					{
						playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle));
					}					
				}
				else
				{
					playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.play_circle));
				}
			}
		}

	}

	@Override
	public void onBackPressed() 
	{
		isPlayerVisible=false;

		// From an article page or later, back returns to page 1 instead of leaving, hiding the
		// player and resetting webViewPosition. From pages 0 and 1 it finishes the activity. Both
		// paths unbind.
		if(flipView.getSelectedItemPosition() > 1)
		{
			flipView.setSelection(1);
			webViewPosition=-1;
			flipView.setFlipByTouchEnabled(true);
			activityPlayerLayout.setVisibility(View.INVISIBLE);
			dialogBtnLayout.setVisibility(View.INVISIBLE);
			menuIconLayout.setVisibility(View.INVISIBLE);
			sliderBtn.setVisibility(View.INVISIBLE);
			backView.setVisibility(View.INVISIBLE);
			showMenuIcon();
		}else
		{
			super.onBackPressed();
			finish();
			activityPlayerLayout.setVisibility(View.INVISIBLE);
			dialogBtnLayout.setVisibility(View.INVISIBLE);
			menuIconLayout.setVisibility(View.INVISIBLE);
			sliderBtn.setVisibility(View.INVISIBLE);
			backView.setVisibility(View.INVISIBLE);
			showMenuIcon();
		}

		forUnbound();

	}

	@SuppressLint("ResourceAsColor") 
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.sliderBtn:
			// The slider button toggles the left drawer.
			if(mDrawerLayout.isDrawerOpen(Gravity.START))
			{
				mDrawerLayout.closeDrawers();
			}
			else
			{
				mDrawerLayout.openDrawer(Gravity.START);
			}
			break;
		case R.id.preAudioBtn:
			// Requires mService to have been set by an earlier connection. The playing state is
			// captured before unbinding so the flip can resume on the previous track.
			if(mService.isPlaying())
			{
				songWasPlaying=true;
			}
			else
			{
				songWasPlaying=false;
			}
			forUnbound();
			// Set before flipping, so the flip listener sees a higher old page and treats the move
			// as backward.
			currentPosition=flipView.getSelectedItemPosition();
			if(flipView.getSelectedItemPosition()>2)
			{
				flipView.setFlipByTouchEnabled(true);
				flipView.FlipPrevious();
				preAudioBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.prew_white));
				preAudioBtn.setClickable(true);
			}
			else
			{
				preAudioBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.prew_dimm));
				preAudioBtn.setClickable(false);
			}
			// Binds again after the flip has started, since the service was unbound above.
			forStartService();/**send service intent while activity start**/
			break;
		case R.id.nextAudioBtn:
			if(mService.isPlaying())
			{
				songWasPlaying=true;
			}else
			{
				songWasPlaying=false;
			}
			forUnbound();
			currentPosition=flipView.getSelectedItemPosition();
			// Both branches flip forward. The second one, for the last data page and beyond,
			// unbinds once more before flipping.
			if(flipView.getSelectedItemPosition()<articlebean.getDataList().size()+1)
			{
				flipView.setFlipByTouchEnabled(true);
				flipView.FlipNext();
				nextAudioBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.next_white));
			}
			else
			{
				forUnbound();
				flipView.setFlipByTouchEnabled(true);
				flipView.FlipNext();
				nextAudioBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.next_white));
			}
			forStartService();/**send service intent while activity start**/
			break;
		case R.id.playBtn:
			try{
				if(isOnline)
				{
					if(mService != null){
						
						if(!mService.isPlaying())
						{										
							// A track still preparing, or an issue without a type, ignores the
							// tap; break leaves the switch without changing the button.
							if(mediaContaint.getMediaList().get(playingPosition).isPreparing() || articlebean.getIssue_type() == null) // If audio is preparing or issue type is null then return
							{
								break;
							}
							
							// free_copies issues only show a toast, while private issues play
							// straight away.
							if(articlebean.getIssue_type().equalsIgnoreCase("free_copies"))
							{
								Utils.showToast(mContext, mContext.getResources().getString(R.string.url_not_available));
								
							}
							else if(articlebean.getIssue_type().equalsIgnoreCase("private"))
							{
								forPlayingSong();
							}
							else
							{
								if(Utils.ISSUE_STATUS)//open for all issue 
								{
									// Unbought audio with a valid index goes through the purchase
									// checks: the issue needs audio and issue_version yes to open
									// the purchase dialog, and a toast explains otherwise. Bought
									// audio, or an index outside the list, plays directly.
									if(issueposition<mBean.getaList().size() && !articlebean.getIsArticleAudioPurchsed().equalsIgnoreCase("yes"))//this is only for purchase button is visible or not
									{
										if(articlebean.getAudioExist().equalsIgnoreCase("yes"))
										{							
											if(articlebean.getIssue_version().equalsIgnoreCase("yes"))
											{
												if(articlebean.getAudioExist().equalsIgnoreCase("yes"))
												{
													Utils.ISSUE_ID_FOR_PURCHASE=articlebean.getIssue_id();
													Utils.ISSUE_ID_FOR_LAST_PAGE=articlebean.getIssue_id();
													audioPuchaseDialog();
												}
												else
												{
													Utils.showToast(mContext, mContext.getResources().getString(R.string.no_audio_available));
												}
											}									
											else
											{
												Utils.showToast(mContext, mContext.getResources().getString(R.string.cant_purchase_text));
											}
										}else
										{
											Utils.showToast(mContext, mContext.getResources().getString(R.string.no_audio_available));
										}

									}
									else
									{
										forPlayingSong();
									}

								}
								else
								{
									// The same checks, run against the purchased-issue list.
									if(issueposition<purchaseBean.getPursIssueList().size() && !articlebean.getIsArticleAudioPurchsed().equalsIgnoreCase("yes"))
									{
										if(articlebean.getAudioExist().equalsIgnoreCase("yes"))
										{
											if(articlebean.getIssue_version().equalsIgnoreCase("yes"))
											{
												if(articlebean.getAudioExist().equalsIgnoreCase("yes"))
												{
													Utils.ISSUE_ID_FOR_PURCHASE=articlebean.getIssue_id();
													Utils.ISSUE_ID_FOR_LAST_PAGE=articlebean.getIssue_id();
													audioPuchaseDialog();
												}
												else
												{
													Utils.showToast(mContext, mContext.getResources().getString(R.string.no_audio_available));
												}
											}									
											else
											{
												Utils.showToast(mContext, mContext.getResources().getString(R.string.cant_purchase_text));

											}
										}
										else
										{
											Utils.showToast(mContext, mContext.getResources().getString(R.string.no_audio_available));

										}
									}
									else
									{
										forPlayingSong();
									}
								}
							}
						}
						else
						{
							// A track that is playing is paused through the control broadcast.
							Controls.pauseControl(mContext);								
						}
					}
				}
				else
				{
					Utils.showToast(mContext, mContext.getResources().getString(R.string.network_error));
				}
			}
			catch (IllegalStateException e) 
			{
				// Player-state and missing-resource errors are printed and the tap is dropped.
				e.printStackTrace();
			}catch (Resources.NotFoundException e)
			{
				e.printStackTrace();
			}

			break;
		case R.id.playerCancelBtn:
			// Unbinds, toggles the player panel, shows the menu and returns to page 1 with the
			// time display reset.
			forUnbound();
			showPlayer();
			showMenuIcon();

			currentTimeTv.setText("00:00");
			seekBar.setProgress(0);
			flipView.setSelection(1);
			webViewPosition=-1;
			break;
		case R.id.playerShareBtn:
			// Only valid on a page holding an ArticleDetail. The description is cut to its first
			// 1000 characters and shared together with the first image, or an empty image string
			// when there is none.
			String desc=((ArticleDetail) articlebean.getDataList().get(flipView.getSelectedItemPosition()-2)).getShortDescription();
			if(((ArticleDetail) articlebean.getDataList().get(flipView.getSelectedItemPosition()-2)).getShortDescription().length()>1000){
				desc=((ArticleDetail) articlebean.getDataList().get(flipView.getSelectedItemPosition()-2)).getShortDescription().substring(0, 1000);
			}
			if(((ArticleDetail) articlebean.getDataList().get(flipView.getSelectedItemPosition()-2)).getImageUrl().size()>0)
			{
				Utils.shareDialog(this,((ArticleDetail) articlebean.getDataList().get(flipView.getSelectedItemPosition()-2)).getImageUrl().get(0), desc);
			}
			else
			{
				Utils.shareDialog(this,"", desc);
			}
			break;
		case R.id.view1:
			// A tap on the backdrop toggles the player.
			showPlayer();
			break;
		case R.id.menuIcon:
			if(mDrawerLayout.isDrawerOpen(Gravity.START))
			{
				mDrawerLayout.closeDrawers();
			}
			else
			{
				mDrawerLayout.openDrawer(Gravity.START);
			}
			break;	
		case R.id.plusBtn://this is for webview textsize increase
			// Raises the stored size by one up to 6; for example, 5 becomes 6 and the plus icon
			// turns to its hover image. At 6 the tap does nothing.
			textSizeCount=GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.GS_PREFS_WEBVIEW_SIZE);

			if(textSizeCount<6)
			{
				textSizeCount++;
				GSharedPrefrence.getInstance(mContext).writeIntPrefs(GSharedPrefrence.GS_PREFS_WEBVIEW_SIZE, textSizeCount);

				if(textSizeCount>=6)// 6 max value
				{
					plusBtn.setImageResource(R.drawable.plus_btn_hover);
					minusBtn.setImageResource(R.drawable.min_btn);
				}
				else
				{
					plusBtn.setImageResource(R.drawable.plus_btn);
					minusBtn.setImageResource(R.drawable.min_btn);
				}
				// Reloads the shown page's views: the webView and scrollView fields belong to the
				// last page flipped to, and a page opened by setSelection (the bookmark) sets none.
				adapter.loadWebViewData(flipView.getSelectedItemPosition(),(WebView)flipView.getSelectedView().findViewById(R.id.webView),(ScrollView)flipView.getSelectedView().findViewById(R.id.scrollView));
			}
			break;
		case R.id.minusBtn:
			// Lowers the stored size by one down to 2; 3 becomes 2 and the minus icon switches to
			// hover. At 2 nothing changes.
			textSizeCount=GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.GS_PREFS_WEBVIEW_SIZE);

			if(textSizeCount>2)
			{
				textSizeCount--;

				GSharedPrefrence.getInstance(mContext).writeIntPrefs(GSharedPrefrence.GS_PREFS_WEBVIEW_SIZE, textSizeCount);

				if(textSizeCount<=2)//2 min value
				{
					plusBtn.setImageResource(R.drawable.plus_btn);
					minusBtn.setImageResource(R.drawable.min_btn_hover);

				}
				else
				{
					plusBtn.setImageResource(R.drawable.plus_btn);
					minusBtn.setImageResource(R.drawable.min_btn);
				}
				adapter.loadWebViewData(flipView.getSelectedItemPosition(),(WebView)flipView.getSelectedView().findViewById(R.id.webView),(ScrollView)flipView.getSelectedView().findViewById(R.id.scrollView));
			}
			break;
		case R.id.issueTab:
			// The tabs store which screen the slider should show ("1" to "4") in preferences and
			// finish this activity. The about-us tab instead opens its screen on top of this one.
			forUnbound();
			isPlayerVisible=false;
			mDrawerLayout.closeDrawers();
			GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "1");
			finish();
			break;
		case R.id.giftTab:
			forUnbound();
			mDrawerLayout.closeDrawers();
			GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "2");
			finish();
			break;
		case R.id.subscriptionTab:
			forUnbound();
			mDrawerLayout.closeDrawers();
			GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "3");
			finish();
			break;
		case R.id.settingTab:
			forUnbound();
			mDrawerLayout.closeDrawers();
			GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "4");
			finish();
			break;
		case R.id.aboutUsTab:
			forUnbound();
			mDrawerLayout.closeDrawers();
			intent= new Intent(this,AboutUsAWScreen.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	private void audioPuchaseDialog() {

		// Plays at once when the downloaded folder exists and the database marks audio bought for
		// ISSUE_ID_FOR_LAST_PAGE. Without the folder the database is not consulted, and the audio
		// purchase dialog is shown.
		String audioStatus = "";
		writeFile = getDirectories(articlebean.getIssue_id());
		if(writeFile.exists())
		{
			if(writeFile.isDirectory()){
				audioStatus = DatabaseHelper.getInstance(mContext).getAudioStatus(Utils.ISSUE_ID_FOR_LAST_PAGE);
			}
		}
		
		if(audioStatus.equalsIgnoreCase("yes")){
			forPlayingSong();
		}
		else
		{
			DialogClass dialogClass = new DialogClass();
			dialogClass.AudioPurchaseAferTextDialog(mContext,mContext.getResources().getString(R.string.top_text_view_for_audio),mContext.getResources().getString(R.string.doller_8_audio),mContext.getResources().getString(R.string.bottom_text_view_for_audio),mContext.getResources().getString(R.string.doller_23),this);

		}

	}

	/**This method is for play a song form Activity*/
	private void forPlayingSong()
	{
		// The index comes from the preference written on each article flip. With a path, the
		// method installs the progress handler, shows the spinner, sends the play control and
		// marks the item as preparing, which blocks play taps until changeBtnStatus clears it. An
		// empty path only shows a toast.
		playingPosition=GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION);
		Log.v("SongService", "forPlayingSong");
		MediaItem data=mediaContaint.getMediaList().get(playingPosition);
		String songPath=data.getPath();
		
		if(songPath!=null&&!songPath.isEmpty())
		{
			forProgressBar();
			progressBar.setVisibility(View.VISIBLE);
			/**for play a song**/
			Controls.playControl(mContext);
			mediaContaint.getMediaList().get(playingPosition).setPreparing(true);
		}
		else
		{
			Utils.showToast(mContext, mContext.getResources().getString(R.string.url_not_available));
		}
	}

	/**this method is called when the song service has finished preparing the music*/
	public static void changeBtnStatus()
	{
		// A playing track shows the pause icon and hides the spinner, otherwise playBtnStatus
		// decides. In both cases the current item's preparing flag is cleared.
		playingPosition=GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION);

		if(mService!=null)
		{
			if(mService.isPlaying())
			{
				progressBar.setVisibility(View.INVISIBLE);
				playBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
			}
			else
			{
				playBtnStatus();
			}
			mediaContaint.getMediaList().get(playingPosition).setPreparing(false);
		}

	}
	
	@Override
	public void onTaskComplete(byte methodName, Object obj) {
		switch (methodName)
		{
		// On success, opens from the downloaded issue folder through readJsonFile when it exists,
		// or requests the article list again. A failure shows the server's message.
		case (byte) 5:
			ResponseBean rBean = (ResponseBean)obj;
			if(rBean.getAction_success().equalsIgnoreCase("true")){
				if(getDirectories(Utils.ISSUE_ID_FOR_LAST_PAGE).exists()){
					if(getDirectories(Utils.ISSUE_ID_FOR_LAST_PAGE).isDirectory()){
						DownloadZipFileAndExtract.readJsonFile(this, Utils.ISSUE_ID_FOR_LAST_PAGE);//Article call
					}
				}else{
					doShowArticleForIssues();
				}
			}
			else
			{
				Utils.showToast(this, rBean.getResponse_message());
			}
			break;
			
		case (byte) 9:
			// After a successful payment, the last-page text-or-audio choice is restored and the
			// last-page flag cleared, then the issue list is requested again.
			ResponseBean paymentBean=(ResponseBean)obj;
			if(paymentBean.getAction_success().equalsIgnoreCase("true"))
			{

				if(Utils.COMING_FROM_LAST_PAGE)
				{
					Utils.COMING_FROM_TEXT_OR_AUDIO_VER=Utils.COMING_FROM_TEXT_OR_AUDIO_VER_LAST;
					Utils.COMING_FROM_LAST_PAGE=false;
				}

				doShowAllIssue();//show Imag and category							
			}
			else
			{
				Utils.showToast(this, paymentBean.getResponse_message());
			}
			break;
		case (byte) 11:
			// Replaces the static articlebean with the response. On success, this screen finishes
			// and the text or the audio reader is launched, according to
			// COMING_FROM_TEXT_OR_AUDIO_VER.
			articlebean=(ArticleForIssueBean)obj;
			if(articlebean.getAction_success().equalsIgnoreCase("true"))
			{
				ArrayList<ArticleDetail> aList = new ArrayList<ArticleDetail>();
				ArrayList<Object> wholeDataList = new ArrayList<Object>();
				for (int i = 0; i < articlebean.getArticleDetail().size(); i++)
				{
					String isType = articlebean.getArticleDetail().get(i).getIs_type();
					if(isType.equalsIgnoreCase("article"))
					{

						ArticleDetail aDetail = new ArticleDetail();
						String article_id = articlebean.getArticleDetail().get(i).getArticle_id();
						aDetail.setArticle_id(article_id);
						String name = articlebean.getArticleDetail().get(i).getName();
						aDetail.setName(name);
						String description = articlebean.getArticleDetail().get(i).getDescription();
						aDetail.setDescription(description);
						String audio_url = articlebean.getArticleDetail().get(i).getAudio_url();
						aDetail.setAudio_url(audio_url);
						String thumb_image = articlebean.getArticleDetail().get(i).getThumb_image();	
						aDetail.setThumb_image(thumb_image);
						ArrayList<String> imageUrls = articlebean.getArticleDetail().get(i).getImageUrl();
						aDetail.setImageUrl(imageUrls);
						aList.add(aDetail);
						wholeDataList.add(aDetail);
					}
					else if(isType.equalsIgnoreCase("advertisement"))
					{

						ArticleForIssueBean.AdvertisementDetail advDetail= articlebean.new AdvertisementDetail();
						String advertisement_id = articlebean.getAdvDetail().get(i).getAdvertisement_id();
						advDetail.setAdvertisement_id(advertisement_id);
						String title = articlebean.getAdvDetail().get(i).getTitle();
						advDetail.setTitle(title);
						String image_thumb = articlebean.getAdvDetail().get(i).getImage_thumb();	
						advDetail.setImage_thumb(image_thumb);
						String image_full = articlebean.getAdvDetail().get(i).getImage_full();
						advDetail.setImage_full(image_full);
						String image_crop = articlebean.getAdvDetail().get(i).getImage_crop();
						advDetail.setImage_crop(image_crop);
						String target_url = articlebean.getAdvDetail().get(i).getTarget_url();	
						advDetail.setTarget_url(target_url);
						String is_type = articlebean.getAdvDetail().get(i).getIs_type();	
						advDetail.setIs_type(is_type);
						wholeDataList.add(advDetail);
					}
				}
				if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER == 1)
				{
					Intent intent = new Intent(this,ForewordActivity.class);
					finish();
					startActivity(intent);	
				}else
				{
					Intent intent = new Intent(this,ForwerdAudioActivity.class);
					finish();
					startActivity(intent);
				}
			}
			break;
		case (byte)16:
			// Success, or error code 017, clears all stored payment details from the database.
			final ResponseBean bean=(ResponseBean)obj;
			if(bean.getAction_success().equalsIgnoreCase("true")||bean.getError_code().equalsIgnoreCase("017"))
			{
				DatabaseHelper.getInstance(mContext).deleteAllPaymentDetail();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * This method is for unBound service from foreward activity
	 */
	public void forUnbound()
	{
		// unbindService throws IllegalArgumentException when not bound. Catching it lets the many
		// callers unbind without tracking state.
		try
		{
			unbindService(mConnection);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
	{
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		// Offline, nothing happens. Online, the service's progress updates stop so they do not
		// move the thumb during the drag, and a paused song gets another pause control.
		if(isOnline)
		{
		mService.stopHandler(true);

		if(mService.isSongPaused())
		{
			Controls.pauseControl(mContext);
		}
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// Starts playback if stopped, seeks to the released position and restarts the progress
		// updates. This runs whether online or not.
		if(!mService.isPlaying())
		{
			Controls.playControl(mContext);
		}

		Controls.sendProgress(seekBar.getProgress());

		mService.stopHandler(false);
	}

	public SongService getServices()
	{
		// Returns the static service reference, which may be null before the first connection.
		return mService;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The first matching static flag decides which payment is recorded: the dialog flag, then
		// gift modes 1 and 3, then subscription periods 0, 1, 6 and 12. The subscription branches
		// reset the period to 5, which none of them match, so a later result does not record the
		// same payment again.
		try
		{	
			//Check if call for article only or audio+article
			if(Utils.COMING_FROM_DIALOG==1)
			{
				Utils.COMING_FROM_DIALOG=0;
				Log.e("0609","FOREWORD ACTIVITY COMING_FROM_DIALOG = 0");
				if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==1)
				{
					Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_PURCHASE, mContext.getResources().getString(R.string.paypal_8_text), "1","1","0",Utils.TRANSACTION_ID,"1");
				}
				else if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==0)
				{
					Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_PURCHASE, mContext.getResources().getString(R.string.paypal_8_audio), "0","0","0",Utils.TRANSACTION_ID,"1");
				}
			}


			else if(Utils.PEOPLE_GIFT == 1)
			{

				Utils.doPayment(mContext,Utils.ISSUE_ID_FOR_GIFT, mContext.getResources().getString(R.string.paypal_8_audio), "1", "1", "1", Utils.TRANSACTION_ID, "1");

			}
			else if(Utils.PEOPLE_GIFT==3)
			{
				Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT, mContext.getResources().getString(R.string.paypal_23), "0","1","1",Utils.TRANSACTION_ID,"1");
			}

			else if(Utils.SUBSCRIPTION_PERIOD==0)
			{
				Utils.SUBSCRIPTION_PERIOD=5;
				Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT, mContext.getResources().getString(R.string.paypal_8_audio), "0","0","0",Utils.TRANSACTION_ID,"1");

			}
			else if(Utils.SUBSCRIPTION_PERIOD==1)
			{
				Utils.SUBSCRIPTION_PERIOD=5;
				Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT, mContext.getResources().getString(R.string.paypal_8_text), "1","1","0",Utils.TRANSACTION_ID,"1");
			}
			else if(Utils.SUBSCRIPTION_PERIOD==6)
			{
				Utils.SUBSCRIPTION_PERIOD=5;
				Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT, mContext.getResources().getString(R.string.paypal_38), "2","1","0",Utils.TRANSACTION_ID,"6");

			}
			else if(Utils.SUBSCRIPTION_PERIOD==12)
			{

				Utils.SUBSCRIPTION_PERIOD=5;
				Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT, mContext.getResources().getString(R.string.paypal_68), "2","1","0",Utils.TRANSACTION_ID,"12");

			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * @return Height of player
	 */
	public int getHeightPlayer()
	{
		// Before the player has been measured, the height falls back to half the screen height,
		// for example 960 on a 1920-pixel display, and that value is kept.
		if(playerHeight==0)
		{
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			playerHeight = displaymetrics.heightPixels/2;
		}

		return playerHeight;
	}

	@Override
	public void decryptCallback(File file)
	{
		

	}

	@Override
	public void decryptCallback(String id)
	{
		// The id is ignored; a finished decrypt always continues with afterReadJson.
		afterReadJson();
	}

	private int webViewPosition=-1;
	
	private void afterReadJson()
	{
		// Utils.OPEN_ISSUE indexes the active issue list. When the issue's text is bought, this
		// screen finishes, the database is updated and the next reader opens. Otherwise a
		// text-purchase dialog opens when issue_version is yes, and a toast shows when it is not.
		if(Utils.ISSUE_STATUS)//Open for all issue
		{
			if(mBean.getaList().get(Utils.OPEN_ISSUE).getIsArticleTextPurchsed().equalsIgnoreCase("yes"))
			{
				finish();
				DatabaseHelper.getInstance(mContext).updatedetails(mBean.getaList().get(Utils.OPEN_ISSUE).getIssue_id(), "Yes");//update foreword status
				final Intent intent=new Intent(mContext,ForwerdAudioActivity.class);
				ConstantLib.ISSUE_POSITION_ID=Utils.OPEN_ISSUE;
				mContext.startActivity(intent);
			}
			else
			{

				if(mBean.getaList().get(Utils.OPEN_ISSUE).getIssue_version().equalsIgnoreCase("yes"))
				{
					forTextPurchaseDialog(mBean.getaList().get(Utils.OPEN_ISSUE).getIssue_id());	

				}
				else
				{
					Utils.showToast(mContext, mContext.getResources().getString(R.string.cant_purchase_text));

				}		
			}

		}
		else
		{
			if(purchaseBean.getPursIssueList().get(Utils.OPEN_ISSUE).getIsArticleTextPurchsed().equalsIgnoreCase("yes"))
			{
				finish();									
				DatabaseHelper.getInstance(mContext).updatedetails(purchaseBean.getPursIssueList().get(Utils.OPEN_ISSUE).getIssue_id(), "Yes");//update foreword status
				final Intent intent=new Intent(mContext,ForewordActivity.class);
				ConstantLib.ISSUE_POSITION_ID=Utils.OPEN_ISSUE;
				mContext.startActivity(intent);
			}
			else
			{
				// In audio mode with bought audio, the audio reader opens without this screen
				// finishing. Text mode then repeats the text-purchase check and dialog.
				if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==0 && purchaseBean.getPursIssueList().get(Utils.OPEN_ISSUE).getIsArticleAudioPurchsed().equalsIgnoreCase("yes"))//IF PURCHSED AUDIO
				{
					final Intent intent=new Intent(mContext,ForwerdAudioActivity.class);
					ConstantLib.ISSUE_POSITION_ID=Utils.OPEN_ISSUE;
					mContext.startActivity(intent);
				}


				if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==1)
				{

					if(purchaseBean.getPursIssueList().get(Utils.OPEN_ISSUE).getIsArticleTextPurchsed().equalsIgnoreCase("yes"))//check purchased status
					{									
						final Intent intent=new Intent(mContext,ForewordActivity.class);
						ConstantLib.ISSUE_POSITION_ID=Utils.OPEN_ISSUE;
						mContext.startActivity(intent);
					}
					else
					{

						if(purchaseBean.getPursIssueList().get(Utils.OPEN_ISSUE).getIssue_version().equalsIgnoreCase("yes"))
						{			
							forTextPurchaseDialog(purchaseBean.getPursIssueList().get(Utils.OPEN_ISSUE).getIssue_id());

						}
						else
						{
							Utils.showToast(mContext, mContext.getResources().getString(R.string.cant_purchase_text));

						}
					}

				}
			}
		}
	}
	/**This dialog is for text purchase*/
	private void forTextPurchaseDialog(String issueId)
	{
		// Uses the dialog instance created in onCreate, or the one doPaymentCall(String) replaced
		// it with.
		dialogClass.forTextPurchase(mContext, mContext.getResources().getString(R.string.top_text_view_for_text), mContext.getResources().getString(R.string.doller_8_text), mContext.getResources().getString(R.string.bottom_text_view_for_text), mContext.getResources().getString(R.string.bottom_btn_for_text), issueId);
	}

	public void AliSuccess()
	{
		// Handled the same way as a successful payment result in case 9.
		if(Utils.COMING_FROM_LAST_PAGE)
		{
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER=Utils.COMING_FROM_TEXT_OR_AUDIO_VER_LAST;
			Utils.COMING_FROM_LAST_PAGE=false;
		}
		doShowAllIssue();
	
	}

	public void doShowAllIssue()
	{
		// Sends the default parameters plus the user id, tagged with code 5, whose result case 5
		// of onTaskComplete handles.
		List<BasicNameValuePair> params = Utils.getDefaultParams(this);
		params.add(new BasicNameValuePair("user_id", GSSharedPrefs.getInstance(this).readStringPrefs(GSSharedPrefs.GSS_USER_ID)));
		Request request = new Request();
		request.setUrl(Utils.getFormatedUrl((byte) 5));
		request.setContext(this);
		request.setMathodName(Utils.getMethodeName((byte) 5));
		request.setHeader(params);
		request.setTag(Utils.getMethodeName((byte) 5));
		new Controller(this, request, (byte) 5,true);
	}
	
	/**Shows the payment gateway dialog for the text or audio version of the given issue*/
	public void doPaymentCall(final String issueId)
	{		
		// Unlike the no-argument version, this stores the given id as the purchase id first and
		// passes this activity as the context. A flag other than 0 or 1 shows nothing.
		Log.e("0626","foreward dopaymentcall");
		dialogClass=new DialogClass();

		if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==1)
		{
			Log.e("0609","doPaymentCall text");
			Utils.ISSUE_ID_FOR_PURCHASE=issueId;
			dialogClass.paymentGateWayDialog(this, Utils.ISSUE_ID_FOR_PURCHASE, mContext.getString(R.string.paypal_8_text), "1","0","1",this);
		}
		else if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==0)
		{
			Log.e("0609","doPaymentCall audio");

			Utils.ISSUE_ID_FOR_PURCHASE=issueId;
			dialogClass.paymentGateWayDialog(this, Utils.ISSUE_ID_FOR_PURCHASE, mContext.getString(R.string.paypal_8_audio), "0","0","1",this);
		}
	}
}
