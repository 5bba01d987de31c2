/*
 * Shows the detail of one drawn lucky sign. startActivity passes the sign number as an intent
 * extra. initData reads that number, looks up the LuckSignBean through WeatherCityDB and creates
 * the ShakeSignDialog. initView builds the views and calls loadInfo, which fills the header texts
 * and hands the bean to ParseSignRecyclerAdapter, so initData must run before initView.
 * onNewIntent repeats the lookup and reload for a new sign number, the again button opens the
 * dialog for another draw, and a horizontal row of recommended apps is filled from
 * FunctionModulePresenter unless common tools are hidden.
 */
package com.lu.ashionweather.almanac.sign;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.almanac.AlmanacMiddleAppAdapter;
import com.lu.ashionweather.almanac.sign.dialog.ShakeSignDialog;
import com.lu.ashionweather.db.WeatherCityDB;
import com.lu.ashionweather.db.lucky.LuckSignBean;
import com.lu.ashionweather.inter.IFunctionModule;
import com.lu.ashionweather.presenter.FunctionModulePresenter;
import com.lu.ashionweather.utils.CalendarUtils;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.bean.apprecommend.AppEntity;
import com.lu.figerflyads.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.ViewUtils;

import java.util.Date;
import java.util.List;

public class ParseSignActivity extends BaseActivity {
    /**
     * Intent extra key for the sign number; startActivity writes it, and initData and onNewIntent
     * read it.
     */
    private static final String SIGN_NUM_KEY = "SIGN_NUM_KEY";
    private ViewGroup signTitleLayout;
    private NestedScrollView nestedScrollView;
    private RecyclerView almanacRecyclerView;
    private ImageView backButton;
    private View rootLayout;
    private View headerLayout;
    private FrameLayout horoscopeLayout;
    private RecyclerView parseSignRecyclerView;
    private ParseSignRecyclerAdapter parseSignRecyclerAdapter;
    private TextView againTv;

    private TextView luckDescTv;
    private TextView luckNameTv;
    private TextView dateTv;
    private TextView almanacTv;
    private View viewLayer;

    /**
     * Analytics event name sent when the draw-again button is tapped.
     */
    private static final String BURYING_POINT_SHAKE_AGAIN = "DrawLots_Unsigned_DrawAnotherLot_Click";

    /**
     * Sign currently on screen; it is replaced on each new intent and read by loadInfo.
     */
    private LuckSignBean luckBean;
    private int signNum;
    private ShakeSignDialog shakeSignDialog;

    // 中间应用推荐
    private AlmanacMiddleAppAdapter almanacMiddleAppAdapter;
    /**
     * Created lazily in loadXmlData and reused on later calls.
     */
    private FunctionModulePresenter functionModulePresenter;

    /**
     * The sign number passed here is the key later given to WeatherCityDB.get.
     */
    public static void startActivity(Context context, int signNum) {
        Intent intent = new Intent(context, ParseSignActivity.class);
        intent.putExtra(SIGN_NUM_KEY, signNum);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parse_luck_sign;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent there is no sign number, so the screen closes before any lookup.
        if (intent == null) {
            finish();
            return;
        }

        // A missing extra falls back to 0, which is then looked up like any other number.
        signNum = intent.getIntExtra(SIGN_NUM_KEY, 0);
        WeatherCityDB cityDB = WeatherCityDB.getCityDB(MyApplication.getContextObject());
        luckBean = cityDB.get(signNum);
        shakeSignDialog = new ShakeSignDialog(this);

        // The recommended-app row is requested only when common tools are not hidden; otherwise it
        // is never filled.
        if (!Utils.isHideCommonTools()) {
            loadXmlData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike initData, this path has no null-intent check and does not recreate the dialog or
        // the app row; only the bean and the shown texts are refreshed.
        signNum = intent.getIntExtra(SIGN_NUM_KEY, 0);
        WeatherCityDB cityDB = WeatherCityDB.getCityDB(MyApplication.getContextObject());
        luckBean = cityDB.get(signNum);

        loadInfo();
    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.root_layout);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nest_scroll_view);

        backButton = (ImageView) findViewById(R.id.back_img_view);

        headerLayout = findViewById(R.id.header_layout);
        horoscopeLayout = (FrameLayout) findViewById(R.id.horoscope_layout);
        signTitleLayout = (ViewGroup) findViewById(R.id.sign_title_layout);

        luckDescTv = (TextView) findViewById(R.id.luck_desc_tv);
        luckNameTv = (TextView) findViewById(R.id.luck_name_tv);
        dateTv = (TextView) findViewById(R.id.date_tv);
        almanacTv = (TextView) findViewById(R.id.almanac_tv);
        almanacRecyclerView = (RecyclerView) findViewById(R.id.almanac_recycler_view);

        parseSignRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        againTv = (TextView) findViewById(R.id.again_tv);

        viewLayer = findViewById(R.id.viewLayer);
        parseSignRecyclerAdapter = new ParseSignRecyclerAdapter(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Recommended apps scroll sideways, while the sign detail list below keeps the default
        // vertical layout.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        almanacRecyclerView.setLayoutManager(linearLayoutManager);

        almanacMiddleAppAdapter = new AlmanacMiddleAppAdapter(this);
        almanacRecyclerView.setAdapter(almanacMiddleAppAdapter);

        parseSignRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        parseSignRecyclerView.setAdapter(parseSignRecyclerAdapter);

        // loadInfo needs luckBean from initData and the adapter created above, so it must come
        // after both.
        loadInfo();
        updateReadMode();
        changeTextSize();

        isStatusBarSet = true;
        StatusBarUtil.setColor(ParseSignActivity.this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));

        // 布局完成后滚动回顶部
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so this scrolls back to the top only after the
                // first global layout pass.
                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                nestedScrollView.scrollTo(0,0);
            }
        });
    }

    /**
     * Empty: this screen loads no ads.
     */
    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(v -> finish());

        // Opens the horoscope page in the in-app news view with the local parameter stored under
        // HOROSCOPE, then logs the click with this page as its position.
        horoscopeLayout.setOnClickListener(v -> {
            com.lu.ashionweather.utils.Utils.startNewsDetailView(ParseSignActivity.this, ParamUtils.getParamLocal(BaseApplication.getContext(), "HOROSCOPE"), "星座运势","星座运势",true,false,true);
            UmengUtils.onEvent(BaseApplication.getContext(), "Horoscope_Click","Position","抽签详情页");
        });
        // Logs the event, then shows the dialog created in initData for another draw.
        againTv.setOnClickListener(v -> {
            UmengUtils.onEvent(this,BURYING_POINT_SHAKE_AGAIN);
            shakeSignDialog.show();
        });
    }
    /**
     * Fills the header from luckBean and today's date, then rebuilds the detail rows. Example: a
     * fortune text of 上 shows as 上签, and a name of 1 shows as 【第1】. luckBean must be non-null
     * here, because its getters are called without a check.
     */
    private void loadInfo() {
        Date date = new Date();
        luckDescTv.setText(luckBean.getLuckDescStr() + "签");
        luckNameTv.setText("【第" + luckBean.getName() + "】");
        dateTv.setText(DateUtils.formatDateyyyyMMddStyle2(date));
        almanacTv.setText(CalendarUtils.todayWithoutYear());

        parseSignRecyclerAdapter.inflateData(luckBean);
    }

    /**
     * Applies read-mode styling: red sign texts, the overlay layer made visible with the read-mode
     * layer drawable, and themed backgrounds on the header, both lists, the title row and the
     * again button.
     */
    @Override
    public void updateReadMode() {
        ReadModeUtils.setTextColor(R.color.color_e84c3d,luckDescTv,luckNameTv);
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER,viewLayer);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32,dateTv,almanacTv);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND,headerLayout);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_12_c1,rootLayout,almanacRecyclerView,signTitleLayout,parseSignRecyclerView);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_SHAKE_AGAIN, againTv);
    }

    /**
     * Scales the three header texts through TextSizeManager; the detail rows set their own sizes
     * in the adapter's ViewHolder.
     */
    private void changeTextSize() {
        TextSizeManager.setTextSize_14_14_16_18(luckNameTv);
        TextSizeManager.setTextSize_16_16_18_20(dateTv,almanacTv);
        TextSizeManager.setTextSize_36_36_40_44(luckDescTv);
    }

    @Override
    public String getPageName() {
        return "每日一签";
    }

    /**
     * Creates the presenter once, with a callback that forwards its results to setFindViewData,
     * then requests the module list; later calls reuse the same presenter.
     */
    private void loadXmlData() {
        if (functionModulePresenter == null) {
            functionModulePresenter = new FunctionModulePresenter(new IFunctionModule() {
                @Override
                public void onResult(List<AppEntity> resultList) {
                    setFindViewData(resultList);
                }
            }, this);
        }
        functionModulePresenter.getFunctionModule();
    }

    /**
     * 设置View显示的数据
     *
     * @param functionModules 数据
     */
    protected void setFindViewData(final List<AppEntity> functionModules) {
        // A null or empty result hides the row instead of showing an empty strip.
        if (functionModules != null && functionModules.size() > 0) {
            almanacMiddleAppAdapter.setData(functionModules);
            almanacRecyclerView.setVisibility(View.VISIBLE);
        } else {
            almanacRecyclerView.setVisibility(View.GONE);
        }
    }
}
