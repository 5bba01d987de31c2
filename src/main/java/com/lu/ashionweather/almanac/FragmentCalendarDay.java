/*
 * Shows one day of a traditional calendar page: the solar date, lunar month and day, weekday, an
 * optional scheme tag, the cyclical year-month-day line and the current and next solar term. The
 * fragment is one of a fixed ring of pages. updateData reads its ring slot and selected date from
 * the arguments, and both updateData and the PRELOAD_PAGE_FRAGMENT bus messages turn a pager
 * position into a day offset from that selected date. changeDataAndDisplay keeps the display
 * fields in step and calls toSetDisplay only when the shown day changes. toSetDisplay also
 * refreshes solarTermDecs, which the two solar-term click listeners read.
 */
package com.lu.ashionweather.almanac;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.valletix.calendar.bean.CalendarDateBean;
import com.valletix.calendar.dialog.PreloadPageBean;
import com.valletix.calendar.util.LunarCalendar;
import com.valletix.calendar.utils.DateStyle;
import com.valletix.calendar.utils.DateUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.almanac.view.TraditionCalendarLayout;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.base.BaseFragment;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.ViewUtils;

import java.util.Calendar;

public class FragmentCalendarDay extends BaseFragment {

    /**
     * Inflated once and reused when the fragment's view is recreated, so the views found in
     * asyncInflaterView and the drawn state are kept.
     */
    private ViewGroup rootView;
    /**
     * Created lazily in toSetDisplay and reset to each shown date; updateReadMode skips the day
     * and month colouring while it is still null.
     */
    private CalendarDateBean calendarDateBean;
    /**
     * Slot of this fragment in the ring of pages, compared with pager positions modulo
     * FRAGMENT_SIZE.
     */
    private int position;
    /**
     * Date passed in the arguments, with a 1-based month; every shown date is an offset from it.
     */
    private int selectYear, selectMonth, selectDay;
    /**
     * Date currently drawn, with a 1-based month. It is all zero until the first draw, so the
     * first call to changeDataAndDisplay always redraws.
     */
    private int displayYear, displayMonth, displayDay;

    private TextView tvDateSolar, tvDateDay, tvDateMonth, tvDateWeek, tvDateSchemeTag, tvDateCyclical;
    private TextView tvSolarTermCurrent, tvSolarTermNext;
    private View viewSolarTerm, viewSolarTermNext;
    /**
     * Result of getSolarTermDecs for the shown date. Judging from the text built in toSetDisplay,
     * indexes 0 and 2 hold the current and next term names after an eight-character prefix, and
     * indexes 1 and 3 hold the day counts.
     */
    private String[] solarTermDecs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view is returned, but it may still be attached to the
        // previous container. Android throws if a view that has a parent is added again, hence the
        // removal below.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.layout_fragment_calendar_day, container, false);
            asyncInflaterView();
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void asyncInflaterView() {
        tvDateSolar = rootView.findViewById(R.id.tv_date_solar);
        tvDateDay = rootView.findViewById(R.id.tv_date_day);
        tvDateMonth = rootView.findViewById(R.id.tv_date_month);
        tvDateWeek = rootView.findViewById(R.id.tv_date_week);
        tvDateSchemeTag = rootView.findViewById(R.id.tv_date_schemeTag);
        tvDateCyclical = rootView.findViewById(R.id.tv_date_cyclical);
        tvSolarTermCurrent = rootView.findViewById(R.id.tvSolarTermCurrent);
        tvSolarTermNext = rootView.findViewById(R.id.tvSolarTermNext);
        viewSolarTerm = rootView.findViewById(R.id.viewSolarTerm);
        viewSolarTermNext = rootView.findViewById(R.id.viewSolarTermNext);
        // Observed with this fragment as lifecycle owner, so delivery is tied to the fragment's
        // lifecycle rather than to the cached view.
        LiveEventBus.get(TraditionCalendarLayout.PRELOAD_PAGE_FRAGMENT, PreloadPageBean.class)
                .observe(this, new Observer<PreloadPageBean>() {
                    @Override
                    public void onChanged(PreloadPageBean message) {
                        if (message != null && rootView != null) {
                            toSetAndDisplayByPreloadPageBean(message);
                        }
                    }
                });
        // Runs after the views are looked up, because the display methods return early while
        // tvDateSolar is null.
        updateData();
        updateReadMode();
        updateTextSize();
        setViewListener();
    }

    private void setViewListener() {
        viewSolarTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }

