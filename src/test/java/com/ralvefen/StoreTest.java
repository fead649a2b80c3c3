package com.ralvefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvefen.adapter.MineDownloadAdapter;
import com.ralvefen.db.DBUtil;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.fragment.GiftFragment;
import com.ralvefen.fragment.QRCodeScannerFragment;
import com.ralvefen.fragment.TabFragment;
import com.ralvefen.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Gifts, subscriptions, payment and redemption codes, from the app's start. */
public class StoreTest extends Harness {

	private static final int[] ONE_COPY = { R.id.nameEt, R.id.emailEt, R.id.msgEt };
	private static final int[] THREE_COPIES = { R.id.nameEt1, R.id.emailEt1, R.id.msgEt1, R.id.nameEt2, R.id.emailEt2,
			R.id.msgEt2, R.id.nameEt3, R.id.emailEt3, R.id.msgEt3 };

	/** Whether the server still lets the current issue's version ("1" text, "0" audio) go to this email. */
	private static boolean giftable(String email, String version) throws Exception {
		return ask(null, "give_away_check", "issue_id", "5", "email", email, "is_purchased", version)
				.getJSONObject("user_1").getString("action_success").equals("true");
	}

	/** The user's text and audio flags of the current issue, as the server has them. */
	private static String[] versionsOfCurrentIssue() throws Exception {
		JSONArray all = ask(null, "show_all_issue").getJSONArray("issueList");
		JSONObject issue = all.getJSONObject(all.length() - 1);
		return new String[] { issue.getString("isArticleTextPurchsed"), issue.getString("isArticleAudioPurchsed") };
	}

