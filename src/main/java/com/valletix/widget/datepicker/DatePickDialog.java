/*
 * Shows a centred dialog that wraps a DatePicker, with an optional title, an optional line
 * describing the picked date, and cancel and confirm buttons. Callers configure it through the
 * setters before the dialog is first shown, because onCreate reads those fields once while
 * building the views; later calls to setters that feed views have no effect on them. The picker
 * reports each new date to onChanged, which stores it in selDate, refreshes the description and
 * forwards it. Both buttons pass the last stored selDate to their listeners.
 */
package com.valletix.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valletix.baseframe.R;
import com.valletix.calendar.utils.DateStyle;
import com.valletix.calendar.utils.DateUtil;
import com.valletix.widget.datepicker.bean.DateType;
import com.valletix.widget.datepicker.listener.OnChangeLisener;
import com.valletix.widget.datepicker.listener.OnLeftBtnLisener;
import com.valletix.widget.datepicker.listener.OnSureLisener;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.ViewUtils;

import java.util.Date;

public class DatePickDialog extends Dialog implements OnChangeLisener {

    private String title;
    private String cancelTxt;
    private int topDrawableId;
    private int cancelDrawableId;
    private int sureDrawableId;
    private DateType type = DateType.TYPE_YMD_LUNAR;
    private DateStyle format;
    /**
     * Starts as the caller's start date and is replaced on every onChanged, so button listeners
     * get the latest picked date, or null if setStartDate was never called and no change arrived.
     */
    private Date selDate;
    private int yearLimt = 0;
    private OnLeftBtnLisener onLeftBtnLisener;
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;

    /**
     * Unset colours stay 0 and are passed to setTextColor as they are, before updateReadMode
     * applies its read-mode colours to the same buttons.
     */
    private int sureTextColor;
    private int cancelTextColor;

    private TextView titleTv;
    private Button sure, cancel;
    private FrameLayout wheelLayout;
    private DatePicker mDatePicker;
    private View rootLayout;
    private View topLayout;
    private View bottomLine1, bottomLine2;
    private View llyDescLayout;
    private TextView tvTitleDesc1, tvTitleDesc2, tvTitleDesc3;
    /**
     * False by default: the description layout is then hidden and setTvTitleDesc returns at once.
     */
    private boolean enableTitleDesc;//是否显示头部描述信息


