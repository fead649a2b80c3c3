/*
 * Robolectric tests of the settings screen reached from the drawer of SliderActivity, covering
 * password change, language switch, deleting downloaded issues and logout. Each test reaches the
 * main screen with openMainScreen and opens settings with openSettings. Two-button dialogs are
 * answered with answer, which taps a dialog button and lets the resulting work run. Results are
 * checked on screen, in the shared preferences, in the app database and files, and on the test
 * server through server and ask.
 */
package com.ralvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvefen.db.DBUtil;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings: change password, change language, delete downloaded data and log out. */
public class SettingsTest extends Harness {

	/** Opens the settings screen from the drawer. */
	private static void openSettings(SliderActivity slider) {
		click(slider, R.id.sliderBtn);
		click(slider, R.id.settingTab);
	}

	/** Taps a button of the two-button dialog on top. */
	private static void answer(int button) {
		// idle(0) runs the work the tap posts, so callers can check its effect at once.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		idle(0);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void changePasswordChecksEachFieldThenOnlyTheNewPasswordLogsIn() {
		// A first login, through the welcome screen, which must store the old password too.
		SliderActivity slider = openMainScreen();
		openSettings(slider);
		click(slider, R.id.changePwdTv);
		// Each row is typed into the three fields before confirm is tapped. For example, the first
		// row's "abc" is too short and gives pwd_ch_limit, while "wrong99" passes the length check
		// and then fails the comparison with the stored password. The row order follows the order
		// in which the screen checks its fields.
		String[][] steps = {
				// old, new, again, expected message
				{ "abc", "", "", slider.getString(R.string.pwd_ch_limit) },
				{ "wrong99", "", "", slider.getString(R.string.old_pwd_not_same) },
				{ "secret1", "", "", slider.getString(R.string.PleaseEnterNewPassword) },
				{ "secret1", "abc", "", slider.getString(R.string.pwd_ch_limit) },
				{ "secret1", "newpass1", "", slider.getString(R.string.PleaseEnterReNewPassword) },
				{ "secret1", "newpass1", "abc", slider.getString(R.string.pwd_ch_limit) },
				{ "secret1", "newpass1", "newpass2", slider.getString(R.string.new_pwd_not_same_with_cnf_pwd) } };
		checkInputs(slider, new int[] { R.id.oldPwdEt, R.id.newPwdEt, R.id.rePwdEt }, R.id.conformBtn, steps);
		// The screen compares the old password in any case; the server does not.
		type(slider, R.id.oldPwdEt, "SECRET1");
		// The new field still holds "newpass1" from the table's last row, so only the repeat field
		// needs retyping for the two to match.
		type(slider, R.id.rePwdEt, "newpass1");
		click(slider, R.id.conformBtn);
		waitForToast("The old password is wrong.");
		type(slider, R.id.oldPwdEt, "secret1");
		click(slider, R.id.conformBtn);
		waitFor(() -> slider.getString(R.string.change_pwd_msg).equals(dialogMessage()));
		closeDialog();
		// Closing the success dialog finishes the settings host and starts LoginActivity.
		assertTrue(slider.isFinishing());
		Activity login = next();
		assertTrue(login instanceof LoginActivity);

		type(login, R.id.emailEt, "reader@example.com");
		type(login, R.id.passwordEt, "secret1");
		click(login, R.id.loginBtn);
		// After the change, the server refuses the old password and accepts only the new one.
		waitForToast("Wrong email or password.");
		assertTrue(logIn(login, "reader@example.com", "newpass1") instanceof SliderActivity);
	}

