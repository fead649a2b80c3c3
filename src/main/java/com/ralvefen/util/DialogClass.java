/*
 * Builds and shows the app's popup dialogs on AppDialog, and wires each button to dismiss and then
 * finish the host activity, start a payment, switch language, delete downloaded files or swap in a
 * fragment. Builder methods inflate a layout, show it, store the dialog and its views in public
 * fields, and make taps outside the content box dismiss it. The specific dialog methods call a
 * builder first and then set or replace button listeners, so the builder must always run before
 * those views are used. Listeners read the `dialog` field at click time, so they dismiss whatever
 * this instance showed last. Purchase buttons pass their choices to the next screen through static
 * fields on Utils.
 */
package com.ralvefen.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvefen.ForewordActivity;
import com.ralvefen.ForwerdAudioActivity;
import com.ralvefen.LoginActivity;
import com.ralvefen.R;
import com.ralvefen.SliderActivity;
import com.ralvefen.api.MethodCallListener;
import com.ralvefen.dialog.AppDialog;
import com.ralvefen.fragment.SettingFragment;
import com.ralvefen.fragment.SubscriptionsFragment;
import com.ralvefen.fragment.ThreeCopyFragment;

import java.io.File;
import java.util.Locale;

public class DialogClass {

	/**
	 * Most recent dialog shown by any builder here; each new builder call overwrites it.
	 */
	public Dialog dialog;
	/**
	 * Views of the latest dialog of the matching layout, assigned by the builders and null until
	 * that builder has run once.
	 */
	public TextView oneBtndialogMsg, twoBtndialogMsg,dialogAboveMsg,dialogBeloMsg;
	public Button oneBtndialogBtn, twoBtndialogRightBtn, twoBtndialogleftBtn,dialogAboveBtn,dialogBelowBtn;
	public SeekBar seek;
	public int value;
	/**
	 * Both are set by the player methods; dismissing animDialog1 also dismisses animDialog2, so
	 * both must exist by then.
	 */
	public Dialog animDialog1;
	public Dialog animDialog2;

