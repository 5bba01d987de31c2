/*
 * A screen where the user enters the SMS verification code sent to a phone number and logs in with
 * it. The static launcher puts the phone number and routing flags into the intent. initData reads
 * them back, creates the presenter and starts a resend countdown. initView builds the views and,
 * if READ_SMS is granted, registers an SMS observer that fills in the code automatically. The
 * countdown runs on a pool thread that posts one tick per second to a main-thread handler;
 * onDestroy stops it through the shared volatile flag and handler field. The overridden finish
 * picks the next screen from the logged-in user's state.
 */
package com.lu.ashionweather.associator;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.AssociatorActivity;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.activity.PersonalInformationActivity;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.dialog.ExitVerificationCodeDialog;
import com.lu.ashionweather.inter.ILoginView;
import com.lu.ashionweather.presenter.LoginPresenter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.VerificationCodeView;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.base.BaseApplication;
import com.lu.dialog.FirstTypeDialog;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.sms.SmsObserver;
import com.lu.recommendapp.sms.SmsResponseCallback;
import com.lu.recommendapp.sms.VerificationCodeSmsFilter;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.SreenUtils;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;

/**
 * Serves as its own click listener, SMS callback, presenter view and code-input listener, so all
 * of these events arrive on this one instance.
 */
public class LoginVerificationCodeActivity extends BaseActivity implements View.OnClickListener
        , SmsResponseCallback, ILoginView, VerificationCodeView.OnVerifyCodeChangedListener {
    private ConstraintLayout clAll;
    private ImageView ivTop;
    private View viewLayer;
    private ImageView iv_back;
    private RelativeLayout rl_back;
    private TextView tv_input_verification_code;
    private TextView tvPhoneDescribe;
    private TextView tvPhone;
    private VerificationCodeView verificationCodeView;
    private ConstraintLayout cl_time;
    private TextView tvTime;
    private TextView tvTimeDesc;
    private ConstraintLayout cl_login;
    private ImageView iv_login_loading;
    private TextView tv_login;

    private Context mContext;
    /**
     * Routing values from the launching intent. Only finish reads them: the flags pick the next
     * screen, and location and serializable are passed on unchanged.
     */
    private String location;
    private boolean isVipLogOut;
    private boolean isOnlyLogin;
    private Serializable serializable;
    /**
     * Null or empty when the intent lacks it. In that case initData leaves loginPresenter null and
     * starts no countdown.
     */
    private String phoneNumber;
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    private LoginPresenter loginPresenter;
    /**
     * Set true only by onInputCompleted and cleared on every code change. toLogin refuses to
     * submit while it is false.
     */
    private boolean isInputCompleted;
    /**
     * Created at most once, after READ_SMS is granted, and unregistered in releaseResource.
     */
    private SmsObserver smsObserver;
    private Disposable disposable;

    /**
     * The extra keys here must match the ones initData reads. FLAG_ACTIVITY_NEW_TASK lets the
     * caller pass a non-Activity context.
     */
    static void openLoginActivity(Context context, String location, String phoneNumber,
                                  boolean isVipLogOut, boolean isOnlyLogin,
                                  Serializable serializable) {
        Intent intent = new Intent(context, LoginVerificationCodeActivity.class);
        intent.putExtra("location", location);
        intent.putExtra(AssociatorActivity.VIP_LOG_OUT, isVipLogOut);
        intent.putExtra(AssociatorActivity.ONLY_LOGIN, isOnlyLogin);
        intent.putExtra("Serializable", serializable);
        intent.putExtra(PHONE_NUMBER, phoneNumber);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_login_verifiction_code);
        mContext = this;
        clAll = findViewById(R.id.cl_all);
        ivTop = findViewById(R.id.iv_top);
        viewLayer = findViewById(R.id.viewLayer);
        rl_back = findViewById(R.id.rl_back);
        iv_back = findViewById(R.id.iv_back);
        tv_input_verification_code = findViewById(R.id.tv_input_verification_code);
        tvPhoneDescribe = findViewById(R.id.tv_phone_describe);
        tvPhone = findViewById(R.id.tv_phone);
        verificationCodeView = findViewById(R.id.custom_verification_code);
        // Gives the code box focus so typing goes straight into it.
        verificationCodeView.requestFocus();
        // phoneNumber is assigned only in initData, so these reads depend on it having run
        // already.
        if (Utils.isTestNumber(phoneNumber)) {
            verificationCodeView.setTestNumber(true);
        }
        cl_time = findViewById(R.id.cl_time);
        tvTime = findViewById(R.id.tv_time);
        tvTimeDesc = findViewById(R.id.tv_time_desc);
        cl_login = findViewById(R.id.cl_login);
        ReadModeUtils.setBackgroundResource(R.drawable.bg_corner_8dp_0099ff_80, cl_login);
        iv_login_loading = findViewById(R.id.iv_login_loading);
        tv_login = findViewById(R.id.tv_login);
        RxPermissions rxPermissions = new RxPermissions(this);
        // The subscription is kept in disposable so releaseResource can cancel it if the
        // permission result is still pending when the screen is destroyed.
        disposable = rxPermissions.request(Manifest.permission.READ_SMS).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isGranted) {
                // The null check stops a second observer from being registered if another grant
                // result arrives.
                if (isGranted && smsObserver == null) {
                    VerificationCodeSmsFilter verificationCodeSmsFilter = new VerificationCodeSmsFilter(
                            "爱尚天气", "验证码");
                    smsObserver = new SmsObserver(LoginVerificationCodeActivity.this,
                            LoginVerificationCodeActivity.this, verificationCodeSmsFilter);
                    smsObserver.registerSMSObserver();
                }
            }
        });
        updateReadMode();
        changeTextSize();
        tvPhone.setText(getRulePhone(phoneNumber));
        setBackViewPosition();
    }

    private void setBackViewPosition() {
        if (rl_back != null) {
            // When the screen is not full screen, the back button is pushed down by the top bar
            // height so the bar does not cover it; otherwise it sits at the top edge.
            boolean notSet = !StatusBarUtil.isFullScreen(this);
            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) rl_back.getLayoutParams();
            if (notSet) {
                param.topMargin = SreenUtils.getTopBarHeight(mContext);
            } else {
                param.topMargin = 0;
            }
            rl_back.setLayoutParams(param);
        }
    }

    @Override
    public void updateReadMode() {
        isStatusBarSet = true;
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, clAll);
        StatusBarUtil.setTransparentOfImage(this, false);
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setImageResource(WeatherReadModeResource.LOGIN_TOP_IMAGEVIEW, ivTop);
        ReadModeUtils.setImageResource(ReadModeResource.TOP_BAR_BACK, iv_back);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_input_verification_code,
                tvPhone);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_c4_ff_32, tvPhoneDescribe,tvTimeDesc);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvTime);
    }

    private void changeTextSize() {
        TextSizeManager.setTextSize_14_14_16_18(tvPhoneDescribe, tvTime, tvTimeDesc);
        TextSizeManager.setTextSize_16_16_18_20(tv_login);
        TextSizeManager.setTextSize_18_18_20_22(tvPhone);
        TextSizeManager.setTextSize_28_28_32_36(tv_input_verification_code);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void initAd() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            location = intent.getStringExtra("location");
            isVipLogOut = intent.getBooleanExtra(AssociatorActivity.VIP_LOG_OUT, false);
            isOnlyLogin = intent.getBooleanExtra(AssociatorActivity.ONLY_LOGIN, false);
            serializable = intent.getSerializableExtra("Serializable");
            phoneNumber = intent.getStringExtra(PHONE_NUMBER);
        }

        // Without a phone number there is nothing to log in with, so no presenter is built and
        // resending stays impossible; every later use of loginPresenter is guarded by this.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        loginPresenter = new LoginPresenter(this, this);

        // The countdown starts at once, so resend stays blocked until it has run out.
        startDownTimer();
    }

    @Override
    public void initListener() {
        rl_back.setOnClickListener(this);
        cl_login.setOnClickListener(this);
        cl_time.setOnClickListener(this);
        verificationCodeView.setVerificationCodeView(this);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within the fast-click window are dropped, so one tap cannot submit or
        // resend twice.
        if (FastClickUtil.isFastDoubleClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.rl_back:
                onFinish();
                break;
            case R.id.cl_login:
                toLogin();
                break;
            case R.id.cl_time:
                // Resend is allowed only after the countdown has ended and cleared downTimerTag.
                if (!downTimerTag) {
                    getDynamicPassword();
                }
                break;
        }
    }

    ExitVerificationCodeDialog mExitVerificationCodeDialog;

    private void onFinish() {
        // While the countdown is still running, leaving asks for confirmation; once it has ended,
        // back finishes directly.
        if (downTimerTag) {
            if (mExitVerificationCodeDialog == null) {
                mExitVerificationCodeDialog = new ExitVerificationCodeDialog(mContext);
            }

            // The listener is set again each time the dialog is shown. Only the two-argument
            // onClick closes the screen.
            mExitVerificationCodeDialog.setRightListener(new FirstTypeDialog
                    .OnClickRightListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickUtil.isFastDoubleClick(view)) {
                        return;
                    }
                }

                @Override
                public void onClick(View view, String content) {
                    finish();
                }
            });
            mExitVerificationCodeDialog.show();
        } else {
            finish();
        }
    }

    private void toLogin() {
        // Blocks manual taps on the login button until the code view reports a complete code.
        if (!isInputCompleted) {
            showMessage(BaseApplication.getContext().getString(R.string.passwor_error_style));
            return;
        }
        // The keyboard is hidden and focus cleared before submitting, so the loading state is not
        // hidden behind the keyboard.
        hideSoftInput();
        verificationCodeView.clearFocus();
        String code = verificationCodeView.getText().toString();
        String phoneNumber = this.phoneNumber;
        // An empty phone number also means loginPresenter is null, so this check prevents calling
        // a missing presenter.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        loginPresenter.login(code, phoneNumber, true);
    }

    private void getDynamicPassword() {
        // Guards against both a running countdown and a screen opened without a phone number.
        if (downTimerTag || loginPresenter == null) {
            return;
        }
        verificationCodeView.requestFocusAndShowKeyBoard();
        loginPresenter.getVerifyCode(phoneNumber, true);
    }

    /**
     * Volatile because the countdown thread reads it while releaseResource sets it to null on the
     * main thread.
     */
    private volatile Handler handler;
    private final int SET_TIMER = 1;
    private volatile boolean downTimerTag;
    /**
     * Seconds still shown on the resend label. Each tick displays it and then decrements it; the
     * tick that finds it at zero ends the countdown and resets it to 119.
     */
    private int downTimer = 119;

    {
        // The handler binds to the looper of the thread that constructs the activity, which is the
        // main thread, so setTimer runs where the views can be updated.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SET_TIMER) {
                    setTimer();
                }
            }
        };
    }

    @Override
    public void startDownTimer() {
        // The flag is set before the thread starts so the loop condition holds on its first check.
        downTimerTag = true;
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                while (downTimerTag) {
                    // The handler is copied into a local so that a concurrent null assignment in
                    // releaseResource cannot happen between the null check and the send.
                    Handler h = handler;
                    if (h == null) {
                        break;
                    }
                    h.sendEmptyMessage(SET_TIMER);
                    try {
                        // The first tick is sent immediately, then one each second. For example,
                        // the tick at 0 s shows 119, the tick at 118 s shows 1, and the tick at
                        // 119 s finds zero and ends the countdown.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setTimer() {
        if (downTimer > 0) {
            if (tvTime != null && tvTimeDesc != null) {
                tvTime.setText(downTimer + "秒");
                tvTimeDesc.setVisibility(View.VISIBLE);
                tvTimeDesc.setText(R.string.retry_send);
            }
            downTimer--;
        } else {
            // Resets the counter so a later startDownTimer begins again from 119. Clearing the
            // flag makes the background loop exit after its current sleep.
            downTimer = 119;
            downTimerTag = false;
            // Drops any tick already queued so the reset label is not overwritten.
            handler.removeMessages(SET_TIMER);
            if (tvTime != null && tvTimeDesc != null) {
                tvTime.setText(R.string.dynamic_retry_send);
                tvTimeDesc.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCallbackSmsContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Fills the code view with the content the observer delivers.
            verificationCodeView.setText(content);
        }
    }

    @Override
    public void showPrivacyToast(String tag) {

    }

    @Override
    protected void onDestroy() {
        releaseResource();
        super.onDestroy();
    }

    private void releaseResource() {
        // Clearing the flag and then setting the handler to null stops the countdown loop either
        // at its condition or at its handler check. Removing all messages first prevents a late
        // tick from touching views.
        downTimerTag = false;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (smsObserver != null) {
            smsObserver.unregisterSMSObserver();
            smsObserver = null;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (loginPresenter != null) {
            loginPresenter.onDestroy();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        // Routing happens only when a user phone is recorded. Without one the screen simply
        // closes.
        if (!TextUtils.isEmpty(UserInfo.User_Phone)) {
            // A login-only caller is told about the result through LOGIN_SUCCESS and nothing else
            // is opened.
            if (isOnlyLogin) {
                LiveEventBus.get(AppConstant.Constant.LOGIN_SUCCESS).post(true);
                super.finish();
                return;
            }
            // A valid VIP who came from the VIP log-out path goes straight on to the selected VIP
            // function with the passed object.
            if (isVipLogOut && UserInfo.IS_VALID_VIP()) {
                AssociatorUtils.useVipSelectFunction(LoginVerificationCodeActivity.this, serializable);
                super.finish();
                return;
            }
            // A user with Vip_Status 0 goes to personal information when the associator manager is
            // not showing. Everyone else goes to the associator screen.
            if (UserInfo.Vip_Status == 0 && !AssociatorManager.getInstance().isShow()) {
                PersonalInformationActivity.StartPersonalInformationActivity(this);
            } else {
                LoginUtils.openAssociatorActivity(LoginVerificationCodeActivity.this, location,
                        serializable);
            }
        }
        super.finish();
    }

    @Override
    public void showLoginLoading() {
        if (tv_login != null)
            tv_login.setText(R.string.logining);
        if (iv_login_loading != null)
            iv_login_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoginLoading() {
        if (tv_login != null)
            tv_login.setText(R.string.login);
        if (iv_login_loading != null)
            iv_login_loading.setVisibility(View.GONE);
    }

    @Override
    public void onLoginFailed() {
        // After a failed login, focus and the keyboard return to the code box so the code can be
        // re-entered.
        verificationCodeView.requestFocusAndShowKeyBoard();
    }

    @Override
    public void onVerCodeChanged(String value, int start, int before, int count) {
        // Any edit switches the button back to its dimmed background and marks the code incomplete
        // until onInputCompleted fires again.
        ReadModeUtils.setBackgroundResource(R.drawable.bg_corner_8dp_0099ff_80, cl_login);
        isInputCompleted = false;
    }

    @Override
    public void onInputCompleted(String value) {
        if (!TextUtils.isEmpty(value)) {
            isInputCompleted = true;
            ReadModeUtils.setBackgroundResource(R.drawable.bg_corner_8dp_0099ff, cl_login);
            // A completed code is submitted automatically, so the login button is only needed for
            // a retry.
            toLogin();
        }
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    @Override
    public String getPageName() {
        // Page name reported to BaseActivity.
        return "输入验证码登录页面";
    }

    /**
     * Groups a number that starts with 1 into 3-4-4 digits, for example "10000000000" becomes "100
     * 0000 0000". A number that does not match is returned unchanged, and so is null or empty
     * input.
     */
    private String getRulePhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replaceAll("(1\\d{2})(\\d{4})(\\d{4})", "$1 $2 $3");
        }

        return phone;
    }
}
