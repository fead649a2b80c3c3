package com.ralvefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.paypal.android.MEP.PayPal;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ArticleForIssueBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.Utils;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Runs the app under Robolectric against the stand-in backend, started fresh for each test, and
 * follows the screens the app starts as a user would see them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

	protected Backend server;

	/** The backend address the app's setting names. */
	protected static String serverUrl() {
		return RuntimeEnvironment.getApplication().getString(R.string.server_url);
	}

	@Before
	public void startServer() throws Exception {
		server = Backend.start(Uri.parse(serverUrl()).getPort());
		screens.clear();
		resetStatics();
	}

	/**
	 * The app keeps its state in static fields, which outlive a test in Robolectric's shared class
	 * loader: each test starts them as a new process would.
	 */
	private static void resetStatics() throws Exception {
		for (Field field : Utils.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
				field.setAccessible(true);
				Class<?> type = field.getType();
				field.set(null, type == boolean.class ? false : type == int.class ? (Object) 0 : null);
			}
		}
		Utils.ISSUE_STATUS = true;
		Utils.SUBSCRIPTION_PERIOD = 5;
		Utils.userParams = new ArrayList<BasicNameValuePair>();
		Field helper = DatabaseHelper.class.getDeclaredField("databaseHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		AllIssueBean.setIntance(null);
		ShowPurchasedIssueBean.setIntance(null);
		ArticleForIssueBean.setIntance(null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main thread's due work, then lets the given time pass. */
	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main thread until the condition holds: server replies arrive from other threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle(10);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the screen the app starts next, and shows it. */
	protected static Activity next() {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		try {
			Class<? extends Activity> screen = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, started[0]).setup();
			screens.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

	/** Brings the screen back to the front, as when the screen above it closes. */
	protected static void returnTo(Activity screen) {
		screens.get(screen).pause().stop().restart().start().resume();
		idle(0);
	}

	/** Taps the view on the screen and shows the screen the app starts next. */
	protected static Activity next(Activity screen, int id) {
		click(screen, id);
		return next();
	}

	/** Logs the test user in from the app's start and waits for the issues on the main screen. */
	protected static SliderActivity openMainScreen() {
		SliderActivity slider = (SliderActivity) next(logIn(start(), "reader@example.com", "secret1"), R.id.okBtn);
		waitFor(() -> AllIssueBean.getIntance().getaList().size() > 0);
		idle(0);
		return slider;
	}

	/** Starts the app from its launcher screen and returns the screen the splash leads to. */
	protected static Activity start() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		idle(1500);
		return next();
	}

	/** Types into the screen's field. */
	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Taps the screen's view and runs what the tap starts on the main thread. */
	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle(0);
	}

	/** The message of the one-button dialog on top. */
	protected static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog.isShowing() ? (TextView) dialog.findViewById(R.id.oneBtndialogMsg) : null;
		return message == null ? null : message.getText().toString();
	}

	/** Taps the one-button dialog's button. */
	protected static void closeDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.oneBtndialogBtn).performClick();
		idle(0);
	}

	/**
	 * For each step, types its values into the fields, taps the button and checks that the dialog
	 * shows the step's last value, then closes it.
	 */
	protected static void checkInputs(Activity screen, int[] fields, int button, String[][] steps) {
		for (String[] step : steps) {
			for (int i = 0; i < fields.length; i++) {
				type(screen, fields[i], step[i]);
			}
			click(screen, button);
			assertEquals(step[fields.length], dialogMessage());
			closeDialog();
		}
	}

	/** Waits for the toast with this text. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in from the Login screen and returns the screen that follows. */
	protected static Activity logIn(Activity login, String email, String password) {
		type(login, R.id.emailEt, email);
		type(login, R.id.passwordEt, password);
		click(login, R.id.loginBtn);
		return next();
	}

	/** Posts to the backend with the session of the given login reply, or of the app's user, and returns the reply. */
	protected static JSONObject ask(JSONObject login, String method, String... pairs) throws Exception {
		GSSharedPrefs prefs = GSSharedPrefs.getInstance(RuntimeEnvironment.getApplication());
		JSONObject body = new JSONObject().put("version_number", "1.0")
				.put("user_id", login != null ? login.getString("user_id") : prefs.readStringPrefs(GSSharedPrefs.GSS_USER_ID))
				.put("session_id", login != null ? login.getString("session_id") : prefs.readStringPrefs(GSSharedPrefs.GSS_SESSION_ID));
		for (int i = 0; i < pairs.length; i += 2) {
			body.put(pairs[i], pairs[i + 1]);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl() + "ws/" + method).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		return new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** Waits for the payment gateway dialog. */
	protected static void waitForGateway(Activity screen) {
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.dialogMsg);
			return message != null && message.getText().toString().equals(screen.getString(R.string.choose_gateway));
		});
	}

	/**
	 * Waits for the payment gateway and chooses PayPal: runs the app's PayPal screen and the PayPal
	 * checkout stand-in, paid only when asked, and hands each screen's result back to the screen
	 * that started it; returns the app's PayPal screen.
	 */
	protected static Activity payWithPayPal(Activity screen, boolean paid) {
		waitForGateway(screen);
		if (paid) {
			PayPal.setTestPayKey("PAY-" + System.nanoTime());
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogleftBtn).performClick();
		Activity ours = next();
		Activity checkout = next();
		shadowOf(ours).receiveResult(checkout.getIntent(), shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
		shadowOf(screen).receiveResult(ours.getIntent(), shadowOf(ours).getResultCode(), shadowOf(ours).getResultIntent());
		idle(0);
		return ours;
	}
}
