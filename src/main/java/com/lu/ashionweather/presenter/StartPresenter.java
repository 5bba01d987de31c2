/*
 * Runs the start page. requestPermission shows the user agreement until it is accepted, then asks
 * for location once, and reports the outcome to onPermissionListener. The activity then loads the
 * splash ad and calls intoNextActivity, which opens the guide or the add-city page when no city is
 * saved, else MainActivity with the forwarded extras. doIntent can short-circuit this when
 * MainActivity is already alive. isIntoNext makes page switching happen once, and destroy drops
 * the activity so later calls do nothing.
 */
package com.lu.ashionweather.presenter;

import com.lu.view.dialogChain.ChainDialog;
import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BasicFunctionSetActivity;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.activity.PreviewModeActivity;
import com.lu.ashionweather.activity.guide.GuideTextActivity;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.utils.InitUtils;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.StartPermission;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.SelfCheckTextView;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.dialog.FirstTypeDialog;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;

/**
 * The start page's logic: the user agreement on the first opening, the location permission, the
 * basic (preview) mode, intents from widgets, pushes and restarts, the splash ad and the choice
 * of the next page (the first-run guide and adding a city when there is none, else the main page).
 */
public class StartPresenter {
    /**
     * Preference flag saying the permission dialog has already been shown once.
     */
    private static final String KEY_START_PERMISSION_ASKED = "START_PERMISSION_ASKED";
    /**
     * String extras copied from the start intent to MainActivity. Any one of them, or
     * click_widget_start, marks an intent as one to forward.
     */
    private static final String[] FORWARDED_EXTRAS = {"start_type", "url", "title", "intent_action"};

    private Activity activity;
    private StartPermission startPermission;
    private StartPermission.OnPermissionListener onPermissionListener;
    private FirstTypeDialog agreementDialog;
    private OnLoadAdListener<MediaInfo> loadSplashAdListener;
    private AdLoader splashAd;
    private Intent startIntent;
    /**
     * Set by the first page switch. Later calls to intoPreviewModePage or intoNextActivity return
     * without starting a second page.
     */
    private boolean isIntoNext;

    public StartPresenter(Activity activity) {
        this.activity = activity;
        this.startIntent = activity.getIntent();
    }

    public void setOnPermissionListener(StartPermission.OnPermissionListener listener) {
        this.onPermissionListener = listener;
    }

    /**
     * Handles an intent from a widget, a push or a shortcut while the main page still runs: the
     * main page gets it and this page finishes (returns true). After a long time in the background
     * the old pages are closed first and the start runs as usual.
     */
    public boolean doIntent(Intent intent, boolean isNeedRestartApp, long restartLogicTimer) {
        // The new intent replaces the constructor's one, so getMainIntent forwards this intent's
        // extras.
        startIntent = intent;
        if (isNeedRestartApp) {
            // All tracked pages are closed and false is returned, so the caller runs the normal
            // start sequence.
            com.lu.ashionweather.activityLifecycle.IntoBackGroundManager.getInstance().clearAllActivity();
            return false;
        }
        // Three conditions must all hold for the shortcut: MainActivity is alive, the intent
        // carries something to forward, and a city is saved.
        if (MainActivity.isAlive && hasForwardedExtras(intent) && Utils.getCityList().size() > 0) {
            activity.startActivity(getMainIntent());
            return true;
        }
        return false;
    }

    private static boolean hasForwardedExtras(Intent intent) {
        for (String key : FORWARDED_EXTRAS) {
            if (!TextUtils.isEmpty(intent.getStringExtra(key))) return true;
        }
        // Reached only when every string extra is empty.
        return intent.getBooleanExtra("click_widget_start", false);
    }

    /** The basic mode (normal functions switched off) opens the read-only preview page. */
    public boolean isIntoPreviewMode() {
        // The preference defaults to true, so a fresh install never enters preview mode.
        return !SharedPreferenceUtils.getBoolean(activity, AppConstant.StaticVariable.IS_SHOW_NORMAL, true);
    }

