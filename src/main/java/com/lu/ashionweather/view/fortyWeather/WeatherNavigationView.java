/*
 * Hosts a strip of day slots for a weather trend, a label that describes the selected day and a
 * row of date labels under the strip. When FortyWeatherManager allows forty-day weather, init
 * creates 40 equal-weight slots; otherwise it inflates a cover stub with a button and creates 7
 * fixed-width slots. setData gives each slot an icon by weather type and selects the first day. A
 * touch maps its x position to a slot index, highlights that slot and passes its day and x to the
 * WeatherDesView. setBottomData fills the date row from the server time, and updateView rebuilds
 * everything in forty-day mode from the stored time and data.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletix.calendar.utils.DateUtil;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FortyWeatherManager;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeatherNavigationView extends FrameLayout {

    private LinearLayout llNavigation;


    /**
     * Slot views in strip order; slot i shows item i of fortyWeatherBeanArrayList.
     */
    private ArrayList<WeatherNavigationImageView> viewArrayList;
    private WeatherDesView mWeatherDesView;

    private LinearLayout llDate;
    /**
     * Date-label size in sp, chosen from the text-size setting at the end of init.
     */
    private int textSize = 12;
    private ArrayList<FortyWeatherBean> fortyWeatherBeanArrayList;
    private String mServerTime;
    private ViewStub viewStub;
    private View inflateView;
    /**
     * Assigned only in the restricted branch of init, so getBtn returns null when forty-day
     * weather was available at construction.
     */
    private Button btn;

    public Button getBtn() {
        return btn;
    }

    public WeatherNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherNavigationView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_weather_navigation, this, true);
        mWeatherDesView = findViewById(R.id.viewText);
        viewArrayList = new ArrayList<>();
        llNavigation = findViewById(R.id.ll_navigation);

        viewStub = findViewById(R.id.vs_rain_cover);
        if (FortyWeatherManager.isCanWatchFortyWeather()) {

            for (int i = 0; i < 40; i++) {
                WeatherNavigationImageView view = new
                        WeatherNavigationImageView
                        (getContext());
                // Zero width with weight 1 splits the strip evenly among the 40 slots, each 28dp
                // tall.
                view.setLayoutParams(new LinearLayout.LayoutParams
                        (0, DeviceUtil.dip2px
                                (MyApplication.getContext(), 28), 1));
                viewArrayList.add(view);
                llNavigation.addView(view);
            }
        } else {


            // inflateView is still null during construction, so the stub is inflated here; a
            // ViewStub can be inflated only once, and the returned view is kept for later
            // visibility changes.
            if (inflateView == null) {
                inflateView = viewStub.inflate();
            } else {
                inflateView.setVisibility(VISIBLE);
            }
            inflateView.setBackgroundResource(R.drawable.icon_rain_trend_cover);
            btn = findViewById(R.id.btn_vip);
            for (int i = 0; i < 7; i++) {
                WeatherNavigationImageView view = new
                        WeatherNavigationImageView
                        (getContext());
                // Restricted slots are 6dp wide with a 12dp right margin instead of weighted.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (DeviceUtil.dip2px
                                (MyApplication.getContext(), 6), DeviceUtil.dip2px
                                (MyApplication.getContext(), 28));
                params.rightMargin = DeviceUtil.dip2px
                        (MyApplication.getContext(), 12);
                view.setLayoutParams(params);
                viewArrayList.add(view);
                llNavigation.addView(view);
            }

        }


        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                textSize = 12;
                break;
            case LARGE:
                textSize = 14;
                break;
            case MAX:
                textSize = 16;
                break;
        }
    }


    public void setBottomData(String serverTime) {
        mServerTime = serverTime;
        Calendar rightNow = Calendar.getInstance();
        // Dates count forward in days from the time that DateUtils picks for the server time.
        Date date = DateUtils.selectMoreCorrectTimeForCurrent(serverTime);
        rightNow.setTime(date);
        String startDate = getTimeString(rightNow.getTime());
        String firDate, secDate, thiDate;
        // Forty-day mode labels days 0, 13, 26 and 39, covering 40 days. Otherwise the labels are
        // day 0, day 6 (the seventh day) and day 39, and the third label is left empty.
        if (FortyWeatherManager.isCanWatchFortyWeather()) {
            rightNow.add(Calendar.DATE, 13);
            firDate = getTimeString(rightNow.getTime());
            rightNow.add(Calendar.DATE, 13);
            secDate = getTimeString(rightNow.getTime());
            rightNow.add(Calendar.DATE, 13);
            thiDate = getTimeString(rightNow.getTime());
        } else {
            rightNow.add(Calendar.DATE, 6);
            firDate = getTimeString(rightNow.getTime());
            rightNow.add(Calendar.DATE, 33);
            thiDate = getTimeString(rightNow.getTime());
            secDate = "";
        }
        setBottomDataView(startDate, firDate, secDate, thiDate);
    }

    /**
     * 设置下方日期
     *
     * @param startData 开始日期
     * @param firData   第二个日期
     * @param secData   第三个日期
     * @param thiData   第四个日期
     */
    public void setBottomDataView(String startData, String firData, String secData, String thiData) {
        llDate = findViewById(R.id.ll_date);
        llDate.removeAllViews();
        // Three weighted labels come first, then one wrap-content label for the last date. With an
        // empty third date, the first label gets a fixed 108dp width and the third becomes
        // invisible, though it still keeps its share of the row.
        for (int i = 0; i < 3; i++) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            switch (i) {
                case 0:
                    textView.setText(startData);
                    if (TextUtils.isEmpty(secData)) {
                        textView.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil
                                .dip2px(MyApplication.getContext(), 108), LinearLayout.LayoutParams.MATCH_PARENT));
                    }
                    break;
                case 1:
                    textView.setText(firData);
                    break;
                case 2:
                    if (TextUtils.isEmpty(secData)) {
                        textView.setVisibility(INVISIBLE);
                    } else {
                        textView.setVisibility(VISIBLE);
                        textView.setText(secData);
                    }
                    break;
            }
            // The one-argument setTextSize takes sp units, matching the values chosen in init.
            textView.setTextSize(textSize);

            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, textView);
            llDate.addView(textView);
        }
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(thiData);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, textView);
        textView.setTextSize(textSize);
        llDate.addView(textView);
    }

    private String getTimeString(Date date) {
        return DateUtil.DateToString(date, "MM.dd");
    }


    /**
     * @param x 根据坐标改变颜色
     */
    private void touchChangeIndex(float x) {

        // Slot width assumes 40 slots across the strip's laid-out width, e.g. width 400 and x 125
        // give itemWidth 10 and index 12. Before layout the width is 0. A positive x then divides
        // to Infinity, casts to Integer.MAX_VALUE and is rejected by the bounds check. An x of 0
        // gives NaN, which casts to 0.
        int itemWidth = (llNavigation.getRight() - llNavigation.getLeft()) / 40;
        int middle = (int) (x / itemWidth);
        // An x of 0 is moved to the middle of the first slot so the label is anchored there; the
        // index stays 0.
        if (x == 0) {
            x = itemWidth / 2;
        }

        touchChangeIndex(middle, x);
    }

    /**
     * Index of the highlighted slot, or -1 when none is highlighted.
     */
    int lastIndex = -1;

    /**
     * @param middle 根据索引改变颜色
     * @param x      转换值
     */
    private void touchChangeIndex(int middle, float x) {
        // Indexes outside the current slot list are ignored. Selecting the same index again does
        // nothing, so the label does not move for touches within one slot.
        if (middle >= 0 && middle < viewArrayList.size()) {
            if (middle != lastIndex) {
                if (lastIndex >= 0 && lastIndex < viewArrayList.size()) {
                    viewArrayList.get(lastIndex).setLineColor(false);
                }
                viewArrayList.get(middle).setLineColor(true);
                lastIndex = middle;

                // The label is updated only when data exists for that index.
                if (fortyWeatherBeanArrayList != null && fortyWeatherBeanArrayList.size() >
                        middle) {
                    mWeatherDesView.updateView(fortyWeatherBeanArrayList.get(middle), x);
                }
            }
        }

    }

    /**
     * @param arrayList 设置数据
     */
    public void setData(ArrayList<FortyWeatherBean> arrayList) {
        // arrayList must be non-null and hold at least as many items as there are slots, since
        // item i is read for each slot. Types 0, 1 and 2 set the read-mode ic_normal variant,
        // ic_rain and ic_snow; other types leave the slot's current icon.
        this.fortyWeatherBeanArrayList = arrayList;
        for (int i = 0; i < viewArrayList.size(); i++) {
            switch (fortyWeatherBeanArrayList.get(i).getWeatherType()) {
                case 0:
                    switch (ReadModeManager.readModeType) {
                        case DAY:
                            viewArrayList.get(i).setImgRes(R.drawable.ic_normal);
                            break;
                        case PRODUCT:
                            viewArrayList.get(i).setImgRes(R.drawable.ic_normal_product);
                            break;
                        case NIGHT:
                            viewArrayList.get(i).setImgRes(R.drawable.ic_normal_night);
                            break;

                    }
                    break;
                case 1:
                    viewArrayList.get(i).setImgRes(R.drawable.ic_rain);
                    break;
                case 2:
                    viewArrayList.get(i).setImgRes(R.drawable.ic_snow);
                    break;
            }
        }
        if (lastIndex >= 0 && lastIndex < viewArrayList.size()) {
            viewArrayList.get(lastIndex).setLineColor(false);
        }
        // Clearing lastIndex makes selecting index 0 count as a change, so the first slot is
        // highlighted and the label refreshed even if it was already selected.
        lastIndex = -1;
        selectWeatherIndex(0);
    }

    private void selectWeatherIndex(int i) {
        int itemWidth = (llNavigation.getRight() - llNavigation.getLeft()) / 40;
        // The anchor is the slot's center, e.g. itemWidth 10 and index 0 give x 5.
        float x = itemWidth * (i + 0.5f);
        touchChangeIndex(i, x);

    }


    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     */
    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    int originX;
    int originY;
    boolean scrolling = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Each new gesture counts as a tap until its movement passes the touch slop.
                originY = (int) ev.getY();
                originX = (int) ev.getX();
                scrolling = false;
                break;
            }
            case MotionEvent.ACTION_UP:
                // A gesture that never scrubbed selects the slot under the release point.
                if (!scrolling) {
                    touchChangeIndex(ev.getX());
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                if (!scrolling) {
                    final int xDiff = (int) (ev.getX() - originX);
                    final int yDiff = (int) (ev.getY() - originY);
                    // Vertical movement past the slop before any horizontal scrub is declined by
                    // returning false for this event.
                    if (Math.abs(yDiff) > touchSlop) {
                        return false;
                    }

                    // Horizontal movement past the slop turns the gesture into scrubbing and asks
                    // the parent not to intercept, so a scrolling container keeps sending moves
                    // here.
                    if (Math.abs(xDiff) > touchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        scrolling = true;
                    }
                }

                if (scrolling) {

                    touchChangeIndex(ev.getX());
                }
                break;
            }


        }
        // Returning true claims the gesture so that later MOVE and UP events arrive.
        return true;
    }


    /**
     * Expects setBottomData and setData to have run first, since it reuses mServerTime and
     * fortyWeatherBeanArrayList.
     */
    public void updateView() {
        if (inflateView != null && inflateView.getVisibility() == VISIBLE) {
            inflateView.setVisibility(GONE);
        }
        // The date row follows what FortyWeatherManager reports at this moment, while the slots
        // are always rebuilt as 40.
        setBottomData(mServerTime);

        viewArrayList.clear();
        llNavigation.removeAllViews();
        for (int i = 0; i < 40; i++) {
            WeatherNavigationImageView view = new
                    WeatherNavigationImageView
                    (getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams
                    (0, DeviceUtil.dip2px
                            (MyApplication.getContext(), 28), 1));
            viewArrayList.add(view);
            llNavigation.addView(view);
        }
        setData(fortyWeatherBeanArrayList);
    }
}
