/*
 * A wheel-based date and time picker view that shows some of its year, month, day, hour and minute
 * wheels, chosen by its DateType, in lunar or solar dates and on a 12- or 24-hour clock. Callers
 * set the start date and year limit, then call init(), which finds the views, sets their
 * visibility and widths, builds the value arrays from a DatePickerHelper and scrolls each wheel to
 * the start values. Each wheel change goes through onChanged into getSelectDate, which rebuilds
 * the dependent month and day lists and computes the selected Date, converting lunar to solar when
 * needed. The helper's Lunar object is kept in step with each new selection, and the month-day
 * types read their year from it.
 */
package com.valletix.widget.datepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletix.baseframe.R;
import com.valletix.calendar.utils.DateUtil;
import com.valletix.calendar.utils.Lunar;
import com.valletix.calendar.utils.LunarCalendarUtils;
import com.valletix.widget.datepicker.bean.DateType;
import com.valletix.widget.datepicker.listener.OnChangeLisener;
import com.valletix.widget.wheelpicker.BaseWheelPick;
import com.valletix.widget.wheelpicker.genview.WheelGeneralAdapter;
import com.valletix.widget.wheelpicker.view.WheelView;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;

import java.util.Date;

public class DateType2Picker extends BaseWheelPick {

	private WheelView yearView;
	private WheelView monthView;
	private WheelView dayView;

	private WheelView hourView;
	private WheelView minuteView;

	/**
	 * Defaults to TYPE_ALL; the constructor keeps this default when it is given null.
	 */
	public DateType type = DateType.TYPE_ALL;
	/**
	 * Handed to the helper as the start date in init; after that each getSelectDate call
	 * overwrites it, so it holds the last selected date.
	 */
	private Date selDate;
	/**
	 * Only read in init, where it goes to the helper with selDate, so setting it after init has no
	 * effect.
	 */
	private int yearLimt = 0;
	
	/**
	 * Stays false while init scrolls the wheels; until it is true, getSelectDate skips the
	 * lunar-to-solar conversion, the year wrap and the Lunar update.
	 */
	private boolean isInitDate = false;
	/**
	 * Last day value picked directly on the day wheel; when the day list is rebuilt, this value is
	 * reselected if it is still present.
	 */
	private int selectDay;
	/**
	 * Last lunar month value picked; setMonthsShowStr reselects it after a lunar year change
	 * rebuilds the month list.
	 */
	private int selMonth;

	private LinearLayout llyHour,llyMinute;
	private TextView halfDayTv;
	private TextView signTv;
	private LinearLayout rootLayout;
	private boolean isAM;//是否是上午

	private String[] halfArr;
	private boolean first;//是否是相对初始显示设置的时间，进行加减一小时。如：一开始显示的是上午9点，是正常显示结果，不加不减1，后面9-》10是就要往上走，是加1，10-》9就是往下走，是减1
	
	/**
	 * A wheel's current index reads into the matching array, so an array must be replaced together
	 * with its wheel's adapter data.
	 */
	private Integer[] yearArr;
	private Integer[] monthArr;
	private Integer[] dayArr;
	private Integer[] hourArr;
	private Integer[] minutArr;
	
	private OnChangeLisener onChangeLisener;

	private DatePickerHelper datePickerHelp;

	public DateType2Picker(Context context, DateType type) {
		super(context);
		if (type != null) {
			this.type = type;
		}
	}