    public DatePickDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
    }

    public void setSureTextColor(int sureTextColor) {
        this.sureTextColor = sureTextColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setTopDrawableId(int topDrawableId) {
        this.topDrawableId = topDrawableId;
    }

    public void setCancelDrawableId(int cancelDrawableId) {
        this.cancelDrawableId = cancelDrawableId;
    }

    public void setSureDrawableId(int sureDrawableId) {
        this.sureDrawableId = sureDrawableId;
    }


    public void setType(DateType type) {
        this.type = type;
    }

    public void setMessageFormat(DateStyle format) {
        this.format = format;
    }

    /**
     * Read in initDatePicker when the dialog is created.
     */
    public void setStartDate(Date selDate) {
        this.selDate = selDate;
    }

    public void setYearLimt(int yearLimt) {
        this.yearLimt = yearLimt;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }
    public void setOnLeftBtnLisenerListener(OnLeftBtnLisener onLeftBtnLisener) {
        this.onLeftBtnLisener = onLeftBtnLisener;
    }

    /**
     * setContentView must run before initView, whose findViewById calls need the inflated layout;
     * initParas then centres the window.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pick_singleview);
        initView();
        initParas();
    }

    /**
     * Runs from initView after wheelLayout is found, because it adds the picker to it. The dialog
     * registers itself as the change listener, and read-mode types outside the three cases keep
     * the picker's own text colours.
     */
    private void initDatePicker() {
        mDatePicker = new DatePicker(getContext(), type);
        mDatePicker.setStartDate(selDate);
        mDatePicker.setYearLimt(yearLimt);
        mDatePicker.setOnChangeLisener(this);
        mDatePicker.init();
        int padding = DeviceUtil.dip2px(16);
        mDatePicker.setRootPadding(0, padding, 0, padding);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_33_d3, mDatePicker);
        switch (ReadModeManager.readModeType){
            case PRODUCT:
                mDatePicker.setTextColor(0x80323a24, 0xff323a24);
                break;
            case DAY:
                mDatePicker.setTextColor(0xff333333, 0xff03a9f4);
                break;
            case NIGHT:
                mDatePicker.setTextColor(0xffffffff, 0xffe0e0e0);
                break;
            default:
                break;
        }
        wheelLayout.addView(mDatePicker);
    }

    public int getLimitYear() {
        return yearLimt;
    }

    private void initView() {
        rootLayout = findViewById(R.id.root_layout);
        titleTv = (TextView) findViewById(R.id.title);
        llyDescLayout = findViewById(R.id.llyDescr);
        topLayout = findViewById(R.id.top_layout);
        tvTitleDesc1 = (TextView) findViewById(R.id.tvTitleDesc1);
        tvTitleDesc2 = (TextView) findViewById(R.id.tvTitleDesc2);
        tvTitleDesc3 = (TextView) findViewById(R.id.tvTitleDesc3);
        bottomLine1 = findViewById(R.id.lineDialogBottom1);
        bottomLine2 = findViewById(R.id.lineDialogBottom2);
        // Visibility follows enableTitleDesc as set before the dialog was created; enabling it
        // afterwards does not show the layout.
        ViewUtils.setVisibility(llyDescLayout, enableTitleDesc ? View.VISIBLE : View.GONE);
        //非中文用户的年月格式不显示描述
        if (!LanguageUtils.isChinaContainsTWUser() && type == DateType.TYPE_YM) {
            llyDescLayout.setVisibility(View.GONE);
        }
        wheelLayout = (FrameLayout) findViewById(R.id.wheelLayout);
        sure = (Button) findViewById(R.id.sure);
        cancel = (Button) findViewById(R.id.cancel);
        // A null or empty title hides the title view; the cancel button keeps its layout text
        // unless cancelTxt is set.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelTxt)) {
            cancel.setText(cancelTxt);
        }

        sure.setTextColor(sureTextColor);
        cancel.setTextColor(cancelTextColor);
        // A zero drawable id left unset removes the background, since
        // View.setBackgroundResource(0) clears it.
        topLayout.setBackgroundResource(topDrawableId);
        cancel.setBackgroundResource(cancelDrawableId);
        sure.setBackgroundResource(sureDrawableId);
        initDatePicker();
        initListener();

        // updateReadMode is called after the explicit colours and backgrounds.
        TextSizeManager.setTextSize_16_16_18_20(titleTv,sure,cancel);
        updateReadMode();
    }

    private void initListener() {
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel listener runs before dismiss, while the confirm listener runs after
                // it; both receive selDate.
                if (onLeftBtnLisener != null) {
                    onLeftBtnLisener.onLeftBtnEvent(selDate);
                }
                dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(selDate);
                }
            }
        });


    }

    private void initParas() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    private void updateReadMode(){
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, sure);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, cancel);
        ReadModeUtils.setBackgroundResource(ReadModeResource.DIALOG_BOTTOM_LEFT_BACKGROUND, cancel);
        ReadModeUtils.setBackgroundResource(ReadModeResource.DIALOG_BOTTOM_RIGHT_BACKGROUND, sure);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_3e_c1, bottomLine1, bottomLine2);
    }

    /**
     * A time-only type skips the date description, but the change is still stored and forwarded.
     */
    @Override
    public void onChanged(Date date) {
        this.selDate = date;
        if (type != DateType.TYPE_HM) {
            setTvTitleDesc(date);
        }
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(date);
        }
    }

    /**
     * Chinese users, Taiwan included, get three parts: lunar date, week of year and weekday.
     * Others get a single string in the caller's format, or EEEE_MMM_DD_YYYY_EN when none was set,
     * with the other two views cleared to empty text.
     */
    private void setTvTitleDesc(Date date) {
        if(!enableTitleDesc) return;
        int year = DateUtil.getYear(date);
        int month = DateUtil.getMonth(date);
        int day = DateUtil.getDay(date);
        String title1 = "";
        String title2 = "";
        String title3 = "";
        boolean isTWMOUser = LanguageUtils.isChinaContainsTWUser();
        if (isTWMOUser) {
            title1 = mDatePicker.getLunar().getLunarDate("年", "月", "");
            title2 = " " +String.format(getContext().getString(R.string.label_year_of_week),String.valueOf(DateUtil.getWeekInYearOfDay(date)));
            title3 = " " + mDatePicker.getDisplayWeek(year, month, day);
        } else {
            DateStyle style = format == null ? DateStyle.EEEE_MMM_DD_YYYY_EN : format;
            title1 = DateUtil.DateToString(date, style);
        }
        setTitleDesc(title1,title2,title3);
    }
    private void setTitleDesc(String titleOne,String titleTwo,String titleThree){
        tvTitleDesc1.setText(titleOne);
        tvTitleDesc2.setText(titleTwo);
        tvTitleDesc3.setText(titleThree);
    }
    public void enableTitleDesc(boolean enable){
        this.enableTitleDesc = enable;
    }
}