	/**
	 * Handler() binds to the constructing thread's Looper, so this class must be created on a
	 * thread that has one, such as the main thread.
	 */
	Handler handler = new Handler();
	/**
	 * Each run adds 1 to value, pushes it to seek and reposts itself 50 ms later, so once posted
	 * it keeps going until removed from handler; after 20 runs, about one second, progress is 20.
	 * seek must be assigned before the first post.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			value += 1;
			seek.setProgress(value);
			handler.postDelayed(this, 50);
		}
	};


	/**
	 * The button closes the dialog and finishes the host, so mContext must be an Activity or the
	 * cast throws ClassCastException on click.
	 */
	public void checkEmailDialog(final Context mContext, String msg, String oneBtnmsg) {
		commonMethodForOneBtnDialog(mContext, msg, oneBtnmsg);
		oneBtndialogBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((Activity) mContext).finish();
			}
		});
	}

	/**
	 * Button only closes the dialog.
	 */
	public void redemptionCodeDialog(final Context mContext, String msg, String oneBtnmsg) {
		commonMethodForOneBtnDialog(mContext, msg, oneBtnmsg);
		oneBtndialogBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same one-button dialog, labelled with the ok_text string resource instead of a
	 * caller-supplied label.
	 */
	public void toastDialog(final Context mContext, String msg) {
		commonMethodForOneBtnDialog(mContext, msg, mContext.getResources().getString(R.string.ok_text));
		oneBtndialogBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Closing also resets Utils.POP_UP_STATUS to false.
	 */
	public void alreadySent3PPlDialog(final Context mContext, String msg, String oneBtnmsg) {
		commonMethodForOneBtnDialog(mContext, msg, oneBtnmsg);
		oneBtndialogBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.POP_UP_STATUS = false;
			}
		});
	}

	public void acceptTermsConditionDialog(final Context mContext, String msg, String oneBtnmsg) {
		commonMethodForOneBtnDialog(mContext, msg, oneBtnmsg);
		oneBtndialogBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Closes the dialog and finishes the host Activity on tap.
	 */
	public void registerDialogSuccessFully(final Context mContext, String msg, String oneBtnmsg) {
		commonMethodForOneBtnDialog(mContext, msg, oneBtnmsg);
		oneBtndialogBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((Activity) mContext).finish();
			}
		});
	}

	/**
	 * Left button only closes; right closes and then calls the listener, which must be non-null by
	 * the time right is tapped.
	 */
	public void logoutDialog(final Context mContext, String msg, String leftBtnText, String rightBtnText, final MethodCallListener logoutDialogListener) {
		commonMethodForTwoBtnDialog(mContext, msg, leftBtnText, rightBtnText);

		twoBtndialogleftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		twoBtndialogRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				logoutDialogListener.onCall();
			}
		});
	}

	/**
	 * Right button sends the user to LoginActivity instead of calling back.
	 */
	public void logoutDialog2(final Context mContext, String msg, String leftBtnText, String rightBtnText) {
		commonMethodForTwoBtnDialog(mContext, msg, leftBtnText, rightBtnText);

		twoBtndialogleftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		twoBtndialogRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(mContext, LoginActivity.class);
				// CLEAR_TASK with NEW_TASK starts LoginActivity in a fresh task, removing the
				// existing back stack so Back cannot return to the signed-in screens; NEW_TASK
				// also allows starting from a non-Activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Left picks traditional Chinese (zh-TW locale, TRADITIONAL preference, zh sent to the server
	 * call); right picks simplified (zh-CN locale, SIMPLIFIED preference, zh-CN sent).
	 */
	public void changeLanguageDialog(final Context mContext, String msg, String leftBtnText, String rightBtnText,
			final SettingFragment settingFragment) {
		commonMethodForTwoBtnDialog(mContext, msg, leftBtnText, rightBtnText);

		twoBtndialogleftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.setLocale(mContext, new Locale("zh", "TW"));
				// Update
				GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_LANGUAGE, "TRADITIONAL");
				// updateUI runs only after both the locale and the preference have been changed.
				settingFragment.updateUI();

				dialog.dismiss();

				// Server call comes last, after the dialog has been closed.
				Utils.changeLanguageWs(mContext, "zh");
			}
		});

		twoBtndialogRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Write Pref
				GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_LANGUAGE, "SIMPLIFIED");
				Utils.setLocale(mContext, new Locale("zh", "CN"));

				// Update
				settingFragment.updateUI();

				dialog.dismiss();

				Utils.changeLanguageWs(mContext, "zh-CN");
			}
		});
	}

	/**
	 * Two-step delete: the right button opens a second, one-button confirmation rather than
	 * deleting at once.
	 */
	public void deleteDataDialog(final Context mContext, String msg, String leftBtnText, String rightBtnText) {
		commonMethodForTwoBtnDialog(mContext, msg, leftBtnText, rightBtnText);

		twoBtndialogleftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		twoBtndialogRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss must come before conformDeleteDialog, because that call replaces the
				// dialog field; reversed, this would close the new confirmation instead of the
				// current dialog.
				dialog.dismiss();
				conformDeleteDialog(mContext, mContext.getString(R.string.delete_conformation), mContext.getResources().getString(R.string.confirm_text));
			}
		});
	}

	public void conformDeleteDialog(final Context mContext, String msg, String oneBtnmsg) {
		commonMethodForOneBtnDialog(mContext, msg, oneBtnmsg);
		oneBtndialogBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Target is the 39C folder inside the shared Downloads directory; File joins the
				// leading-slash child under the parent rather than treating it as a root path.
				File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				File directory = new File(downloadsDir, "/39C");

				Utils.deleteDirectory(directory, mContext);
			}
		});
	}

	public void simpleDialog(final Context mContext, String msg, String oneBtnmsg) {
		commonMethodForOneBtnDialog(mContext, msg, oneBtnmsg);
		oneBtndialogBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Tap closes the dialog and finishes the host Activity.
	 */
	public void changePasswordConformDialog(final Context mContext, String msg, String oneBtnmsg) {
		commonMethodForOneBtnDialog(mContext, msg, oneBtnmsg);
		oneBtndialogBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((Activity) mContext).finish();
			}
		});
	}

	/**
	 * Left and right buttons get no listeners here; callers must set them after this returns.
	 */
	public void commonMethodForTwoBtnDialog(final Context mContext, String msg, String leftBtnText, String rightBtnText) {
		dialog = new AppDialog(mContext);
		dialog.setContentView(R.layout.popup_two_btn_horizontal);
		dialog.show();
		// Outside-window taps cancel, while the root listener below covers taps on the dimmed area
		// inside the dialog window.
		dialog.setCanceledOnTouchOutside(true);

		twoBtndialogMsg = (TextView) dialog.findViewById(R.id.dialogMsg);
		twoBtndialogleftBtn = (Button) dialog.findViewById(R.id.dialogleftBtn);
		twoBtndialogRightBtn = (Button) dialog.findViewById(R.id.dialogRightBtn);

		twoBtndialogMsg.setText(msg);
		twoBtndialogleftBtn.setText(leftBtnText);
		twoBtndialogRightBtn.setText(rightBtnText);

		RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.container);
		RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.root);

		// A tap anywhere on root closes the dialog.
		root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// The empty listener makes container clickable, so taps inside the content box are
		// consumed there instead of falling through to root and dismissing.
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

	}

	/**
	 * Shows the single-button layout; the button gets no listener here, so callers attach one
	 * afterwards.
	 */
	public void commonMethodForOneBtnDialog(final Context mContext, String msg, String oneBtnmsg) {
		dialog = new AppDialog(mContext);
		dialog.setContentView(R.layout.popup_single_btn);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		oneBtndialogMsg = (TextView) dialog.findViewById(R.id.oneBtndialogMsg);
		oneBtndialogBtn = (Button) dialog.findViewById(R.id.oneBtndialogBtn);
		oneBtndialogMsg.setText(msg);
		oneBtndialogBtn.setText(oneBtnmsg);

		final RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.container);
		RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.root);

		root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

			}
		});
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

	}

	/**
	 * First and second buttons both set COMING_FROM_DIALOG to 1 and start payment for issueId,
	 * differing only in COMING_FROM_TEXT_OR_AUDIO_VER (1 or 0); the third opens
	 * SubscriptionsFragment. mContext must be a SliderActivity for the first two.
	 */
	public void commonMethodForThreeBtnDialog(final Context mContext, String oneTvTxt, String onebtnTxt, String twoTvTxt, String twobtnTxt, String threeTvTxt, String thirdBtnTxt, final String issueId) {
		dialog = new AppDialog(mContext);
		dialog.setContentView(R.layout.popup_three_btn_vertical);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		TextView firstTv = (TextView) dialog.findViewById(R.id.firstTv);
		TextView secondTv = (TextView) dialog.findViewById(R.id.secondtv);
		TextView thirdtv = (TextView) dialog.findViewById(R.id.thirdTv);

		Button firstBtn = (Button) dialog.findViewById(R.id.firstBtn);
		Button secondBtn = (Button) dialog.findViewById(R.id.secondBtn);
		Button thirdBtn = (Button) dialog.findViewById(R.id.thirdBtn);

		firstTv.setText(oneTvTxt);
		secondTv.setText(twoTvTxt);
		thirdtv.setText(threeTvTxt);

		firstBtn.setText(onebtnTxt);
		secondBtn.setText(twobtnTxt);
		thirdBtn.setText(thirdBtnTxt);

		firstBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.COMING_FROM_DIALOG = 1;

				Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;

				((SliderActivity) mContext).doPaymentCall(issueId);
			}
		});

		secondBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.COMING_FROM_DIALOG = 1;
				Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 0;

				((SliderActivity) mContext).doPaymentCall(issueId);
			}
		});

		thirdBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Fragment swap goes through Utils with mContext, after the dialog has closed.
				Utils.replaceFragment(new SubscriptionsFragment(), mContext);
			}
		});

		final RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.container);
		RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.root);

		root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

	}

	/**
	 * Same three-button layout, but the first two buttons record last-page purchase state and call
	 * the host's parameterless doPaymentCall.
	 */
	public void lastPaymentBtnDialog(final Context mContext, String oneTvTxt, String onebtnTxt, String twoTvTxt, String twobtnTxt, String threeTvTxt, String thirdBtnTxt,
			final String issueId) {
		dialog = new AppDialog(mContext);
		dialog.setContentView(R.layout.popup_three_btn_vertical);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		TextView firstTv = (TextView) dialog.findViewById(R.id.firstTv);
		TextView secondTv = (TextView) dialog.findViewById(R.id.secondtv);
		TextView thirdtv = (TextView) dialog.findViewById(R.id.thirdTv);

		Button firstBtn = (Button) dialog.findViewById(R.id.firstBtn);
		Button secondBtn = (Button) dialog.findViewById(R.id.secondBtn);
		Button thirdBtn = (Button) dialog.findViewById(R.id.thirdBtn);

		firstTv.setText(oneTvTxt);
		secondTv.setText(twoTvTxt);
		thirdtv.setText(threeTvTxt);

		firstBtn.setText(onebtnTxt);
		secondBtn.setText(twobtnTxt);
		thirdBtn.setText(thirdBtnTxt);

		firstBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both issue-id fields get issueId so either reader sees the same issue.
				Utils.COMING_FROM_LAST_PAGE = true;
				Utils.COMING_FROM_TEXT_OR_AUDIO_VER_LAST = 1;
				Utils.COMING_FROM_DIALOG = 1;
				Utils.ISSUE_ID_FOR_LAST_PAGE = issueId;
				Utils.ISSUE_ID_FOR_PURCHASE = issueId;

				// Any host other than ForwerdAudioActivity is cast to ForewordActivity, so a
				// different host throws ClassCastException on click.
				if (mContext instanceof ForwerdAudioActivity) {
					((ForwerdAudioActivity) mContext).doPaymentCall();
				} else {
					((ForewordActivity) mContext).doPaymentCall();
				}
			}
		});

		secondBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.COMING_FROM_LAST_PAGE = true;
				// Same as the first button except COMING_FROM_TEXT_OR_AUDIO_VER_LAST is 0.
				Utils.COMING_FROM_TEXT_OR_AUDIO_VER_LAST = 0;
				Utils.COMING_FROM_DIALOG = 1;

				Utils.ISSUE_ID_FOR_PURCHASE = issueId;
				Utils.ISSUE_ID_FOR_LAST_PAGE = issueId;

				if (mContext instanceof ForwerdAudioActivity) {
					((ForwerdAudioActivity) mContext).doPaymentCall();
				} else {
					((ForewordActivity) mContext).doPaymentCall();
				}
			}
		});

		thirdBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// Acts only when the bookmark flag is set, and clears it so it takes effect once;
				// otherwise the tap just closes the dialog.
				if (Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE) {
					Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE = false;
					Utils.ISSUE_ID_FOR_PURCHASE = issueId;
					Utils.ISSUE_ID_FOR_LAST_PAGE = issueId;
					((Activity) mContext).finish();
					// The preference is written after finish(), with the slider screen value 3.
					GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "3");
				}
			}
		});

		final RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.container);
		RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.root);

		root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

	}

	/**
	 * Two stacked message-and-button pairs; this method also sets default listeners, which
	 * forTextPurchase and the other callers below replace.
	 */
	public void commonMethodForTwoBtnVerticalDialog(final Context mContext, String aMsg, String aBtn, String bMsg, String bBtn, final String issue_id) {
		dialog = new AppDialog(mContext);
		dialog.setContentView(R.layout.popup_two_btn_vertical);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		dialogAboveMsg = (TextView) dialog.findViewById(R.id.dialogAboveMsg);
		dialogBeloMsg = (TextView) dialog.findViewById(R.id.dialogBeloMsg);

		dialogAboveBtn = (Button) dialog.findViewById(R.id.dialogAboveBtn);
		dialogBelowBtn = (Button) dialog.findViewById(R.id.dialogBelowBtn);

		dialogAboveMsg.setText(aMsg);
		dialogBeloMsg.setText(bMsg);

		dialogAboveBtn.setText(aBtn);
		dialogBelowBtn.setText(bBtn);

		final RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.container);
		RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.root);

		root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// This default handler leaves the dialog open; it sets the flags and issue id, then starts
		// payment through SliderActivity (with the id) or ForewordActivity (without), and for any
		// other host only the flags change.
		dialogAboveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Utils.COMING_FROM_DIALOG = 1;
				Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;

				Utils.ISSUE_ID_FOR_PURCHASE = issue_id;
				if (mContext instanceof SliderActivity) {
					((SliderActivity) mContext).doPaymentCall(issue_id);
				} else if (mContext instanceof ForewordActivity) {
					((ForewordActivity) mContext).doPaymentCall();
				}

			}
		});

		dialogBelowBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Utils.replaceFragment(new SubscriptionsFragment(), mContext);
			}
		});
	}

	/**
	 * The builder's listeners are replaced right away, so only these handlers run.
	 */
	public void forTextPurchase(final Context mContext, String aMsg, String aBtn, String bMsg, String bBtn, final String issue_id) {
		commonMethodForTwoBtnVerticalDialog(mContext, aMsg, aBtn, bMsg, bBtn, issue_id);

		dialogAboveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The version flag is set before the try, so it stays set even if the cast below
				// fails.
				Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;

				// A host that is not a SliderActivity throws ClassCastException, which is caught
				// and printed, leaving the dialog closed with the flags set.
				try {
					Utils.COMING_FROM_DIALOG = 1;
					((SliderActivity) mContext).doPaymentCall(issue_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dialogBelowBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.replaceFragment(new SubscriptionsFragment(), mContext);
			}
		});
	}

	/**
	 * Like forTextPurchase but sets COMING_FROM_TEXT_OR_AUDIO_VER to 0, and its lower button opens
	 * ThreeCopyFragment.
	 */
	public void AudioPurExchangeDialog(final Context mContext, String aMsg, String aBtn, String bMsg, String bBtn, String purchaseStatus, final String issueId) {
		commonMethodForTwoBtnVerticalDialog(mContext, aMsg, aBtn, bMsg, bBtn, issueId);

		dialogAboveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 0;

				try {
					Utils.COMING_FROM_DIALOG = 1;
					((SliderActivity) mContext).doPaymentCall(issueId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dialogBelowBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.replaceFragment(new ThreeCopyFragment(), mContext);
			}
		});
	}

	public void AudioPurchaseAferTextDialog1(final Context mContext, String aMsg, String aBtn, String bMsg, String bBtn) {
		// The empty issue id only reaches the builder's default handlers, which are replaced at
		// once, so no payment call is made from this dialog.
		commonMethodForTwoBtnVerticalDialog(mContext, aMsg, aBtn, bMsg, bBtn, "");
		dialogAboveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Upper button only closes and marks the audio version as purchased.
				Utils.AUDIO_VERSION_PURCHASED = true;
			}
		});

		dialogBelowBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				((Activity) mContext).finish();
				// Finishes the host and then stores slider screen value 6.
				GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "6");
			}
		});
	}

	/*Play btn dialog for play button animation */
	public void playerDialog(Context mContext) {
		// The style serves as dialog theme and, below, as window animation, so the panel slides in
		// and out from the bottom.
		animDialog1 = new AppDialog(mContext,R.style.dialog_animation);
		animDialog1.setContentView(R.layout.popup_for_player);
		animDialog1.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		animDialog1.getWindow().setGravity(Gravity.BOTTOM);
		animDialog1.show();
		// Closing this panel also closes animDialog2, so playerBtnDialog must have run first or
		// animDialog2 is null here.
		animDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				animDialog2.dismiss();
			}
		});
	}

	public void playerBtnDialog(Context mContext){
		// Top-anchored companion dialog with its own animation style, closed when animDialog1
		// closes.
		animDialog2 = new AppDialog(mContext,R.style.dialog_animation_btn);
		animDialog2.setContentView(R.layout.popup_for_player_btn);
		animDialog2.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_btn;
		animDialog2.getWindow().setGravity(Gravity.TOP);
		animDialog2.show();
	}

}
