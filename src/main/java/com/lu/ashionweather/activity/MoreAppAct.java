/*
 * Lists recommended apps in a grid and starts a download or web flow when one is tapped. initData
 * takes the title and the app list from the launching Intent, keeping only entries from index 8
 * on. initView builds the grid adapter from that list. A tap converts the AppEntity into a shared
 * RecommendAppEntity and hands it to ItemOnClickUtils. If the accessibility service is not
 * enabled, the user is first offered a dialog. The isInstallApp flag holds the pending download
 * while the user visits the help screen, and onResume resumes it on return.
 */
package com.lu.ashionweather.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.AppGridViewAdapter;
import com.lu.ashionweather.service.CustomAccessService;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.bean.WebActivityEntity;
import com.lu.downloadapp.entity.RecommendAppEntity;
import com.lu.figerflyads.bean.apprecommend.AppEntity;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.news.view.DialogAlertUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.ItemOnClickUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * Desc:更多应用activity
 */

public class MoreAppAct extends BaseActivity {

    private ImageButton btnBack;

    private GridView moreAppsGridView;

    private AppGridViewAdapter moreToolsAdapter;

    /**
     * Filled by initData and read by both the adapter and the item click handler, so a grid
     * position indexes straight into this list.
     */
    public List<AppEntity> datas;

    private String titleName;

    /**
     * Intent extra keys read in initData. A caller must put the title under KEY_TITLE_NAME and a
     * Serializable List of AppEntity under KEY_LIST.
     */
    public static String KEY_TITLE_NAME = "TITLE_NAME";

    public static String KEY_LIST = "KEY_LIST";


    private Intent intent;

    private RecommendAppEntity recommendAppEntity;
    /**
     * Set when the user taps the dialog's right button to go to the help screen. It makes onResume
     * perform the pending click and stops onDismiss from performing it immediately.
     */
    private boolean isInstallApp;

    /**
     * Static, so the value is shared across all instances. It is true only between the dialog's
     * right-button tap and the next onResume of this activity.
     */
    public static boolean isFromMoreAppAct = false;
    /**
     * The entity behind the most recent grid tap. ShowAlertDialog, onResume and
     * getWebActivityEntity all act on it.
     */
    private RecommendAppEntity currentRecommendAppEntity;


