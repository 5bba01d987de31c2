/*
 * Read-only privacy page listing one of three groups of collected data, chosen by the TYPE intent
 * extra: device details, personal data, or in-app use data. initData builds the AppCollectionBean
 * rows and the title, and initView then shows them in a RecyclerView, so initData must run first.
 * Each row pairs a value, read from preferences, user state or system helpers, with a fixed
 * purpose and scene. An empty value is shown as not collected. A popup in the title bar lets the
 * user pick a time-range label, and updateReadMode recolours the page for the current reading
 * mode.
 */
package com.lu.ashionweather.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.CollectionInfoDetailAdapter;
import com.lu.ashionweather.bean.AppCollectionBean;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.UserUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.MiitHelper;
import com.lu.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集信息详情
 */
public class CollectionInfoDetailActivity extends BaseActivity {

    /**
     * Values for the TYPE extra, public so callers can set it; initData matches no group for any
     * other number.
     */
    public static int DEVICE_MES = 1;  //当前设备信息
    public static int PERSION_MES = 2; //个人资料
    public static int USE_MES = 3;     //使用过程信息

    private View rootView;
    private View titleView;
    private View viewLayer;
    /**
     * Group chosen in initData from the intent extra.
     */
    private int type;
    private RecyclerView recyclerView;

    //时间选择弹窗相关
    private TextView selectTimerView;
    private View popRootView;
    private View popView;
    private TextView timer7;
    private TextView timer30;
    private TextView timer360;
    private View line1;
    private View line2;

    public static String TYPES = "TYPE";

    private String showTitle;
    private List<AppCollectionBean> list;

    /**
     * Text used for both the content and the status of a row whose value is empty; collection is
     * the status for any non-empty value.
     */
    private String noCollection = "未收集";
    private String collection = "已收集";
    private String appUse = "使用APP过程中";
    private String device_identification = "安全保障,兼容性适配,通知推送";


