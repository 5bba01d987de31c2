/*
 * Shows the detail page for one day inside the pager of CalendarDialogMainFragment: the year,
 * cyclical year and zodiac, month, weekday, lunar date, festivals, a scheme tag and solar terms.
 * Each instance owns a fixed slot `position` and a base date taken from its arguments. On each
 * update it works out which pager position its slot now stands for, then draws the base date
 * shifted by (pager position − DEFAULT_SHOW_ITEM) days. Updates come from the static
 * mCurrentPosition when the view is first built and on onVisible, and from PreloadPageBean posts
 * on the PRELOAD_PAGE bus. A redraw is skipped when the date to show equals the one already drawn.
 * Tapping the festival or solar-term text posts the name on the "KAY_TO_FESTIVAL_DETAIL" bus.
 */
package com.valletix.calendar.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.valletix.baseframe.R;
import com.valletix.calendar.bean.SelectDateEntity;
import com.valletix.calendar.util.LunarCalendar;
import com.valletix.calendar.utils.DateUtil;
import com.valletix.calendar.utils.SolarCalendarUtils;
import com.valletix.calendar.view.CalendarBean;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.base.BaseFragment;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.ViewUtils;

import java.util.Calendar;
import java.util.List;

public class CalendarDialogFragment extends BaseFragment {

    private ViewGroup rootView;

    /**
     * Slot index 0..FRAGMENT_SIZE-1; the page this fragment fills is any pager position whose
     * remainder modulo FRAGMENT_SIZE equals it.
     */
    private int position;

    /**
     * Base date shared by all slots, which is the date at pager position DEFAULT_SHOW_ITEM;
     * selectMonth is 0-based.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;


    private LinearLayout clAll;
    private TextView tvYear;
    private TextView tvYearCyclical;
    private TextView tvMonth;
    private TextView tvMonthAndDayCyclical;
    private TextView tvWeek;
    private TextView tvLunarMonthAndDay;
    private TextView tvHoliday;
    private TextView tvDay;
    private TextView tvSchemeTag;
    private TextView tvSolarTermCurrent;
    private TextView tvSolarTermNext;

    /**
     * Weekday names, indexed by the value DateUtil.getWeeksChina returns.
     */
    private String[] weeks;

    private SelectDateEntity selDate;
    private CalendarBean calendarBean;

    /**
     * Festival names joined by single spaces, rebuilt on every getHolidayStr call and posted when
     * the holiday text is tapped.
     */
    private String mFestivalString;
    /**
     * Filled by toSetDisplay. Entries 0 and 2 hold the current and next solar term, with the name
     * from character 8 on; entries 1 and 3 hold the day within the current term and the days left
     * until the next one.
     */
    private String[] solarTermDecs;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated tree and its setup are cached, so a recreated view reuses them and does not
        // register the bus observer a second time.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.layout_calendar_dialog_fragment, container, false);
            asyncInflaterView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is returned for reuse.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Arguments must be set (see createDayFragment). "month" is 0-based and goes straight into
     * Calendar.MONTH.
     */
    private void asyncInflaterView() {
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        selectYear = bundle.getInt("year");
        selectMonth = bundle.getInt("month");
        selectDay = bundle.getInt("day");

        clAll = rootView.findViewById(R.id.cl_all);

        tvYear = rootView.findViewById(R.id.tvYear);
        tvYearCyclical = rootView.findViewById(R.id.tvYearCyclical);
        tvMonth = rootView.findViewById(R.id.tvMonth);
        tvMonthAndDayCyclical = rootView.findViewById(R.id.tvMonthAndDayCyclical);
        tvWeek = rootView.findViewById(R.id.tvWeek);
        tvLunarMonthAndDay = rootView.findViewById(R.id.tvLunarMonthAndDay);
        tvHoliday = rootView.findViewById(R.id.tvHoliday);
        tvDay = rootView.findViewById(R.id.tvDay);
        tvSchemeTag = rootView.findViewById(R.id.tvSchemeTag);
        tvSolarTermCurrent = rootView.findViewById(R.id.tvSolarTermCurrent);
        tvSolarTermNext = rootView.findViewById(R.id.tvSolarTermNext);

        // View lookups must finish before the steps below, because each of them touches the views
        // found above.
        weeks = getActivity().getResources().getStringArray(R.array.arr_weeks_china);

        displayReadMode();

        changeTextSize();

        setViewListener();

        // The first draw reads the static position, because no PRELOAD_PAGE post may have been
        // made yet for the page shown first.
        toSetAndDisplayByPosition(CalendarDialogMainFragment.mCurrentPosition);

        // The observer is bound to this fragment's lifecycle; all FRAGMENT_SIZE fragments receive
        // each post, and each keeps only the entry whose slot matches its own.
        LiveEventBus.get(CalendarDialogMainFragment.PRELOAD_PAGE, PreloadPageBean.class).observe(this, new Observer<PreloadPageBean>() {
            @Override
            public void onChanged(PreloadPageBean preloadPageBean) {
                if (preloadPageBean == null)
                    return;

                if (rootView == null)
                    return;

                toSetAndDisplayByPreloadPageBean(preloadPageBean);
            }
        });
    }

