package com.ralvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Sign up, log in, forgot password and the text pages, from the app's start. */
public class AccountTest extends Harness {

	@Test
	public void signUpChecksEachFieldThenRegisters() {
		Activity login = start();
		click(login, R.id.registrationBtn);
		Activity signUp = next();
		// Each row fixes the problem the row before it found, so the rows follow the order in
		// which the screen checks its fields. The last row passes every field check and is stopped
		// only by the unticked box.
		String[][] steps = {
				// name, email, password, confirm, expected message
				{ "", "", "", "", signUp.getString(R.string.EmptyFullName) },
				{ "Lee", "", "", "", signUp.getString(R.string.EmptyEMailAddress) },
				{ "Lee", "lee@", "", "", signUp.getString(R.string.InvalidEmailAddress) },
				{ "Lee", "lee@example.com", "", "", signUp.getString(R.string.InvalidPasswordMessage) },
				{ "Lee", "lee@example.com", "abc", "", signUp.getString(R.string.pwd_ch_limit) },
				{ "Lee", "lee@example.com", "secret9", "", signUp.getString(R.string.InvalidConfirmPassword) },
				{ "Lee", "lee@example.com", "secret9", "abc", signUp.getString(R.string.pwd_ch_limit) },
				{ "Lee", "lee@example.com", "secret9", "secret8", signUp.getString(R.string.new_pwd_not_same_with_cnf_pwd) },
				{ "Lee", "lee@example.com", "secret9", "secret9", signUp.getString(R.string.check_box_msg) } };
		checkInputs(signUp, new int[] { R.id.nameEt, R.id.emailEt, R.id.passwordEt, R.id.verifyPassEt }, R.id.conformBtn, steps);
		((CheckBox) signUp.findViewById(R.id.checkBox)).setChecked(true);
		// This address is already registered, so the server's own refusal text appears in the
		// dialog. waitFor is needed because the reply arrives on another thread.
		type(signUp, R.id.emailEt, "reader@example.com");
		click(signUp, R.id.conformBtn);
		waitFor(() -> dialogMessage() != null);
		assertEquals("This email is already registered.", dialogMessage());
		closeDialog();

		type(signUp, R.id.emailEt, "lee@example.com");
		click(signUp, R.id.conformBtn);
		waitFor(() -> signUp.getString(R.string.register_successfully).equals(dialogMessage()));
		closeDialog();
		assertTrue(signUp.isFinishing());
		// A new account has never cleared FIRST_TIME_LOGIN, so its first login leads to the
		// welcome screen.
		assertTrue(logIn(login, "lee@example.com", "secret9") instanceof FirstTimeLoginActivity);
	}

	@Test
	public void logInChecksFieldsRefusesWrongPasswordAndLogsInAgainByItself() {
		Activity login = start();
		String[][] steps = {
				{ "", "secret1", login.getString(R.string.EmptyEMailAddress) },
				{ "reader@example.com", "", login.getString(R.string.EmptyPassword) },
				{ "reader", "secret1", login.getString(R.string.InvalidEmailAddress) },
				{ "reader@example.com", "abc", login.getString(R.string.pwd_ch_limit) } };
		checkInputs(login, new int[] { R.id.emailEt, R.id.passwordEt }, R.id.loginBtn, steps);
		// After the steps the email field still holds the last row's valid address, so only the
		// password changes here.
		type(login, R.id.passwordEt, "wrong99");
		click(login, R.id.loginBtn);
		waitForToast("Wrong email or password.");
		// A refused login must start no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The refused password is not sent again by itself at the next start.
		assertEquals("", ((TextView) start().findViewById(R.id.passwordEt)).getText().toString());

		Activity welcome = logIn(login, "reader@example.com", "secret1");
		assertTrue(welcome instanceof FirstTimeLoginActivity);
		click(welcome, R.id.okBtn);
		assertTrue(next() instanceof SliderActivity);

		// The next start fills in the stored account and logs in without the welcome screen.
		Activity again = start();
		assertEquals("reader@example.com", ((TextView) again.findViewById(R.id.emailEt)).getText().toString());
		// This lets the Login screen's automatic login run before next() waits for the main
		// screen.
		idle(1500);
		assertTrue(next() instanceof SliderActivity);
	}

	@Test
	public void forgotPasswordChecksTheEmailAndSendsIt() {
		Activity login = start();
		click(login, R.id.forgotPwdBtn);
		Activity forgot = next();
		checkInputs(forgot, new int[] { R.id.emailEt }, R.id.conformBtn, new String[][] {
				{ "", forgot.getString(R.string.EmptyEMailAddress) },
				{ "reader@", forgot.getString(R.string.InvalidEmailAddress) } });
		type(forgot, R.id.emailEt, "reader@example.com");
		click(forgot, R.id.conformBtn);
		waitFor(() -> forgot.getString(R.string.forgot_pass_success).equals(dialogMessage()));
		closeDialog();
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void termsAndPrivacyPagesShowTheServersText() {
		Activity login = start();
		click(login, R.id.registrationBtn);
		Activity signUp = next();
		click(signUp, R.id.tcBtn);
		Activity terms = next();
		TextView termsText = (TextView) terms.findViewById(R.id.tandCtext);
		waitFor(() -> termsText.getText().length() > 0);
		// The sign-up screen is still running under the terms screen, so it can be tapped
		// directly.
		click(signUp, R.id.policyBtn);
		Activity privacy = next();
		TextView privacyText = (TextView) privacy.findViewById(R.id.privacyText);
		waitFor(() -> privacyText.getText().length() > 0);
		// The two texts must differ, which shows that each page asked the server for its own page
		// id.
		assertTrue(!termsText.getText().toString().equals(privacyText.getText().toString()));
	}
}
