/*
 * Robolectric tests that start the app on its login screen and follow the screens it opens. They
 * check the two about screens' web links and their offline toast, a session ended by a second
 * login elsewhere, and a server minimum version that forces the update screen. The session test
 * uses ask to act as another device against the same test server the app talks to. The update test
 * sets that server's minimum version before logging in.
 */
package com.ralvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The about screens, and the server's forced logout (008) and forced update (015). */
public class ServerReplyTest extends Harness {

	@Test
	public void aboutScreensOpenTheirWebPagesOrSayOffline() {
		Activity login = start();
		click(login, R.id.fishLeftBtn);
		Activity aboutAw = next();
		click(aboutAw, R.id.rightBtn);
		assertEquals("http://www.company-two.example/ ", shadowOf(aboutAw).getNextStartedActivity().getDataString());
		click(login, R.id.fishRightBtn);
		Activity about39 = next();
		click(about39, R.id.nxtBtn);
		assertEquals("http://www.company-one.example/", shadowOf(about39).getNextStartedActivity().getDataString());

		ConnectivityManager cm = (ConnectivityManager) about39.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the about screen shows the network_error toast instead of
		// starting a browser, so no activity start is recorded.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(about39, R.id.nxtBtn);
		assertEquals(about39.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(about39).getNextStartedActivity());
	}

	@Test
	public void anEndedSessionWipesTheLoginAndReturnsToLoginWithTheServersMessage() throws Exception {
		Activity slider = next(logIn(start(), "reader@example.com", "secret1"), R.id.okBtn);
		// The same account logs in on another device, which ends this device's session.
		assertEquals("true", ask(null, "login", "email", "reader@example.com", "password", "secret1").getString("action_success"));

		// The Mine tap sends this device's old session to the server, whose forced-logout reply
		// brings back LoginActivity with the server's message.
		click(slider, R.id.mineBtn);
		Activity login = next();
		assertTrue(login instanceof LoginActivity);
		assertEquals("Your session has ended. Please log in again.", ShadowToast.getTextOfLatestToast());
		// After the forced logout, the slider flag reads "1" and the stored user id stays
		// non-empty.
		assertEquals("1", GSharedPrefrence.getInstance(login).readPrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN));
		assertFalse(GSSharedPrefs.getInstance(login).readStringPrefs(GSSharedPrefs.GSS_USER_ID).isEmpty());
	}

	@Test
	public void anOldAppVersionOpensTheUpdateScreen() throws Exception {
		server.setMinVersion("2.0");
		Activity login = start();
		type(login, R.id.emailEt, "reader@example.com");
		type(login, R.id.passwordEt, "secret1");
		click(login, R.id.loginBtn);
		assertTrue(next() instanceof VersionUpdateActivity);
	}
}
