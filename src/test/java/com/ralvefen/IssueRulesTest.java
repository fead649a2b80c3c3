/*
 * Tests the issue parsers, the zip unpacker, the issue table and the list adapters directly,
 * without going through the main screen. Parsed lists live in singletons such as AllIssueBean, and
 * other state sits in static fields of Utils and DownloadZipFileAndExtract, so each test first
 * parses a reply or assigns that state. It then checks what the parsers, the adapters, the
 * database helper or the unzip task derive from it. The canned ISSUES reply has one issue of each
 * type, private, public and free copies, so a single parse covers three purchase rules at once.
 */
package com.ralvefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ralvefen.adapter.AllDownloadAdapter;
import com.ralvefen.adapter.ImageAdapter;
import com.ralvefen.adapter.MineDownloadAdapter;
import com.ralvefen.api.DownloadZipFileAndExtract;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ArticleForIssueBean;
import com.ralvefen.model.ShowAllIssueBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.netcomm.JSONParser;
import com.ralvefen.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the issue lists and downloads rest on. */
public class IssueRulesTest extends Harness {

	/**
	 * Issue 1 is private with audio, issue 2 is public without audio but has its audio flag set
	 * and is marked the recent issue, and issue 3 is free copies with audio; every other purchase
	 * flag is "no".
	 */
	private static final String ISSUES = "{\"action_success\":\"true\",\"response_message\":\"\",\"issueList\":["
			+ "{\"issue_id\":\"1\",\"issue_type\":\"private\",\"audio_exist\":\"yes\",\"isArticleTextPurchsed\":\"no\",\"isArticleAudioPurchsed\":\"no\",\"issue_version\":\"no\"},"
			+ "{\"issue_id\":\"2\",\"issue_type\":\"public\",\"audio_exist\":\"no\",\"isArticleTextPurchsed\":\"no\",\"isArticleAudioPurchsed\":\"yes\",\"issue_version\":\"yes\",\"is_recent_issue\":\"YES\"},"
			+ "{\"issue_id\":\"3\",\"issue_type\":\"free_copies\",\"audio_exist\":\"yes\",\"isArticleTextPurchsed\":\"no\",\"isArticleAudioPurchsed\":\"no\",\"issue_version\":\"no\"}]}";

	@Test
	public void privateIssuesCountAsBoughtPublicOnesWithoutAudioHaveNoAudioAndTheCurrentIssueIsKept() throws Exception {
		// Both parsers read the same reply, so the All list and the Mine list must agree row by
		// row on all four flags.
		List<ShowAllIssueBean> all = JSONParser.parseShowAllIssue(ISSUES).getaList();
		List<ShowPurchasedIssueBean.PurchasedIssue> mine = JSONParser.parseShowPurchasedIssues(ISSUES).getPursIssueList();
		for (int i = 0; i < 3; i++) {
			String[] flags = { all.get(i).getIsArticleTextPurchsed(), all.get(i).getIsArticleAudioPurchsed(),
					mine.get(i).getIsArticleTextPurchsed(), mine.get(i).getIsArticleAudioPurchsed() };
			// Row 0 is private, so both flags read "yes" although the reply says "no". Row 1 has
			// audio_exist "no", so its audio flag drops from "yes" to "no". Row 2, free copies,
			// keeps the reply's two "no"s.
			String[][] expected = { { "yes", "yes", "yes", "yes" }, { "no", "no", "no", "no" }, { "no", "no", "no", "no" } };
			assertArrayEquals(expected[i], flags);
		}
		// The row marked is_recent_issue YES is issue 2, and it sets both the gift issue id and
		// the current issue's audio flag, which matches its audio_exist "no".
		assertEquals("2", Utils.ISSUE_ID_FOR_GIFT);
		assertEquals("no", Utils.CURRENT_ISSUE_AUDIO_EXSIST);
		// A reply without a list keeps the list already shown.
		assertEquals(3, JSONParser.parseShowAllIssue("{\"response_message\":\"\"}").getaList().size());
		// The singleton behind the All list still holds the three rows from the first parse.
		assertEquals(3, AllIssueBean.getIntance().getaList().size());
	}

