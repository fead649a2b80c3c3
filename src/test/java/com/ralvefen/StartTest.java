/*
 * A Robolectric test that starts the app and checks that the login screen shows the email and
 * password fields and the login, registration and forgot-password buttons. Each button must have
 * non-empty text, and the login button must read the login string.
 */
package com.ralvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends Harness {

	@Test
	public void splashLeadsToLoginWithItsFieldsAndButtons() {
		LoginActivity login = (LoginActivity) start();
		assertTrue(login.findViewById(R.id.emailEt).isShown());
		assertTrue(login.findViewById(R.id.passwordEt).isShown());
		for (int id : new int[] { R.id.loginBtn, R.id.registrationBtn, R.id.forgotPwdBtn }) {
			View button = login.findViewById(id);
			assertTrue(button.isShown());
			assertTrue(((TextView) button).getText().length() > 0);
		}
		assertEquals(login.getString(R.string.login), ((TextView) login.findViewById(R.id.loginBtn)).getText().toString());
	}
}