    public void intoPreviewModePage() {
        if (activity == null || isIntoNext) return;
        isIntoNext = true;
        activity.startActivity(new Intent(activity, PreviewModeActivity.class));
        activity.finish();
    }

    /**
     * The agreement first (only until it is accepted; refusing it offers the basic mode), then the
     * location permission (asked once); the listener hears when both are through.
     */
    public void requestPermission() {
        // After destroy, activity is null. The dereference below is reached only while the
        // activity is still set.
        if (activity == null || activity.isFinishing()) return;
        // While the agreement is pending, the permission step is skipped. Accepting calls this
        // method again.
        if (Utils.isAgreementDialog()) {
            showAgreementDialog();
            return;
        }
        // Once asked, or once already granted, no dialog shows. The listener hears the current
        // grant state with a null dialog.
        if (SharedPreferenceUtils.getBoolean(activity, KEY_START_PERMISSION_ASKED, false)
                || StartPermission.hasLocationPermission(activity)) {
            permissionComplete(StartPermission.hasLocationPermission(activity), null);
            return;
        }
        // The flag is stored before the dialog shows, so even a dismissed dialog counts as asked.
        SharedPreferenceUtils.saveBoolean(activity, KEY_START_PERMISSION_ASKED, true);
        // Created once and reused, so repeated calls keep a single listener.
        if (startPermission == null) {
            startPermission = new StartPermission(activity);
            startPermission.setOnPermissionListener(this::permissionComplete);
        }
        startPermission.showPermsssionDescDialog(false);
    }

    private void permissionComplete(boolean isSuccess, android.app.Dialog dialog) {
        if (onPermissionListener != null) {
            onPermissionListener.onPermissionComplete(isSuccess, dialog);
        }
    }