	public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
		this.onChangeLisener = onChangeLisener;
	}

	/**
	 * Must be called before init, which passes this date to the helper.
	 */
	public void setStartDate(Date startDate) {
		this.selDate = startDate;
	}

	public void setYearLimt(int limt) {
		this.yearLimt = limt;
	}
	
	/**
	 * Must run after the layout is inflated, because every view is looked up by id here.
	 */
	public void init() {
		first = true;
		this.rootLayout = findViewById(R.id.root_layout);
		this.minuteView = (WheelView) findViewById(R.id.minute);
		this.hourView = (WheelView) findViewById(R.id.hour);
		this.dayView = (WheelView) findViewById(R.id.day);
		this.monthView = (WheelView) findViewById(R.id.month);
		this.yearView = findViewById(R.id.year);

		TextView tvHour = findViewById(R.id.tvHour);
		TextView tvMinute = findViewById(R.id.tvMinute);

		llyHour = findViewById(R.id.llyHour);
		llyMinute = findViewById(R.id.llyMinute);
		halfDayTv = findViewById(R.id.half_day_text_view);
		signTv = findViewById(R.id.tvSign);

		// Everything starts hidden and the switch reveals only what the type needs, so a type with
		// no case keeps every wheel hidden.
		llyHour.setVisibility(View.GONE);
		llyMinute.setVisibility(View.GONE);
		dayView.setVisibility(View.GONE);
		monthView.setVisibility(View.GONE);
		yearView.setVisibility(View.GONE);
		halfDayTv.setVisibility(View.GONE);
		signTv.setVisibility(GONE);

		// Widths are edited on these params objects and applied after the switch; a type whose
		// case sets no widths keeps the layout's own widths.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) yearView.getLayoutParams();
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) monthView.getLayoutParams();
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) dayView.getLayoutParams();
		LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) llyHour.getLayoutParams();
		LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) llyMinute.getLayoutParams();
		LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) halfDayTv.getLayoutParams();

		this.yearView.setPadding(0);
		this.monthView.setPadding(0);
		this.hourView.setPadding(0);
		this.minuteView.setPadding(0);

		switch (type) {
			case TYPE_HM:
				llyHour.setVisibility(View.VISIBLE);
				llyMinute.setVisibility(View.VISIBLE);
				signTv.setVisibility(VISIBLE);
				break;
			case TYPE_ALL:
			case TYPE_YMDHM:
			case TYPE_YMD12HM:
			case TYPE_YMD12HM_LUNAR:
				this.yearView.setVisibility(View.VISIBLE);
				this.monthView.setVisibility(View.VISIBLE);
				this.dayView.setVisibility(View.VISIBLE);
				llyHour.setVisibility(View.VISIBLE);
				llyMinute.setVisibility(View.VISIBLE);
				signTv.setVisibility(VISIBLE);
				params1.width = DeviceUtil.dip2px(72f);
				params2.width = DeviceUtil.dip2px(50f);
				params3.width = DeviceUtil.dip2px(50f);
				params4.width = DeviceUtil.dip2px(35f);
				params5.width = DeviceUtil.dip2px(35f);
				params6.width = DeviceUtil.dip2px(32f);
				rootLayout.setGravity(Gravity.CENTER);
				break;
			case TYPE_YMDH:
				llyHour.setVisibility(View.VISIBLE);
				this.dayView.setVisibility(View.VISIBLE);
				this.monthView.setVisibility(View.VISIBLE);
				this.yearView.setVisibility(View.VISIBLE);
				break;
			case TYPE_YMD_LUNAR:
			case TYPE_YMD:
				this.dayView.setVisibility(View.VISIBLE);
				this.monthView.setVisibility(View.VISIBLE);
				this.yearView.setVisibility(View.VISIBLE);
				params1.width = DeviceUtil.dip2px(72f);
				params2.width = DeviceUtil.dip2px(50f);
				params3.width = DeviceUtil.dip2px(50f);
				params4.width = DeviceUtil.dip2px(35f);
				params5.width = DeviceUtil.dip2px(35f);
				rootLayout.setGravity(Gravity.CENTER);
				break;
			case TYPE_YM:
				this.monthView.setVisibility(View.VISIBLE);
				this.yearView.setVisibility(View.VISIBLE);
				break;
			case TYPE_MDHM:
			case TYPE_MD12HM:
			case TYPE_MDHM_LUNAR:
			case TYPE_MD12HM_LUNAR:
				this.monthView.setVisibility(View.VISIBLE);
				this.dayView.setVisibility(View.VISIBLE);
				llyHour.setVisibility(View.VISIBLE);
				llyMinute.setVisibility(View.VISIBLE);
				this.findViewById(R.id.tvSign).setVisibility(VISIBLE);
				signTv.setVisibility(VISIBLE);
				// The year wheel gets zero width in the month-day types; getSelectDate then takes
				// the year from the Lunar object.
				params1.width = DeviceUtil.dip2px(0f);
				params2.width = DeviceUtil.dip2px(72f);
				params3.width = DeviceUtil.dip2px(72f);
				params4.width = DeviceUtil.dip2px(48f);
				params5.width = DeviceUtil.dip2px(48f);
				params6.width = DeviceUtil.dip2px(34f);
				break;
			default:
				break;
		}

		yearView.setLayoutParams(params1);
		monthView.setLayoutParams(params2);
		dayView.setLayoutParams(params3);
		llyHour.setLayoutParams(params4);
		llyMinute.setLayoutParams(params5);
		halfDayTv.setLayoutParams(params6);

		if (isShow12Hour()) {
			halfDayTv.setVisibility(View.VISIBLE);
			halfDayTv.setTextSize(14);
			halfDayTv.setTextColor(ctx.getResources().getColor(R.color.color_e84c3d));
		}

		this.datePickerHelp = new DatePickerHelper();
		datePickerHelp.setStartDate(selDate, yearLimt);

		this.yearArr = datePickerHelp.genYear();
		this.hourArr = datePickerHelp.genHour();
		this.minutArr = datePickerHelp.genMinut();
		// In lunar mode the month list depends on the start date's lunar year, and the day list
		// also depends on its lunar month and leap flag.
		if (isShowLunar()) {
			this.monthArr = datePickerHelp.genMonthLunArr(getLunar()
					.getLunarYearNum());
			this.dayArr = datePickerHelp.genDayLunArr(getLunar()
					.getLunarYearNum(), getLunar().getLunarMonthNum(),
					getLunar().isIsLeap());
		} else {
			this.monthArr = datePickerHelp.genMonth();
			this.dayArr = datePickerHelp.genDay();
		}

		// For 12-hour types, the 24-hour list is replaced by genArr(12, false).
		if (isShow12Hour()) {
			hourArr = datePickerHelp.genArr(12, false);
		}

		// Listeners are attached before the setCurrentItem calls below, which is why isInitDate
		// only becomes true at the end.
		setWheelListener(this.yearView, this.yearArr, true);
		setWheelListener(this.monthView, this.monthArr, true);
		setWheelListener(this.dayView, this.dayArr, true);
		setWheelListener(this.hourView, this.hourArr, true);
		setWheelListener(this.minuteView, this.minutArr, true);

		//查找今天年月日的索引
		int currYearIndex;
		int currMonIndex;
		int currDayIndex;
		if (isShowLunar()) {
			currYearIndex = datePickerHelp.findIndextByValue(getLunar().getLunarYearNum(), yearArr);
			this.yearView.setCurrentItem(currYearIndex);

			currMonIndex = datePickerHelp.findIndextByValue(datePickerHelp.getToday(DatePickerHelper.Type.MONTH_LUN),
					monthArr);
			// The wheel index is moved one step further when the start date falls in a leap month.
			this.monthView.setCurrentItem(datePickerHelp.getLunar().isIsLeap() ? currMonIndex + 1 : currMonIndex);

			currDayIndex = datePickerHelp.findIndextByValue(datePickerHelp.getToday(DatePickerHelper.Type.DAY_LUN),
					dayArr);
			this.dayView.setCurrentItem(currDayIndex);

		}else{
			currYearIndex = datePickerHelp.findIndextByValue(datePickerHelp.getToday(DatePickerHelper.Type.YEAR), yearArr);
			this.yearView.setCurrentItem(currYearIndex);
			currMonIndex = datePickerHelp.findIndextByValue(datePickerHelp.getToday(DatePickerHelper.Type.MOTH),
					monthArr);
			this.monthView.setCurrentItem(currMonIndex);
			currDayIndex = datePickerHelp.findIndextByValue(datePickerHelp.getToday(DatePickerHelper.Type.DAY), dayArr);
			this.dayView.setCurrentItem(currDayIndex);
		}

		//查找今天小时的索引
		int currHourIndex;
		if (isShow12Hour()) {
			int tempHour = datePickerHelp.getToday(DatePickerHelper.Type.HOUR);
			// Hours 1 to 12 count as AM and 0 or 13 to 23 as PM. Example: 15 gives PM, then
			// 15-12=3 and index 2; 0 gives PM, then abs(0-12)=12 and index 11; 12 stays AM at
			// index 11.
			isAM = tempHour > 0 && tempHour  <= 12;
			if(!isAM){
				tempHour -= 12;
				tempHour = Math.abs(tempHour);
			}
			currHourIndex = tempHour - 1;
			hourView.setCurrentItem(currHourIndex);
			int strId = isAM? R.string.am : R.string.pm;
			halfDayTv.setText(strId);
		}else{
			currHourIndex = datePickerHelp.findIndextByValue(datePickerHelp.getToday(DatePickerHelper.Type.HOUR), hourArr);
			hourView.setCurrentItem(currHourIndex);
		}

		//查找今天分钟的索引
		int currMinIndex = datePickerHelp.findIndextByValue(datePickerHelp.getToday(DatePickerHelper.Type.MINUTE), minutArr);
		this.minuteView.setCurrentItem(currMinIndex);
	
		// From here on, wheel changes run the full date computation in getSelectDate.
		isInitDate = true;
	}

	private void resetYearView() {
		LinearLayout.LayoutParams para =(LinearLayout.LayoutParams)yearView.getLayoutParams();
		para.weight= 2.3f;
		yearView.setLayoutParams(para);	
	}

	private void resetTimeView() {
		// Both layouts share one params object with zero width and weight 1.8, so they split the
		// spare space evenly.
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.8f);
		llyHour.setLayoutParams(params4);
		llyMinute.setLayoutParams(params4);
	}

	/**
	 * Missing attributes fall back to the given default colors and split height; the TypedArray is
	 * recycled once read.
	 */
	protected void setAttrs(Context context, AttributeSet attrs) {
		if(context == null || attrs == null)return;
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.DatePicker);
		textColor = ta.getColor(R.styleable.DatePicker_picker_text_color, 0xffbbbbbb);
		selectColor = ta.getColor(R.styleable.DatePicker_picker_select_textColor, 0xff444444);
		split = ta.getColor(R.styleable.DatePicker_picker_split, 0xffeeeeee);
		splitHeight = ta.getDimension(R.styleable.DatePicker_picker_split_height, 0.5f);
		ta.recycle();
	}

	/**
	 * The wheel is matched by identity to pick its label format; an unrecognised wheel gets an
	 * empty array.
	 */
	protected String[] convertData(WheelView wheel, Integer[] arrs) {
		if (wheel == this.yearView) {
			return datePickerHelp.getDisplayValue(arrs, "年");
        } else if (wheel == this.monthView) {
			if (isShowLunar()) {
				return datePickerHelp.genMonthLun(arrs, LanguageUtils.isChinaContainsTWUser()?"月":"");
			} else {
				// English month names replace the numbers only for TYPE_MDHM outside Chinese and
				// Taiwanese locales; other solar types show bare numbers there.
				if(!LanguageUtils.isChinaContainsTWUser()){
                    if(type == DateType.TYPE_MDHM){
                        return datePickerHelp.getMonthsEn();
                    }
                }
                String dtStr = LanguageUtils.isChinaContainsTWUser()?"月":"";
				return datePickerHelp.getDisplayValue(arrs,dtStr);
			}
		} else if (wheel == this.dayView) {
			if (isShowLunar()) {
				return datePickerHelp.genDayLun(arrs);
			} else {
                String dtStr = LanguageUtils.isChinaContainsTWUser()?"日":"";
                return datePickerHelp.getDisplayValue(arrs,dtStr);
			}

		} else if (wheel == this.hourView) {
			return datePickerHelp.getDisplayValue(arrs, "");

		} else if (wheel == this.minuteView) {
			return datePickerHelp.getDisplayValue(arrs, "");
		}

		return new String[] {};
	}

	/**
	 * Modes are matched as substrings of the type's format string, so any format containing
	 * "lunar" or "12" turns that mode on.
	 */
	public boolean isShowLunar() {
		return type.getFormat().contains("lunar");
	}

	public boolean isShow12Hour() {
		return type.getFormat().contains("12");
	}

	protected int getLayout() {
		return R.layout.layout_wheel2_view;
	}

	/**
	 * Valid only after init has found dayView.
	 */
	protected int getItemHeight() {
		return dayView.getItemHeight();
	}

	/**
	 * Rebuilds the lunar or solar day list for the given year and month and refreshes the adapter.
	 * The remembered selectDay is kept if it is still listed; for example, day 31 after moving to
	 * a 30-day month falls back to index 0.
	 */
	private void setChgDayOrLunDaySel(int intNewYear, int index, boolean leapMonth) {
		if (isShowLunar()) {
			dayArr = datePickerHelp.genDayLunArr(intNewYear, index, leapMonth);
		} else {
			dayArr = datePickerHelp.genDay(intNewYear, index);
		}
		WheelGeneralAdapter adapter = dayView.getViewAdapter();
		adapter.setData(convertData(dayView, dayArr));
		dayView.invalidateWheel(true);

		int selIndexDay = datePickerHelp.findIndextByValue(selectDay, dayArr);
		if (selIndexDay == -1) {
			dayView.setCurrentItem(0);
		} else {
			dayView.setCurrentItem(selIndexDay);
		}
	}

	/**
	 * Only lunar mode regenerates the month list; in solar mode the existing array is just
	 * relabelled. After a lunar rebuild, the saved selMonth is reselected, or index 0 is used if
	 * it is gone.
	 */
	private void setMonthsShowStr(int intNewYear) {
		if (isShowLunar()) {
			monthArr = datePickerHelp.genMonthLunArr(intNewYear);
		}
		WheelGeneralAdapter adapter = monthView.getViewAdapter();
		adapter.setData(convertData(monthView, monthArr));
		monthView.invalidateWheel(true);
		if (isShowLunar()) {
			int selIndexMonLun = datePickerHelp.findIndextByValue(selMonth,
					monthArr);
			if (selIndexMonLun == -1) {
				monthView.setCurrentItem(0);
			} else {
				monthView.setCurrentItem(selIndexMonLun);
			}
		}
	}

	/**
	 * Runs the date computation on every change, which also rebuilds month and day lists, then
	 * forwards the date if a listener is set.
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		Date date = getSelectDate(wheel, oldValue, newValue);
		if(onChangeLisener != null){
			onChangeLisener.onChanged(date);
		}
	}

	/**
	 * A month counts as leap when its display label contains the leap character, so this relies on
	 * genMonthLun marking leap entries that way.
	 */
	private boolean isLeapMonthLun(int selIndexMon) {
		String[]leapMergeMonth = datePickerHelp.genMonthLun(monthArr,"");
		String leapMonth = leapMergeMonth[selIndexMon];
		return !TextUtils.isEmpty(leapMonth) && leapMonth.contains("闰");
	}

	private boolean isShowYear(DateType type) {
		return type.getFormat().contains("Y");
	}

	/**
	 * Reads each wheel's current value, hidden wheels included, and then adjusts for the wheel
	 * that changed. Order matters: the month and day lists are rebuilt first, and selDay is read
	 * again from the new day list before the date is built.
	 */
	private Date getSelectDate(WheelView wheel, int oldValue, int newValue) {
		int selYear = this.yearArr[this.yearView.getCurrentItem()];
		int selMon = this.monthArr[this.monthView.getCurrentItem()];
		int selDay = dayArr[this.dayView.getCurrentItem()];
		int selHour = this.hourArr[this.hourView.getCurrentItem()];
		int selMin = minutArr[this.minuteView.getCurrentItem()];

		if (isShowLunar()) {
			if (wheel == yearView) {
				// A lunar year change rebuilds the month list, which can shift the month index
				// read above.
				setMonthsShowStr(selYear);
			} else if (wheel == monthView) {
				this.selMonth = selMon;
			}
		}else{
		    // With no year wheel, the year comes from Lunar's solar year. Scrolling the month from
		    // index 0 to 11 steps back one year, and from 11 to 0 steps forward, so January to
		    // December gives December of the year before.
		    if (type == DateType.TYPE_MDHM || type == DateType.TYPE_MD12HM){
		        selYear = getLunar().getSolarYear();
		        if (isInitDate && wheel == monthView){
                    if (oldValue == 0 && newValue == 11) {
                        selYear--;
                    } else if (oldValue == 11 && newValue == 0) {
                        selYear ++;
                    }
                }
            }
        }

		if(wheel == yearView || wheel == monthView){
			int index = monthView.getCurrentItem();
			boolean leapMonth;
			if (isShowLunar()) {
				leapMonth = isLeapMonthLun(index);
				setChgDayOrLunDaySel(selYear, selMon, leapMonth);
			}else {
				setChgDayOrLunDaySel(selYear, selMon, false);
			}
			selDay = dayArr[this.dayView.getCurrentItem()];
		} else {
			// The day is remembered only when some other wheel changed, so the remembered day
			// survives month and year switches.
			selectDay = dayArr[dayView.getCurrentItem()];
		}

		if (isShow12Hour()) {
			if (wheel == hourView) {
				// When the hour wheel wraps between index 11 and 0, AM and PM swap; the 0-to-11
				// direction is ignored on the first hour change.
				if ((oldValue == 11 && newValue == 0) || (oldValue == 0 && newValue == 11 && !first)) {
					isAM= !isAM;
				}
				if (first) {
					first = false;
				}
				int strId = isAM ? R.string.am : R.string.pm;
				halfDayTv.setText(strId);
			}

			// Converts to 24-hour time: PM adds 12 and the modulo folds 24 to 0, so 3 PM gives 15,
			// 12 PM gives 0, and 12 AM stays 12.
			selHour = selHour + (isAM ? 0 : 12);
			selHour = (selHour % 24);
		}
		
		if(isShowLunar()){
			if(isInitDate){
				// A leap lunar month is passed as a negative month number; the returned solar
				// year, month and day are combined with the chosen hour and minute.
				int[] solarDateArr = LunarCalendarUtils.lunarToSolarNew(selYear, isLeapMonthLun(monthView.getCurrentItem()) ? -selMon : selMon, selDay);
				selDate = DateUtil.getDate(solarDateArr[0], solarDateArr[1], solarDateArr[2], selHour, selMin);
            }
		}else{
			selDate = DateUtil.getDate(selYear, selMon, selDay,selHour, selMin);
        }
		// Keeps the helper's Lunar object on the new selection, which the month-day types read
		// their year from on the next change.
		if (isInitDate)
			getLunar().setTimeInMillis(selDate.getTime());
		return selDate;
	}

	public Lunar getLunar() {
		return datePickerHelp.getLunar();
	}

	public String getDisplayWeek(int year, int month, int day) {
		return datePickerHelp.getDisplayWeek(year, month, day);
	}

	public void onScrollingStarted(WheelView wheel) {

	}

	public void onScrollingFinished(WheelView wheel) {

	}

	@Override
	protected void setData(Object[] datas) {

	}
}