	private static Fragment screenOf(SliderActivity slider) {
		return slider.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Opens the drawer's screen and taps the button on it. */
	private static void tap(SliderActivity slider, int tab, int button) {
		click(slider, R.id.sliderBtn);
		click(slider, tab);
		click(slider, button);
	}

	/** Fills a gift form's first fields for these recipients (name, email and message each) and empties the rest. */
	private static void fill(Activity screen, int[] fields, int filled, String... emails) {
		for (int i = 0; i < fields.length; i++) {
			type(screen, fields[i], i >= filled ? "" : i % 3 == 0 ? "Friend" : i % 3 == 1 ? emails[i / 3] : "Enjoy");
		}
	}

	/**
	 * Taps send on a gift form after each of its input mistakes, recipient by recipient, and checks
	 * the dialog each shows; leaves the form filled for these emails.
	 */
	private static void checkRecipients(Activity screen, int[] fields, String... emails) {
		String[] messages = { screen.getString(R.string.empty_full_name), screen.getString(R.string.empty_email_address),
				screen.getString(R.string.invalid_email_address), screen.getString(R.string.empty_message) };
		for (int step = 0; step < emails.length * 4; step++) {
			// The recipients before this one are filled in; this one has a name for the email
			// checks and an email for the message check, an invalid one for the format check.
			int filled = step / 4 * 3 + Math.min(step % 4, 2);
			fill(screen, fields, filled, emails);
			if (step % 4 == 2) {
				type(screen, fields[filled - 1], "friend@");
			}
			click(screen, R.id.sendBtn);
			assertEquals(messages[step % 4], dialogMessage());
			closeDialog();
		}
		fill(screen, fields, fields.length, emails);
	}

	/** Waits for the payment gateway, chooses Alipay and returns the address its page loads. */
	private static String alipayUrl(Activity screen) {
		waitForGateway(screen);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
		idle(0);
		return shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wv)).getLastLoadedUrl();
	}

	/** Waits for the next screen start and returns its class name. */
	private static String nextStart() {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0].getComponent().getClassName();
	}

	/** Taps the redemption screen's confirm button and waits for the issues screen a redeemed code leads to. */
	private static void redeem(SliderActivity slider) {
		click(slider, R.id.conformBtn);
		waitFor(() -> screenOf(slider) instanceof TabFragment);
	}

	/** The title of the last issue on the Mine tab, once it lists five. */
	private static String lastOfMine(SliderActivity slider) {
		// The issues screen draws its covers when its own request is answered.
		waitFor(() -> slider.findViewById(R.id.pager) != null);
		click(slider, R.id.selectIcon);
		click(slider, R.id.mineBtn);
		ListView[] list = new ListView[1];
		waitFor(() -> (list[0] = (ListView) slider.findViewById(R.id.issueListView)) != null
				&& list[0].getAdapter() instanceof MineDownloadAdapter && list[0].getCount() == 5);
		return ((TextView) list[0].getAdapter().getView(4, null, list[0]).findViewById(R.id.issueTitle)).getText().toString();
	}

	/** Opens the app from a redeem link, as the browser would. */
	private static SliderActivity openLink(String code) {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.39c.example/redeem?redimcode=" + code));
		return Robolectric.buildActivity(SliderActivity.class, link).setup().get();
	}

	@Test
	public void giftingOneCopyChecksTheFormRefusesAnOwnerAndOpensBothGatewaysUnpaid() throws Exception {
		SliderActivity slider = openMainScreen();
		tap(slider, R.id.giftTab, R.id.oneCopyBtn);
		checkRecipients(slider, ONE_COPY, "another@example.com"); // has the current issue's text
		click(slider, R.id.sendBtn);
		waitForToast("another@example.com already has this issue.");

		type(slider, R.id.emailEt, "lee@example.com");
		click(slider, R.id.sendBtn);
		payWithPayPal(slider, false);
		assertEquals(0, Utils.PEOPLE_GIFT);
		assertTrue(giftable("lee@example.com", "1"));

		click(slider, R.id.sendBtn);
		assertTrue(alipayUrl(slider).startsWith("https://pay-web.example/alipay/alipayto.php?p="));
	}

	@Test
	public void giftingThreeCopiesChecksEachRecipientRefusesAnOwnerAndOpensBothGatewaysUnpaid() throws Exception {
		// The other reader redeems a code on another device, so has the current issue's audio.
		JSONObject other = ask(null, "login", "email", "another@example.com", "password", "secret2");
		assertEquals("true", ask(other, "code_redemption", "redemption_code", "WINTER2024B").getString("action_success"));

		SliderActivity slider = openMainScreen();
		tap(slider, R.id.giftTab, R.id.threeCopyBtn);
		checkRecipients(slider, THREE_COPIES, "a@example.com", "b@example.com", "another@example.com");
		click(slider, R.id.sendBtn);
		waitForToast("another@example.com already has this issue.");

		type(slider, R.id.emailEt3, "lee@example.com");
		click(slider, R.id.sendBtn);
		payWithPayPal(slider, false);
		assertEquals(0, Utils.PEOPLE_GIFT);
		assertTrue(giftable("lee@example.com", "0"));

		click(slider, R.id.sendBtn);
		assertTrue(alipayUrl(slider).startsWith("https://pay-web.example/alipay/alipayto.php?p="));
	}

	@Test
	public void eachSubscriptionChecksWithTheServerAndOpensTheGatewayForItsPurchaseUnpaid() throws Exception {
		SliderActivity slider = openMainScreen();
		click(slider, R.id.sliderBtn);
		click(slider, R.id.subscriptionTab);
		int[] buttons = { R.id.currentIssueBtn, R.id.subscribeSixIssueBtn, R.id.subscribeTweleveIssueBtn, R.id.audioVersionBtn };
		String[][] purchases = { { "8", "1", "1" }, { "38", "1", "6" }, { "68", "1", "12" }, { "8", "0", "1" } };
		for (int i = 0; i < buttons.length; i++) {
			click(slider, buttons[i]);
			Intent checkout = payWithPayPal(slider, false).getIntent();
			assertArrayEquals(purchases[i], new String[] { checkout.getStringExtra("amount"),
					checkout.getStringExtra("is_purchased"), checkout.getStringExtra("month") });
			assertEquals("5", checkout.getStringExtra("issueId"));
		}
		assertArrayEquals(new String[] { "no", "no" }, versionsOfCurrentIssue());
	}

	@Test
	public void aPaidPurchaseIsRecordedOpensTheReaderAndGreysTheBoughtButtons() throws Exception {
		SliderActivity slider = openMainScreen();
		tap(slider, R.id.subscriptionTab, R.id.currentIssueBtn);
		payWithPayPal(slider, true);
		assertEquals(ForewordActivity.class.getName(), nextStart());
		assertArrayEquals(new String[] { "yes", "no" }, versionsOfCurrentIssue());
		// The device keeps the checkout's entry until it is sent to the server (code 16).
		SQLiteDatabase db = DatabaseHelper.getInstance(slider).get39CDataBase();
		assertEquals(1, DatabaseUtils.queryNumEntries(db, DBUtil.PAYMENT_INFO));
		Utils.sendAllEntryToCms(slider);
		waitFor(() -> DatabaseUtils.queryNumEntries(db, DBUtil.PAYMENT_INFO) == 0);
		assertEquals("5", server.payments().getJSONObject(Utils.TRANSACTION_ID).getString(DBUtil.PAYMENT_ISSUE_ID));

		click(slider, R.id.subscriptionTab);
		for (int id : new int[] { R.id.currentIssueBtn, R.id.subscribeSixIssueBtn, R.id.subscribeTweleveIssueBtn, R.id.audioVersionBtn }) {
			View button = slider.findViewById(id);
			boolean text = id != R.id.audioVersionBtn;
			assertEquals(text, shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.rectangle_button_shape_hover);
			assertEquals(!text, button.isClickable());
		}
	}

	@Test
	public void aTypedCodeIsRedeemedOnceAndItsIssueAppearsInMine() {
		SliderActivity slider = openMainScreen();
		tap(slider, R.id.subscriptionTab, R.id.redemptionCodeBtn);
		click(slider, R.id.conformBtn);
		assertEquals(slider.getString(R.string.redemption_dialog_text), dialogMessage());
		closeDialog();
		type(slider, R.id.edt_redemption, "WINTER2024A");
		redeem(slider);
		assertEquals("第五期：冬", lastOfMine(slider));

		tap(slider, R.id.subscriptionTab, R.id.redemptionCodeBtn);
		type(slider, R.id.edt_redemption, "WINTER2024A");
		click(slider, R.id.conformBtn);
		waitForToast("This code is not valid or has already been used.");
	}

	@Test
	public void aRedeemLinkLeadsToRedemptionThroughLoginWhenLoggedOutAndStraightWhenLoggedIn() {
		start();
		openLink("WINTER2024A");
		SliderActivity slider = (SliderActivity) logIn(next(), "reader@example.com", "secret1");
		assertEquals("WINTER2024A", ((TextView) slider.findViewById(R.id.edt_redemption)).getText().toString());
		redeem(slider);
		assertEquals("第五期：冬", lastOfMine(slider));

		SliderActivity again = openLink("AUTUMN2024");
		assertEquals("AUTUMN2024", ((TextView) again.findViewById(R.id.edt_redemption)).getText().toString());
		redeem(again);
	}

	@Test
	public void aScannedCodeIsRedeemed() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		SliderActivity slider = openMainScreen();
		tap(slider, R.id.subscriptionTab, R.id.qrCodeScnBtn);
		// The camera is a device: the scanner view hands the decoded text to its listener.
		((QRCodeScannerFragment) screenOf(slider)).onQRCodeRead("WINTER2024A", new PointF[0]);
		waitFor(() -> screenOf(slider) instanceof TabFragment);
		assertEquals("第五期：冬", lastOfMine(slider));
	}

	@Test
	public void eachPaidKindGivesItsOwnVersionToTheBuyerOrToTheRecipientsEmails() throws Exception {
		SliderActivity slider = openMainScreen();
		// A gift the server refuses leaves no gift behind for the next purchase.
		tap(slider, R.id.giftTab, R.id.oneCopyBtn);
		fill(slider, ONE_COPY, 3, "another@example.com");
		click(slider, R.id.sendBtn);
		waitForToast("another@example.com already has this issue.");

		tap(slider, R.id.subscriptionTab, R.id.audioVersionBtn);
		payWithPayPal(slider, true);
		assertEquals(ForwerdAudioActivity.class.getName(), nextStart());
		assertArrayEquals(new String[] { "no", "yes" }, versionsOfCurrentIssue());
		tap(slider, R.id.subscriptionTab, R.id.subscribeSixIssueBtn);
		payWithPayPal(slider, true);
		assertEquals(ForewordActivity.class.getName(), nextStart());
		assertArrayEquals(new String[] { "yes", "yes" }, versionsOfCurrentIssue());

		tap(slider, R.id.giftTab, R.id.oneCopyBtn);
		fill(slider, ONE_COPY, 3, "lee@example.com");
		click(slider, R.id.sendBtn);
		payWithPayPal(slider, true);
		waitFor(() -> slider.getString(R.string.one_member_gift_msg).equals(dialogMessage()));
		closeDialog();
		assertTrue(screenOf(slider) instanceof GiftFragment);
		assertArrayEquals(new boolean[] { false, true }, new boolean[] { giftable("lee@example.com", "1"), giftable("lee@example.com", "0") });

		click(slider, R.id.threeCopyBtn);
		fill(slider, THREE_COPIES, 9, "a@example.com", "b@example.com", "c@example.com");
		click(slider, R.id.sendBtn);
		payWithPayPal(slider, true);
		// The issues screen shows the message, behind the loader of its own request.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.oneBtndialogMsg) != null
				&& slider.getString(R.string.sent_three_people_already).equals(((TextView) d.findViewById(R.id.oneBtndialogMsg)).getText().toString())));
		assertTrue(screenOf(slider) instanceof TabFragment);
		for (String email : new String[] { "a@example.com", "b@example.com", "c@example.com" }) {
			assertArrayEquals(new boolean[] { true, false }, new boolean[] { giftable(email, "1"), giftable(email, "0") });
		}
	}
}
