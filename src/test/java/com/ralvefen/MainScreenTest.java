/*
 * Drives the main screen end to end from openMainScreen. It covers the cover pager and the list of
 * all issues, the drawer tabs, downloading an issue into Downloads/39C, the Mine list online and
 * offline, and the exit dialog. Each test reaches its state by clicks and waits on conditions
 * where work runs in the background. The test server is also queried directly through serverUrl
 * and ask, to check or change what it holds.
 */
package com.ralvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvefen.db.DBUtil;
import com.ralvefen.db.DatabaseHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: all issues, my issues, downloading an issue, the drawer and leaving. */
public class MainScreenTest extends Harness {

	/**
	 * Names the fragment now in the content frame by the hash code of its class, so it can be
	 * compared with the expected class's hash.
	 */
	private static int screenOf(SliderActivity slider) {
		return slider.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().hashCode();
	}

	@Test
	public void issuesShowAsCoversAndAsAListAndTheDrawerOpensEachScreen() {
		SliderActivity slider = openMainScreen();
		ViewPager pager = (ViewPager) slider.findViewById(R.id.pager);
		// Five issues are on offer, both as pager covers and as list rows, and the first cover's
		// image must load.
		assertEquals(5, pager.getAdapter().getCount());
		waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);

		// selectIcon switches from the covers to the list, whose first row carries the first
		// issue's title.
		click(slider, R.id.selectIcon);
		ListView list = (ListView) slider.findViewById(R.id.issueListView);
		assertEquals(5, list.getCount());
		assertEquals("第一期：春", ((TextView) list.getChildAt(0).findViewById(R.id.issueTitle)).getText().toString());

		click(slider, R.id.sliderBtn);
		// Drawer tabs and the fragment each one must put in the content frame, paired by index.
		Class<?>[] screens = { com.ralvefen.fragment.GiftFragment.class, com.ralvefen.fragment.SubscriptionsFragment.class,
				com.ralvefen.fragment.SettingFragment.class, com.ralvefen.fragment.TabFragment.class };
		int[] tabs = { R.id.giftTab, R.id.subscriptionTab, R.id.settingTab, R.id.issueTab };
		for (int i = 0; i < tabs.length; i++) {
			click(slider, tabs[i]);
			assertEquals(screens[i].hashCode(), screenOf(slider));
		}
		// About Us opens its own activity rather than a fragment.
		assertTrue(next(slider, R.id.aboutUsTab) instanceof AboutUsAWScreen);
	}

	@Test
	public void downloadingAnIssueKeepsItEncryptedRecordsItAndShowsItInMineOffline() throws Exception {
		SliderActivity slider = openMainScreen();
		click(slider, R.id.selectIcon);
		ListView list = (ListView) slider.findViewById(R.id.issueListView);
		View row = list.getChildAt(1); // issue 2, whose text the user bought
		row.findViewById(R.id.downloadBtn).performClick();
		DatabaseHelper db = DatabaseHelper.getInstance(slider);
		// The download counts as done once the issue table holds its one row, and a spinner dialog
		// must have been shown on the way.
		waitFor(() -> DatabaseUtils.queryNumEntries(db.get39CDataBase(), DBUtil.TABLE_ISSUE) == 1);
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.spinner) != null));

		// The issue unpacks into issue_1_2 under Downloads/39C. Its JSON is stored encrypted and
		// its image folder exists. The local zip is gone, and the server answers 404 for its copy.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "39C/issue_1_2");
		byte[] json = Files.readAllBytes(new File(folder, "2.json").toPath());
		assertNotEquals('{', json[0]);
		assertTrue(new File(folder, "i2").isDirectory());
		assertFalse(new File(folder.getParentFile(), "issue_1_2.zip").exists());
		HttpURLConnection zip = (HttpURLConnection) new URL(serverUrl() + "zips/issue_1_2.zip").openConnection();
		assertEquals(404, zip.getResponseCode());

		// Back on All, the downloaded row's button must have been created from the download_light
		// drawable.
		click(slider, R.id.allBtn);
		waitFor(() -> list.getChildAt(1) != null);
		View downloadBtn = ((ListView) slider.findViewById(R.id.issueListView)).getChildAt(1).findViewById(R.id.downloadBtn);
		assertEquals(R.drawable.download_light, shadowOf(downloadBtn.getBackground()).getCreatedFromResId());

		// Offline, Mine lists the downloaded issue from the device's database.
		shadowOf((ConnectivityManager) slider.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(slider, R.id.mineBtn);
		ListView mine = (ListView) slider.findViewById(R.id.issueListView);
		// Only the one downloaded issue comes back, under issue 2's title.
		assertEquals(1, mine.getCount());
		assertEquals("第二期：夏", ((TextView) mine.getChildAt(0).findViewById(R.id.issueTitle)).getText().toString());
	}

	@Test
	public void aDownloadWhoseZipIsGoneIsNotUnpackedAndCanBeDownloadedAgain() throws Exception {
		SliderActivity slider = openMainScreen();
		click(slider, R.id.selectIcon);
		View downloadBtn = ((ListView) slider.findViewById(R.id.issueListView)).getChildAt(1).findViewById(R.id.downloadBtn);
		downloadBtn.performClick();
		// The server makes the zip; the user's other device downloads it first, so it is gone.
		URL zip = new URL(serverUrl() + "zips/issue_1_2.zip");
		// Polls every 20 ms until the server answers 200, which means it has built the zip.
		while (((HttpURLConnection) zip.openConnection()).getResponseCode() != 200) {
			Thread.sleep(20);
		}
		ask(null, "delete_issue_zip", "issue_id", "2");
		// The download is over once a spinner was shown and the latest dialog has closed.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.spinner) != null)
				&& !ShadowDialog.getLatestDialog().isShowing());
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "39C/issue_1_2");
		// With the zip gone, nothing was unpacked.
		assertFalse(folder.exists());

		// The same button still works, and this time the issue is recorded.
		downloadBtn.performClick();
		waitFor(() -> DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(slider).get39CDataBase(), DBUtil.TABLE_ISSUE) == 1);
	}

	@Test
	public void mineListsTheUsersIssues() {
		SliderActivity slider = openMainScreen();
		click(slider, R.id.selectIcon);
		click(slider, R.id.mineBtn);
		// Mine loads in the background and must reach four rows.
		waitFor(() -> ((ListView) slider.findViewById(R.id.issueListView)).getCount() == 4);
	}

	@Test
	public void backOnTheIssuesAsksBeforeLeaving() {
		SliderActivity slider = openMainScreen();
		// Back does not finish the screen; it shows a dialog, and only its right button finishes
		// the activity.
		slider.onBackPressed();
		idle(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
		assertTrue(slider.isFinishing());
	}
}