    private LinearLayout ll_all;
    private View viewLayer;
    private RelativeLayout rl_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        intent = getIntent();
        if (intent != null) {
            titleName = intent.getStringExtra(KEY_TITLE_NAME);
            // A missing extra leaves datas null. A list of eight or fewer entries gives an empty
            // datas list.
            List<AppEntity> temps = (List<AppEntity>) intent.getSerializableExtra(KEY_LIST);
            if (temps != null) {
                datas = new ArrayList<>();
                //更多应用从第九个开始
                for (int i = 8; i < temps.size(); i++) {
                    datas.add(temps.get(i));
                }

            }
        }
    }




    @Override
    public void initView() {
        setContentView(R.layout.activity_more_app);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = (RelativeLayout) findViewById(R.id.rlTitle);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        TextView title = (TextView) findViewById(R.id.tvTitle);
        title.setText(titleName);
        moreAppsGridView = (GridView) findViewById(R.id.gv_more_apps);
        // The adapter is built from datas, which initData fills. On a repeat call the existing
        // adapter is only told that the data changed.
        if (moreToolsAdapter == null) {
            moreToolsAdapter = new AppGridViewAdapter(this, datas);
        } else {
            moreToolsAdapter.notifyDataSetChanged();
        }

        moreAppsGridView.setAdapter(moreToolsAdapter);

        updateReadMode();

    }


    @Override
    public void updateReadMode() {
        // Applies the read-mode colours to the status bar, title bar and root layout. It then
        // shows viewLayer with the read-mode overlay background on top.
        isStatusBarSet = true;
        StatusBarUtil.setColor(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_all);
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) return;
                MoreAppAct.this.finish();
            }
        });


        moreAppsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //默认实现加载应用的拦截器，主要是加载自动加载应用的  需要 检测是否启动服务了
                ItemOnClickUtils.OnDownLoaderInterceptListener interceptAutoLoaderAppListener = new ItemOnClickUtils.OnDownLoaderInterceptListener() {
                    @Override
                    public void downLoaderIntercept(RecommendAppEntity recommendAppEntity) {
                        ShowAlertDialog();
                    }
                };

                AppEntity appEntity = datas.get(position);
                // This must come before getWebActivityEntity on the next line, which reads
                // currentRecommendAppEntity rather than its argument.
                currentRecommendAppEntity = appEntity2RecommendEntity(appEntity);
                ItemOnClickUtils.obtainInstance().onClick(MoreAppAct.this, currentRecommendAppEntity, interceptAutoLoaderAppListener, getWebActivityEntity(appEntity.getUrlV2()));
            }
        });
    }

    /**
     * Reuses one RecommendAppEntity across taps and overwrites its id, name, package and download
     * URLs each time. After the first tap, every tap returns the same object. It returns null for
     * a null AppEntity.
     */
    private RecommendAppEntity appEntity2RecommendEntity(AppEntity appEntity) {
        if (appEntity == null) return null;
        if (recommendAppEntity == null) {
            recommendAppEntity = new RecommendAppEntity();
        }
        recommendAppEntity.setId(appEntity.getId());
        recommendAppEntity.setName(appEntity.getName(this));
        recommendAppEntity.setPackagename(appEntity.getPackagename());
        recommendAppEntity.setApkDownloadUrl(appEntity.getUrl());
        recommendAppEntity.setApkBakDownloadUrl(appEntity.getBackUrl());
        return recommendAppEntity;
    }

    private void ShowAlertDialog() {
        // Below API 18, or when CustomAccessService is already enabled in accessibility settings,
        // the download click happens at once and no dialog appears.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || Utils.accessibilitySettingsIsOpen(MyApplication.getContextObject(), CustomAccessService.class)) {
            ItemOnClickUtils.obtainInstance().onClick(this, currentRecommendAppEntity);
            return;
        }
        DialogAlertUtils dialogAlertUtils = new DialogAlertUtils(this);
        dialogAlertUtils.setOnDismissListener(new DialogAlertUtils.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the dismissal follows a right-button tap, isInstallApp is already true, so
                // the click is skipped here and left to onResume.
                if (!isInstallApp) {
                    ItemOnClickUtils.obtainInstance().onClick(MoreAppAct.this, currentRecommendAppEntity);
                }
            }
        });
        dialogAlertUtils.setOnClcikRightListener(new DialogAlertUtils.OnClcikRightListener() {
            @Override
            public void onClickRight() {
                UmengUtils.onEvent(MoreAppAct.this, "m_Aux_opening");
                Utils.openHelpActivity(MyApplication.getContextObject());
                isInstallApp = true;
                isFromMoreAppAct = true;
            }
        });
        dialogAlertUtils.setOnCancelListener(new DialogAlertUtils.OnCancelListener() {
            @Override
            public void onCancel() {
                UmengUtils.onEvent(MoreAppAct.this, "m_Aux_no");
            }
        });
        dialogAlertUtils.alertDialog(getString(R.string.open_accessservice), getString(R.string.one_key_install), getString(R.string.to_open), R.drawable.pic_open_accessservice);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs the pending click once on return from the help screen. Both flags are cleared
        // first, so a later resume does not repeat it.
        if (isInstallApp) {
            isInstallApp = false;
            isFromMoreAppAct = false;

            ItemOnClickUtils.obtainInstance().onClick(this, currentRecommendAppEntity);
        }
    }


    /**
     * 获取网页的Activity的数据
     */
    private WebActivityEntity getWebActivityEntity(String deeplink) {
        // Falls back to the backup URL only when the primary URL is null or empty. The web page
        // title is the app name.
        String downLoadUrl = currentRecommendAppEntity.getApkDownloadUrl();
        if (TextUtils.isEmpty(downLoadUrl))
            downLoadUrl = currentRecommendAppEntity.getApkBakDownloadUrl();
        String title = currentRecommendAppEntity.getName();

        WebActivityEntity webActivityEntity = new WebActivityEntity(downLoadUrl, title, 0, 0,
                false, "", "", 0, AppConstant.Constant.WX_App_key_Id);
        webActivityEntity.setTitleColor(getResources().getColor(R.color.color_ffffff));
        webActivityEntity.setBackBtnResId(R.drawable.pic_btn_back);
        webActivityEntity.setHideAd(AdHideUtils.getInstance().isHideAllBannerAd());
        webActivityEntity.setShowClose(true);
        webActivityEntity.setDeeplink(deeplink);
        return webActivityEntity;
    }



    @Override
    public String getPageName() {
        return "MoreAppAct";
    }


}