    private void setViewListener() {
        tvHoliday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveEventBus.get("KAY_TO_FESTIVAL_DETAIL").post(mFestivalString);
                UmengUtils.onEvent(BaseApplication.getContext(), "Calendar_Laohuangli_Festival_Click");
            }
        });

        tvSolarTermCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // solarTermDecs stays null until the first toSetDisplay, so a tap that comes
                // before any draw does nothing.
                if (solarTermDecs == null || solarTermDecs[0] == null) {
                    return;
                }

                // substring(8) takes the same term name that tvSolarTermCurrent displays.
                LiveEventBus.get("KAY_TO_FESTIVAL_DETAIL").post(solarTermDecs[0].substring(8));
                UmengUtils.onEvent(BaseApplication.getContext(), "Calendar_Laohuangli_SolarTerms_Click");
            }
        });

        tvSolarTermNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (solarTermDecs == null || solarTermDecs[2] == null) {
                    return;
                }

                LiveEventBus.get("KAY_TO_FESTIVAL_DETAIL").post(solarTermDecs[2].substring(8));
                UmengUtils.onEvent(BaseApplication.getContext(), "Calendar_Laohuangli_SolarTerms_Click");
            }
        });
    }


    /**
     * Checks the current, previous and next positions. Example with FRAGMENT_SIZE 5 and
     * DEFAULT_SHOW_ITEM 1000: currentPosition 1002 gives slot 2 an offset of +2 days, slot 1 (1001
     * % 5) +1 and slot 3 (1003 % 5) +3. Slots 0 and 4 keep what they show.
     */
    private void toSetAndDisplayByPosition(int currentPosition) {
        if (currentPosition % CalendarDialogMainFragment.FRAGMENT_SIZE == position) { //选中页
            changeDataAndDisplay(currentPosition - CalendarDialogMainFragment.DEFAULT_SHOW_ITEM);
        } else if ((currentPosition - 1) % CalendarDialogMainFragment.FRAGMENT_SIZE == position) {//前一页
            changeDataAndDisplay((currentPosition - 1) - CalendarDialogMainFragment.DEFAULT_SHOW_ITEM);
        } else if ((currentPosition + 1) % CalendarDialogMainFragment.FRAGMENT_SIZE == position) {//后一页
            changeDataAndDisplay((currentPosition + 1) - CalendarDialogMainFragment.DEFAULT_SHOW_ITEM);
        }
    }


    /**
     * Same matching as toSetAndDisplayByPosition, but uses the positions and slots that the pager
     * already worked out in the bean.
     */
    private void toSetAndDisplayByPreloadPageBean(PreloadPageBean preloadPageBean) {
        if (preloadPageBean.selectItem == position) { //选中页
            changeDataAndDisplay(preloadPageBean.selectPosition - CalendarDialogMainFragment.DEFAULT_SHOW_ITEM);
        } else if (preloadPageBean.nextItem == position) {//后一页
            changeDataAndDisplay(preloadPageBean.nextPosition - CalendarDialogMainFragment.DEFAULT_SHOW_ITEM);
        } else if (preloadPageBean.previousItem == position) {//前一页
            changeDataAndDisplay(preloadPageBean.previousPosition - CalendarDialogMainFragment.DEFAULT_SHOW_ITEM);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // selectYear stays 0 until asyncInflaterView has read the arguments, which keeps this from
        // drawing into views that were never found.
        if (selectYear != 0) {
            changeDataAndDisplay(CalendarDialogMainFragment.mCurrentPosition - CalendarDialogMainFragment.DEFAULT_SHOW_ITEM);
        }
    }

    /**
     * Date last drawn (month 0-based), compared before each redraw; all three start at 0, so the
     * first real date always draws.
     */
    private int displayYear;
    private int displayMonth;
    private int displayDay;

    /**
     * deviationDay is the number of days from the base date, and it may be negative.
     */
    private void changeDataAndDisplay(int deviationDay) {
        if (deviationDay == 0) {
            if (selectYear != displayYear || selectMonth != displayMonth || selectDay != displayDay) {
                displayYear = selectYear;
                displayMonth = selectMonth;
                displayDay = selectDay;

                toSetDisplay(selectYear, selectMonth, selectDay);
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, selectYear);
            calendar.set(Calendar.MONTH, selectMonth);
            calendar.set(Calendar.DAY_OF_MONTH, selectDay);

            // add() rolls over months and years. Example: a base of 30 January (month 0) with +3
            // gives 2 February (month 1), and with −31 gives 30 December of the year before.
            calendar.add(Calendar.DAY_OF_MONTH, deviationDay);
            if (calendar.get(Calendar.YEAR) != displayYear || calendar.get(Calendar.MONTH) != displayMonth || calendar.get(Calendar.DAY_OF_MONTH) != displayDay) {
                displayYear = calendar.get(Calendar.YEAR);
                displayMonth = calendar.get(Calendar.MONTH);
                displayDay = calendar.get(Calendar.DAY_OF_MONTH);

                toSetDisplay(displayYear, displayMonth, displayDay);
            }
        }
    }

    /**
     * month is 0-based here. The Lunar side gets it as is, while CalendarBean and
     * getSolarMonthTypeDesc get month + 1. A new SelectDateEntity is built on each redraw.
     */
    private void toSetDisplay(int year, int month, int day) {
        selDate = new SelectDateEntity();
        selDate.resetCurrentSelectDate(year, month, day);

        calendarBean = new CalendarBean();
        calendarBean.setYear(year);
        calendarBean.setMonth(month + 1);
        calendarBean.setDay(day);
        LunarCalendar.setupLunarCalendar(calendarBean);

        //set date
        tvYear.setText(year + "年");
        tvYearCyclical.setText(selDate.getLunar().getCyclicalYear() + "·" + selDate.getLunar().getZodiac() + "年");

        tvMonth.setText(SolarCalendarUtils.getSolarMonthTypeDesc(year, (month + 1)));

        tvMonthAndDayCyclical.setText(selDate.getLunar().getCyclicalMonth() + "月·" + selDate.getLunar().getCyclicalDay() + "日");

        // getWeeksChina gets the 0-based month straight from the Calendar.
        tvWeek.setText(weeks[DateUtil.getWeeksChina(selDate.getCalendar().get(Calendar.YEAR),
                selDate.getCalendar().get(Calendar.MONTH),
                selDate.getCalendar().get(Calendar.DAY_OF_MONTH))]);

        tvDay.setText("" + day);
        // The weekend color replaces the read-mode color that displayReadMode set on tvDay.
        if (calendarBean.isWeekend()) {
            ReadModeUtils.setTextColor(R.color.color_e84c3d, tvDay);
        } else {
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvDay);
        }


        if (calendarBean.hasScheme()) {
            ViewUtils.setVisibility(tvSchemeTag, View.VISIBLE);

            tvSchemeTag.setText(calendarBean.getScheme());

            // Any schemeColor other than 1 or 2 leaves the color this view had from an earlier
            // draw.
            switch (calendarBean.getSchemeColor()) {
                case 1:
                    ReadModeUtils.setTextColor(R.color.color_24a44f, tvSchemeTag);
                    break;
                case 2:
                    ReadModeUtils.setTextColor(R.color.color_e84c3d, tvSchemeTag);
                    break;
            }
        } else {
            ViewUtils.setVisibility(tvSchemeTag, View.GONE);
        }


        //set Holiday
        tvLunarMonthAndDay.setText(selDate.getLunar().getLunarMonth() + "月" + selDate.getLunar().getLunarDay());

        String holiday = getHolidayStr();

        if (TextUtils.isEmpty(holiday)) {
            // INVISIBLE keeps the space of the festival line in the layout, so the rows below it
            // do not shift between days.
            tvHoliday.setVisibility(View.INVISIBLE);
        } else {
            tvHoliday.setVisibility(View.VISIBLE);

            tvHoliday.setText(holiday);
        }

        //set Solar Term
        solarTermDecs = LunarCalendar.getSolarTermDecs(year, month, day);
        tvSolarTermCurrent.setText("当前为" + solarTermDecs[0].substring(8) + "节气第" + solarTermDecs[1] + "天");
        tvSolarTermNext.setText("距离下一个节气" + solarTermDecs[2].substring(8) + "还有" + solarTermDecs[3] + "天");
    }


    /**
     * Builds two forms from one list. Example: ["A", "B"] returns "A·B" and sets mFestivalString
     * to "A B". An empty list gives "" for both, which hides tvHoliday.
     */
    private String getHolidayStr() {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> festivalList = calendarBean.getFestivalStringList();

        mFestivalString = "";
        for (int i = 0; i < festivalList.size(); i++) {
            stringBuilder.append(festivalList.get(i));
            if (i != festivalList.size() - 1) {
                stringBuilder.append("·");
            }

            if (i == 0) {
                mFestivalString = festivalList.get(i);
            } else {
                mFestivalString = mFestivalString + " " + festivalList.get(i);
            }
        }
        return stringBuilder.toString().trim();
    }

    private void displayReadMode() {
        // tvHoliday and tvSchemeTag are left out of this list; tvDay's color here is later
        // replaced by toSetDisplay.
        TextView[] textViews = {tvYear, tvYearCyclical, tvMonth, tvMonthAndDayCyclical, tvWeek, tvDay, tvLunarMonthAndDay, tvSolarTermCurrent, tvSolarTermNext};
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, textViews);

        ReadModeUtils.setBackgroundResource(ReadModeResource.CALENDAR_DIALOG_FRAGMENT_BACKGROUND, clAll);
    }

    private void changeTextSize() {
        TextView[] textView3 = {tvYear, tvYearCyclical, tvMonth, tvMonthAndDayCyclical, tvLunarMonthAndDay, tvSolarTermCurrent, tvSolarTermNext};
        TextView[] textView4 = {tvWeek, tvHoliday};

        // SMALL and MIDDLE share the smallest set of sizes; any other value keeps the sizes from
        // the layout.
        switch (TextSizeManager.textSizeType) {
            case MAX:
                TextSizeUtils.setTextSize_18(textView3);
                TextSizeUtils.setTextSize_20(textView4);

                TextSizeUtils.setTextSize_38(tvSchemeTag);

                TextSizeUtils.setTextSize(120, tvDay);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_16(textView3);
                TextSizeUtils.setTextSize_18(textView4);

                TextSizeUtils.setTextSize_34(tvSchemeTag);

                TextSizeUtils.setTextSize(110, tvDay);
                break;
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_14(textView3);
                TextSizeUtils.setTextSize_16(textView4);

                TextSizeUtils.setTextSize_30(tvSchemeTag);

                TextSizeUtils.setTextSize(100, tvDay);
                break;
            default:
                break;
        }
    }
}
