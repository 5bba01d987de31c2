/*
 * Draws each day cell of a week row in a calendar through the WeekView drawing hooks: the selected
 * outline, the scheme label in the top-right corner, and the day number with one or two lines of
 * lunar text. The constructor sizes all paints and spacings in device pixels once, and the hooks
 * combine those fields with the parent's item width, item height and text baseline. onDrawSelected
 * and onDrawText compute the same bottom edge from the TextSizeManager size type and the lunar
 * text length, so the selection outline and the current-day fill line up. Long clicks are not
 * consumed.
 */
package com.valletix.calendar.view.custom;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.valletix.baseframe.R;
import com.valletix.calendar.view.CalendarBean;
import com.valletix.calendar.view.WeekView;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;

public class AshionWeekView extends WeekView {

    /**
     * Shared across onDrawScheme calls: its colour is only changed for the current day or scheme
     * colours 1 and 2, so any other scheme colour draws with whatever colour the paint last held,
     * starting from 0xff489dff.
     */
    private Paint mTextPaint = new Paint();
    private Paint mPointPaint = new Paint();
    private Paint mCurrentDayPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();

    private float mSchemeBaseLine;
    private float mCircleRadius;
    private int mHolidayPadding;
    private int mDayBackgroundPadding;
    private float mPointRadius;
    private float mBackRadius;

    public AshionWeekView(Context context) {
        super(context);

        mTextPaint.setTextSize(dipToPx(context, 13));
        mTextPaint.setColor(0xff489dff);
        mTextPaint.setAntiAlias(true);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(Color.WHITE);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(0xffe84c3d);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);

        // mCircleRadius and mHolidayPadding together place the scheme label, and
        // mDayBackgroundPadding insets both rounded backgrounds on the left, top, right and
        // bottom.
        mCircleRadius = dipToPx(getContext(), 7);
        mDayBackgroundPadding = dipToPx(getContext(), 1);
        mHolidayPadding = dipToPx(getContext(), 9);
        mPointRadius = dipToPx(context, 2);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Baseline that vertically centres one line of scheme text in a circle of radius
        // mCircleRadius, moved down 1dp; onDrawScheme subtracts the radius again, leaving the
        // label's baseline at mHolidayPadding minus descent plus half the font height plus 1dp.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);
        mSelectedPaint.setStrokeWidth(dipToPx(context, 1));