	@Test
	public void switchingLanguageChangesTheSettingsAndDrawerTextsAndTheServerStoresIt() {
		SliderActivity slider = openMainScreen();
		openSettings(slider);
		assertEquals("更改密碼", text(slider, R.id.changePwdTv));
		click(slider, R.id.changeLangTv);
		// The right button switches to simplified Chinese texts and the server records "zh-CN";
		// later, the left button returns to traditional texts and "zh".
		answer(R.id.dialogRightBtn);
		assertEquals("修改密码", text(slider, R.id.changePwdTv));
		assertEquals("退出登录", text(slider, R.id.logoutBtn));
		assertEquals("设置", text(slider, R.id.settingTab));
		assertEquals("送礼", text(slider, R.id.giftTab));
		waitFor(() -> "zh-CN".equals(server.language("reader@example.com")));
		// Screens opened afterwards are in the new language too.
		assertEquals("浏览网站", text(next(slider, R.id.columnTv), R.id.nxtBtn));

		click(slider, R.id.changeLangTv);
		answer(R.id.dialogleftBtn);
		assertEquals("更改密碼", text(slider, R.id.changePwdTv));
		assertEquals("設定", text(slider, R.id.settingTab));
		waitFor(() -> "zh".equals(server.language("reader@example.com")));
	}

	@Test
	public void deletingDownloadedDataAfterTwoConfirmationsRemovesTheDownloads() {
		SliderActivity slider = openMainScreen();
		click(slider, R.id.selectIcon);
		((ListView) slider.findViewById(R.id.issueListView)).getChildAt(1).findViewById(R.id.downloadBtn).performClick();
		DatabaseHelper db = DatabaseHelper.getInstance(slider);
		// The download is done once the issue table holds exactly one row.
		waitFor(() -> DatabaseUtils.queryNumEntries(db.get39CDataBase(), DBUtil.TABLE_ISSUE) == 1);
		File downloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "39C");
		assertTrue(new File(downloads, "issue_1_2").isDirectory());

		openSettings(slider);
		click(slider, R.id.deleteAllDownldData);
		// The left button cancels, so the folder stays.
		answer(R.id.dialogleftBtn);
		assertTrue(downloads.isDirectory());
		click(slider, R.id.deleteAllDownldData);
		// The right button only leads to a second confirmation; the folder is removed after that
		// dialog closes.
		answer(R.id.dialogRightBtn);
		assertTrue(downloads.isDirectory());
		assertEquals(slider.getString(R.string.delete_conformation), dialogMessage());
		closeDialog();
		assertFalse(downloads.exists());

		click(slider, R.id.sliderBtn);
		click(slider, R.id.issueTab);
		// A one-element array lets the lambda below hand out the row it finds, since lambdas
		// capture only effectively final locals.
		View[] row = new View[1];
		waitFor(() -> slider.findViewById(R.id.issueListView) != null
				&& (row[0] = ((ListView) slider.findViewById(R.id.issueListView)).getChildAt(1)) != null);
		View downloadBtn = row[0].findViewById(R.id.downloadBtn);
		// With its files gone, the row's button shows the download_dark background again.
		assertEquals(R.drawable.download_dark, shadowOf(downloadBtn.getBackground()).getCreatedFromResId());
	}

	@Test
	public void logoutEndsTheSessionClearsTheLoginAndTheNextStartStaysOnLogin() throws Exception {
		SliderActivity slider = openMainScreen();
		String session = GSSharedPrefs.getInstance(slider).readStringPrefs(GSSharedPrefs.GSS_SESSION_ID);
		// A payment the server has not confirmed yet is sent before the session ends.
		DatabaseHelper db = DatabaseHelper.getInstance(slider);
		db.insertPaymentDetail("2", "8", "1", "1", "1", "T-100", "1", "HKD", "live");
		openSettings(slider);
		click(slider, R.id.logoutBtn);
		answer(R.id.dialogRightBtn);
		Activity login = next();
		assertTrue(login instanceof LoginActivity);
		assertTrue(slider.isFinishing());
		assertFalse(GSharedPrefrence.getInstance(login).readBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_LOGGED_IN));
		assertEquals("", GSharedPrefrence.getInstance(login).readPrefs(GSharedPrefrence.GS_PREFS_USER_PASSWORD));
		// Logout leaves the payment table empty.
		assertEquals(0, DatabaseUtils.queryNumEntries(db.get39CDataBase(), DBUtil.PAYMENT_INFO));

		// The session id saved before logout is now refused with 008.
		assertEquals("008", ask(new JSONObject().put("user_id", "1").put("session_id", session), "show_all_issue").getString("error_code"));

		Activity again = start();
		assertEquals("", text(again, R.id.emailEt));
		// After 1500 ms no screen has started, so with the login cleared the app stays on
		// LoginActivity.
		idle(1500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
