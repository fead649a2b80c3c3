/*
 * Hosts the main screen: a locked side drawer of tabs that swaps fragments into one content frame,
 * plus the handler for network replies and payment results that decides where the user goes next.
 * The chosen tab is stored as a short numeric string in the GS_PREFS_SLIDER_SCREEN preference, and
 * onCreate and onResume read it to pick the fragment to show. Payment steps share static flags on
 * Utils (COMING_FROM_DIALOG, PEOPLE_GIFT, SUBSCRIPTION_PERIOD, COMING_FROM_SUBSCRIPTION,
 * COMING_FROM_TEXT_OR_AUDIO_VER), which onActivityResult, onTaskComplete and AliSuccess read and
 * reset. An issue already extracted to external storage opens straight into a foreword activity;
 * otherwise its article list is requested and its zip can be downloaded and read through the
 * callbacks.
 */
package com.ralvefen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvefen.api.BaseActivity;
import com.ralvefen.api.DecryptCallback;
import com.ralvefen.api.DownloadZipFileAndExtract;
import com.ralvefen.api.ZipDownloadCallback;
import com.ralvefen.db.DatabaseHelper;
import com.ralvefen.dialog.DialogClass;
import com.ralvefen.fragment.GiftFragment;
import com.ralvefen.fragment.OneCopyFragment;
import com.ralvefen.fragment.RedemptionCodeFragment;
import com.ralvefen.fragment.SettingFragment;
import com.ralvefen.fragment.SubscriptionsFragment;
import com.ralvefen.fragment.TabFragment;
import com.ralvefen.fragment.ThreeCopyFragment;
import com.ralvefen.model.AllIssueBean;
import com.ralvefen.model.ArticleDetail;
import com.ralvefen.model.ArticleForIssueBean;
import com.ralvefen.model.CodeRedemptionBean;
import com.ralvefen.model.GiveAwayBean;
import com.ralvefen.model.IssueZipBean;
import com.ralvefen.model.ResponseBean;
import com.ralvefen.model.ShowPurchasedIssueBean;
import com.ralvefen.netcomm.Controller;
import com.ralvefen.netcomm.Request;
import com.ralvefen.netcomm.TaskCompleteListener;
import com.ralvefen.util.GSSharedPrefs;
import com.ralvefen.util.GSharedPrefrence;
import com.ralvefen.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * The activity is its own click listener, network reply listener and zip/decrypt callback, so the
 * requests and downloads it starts report back to this same instance.
 */
