/*
 * Shows widget skins in a two-column grid whose data is loaded by WidgetSkinPresenter, with this
 * activity as the presenter's view. initView builds the adapter on a list the activity owns,
 * creates the presenter and requests the skin list. The presenter reports back through
 * showLoading, cancelLoading and onSuccess. onSuccess replaces the list contents in place, and
 * onResume asks the presenter to refresh when the user comes back.
 */
package com.lu.ashionweather.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.efs.sdk.launch.LaunchManager;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.adpater.SkinAcAdapter;
import com.lu.ashionweather.inter.IWidgetSkinView;
import com.lu.ashionweather.presenter.WidgetSkinPresenter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.widgetskin.bean.SkinWidgetSettingInfo;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WidgetSkinActivity extends BaseActivity implements View.OnClickListener,IWidgetSkinView{

    private LinearLayout ll_out;
    private RelativeLayout title_bar;
    private ImageView iv_back;
    private View viewLayer;

    private WidgetSkinPresenter widgetSkinPresenter;

    private RecyclerView rcvAcWidgetSkin;

    private SkinAcAdapter skinAcAdapter;

    /**
     * The adapter holds this same list instance, so onSuccess changes its contents and never
     * replaces the list.
     */
    private List<SkinWidgetSettingInfo> skinWidgetSettingInfoList = new ArrayList<>();

    private LinearLayout llLoading;

    private LottieAnimationView animationLoadingView;

    private TextView tvLoading;

    @Override
    public void initView() {
        setContentView(R.layout.activity_widget_skin);

        ll_out = findViewById(R.id.ll_out_acWidgetSkin);
        title_bar = findViewById(R.id.title_acWidgetSkin);
        iv_back = findViewById(R.id.btn_back);
        viewLayer = findViewById(R.id.viewLayer);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.widget_skin);

        rcvAcWidgetSkin = findViewById(R.id.rcv_acWidgetSkin);
        // Two columns per row.
        rcvAcWidgetSkin.setLayoutManager(new GridLayoutManager(MyApplication.getContextObject(),2));
        skinAcAdapter = new SkinAcAdapter(skinWidgetSettingInfoList,this);
        rcvAcWidgetSkin.setAdapter(skinAcAdapter);

        llLoading = findViewById(R.id.ll_loading);
        animationLoadingView = findViewById(R.id.animation_view_loading);
        tvLoading = findViewById(R.id.tv_loading);
        updateReadMode();
        TextSizeManager.setTextSize_14_14_16_18(tvLoading);

        // The presenter is created here, and initListener reads its skin control. initListener
        // therefore has to run after initView, or the presenter would still be null.
        widgetSkinPresenter = new WidgetSkinPresenter(this,this);
        widgetSkinPresenter.getWidgetSkinList();
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        // Adapter item actions go to the presenter's skin control, not to this activity.
        skinAcAdapter.setiSkinAcControl(widgetSkinPresenter.getISkinControl());
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "我的界面插件皮肤界面";
    }

    @Override
    public void updateReadMode() {
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, title_bar);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_out);
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
    }

    @Override
    public void onSuccess(Object obj) {
        // The list is cleared first, so a null result leaves the grid empty and does not keep
        // stale skins.
        skinWidgetSettingInfoList.clear();
        if (obj != null) {
            // Unchecked cast: the presenter has to deliver a List of SkinWidgetSettingInfo, or a
            // ClassCastException is thrown here.
            skinWidgetSettingInfoList.addAll((List<SkinWidgetSettingInfo>) obj);
        }
        // The whole grid is redrawn because the list may have changed size.
        skinAcAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(Object obj) {

    }

    @Override
    public void initAd() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers onResume running before initView has created the presenter.
        if (widgetSkinPresenter != null) {
            widgetSkinPresenter.onBackRefresh();
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    /**
     * While loading, the spinner replaces the grid, and cancelLoading reverses each of these three
     * steps.
     */
    @Override
    public void showLoading() {
        animationLoadingView.playAnimation();
        llLoading.setVisibility(View.VISIBLE);
        rcvAcWidgetSkin.setVisibility(View.GONE);
    }

    @Override
    public void cancelLoading() {
        llLoading.setVisibility(View.GONE);
        animationLoadingView.cancelAnimation();
        rcvAcWidgetSkin.setVisibility(View.VISIBLE);
    }
}
