/*
 * Builds a weekday bar over a ViewPager with one page per month and keeps the selected day in a
 * delegate that it shares with every month page. Selection changes from scrollToCalendar, from a
 * tapped day or from paging all follow the same order: update the delegate, mark the weekday in
 * the bar, then rebuild the live pages. The page listener routes swipes to onMonthPaged, which
 * carries the day number into the new month and tells the select listener. Text size and read mode
 * changes are pushed down to the bar and to the live pages.
 */
package com.valletix.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valletix.baseframe.R;
import com.valletix.calendar.utils.LunarCalendarUtils;
import com.lu.textsize.TextSizeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar: a weekday bar over a pager of month grids from January 1900 to December 2100.
 * The bar, month view classes are named by the month_view and week_bar_view attributes. A tap
 * on a day selects it; paging to another month selects the same day number there.
 */
public class CalendarView extends LinearLayout {

    /**
     * isClick is true when onDayClick reports a tapped day and false when onMonthPaged reports a
     * selection moved by paging.
     */
    public interface OnCalendarSelectListener {
        void onCalendarSelect(CalendarBean calendar, boolean isClick);
    }

    /**
     * One page for each month of the year range; monthIndex maps a day to its page, so the first
     * month of MIN_YEAR is page 0 and March of MIN_YEAR + 1 is page 14.
     */
    private static final int MONTH_COUNT = (LunarCalendarUtils.MAX_YEAR - LunarCalendarUtils.MIN_YEAR + 1) * 12;

    private final CalendarViewDelegate mDelegate = new CalendarViewDelegate();
    /**
     * Only the pages the pager has built at the moment: instantiateItem adds them and destroyItem
     * removes them, so refreshMonthViews rebuilds just these.
     */
    private final List<MonthView> mMonthViews = new ArrayList<>();
    private String mMonthViewClass;
    private WeekBar mWeekBar;
    private ViewPager mViewPager;