        // BlurMaskFilter is not supported by hardware-accelerated drawing on many API levels, so
        // the view uses a software layer before the filter is set.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemeBasicPaint);
        mSchemeBasicPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));

        mBackRadius = dipToPx(context, 8);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, CalendarBean calendar, int x, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        String text = calendar.getLunar();

        // The LARGE and MAX branch lifts the bottom edge 5dp for lunar text of at most 3
        // characters, the same rule as in onDrawText; the else branch falls through to default,
        // which only breaks.
        int yModify = mItemHeight-mDayBackgroundPadding;
        switch (TextSizeManager.textSizeType){
            case LARGE:
            case MAX:
                if (text.length() > 3) {
                    break;
                }else {
                    yModify -= dipToPx(getContext(), 5);
                }
            default:
                break;
        }
        // The drawRoundRect overload taking float coordinates exists only from API 21; older
        // versions draw the same bounds through a RectF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            canvas.drawRoundRect(x+mDayBackgroundPadding, mDayBackgroundPadding,
                    x+mItemWidth-mDayBackgroundPadding, yModify, mBackRadius, mBackRadius, mSelectedPaint);
        }else {
            RectF rectF = new RectF(x+mDayBackgroundPadding, mDayBackgroundPadding,
                    x+mItemWidth-mDayBackgroundPadding, yModify);
            canvas.drawRoundRect(rectF, mBackRadius, mBackRadius, mSelectedPaint);
        }
        return true;
    }

    /**
     * 绘制标记的事件日期
     */
    @Override
    protected void onDrawScheme(Canvas canvas, CalendarBean calendar, int x) {
        // The current day always gets color_ffffff, whatever its scheme colour.
        if(calendar.isCurrentDay()){
            mTextPaint.setColor(getResources().getColor(R.color.color_ffffff));
        }else {
            switch (calendar.getSchemeColor()){
                case 1:
                    mTextPaint.setColor(getResources().getColor(R.color.color_24a44f));
                    break;
                case 2:
                    mTextPaint.setColor(getResources().getColor(R.color.color_e84c3d));
                    break;
            }
        }
        // mTextPaint keeps the default left alignment, so the label starts mHolidayPadding plus
        // mCircleRadius in from the right edge: with a 100px cell, 25px padding and a 19px radius
        // it begins at x + 56.
        String schemeText = calendar.getScheme();
        canvas.drawText(schemeText, x + mItemWidth - mHolidayPadding - mCircleRadius,
                mHolidayPadding+mSchemeBaseLine-mCircleRadius, mTextPaint);
    }

    /**
     * 绘制文本
     */
    @Override
    protected void onDrawText(Canvas canvas, CalendarBean calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Lifts the day number by a sixth of the cell height, e.g. -20px for a 120px cell, leaving
        // room for the lunar lines at mTextBaseLine + mItemHeight / 10.
        int top = -mItemHeight / 6;

        String text = calendar.getLunar();
        String textFirst = "";
        String textSecond = "";

        int yModify = mItemHeight-mDayBackgroundPadding;
        // MIDDLE cuts the lunar text to 4 characters. LARGE and MAX split text longer than 3
        // characters into two lines of up to 3 each: 5 characters give 3+2, and 8 give 3+3 with
        // the last 2 dropped. For any other size type, textFirst stays empty and no lunar line is
        // drawn.
        switch (TextSizeManager.textSizeType){
            case MIDDLE:
                if(text.length() > 4){
                    text = text.substring(0, 4);
                }
                textFirst = text;
                break;
            case LARGE:
            case MAX:
                if (text.length() > 3) {
                    textFirst = text.substring(0, 3);
                    if (text.length() > 6) {
                        textSecond = text.substring(3, 6);
                    }else {
                        textSecond = text.substring(3, text.length());
                    }
                    break;
                }else {
                    // Keeps the fill's bottom edge equal to the outline drawn by onDrawSelected
                    // for the same size type and text.
                    yModify -= dipToPx(getContext(), 5);
                    textFirst = text;
                }
                break;
            default:
                break;
        }

        // The fill is drawn before both texts so they paint over it; the full colour marks a
        // selected current day and the 80 variant an unselected one.
        if (calendar.isCurrentDay()) {
            if(isSelected){
                mCurrentDayPaint.setColor(getResources().getColor(R.color.color_e84c3d));
            }else {
                mCurrentDayPaint.setColor(getResources().getColor(R.color.color_e84c3d_80));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                canvas.drawRoundRect(x+mDayBackgroundPadding, mDayBackgroundPadding,
                        x+mItemWidth-mDayBackgroundPadding, yModify, mBackRadius, mBackRadius, mCurrentDayPaint);
            }else {
                RectF rectF = new RectF(x+mDayBackgroundPadding, mDayBackgroundPadding,
                        x+mItemWidth-mDayBackgroundPadding, yModify);
                canvas.drawRoundRect(rectF, mBackRadius, mBackRadius, mCurrentDayPaint);
            }
        }

        // Only mCurMonthTextPaint gets the weekend colour, so a current day that falls on a
        // weekend keeps mCurDayTextPaint's colour.
        if(calendar.isWeekend()) {
            mCurMonthTextPaint.setColor(getResources().getColor(R.color.color_e84c3d));
        }else {
            mCurMonthTextPaint.setColor(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
        }
        canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                calendar.isCurrentDay() ? mCurDayTextPaint :
                        mCurMonthTextPaint);

        // 1 is the plain lunar colour; 2 is green, for a date with festivals but no important
        // festival, solar term or traditional festival; 3 is red, for a date with one of those, or
        // with no festival and lunar text containing 月.
        int lunarType = 1;
        if (calendar.getFestivalStringList().size()>0) {
            if (calendar.isImportantFestival()
                    ||!TextUtils.isEmpty(calendar.getSolarTerm())
                    ||!TextUtils.isEmpty(calendar.getTraditionFestival())) {
                lunarType = 3;
            }else {
                lunarType = 2;
            }
        }else {
            if (calendar.getLunar().contains("月")) {
                lunarType = 3;
            }
        }
        // The colour goes on mCurMonthLunarTextPaint only, so the current day's lunar text ignores
        // lunarType.
        switch (lunarType){
            case 1:
                mCurMonthLunarTextPaint.setColor(getResources().getColor(ReadModeResource.CALENDAR_LUNAR_TEXT));
                break;
            case 2:
                mCurMonthLunarTextPaint.setColor(getResources().getColor(R.color.color_138037));
                break;
            case 3:
                mCurMonthLunarTextPaint.setColor(getResources().getColor(R.color.color_e84c3d));
                break;
        }
        // textFirst is drawn even when empty, while textSecond is drawn only when set, 16dp below
        // the first line.
        canvas.drawText(textFirst, cx,
                mTextBaseLine + mItemHeight / 10,
                calendar.isCurrentDay() ? mCurDayLunarTextPaint : mCurMonthLunarTextPaint);
        if (!TextUtils.isEmpty(textSecond)) {
            canvas.drawText(textSecond, cx,
                    mTextBaseLine + mItemHeight / 10 + dipToPx(getContext(), 16),
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint : mCurMonthLunarTextPaint);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 13dp at density 2.75 gives
     * 35.75 + 0.5 = 36.25, so 36px.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onPreviewHook() {

    }

    /**
     * Returning false leaves the long click unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