                // Nothing to open before the first draw has filled solarTermDecs.
                if (solarTermDecs == null || solarTermDecs[0] == null) {
                    return;
                }
                // Drops the first eight characters, leaving the same term name that
                // tvSolarTermCurrent shows.
                String name = solarTermDecs[0].substring(8);
                LiveEventBus.get("KAY_TO_FESTIVAL_DETAIL").post(name);
                UmengUtils.onEvent(BaseApplication.getContext(), "NongLi_SolarTerms_Click");
            }
        });
        viewSolarTermNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }

                if (solarTermDecs == null || solarTermDecs[2] == null) {
                    return;
                }
                String name = solarTermDecs[2].substring(8);
                LiveEventBus.get("KAY_TO_FESTIVAL_DETAIL").post(name);
                UmengUtils.onEvent(BaseApplication.getContext(), "NongLi_SolarTerms_Click");
            }
        });
    }


    /**
     * Maps a pager position to a day offset when this fragment holds the current page or one of
     * its neighbours. A position that matches none of the three leaves the page untouched.
     */
    private void toSetAndDisplayByPosition(int currentPosition) {
        if (tvDateSolar == null) {
            return;
        }
        // Example: with currentPosition equal to SELECT_DATE_ITEM + 2, the page in the current
        // slot shows the selected date + 2, the previous slot shows + 1 and the next slot shows +
        // 3.
        if (currentPosition % TraditionCalendarLayout.FRAGMENT_SIZE == this.position) {
            changeDataAndDisplay(currentPosition - TraditionCalendarLayout.SELECT_DATE_ITEM);
        } else if ((currentPosition - 1) % TraditionCalendarLayout.FRAGMENT_SIZE == this.position) {
            changeDataAndDisplay(currentPosition - 1 - TraditionCalendarLayout.SELECT_DATE_ITEM);
        } else if ((currentPosition + 1) % TraditionCalendarLayout.FRAGMENT_SIZE == this.position) {
            changeDataAndDisplay(currentPosition + 1 - TraditionCalendarLayout.SELECT_DATE_ITEM);
        }
    }

    private void toSetAndDisplayByPreloadPageBean(PreloadPageBean message) {
        if (tvDateSolar == null) {
            return;
        }
        // Same mapping as toSetAndDisplayByPosition, except that the slots and positions of the
        // selected, next and previous pages arrive ready in the message.
        if (message.selectItem == this.position) {
            changeDataAndDisplay(message.selectPosition - TraditionCalendarLayout.SELECT_DATE_ITEM);
        } else if (message.nextItem == this.position) {
            changeDataAndDisplay(message.nextPosition - TraditionCalendarLayout.SELECT_DATE_ITEM);
        } else if (message.previousItem == this.position) {
            changeDataAndDisplay(message.previousPosition - TraditionCalendarLayout.SELECT_DATE_ITEM);
        }
    }

    /**
     * 获取下一天或者上一天的数据，并且刷新页面
     *
     * @param num >0 to next days,<0 to previous days
     */
    private void changeDataAndDisplay(int num) {
        // An offset of zero shows the selected date itself and needs no calendar arithmetic.
        if (num == 0) {
            if (selectYear != displayYear || selectMonth != displayMonth || selectDay != displayDay) {
                displayYear = selectYear;
                displayMonth = selectMonth;
                displayDay = selectDay;
                toSetDisplay(displayYear, displayMonth, displayDay);
            }
        } else {
            // Calendar months are 0-based, hence the -1 when setting and the +1 when reading back.
            // Calendar.add rolls over month and year ends: day 31 of month 12 plus 1 gives day 1
            // of month 1 in the next year.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, selectYear);
            calendar.set(Calendar.MONTH, selectMonth - 1);
            calendar.set(Calendar.DATE, selectDay);
            calendar.add(Calendar.DATE, num);
            // Redraws only when the computed date differs from the one shown, so repeated bus
            // messages for the same page cost nothing.
            if (calendar.get(Calendar.YEAR) != displayYear
                    || calendar.get(Calendar.MONTH) != displayMonth - 1
                    || calendar.get(Calendar.DATE) != displayDay) {
                displayYear = calendar.get(Calendar.YEAR);
                displayMonth = calendar.get(Calendar.MONTH) + 1;
                displayDay = calendar.get(Calendar.DATE);
                toSetDisplay(displayYear, displayMonth, displayDay);
            }
        }
    }

    /**
     * 页面赋值和刷新
     */
    @SuppressLint("SetTextI18n")
    private void toSetDisplay(int year, int month, int day) {
        if (calendarDateBean == null) {
            calendarDateBean = new CalendarDateBean();
        }
        // The bean is reset and then filled by setupLunarCalendar before any getter below is read,
        // so the lunar fields belong to the new date.
        calendarDateBean.resetCurrentSelectDate(year, month, day);
        LunarCalendar.setupLunarCalendar(calendarDateBean.getCalendarBean());

        if (tvDateSolar != null) {
            tvDateSolar.setText(DateUtil.DateToString(calendarDateBean.getCalendar().getTime(), DateStyle.YYYY_MM_DD_DOT));
            tvDateMonth.setText(calendarDateBean.getLunarMonth() + "月");
            tvDateDay.setText(calendarDateBean.getLunar().getLunarDay());
            tvDateWeek.setText(calendarDateBean.getWeek());
            // Leap lunar months and weekend days get the highlight colour and everything else gets
            // the read-mode text colour; updateReadMode makes the same choice again when the mode
            // changes.
            if (calendarDateBean.isLeapMonth()) {
                ReadModeUtils.setTextColor(R.color.color_e84c3d, tvDateMonth);
            } else {
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvDateMonth);
            }
            if (calendarDateBean.getCalendarBean().isWeekend()) {
                ReadModeUtils.setTextColor(R.color.color_e84c3d, tvDateDay);
            } else {
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvDateDay);
            }
            if (calendarDateBean.getCalendarBean().hasScheme()) {
                ViewUtils.setVisibility(tvDateSchemeTag, View.VISIBLE);
                tvDateSchemeTag.setText(calendarDateBean.getCalendarBean().getScheme());
                // Scheme colours 1 and 2 pick a colour, and any other value leaves the tag with
                // its previous colour.
                switch (calendarDateBean.getCalendarBean().getSchemeColor()) {
                    case 1:
                        ReadModeUtils.setTextColor(R.color.color_24a44f, tvDateSchemeTag);
                        break;
                    case 2:
                        ReadModeUtils.setTextColor(R.color.color_e84c3d, tvDateSchemeTag);
                        break;
                    default:
                        break;
                }
            } else {
                ViewUtils.setVisibility(tvDateSchemeTag, View.GONE);
            }
            String cy = calendarDateBean.getLunar().getCyclicalYear() + "·" +
                    calendarDateBean.getLunar().getZodiac() + "年·" +
                    calendarDateBean.getLunar().getCyclicalMonth() + "月·" +
                    calendarDateBean.getLunar().getCyclicalDay() + "日";
            tvDateCyclical.setText(cy);

            // The month is passed 0-based here, unlike in resetCurrentSelectDate above. The array
            // is kept so the click listeners can open the term that is shown.
            solarTermDecs = LunarCalendar.getSolarTermDecs(year, month - 1, day);
            // Indexes 0 and 1 give the current term and the day within it; indexes 2 and 3 give
            // the next term and the days until it.
            tvSolarTermCurrent.setText(solarTermDecs[0].substring(8) + "节气第" + solarTermDecs[1] + "天");
            tvSolarTermNext.setText("距" + solarTermDecs[2].substring(8) + "节气还有" + solarTermDecs[3] + "天");
        }
    }

    /**
     * 接收前面页面传递的数据，并赋值显示
     */
    public void updateData() {
        Bundle bundle = getArguments();
        // A year of 0 is taken to mean missing arguments, and then nothing is set or drawn.
        if (bundle != null && bundle.getInt("year") != 0) {
            this.position = bundle.getInt("position");
            selectYear = bundle.getInt("year");
            selectMonth = bundle.getInt("month");
            selectDay = bundle.getInt("day");
            // mCurrentPosition is read statically from TraditionCalendarLayout, so a page created
            // later still draws the date for its slot.
            toSetAndDisplayByPosition(TraditionCalendarLayout.mCurrentPosition);
        }
    }

    public void updateTextSize() {
        // Each of the three size tiers sets fixed sizes per view; any other type leaves the sizes
        // as they are.
        switch (TextSizeManager.textSizeType) {
            case MIDDLE: {
                TextSizeUtils.setTextSize_24(tvDateSolar);
                TextSizeUtils.setTextSize_80(tvDateDay);
                TextSizeUtils.setTextSize_18(tvDateMonth, tvDateWeek);
                TextSizeUtils.setTextSize_20(tvDateSchemeTag, tvDateCyclical);
                TextSizeUtils.setTextSize_14(tvSolarTermCurrent, tvSolarTermNext);
            }
            break;
            case LARGE: {
                TextSizeUtils.setTextSize_26(tvDateSolar);
                TextSizeUtils.setTextSize_85(tvDateDay);
                TextSizeUtils.setTextSize_20(tvDateMonth, tvDateWeek);
                TextSizeUtils.setTextSize_22(tvDateSchemeTag, tvDateCyclical);
                TextSizeUtils.setTextSize_16(tvSolarTermCurrent, tvSolarTermNext);
            }
            break;
            case MAX: {
                TextSizeUtils.setTextSize_28(tvDateSolar);
                TextSizeUtils.setTextSize_90(tvDateDay);
                TextSizeUtils.setTextSize_22(tvDateMonth, tvDateWeek);
                TextSizeUtils.setTextSize_24(tvDateSchemeTag, tvDateCyclical);
                TextSizeUtils.setTextSize_18(tvSolarTermCurrent, tvSolarTermNext);
            }
            break;
            default:
                break;
        }
    }

    public void updateReadMode() {
        // Colours that do not depend on the date are always reset. The day and month colours need
        // the bean, so they are skipped before the first draw.
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvDateSolar, tvDateCyclical, tvDateWeek);
        if (calendarDateBean != null) {
            if (calendarDateBean.getCalendarBean().isWeekend()) {
                ReadModeUtils.setTextColor(R.color.color_e84c3d, tvDateDay);
            } else {
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvDateDay);
            }
            if (calendarDateBean.getLunar().isIsLeap()) {
                ReadModeUtils.setTextColor(R.color.color_e84c3d, tvDateMonth);
            } else {
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvDateMonth);
            }
        }
    }

    @Override
    public String getPageName() {
        return "传统日历-日显示-Day";
    }
}
