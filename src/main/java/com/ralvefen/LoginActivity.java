/*
 * Runs the sign-in screen: onCreate reads the FOR_REDEEM and Logout extras and binds the views,
 * then either shows a logout message or calls autoLogin, which refills the fields from stored
 * values and submits them 1500 ms later. LoginFunction validates the input, records the logged-in
 * flag and credentials in preferences, and calls doLogin, which sends a request with id 1 through
 * Controller. onTaskComplete handles id 1 by saving the session and user ids and opening the next
 * screen, or by clearing the flag on failure. The GS_PREFS_IS_LOGGED_IN flag is shared state that
 * autoLogin and onResume both read.
 */
package com.ralvefen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvefen.api.BaseActivity;
import com.ralvefen.customview.CustomTextView;
import com.ralvefen.dialog.DialogClass;
import com.ralvefen.gsmservices.CommonUtilities;
import com.ralvefen.model.LoginBean;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.Request;
import com.ralvefen.netcomm.TaskCompleteListener;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gcm.GCMRegistrar;

import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements TaskCompleteListener so that the login response comes back to onTaskComplete, and it
 * overrides onClick from BaseActivity to handle the five buttons.
 */
public class LoginActivity extends BaseActivity implements TaskCompleteListener {

	private CustomTextView loginBtn, registrationBtn, forgotPwdBtn, fishLeftBtn, fishRightBtn;
	private EditText emailEt,passwordEt;
	private DialogClass dialogClass;
	/**
	 * Taken from the FOR_REDEEM extra; after a successful login it sends the user to
	 * SliderActivity with the same flag, skipping the first-time-login check.
	 */
	private boolean isComingFromLink;
	private CustomTextView tv_email, tv_password;
	/**
	 * Taken from the Logout extra; when true, onCreate shows LOGIN_MSG instead of running
	 * autoLogin.
	 */
	private boolean unexpectedLogout; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_activity);

		
		// If reading the extras throws, both flags keep their default of false, so the auto-login
		// path runs.
		try {
			Intent intent = getIntent();
			isComingFromLink = intent.getBooleanExtra("FOR_REDEEM", false);
			unexpectedLogout= intent.getBooleanExtra("Logout", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		loginBtn 			= (CustomTextView) findViewById(R.id.loginBtn);
		registrationBtn 	= (CustomTextView) findViewById(R.id.registrationBtn);
		forgotPwdBtn 		= (CustomTextView) findViewById(R.id.forgotPwdBtn);
		fishLeftBtn 	    = (CustomTextView) findViewById(R.id.fishLeftBtn);
		fishRightBtn 		= (CustomTextView) findViewById(R.id.fishRightBtn);

		tv_email			= (CustomTextView) findViewById(R.id.tv_email);
		tv_password			= (CustomTextView) findViewById(R.id.tv_password);	

		emailEt				= (EditText) findViewById(R.id.emailEt);
		passwordEt			= (EditText) findViewById(R.id.passwordEt);


		dialogClass = new DialogClass();

		// All five buttons share this activity as their listener, and onClick tells them apart by
		// view id.
		loginBtn.setOnClickListener(this);
		registrationBtn.setOnClickListener(this);
		forgotPwdBtn.setOnClickListener(this);
		fishLeftBtn.setOnClickListener(this);
		fishRightBtn.setOnClickListener(this);
		
		//method call when password editText done button is pressed.
		passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on a hardware Enter key-down or on the keyboard's Done action; the
				// KeyEvent is checked for null first because it can be null for editor actions.
				// Returning false leaves the event unconsumed.
				if((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || 
			            (actionId == EditorInfo.IME_ACTION_DONE)){
                    Utils.hideSoftKeyboard(mContext);
					LoginFunction();
					// OPEN_ISSUE is reset only on this keyboard path, not when the login button is
					// tapped.
					Utils.OPEN_ISSUE =0;
				}
				return false;
			}
		});


		// Exactly one of the two runs: the logout message or the auto-login attempt, never both.
		if(unexpectedLogout){
			unexpectedLogout = false;
			Utils.showToast(mContext, Utils.LOGIN_MSG);
		}else{
			autoLogin();	
		}

		// The delayed login posted by autoLogin runs after onCreate returns, so GCM registration
		// and the locale setup below both happen before it.
		generateGCMRegistrationId();
		
		forLanguage();

	}

	/**
	 * Derives the app language from the device locale only when no region is stored or the stored
	 * region differs from the current locale. For example, a first run under "zh_CN" stores
	 * SIMPLIFIED, and any other locale, such as "zh_HK", stores TRADITIONAL. It then applies the
	 * matching Chinese locale.
	 */
	private void forLanguage(){

		if (GSharedPrefrence.getInstance(mContext)
				.readPrefs(GSharedPrefrence.GS_PREFS_LAST_REGION)
				.equalsIgnoreCase("")
				|| !GSharedPrefrence
				.getInstance(mContext)
				.readPrefs(GSharedPrefrence.GS_PREFS_LAST_REGION)
				.equalsIgnoreCase(Utils.getLocale())) {

			if (Utils.getLocale().equalsIgnoreCase("zh_CN")) {
				GSharedPrefrence.getInstance(mContext).writePrefs(
						GSharedPrefrence.GS_PREFS_LANGUAGE, "SIMPLIFIED");

			} else {
				GSharedPrefrence.getInstance(mContext).writePrefs(
						GSharedPrefrence.GS_PREFS_LANGUAGE, "TRADITIONAL");
			}

			GSharedPrefrence.getInstance(mContext).writePrefs(
					GSharedPrefrence.GS_PREFS_LAST_REGION,
					Utils.getLocale());

		}

		// Any stored value other than SIMPLIFIED selects Traditional Chinese, and rewriting the
		// preference leaves it holding exactly SIMPLIFIED or TRADITIONAL.
		if (GSharedPrefrence
				.getInstance(mContext)
				.readPrefs(GSharedPrefrence.GS_PREFS_LANGUAGE)
				.equalsIgnoreCase("SIMPLIFIED")) {
			Utils.setLocale(mContext, Locale.SIMPLIFIED_CHINESE);
			GSharedPrefrence.getInstance(mContext).writePrefs(
					GSharedPrefrence.GS_PREFS_LANGUAGE, "SIMPLIFIED");

		} else {
			Utils.setLocale(mContext, Locale.TRADITIONAL_CHINESE);
			GSharedPrefrence.getInstance(mContext).writePrefs(
					GSharedPrefrence.GS_PREFS_LANGUAGE, "TRADITIONAL");
		}
	}
	
	/**
	 * Depends on the logged-in flag that LoginFunction sets and that onTaskComplete clears on
	 * failure, so only credentials from a login that was not rejected are replayed.
	 */
	private void autoLogin(){
		boolean isLoggedIn = GSharedPrefrence.getInstance(mContext).readBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_LOGGED_IN);
		if(isLoggedIn){
			emailEt.setText(GSSharedPrefs.getInstance(mContext).readStringPrefs(GSharedPrefrence.GS_PREFS_USER_EMAIL_ID));
			passwordEt.setText(GSSharedPrefs.getInstance(mContext).readStringPrefs(GSharedPrefrence.GS_PREFS_USER_PASSWORD));
			// The Handler is created on the main thread, so LoginFunction runs there 1500 ms
			// later. The stored values still go through validation, so a value that fails a check
			// shows a dialog instead of sending a request.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					LoginFunction();
				}
			}, 1500);
		}else{
			emailEt.setText("");
			passwordEt.setText("");
		}
	}

	/**
	 * Labels are read from string resources each time the screen starts, after forLanguage has
	 * already run in onCreate.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		loginBtn.setText(getString(R.string.login));
		registrationBtn.setText(getString(R.string.login_registration));
		forgotPwdBtn.setText(getString(R.string.forgot_password));
		fishLeftBtn.setText(getString(R.string.Think_about_the_whale));
		fishRightBtn.setText(getString(R.string.Related_thirty_nine));
		tv_email.setText(getString(R.string.email_text));
		tv_password.setText(getString(R.string.password));
		// The screen name is set before the app-view hit is sent, so the hit carries "Login
		// Screen".
		easyTracker.set("&cd", "Login Screen");
		easyTracker.send(MapBuilder.createAppView().build());

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.fishLeftBtn:

			easyTracker.send(MapBuilder
					.createEvent("Click on AboutUs AW Button",
							"AboutUsAW", "AboutUsAWBtn", null).build());
			Intent fLeftIntent = new Intent(this, AboutUsAWScreen.class);
			startActivity(fLeftIntent);

			break;

		case R.id.fishRightBtn:

			easyTracker.send(MapBuilder
					.createEvent("Click on AboutUs 39 Button",
							"AboutUs39", "AboutUs39Btn", null).build());
			Intent fRightIntent = new Intent(this, AboutUs39CScreen.class);
			startActivity(fRightIntent);

			break;

		case R.id.forgotPwdBtn:
			easyTracker
			.send(MapBuilder.createEvent(
					"Click on Forgot password Button",
					"forgot Password", "forgotPwdBtn", null).build());
			Intent fpIntent = new Intent(this, ForgotPasswordActivity.class);
			startActivity(fpIntent);
			break;
		case R.id.registrationBtn:
			easyTracker.send(MapBuilder.createEvent(
					"Click on Registration Button", "Registraion",
					"registrationBtn", null).build());
			Intent suIntent = new Intent(this, SignUpActivity.class);
			startActivity(suIntent);
			break;
		// The login button goes through the same validation as the keyboard Done action and the
		// delayed auto-login.
		case R.id.loginBtn:
			LoginFunction();
			break;
		}
	}

	/**
	 * Sends the login request to the server.
	 */
	public void doLogin() {
		// The request starts from the shared default parameters and then adds the trimmed email
		// and password.
		List<BasicNameValuePair> params = Utils.getDefaultParams(mContext);
		params.add(new BasicNameValuePair("email", emailEt.getText().toString().trim()));
		params.add(new BasicNameValuePair("password", passwordEt.getText().toString().trim()));

		Request request = new Request();
		request.setUrl(Utils.getFormatedUrl((byte) 1));
		request.setContext(mContext);
		request.setMathodName(Utils.getMethodeName((byte) 1));
		request.setHeader(params);
		request.setTag(Utils.getMethodeName((byte) 1));
		// The Controller reference is not kept; id 1 is passed here and used for the URL, method
		// name and tag, and onTaskComplete matches it to handle the LoginBean.
		new Controller(mContext, request, (byte) 1, true);

	}

	/*
	 * Validates the entered e-mail and password and starts the login.
	 */
	public void LoginFunction() {

		if (Utils.isEmpty(emailEt)) {
			dialogClass.acceptTermsConditionDialog(mContext,
					getString(R.string.EmptyEMailAddress), getString(R.string.ok_text));
		}
		else if (Utils.isEmpty(passwordEt)) {
			dialogClass.acceptTermsConditionDialog(mContext,
					getString(R.string.EmptyPassword), getString(R.string.ok_text));
		}
		else if(!Utils.isValidEmail(emailEt.getText().toString().trim())){
			dialogClass.acceptTermsConditionDialog(mContext,
					getString(R.string.InvalidEmailAddress), getString(R.string.ok_text));
		}
		else if (passwordEt.getText().toString().length()<6) {
			dialogClass.simpleDialog(mContext, mContext.getString(R.string.pwd_ch_limit), mContext.getResources().getString(R.string.ok_text));
		}
		else {
			easyTracker.send(MapBuilder
					.createEvent("Click on Login Button", "Login",
							"loginBtn", null).build());

			// The flag and credentials are saved before the response arrives; a rejected login
			// resets the flag in onTaskComplete.
			GSharedPrefrence.getInstance(mContext).writeBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_LOGGED_IN, true);

            GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_USER_EMAIL_ID, emailEt.getText().toString());

            GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_USER_PASSWORD, passwordEt.getText().toString());

			doLogin();
		}
	}

	/**
	 * method called when Back button of device is pressed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		System.exit(0);		
		finish();

	}

	@Override
	public void onTaskComplete(byte methodName, Object obj) {
		// Only id 1, the one doLogin sends, is handled, and a null bean is ignored without any
		// message.
		switch (methodName) {
		case 1:
			LoginBean loginBean = (LoginBean) obj;
			if (loginBean != null) {
				// Success is the string "true" in any letter case; any other value takes the
				// failure branch.
				if (loginBean.getAction_success().equalsIgnoreCase("true")) {
					GSSharedPrefs.getInstance(mContext).writeStringPrefs(GSSharedPrefs.GSS_SESSION_ID, loginBean.getSession_id());
					GSSharedPrefs.getInstance(mContext).writeStringPrefs(GSSharedPrefs.GSS_USER_ID, loginBean.getUser_id());
					// The trimmed password is also kept under GS_OLD_PWD along with the session
					// and user ids.
					GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_OLD_PWD,passwordEt.getText().toString().trim());
					if(isComingFromLink){

						Intent intent = new Intent(this,SliderActivity.class);
						intent.putExtra("FOR_REDEEM", isComingFromLink);
						// finish() only marks the activity to close, so the startActivity call
						// after it still runs.
						finish();
						startActivity(intent);
					}
					else{
						// Without the redeem flag, the FIRST_TIME_LOGIN preference chooses between
						// FirstTimeLoginActivity and SliderActivity, and both paths reset
						// POP_UP_STATUS.
						if(GSSharedPrefs.getInstance(mContext).readBooleanPrefs(GSSharedPrefs.FIRST_TIME_LOGIN)){
							Utils.POP_UP_STATUS=false;
							Intent intent = new Intent(this,FirstTimeLoginActivity.class);
							finish();
							startActivity(intent);
						}
						else{
							Utils.POP_UP_STATUS=false;
							Intent intent = new Intent(this,SliderActivity.class);
							finish();
							startActivity(intent);
						}
					}
				} else {
					// Clearing the flag makes the next onResume empty the fields and stops
					// autoLogin from replaying these credentials.
					GSharedPrefrence.getInstance(mContext).writeBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_LOGGED_IN, false);
					Utils.showToast(mContext, loginBean.getResponse_message());
				}
			}
			break;

		default:
			break;
		}
	}
	
	/********************************************* GCM *************************/

	private AsyncTask<Void, Void, Void> mRegisterTask;

	// Receives GCM display messages
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString("message");
		}
	};

	/**
	 * The current registration id is kept in CommonUtilities.REG_ID. Registration starts when that
	 * id is empty, and otherwise a task runs if the device is not yet registered on the server.
	 * Any exception is printed and ignored, so the login screen still opens.
	 */
	private void generateGCMRegistrationId(){

		try {

			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(this);

			// Make sure the manifest was properly set.
			GCMRegistrar.checkManifest(this);

			// The receiver is unregistered in onDestroy; if checkDevice or checkManifest throws
			// first, it is never registered, and the resulting unregister error is caught there.
			registerReceiver(mHandleMessageReceiver,
					new IntentFilter("com.google.android.gcm.demo.app.DISPLAY_MESSAGE"));

			// Get GCM registration id
			CommonUtilities.REG_ID = GCMRegistrar.getRegistrationId(this);
			Log.v("TAG", "regId :"+CommonUtilities.REG_ID);

			// Check if regid already presents
			if (CommonUtilities.REG_ID.equals("")){
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			}
			else{
				// Device is already registered on GCM Server
				if (GCMRegistrar.isRegisteredOnServer(this)) {
					// Skips registration.
				} 
				else {
					// Registration task; cancelled in onDestroy().
					mRegisterTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							// Clearing the field after completion means onDestroy only cancels a
							// task that is still pending.
							mRegisterTask = null;
						}

					};
					// execute AsyncTask
					mRegisterTask.execute(null, null, null);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The pending task is cancelled first. If unregisterReceiver throws, GCMRegistrar.onDestroy is
	 * skipped and only a log line is written, but super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		// Cancel AsyncTask
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		try {
			// Unregister Broadcast Receiver
			unregisterReceiver(mHandleMessageReceiver);
			//Clear internal resources.
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}



	/************************ END OF GCM ***************************************/
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the flag is false, for example after a rejected login, both fields are emptied
		// every time the screen resumes.
		boolean isLoggedIn = GSharedPrefrence.getInstance(mContext).readBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_LOGGED_IN);
		if(!isLoggedIn){
			passwordEt.setText("");
			emailEt.setText("");
		}
	}
}