    private void showAgreementDialog() {
        // Returns early if the agreement dialog is already on screen, so no second copy is
        // created.
        if (agreementDialog != null && agreementDialog.isShowing()) return;
        agreementDialog = new FirstTypeDialog(activity) {
            {
                setCancelable(false);
                String userAgreement = activity.getString(R.string.start_user_agreement);
                String privacy = activity.getString(R.string.start_privacy_policy);
                String text = activity.getString(R.string.start_agreement_content, userAgreement, privacy);
                SpannableString content = new SpannableString(text);
                // Each link span covers the first place its label appears in the formatted text.
                int start = text.indexOf(userAgreement);
                content.setSpan(new SelfCheckTextView(activity, 1), start, start + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(privacy);
                content.setSpan(new SelfCheckTextView(activity, 2), start, start + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setViewData(activity.getString(R.string.start_agreement_title), text,
                        activity.getString(R.string.start_agreement_disagree), null, activity.getString(R.string.start_agreement_agree));
                // The spanned text is set after setViewData, which sets the plain text; done in
                // the other order, the links would be lost.
                tvContent.setText(content);
                // Without a movement method the clickable spans would not react to taps.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        };
        // Refusing opens the basic-function settings page and closes the start page.
        agreementDialog.setLeftListener(v -> {
            agreementDialog.dismiss();
            BasicFunctionSetActivity.openActivity(activity, null);
            activity.finish();
        });
        // Accepting clears the agreement flag, marks a new user, runs InitUtils.init, and then
        // re-enters requestPermission, which now goes on to the location step.
        agreementDialog.setRightListener(ChainDialog.right(v -> {
            agreementDialog.dismiss();
            SharedPreferenceUtils.saveBoolean(activity, Utils.KEY_SHOW_AGREEMENT, false);
            BaseApplication.setIsNewUser(true);
            InitUtils.init(BaseApplication.getContext());
            requestPermission();
        }));
        agreementDialog.show();
    }

    /**
     * True while either the agreement dialog or the permission dialog is on screen.
     */
    public boolean isShowDialog() {
        return (agreementDialog != null && agreementDialog.isShowing())
                || (startPermission != null && startPermission.isShowing());
    }

    /** Before the splash ad: the weather tables every page reads. */
    public void initBefareLoadScreenAd() {
        InitUtils.initBasicWeatherData();
    }

    /** After the splash ad: the server configuration is refreshed when it is old. */
    public void initAfterLoadScreenAd() {
        // The fetch runs only when ParamUtils reports the stored config as due.
        if (ParamUtils.isGetParamFromWeb(BaseApplication.getContext())) {
            ParamUtils.getParamFromWeb(BaseApplication.getContext(), true);
        }
    }

    public void setLoadSplashAdListener(OnLoadAdListener<MediaInfo> listener) {
        this.loadSplashAdListener = listener;
    }

    /**
     * Asks the app's own ad exchange for the splash position and runs the bidding round its answer
     * names until endTimer (a wall-clock time); the ad shows in the views of nativeAdsInfo.
     */
    public void loadOpenAd(NativeAdsInfo nativeAdsInfo, boolean isNeedRequestBeiye, SpLashAdInteractionListener interactionListener,
                           long endTimer, boolean isAshionweatherChannel) {
        AdParameter adParameter = new AdParameter();
        adParameter.positionId = "splash";
        adParameter.showType = AdParameter.Ad_Show_Type.OPEN_SCREEN_AD;
        adParameter.pageName = "启动页面";
        adParameter.locationName = "开屏广告";
        // endTimer is stored as the bidding time, which bounds the bidding round.
        adParameter.bidingTime = endTimer;
        adParameter.isNeedRequestBeiye = isNeedRequestBeiye;
        splashAd = new AdLoader(activity, null, adParameter, nativeAdsInfo, null, adParameter.pageName);
        // Both listeners are attached before loader() starts the request, so no early callback is
        // missed.
        splashAd.setOnLoadAdListener(loadSplashAdListener);
        splashAd.setSpLashAdInteractionListener(interactionListener);
        splashAd.loader();
    }

    /**
     * The add-city page when no city is saved yet (through the text-size guide until it has been
     * opened once), else the main page with what the start intent carried; this page finishes.
     */
    public void intoNextActivity(boolean isNeedRestartApp) {
        // Guarded like intoPreviewModePage: after destroy or a first switch, nothing happens.
        if (activity == null || isIntoNext) return;
        isIntoNext = true;
        Intent next;
        if (Utils.getCityList().size() == 0) {
            // The flag defaults to true, so the guide shows until it records its first opening.
            // After that the add-city page opens directly.
            next = new Intent(activity, SharedPreferenceUtils.getBoolean(activity, GuideTextActivity.SP_BOOLEAN_FIRST_ENTER_GUIDE_TEXT, true)
                    ? GuideTextActivity.class : AddCityActivity.class);
            next.putExtra("isFromStartActivity", true);
        } else {
            next = getMainIntent();
            // On a restart the new MainActivity starts a fresh task and clears the old one.
            if (isNeedRestartApp) {
                next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        activity.startActivity(next);
        activity.finish();
    }

    private Intent getMainIntent() {
        Intent main = new Intent(activity, MainActivity.class);
        main.putExtra("isFromStartActivity", true);
        // startIntent is the launch intent, or the last intent given to doIntent.
        if (startIntent != null) {
            for (String key : FORWARDED_EXTRAS) {
                // Only extras that are present are copied. An empty string is still forwarded.
                if (startIntent.getStringExtra(key) != null) {
                    main.putExtra(key, startIntent.getStringExtra(key));
                }
            }
        }
        return main;
    }

    public void destroy() {
        // Dialogs are dismissed so they are not left attached to a finished page.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        if (startPermission != null) {
            startPermission.destroy();
        }
        // With activity null, every method that checks it becomes a no-op.
        activity = null;
    }
}
