/*
 * Covers the text reader ForewordActivity and the audio reader ForwerdAudioActivity as a user
 * reaches them from the main screen. The tests flip pages, open an article from the contents grid,
 * change text zoom, share, reach the gift page, drive the audio player and its seek bar, offer
 * audio purchases and reopen the bookmark. The readers keep their flip view, adapter and service
 * in static fields, which the tests read straight after opening an activity. Playback runs on
 * ShadowMediaPlayer, so each audio URL is registered first with a two-second length, and the
 * SongService the readers bind is supplied before every test.
 */
package com.ralvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aphidmobile.flip.FlipViewController;
import com.ralvefen.audioplayer.service.SongService;
import com.ralvefen.customview.HorizontalListView;
import com.ralvefen.db.DBUtil;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ArticleDetail;
import com.ralvefen.model.ArticleForIssueBean;
import com.ralvefen.util.GSharedPrefrence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Reading an issue page by page, listening to it, and reopening it at the bookmark. */
public class ReaderTest extends Harness {

	/** The system binds the readers to the app's audio service. */
	@Before
	public void serveSongService() {
		// Binding to SongService returns the binder of this created service, so the readers get a
		// working player without the system starting one.
		Application app = RuntimeEnvironment.getApplication();
		SongService service = Robolectric.buildService(SongService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SongService.class), service.onBind(null));
	}

	/** Downloads the issue in the given row of the All list, then opens it from its row. */
	private static Activity downloadAndOpen(SliderActivity slider, int row) {
		// The row is tapped only after the issue table holds one row, so the reader opens an issue
		// whose download has finished.
		click(slider, R.id.selectIcon);
		ListView list = (ListView) slider.findViewById(R.id.issueListView);
		list.getChildAt(row).findViewById(R.id.downloadBtn).performClick();
		DatabaseHelper db = DatabaseHelper.getInstance(slider);
		waitFor(() -> DatabaseUtils.queryNumEntries(db.get39CDataBase(), DBUtil.TABLE_ISSUE) == 1);
		list.getChildAt(row).findViewById(R.id.bigBox).performClick();
		return next();
	}

	private static View page() {
		// The view the flip view shows at its selected position.
		return ForewordActivity.flipView.getSelectedView();
	}

	@Test
	public void aDownloadedIssueReadsPageByPage() {
		SliderActivity slider = openMainScreen();
		ForewordActivity reader = (ForewordActivity) downloadAndOpen(slider, 1);
		FlipViewController flip = ForewordActivity.flipView;
		ImageView foreword = (ImageView) page().findViewById(R.id.forewordBackground);
		// The first page is the foreword, and its background image must load.
		waitFor(() -> foreword.getDrawable() != null);

		flip.FlipNext();
		AdapterView<?> contents = (AdapterView<?>) page().findViewById(R.id.gridView);
		// Tapping cell 3 opens the second article at flip position 3. It loads that article's text
		// and one image, and it saves 3 as the bookmark.
		assertEquals(2 + 2, contents.getCount());
		contents.performItemClick(null, 3, 0); // the second article
		idle(0);
		assertEquals(3, flip.getSelectedItemPosition());
		WebView text = (WebView) page().findViewById(R.id.webView);
		assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("老冰店"));
		assertEquals(1, ((ViewPager) page().findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals(3, GSharedPrefrence.getInstance(reader).readIntPrefs(GSharedPrefrence.GS_PREFS_BOOKMARK_ARTICLE_POSITION));

		// Five plus presses end at 300 and five minus presses end at 100. The step is 50 and the
		// start is 150, as the bookmark test shows, so the zoom stays between 100 and 300: 150
		// would reach 400 but stops at 300, and 300 would fall to 50 but stops at 100.
		for (int i = 0; i < 5; i++) {
			click(reader, R.id.plusBtn);
		}
		assertEquals(6 * 50, text.getSettings().getTextZoom());
		for (int i = 0; i < 5; i++) {
			click(reader, R.id.minusBtn);
		}
		assertEquals(2 * 50, text.getSettings().getTextZoom());

		click(reader, R.id.playerShareBtn);
		// Share goes through a chooser intent.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(reader).getNextStartedActivity().getAction());

		flip.FlipNext();
		// The page after the articles shows a learn-more button. Two flips later the gift page
		// lists four entries, and send finishes the reader and leaves the main screen on the gift
		// fragment.
		assertTrue(page().findViewById(R.id.learnMoreBtn).isShown());
		flip.FlipNext();
		flip.FlipNext();
		assertEquals(4, ((HorizontalListView) page().findViewById(R.id.horizontallistview)).getAdapter().getCount());
		page().findViewById(R.id.send_btn).performClick();
		assertTrue(reader.isFinishing());
		returnTo(slider);
		assertTrue(slider.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof com.ralvefen.fragment.GiftFragment);
	}

	@Test
	public void anIssueNotDownloadedOpensFromTheServer() {
		SliderActivity slider = openMainScreen();
		click(slider, R.id.selectIcon);
		((ListView) slider.findViewById(R.id.issueListView)).getChildAt(0).findViewById(R.id.bigBox).performClick();
		// Row 0 was never downloaded, yet its reader opens and its contents grid has the same four
		// cells.
		assertTrue(next() instanceof ForewordActivity);
		ForewordActivity.flipView.FlipNext();
		assertEquals(2 + 2, ((AdapterView<?>) page().findViewById(R.id.gridView)).getCount());
	}

	@Test
	public void theAudioVersionPlaysPausesAndChangesArticle() throws Exception {
		for (String audio : new String[] { "a301", "a302" }) {
			// Registers both audio files of issue 3 with a two-second length so the shadow player
			// can prepare them.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(serverUrl() + "media/i3/" + audio + ".wav"), new ShadowMediaPlayer.MediaInfo(2000, 0));
		}
		SliderActivity slider = openMainScreen();
		click(slider, R.id.selectIcon);
		((ListView) slider.findViewById(R.id.issueListView)).getChildAt(2).findViewById(R.id.bigBox).performClick();
		Activity audio = next();
		// Two flips from the foreword reach the first audio article's player page.
		ForwerdAudioActivity.flipView.FlipNext();
		ForwerdAudioActivity.flipView.FlipNext();
		View player = ForwerdAudioActivity.flipView.getSelectedView();
		// Runs pending tasks so the service connection reaches the adapter before getService is
		// called.
		idle(0);
		SongService service = ForwerdAudioActivity.adapter.getService();
		player.findViewById(R.id.playBtn).performClick();
		waitFor(() -> service.isPlaying());
		idle(1000);
		// After one second of playback the label shows one second and the seek bar has moved
		// forward.
		assertEquals("00:01", ((TextView) player.findViewById(R.id.currentTimeTv)).getText().toString());
		SeekBar seekBar = (SeekBar) player.findViewById(R.id.seekBar);
		assertTrue(seekBar.getProgress() > 0);
		// Dragging the seek bar back to the start moves the playback there.
		ForwerdAudioActivity.adapter.onStartTrackingTouch(seekBar);
		seekBar.setProgress(0);
		ForwerdAudioActivity.adapter.onStopTrackingTouch(seekBar);
		// Gives the player and the label time to take up the seek before the time is read.
		idle(600);
		assertEquals("00:00", ((TextView) player.findViewById(R.id.currentTimeTv)).getText().toString());
		player.findViewById(R.id.playBtn).performClick();
		idle(0);
		// A second press on play pauses the service.
		assertFalse(service.isPlaying());

		player.findViewById(R.id.playBtn).performClick();
		waitFor(() -> service.isPlaying());
		// Next moves to flip position 3 and keeps playing its track, and previous returns to
		// position 2. Each page shows its own article's audio name.
		player.findViewById(R.id.nextAudioBtn).performClick();
		idle(200);
		waitFor(() -> ForwerdAudioActivity.flipView.getSelectedItemPosition() == 3 && ForwerdAudioActivity.adapter.getService().isPlaying());
		assertEquals("稻田收成", ((TextView) ForwerdAudioActivity.flipView.getSelectedView().findViewById(R.id.audioNameTv)).getText().toString());
		ForwerdAudioActivity.flipView.getSelectedView().findViewById(R.id.preAudioBtn).performClick();
		idle(200);
		waitFor(() -> ForwerdAudioActivity.flipView.getSelectedItemPosition() == 2 && ForwerdAudioActivity.adapter.getService().isPlaying());
		assertEquals("楓紅時節", ((TextView) ForwerdAudioActivity.flipView.getSelectedView().findViewById(R.id.audioNameTv)).getText().toString());
		// An article without images is shared with its text alone.
		((ArticleDetail) ArticleForIssueBean.getIntance().getDataList().get(0)).setImageUrl(new ArrayList<String>());
		ForwerdAudioActivity.flipView.getSelectedView().findViewById(R.id.playerShareBtn).performClick();
		// The share still goes through a chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(audio).getNextStartedActivity().getAction());
	}

	@Test
	public void theIssuesFlagReopensTheReaderAtTheBookmarkOrSaysThereIsNone() {
		SliderActivity slider = openMainScreen();
		click(slider, R.id.flagBtn);
		// Nothing has been read yet, so there is no bookmark and the flag only shows a toast.
		assertEquals(slider.getString(R.string.bookmark_not_available), ShadowToast.getTextOfLatestToast());

		ForewordActivity reader = (ForewordActivity) downloadAndOpen(slider, 1);
		// Three flips leave the reader at position 3, and after two back presses it is finishing.
		ForewordActivity.flipView.FlipNext();
		ForewordActivity.flipView.FlipNext();
		ForewordActivity.flipView.FlipNext();
		reader.onBackPressed();
		reader.onBackPressed();
		assertTrue(reader.isFinishing());
		returnTo(slider);
		click(slider, R.id.flagBtn);
		// The flag now opens a new reader at the saved position 3.
		ForewordActivity again = (ForewordActivity) next();
		assertEquals(3, ForewordActivity.flipView.getSelectedItemPosition());
		// The text size changes on the page the bookmark opened.
		click(again, R.id.plusBtn);
		// One plus press from the start of 150 gives 200 on the page the bookmark opened.
		assertEquals((3 + 1) * 50, ((WebView) page().findViewById(R.id.webView)).getSettings().getTextZoom());
	}

	/** Opens the given row of the All list in the text reader and shows its first article. */
	private static ForewordActivity readFirstArticle(SliderActivity slider, int row) {
		click(slider, R.id.selectIcon);
		((ListView) slider.findViewById(R.id.issueListView)).getChildAt(row).findViewById(R.id.bigBox).performClick();
		ForewordActivity reader = (ForewordActivity) next();
		// Two flips from the foreword land on the first article, and the pending tasks are run
		// before the reader is returned.
		ForewordActivity.flipView.FlipNext();
		ForewordActivity.flipView.FlipNext();
		idle(0);
		return reader;
	}

	@Test
	public void playingAnIssueWithoutAudioSaysSo() {
		ForewordActivity reader = readFirstArticle(openMainScreen(), 0);
		click(reader, R.id.playBtn);
		// Playing row 0's issue only shows the url_not_available toast.
		assertEquals(reader.getString(R.string.url_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playingAudioNotBoughtOffersItsPurchase() {
		// Logs in as a second user, whose issue list must load before row 3 is opened.
		SliderActivity slider = (SliderActivity) next(logIn(start(), "another@example.com", "secret2"), R.id.okBtn);
		waitFor(() -> AllIssueBean.getIntance().getaList().size() > 0);
		ForewordActivity reader = readFirstArticle(slider, 3);
		click(reader, R.id.playBtn);
		Dialog offer = ShadowDialog.getLatestDialog();
		// The offer dialog's top line is the audio purchase text. Its button starts a PayPal
		// payment, which is left unpaid here.
		assertEquals(reader.getString(R.string.top_text_view_for_audio), ((TextView) offer.findViewById(R.id.dialogAboveMsg)).getText().toString());
		offer.findViewById(R.id.dialogAboveBtn).performClick();
		payWithPayPal(reader, false);
		// Unpaid: nothing is recorded, so the reader stays and play offers the purchase again.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		click(reader, R.id.playBtn);
		// Play must show a new offer dialog, not the old one again.
		assertTrue(ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().findViewById(R.id.dialogAboveBtn) != null);
	}

	@Test
	public void backLeavesTheAudioReaderBeforeItsPlayerServiceIsBound() {
		SliderActivity slider = openMainScreen();
		click(slider, R.id.selectIcon);
		((ListView) slider.findViewById(R.id.issueListView)).getChildAt(2).findViewById(R.id.bigBox).performClick();
		Intent[] started = new Intent[1];
		// Captures the intent that the tapped row started, waiting until it appears.
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// The screen is up, and the system has not yet connected the service it binds.
		ForwerdAudioActivity audio = Robolectric.buildActivity(ForwerdAudioActivity.class, started[0]).create().start().resume().get();
		audio.onBackPressed();
		// Back must finish the reader even though its service connection has not arrived.
		assertTrue(audio.isFinishing());
	}

	@Test
	public void theTextReadersPlayerFollowsASwipeBackAndTakesEachCommandOnce() throws Exception {
		for (String audio : new String[] { "a201", "a202" }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(serverUrl() + "media/i2/" + audio + ".wav"), new ShadowMediaPlayer.MediaInfo(2000, 0));
		}
		SliderActivity slider = openMainScreen();
		ask(null, "do_payment", "issue_id", "2", "is_purchased", "0", "transaction_id", "T-audio"); // bought on another device
		ForewordActivity reader = readFirstArticle(slider, 1);
		click(reader, R.id.playBtn);
		// Play starts the shared service, which is reached through the static mService.
		waitFor(() -> ForewordActivity.mService.isPlaying());
		// The system lists the player service as running; next, then a swipe back, asks for the
		// next track and then the previous one.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(reader, SongService.class);
		ActivityManager manager = (ActivityManager) reader.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setServices(Collections.singletonList(running));
		// Each command must reach the player exactly once, as a broadcast whose TYPE extra is next
		// or previous, in that order.
		click(reader, R.id.nextAudioBtn);
		ForewordActivity.flipView.FlipPrevious();
		idle(0);
		assertEquals(Arrays.asList("next", "previous"), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.map(i -> i.getStringExtra("TYPE")).filter(t -> "next".equals(t) || "previous".equals(t)).collect(Collectors.toList()));

		// Stopped while another app is on top, the reader keeps its receiver and takes it back once.
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		// Another app's activity is on top while returnTo stops and restarts the reader.
		shadowOf(manager).setTasks(Collections.singletonList(other));
		returnTo(reader);
		// Exactly one receiver for the play-pause action stays registered, so coming back does not
		// add a second one.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.play.pause.song")).size());
	}
}