    /**
     * The selected day and the cell height are set before any view is made, because the pager
     * height is itemHeight * 6 and the first page comes from the selected day; the page listener
     * is added after setCurrentItem, so the initial positioning does not run onMonthPaged.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        mMonthViewClass = array.getString(R.styleable.CalendarView_month_view);
        String weekBarClass = array.getString(R.styleable.CalendarView_week_bar_view);
        array.recycle();
        mDelegate.calendarView = this;
        Calendar today = Calendar.getInstance();
        mDelegate.selectedCalendar = newBean(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        mDelegate.itemHeight = itemHeight();

        // Without a week_bar_view attribute a plain WeekBar is used; otherwise the named class is
        // built by reflection.
        mWeekBar = weekBarClass == null ? new WeekBar(context) : (WeekBar) newView(weekBarClass);
        addView(mWeekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWeekBar.onWeekStartChange(mDelegate.weekStart);

        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDelegate.itemHeight * 6));
        mViewPager.setAdapter(new MonthAdapter());
        mViewPager.setCurrentItem(monthIndex(mDelegate.selectedCalendar), false);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthPaged(position);
            }
        });
        mWeekBar.onDateSelected(mDelegate.selectedCalendar, mDelegate.weekStart, false);
    }

    /**
     * The named class needs a public constructor taking only a Context; any reflective failure is
     * rethrown as IllegalArgumentException carrying the class name.
     */
    private View newView(String className) {
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalArgumentException("calendar view class " + className, e);
        }
    }

    /**
     * Picks 54, 62 or 68 dp by the text size type and converts it to pixels; at a density of 2.0
     * the default gives 108 px per cell and a 648 px grid of six rows.
     */
    private int itemHeight() {
        float dp;
        switch (TextSizeManager.textSizeType) {
            case LARGE:
                dp = 62;
                break;
            case MAX:
                dp = 68;
                break;
            default:
                dp = 54;
                break;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mDelegate.listener = listener;
    }

    /** Selects the day (month 1-12) and shows its month, without telling the listener. */
    public void scrollToCalendar(int year, int month, int day) {
        mDelegate.selectedCalendar = newBean(year, month, day);
        int index = monthIndex(mDelegate.selectedCalendar);
        if (mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index, false);
        }
        mWeekBar.onDateSelected(mDelegate.selectedCalendar, mDelegate.weekStart, false);
        refreshMonthViews();
    }

    public void setWeekStarWithMon() {
        setWeekStart(Calendar.MONDAY);
    }

    public void setWeekStarWithSun() {
        setWeekStart(Calendar.SUNDAY);
    }

    /**
     * The bar is relabelled before the selection is marked again so the mark lands on the new
     * positions, and each page is rebuilt because its first cell depends on the week start.
     */
    private void setWeekStart(int weekStart) {
        mDelegate.weekStart = weekStart;
        mWeekBar.onWeekStartChange(weekStart);
        mWeekBar.onDateSelected(mDelegate.selectedCalendar, weekStart, false);
        refreshMonthViews();
    }

    public void updateReadMode() {
        mWeekBar.updateReadMode();
        for (MonthView view : mMonthViews) {
            view.updatePaints();
        }
    }

    /**
     * Recomputes the cell height, resizes the pager to six rows and makes each live page repaint
     * and measure again, since MonthView.onMeasure reads the height from the delegate.
     */
    public void updateTextSize() {
        mDelegate.itemHeight = itemHeight();
        mViewPager.getLayoutParams().height = mDelegate.itemHeight * 6;
        mViewPager.requestLayout();
        for (MonthView view : mMonthViews) {
            view.updatePaints();
            view.requestLayout();
        }
    }

    /**
     * A day outside the shown month first moves the pager with animation, and that page change
     * runs onMonthPaged for the new month; the bar, the pages and the listener are then updated
     * with the tapped day and isClick true.
     */
    void onDayClick(CalendarBean calendar) {
        if (!calendar.isCurrentMonth()) {
            mViewPager.setCurrentItem(monthIndex(calendar), true);
        }
        mWeekBar.onDateSelected(calendar, mDelegate.weekStart, true);
        refreshMonthViews();
        if (mDelegate.listener != null) {
            mDelegate.listener.onCalendarSelect(calendar, true);
        }
    }

    /**
     * Returns early when the page already holds the selected day, which happens after
     * scrollToCalendar and the initial positioning. Otherwise the page gives year and month, so
     * page 14 is March of MIN_YEAR + 1, and the day is clamped to the month's length: the 31st
     * paged into February of a non-leap year becomes the 28th.
     */
    private void onMonthPaged(int position) {
        CalendarBean selected = mDelegate.selectedCalendar;
        if (monthIndex(selected) == position) {
            return;
        }
        int year = LunarCalendarUtils.MIN_YEAR + position / 12;
        int month = position % 12 + 1;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int day = Math.min(selected.getDay(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDelegate.selectedCalendar = newBean(year, month, day);
        mWeekBar.onDateSelected(mDelegate.selectedCalendar, mDelegate.weekStart, false);
        refreshMonthViews();
        if (mDelegate.listener != null) {
            mDelegate.listener.onCalendarSelect(mDelegate.selectedCalendar, false);
        }
    }

    /**
     * Each page is rebuilt with its own year and month, so it shows the current selection and week
     * start without changing which month it holds.
     */
    private void refreshMonthViews() {
        for (MonthView view : mMonthViews) {
            view.setup(mDelegate, view.mYear, view.mMonth);
        }
    }

    private static int monthIndex(CalendarBean calendar) {
        return (calendar.getYear() - LunarCalendarUtils.MIN_YEAR) * 12 + calendar.getMonth() - 1;
    }

    /**
     * Every bean made here counts as in its month and gets its lunar texts before it is stored as
     * the selection.
     */
    private static CalendarBean newBean(int year, int month, int day) {
        CalendarBean bean = new CalendarBean();
        bean.setYear(year);
        bean.setMonth(month);
        bean.setDay(day);
        bean.setCurrentMonth(true);
        com.valletix.calendar.util.LunarCalendar.setupLunarCalendar(bean);
        return bean;
    }

    /**
     * Each page is built fresh from the month_view class for the month its position gives and is
     * dropped from mMonthViews again when the pager destroys it.
     */
    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return MONTH_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthView view = (MonthView) newView(mMonthViewClass);
            view.setup(mDelegate, LunarCalendarUtils.MIN_YEAR + position / 12, position % 12 + 1);
            container.addView(view);
            mMonthViews.add(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mMonthViews.remove(object);
        }
    }
}