public class SliderActivity extends BaseActivity implements View.OnClickListener,
        TaskCompleteListener, ZipDownloadCallback, DecryptCallback {

    private DrawerLayout mDrawerLayout;
    private ImageView sliderBtn;
    private FrameLayout contentFrame;
    private TextView giftTab, issueTab, subscriptionTab, settingTab, aboutUsTab;
    /**
     * Begun once in onCreate; the saved-screen branches there add to it and it is committed once,
     * and the onResume fallbacks add to this same object.
     */
    private FragmentTransaction transaction;
    /**
     * Recomputed on each onResume from the intent's FOR_REDEEM extra, but only while afterReedem
     * is still true.
     */
    private boolean isRedeemFromLink = false;
    /**
     * Starts true and is set false once a redemption screen has been shown, so later onResume
     * calls ignore both the FOR_REDEEM extra and the intent's scheme.
     */
    private boolean afterReedem = true;
    /**
     * Set in onCreate when the deep link supplied a non-empty redeem code; in that case onCreate
     * adds no initial fragment.
     */
    private boolean isComingFromLink;
    /**
     * dir and writeFile are overwritten by every getDirectories call, so they hold the last issue
     * folder checked.
     */
    File dir;
    File writeFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slider_activity);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        sliderBtn = (ImageView) findViewById(R.id.sliderBtn);
        giftTab = (TextView) findViewById(R.id.giftTab);
        issueTab = (TextView) findViewById(R.id.issueTab);
        subscriptionTab = (TextView) findViewById(R.id.subscriptionTab);
        settingTab = (TextView) findViewById(R.id.settingTab);
        aboutUsTab = (TextView) findViewById(R.id.aboutUsTab);

        sliderBtn.setOnClickListener(this);
        giftTab.setOnClickListener(this);
        subscriptionTab.setOnClickListener(this);
        settingTab.setOnClickListener(this);
        aboutUsTab.setOnClickListener(this);
        issueTab.setOnClickListener(this);

        // Locked closed so a swipe cannot open the drawer; sliderBtn opens and closes it in code
        // instead.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Begun before the branches below so whichever saved screen matches is added to a single
        // transaction.
        transaction = this.getSupportFragmentManager().beginTransaction();

        // Must run before the check below, because it is what copies the link's redimcode query
        // parameter into Utils.REDIM_CODE.
        getRedemCode(getIntent().getData());

        if(Utils.REDIM_CODE != null && !Utils.REDIM_CODE.isEmpty()) {
            isComingFromLink = true;
        }

        // With no link code, the saved screen picks the first fragment; e.g. "3" adds
        // SubscriptionsFragment. A value that matches no branch, such as "5", adds nothing, and
        // the empty transaction is still committed.
        if(!isComingFromLink) {
            String isFrom = GSharedPrefrence.getInstance(mContext).readPrefs(
                    GSharedPrefrence.GS_PREFS_SLIDER_SCREEN);

            if (isFrom.equalsIgnoreCase("1")) {

                transaction.add(R.id.content_frame, new TabFragment());

            } else if (isFrom.equalsIgnoreCase("2")) {

                transaction.add(R.id.content_frame, new GiftFragment());

            } else if (isFrom.equalsIgnoreCase("3")) {

                transaction.add(R.id.content_frame,
                        new SubscriptionsFragment());

            } else if (isFrom.equalsIgnoreCase("4")) {

                transaction.add(R.id.content_frame, new SettingFragment());

            } else if (isFrom.equalsIgnoreCase("6")) {
                // Codes "6" to "8" are read only here; the tab clicks in this class write "1" to
                // "4".
                transaction.add(R.id.content_frame, new ThreeCopyFragment());
            } else if (isFrom.equalsIgnoreCase("7")) {
                transaction.add(R.id.content_frame, new GiftFragment());
            } else if (isFrom.equalsIgnoreCase("8")) {
                transaction.add(R.id.content_frame, new OneCopyFragment());
            }

            transaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the saved language on every resume. Any value other than "SIMPLIFIED" falls
        // back to traditional Chinese and is written back as "TRADITIONAL", so later reads find
        // one of the two known values.
        if (GSharedPrefrence.getInstance(mContext)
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

        // Asks the drawer to redraw after the locale has been set.
        mDrawerLayout.invalidate();

        // FOR_REDEEM is the same extra this class puts on the intent it sends to LoginActivity;
        // ANDing with afterReedem lets it open the redemption screen once per activity instance
        // even though the intent keeps the extra.
        isRedeemFromLink = afterReedem && getIntent().getBooleanExtra("FOR_REDEEM", false);
        if (isRedeemFromLink) {

            afterReedem = false;
            // The static flag lets code outside this activity see that redemption began from a
            // link.
            Utils.isRedeemFromLink = true;
            Utils.replaceFragment(new RedemptionCodeFragment(), this);

        } else {

            // The redeem link is handled only once per activity instance
            String schema = afterReedem ? getIntent().getScheme() : null;

            // An http scheme means the activity was opened from a web link. A logged-in user goes
            // straight to redemption and afterReedem is cleared; otherwise LoginActivity is
            // started with FOR_REDEEM and CLEAR_TOP, and afterReedem stays true, so the next
            // resume checks the intent again.
            if (schema != null && schema.equalsIgnoreCase("http")) {

                if (GSharedPrefrence.getInstance(mContext).readBooleanPrefs(GSharedPrefrence.GS_PREFS_IS_LOGGED_IN)) {

                    afterReedem = false;
                    Utils.replaceFragment(new RedemptionCodeFragment(), this);

                } else {

                    Intent intent = new Intent(SliderActivity.this, LoginActivity.class);
                    intent.putExtra("FOR_REDEEM", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            } else {

                // With no link to handle, the saved screen is shown again; e.g. after the gift tab
                // saved "2", each resume calls replaceFragment with a new GiftFragment, which
                // clears the back stack first. Codes "6" to "8" match nothing here, so the current
                // fragment stays.
                String isFrom = GSharedPrefrence.getInstance(mContext).readPrefs(
                        GSharedPrefrence.GS_PREFS_SLIDER_SCREEN);
                if (isFrom.equalsIgnoreCase("1")) {

                    // If replaceFragment throws, the fragment is added to the transaction begun in
                    // onCreate instead.
                    try {
                        this.replaceFragment(new TabFragment());
                    } catch (Exception e) {
                        this.transaction.add(R.id.content_frame, new TabFragment());
                    }
                } else if (isFrom.equalsIgnoreCase("2")) {

                    try {
                        this.replaceFragment(new GiftFragment());
                    } catch (Exception e) {
                        this.transaction.add(R.id.content_frame, new GiftFragment());
                    }
                } else if (isFrom.equalsIgnoreCase("3")) {

                    try {
                        this.replaceFragment(new SubscriptionsFragment());
                    } catch (Exception e) {
                        this.transaction.add(R.id.content_frame,
                                new SubscriptionsFragment());
                    }
                } else if (isFrom.equalsIgnoreCase("4")) {

                    try {
                        this.replaceFragment(new SettingFragment());
                    } catch (Exception e) {
                        this.transaction.add(R.id.content_frame,
                                new SettingFragment());
                    }
                }
            }
        }

        // toSubFrag is a one-shot request: it is checked after the steps above and cleared at
        // once, so SubscriptionsFragment replaces whatever they showed, on this resume only.
        if(Utils.toSubFrag){
            this.replaceFragment(new SubscriptionsFragment());
            Utils.toSubFrag = false;
            Log.e("0626", "toSubFrag");
        }

    }

    /**
     * A null URI, as on a normal launch, leaves Utils.REDIM_CODE as it was; a link without a
     * redimcode parameter sets it to null, since getQueryParameter returns null for a missing key.
     */
    private void getRedemCode(Uri deepLink) {
        if (deepLink != null) {
            Utils.REDIM_CODE = deepLink.getQueryParameter("redimcode");
        }
    }

    /**
     * Reads every drawer label from resources again, so the labels follow whatever locale the
     * resources use at the time of the call.
     */
    public void UpdateSlider() {
        issueTab.setText(getResources().getString(R.string.issueTab));
        giftTab.setText(getResources().getString(R.string.giftTab));
        subscriptionTab.setText(getResources().getString(R.string.subscriptionTab));
        settingTab.setText(getResources().getString(R.string.settingTab));
        aboutUsTab.setText(getResources().getString(R.string.aboutUsTab));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The menu button toggles the drawer: it closes all drawers when the start drawer is
            // open and opens the start drawer otherwise.
            case R.id.sliderBtn:
                sliderBtn.setVisibility(View.VISIBLE);
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
                break;
            case R.id.issueTab:
                sliderBtn.setVisibility(View.VISIBLE);

                // Each tab saves its code before swapping the fragment, so a later onCreate or
                // onResume reopens the same tab.
                GSharedPrefrence.getInstance(mContext).writePrefs(
                        GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "1");

                replaceFragment(new TabFragment());
                break;
            case R.id.giftTab:

                GSharedPrefrence.getInstance(mContext).writePrefs(
                        GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "2");

                sliderBtn.setVisibility(View.VISIBLE);
                replaceFragment(new GiftFragment());
                break;
            case R.id.subscriptionTab:

                GSharedPrefrence.getInstance(mContext).writePrefs(
                        GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "3");

                sliderBtn.setVisibility(View.VISIBLE);
                replaceFragment(new SubscriptionsFragment());
                break;
            case R.id.settingTab:

                GSharedPrefrence.getInstance(mContext).writePrefs(
                        GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "4");

                sliderBtn.setVisibility(View.VISIBLE);
                replaceFragment(new SettingFragment());
                break;
            // About us starts a separate activity and saves no code, so coming back resumes
            // whichever tab was saved before.
            case R.id.aboutUsTab:
                mDrawerLayout.closeDrawers();
                Intent intent = new Intent(SliderActivity.this,
                        AboutUsAWScreen.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void replaceFragment(Fragment fragment) {
        // The fragment's class name is the back stack entry name looked for below.
        String backStateName = fragment.getClass().getName();

        FragmentManager manager = getSupportFragmentManager();

        // Clears every back stack entry, so switching tabs never stacks one tab's fragments on
        // another's.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Tries to return to an entry named after the fragment's class; when none is found, the
        // new fragment replaces the frame's content, without a back stack entry, and the drawer
        // closes.
        boolean fragmentPopped = manager
                .popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
            mDrawerLayout.closeDrawers();
        }

    }

    @Override
    public void onTaskComplete(byte methodName, Object response) {

        switch (methodName) {
            case 5: // all issues
                AllIssueBean allIssueBean = (AllIssueBean) response;
                if (allIssueBean.getAction_success().equalsIgnoreCase("true")) {
                    // After a subscription payment the refreshed list is not shown; instead the
                    // pending flags pick the next step, checked in a fixed order. Each flag is
                    // reset before acting on it so it fires only once.
                    if(Utils.COMING_FROM_SUBSCRIPTION) {
                        Utils.COMING_FROM_SUBSCRIPTION = false;
                        if (Utils.COMING_FROM_DIALOG== 1) {
                            Utils.COMING_FROM_DIALOG = 0;

                            Log.e("0609", "SLIDER ACT 2 COMING_FROM_DIALOG = 0");

                            // An issue bought from the purchase dialog is opened from storage or
                            // its articles are requested.
                            LoadDataFromLocalOrServer(Utils.ISSUE_ID_FOR_PURCHASE);

                        } else if (Utils.PEOPLE_GIFT == 1) {
                            Utils.PEOPLE_GIFT = 0;

                            // A one-person gift only clears the back stack.
                            FragmentManager fm = this.getSupportFragmentManager();
                            fm.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        } else if (Utils.PEOPLE_GIFT == 3) {
                            Utils.PEOPLE_GIFT = 0;
                            Utils.POP_UP_STATUS = true;
                            // A three-person gift raises POP_UP_STATUS, saves the issue tab "1"
                            // and calls onResume directly to show it.
                            GSharedPrefrence.getInstance(mContext).writePrefs(
                                    GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "1");
                            onResume();
                        } else if (Utils.SUBSCRIPTION_PERIOD == 5) {
                            // 5 is the value onActivityResult leaves after reporting a gift or
                            // subscription payment; here it becomes 6. This branch and the final
                            // else both load ISSUE_ID_FOR_GIFT.
                            Utils.SUBSCRIPTION_PERIOD = 6;
                            LoadDataFromLocalOrServer(Utils.ISSUE_ID_FOR_GIFT);
                        }else{
                            LoadDataFromLocalOrServer(Utils.ISSUE_ID_FOR_GIFT);
                        }
                    } else {
                        // Without a pending subscription flow, the list goes to the issue tab only
                        // when it is the fragment on screen; any other fragment leaves the data
                        // unused.
                        Fragment fragment = this.getSupportFragmentManager()
                                .findFragmentById(R.id.content_frame);
                        if (fragment instanceof TabFragment) {
                            TabFragment tabFragment = (TabFragment) fragment;
                            tabFragment.setAllIssuesData(allIssueBean);
                        }
                    }
                }else {
                    Utils.showToast(mContext, allIssueBean.getResponse_message());
                }
                break;
            case 7: // purchased issues
                ShowPurchasedIssueBean pursIssueBean = (ShowPurchasedIssueBean) response;
                if (pursIssueBean.getAction_success().equalsIgnoreCase("true")) {
                    Fragment fragment = this.getSupportFragmentManager()
                            .findFragmentById(R.id.content_frame);

                    // The data is set before coverOrListOption runs, so that call sees the new
                    // purchases.
                    if (fragment instanceof TabFragment) {
                        TabFragment tabFragment = (TabFragment) fragment;
                        tabFragment.setPurchaseIssuesData(pursIssueBean);
                        tabFragment.coverOrListOption();
                    }
                }else {
                    Utils.showToast(mContext, pursIssueBean.getResponse_message());
                }
                break;
            case 8: // code redemption
                CodeRedemptionBean redemBean = (CodeRedemptionBean) response;
                if (redemBean.getAction_success().equalsIgnoreCase("true")) {
                    // A successful redemption saves the issue tab "1" and calls onResume directly
                    // so that tab shows; the redeemed issue id is stored in REDIM_CODE_ID only
                    // after that call returns.
                    GSharedPrefrence.getInstance(mContext).writePrefs(
                            GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "1");

                    onResume();

                    Utils.REDIM_CODE_ID = redemBean.getIssue_id();

                } else {
                    Utils.showToast(mContext, redemBean.getResponse_message());
                }
                break;
            case 9: // payment detail
                ResponseBean paymentBean = (ResponseBean) response;
                // A successful payment is routed by the same flags, in the same order, as
                // AliSuccess: subscription first, then the purchase dialog, one-person gift,
                // three-person gift, period 5, otherwise loading ISSUE_ID_FOR_PURCHASE.
                if (paymentBean.getAction_success().equalsIgnoreCase("true")) {

                    Log.e("0609", "After doPayment: result success");

                    if (Utils.COMING_FROM_SUBSCRIPTION) {

                        // COMING_FROM_SUBSCRIPTION is not cleared here; the case 5 reply to this
                        // request still sees it set and clears it there.
                        doShowAllIssue();

                    }else    if (Utils.COMING_FROM_DIALOG == 1) {
                        Utils.COMING_FROM_DIALOG = 0;
                        LoadDataFromLocalOrServer(Utils.ISSUE_ID_FOR_PURCHASE);
                    } else if (Utils.PEOPLE_GIFT == 1) {
                        // The one-person gift shows a confirmation through the dialogClass of
                        // mContext cast to BaseActivity, then saves the gift tab "2" and calls
                        // onResume to show it.
                        Utils.PEOPLE_GIFT = 0;

                        ((BaseActivity) mContext).dialogClass.simpleDialog(
                                mContext,
                                mContext.getString(R.string.one_member_gift_msg),
                                mContext.getResources().getString(
                                        R.string.confirm_text));
                        GSharedPrefrence.getInstance(mContext).writePrefs(
                                GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "2");
                        onResume();

                    } else if (Utils.PEOPLE_GIFT == 3) {
                        Utils.PEOPLE_GIFT = 0;
                        Utils.POP_UP_STATUS = true;
                        GSharedPrefrence.getInstance(mContext).writePrefs(
                                GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "1");
                        onResume();
                    } else if (Utils.SUBSCRIPTION_PERIOD == 5) {
                        Utils.SUBSCRIPTION_PERIOD = 6;
                        LoadDataFromLocalOrServer(Utils.ISSUE_ID_FOR_PURCHASE);
                    } else {
                        Log.e("0609", "After doPayment:Load issue");
                        LoadDataFromLocalOrServer(Utils.ISSUE_ID_FOR_PURCHASE);
                    }
                } else {
                    Utils.showToast(mContext, paymentBean.getResponse_message());
                }
                break;
            case 11: // articles for issue
                ArticleForIssueBean articlebean = (ArticleForIssueBean) response;
                if (articlebean.getAction_success().equalsIgnoreCase("true")) {

                    String isArticleAudioPurchsedKey = articlebean
                            .getIsArticleAudioPurchsed();
                    articlebean
                            .setIsArticleAudioPurchsed(isArticleAudioPurchsedKey);

                    String isArticleTextPurchsedKey = articlebean
                            .getIsArticleTextPurchsed();
                    articlebean
                            .setIsArticleTextPurchsed(isArticleTextPurchsedKey);

                    String issue_typeKey = articlebean.getIssue_type();
                    articlebean.setIssue_type(issue_typeKey);

                    // aList gathers copies of the articles only; wholeDataList keeps articles and
                    // advertisements together in the server's order.
                    ArrayList<ArticleDetail> aList = new ArrayList<ArticleDetail>();
                    ArrayList<Object> wholeDataList = new ArrayList<Object>();

                    // Entries are walked by index over getArticleDetail(); an advertisement entry
                    // reads getAdvDetail().get(i) with that same index, so the two server lists
                    // must line up position by position or get throws.
                    for (int i = 0; i < articlebean.getArticleDetail().size(); i++) {
                        String isType = articlebean.getArticleDetail().get(i)
                                .getIs_type();

                        // An entry whose is_type is neither article nor advertisement is skipped.
                        if (isType.equalsIgnoreCase("article")) {
                            ArticleDetail aDetail = new ArticleDetail();
                            String article_id = articlebean.getArticleDetail()
                                    .get(i).getArticle_id();
                            aDetail.setArticle_id(article_id);
                            String name = articlebean.getArticleDetail().get(i)
                                    .getName();
                            aDetail.setName(name);
                            String description = articlebean.getArticleDetail()
                                    .get(i).getDescription();
                            aDetail.setDescription(description);
                            String audio_url = articlebean.getArticleDetail()
                                    .get(i).getAudio_url();
                            aDetail.setAudio_url(audio_url);
                            String thumb_image = articlebean
                                    .getArticleDetail().get(i).getThumb_image();
                            aDetail.setThumb_image(thumb_image);

                            String forwordImage = articlebean
                                    .getArticleDetail().get(i)
                                    .getForwordImage();
                            aDetail.setForwordImage(forwordImage);

                            String charityImage = articlebean
                                    .getArticleDetail().get(i)
                                    .getCharityImage();
                            aDetail.setCharityImage(charityImage);

                            ArrayList<String> imageUrls = articlebean
                                    .getArticleDetail().get(i).getImageUrl();
                            aDetail.setImageUrl(imageUrls);

                            aList.add(aDetail);
                            wholeDataList.add(aDetail);

                        } else if (isType.equalsIgnoreCase("advertisement")) {
                            // AdvertisementDetail is an inner class, so it is created through the
                            // bean instance.
                            ArticleForIssueBean.AdvertisementDetail advDetail = articlebean.new AdvertisementDetail();
                            String advertisement_id = articlebean
                                    .getAdvDetail().get(i)
                                    .getAdvertisement_id();
                            advDetail.setAdvertisement_id(advertisement_id);

                            String title = articlebean.getAdvDetail().get(i)
                                    .getTitle();
                            advDetail.setTitle(title);

                            String image_thumb = articlebean.getAdvDetail()
                                    .get(i).getImage_thumb();
                            advDetail.setImage_thumb(image_thumb);

                            String image_full = articlebean.getAdvDetail()
                                    .get(i).getImage_full();
                            advDetail.setImage_full(image_full);

                            String image_crop = articlebean.getAdvDetail()
                                    .get(i).getImage_crop();
                            advDetail.setImage_crop(image_crop);

                            String target_url = articlebean.getAdvDetail()
                                    .get(i).getTarget_url();
                            advDetail.setTarget_url(target_url);

                            String is_type = articlebean.getAdvDetail().get(i)
                                    .getIs_type();
                            advDetail.setIs_type(is_type);

                            wholeDataList.add(advDetail);
                        }
                    }

                    // The text/audio flag picks the next screen: 1 opens ForewordActivity, 0 opens
                    // ForwerdAudioActivity, any other value opens nothing. Both get
                    // Utils.ISSUE_POSITION.
                    if (Utils.COMING_FROM_TEXT_OR_AUDIO_VER == 1) {

                        Intent intent1 = new Intent(this, ForewordActivity.class);
                        intent1.putExtra("ISSUE_POSITION", Utils.ISSUE_POSITION);
                        startActivity(intent1);

                    } else if (Utils.COMING_FROM_TEXT_OR_AUDIO_VER == 0) {

                        Intent intent1 = new Intent(this,
                                ForwerdAudioActivity.class);
                        intent1.putExtra("ISSUE_POSITION", Utils.ISSUE_POSITION);
                        startActivity(intent1);
                    }

                } else {
                    Utils.showToast(mContext, articlebean.getResponse_message());
                }
                break;
            case 12: // issue zip
                IssueZipBean issueZipBean = (IssueZipBean) response;
                if (issueZipBean.getAction_success().equalsIgnoreCase("true")) {

                    // The download is started with this activity as its callback, which is why the
                    // class implements ZipDownloadCallback; the id and title come from static
                    // fields set before the request.
                    new DownloadZipFileAndExtract(this, issueZipBean
                            .getDownloading_url(), Utils.ISSUE_ID_FOR_ZIP,
                            Utils.ISSUE_TITLE_FOR_ZIP);

                } else {
                    Utils.showToast(mContext, issueZipBean.getResponse_message());
                }
                break;

            case 13: // gift

                GiveAwayBean giveAwayBean = (GiveAwayBean) response;
                ArrayList<GiveAwayBean> giveAwayList = giveAwayBean.getAwaybean();
                // giftflag stays true only if every entry reports success; the first failure shows
                // its message and ends the scan. An empty list counts as success.
                boolean giftflag = true;

                for (int i = 0; i < giveAwayList.size(); i++) {

                    if (!giveAwayList.get(i).getAction_success()
                            .equalsIgnoreCase("true")) {
                        giftflag = false;
                        Utils.showToast(mContext, giveAwayList.get(i)
                                .getResponse_message());
                        break;
                    }
                }
                // With no braces, the whole if/else chain below is the body of this if. Each
                // branch creates a fragment only to run its gift or payment step with this
                // activity; it is never added to the screen.
                if (giftflag)
                    if (Utils.PEOPLE_GIFT == 1) {
                        OneCopyFragment onecopyfrag = new OneCopyFragment();
                        onecopyfrag.forsendGift(this);
                    } else if (Utils.PEOPLE_GIFT == 3) {
                        ThreeCopyFragment threepeople_gift = new ThreeCopyFragment();
                        threepeople_gift.forThreePeopleGift(this);
                    } else {
                        SubscriptionsFragment subscriptionfrag = new SubscriptionsFragment();
                        subscriptionfrag.forSubscriptionPayPal(this);
                    }
                break;

            case 16:
                ResponseBean bean = (ResponseBean) response;
                // Local payment records are deleted on success and also when the server replies
                // with error code "017".
                if (bean.getAction_success().equalsIgnoreCase("true") || bean.getError_code().equalsIgnoreCase("017")) {
                    DatabaseHelper.getInstance(mContext).deleteAllPaymentDetail();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the issue folder path without creating it: user id "42" and issue "7" give
     * 39C/issue_42_7 under the public Downloads directory.
     */
    public File getDirectories(String issueId) {
        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        writeFile = new File(dir, "/39C" + "/" + "issue_" + GSSharedPrefs.getInstance(this).readStringPrefs(GSSharedPrefs.GSS_USER_ID)
                + "_" + issueId);

        return writeFile;
    }

    /**
     * An existing directory means the issue was extracted earlier: its text or audio flag is set
     * to "yes" in the database and the matching foreword screen opens with ISSUE_ID_FOR_ZIP set to
     * the issue. A path that exists as a plain file does nothing; a missing path requests the
     * issue's articles through Utils.
     */
    private void LoadDataFromLocalOrServer(String issueId) {
        Log.e("0609", "LoadDataFromLocalOrServer");

        writeFile = getDirectories(issueId);

        if(writeFile.exists()) {
            if (writeFile.isDirectory()) {
                if (Utils.COMING_FROM_TEXT_OR_AUDIO_VER == 1) {

                    DatabaseHelper.getInstance(mContext).updateTextDetails(issueId, "yes");
                } else if (Utils.COMING_FROM_TEXT_OR_AUDIO_VER == 0) {

                    DatabaseHelper.getInstance(mContext).updatedetails(issueId, "yes");
                }
                if (Utils.COMING_FROM_TEXT_OR_AUDIO_VER == 1) {

                    Intent intent1 = new Intent(this, ForewordActivity.class);
                    intent1.putExtra("ISSUE_POSITION", Utils.ISSUE_POSITION);
                    Utils.ISSUE_ID_FOR_ZIP = issueId;
                    startActivity(intent1);

                } else if (Utils.COMING_FROM_TEXT_OR_AUDIO_VER == 0) {
                    Intent intent = new Intent(SliderActivity.this,
                            ForwerdAudioActivity.class);
                    intent.putExtra("ISSUE_POSITION", Utils.ISSUE_POSITION);
                    Utils.ISSUE_ID_FOR_ZIP = issueId;
                    startActivity(intent);
                }
            }
        } else {

            Utils.doShowArticleForIssues(this, issueId);
        }
    }

    /**
     * Stores the issue in ISSUE_ID_FOR_PURCHASE and opens the payment dialog with the text or
     * audio payment string; the flag after it is "1" for text and "0" for audio. Any other
     * COMING_FROM_TEXT_OR_AUDIO_VER value only creates the dialog object.
     */
    public void doPaymentCall(String issueId) {
        Log.e("0626", "slider dopaymentcall");
        // A fresh DialogClass replaces the inherited dialogClass field on every call.
        dialogClass = new DialogClass();
        if (Utils.COMING_FROM_TEXT_OR_AUDIO_VER == 1) {

            Log.e("0609", "doPaymentCall text");

            Utils.ISSUE_ID_FOR_PURCHASE = issueId;

            dialogClass.paymentGateWayDialog(SliderActivity.this,
                    Utils.ISSUE_ID_FOR_PURCHASE,
                    mContext.getString(R.string.paypal_8_text), "1", "0", "1",
                    this);
        } else if (Utils.COMING_FROM_TEXT_OR_AUDIO_VER == 0) {

            Log.e("0609", "doPaymentCall audio");

            Utils.ISSUE_ID_FOR_PURCHASE = issueId;

            dialogClass.paymentGateWayDialog(SliderActivity.this,
                    Utils.ISSUE_ID_FOR_PURCHASE,
                    mContext.getString(R.string.paypal_8_audio), "0", "0",
                    "1", this);

        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        Log.e("0609", "SliderAct onActivityResult" + "\n" + "arg0:" + arg0 + " arg1: "
                + arg1 + "\n" + " COMING FROM DIALOG: "
                + Utils.COMING_FROM_DIALOG + "\n" + " COMING FROM TEXT/AUDIO: "
                + Utils.COMING_FROM_TEXT_OR_AUDIO_VER);

        super.onActivityResult(arg0, arg1, arg2);
        if (arg1 != RESULT_OK) {
            return;
        }
        try {

            // month stays "1" for every branch except the 6 and 12 periods, which send their own
            // count.
            String month = "1";

            // COMING_FROM_DIALOG 1 reports ISSUE_ID_FOR_PURCHASE and is cleared first; the
            // text/audio flag then picks the string and flag arguments.
            if (Utils.COMING_FROM_DIALOG == 1) {
                Utils.COMING_FROM_DIALOG = 0;

                Log.e("0609", "CORRECT RUN");

                if (Utils.COMING_FROM_TEXT_OR_AUDIO_VER == 1) {

                    Log.e("0609", "Ready to doPayment(text)");

                    Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_PURCHASE,
                            mContext.getResources()
                                    .getString(R.string.paypal_8_text),
                            "1", "1", "0", Utils.TRANSACTION_ID, month);

                } else if (Utils.COMING_FROM_TEXT_OR_AUDIO_VER == 0) {

                    Log.e("0609", "Ready to doPayment (audio)");

                    Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_PURCHASE,
                            mContext.getResources().getString(
                                    R.string.paypal_8_audio), "0", "0", "0",
                            Utils.TRANSACTION_ID, month);
                }

            } else {

                Log.e("0609", "BAD RUN!!!!!!!!!!!!");

                // Otherwise ISSUE_ID_FOR_GIFT is reported. Every branch except the one-person gift
                // sets SUBSCRIPTION_PERIOD to 5 before the call, which the success handlers later
                // move to 6; e.g. period 12 sends "12" as the month. A period matching no branch
                // sends nothing.
                if (Utils.PEOPLE_GIFT == 1) {

                    Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT,
                            mContext.getResources()
                                    .getString(R.string.paypal_8_audio),
                            "1", "1", "1", Utils.TRANSACTION_ID, month);

                } else if (Utils.PEOPLE_GIFT == 3) {

                    Utils.SUBSCRIPTION_PERIOD = 5;

                    Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT,
                            mContext.getResources()
                                    .getString(R.string.paypal_23),
                            "0", "0", "1", Utils.TRANSACTION_ID, month);

                } else if (Utils.SUBSCRIPTION_PERIOD == 0) {

                    Utils.SUBSCRIPTION_PERIOD = 5;

                    Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT,
                            mContext.getResources().getString(
                                    R.string.paypal_8_audio), "0", "0", "0",
                            Utils.TRANSACTION_ID, month);

                } else if (Utils.SUBSCRIPTION_PERIOD == 1) {

                    Utils.SUBSCRIPTION_PERIOD = 5;

                    Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT,
                            mContext.getResources().getString(
                                    R.string.paypal_8_text), "1", "1", "0",
                            Utils.TRANSACTION_ID, month);

                } else if (Utils.SUBSCRIPTION_PERIOD == 6) {

                    Utils.SUBSCRIPTION_PERIOD = 5;

                    Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT,
                            mContext.getResources().getString(
                                    R.string.paypal_38), "1", "1", "0",
                            Utils.TRANSACTION_ID, "6");

                } else if (Utils.SUBSCRIPTION_PERIOD == 12) {

                    Utils.SUBSCRIPTION_PERIOD = 5;

                    Utils.doPayment(mContext, Utils.ISSUE_ID_FOR_GIFT,
                            mContext.getResources().getString(
                                    R.string.paypal_68), "1", "1", "0",
                            Utils.TRANSACTION_ID, "12");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {

        Fragment fragment = this.getSupportFragmentManager().findFragmentById(
                R.id.content_frame);

        if (fragment instanceof TabFragment) {
            AllIssueBean.setIntance(null);
            ShowPurchasedIssueBean.setIntance(null);
            Utils.showAlertForExitApp(mContext);
        } else if (fragment instanceof SettingFragment
                || fragment instanceof GiftFragment
                || fragment instanceof SubscriptionsFragment) {

            GSharedPrefrence.getInstance(mContext).writePrefs(GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "1");
            onResume();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void zipDownallback(String issueId) {
        DownloadZipFileAndExtract.readJsonFile((DecryptCallback) mContext,
                issueId);
    }

    @Override
    public void decryptCallback(File file) {
    }

    /**
     * Sends request code 5, the code onTaskComplete switches on for the issue list, with the
     * default parameters plus the stored user id; the last Controller argument is passed as true.
     */
    public void doShowAllIssue() {

        List<BasicNameValuePair> params = Utils.getDefaultParams(mContext);

        params.add(new BasicNameValuePair("user_id", GSSharedPrefs.getInstance(
                mContext).readStringPrefs(GSSharedPrefs.GSS_USER_ID)));

        Request request = new Request();

        request.setUrl(Utils.getFormatedUrl((byte) 5));
        request.setContext(mContext);
        request.setMathodName(Utils.getMethodeName((byte) 5));
        request.setHeader(params);
        request.setTag(Utils.getMethodeName((byte) 5));

        new Controller(mContext, request, (byte) 5, true);

    }

    @Override
    public void decryptCallback(String id) {

        ArticleForIssueBean articleForIssueBean = ArticleForIssueBean.getIntance();

        DatabaseHelper.getInstance(mContext).insertIssueDetail(articleForIssueBean, articleForIssueBean.getCover_image_full());
    }

    /**
     * Routes a successful payment exactly as a successful case 9 reply in onTaskComplete does,
     * after logging the four flags; the checks stop at the first flag that matches.
     */
    public void AliSuccess() {
        Log.e("ALI", "After ali: result success");

        Log.e("ALI", "COMING_FROM_SUBSCRIPTION: " + Utils.COMING_FROM_SUBSCRIPTION);
        Log.e("ALI", "COMING_FROM_DIALOG: " + Utils.COMING_FROM_DIALOG);
        Log.e("ALI", "PEOPLE_GIFT: " + Utils.PEOPLE_GIFT);
        Log.e("ALI", "SUBSCRIPTION_PERIOD: " + Utils.SUBSCRIPTION_PERIOD);

        if (Utils.COMING_FROM_SUBSCRIPTION) {

            doShowAllIssue();

        } else if (Utils.COMING_FROM_DIALOG == 1) {
            Utils.COMING_FROM_DIALOG = 0;
            LoadDataFromLocalOrServer(Utils.ISSUE_ID_FOR_PURCHASE);

        } else if (Utils.PEOPLE_GIFT == 1) {
            Utils.PEOPLE_GIFT = 0;

            ((BaseActivity) mContext).dialogClass.simpleDialog(
                    mContext,
                    mContext.getString(R.string.one_member_gift_msg),
                    mContext.getResources().getString(
                            R.string.confirm_text));

            GSharedPrefrence.getInstance(mContext).writePrefs(
                    GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "2");
            onResume();

        } else if (Utils.PEOPLE_GIFT == 3) {
            Utils.PEOPLE_GIFT = 0;
            Utils.POP_UP_STATUS = true;
            GSharedPrefrence.getInstance(mContext).writePrefs(
                    GSharedPrefrence.GS_PREFS_SLIDER_SCREEN, "1");
            onResume();
        } else if (Utils.SUBSCRIPTION_PERIOD == 5) {
            Utils.SUBSCRIPTION_PERIOD = 6;
            LoadDataFromLocalOrServer(Utils.ISSUE_ID_FOR_PURCHASE);
        } else {
            Log.e("0609", "After doPayment:Load issue");
            LoadDataFromLocalOrServer(Utils.ISSUE_ID_FOR_PURCHASE);
        }
    }
}
