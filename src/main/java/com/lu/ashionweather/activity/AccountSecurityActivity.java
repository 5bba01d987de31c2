/*
 * Shows the account-security screen, whose one action is logging out through a confirmation
 * dialog. initData creates the presenter that performs the logout. The activity implements
 * ILogout, so the presenter can call back into it for toasts, the loading dialog and the outcome.
 * A tap on the logout row opens a dialog that is built once. Its confirm button calls the
 * presenter. On success the page either opens the member-center activity with a logout flag or
 * posts a LOGOUT event, and then closes itself.
 */
package com.lu.ashionweather.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.dialog.CustomLoadingDialog;
import com.lu.ashionweather.inter.ILogout;
import com.lu.ashionweather.presenter.AccountSecurityPresenter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.dialog.FirstTypeDialog;
import com.lu.news.view.ToastShow;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.ViewUtils;

/**
 * 账号安全页面
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener, ILogout {

    /**
     * Serves as the Intent extra key sent to AssociatorActivity and as the LiveEventBus channel
     * name and payload in logoutSuccess, so any receiver must use this exact string.
     */
    public static final String LOGOUT = "LOGOUT";

    private TextView tv_title;
    private TextView tvLogout;
    /**
     * Built on the first logout tap and reused on later taps, so its text and listeners are set
     * only once.
     */
    private FirstTypeDialog logoutDialog;
    private AccountSecurityPresenter accountSecurityPresenter;
    /**
     * Created lazily in showLoading and released in onDestroy.
     */
    private CustomLoadingDialog customLoadingDialog;
    private RelativeLayout rl_all;
    private View viewLayer;
    private RelativeLayout rl_title;

    @Override
    public String getPageName() {
        return "账号安全界面";
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initData() {
        // This activity fills both constructor arguments; because it implements ILogout it can act
        // as the presenter's callback target.
        accountSecurityPresenter = new AccountSecurityPresenter(this,this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_account_security);
        rl_all = findViewById(R.id.rl_all);
        viewLayer = findViewById(R.id.viewLayer);

        rl_title = findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.account_security);

        findViewById(R.id.btn_back).setOnClickListener(this);
        tvLogout = findViewById(R.id.tv_logout);
        viewLayer = findViewById(R.id.viewLayer);
        updateReadMode();
        changeTextSize();
    }

    @Override
    public void updateReadMode() {
        // Sets the inherited flag before colouring the status bar, then recolours the title bar,
        // page background, overlay layer and logout row from the current read-mode resources.
        isStatusBarSet = true;
        StatusBarUtil.setColor(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND,rl_title);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1,rl_all);
        ViewUtils.setVisibility(viewLayer,View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER,viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3_PRESS,tvLogout);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32,tvLogout);
    }

    private void changeTextSize() {
        TextSizeManager.setTextSize_16_16_18_20(tvLogout);
    }

    @Override
    public void initListener() {
        tvLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that FastClickUtil reports as a fast repeat on this view, then dispatches
        // by view id.
        if (FastClickUtil.isFastDoubleClick(v)){
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_logout) {
            //退出登录
            if(logoutDialog == null){
                String hintContent = getString(R.string.logout_hint_content);
                // The message depends on whether the member center is shown when the dialog is
                // first built. Because the dialog is reused, later changes to that flag do not
                // alter the text.
                String content = AssociatorManager.getInstance().isShow() ? getString(R.string.loutout_content) : hintContent;
                logoutDialog = new FirstTypeDialog(this);
                // The confirm label goes on the left button and the cancel label on the right,
                // matching the two listeners set below.
                logoutDialog.setViewData(getString(R.string.logout_title),content,getString(R.string.apply_logout),null,getString(R.string.cancel));
                logoutDialog.setLeftListener(new FirstTypeDialog.OnClickLeftListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isFastDoubleClick(v)){
                            return;
                        }
                        // Hands the logout to the presenter. The dialog is not dismissed here; the
                        // outcome comes back through logoutSuccess or logoutFailed.
                        accountSecurityPresenter.LogOut();
                    }
                });
                logoutDialog.setRightListener(new FirstTypeDialog.OnClickRightListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isFastDoubleClick(v)){
                            return;
                        }
                        logoutDialog.dismiss();
                    }

                    // The tagged variant is required by the listener interface but does nothing
                    // here.
                    @Override
                    public void onClick(View v, String tag) {

                    }
                });
            }
            logoutDialog.show();
            // The event is logged on every tap that shows the dialog, including taps that reuse an
            // existing dialog.
            UmengUtils.onEvent(MyApplication.getContextObject(),"Member_Personal_Logout_Click");
        }

    }

    @Override
    public void logoutFailed() {

    }

    @Override
    public void logoutSuccess() {
        //退出登录成功之后，跳转至会员中心界面
        if (AssociatorManager.getInstance().isShow()){
            Intent intent = new Intent(this, AssociatorActivity.class);
            intent.putExtra(LOGOUT,true);
            startActivity(intent);
        }else {
            LiveEventBus.get(LOGOUT).post(LOGOUT);
        }

        finish();
    }

    @Override
    public void showToast(String msg) {
        ToastShow.showToast(this,msg);
    }

    @Override
    public void showLoading() {
        if(customLoadingDialog == null){
            customLoadingDialog = new CustomLoadingDialog(this);
        }
        // Asks the dialog to intercept the back key on every call, not only when the dialog is
        // first created.
        customLoadingDialog.setInterceptKeyBack(true);
        customLoadingDialog.showLoading();
    }

    @Override
    public void dismissLoading() {
        if (customLoadingDialog != null){
            customLoadingDialog.dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that may still be showing when the page is destroyed, then
        // drops the reference; a later showLoading would build a new one.
        if (customLoadingDialog != null){
            customLoadingDialog.dismissLoading();
            customLoadingDialog = null;
        }
    }
}
