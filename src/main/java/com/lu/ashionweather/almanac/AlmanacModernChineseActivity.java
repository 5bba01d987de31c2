/*
 * Shows a day's almanac as a vertical list of item views, with a side navigation strip that jumps
 * between entries. initView builds the views, and setData starts a background fetch for the chosen
 * date. The result comes back through mHandler as SET_DATA, which creates the navigation and one
 * item view per bean. After layout, message 1003 records each item's scroll offset in
 * rightNavItemIndexs. setSelect uses those offsets to highlight the current label as the page
 * scrolls, and smoothScrollTo uses them when a label is tapped. Touch events show the strip, and a
 * delayed message hides it again.
 */
package com.lu.ashionweather.almanac;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.efs.sdk.launch.LaunchManager;
import com.valletix.calendar.AlmanacManager;
import com.valletix.calendar.bean.AlmanacModernChineseBean;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.almanac.view.AlmanacItemView;
import com.lu.ashionweather.almanac.view.AlmanacRightNavigationView;
import com.lu.ashionweather.almanac.view.ETScrollView;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

/*
 * 现代文页面
 * */
public class AlmanacModernChineseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * linearLayout receives one child per bean in list order, so child i lines up with bean i and
     * navigation label i. scrollTo may append one spacer view after them.
     */
    private LinearLayout linearLayout, ll_all;
    /**
     * Filled from the intent extras. If any one is missing, setData falls back to today's date for
     * all three, with the month kept 1-based.
     */
    private int mYear, mMonth, mDay;
    private ArrayList<String> rightNavStrings = new ArrayList<>();
    //右侧导航相关控件
    private AlmanacRightNavigationView mAlmanacRightNavigationView;
    /**
     * Scroll container of the navigation strip. Only the show and hide animations change its
     * visibility, and touches on it also keep it shown.
     */
    private ETScrollView rightNavScrollView;
    //右侧导航当前索引
    private int rightNavItemCurrentCutIx = 0;
    //右侧导航当前显示与隐藏
    private boolean rightNavVisible = false;
    //右侧导航动画
    private TranslateAnimation translateAnimationVisible;
    /**
     * Both animations are created on first use and then reused.
     */
    private TranslateAnimation translateAnimationGone;
    //Activity
    private Activity mActivity;
    //黄历数据集合
    public ArrayList<AlmanacModernChineseBean> almanacModernChineseBeanArrayList = new ArrayList<>();
    //各条目在滚动视图中的纵向位置
    public int[] rightNavItemIndexs;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private ImageButton ivBtn_Share;
    /**
     * Item to jump to once offsets are known, read from the "jumpToItem" extra with -1 when
     * absent. scrollTo acts on it only when it is above 0 and inside the offsets array.
     */
    public int rightNavItemIndex;
    private ETScrollView etScrollView;
    private View lineTop, viewLayer;
    /**
     * Tap callback from the navigation view. Taps are ignored while the strip is hidden, and each
     * accepted tap restarts the 2500 ms hide timer so the strip stays while the user keeps
     * choosing.
     */
    private AlmanacRightNavigationView.RightNavigationView rightNavigationView = new AlmanacRightNavigationView.RightNavigationView() {
        @Override
        public void rightNavigationView(int position) {
            if (rightNavVisible) {
                mHandler.removeMessages(RIGHT_NAV_TO_GONE);
                mHandler.sendEmptyMessageDelayed(RIGHT_NAV_TO_GONE, 2500);
                smoothScrollTo(position);
            }
        }
    };

    /**
     * Runs on the main thread from the SET_DATA message, after the bean list has been replaced.
     * The navigation view gets the twelve labels filled by setData, then setView adds the items.
     */
    private void setAlmanacModerChineseInformation() {
        //初始化右侧导航
        LinearLayout ll_right_nav = (LinearLayout) findViewById(R.id.ll_right_nav);
        mAlmanacRightNavigationView = new AlmanacRightNavigationView(mActivity);
        mAlmanacRightNavigationView.setRightNavigationView(rightNavigationView);
        mAlmanacRightNavigationView.setData(rightNavStrings);
        ll_right_nav.addView(mAlmanacRightNavigationView.getLinearLayout());
        setView();
    }

    private void setView() {
        int size = almanacModernChineseBeanArrayList.size();
        for (int i = 0; i < size; i++) {
            AlmanacItemView almanacItemView = new AlmanacItemView(mActivity);
            almanacItemView.setData(almanacModernChineseBeanArrayList.get(i));
            linearLayout.addView(almanacItemView.getAlmanacItemParentView());
        }
        // The 50 ms delay lets the added views be laid out before scrollTo reads their screen
        // positions.
        mHandler.sendEmptyMessageDelayed(1003, 50);
    }

    /**
     * Converts each item's on-screen top into a scroll offset below the title bar, which is 60 dp
     * plus the status bar. For example, with a 24 px status bar at density 3, titleHeight is 204,
     * so an item whose top is at screen y 1204 gets offset 1000.
     */
    private void scrollTo() {
        //获取所有View索引
        int size = almanacModernChineseBeanArrayList.size();
        int titleHeight = DeviceUtil.dip2px(mActivity, 60) + DeviceUtil.getStatusBarHeight(mActivity);
        rightNavItemIndexs = new int[size];

        int[] location = new int[2];
        for (int i = 0; i < size; i++) {
            linearLayout.getChildAt(i).getLocationOnScreen(location);
            // A top of 0 is taken to mean the child is not laid out yet. The whole pass is retried
            // 50 ms later, and the offsets array is rebuilt from scratch on the next try.
            if (location[1] == 0) {
                mHandler.sendEmptyMessageDelayed(1003, 50);
                return;
            }
            rightNavItemIndexs[i] = location[1] - titleHeight;
        }
        //让最后一个View填充空白
        int screenHeight = DeviceUtil.getScreenHeight(this);
        int height = linearLayout.getChildAt(size - 1).getHeight();
        int H = screenHeight - titleHeight;
        // When the last item is shorter than the visible area, a blank TextView of the missing
        // height is added so the last item can still scroll up to the title bar. For example, a
        // visible area of 1800 and an item of 600 adds a 1200 px spacer.
        if (height < H) {
            TextView textView = new TextView(mActivity);
            textView.setHeight(H - height);
            linearLayout.addView(textView);
        }
        // Index 0 is skipped because it already sits at the top. The scroll itself is posted
        // another 50 ms later so it runs after the spacer is laid out.
        if (rightNavItemIndex > 0 && rightNavItemIndex < rightNavItemIndexs.length) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etScrollView.scrollTo(0, rightNavItemIndexs[rightNavItemIndex]);
                }
            }, 50);
        }
    }

    /**
     * Maps a vertical scroll position to the item whose offset range contains it, and posts
     * RIGHT_NAV_TO_SELECT only when that item changes. Before scrollTo has run the offsets are
     * null and nothing happens.
     */
    public void setSelect(int position) {
        if (rightNavItemIndexs == null) {
            return;
        }
        int cutIndex = -1;
        // Picks the last item whose offset is at or below the position. With offsets [0, 400,
        // 900], y 500 stops at i 2 and selects 1, while y 1000 finds no larger offset and falls
        // back to the last item, 2.
        for (int i = 1; i < rightNavItemIndexs.length; i++) {
            if (position < rightNavItemIndexs[i]) {
                cutIndex = i - 1;
                break;
            }
        }
        if (cutIndex == -1) {
            if (rightNavItemIndexs.length > 0) {
                cutIndex = rightNavItemIndexs.length - 1;
            } else {
                cutIndex = 0;
            }
        }
        if (cutIndex != rightNavItemCurrentCutIx) {
            rightNavItemCurrentCutIx = cutIndex;
            mHandler.obtainMessage(RIGHT_NAV_TO_SELECT, rightNavItemCurrentCutIx).sendToTarget();
        }
    }

    private final int RIGHT_NAV_TO_SELECT = 1000;
    private final int RIGHT_NAV_TO_VISIBLE = 1001;
    private final int RIGHT_NAV_TO_GONE = 1002;
    private final int SET_DATA = 1004;
    /**
     * 1003 (measure items) has no named constant.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RIGHT_NAV_TO_SELECT:
                    mAlmanacRightNavigationView.setSelect((int) msg.obj);
                    break;
                case RIGHT_NAV_TO_VISIBLE:
                    // Cancels a pending hide, so a strip shown by a new drag is not hidden by a
                    // timer left over from the previous release.
                    removeMessages(RIGHT_NAV_TO_GONE);
                    rightNavScrollViewToVisible();
                    break;
                case RIGHT_NAV_TO_GONE:
                    rightNavScrollViewToGone();
                    break;
                case 1003:
                    scrollTo();
                    break;
                case SET_DATA:
                    // The fetch finishes on another thread. Its result is dropped if the page is
                    // already finishing or the fetch returned null.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        if (msg.obj != null) {
                            almanacModernChineseBeanArrayList = (ArrayList<AlmanacModernChineseBean>) msg.obj;
                            setAlmanacModerChineseInformation();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Attached to both scroll views. It returns false so the scroll views still handle each event
     * themselves.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int eventAction = event.getAction();
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sent on every move. rightNavScrollViewToVisible ignores repeats while the
                    // strip is already shown.
                    mHandler.sendEmptyMessage(RIGHT_NAV_TO_VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    // On release it waits 200 ms, then schedules the hide 2300 ms later. The strip
                    // therefore disappears 2500 ms after the finger lifts, unless a new move
                    // cancels the hide.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessageDelayed(RIGHT_NAV_TO_GONE, 2500 - 200);
                        }
                    }, 200);
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Positions outside the offsets array are ignored.
     */
    public void smoothScrollTo(final int position) {
        if (position >= 0 && position < rightNavItemIndexs.length) {
            etScrollView.smoothScrollTo(0, rightNavItemIndexs[position]);
        }
    }

    @Override
    public void initData() {
        mYear = getIntent().getIntExtra("year", -1);
        mMonth = getIntent().getIntExtra("month", -1);
        mDay = getIntent().getIntExtra("date", -1);
        rightNavItemIndex = getIntent().getIntExtra("jumpToItem", -1);
    }

    @Override
    public void initListener() {
        ivBtn_Share.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void initView() {
        isStatusBarSet = true;
        ll_all = (LinearLayout) findViewById(R.id.ll_root);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.almanac_modern_chinese);
        ivBtn_Share = (ImageButton) findViewById(R.id.shareBtnLayout);
        ivBtn_Share.setVisibility(View.VISIBLE);
        // mActivity must be set before setData below, because the SET_DATA handler checks it and
        // the item and navigation views are built with it.
        mActivity = this;
        lineTop = findViewById(R.id.lineTop);
        viewLayer = findViewById(R.id.viewLayer);
        etScrollView = (ETScrollView) findView(R.id.scrollView);
        etScrollView.setOnTouchListener(onTouchListener);
        etScrollView.setScrollViewListener(new ETScrollView.ScrollViewListener() {
            @Override
            public void scrollViewListener(int x, int y, int oldX, int oldY) {
                // Every scroll change updates the highlighted navigation label.
                setSelect(y);
            }
        });
        linearLayout = (LinearLayout) findView(R.id.ll_content);
        rightNavScrollView = (ETScrollView) findView(R.id.scroll_right_nav);
        rightNavScrollView.setOnTouchListener(onTouchListener);
        setData();
        updateReadMode();
    }

    @Override
    public void updateReadMode() {
        // Applies the current read-mode colours and backgrounds to the title, overlay and content,
        // and hides the top divider in night mode. Any exception during styling is swallowed so
        // the page still opens.
        try {
            StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
            ViewUtils.setVisibility(viewLayer, View.VISIBLE);
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ff_00_d3, ll_all, etScrollView);
            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, lineTop);

            if (ReadModeManager.ReadModeType.NIGHT == ReadModeManager.readModeType) {
                ViewUtils.setVisibility(lineTop, View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == event.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void setData() {
        Calendar calendar = null;
        // If any of the three extras is missing, all three are replaced with today. Calendar.MONTH
        // is 0-based, so 1 is added to make the month passed on 1-based.
        if (mYear == -1 || mMonth == -1 || mDay == -1) {
            calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH) + 1;
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // Label i is paired with item view i and offset i purely by position, so this order has to
        // match the order of the fetched beans.
        rightNavStrings.add("干支");
        rightNavStrings.add("黄帝");
        rightNavStrings.add("宜忌");
        rightNavStrings.add("冲煞");
        rightNavStrings.add("值神");
        rightNavStrings.add("五行");
        rightNavStrings.add("吉神");
        rightNavStrings.add("凶神");
        rightNavStrings.add("胎神");
        rightNavStrings.add("彭祖");
        rightNavStrings.add("建除");
        rightNavStrings.add("星宿");
        // The almanac lookup runs on a pool thread. Its result reaches the main thread through
        // SET_DATA instead of touching views here.
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                almanacModernChineseBeanArrayList = AlmanacManager.getInstance().getAlmanacModernChineseArrayList(mYear, mMonth, mDay);
                Message message = mHandler.obtainMessage();
                message.what = SET_DATA;
                message.obj = almanacModernChineseBeanArrayList;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Slides the strip in from 30 dp to the right over 500 ms. The view is made visible when the
     * animation starts, and fillAfter keeps it at its final place. The rightNavVisible flag makes
     * repeated calls do nothing.
     */
    public void rightNavScrollViewToVisible() {
        if (!rightNavVisible) {
            rightNavVisible = true;
            if (translateAnimationGone == null) {
                translateAnimationVisible = new TranslateAnimation(DeviceUtil.dip2px(mActivity, 30), 0, 0, 0);
                translateAnimationVisible.setDuration(500);
                translateAnimationVisible.setFillAfter(true);
                translateAnimationVisible.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rightNavScrollView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            rightNavScrollView.startAnimation(translateAnimationVisible);
        }
    }


    /**
     * Slides the strip 30 dp to the right over 500 ms and sets it GONE when the animation ends.
     * Calling it while the strip is already hidden does nothing.
     */
    public void rightNavScrollViewToGone() {
        if (rightNavVisible) {
            rightNavVisible = false;
            if (translateAnimationGone == null) {
                translateAnimationGone = new TranslateAnimation(0, DeviceUtil.dip2px(mActivity, 30), 0, 0);
                translateAnimationGone.setDuration(500);
                translateAnimationGone.setFillAfter(true);
                translateAnimationGone.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rightNavScrollView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });
            }
            rightNavScrollView.startAnimation(translateAnimationGone);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_almanac_modern_chinese;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps on the same view are dropped before either action runs.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.shareBtnLayout:
                // Shares an image built from the app's share text, using the current read-mode
                // colours for the code and its background.
                SharUtils.shareImageWithCodeBackgroundColor(AlmanacModernChineseActivity.this, SharUtils.createShareAppWord(), "", getResources().getColor(ReadModeResource.READ_MODE_SHARE_CODE), getResources().getColor(ReadModeResource.READ_MODE_SHARE_CODE_BACKGROUND));
                break;
        }
    }

    @Override
    public void initAd() {

    }

    @Override
    public String getPageName() {
        return "黄历现代文页面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle step reports a page trace event to LaunchManager. Most are sent before
        // calling super; onResume sends its event after super.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
