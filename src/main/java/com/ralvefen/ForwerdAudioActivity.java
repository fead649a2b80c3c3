/*
 * Shows one issue's audio articles as pages of a horizontal flip view, drives the song player as
 * pages turn, and saves the open article as a bookmark. commonCode builds the AudioAdapter either
 * from a bookmarked JSON response in shared preferences or from the ArticleForIssueBean singleton.
 * The adapter binds the song service and owns a play/pause broadcast receiver, which the lifecycle
 * methods start, register and release depending on foregroundStatus. Drawer taps record the chosen
 * section in preferences and finish the activity. Purchases open a payment dialog, then
 * onActivityResult and onTaskComplete chain network calls: payment, then issue list (id 5), then
 * articles (id 11), then a restart.
 */
package com.ralvefen;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aphidmobile.flip.FlipViewController;
import com.ralvefen.adapter.AudioAdapter;
import com.ralvefen.audioplayer.service.SongService;
import com.ralvefen.controls.Controls;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.dialog.DialogClass;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ArticleDetail;
import com.ralvefen.model.ArticleForIssueBean;
import com.ralvefen.model.MediaContaint;
import com.ralvefen.model.ResponseBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.JSONParser;
import com.ralvefen.netcomm.Request;
import com.ralvefen.netcomm.TaskCompleteListener;
import com.ralvefen.util.ConstantLib;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.HolderAudioArticle;
import com.ralvefen.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class ForwerdAudioActivity extends FragmentActivity implements View.OnClickListener,TaskCompleteListener{

	private DrawerLayout mDrawerLayout;
	private ImageView  sliderBtn;
	private TextView  giftTab,issueTab,subscriptionTab,settingTab,aboutUsTab;
	/**
	 * Static and replaced on every onCreate, so the latest activity instance owns it.
	 */
	public static FlipViewController flipView;
	/**
	 * Replaced whenever commonCode builds a new adapter; the static changeBtnStatus and the
	 * lifecycle methods all go through whichever adapter was built last.
	 */
	public static AudioAdapter adapter;
	/**
	 * True only when onStop found another package's task on top. commonCode reads it to keep the
	 * existing adapter, onStart to skip registering the receiver again, and onDestroy to
	 * unregister it.
	 */
	private boolean foregroundStatus=false;
	/**
	 * Article-only list, used by the flip listener to turn an article id into the index saved as
	 * the playing song position.
	 */
	private ArrayList<ArticleDetail> aList;
	private ArticleForIssueBean articlebean;
	private AllIssueBean issueBean;
	/**
	 * Index into either the all-issues list or the purchased-issues list, passed to AudioAdapter.
	 * The bookmark branch of commonCode may overwrite it.
	 */
	private int issueposition;
	private ShowPurchasedIssueBean  purchaseBean;
	private boolean isComingBookmark;
	private Intent intent;
	/**
	 * Null until changeBtnStatus copies the service from the adapter; getServices returns this
	 * cached value.
	 */
	static SongService mService;
	boolean mBound;
	private static Context mContext;
	public static HolderAudioArticle currentViewHolderAudio;
	static MediaContaint mediaContaint=new MediaContaint();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forwerd_audio_activity);
		// Static context used by the preference helpers, dialogs and static methods; it points at
		// the most recently created instance.
		mContext=ForwerdAudioActivity.this;
		purchaseBean = ShowPurchasedIssueBean.getIntance();
		issueBean	= AllIssueBean.getIntance();

		// Allow network access on the main thread
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The slider passes the position as an extra, the issue lists through ConstantLib.
		issueposition = getIntent().getIntExtra("ISSUE_POSITION", ConstantLib.ISSUE_POSITION_ID);
		// The current value of the global text-or-audio flag is read once here at construction, so
		// it must be set before this activity starts.
		flipView = new FlipViewController(this, FlipViewController.HORIZONTAL,Utils.COMING_FROM_TEXT_OR_AUDIO_VER);
		FrameLayout frameLayout=(FrameLayout) findViewById(R.id.frameLayout);
		frameLayout.addView(flipView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		sliderBtn=(ImageView)findViewById(R.id.sliderBtn);
		// Hidden at start; it is shown on page 1, on article pages, or after a bookmark restore.
		sliderBtn.setVisibility(View.GONE);
		sliderBtn.setOnClickListener(this);

		mDrawerLayout 	= (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed so swiping cannot open the drawer; openDrawer in onClick still works, so
		// the button is the only way in.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		giftTab =(TextView)findViewById(R.id.giftTab);
		giftTab.setOnClickListener(this);

		issueTab =(TextView)findViewById(R.id.issueTab);
		issueTab.setOnClickListener(this);

		subscriptionTab=(TextView)findViewById(R.id.subscriptionTab);
		subscriptionTab.setOnClickListener(this);

		settingTab=(TextView)findViewById(R.id.settingTab);
		settingTab.setOnClickListener(this);

		aboutUsTab=(TextView)findViewById(R.id.aboutUsTab);
		aboutUsTab.setOnClickListener(this);

		// commonCode must create the adapter here, because onStart calls adapter.startService
		// right after onCreate returns.
		commonCode();
		flipListner();
	}

	/**
	 * Chooses the data source. When the coming-from-bookmark flag is set and a bookmark exists,
	 * the saved response is parsed and the saved page restored. Otherwise the ArticleForIssueBean
	 * singleton is used, unless foregroundStatus says the current adapter should be kept.
	 */
	public void commonCode(){
		boolean isBookmark=GSharedPrefrence.getInstance(mContext).readBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_BOOKMARK);
		boolean isComingBookmark=GSharedPrefrence.getInstance(mContext).readBooleanPrefs(GSharedPrefrence.GS_PREFS_COMING_FROM_BOOKMARK);
		String bookmarkIssueId =GSharedPrefrence.getInstance(mContext).readPrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ISSUE_ID);
		if(isComingBookmark){
			if(isBookmark){
				try {  
					// Parses the raw JSON that onViewFlipped saved. A parse failure is only
					// logged, and the next line then uses whatever articlebean held before.
					articlebean=JSONParser.parseArticlesForIssue(GSharedPrefrence.getInstance(mContext).readPrefs(GSharedPrefrence.gS_PREFS_BOOKMARK_ARTICLE_RESPONSE));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				aList	= articlebean.getArticleDetail();
				// Publishes the parsed bean as the shared singleton, so later code that reads
				// ArticleForIssueBean sees the bookmarked issue.
				ArticleForIssueBean.setIntance(articlebean);
				// Clearing the flag makes the next commonCode call, such as from onNewIntent, take
				// the normal branch instead of restoring again.
				GSharedPrefrence.getInstance(mContext).writeBooleanPrefs(GSharedPrefrence.GS_PREFS_COMING_FROM_BOOKMARK, false);
				sliderBtn.setVisibility(View.VISIBLE);
				// The restore lands on an article page, where touch flipping is off; onViewFlipped
				// and onBackPressed turn it back on.
				flipView.setFlipByTouchEnabled(false);
				// Chooses which issue list the bookmark's issue id is searched in, matching
				// case-insensitively. If the id matches the third entry, issueposition becomes 2.
				// With no match, the intent or default value stays.
				if(Utils.ISSUE_STATUS){
					for(int i =0;i<issueBean.getaList().size();++i){
						if(issueBean.getaList().get(i).getIssue_id().equalsIgnoreCase(bookmarkIssueId)){
							issueposition =i;
							break;
						}
					}
				}
				else{
					for(int i =0;i<purchaseBean.getPursIssueList().size();++i){
						if(purchaseBean.getPursIssueList().get(i).getIssue_id().equalsIgnoreCase(bookmarkIssueId)){
							issueposition =i;
							break;
						}
					}
				}
				adapter = new AudioAdapter(ForwerdAudioActivity.this,issueposition,this);
				flipView.setAdapter(adapter);
				// The saved value is a flip-view page index, where pages 0 and 1 are not articles;
				// it was written in onViewFlipped.
				flipView.setSelection(GSharedPrefrence.getInstance(mContext).readIntPrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ARTICLE_POSITION));
			}
		}
		else{
			// foregroundStatus is set in onStop when another app went on top (and cleared by a
			// later stop with this app on top); in that case the existing adapter and its
			// position are kept.
			if(!foregroundStatus){
				articlebean=ArticleForIssueBean.getIntance();
				aList	= articlebean.getArticleDetail();
				adapter = new AudioAdapter(ForwerdAudioActivity.this,issueposition,this);
				flipView.setAdapter(adapter);
			}
		}
	}
	/**
	 * When coming from the last page, the saved text-or-audio flag is restored before choosing. A
	 * value of 1 opens the text payment dialog and 0 the audio one; any other value opens nothing.
	 */
	public void doPaymentCall(){

		if(Utils.COMING_FROM_LAST_PAGE){
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER=Utils.COMING_FROM_TEXT_OR_AUDIO_VER_LAST;
		}
		if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==1){
			DialogClass dialogClass=new DialogClass();
			dialogClass.paymentGateWayDialog(mContext, Utils.ISSUE_ID_FOR_PURCHASE, mContext.getString(R.string.paypal_8_text), "1","0","1",this);
		}else if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==0){
			DialogClass dialogClass=new DialogClass();
			dialogClass.paymentGateWayDialog(mContext, Utils.ISSUE_ID_FOR_PURCHASE, mContext.getString(R.string.paypal_8_audio), "0","0","1",this);
		}
	}

	/**
	 * The page layout assumed here: positions 0 and 1 are fixed pages, and position p of 2 or more
	 * shows getDataList entry p-2. For example, position 4 shows data entry 2.
	 */
	private void flipListner(){
		flipView.setOnViewFlipListener(new FlipViewController.ViewFlipListener() {
			@Override
			public void onViewFlipped(View view, int position) {
				flipView.setFlipByTouchEnabled(true);
				// Accepts positions up to size+1, the last data entry. With 5 entries, positions 0
				// to 6 are handled, and 6 maps to index 4.
				if(position<=(articlebean.getDataList().size()+1)){
					if(position==0){
						sliderBtn.setVisibility(View.INVISIBLE);
					}
					else if(position==1){
						sliderBtn.setVisibility(View.VISIBLE);
						// Leaving the article pages for page 1 unbinds the player service.
						forUnboundService();
					}
					else{
						if(articlebean.getDataList().get(position-2) instanceof ArticleDetail){
							// Article pages lock touch flipping, so they can be left only through
							// the slider or the back button.
							flipView.setFlipByTouchEnabled(false);
							if(AudioAdapter.seekProgress!=null){
								AudioAdapter.seekProgress=null;
							}
							// Saves page, issue id, the "2" marker and the raw response from
							// Utils.ARTICLE_JSON_RESPONSE. commonCode parses this later to restore
							// this exact page.
							GSharedPrefrence.getInstance(mContext).writeIntPrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ARTICLE_POSITION, position);
							GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_TEXT_OR_AUDIO, "2");
							GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ISSUE_ID, articlebean.getIssue_id());
							GSharedPrefrence.getInstance(mContext).writeBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_BOOKMARK,true);
							GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.gS_PREFS_BOOKMARK_ARTICLE_RESPONSE,Utils.ARTICLE_JSON_RESPONSE);
							if(articlebean.getDataList() !=null && !articlebean.getDataList().isEmpty()){
								// The data list mixes articles and adverts, so the article id is
								// looked up in aList to get the song index. With data [A, ad, B]
								// and position 4, B is found at aList index 1, and 1 is stored.
								String idArticle = ((ArticleDetail)articlebean.getDataList().get(position-2)).getArticle_id();
								if(aList !=null && !aList.isEmpty()){
									for(int j =0;j<aList.size(); ++j){
										if(aList.get(j).getArticle_id().equals(idArticle)){
											GSharedPrefrence.getInstance(mContext).writeIntPrefs(GSharedPrefrence.gS_PREFS_SONG_PLAYING_POSITION,j);
											adapter.notifyDataSetChanged();
											break;
										}
									}
								}
							}
							// Compares the adapter's current position with the new page. Flipping
							// backward plays the previous track and flipping forward plays the
							// next, but only if a song was playing. Equal positions fall into the
							// forward branch. If the service is not running, it is just started.
							if(isMyServiceRunning(SongService.class)){
								if(adapter.getCurrentPosition()>position){
									if(adapter.getSongWasPlaying()){
										Controls.previousControl(mContext,false);
										adapter.forPlayingSong();
									}
								}else{
									if(adapter.getSongWasPlaying()){
										Controls.nextControl(mContext,true);
										adapter.forPlayingSong();
									}
								}
							}
							else{
								adapter.startService();
							}
							sliderBtn.setVisibility(View.VISIBLE);
						}
						else if(articlebean.getDataList().get(position-2) instanceof ArticleForIssueBean.AdvertisementDetail){
							forUnboundService();
						}
					}
				}
			}
		});
	}

	/**
	 * Matches by class name against every running service, because the service is identified only
	 * by its name in RunningServiceInfo.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sliderBtn:
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawers();
			} else {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			break;
		case R.id.menuIcon:

			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawers();
			} else {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			break;

		case R.id.issueTab:
			mDrawerLayout.closeDrawers();
			forUnboundService();
			GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "1");
			finish();
			break;

		case R.id.giftTab:
			mDrawerLayout.closeDrawers();
			forUnboundService();
			GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "2");
			finish();
			break;

		case R.id.subscriptionTab:
			mDrawerLayout.closeDrawers();
			forUnboundService();
			GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "3");
			finish();
			break;

		case R.id.settingTab:
			mDrawerLayout.closeDrawers();
			forUnboundService();
			GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "4");
			finish();
			break;

		case R.id.aboutUsTab:
			mDrawerLayout.closeDrawers();
			intent=new Intent(ForwerdAudioActivity.this,AboutUsAWScreen.class);
			startActivity(intent);
			forUnboundService();
			break;
		}
	}

	/**
	 * Static so it can be called without an instance. It caches the latest adapter's service in
	 * mService and, only when bound, asks the adapter to refresh its time display.
	 */
	public static void changeBtnStatus() {
		mService=adapter.getService();
		if(mService!=null){
			adapter.updateTime();
		}
	}

	@Override
	protected void  onResume() {
		super.onResume();
		mDrawerLayout.closeDrawers();
		Utils.sendAllEntryToCms(mContext);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// When another app's task is on top, the service and receiver are kept so playback
		// continues (onStart then leaves the receiver as it is, and onDestroy releases it);
		// otherwise both are released. Exceptions are swallowed because unregistering a receiver
		// that is not registered throws.
		if(isApplicationBroughtToBackground()){
			foregroundStatus=true;
		}
		else{
			foregroundStatus=false;
			try{
				Log.e("Broadcast","onStop()");
				forUnboundService();
				mContext.unregisterReceiver(adapter.getBroadcastReciever());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void onNewIntent (Intent intent){
		Log.e("Broadcast","onNewIntent()");
		// Rebuilds the adapter from the saved state, then calls onStart directly so the service is
		// started and the receiver registered again (onStart skips it while foregroundStatus is
		// set).
		commonCode();
		onStart();
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("Broadcast","onstart()");
		// Runs on every start, including the direct call from onNewIntent; the receiver listens
		// for the "com.play.pause.song" action.
		adapter.startService();
		if(!foregroundStatus){
			mContext.registerReceiver(adapter.getBroadcastReciever(), new IntentFilter( "com.play.pause.song"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is still registered when another app's task was on top at onStop.
		if(foregroundStatus){
			try{
				mContext.unregisterReceiver(adapter.getBroadcastReciever());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * True only when the top activity of the most recent task belongs to another package; an empty
	 * task list counts as still in front.
	 */
	private boolean isApplicationBroughtToBackground() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Wraps the adapter's unbind so repeated calls from tabs, flips and onStop only log an
	 * exception instead of throwing.
	 */
	public void forUnboundService(){
		try{
			adapter.forunbindService();
		}catch(Exception e){
			e.printStackTrace();

		}
	}

	@Override
	public void onBackPressed() {
		// The player, when its service is bound, is stopped on every back press. From an article
		// page the view goes back to page 1; only from page 0 or 1 does the activity close.
		flipView.setFlipByTouchEnabled(true);
		if(adapter.getService()!=null){
			adapter.getService().stopPlayer();
		}
		if (flipView.getSelectedItemPosition() > 1) {
			flipView.setSelection(1);
		} else {
			super.onBackPressed();
			finish();
		}
	}

	/**
	 * The global flags are checked in order and only the first match sends a payment.
	 * COMING_FROM_DIALOG is reset to 0, and SUBSCRIPTION_PERIOD to 5, which no branch matches, so
	 * the same result is not sent twice. For example, period 6 sends "2","1","0" with "6" as the
	 * last argument.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if(Utils.COMING_FROM_DIALOG==1){
				Utils.COMING_FROM_DIALOG=0;
				Log.e("0609", "FORWERDAUDIO ACTIVITY COMING_FROM_DIALOG = 0");
				if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==1){
					Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_PURCHASE, mContext.getResources().getString(R.string.paypal_8_text), "1","1","0",Utils.TRANSACTION_ID,"1");
				}
				else if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==0){
					Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_PURCHASE, mContext.getResources().getString(R.string.paypal_8_audio), "0","0","0",Utils.TRANSACTION_ID,"1");
				}
			}else if(Utils.PEOPLE_GIFT==1){
				
				Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT, mContext.getResources().getString(R.string.paypal_8_audio), "2","2","1",Utils.TRANSACTION_ID,"1");
			}else if(Utils.PEOPLE_GIFT==3){

				Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT, mContext.getResources().getString(R.string.paypal_23), "0","0","0",Utils.TRANSACTION_ID,"1");
			}else if(Utils.SUBSCRIPTION_PERIOD==0){
				Utils.SUBSCRIPTION_PERIOD=5;
				Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT, mContext.getResources().getString(R.string.paypal_8_audio), "0","0","0",Utils.TRANSACTION_ID,"1");
			}else if(Utils.SUBSCRIPTION_PERIOD==1){
				Utils.SUBSCRIPTION_PERIOD=5;
				Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT, mContext.getResources().getString(R.string.paypal_8_text), "1","1","0",Utils.TRANSACTION_ID,"1");
			}else if(Utils.SUBSCRIPTION_PERIOD==6){
				Utils.SUBSCRIPTION_PERIOD=5;
				Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT, mContext.getResources().getString(R.string.paypal_38), "2","1","0",Utils.TRANSACTION_ID
						,"6");
			}else if(Utils.SUBSCRIPTION_PERIOD==12){
				Utils.SUBSCRIPTION_PERIOD=5;
				Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT, mContext.getResources().getString(R.string.paypal_68), "2","1","0",Utils.TRANSACTION_ID,"12");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Dispatches on the request id given to the Controller. Case 9 handles the payment result and
	 * requests the issue list; case 5 requests the articles; case 11 rebuilds the page and
	 * restarts; case 16 clears the stored payment rows.
	 */
	@Override
	public void onTaskComplete(byte methodName, Object obj) {

		switch (methodName) {
		case 9:
			ResponseBean paymentBean=(ResponseBean)obj;
			// On success the saved text-or-audio flag is restored, as in AliSusscess, before the
			// issue list is requested.
			if(paymentBean.getAction_success().equalsIgnoreCase("true")){
				if(Utils.COMING_FROM_LAST_PAGE){
					Utils.COMING_FROM_LAST_PAGE=false;
					Utils.COMING_FROM_TEXT_OR_AUDIO_VER=Utils.COMING_FROM_TEXT_OR_AUDIO_VER_LAST;
				}
				doShowAllIssue();
			}
			else{
				Utils.showToast(ForwerdAudioActivity.this, paymentBean.getResponse_message());
			}
			break;


		case 11:
			articlebean=(ArticleForIssueBean)obj;
			if(articlebean.getAction_success().equalsIgnoreCase("true"))
			{
				ArrayList<ArticleDetail> aList = new ArrayList<ArticleDetail>(); 
				ArrayList<Object> wholeDataList=new ArrayList<Object>();
				for(int i=0;i<articlebean.getArticleDetail().size();i++){
					String isType=articlebean.getArticleDetail().get(i).getIs_type();
					if(isType.equalsIgnoreCase("article")){
						ArticleDetail aDetail=new ArticleDetail();
						String article_id=articlebean.getArticleDetail().get(i).getArticle_id();
						aDetail.setArticle_id(article_id);
						String name=articlebean.getArticleDetail().get(i).getName();
						aDetail.setName(name);
						String description=articlebean.getArticleDetail().get(i).getDescription();
						aDetail.setDescription(description);
						String audio_url=articlebean.getArticleDetail().get(i).getAudio_url();
						aDetail.setAudio_url(audio_url);
						String thumb_image=articlebean.getArticleDetail().get(i).getThumb_image();
						aDetail.setThumb_image(thumb_image);
						ArrayList<String> imageUrls  = articlebean.getArticleDetail().get(i).getImageUrl();
						aDetail.setImageUrl(imageUrls);
						aList.add(aDetail);wholeDataList.add(aDetail);
					}
					else if(isType.equalsIgnoreCase("advertisement")){
						ArticleForIssueBean.AdvertisementDetail advDetail = articlebean.new AdvertisementDetail();
						// The advert list is read with the same index i as the article list, so
						// the two lists must stay aligned and equally long.
						String advertisement_id=articlebean.getAdvDetail().get(i).getAdvertisement_id();
						advDetail.setAdvertisement_id(advertisement_id);
						String title=articlebean.getAdvDetail().get(i).getTitle();
						advDetail.setTitle(title);
						String image_thumb=articlebean.getAdvDetail().get(i).getImage_thumb();
						advDetail.setImage_thumb(image_thumb);
						String image_full=articlebean.getAdvDetail().get(i).getImage_full();
						advDetail.setImage_full(image_full);
						String image_crop=articlebean.getAdvDetail().get(i).getImage_crop();
						advDetail.setImage_crop(image_crop);
						String target_url=articlebean.getAdvDetail().get(i).getTarget_url();
						advDetail.setTarget_url(target_url);
						String is_type=articlebean.getAdvDetail().get(i).getIs_type();
						advDetail.setIs_type(is_type);
						wholeDataList .add(advDetail);
					}
				}
				// Restarts the screen for the chosen version: flag 0 reopens this activity with
				// the fresh singleton data, and any other value opens ForewordActivity. finish
				// runs before the start.
				if(!isComingBookmark){
					if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==0){
						Intent intent=new Intent(ForwerdAudioActivity.this,ForwerdAudioActivity.class);
						finish();
						startActivity(intent);
					}else{
						
						
						Intent intent=new Intent(ForwerdAudioActivity.this,ForewordActivity.class);
						finish();
						startActivity(intent);
						
					}
				}
			}
			break;
			
		case 5:
			
			
			ResponseBean rBean=(ResponseBean)obj;
			if(rBean.getAction_success().equalsIgnoreCase("true"))
			{
				doShowArticleForIssues();
			}
			else
			{
				Utils.showToast(ForwerdAudioActivity.this, rBean.getResponse_message());
			}
			break;
			
		case 16:
			ResponseBean cmsBean=(ResponseBean)obj;
			if(cmsBean.getAction_success().equalsIgnoreCase("true")){
				DatabaseHelper.getInstance(mContext).deleteAllPaymentDetail();
			}else if(cmsBean.getError_code().equalsIgnoreCase("017")){
				DatabaseHelper.getInstance(mContext).deleteAllPaymentDetail();
			}
			break;
		}
	}
	/**
	 * Sends the issue-list request with the default parameters plus user_id. The Controller gets
	 * this activity as listener and id 5, which case 5 of onTaskComplete handles.
	 */
	public void doShowAllIssue(){
		List<BasicNameValuePair> params=Utils.getDefaultParams(this);
		params.add(new BasicNameValuePair("user_id",GSSharedPrefs.getInstance(this).readStringPrefs(GSSharedPrefs.GSS_USER_ID)));
		Request request = new Request();
		request.setUrl(Utils.getFormatedUrl((byte) 5));
		request.setContext(ForwerdAudioActivity.this);
		request.setMathodName(Utils.getMethodeName((byte) 5));
		request.setHeader(params);
		request.setTag(Utils.getMethodeName((byte) 5));
		new Controller(this, request, (byte) 5,true);
	}

	/**
	 * Sends the article request for Utils.ISSUE_ID_FOR_PURCHASE with id 11; its answer reaches
	 * case 11 of onTaskComplete.
	 */
	public void doShowArticleForIssues(){
		List<BasicNameValuePair> params=Utils.getDefaultParams(this);
		params.add(new BasicNameValuePair("user_id",GSSharedPrefs.getInstance(this).readStringPrefs(GSSharedPrefs.GSS_USER_ID)));

		if(Utils.ISSUE_STATUS){
			params.add(new BasicNameValuePair("issue_id",(Utils.ISSUE_ID_FOR_PURCHASE)));
		}
		else{
			params.add(new BasicNameValuePair("issue_id",(Utils.ISSUE_ID_FOR_PURCHASE)));
		}
		Request request = new Request();
		request.setUrl(Utils.getFormatedUrl((byte) 11));
		request.setContext(ForwerdAudioActivity.this);
		request.setMathodName(Utils.getMethodeName((byte) 11));
		request.setHeader(params);
		request.setTag(Utils.getMethodeName((byte) 11));
		new Controller(this, request, (byte) 11,true);
	}
	/**
	 * Returns the value last cached by changeBtnStatus, not the adapter's live service, so it is
	 * null until that method has run.
	 */
	public SongService getServices(){
		return mService;
	}
	public Context getContext(){
		return mContext;
	}
	/**
	 * Same success path as case 9: restores the text-or-audio flag when coming from the last page,
	 * then reloads the issue list.
	 */
	public void AliSusscess() {
		if(Utils.COMING_FROM_LAST_PAGE){
			Utils.COMING_FROM_LAST_PAGE=false;
			Utils.COMING_FROM_TEXT_OR_AUDIO_VER=Utils.COMING_FROM_TEXT_OR_AUDIO_VER_LAST;
		}
		
		doShowAllIssue();
		
	}
	/**
	 * Unlike the no-argument version, it first stores issueId as the purchase id, ignores
	 * COMING_FROM_LAST_PAGE, and passes the activity itself as the dialog context.
	 */
	public void doPaymentCall(String issueId){
		Log.e("0626", "foreward dopaymentcall");
		DialogClass dialogClass=new DialogClass();
		if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==1){
			Log.e("0609", "doPaymentCall text");
			Utils.ISSUE_ID_FOR_PURCHASE=issueId;
			dialogClass.paymentGateWayDialog(ForwerdAudioActivity.this, Utils.ISSUE_ID_FOR_PURCHASE, mContext.getString(R.string.paypal_8_text), "1","0","1",this);
		}else if(Utils.COMING_FROM_TEXT_OR_AUDIO_VER==0){
			Log.e("0609", "doPaymentCall audio");
			Utils.ISSUE_ID_FOR_PURCHASE=issueId;
			dialogClass.paymentGateWayDialog(ForwerdAudioActivity.this, Utils.ISSUE_ID_FOR_PURCHASE, mContext.getString(R.string.paypal_8_audio), "0","0","1",this);
		}
	}
}