	@Test
	public void unzipKeepsFilesInsideTheIssueFolderAndEncryptsThemSoTheyDecryptBack() throws Exception {
		// The zip goes into the cache directory beside the issue folder. It holds one ordinary
		// entry and one entry whose name climbs out of the target folder with "..".
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "issue");
		File zip = new File(dir.getParentFile(), "issue.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("7.json"));
			out.write("{\"issue_id\":\"7\"}".getBytes());
			out.putNextEntry(new ZipEntry("../outside.txt"));
			out.write("x".getBytes());
		}
		DownloadZipFileAndExtract.unzip(zip.getPath(), dir.getPath());
		File json = new File(dir, "7.json");
		// The climbing entry must not land beside the issue folder.
		assertFalse(new File(dir.getParentFile(), "outside.txt").exists());
		// The extracted JSON no longer starts with its plain first byte, so unzip stored it
		// encrypted in place.
		assertNotEquals('{', Files.readAllBytes(json.toPath())[0]);
		// decrypt hands back a separate plain file with the original text, and the stored copy is
		// checked again afterwards to show decrypting leaves it encrypted.
		File plain = Utils.decrypt(RuntimeEnvironment.getApplication(), json);
		assertEquals("{\"issue_id\":\"7\"}", new String(Files.readAllBytes(plain.toPath())));
		assertNotEquals('{', Files.readAllBytes(json.toPath())[0]);
	}

	@Test
	public void aDownloadedIssueIsStoredAsAPurchasedRow() throws Exception {
		// Parsing one issue's article reply fills the ArticleForIssueBean singleton, which is then
		// written as an issue row together with its cover path.
		JSONParser.parseArticlesForIssue("{\"response_message\":\"\",\"issue_id\":\"4\",\"name\":\"N\",\"description\":\"D\","
				+ "\"cover_image_crop\":\"/i4/cover.png\",\"isArticleTextPurchsed\":\"yes\",\"isArticleAudioPurchsed\":\"no\","
				+ "\"issue_type\":\"private\",\"issue_version\":\"no\",\"audio_exist\":\"no\",\"data\":[]}");
		ArticleForIssueBean issue = ArticleForIssueBean.getIntance();
		DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		db.insertIssueDetail(issue, issue.getCover_image_full());
		ShowPurchasedIssueBean.PurchasedIssue row = db.fetchIssueDetail().getPursIssueList().get(0);
		// Seven fields of the stored issue must come back unchanged, including both purchase flags
		// and the issue type.
		assertArrayEquals(new String[] { "4", "N", "D", "/i4/cover.png", "yes", "no", "private" },
				new String[] { row.getIssue_id(), row.getName(), row.getDescription(), row.getCover_image_full(),
						row.getIsArticleTextPurchsed(), row.getIsArticleAudioPurchsed(), row.getIssue_type() });
		// The audio status starts from the row's audio flag and updatedetails overwrites it. An
		// issue id with no row, here 5, also reads "no".
		assertEquals("no", db.getAudioStatus("4"));
		db.updatedetails("4", "yes");
		assertEquals("yes", db.getAudioStatus("4"));
		assertEquals("no", db.getAudioStatus("5"));
	}

	@Test
	public void aPartlyUnpackedDownloadIsNotReportedAsUnpacked() throws Exception {
		// 20000 bytes of seeded random data hardly compress, so cutting the file to 10000 bytes
		// leaves the entry's data incomplete.
		File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("8.json"));
			byte[] data = new byte[20000];
			new Random(8).nextBytes(data);
			out.write(data);
		}
		Files.write(zip.toPath(), Arrays.copyOf(Files.readAllBytes(zip.toPath()), 10000)); // the download broke off
		// The download object is built with a live activity first, and then the static zip file
		// and issue id are set for the unzip task.
		new DownloadZipFileAndExtract.DownloadZipAsync(Robolectric.buildActivity(Activity.class).setup().get());
		DownloadZipFileAndExtract.file = zip;
		DownloadZipFileAndExtract.issueId = "8";
		// The task must report false and must not leave the issue__8 folder under Downloads/39C,
		// so a partial unpack is never taken as a finished one.
		assertFalse(new DownloadZipFileAndExtract.UnZipAsyncTask().execute("").get());
		assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "39C/issue__8").exists());
	}

	@Test
	public void aPageOfAnOpenedIssueIsReadFromTheFolderCheckedAfterTheListBindsAnotherRow() throws Exception {
		// Fills the purchased list that the Mine adapter binds from.
		JSONParser.parseShowPurchasedIssues(ISSUES);
		// The user has opened issue 2, downloaded with one page image; then Mine binds its last row.
		Utils.ISSUE_ID_FOR_ZIP = Utils.ISSUE_ID_FOR_LAST_PAGE = "2";
		// The pager is created while issue 2 is the open issue. Its one page image is copied from
		// the stub server's media and encrypted in place under the adapter's own folder.
		ImageAdapter pages = new ImageAdapter(RuntimeEnvironment.getApplication(), new ArrayList<String>(List.of("/i2/a201_1.png")));
		File png = new File(pages.getDirectories(), "i2/a201_1.png");
		png.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/server/media/i2/a201_1.png"), png.toPath());
		Utils.encrypt(png, png);
		// Row 2 of the Mine list, issue 3, is bound after the pager was made and before its page
		// is built.
		new MineDownloadAdapter(RuntimeEnvironment.getApplication()).getView(2, null, null);
		View page = (View) pages.instantiateItem(new ViewPager(RuntimeEnvironment.getApplication()), 0);
		// The page counts as read once its image view has a drawable, which needs the encrypted
		// image to be found and decoded.
		waitFor(() -> ((ImageView) page.findViewById(R.id.image_article)).getDrawable() != null);
	}

	/**
	 * Two public issues, neither bought: issue 6 has audio and issue 7 has none.
	 */
	private static final String ON_OFFER = "{\"action_success\":\"true\",\"response_message\":\"\",\"issueList\":["
			+ "{\"issue_id\":\"6\",\"issue_type\":\"public\",\"audio_exist\":\"yes\",\"isArticleTextPurchsed\":\"no\",\"isArticleAudioPurchsed\":\"no\",\"issue_version\":\"yes\"},"
			+ "{\"issue_id\":\"7\",\"issue_type\":\"public\",\"audio_exist\":\"no\",\"isArticleTextPurchsed\":\"no\",\"isArticleAudioPurchsed\":\"no\",\"issue_version\":\"yes\"}]}";

	@Test
	public void aTappedIssueOnOfferOffersTheVersionsItHasWhicheverRowWasBoundLast() throws Exception {
		JSONParser.parseShowAllIssue(ON_OFFER);
		// Each row is bound once with no view to recycle.
		AllDownloadAdapter rows = new AllDownloadAdapter(Robolectric.buildActivity(Activity.class).setup().get());
		View withAudio = rows.getView(0, null, null);
		View textOnly = rows.getView(1, null, null);
		// The issue with audio offers text, audio and subscription, so its dialog has a third
		// button.
		withAudio.findViewById(R.id.bigBox).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.thirdBtn)); // text, audio and subscription
		// Rebinding row 0 into its old view makes it the last row bound. The tap on the text-only
		// row must still follow issue 7's own audio flag.
		rows.getView(0, withAudio, null);
		textOnly.findViewById(R.id.bigBox).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialogAboveMsg)); // text and subscription
	}
}