    @Override
    public void initData() {
        // A missing extra falls back to DEVICE_MES; an unmatched number leaves both list and
        // showTitle null.
        type = getIntent().getIntExtra(TYPES, DEVICE_MES);
        if (type == DEVICE_MES){
            showTitle = "当前设备信息";
            getDeviceConfig();
        }else if (type == USE_MES){
            showTitle = "使用过程信息";
            getUseMess();
        }else if (type == PERSION_MES){
            showTitle = "个人资料";
            getPersionMes();
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_collectioninfodetail);
        titleView = findViewById(R.id.rl_title);
        rootView = findViewById(R.id.root_layout);
        viewLayer = findViewById(R.id.viewLayer);
        ((TextView) findViewById(R.id.tv_title)).setText(showTitle);
        selectTimerView = findViewById(R.id.tv_right_title);
        selectTimerView.setVisibility(View.VISIBLE);
        selectTimerView.setText("最近7天");
        selectTimerView.setTextSize(14);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
        // size first; without bounds the arrow would not be drawn.
        Drawable drawable = MyApplication.getApplication().getResources().getDrawable(R.drawable.collection_info_timer_dow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectTimerView.setCompoundDrawables(null, null, drawable, null);
        selectTimerView.setCompoundDrawablePadding(DeviceUtil.dip2px(4));

        popRootView = findViewById(R.id.rl_pop_root);
        popView = findViewById(R.id.rl_pop);
        timer7 = findViewById(R.id.tv_7);
        timer30 = findViewById(R.id.tv_30);
        timer360 = findViewById(R.id.tv_360);
        line1 = findViewById(R.id.pop_line1);
        line2 = findViewById(R.id.pop_line2);


        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CollectionInfoDetailAdapter adapter = new CollectionInfoDetailAdapter();
        // The adapter is filled with the list that initData built, which must already exist at
        // this point.
        adapter.addAll(list);
        recyclerView.setAdapter(adapter);
        // Runs after every view is found, because updateReadMode touches popView, timer7 and the
        // two lines.
        updateReadMode();
    }

    @Override
    public void updateReadMode() {
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, titleView);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LINE, rootView);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        // Only timer7 gets the selected colour here, which matches the initial "最近7天" label.
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, timer7);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, line1, line2);
        // The cast requires the popup layout to give popView a shape background. mutate gives this
        // view its own drawable state, so setColor does not recolour other views that share the
        // same resource.
        GradientDrawable drawable = (GradientDrawable) popView.getBackground();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColor(BaseApplication.getContext().getResources().getColor(ReadModeResource.BACKGROUND_ff_1c_d3));
        }
    }

    /**
     * Content of the added-city row; because it is non-empty, that row always reads as collected.
     */
    public static String CITY_INFO = "城市信息";

    private void getUseMess() {
        list = new ArrayList<>();
        list.add(getLoction());

        list.add(getCitys());

    }

    private AppCollectionBean getLoction() {
        AppCollectionBean bean = new AppCollectionBean("位置信息");
        // 位置需要打开
        String msg = "";
        // Location is read only when the saved city list contains the Location entry; otherwise
        // msg stays empty and the row shows as not collected.
        if (Utils.getCityList().contains("Location")) {
            // 已开启
            String[] loction = com.lu.news.utils.Utils.getLocation(getApplicationContext());
            // Index 1 is shown as longitude and index 0 as latitude; fewer than two entries leaves
            // msg empty. At the largest text size the values go on two lines, e.g.
            // "经度:116.4\n纬度:39.9"; otherwise a space joins them.
            if (loction != null && loction.length > 1) {
                if (TextSizeManager.textSizeType == TextSizeManager.TextSizeType.MAX) {
                    msg = "经度:" + loction[1] + "\n纬度:" + loction[0];
                } else {
                    msg = "经度:" + loction[1] + " 纬度:" + loction[0];
                }
            }
        }
        bean.setContent(getContent(msg));
        bean.setPurpose("为你提供当前位置天气信息");
        bean.setScene("通过定位获取当前位置天气信息时");
        bean.setCollectStatus(getCollectStatus(msg));
        return bean;
    }

    private AppCollectionBean getCitys() {
        AppCollectionBean bean = new AppCollectionBean("添加城市信息");
        String content = CITY_INFO;
        bean.setContent(getContent(content));
        bean.setPurpose("记录你添加的城市天气信息");
        bean.setScene("你添加城市时");
        bean.setCollectStatus(getCollectStatus(content));
        return bean;
    }

    private AppCollectionBean getOrder() {
        AppCollectionBean bean = new AppCollectionBean("支付账号");
        bean.setContent("支付记录");
        bean.setPurpose("支付");
        bean.setScene("购买会员时");
        bean.setCollectStatus(UserInfo.IS_VIP ? collection : noCollection);
        return bean;
    }

    private void getPersionMes() {
        list = new ArrayList<>();
        list.add(getPhone());

        list.add(getSex());

    }

    private AppCollectionBean getSex() {
        AppCollectionBean bean = new AppCollectionBean("性别信息");
        // The preference defaults to -1 when never set, which leaves content empty. A stored 0
        // maps to male and any other stored value maps to female.
        int gender = SharedPreferenceUtils.getInt(this, "SP_BOOLEAN_GENDER", -1);
        String content = "";
        if (gender == -1) {

        } else if (gender == 0) {
            content = "男";
        } else {
            content = "女";
        }
        bean.setContent(getContent(content));
        bean.setPurpose("为你推荐衣服穿搭");
        bean.setScene("穿衣推荐界面");
        bean.setCollectStatus(getCollectStatus(content));
        return bean;
    }

    private AppCollectionBean getPhone() {
        AppCollectionBean bean = new AppCollectionBean("手机号");
        String content = UserInfo.User_Phone;
        // Only a non-empty number is passed to getShowPhoneNum for display; an empty one stays
        // empty and the row shows as not collected.
        if (!TextUtils.isEmpty(content)) {
            content = UserUtils.getShowPhoneNum(content);
        }
        bean.setContent(getContent(content));
        bean.setPurpose("为你创建账号");
        bean.setScene("你登录账号时");
        bean.setCollectStatus(getCollectStatus(content));
        return bean;
    }


    /**
     * 设备信息
     */
    private void getDeviceConfig() {
        // The rows appear in the order they are added: IMEI, OAID, operating system, system
        // version, model, maker.
        list = new ArrayList<>();
        list.add(getImei());

        list.add(getOaid());

        list.add(getOs());

        list.add(getOsVersion());

        list.add(getMobileName());

        list.add(getMobileFactureName());

    }

    private AppCollectionBean getMobileFactureName() {
        AppCollectionBean bean = new AppCollectionBean("设备厂商");
        String content = SystemConfigure.getInstance().getMobileFactureName();
        bean.setContent(getContent(content));
        bean.setPurpose("适配你当前设备");
        bean.setScene(appUse);
        bean.setCollectStatus(getCollectStatus(content));
        return bean;
    }

    private AppCollectionBean getMobileName() {
        AppCollectionBean bean = new AppCollectionBean("设备型号");
        String content = SystemConfigure.getInstance().getMobileName();
        bean.setContent(getContent(content));
        bean.setPurpose("适配你当前设备");
        bean.setScene(appUse);
        bean.setCollectStatus(getCollectStatus(content));
        return bean;
    }

    private AppCollectionBean getOsVersion() {
        AppCollectionBean bean = new AppCollectionBean("设备系统版本");
        String content = SystemConfigure.getInstance().getMobileVersion();
        bean.setContent(getContent(content));
        bean.setPurpose("适配你当前设备");
        bean.setScene(appUse);
        bean.setCollectStatus(getCollectStatus(content));
        return bean;
    }

    private AppCollectionBean getOs() {
        AppCollectionBean bean = new AppCollectionBean("设备操作系统");
        // The operating-system value is a constant, so this row always shows as collected.
        String content = "Android";
        bean.setContent(getContent(content));
        bean.setPurpose("适配你当前设备");
        bean.setScene(appUse);
        bean.setCollectStatus(getCollectStatus(content));
        return bean;
    }

    private AppCollectionBean getOaid() {
        AppCollectionBean bean = new AppCollectionBean("OAID");
        String content = MiitHelper.getOAIdFromSp();
        bean.setContent(getContent(content));
        bean.setPurpose(device_identification);
        bean.setScene(appUse);
        bean.setCollectStatus(getCollectStatus(content));
        return bean;
    }

    private AppCollectionBean getMac() {
        AppCollectionBean bean = new AppCollectionBean("MAC地址");
        String mac = SystemConfigure.getInstance().getMacAddress();
        bean.setContent(getContent(mac));
        bean.setPurpose(device_identification);
        bean.setScene(appUse);
        bean.setCollectStatus(getCollectStatus(mac));
        return bean;
    }

    private AppCollectionBean getImei() {
        AppCollectionBean bean = new AppCollectionBean("IMEI");
        String content = SystemConfigure.getInstance().getCacheImei();
        bean.setContent(getContent(content));
        bean.setPurpose(device_identification);
        bean.setScene(appUse);
        bean.setCollectStatus(getCollectStatus(content));
        return bean;
    }

    /**
     * Replaces null or empty input with the not-collected text so every row shows something;
     * non-empty input is returned unchanged.
     */
    private String getContent(String content) {
        if (TextUtils.isEmpty(content)) {
            content = noCollection;
        }
        return content;
    }

    /**
     * Uses the same emptiness test as getContent, so a row's content and status always agree.
     */
    private String getCollectStatus(String content) {
        if (TextUtils.isEmpty(content)) {
            return noCollection;
        }
        return collection;
    }


    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Consumes taps on the popup body so they do not fall through to popRootView, whose
        // listener would close the popup.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防误点
            }
        });

        // Tapping outside the popup body hides the whole popup.
        popRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收起
                popRootView.setVisibility(View.GONE);
            }
        });

        selectTimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展开
                popRootView.setVisibility(View.VISIBLE);
            }
        });

        timer7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择时间
                setSelectTimer(timer7);
            }
        });

        timer30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择时间
                setSelectTimer(timer30);
            }
        });
        timer360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择时间
                setSelectTimer(timer360);
            }
        });


    }

    /**
     * Grey used for range options that are not selected.
     */
    int timerUnSelectTextColor = Color.parseColor("#aaaaaa");

    /**
     * Copies the chosen option's text to the title button and hides the popup. The chosen option
     * gets the read-mode text colour, matched by reference, and the other two get the grey.
     */
    private void setSelectTimer(TextView selectTimer) {
        selectTimerView.setText(selectTimer.getText());
        popRootView.setVisibility(View.GONE);
        timer7.setTextColor(selectTimer == timer7 ? BaseApplication.getContext().getResources().getColor(ReadModeResource.TEXT_COLOR_33_ff_32) : timerUnSelectTextColor);
        timer30.setTextColor(selectTimer == timer30 ? BaseApplication.getContext().getResources().getColor(ReadModeResource.TEXT_COLOR_33_ff_32) : timerUnSelectTextColor);
        timer360.setTextColor(selectTimer == timer360 ? BaseApplication.getContext().getResources().getColor(ReadModeResource.TEXT_COLOR_33_ff_32) : timerUnSelectTextColor);
    }

    @Override
    public String getPageName() {
        // This same name is returned for all three groups, whichever TYPE the page was opened
        // with.
        return "当前设备信息";
    }

    @Override
    public void initAd() {

    }
}
