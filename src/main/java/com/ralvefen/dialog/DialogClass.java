/*
 * Builds and wires the app's popup dialogs: message boxes with one, two or three buttons, purchase
 * prompts, a payment-gateway chooser with an in-app web payment page, and two animated player
 * panels. Most public methods first call a common builder, then replace its button listeners with
 * their own actions. Each builder inflates a layout into a new AppDialog, shows it, fills its
 * texts and stores the dialog and its views in public fields. The actions dismiss the popup, then
 * set static flags in Utils, write preferences, start or finish activities, swap fragments, or
 * call payment methods on the host activity chosen by instanceof checks or casts. The fields hold
 * only the most recently built popup. Listeners read `dialog` when clicked, so a second builder
 * call on the same instance repoints it for buttons still showing.
 */
package com.ralvefen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvefen.ForewordActivity;
import com.ralvefen.ForwerdAudioActivity;
import com.ralvefen.LoginActivity;
import com.ralvefen.R;
import com.ralvefen.SliderActivity;
import com.ralvefen.api.MethodCallListener;
import com.ralvefen.fragment.SettingFragment;
import com.ralvefen.fragment.SubscriptionsFragment;
import com.ralvefen.fragment.ThreeCopyFragment;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;

public class DialogClass {

    /**
     * Popup made by the last builder call (one-, two- or three-button or vertical). Every click
     * handler dismisses through this field, so it must still refer to the popup that owns the
     * button when the click happens.
     */
    public Dialog dialog;
    /**
     * Bottom-anchored player panel from playerDialog; dismissing it also dismisses animDialog2.
     */
    public Dialog animDialog1;
    public Dialog animDialog2;
    /**
     * Text and button views of the most recent popup, filled by the builders so that callers can
     * replace listeners after the builder returns. Each builder fills only its own layout's
     * fields; the others keep views from earlier popups.
     */
    public TextView twoBtndialogMsg, oneBtndialogMsg, dialogAboveMsg, dialogBeloMsg;
    public Button dialogBelowBtn, twoBtndialogleftBtn, twoBtndialogRightBtn, oneBtndialogBtn, dialogAboveBtn;
    /**
     * Progress counter and bar driven by the runnable below; `seek` must be assigned before the
     * runnable first runs.
     */
    public SeekBar seek;
    public int   value;
    /**
     * Created without an explicit Looper, so it posts to the thread that built this DialogClass.
     */
    Handler handler = new Handler();
    // Advances the seek bar by one step every 50 ms
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Once posted, the runnable reposts itself on every run and keeps ticking until it is
            // removed from the handler. `value` has no upper bound here, and SeekBar.setProgress
            // clamps anything past the bar's maximum.
            value++;
            seek.setProgress(value);
            handler.postDelayed(runnable, 50L);
        }
    };

    /**
     * For E-Mail verification
     */
    public void checkEmailDialog(final Context mContext, String msg, String btnText) {
        // The builder replaces `dialog` and `oneBtndialogBtn`, so the listener below attaches to
        // the new popup's button.
        commonMethodForOneBtnDialog(mContext, msg, btnText);
        oneBtndialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then finishes the host. mContext must be an Activity or the
                // cast throws a ClassCastException.
                dialog.dismiss();
                ((Activity) mContext).finish();
            }
        });
    }

    public void redemptionCodeDialog(final Context mContext, final String msg, String btnText) {
        commonMethodForOneBtnDialog(mContext, msg, btnText);
        oneBtndialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void toastDialog(final Context mContext, final String msg) {
        // Uses the app's localized OK string as the only button label, so callers pass just the
        // message.
        commonMethodForOneBtnDialog(mContext, msg, mContext.getResources().getString(R.string.ok_text));
        oneBtndialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * alreadySent3PPlDialog
     */
    public void alreadySent3PPlDialog(final Context mContext, String msg, String btnText) {
        commonMethodForOneBtnDialog(mContext, msg, btnText);
        oneBtndialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Clears the shared popup flag only when the button is pressed; tapping outside
                // dismisses through the root listener and leaves the flag as it was.
                Utils.POP_UP_STATUS = false;

            }
        });
    }

    public void acceptTermsConditionDialog(final Context mContext, String msg, String btnText) {
        commonMethodForOneBtnDialog(mContext, msg, btnText);
        oneBtndialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * for Registration
     */
    public void registerDialogSuccessFully(final Context mContext, String msg, String btnText) {
        commonMethodForOneBtnDialog(mContext, msg, btnText);
        oneBtndialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Same close-and-finish pattern as the e-mail dialog; mContext must be an
                // Activity.
                dialog.dismiss();
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * logoutDialog
     */
    public void logoutDialog(Context mContext, String msg, String leftText, String rightTxt, final MethodCallListener logoutDialogListener) {
        // The left button only closes; the right button closes and then hands control to the
        // caller's listener, which must not be null.
        commonMethodForTwoBtnDialog(mContext, msg, leftText, rightTxt);
        twoBtndialogleftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        twoBtndialogRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismiss runs before onCall, so any popup the listener opens through this
                // instance replaces `dialog` only after the old one is closed.
                logoutDialogListener.onCall();

            }
        });
    }

    /**
     * logoutDialog2
     */
    public void logoutDialog2(final Context mContext, String msg, String leftText, String rightTxt) {
        commonMethodForTwoBtnDialog(mContext, msg, leftText, rightTxt);
        twoBtndialogleftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        twoBtndialogRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Intent i = new Intent(mContext, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK makes LoginActivity the root of a fresh task,
                // discarding the current back stack. CLEAR_TOP is added on top of these.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(i);
            }
        });

    }

    /**
     * changeLanguage
     */
    public void changeLanguageDialog(final Context mContext, String msg, String leftText, String rightTxt, final SettingFragment settingFragment) {
        // Left chooses Traditional Chinese and right chooses Simplified Chinese. Each sets the
        // locale and the language preference before it calls settingFragment.updateUI().
        commonMethodForTwoBtnDialog(mContext, msg, leftText, rightTxt);
        twoBtndialogleftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setLocale(mContext, Locale.TRADITIONAL_CHINESE);
                // Stored value "TRADITIONAL" pairs with the code "zh" sent to the server below.
                // The right button pairs "SIMPLIFIED" with "zh-CN".
                GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_LANGUAGE, "TRADITIONAL");
                settingFragment.updateUI();
                dialog.dismiss();
                Utils.changeLanguageWs(mContext, "zh");
            }
        });
        twoBtndialogRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_LANGUAGE, "SIMPLIFIED");
                Utils.setLocale(mContext, Locale.SIMPLIFIED_CHINESE);
                settingFragment.updateUI();
                dialog.dismiss();
                Utils.changeLanguageWs(mContext, "zh-CN");
            }
        });


    }

    /**
     * deleteDataDialog
     */
    public void deleteDataDialog(final Context mContext, String msg, String leftText, String rightTxt) {
        commonMethodForTwoBtnDialog(mContext, msg, leftText, rightTxt);
        twoBtndialogleftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        twoBtndialogRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss must come first: conformDeleteDialog rebuilds `dialog`, and after
                // that call this field no longer points to the current popup.
                dialog.dismiss();
                // Opens a second, one-button confirmation; nothing is deleted until that popup's
                // button is pressed.
                conformDeleteDialog(mContext, mContext.getString(R.string.delete_conformation), mContext.getResources().getString(R.string.confirm_text));

            }
        });
    }

    /**
     * For confirm deleted dialog
     */
    public void conformDeleteDialog(final Context mContext, String msg, String btnText) {

        commonMethodForOneBtnDialog(mContext, msg, btnText);
        oneBtndialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Targets a fixed subfolder of the shared public Downloads directory.
                // Utils.deleteDirectory receives the File and the context.
                File extDownloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File writeFile = new File(extDownloadsDir, "/39C");
                Utils.deleteDirectory(writeFile, mContext);
            }
        });
    }


    public void simpleDialog(final Context mContext, String msg, String btnText) {
        commonMethodForOneBtnDialog(mContext, msg, btnText);
        oneBtndialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    public void changePasswordConformDialog(final Context mContext, String msg, String btnText) {
        commonMethodForOneBtnDialog(mContext, msg, btnText);
        oneBtndialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Marks the user as logged out before leaving, so the stored flag is false when
                // LoginActivity starts.
                GSharedPrefrence.getInstance(mContext).writeBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_LOGGED_IN, false);
                Intent intent = new Intent(mContext, LoginActivity.class);
                ((Activity) mContext).finish();
                // Only the current activity is finished; no task-clearing flags are set, so other
                // activities below it stay on the back stack.
                mContext.startActivity(intent);

            }
        });


    }

    /**
     * commonMethodForTwoBtnDialog
     */
    public void commonMethodForTwoBtnDialog(final Context mContext, String msg, String leftTxt, String rightTxt) {
        // Each call creates a new AppDialog and overwrites `dialog` and the two-button view
        // fields. show() is called before the views are looked up, and setContentView has already
        // inflated them.
        dialog = new AppDialog(mContext);
        dialog.setContentView(R.layout.popup_two_btn_horizontal);
        dialog.show();
        // Tapping outside the window cancels the dialog. The root view below covers the layout
        // area outside the popup and dismisses too.
        dialog.setCanceledOnTouchOutside(true);
        twoBtndialogMsg = (TextView) dialog.findViewById(R.id.dialogMsg);
        twoBtndialogleftBtn = (Button) dialog.findViewById(R.id.dialogleftBtn);
        twoBtndialogRightBtn = (Button) dialog.findViewById(R.id.dialogRightBtn);
        twoBtndialogMsg.setText(msg);
        twoBtndialogleftBtn.setText(leftTxt);
        twoBtndialogRightBtn.setText(rightTxt);
        RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.container);
        RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Consumes clicks inside the popup so only clicks outside it dismiss the dialog
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * commonMethodForOneBtnDialog
     */
    public void commonMethodForOneBtnDialog(final Context mContext, String msg, String btnTxt) {
        // Same construction as the two-button builder, but with the single-button layout. Only
        // oneBtndialogMsg and oneBtndialogBtn are refreshed.
        dialog = new AppDialog(mContext);
        dialog.setContentView(R.layout.popup_single_btn);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        oneBtndialogMsg = (TextView) dialog.findViewById(R.id.oneBtndialogMsg);
        oneBtndialogBtn = (Button) dialog.findViewById(R.id.oneBtndialogBtn);
        oneBtndialogMsg.setText(msg);
        oneBtndialogBtn.setText(btnTxt);


        RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.container);
        RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.root);
        // root fills the dialog, so a tap anywhere outside the container closes it. The empty
        // container listener stops those taps from reaching root.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * commonMethodForThreeBtnDialog
     */
    public void commonMethodForThreeBtnDialog(final Context mContext, String oneTvTxt, String onebtnTxt, String twoTvTxt, String twobtnTxt,
                                              String threeTvTxt, String threebtnTxt, final String issueId) {
        // Three stacked label and button pairs. The button views stay local, so callers cannot
        // rewire them and the listeners set here are final.
        dialog = new AppDialog(mContext);
        dialog.setContentView(R.layout.popup_three_btn_vertical);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        TextView firstTv = (TextView) dialog.findViewById(R.id.firstTv);
        TextView secondTv = (TextView) dialog.findViewById(R.id.secondtv);
        TextView thirdtv = (TextView) dialog.findViewById(R.id.thirdTv);

        Button fristBtn = (Button) dialog.findViewById(R.id.firstBtn);
        Button secondBtn = (Button) dialog.findViewById(R.id.secondBtn);
        Button thirdBtn = (Button) dialog.findViewById(R.id.thirdBtn);
        firstTv.setText(oneTvTxt);
        secondTv.setText(twoTvTxt);
        thirdtv.setText(threeTvTxt);
        fristBtn.setText(onebtnTxt);
        secondBtn.setText(twobtnTxt);
        thirdBtn.setText(threebtnTxt);
        fristBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The first and second buttons differ only in COMING_FROM_TEXT_OR_AUDIO_VER: 1 for
                // the first button, 0 for the second. Both set COMING_FROM_DIALOG to 1 and pass
                // issueId to SliderActivity.doPaymentCall, so mContext must be a SliderActivity.
                Utils.COMING_FROM_DIALOG = 1;
                Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;
                ((SliderActivity) mContext).doPaymentCall(issueId);

            }
        });
        secondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Utils.COMING_FROM_DIALOG = 1;
                Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 0;
                ((SliderActivity) mContext).doPaymentCall(issueId);


            }
        });

        thirdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The third button leaves the payment path and swaps in the subscriptions screen
                // through Utils.replaceFragment.
                Utils.replaceFragment(new SubscriptionsFragment(), mContext);
            }
        });

        RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.container);
        RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    public void lastPaymentBtnDialog(final Context mContext, String oneTvTxt, String onebtnTxt, String twoTvTxt, String twobtnTxt,
                                     String threeTvTxt, String threebtnTxt, final String issueId) {
        // Same layout as the three-button builder, but it records last-page purchase state and
        // routes the payment to ForwerdAudioActivity, or else casts to ForewordActivity.
        dialog = new AppDialog(mContext);
        dialog.setContentView(R.layout.popup_three_btn_vertical);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        TextView firstTv = (TextView) dialog.findViewById(R.id.firstTv);
        TextView secondTv = (TextView) dialog.findViewById(R.id.secondtv);
        TextView thirdtv = (TextView) dialog.findViewById(R.id.thirdTv);

        Button fristBtn = (Button) dialog.findViewById(R.id.firstBtn);
        Button secondBtn = (Button) dialog.findViewById(R.id.secondBtn);
        Button thirdBtn = (Button) dialog.findViewById(R.id.thirdBtn);
        firstTv.setText(oneTvTxt);
        secondTv.setText(twoTvTxt);
        thirdtv.setText(threeTvTxt);
        fristBtn.setText(onebtnTxt);
        secondBtn.setText(twobtnTxt);
        thirdBtn.setText(threebtnTxt);
        fristBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The first button stores version flag 1 and the second stores 0. Both store
                // issueId as both the purchase id and the last-page id before the host's payment
                // call.
                Utils.COMING_FROM_LAST_PAGE = true;
                Utils.COMING_FROM_TEXT_OR_AUDIO_VER_LAST = 1;
                Utils.COMING_FROM_DIALOG = 1;
                Utils.ISSUE_ID_FOR_LAST_PAGE = issueId;
                Utils.ISSUE_ID_FOR_PURCHASE = issueId;
                // Any context that is not a ForwerdAudioActivity is cast to ForewordActivity;
                // another host type throws a ClassCastException.
                if (mContext instanceof ForwerdAudioActivity)
                    ((ForwerdAudioActivity) mContext).doPaymentCall();
                else
                    ((ForewordActivity) mContext).doPaymentCall();

            }
        });
        secondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Utils.COMING_FROM_LAST_PAGE = true;
                Utils.COMING_FROM_TEXT_OR_AUDIO_VER_LAST = 0;
                Utils.COMING_FROM_DIALOG = 1;
                Utils.ISSUE_ID_FOR_PURCHASE = issueId;
                Utils.ISSUE_ID_FOR_LAST_PAGE = issueId;

                if (mContext instanceof ForwerdAudioActivity)
                    ((ForwerdAudioActivity) mContext).doPaymentCall();
                else
                    ((ForewordActivity) mContext).doPaymentCall();


            }
        });

        thirdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The third button acts only when the bookmark-from-last-page flag is set. It
                // clears that flag, records the issue ids, finishes the host and stores slider
                // screen "3"; otherwise it just closes.
                if (Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE) {
                    Utils.COMING_FROM_BOOKMARK_FROM_LAST_PAGE = false;
                    Utils.ISSUE_ID_FOR_PURCHASE = issueId;
                    Utils.ISSUE_ID_FOR_LAST_PAGE = issueId;
                    ((Activity) mContext).finish();
                    GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "3");
                }

            }
        });

        RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.container);
        RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }


    public void commonMethodForTwoBtnVerticalDialog(final Context mContext, String aMsg, String aBtn, String bMsg, String bBtn, final String issueId) {
        // Vertical layout with two message and button pairs. Its button views are stored in fields
        // so wrappers such as forTextPurchase can replace the default listeners below.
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


        RelativeLayout container = (RelativeLayout) dialog.findViewById(R.id.container);
        RelativeLayout root = (RelativeLayout) dialog.findViewById(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Default action: set the payment flags and start payment on a SliderActivity with
        // issueId, or on a ForewordActivity without it. Any other context does nothing, and this
        // listener leaves the dialog showing.
        dialogAboveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.COMING_FROM_DIALOG = 1;
                Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;
                Utils.ISSUE_ID_FOR_PURCHASE = issueId;
                if (mContext instanceof SliderActivity)
                    ((SliderActivity) mContext).doPaymentCall(issueId);
                else if (mContext instanceof ForewordActivity) {
                    ((ForewordActivity) mContext).doPaymentCall();
                }


            }
        });

        dialogBelowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Default lower action: close and show the subscriptions fragment.
                Utils.replaceFragment(new SubscriptionsFragment(), mContext);
            }
        });


    }


    public void forTextPurchase(final Context mContext, String aMsg, String aBtn, String bMsg, String bBtn, final String issueId) {
        // setOnClickListener replaces the listener, so the builder's default button actions are
        // overridden by the two set here.
        commonMethodForTwoBtnVerticalDialog(mContext, aMsg, aBtn, bMsg, bBtn, issueId);

        dialogAboveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Version flag 1 is stored before the try block, so it stays set even if the
                // payment call throws. Errors from the host calls are only printed.
                Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 1;
                try {
                    Utils.COMING_FROM_DIALOG = 1;
                    if (mContext instanceof SliderActivity)
                        ((SliderActivity) mContext).doPaymentCall(issueId);
                    else if (mContext instanceof ForewordActivity) {
                        ((ForewordActivity) mContext).doPaymentCall(issueId);
                    } else if (mContext instanceof ForwerdAudioActivity) {
                        ((ForwerdAudioActivity) mContext).doPaymentCall(issueId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialogBelowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // In SliderActivity the subscriptions fragment is shown in place. From either
                // foreword activity, Utils.toSubFrag is set and the activity finishes instead.
                if (mContext instanceof SliderActivity) {
                    Utils.replaceFragment(new SubscriptionsFragment(), mContext);
                } else if (mContext instanceof ForewordActivity) {
                    Utils.toSubFrag = true;
                    ((ForewordActivity) mContext).finish();
                } else if (mContext instanceof ForwerdAudioActivity) {
                    Utils.toSubFrag = true;
                    ((ForwerdAudioActivity) mContext).finish();
                }
            }
        });

    }


    public void AudioPurExchangeDialog(final Context mContext, String aMsg, String aBtn, String bMsg, String bBtn, String purchaseStatus, final String issueId) {


        // purchaseStatus is passed in but not read here. The builder's default listeners are
        // replaced below.
        commonMethodForTwoBtnVerticalDialog(mContext, aMsg, aBtn, bMsg, bBtn, issueId);

        Log.e("0609", "AudioPurExchangeDialog: " + Utils.COMING_FROM_DIALOG);
        dialogAboveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Version flag 0 is set before the cast. If mContext is not a SliderActivity, the
                // ClassCastException is caught and printed, and the flags stay set.
                Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 0;

                try {
                    Utils.COMING_FROM_DIALOG = 1;
                    Log.e("0609", "AudioPurExchangeDialog: " + Utils.COMING_FROM_DIALOG);
                    ((SliderActivity) mContext).doPaymentCall(issueId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialogBelowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // The lower button opens ThreeCopyFragment instead of the subscriptions screen.
                Utils.replaceFragment(new ThreeCopyFragment(), mContext);
            }
        });


    }


    public void paymentGateWayDialog(final Context mContext, final String issueId, final String amount, final String is_purchased, final String giveAwayTypeId, final String month, final Activity act) {
        // Two-button gateway chooser. The left label is literal, the right comes from resources,
        // and neither button dismisses the chooser itself.
        commonMethodForTwoBtnDialog(mContext, mContext.getString(R.string.choose_gateway), "Paypal", mContext.getString(R.string.Ali));
        twoBtndialogleftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes all purchase fields and the chooser dialog to the Utils gateway helper.
                Utils.forPayPal(mContext, amount, is_purchased, giveAwayTypeId, month, dialog);
            }
        });

        twoBtndialogRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the chooser to aliDialog as gatewayDialog, so the web page dialog can
                // close both windows.
                aliDialog(mContext, act, dialog, issueId, amount, is_purchased, giveAwayTypeId, month);
            }
        });
    }

    /**
     * Set when the web page reports success; read only when the close icon is pressed.
     */
    private boolean paymentSuc = false;

    public void aliDialog(final Context mContext, final Activity act, final Dialog gatewayDialog, final String issueId, String amount, String is_purchased, String giveAwayTypeId, String month) {
        // A local Dialog that shadows the field, so `this.dialog` still refers to the gateway
        // chooser while the web page is open.
        final Dialog dialog = new Dialog(mContext);
        // Reset on every call so a success from an earlier web session cannot trigger the success
        // callback.
        paymentSuc = false;
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window's current attributes are copied and widened to full screen here, but they are
        // applied only after show() at the end of the method.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_webview);
        WebView wv = (WebView) dialog.findViewById(R.id.wv);

        WebSettings settings = wv.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView wv, String url) {
                Log.i("ALI", url);
                if (url.contains("success.php")) {
                    paymentSuc = true;
                } else if (url.contains("fail.php")) {

                } else if (url.contains("intent://")) {
                    dialog.dismiss();
                    gatewayDialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigation itself instead of handing
                // it to another app.
                return false;
            }
        });

        try {
            // The query parameter is built by Utils.alipay from the purchase fields. If that
            // throws JSONException, nothing is loaded and the dialog still opens empty.
            String url = "https://pay-web.example/alipay/alipayto.php?p=" + Utils.alipay(mContext, issueId, amount, is_purchased, giveAwayTypeId, month);
            Log.e("ALI", url);
            wv.loadUrl(url);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        wv.setWebChromeClient(new WebChromeClient());
        wv.getSettings().setJavaScriptEnabled(true);
        ImageView iv = (ImageView) dialog.findViewById(R.id.iv);

        // On API 21 and above, the close icon gets a fixed top padding of 15 pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            iv.setPadding(0, 15, 0, 0);

        }


        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
                gatewayDialog.dismiss();
                // The close icon always dismisses both dialogs. The host's success method runs
                // only when a success page was seen and act is one of the three known activity
                // types.
                if (paymentSuc) {
                    if (act instanceof SliderActivity) {
                        ((SliderActivity) act).AliSuccess();

                    } else if (act instanceof ForewordActivity) {
                        ((ForewordActivity) act).AliSuccess();
                    } else if (act instanceof ForwerdAudioActivity) {
                        ((ForwerdAudioActivity) act).AliSusscess();
                    }

                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface v, int keyCode, KeyEvent event) {
                // Back closes both windows and consumes the key, and it never calls the success
                // callback even if paymentSuc is true.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    gatewayDialog.dismiss();
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        // Applies the full-screen size copied earlier, after the window is shown.
        dialog.getWindow().setAttributes(lp);


    }


    public void AudioPurchaseAferTextDialog(final Context mContext, String aMsg, String aBtn, String bMsg, String bBtn, final Activity act) {

        // An empty issue id is passed to the builder because both default listeners are replaced;
        // the purchase below uses Utils.ISSUE_ID_FOR_PURCHASE instead.
        commonMethodForTwoBtnVerticalDialog(mContext, aMsg, aBtn, bMsg, bBtn, "");

        dialogAboveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                try {
                    Utils.COMING_FROM_DIALOG = 1;
                    Utils.COMING_FROM_TEXT_OR_AUDIO_VER = 0;
                    // A new DialogClass is used for the gateway chooser, so this instance's
                    // `dialog` field is not replaced, and the dismiss after the try still targets
                    // this popup.
                    DialogClass dialogClass = new DialogClass();
                    // The amount comes from a string resource. The remaining arguments are the
                    // literals "0", "0" and "1", passed in the order is_purchased, giveAwayTypeId,
                    // month.
                    dialogClass.paymentGateWayDialog(mContext, Utils.ISSUE_ID_FOR_PURCHASE, mContext.getString(R.string.paypal_8_audio), "0", "0", "1", act);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialogBelowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((Activity) mContext).finish();
                // The preference is written after finish() is requested, still through mContext,
                // storing slider screen "6".
                GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "6");

            }
        });


    }


    public void AudioPurchaseAferTextDialog1(final Context mContext, String aMsg, String aBtn, String bMsg, String bBtn) {


        commonMethodForTwoBtnVerticalDialog(mContext, aMsg, aBtn, bMsg, bBtn, "");

        dialogAboveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The upper button only records that the audio version is purchased and starts no
                // payment flow.
                Utils.AUDIO_VERSION_PURCHASED = true;
            }
        });

        dialogBelowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((Activity) mContext).finish();
                // Same exit as AudioPurchaseAferTextDialog: finish the host and store slider
                // screen "6".
                GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "6");

            }
        });


    }


    public void playerDialog(final Context mContext) {
        // The theme passed to the constructor and the window's windowAnimations both use
        // dialog_animation, and the window is pinned to the bottom edge.
        animDialog1 = new AppDialog(mContext, R.style.dialog_animation);
        animDialog1.setContentView(R.layout.popup_for_player);
        animDialog1.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        animDialog1.getWindow().setGravity(Gravity.BOTTOM);

        animDialog1.show();
        animDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the bottom panel also closes the top button panel, so playerBtnDialog
                // must have created animDialog2 before this panel is dismissed.
                animDialog2.dismiss();
            }
        });


    }


    public void playerBtnDialog(final Context mContext) {
        // Top-anchored companion to the player panel, using the dialog_animation_btn style for
        // both its theme and its window animation.
        animDialog2 = new AppDialog(mContext, R.style.dialog_animation_btn);
        animDialog2.setContentView(R.layout.popup_for_player_btn);
        animDialog2.getWindow().getAttributes().windowAnimations = R.style.dialog_animation_btn;
        animDialog2.getWindow().setGravity(Gravity.TOP);
        animDialog2.show();

    }




    /**
     * One-button popup whose button closes it and finishes the host, so mContext must be an
     * Activity.
     */
    public void sunilDialog(final Context mContext, String msg, String btnText) {
        commonMethodForOneBtnDialog(mContext, msg, btnText);
        oneBtndialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((Activity) mContext).finish();
            }
        });


    }



}
