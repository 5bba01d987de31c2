/*
 * Draws each day cell of a month grid: the day number, a lunar or festival line split to fit the
 * global text-size setting, a filled rounded background for today, a stroked rounded frame for the
 * selected day, and scheme text near the top-right corner. MonthView supplies the cell size
 * (mItemWidth, mItemHeight), mTextBaseLine and the shared text paints. The methods here recolor
 * those paints just before each draw. The paints are fields, so a color set for one cell stays
 * until a later cell sets it again. onDrawSelected and onDrawText shrink the cell bottom by the
 * same rule, so the selection frame and today's background have the same size.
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
import com.valletix.calendar.view.MonthView;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;

public class AshionMonthView extends MonthView {
    /**
     * 节日，节气文本画笔
     */
    private Paint mTextPaint = new Paint();
    /**
     * 今天背景画笔
     */
    private Paint mCurrentDayPaint = new Paint();
    /**
     * 标记的日子画笔
     */
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * Radius for a dot, 2dp; set together with mPointPaint.
     */
    private float mPointRadius;
    /**
     * 标记的日子背景半径
     */
    private float mCircleRadius;
    /**
     * Inset, 1dp, of both rounded backgrounds from the cell edges.
     */
    private int mDayBackgroundPadding;
    /**
     * Inset, 9dp, of the scheme text from the cell's top and right edges.
     */
    private int mHolidayPadding;
    /**
     * Vertical offset of the scheme text baseline inside a circle of radius mCircleRadius.
     */
    private float mSchemeBaseLine;
    /**
     * Corner radius, 8dp, of the today and selection rectangles.
     */
    private float mBackRadius;

    private Paint mPointPaint=new Paint();

    public AshionMonthView(Context context) {
        super(context);

        // 13dp scheme text, converted to whole pixels by dipToPx.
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

        mCircleRadius = dipToPx(getContext(), 7);
        mDayBackgroundPadding = dipToPx(getContext(), 1);

        mHolidayPadding = dipToPx(getContext(), 9);
        mPointRadius = dipToPx(context, 2);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        // Half the font's full height minus its descent centres a line of text about the circle's
        // middle, and the extra 1dp nudges it down. The metrics come from mSchemeBasicPaint, which
        // keeps its default text size, not mTextPaint's 13dp. onDrawScheme subtracts mCircleRadius
        // again, so the net offset from the top inset is (bottom - top) / 2 - descent + 1dp.
        mSchemeBaseLine = mCircleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

        mSelectedPaint.setStrokeWidth(dipToPx(context, 1));

        // BlurMaskFilter is not drawn under hardware acceleration, so this view renders in a
        // software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, mSchemeBasicPaint);
        // SOLID blur keeps the shape opaque and adds a 28px glow outside its edge.
        mSchemeBasicPaint.setMaskFilter(new BlurMaskFilter(28, BlurMaskFilter.Blur.SOLID));
        mBackRadius = dipToPx(context, 8);
    }

    @Override
    protected void onPreviewHook() {
        // do nothing
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, CalendarBean calendar, int x, int y, boolean hasScheme) {
        // mSelectedPaint belongs to the base class, so the stroke style is set again on every
        // call. Its 1dp width comes from the constructor.
        mSelectedPaint.setStyle(Paint.Style.STROKE);

        String str = calendar.getLunar();
        int bottomY = y + mItemHeight - mDayBackgroundPadding;
        switch (TextSizeManager.textSizeType) {
            case SMALL:
                break;
            case MIDDLE:
                break;
            case LARGE:
            case MAX:
                // A lunar string of three characters or fewer fits on one line at LARGE or MAX, so
                // the frame ends 5dp higher. Longer strings wrap to two lines and keep the full
                // height.
                if (!(str.length() > 3)) {
                    bottomY -= dipToPx(getContext(), 5);
                }
                break;
        }
        //绘制背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(x + mDayBackgroundPadding, y + mDayBackgroundPadding,
                    x + mItemWidth - mDayBackgroundPadding, bottomY, mBackRadius, mBackRadius, mSelectedPaint);
        } else {
            RectF rectF = new RectF(x + mDayBackgroundPadding, y + mDayBackgroundPadding,
                    x + mItemWidth - mDayBackgroundPadding, bottomY);
            canvas.drawRoundRect(rectF, mBackRadius, mBackRadius, mSelectedPaint);
        }
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, CalendarBean calendar, int x, int y) {
        // Schemes with a color code other than 1 or 2 keep whatever color mTextPaint last had.
        // Today's cell always gets white text.
        if (calendar.isCurrentMonth()) {
            if (calendar.isCurrentDay()) {
                mTextPaint.setColor(getResources().getColor(R.color.color_ffffff));
            } else {
                switch (calendar.getSchemeColor()) {
                    case 1:
                        mTextPaint.setColor(getResources().getColor(R.color.color_24a44f));
                        break;
                    case 2:
                        mTextPaint.setColor(getResources().getColor(R.color.color_e84c3d));
                        break;
                }
            }
        } else {
            switch (calendar.getSchemeColor()) {
                case 1:
                    mTextPaint.setColor(getResources().getColor(R.color.color_24a44f_80));
                    break;
                case 2:
                    mTextPaint.setColor(getResources().getColor(R.color.color_e84c3d_80));
                    break;
            }
        }
        // mTextPaint uses left alignment, so the text starts at this x. With a 100px cell at
        // density 2 it starts 18 + 14 = 32px from the right edge.
        canvas.drawText(calendar.getScheme(), x + mItemWidth - mHolidayPadding - mCircleRadius, y + mHolidayPadding + mSchemeBaseLine - mCircleRadius, mTextPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, CalendarBean calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Lifts the day number one sixth of the cell above the base text line to leave room for
        // the lunar lines below it.
        int cy = y - mItemHeight / 6;

        String str = calendar.getLunar();
        int bottomY = y + mItemHeight - mDayBackgroundPadding;
        String textFirst = "";
        String textSecond = "";
        // SMALL leaves both lunar strings empty, so an empty string is drawn. MIDDLE cuts the text
        // to 4 characters. LARGE and MAX split it into two lines of 3: a 5-character string gives
        // chars 0–2 and 3–4, and an 8-character string drops everything after char 5.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
                break;
            case MIDDLE:
                if (str.length() > 4) {
                    textFirst = str.substring(0, 4);
                } else {
                    textFirst = str;
                }
                break;
            case LARGE:
            case MAX:
                if (str.length() > 3) {
                    textFirst = str.substring(0, 3);
                    textSecond = str.length() > 6 ? str.substring(3, 6) : str.substring(3, str.length());
                } else {
                    textFirst = str;
                    bottomY -= dipToPx(getContext(), 5);
                }
                break;
        }

        // The full red marks today when it is selected, and the 80 variant is used otherwise.
        if (calendar.isCurrentMonth() && calendar.isCurrentDay()) {
            // 绘制今天背景
            if (isSelected) {
                mCurrentDayPaint.setColor(getResources().getColor(R.color.color_e84c3d));
            } else {
                mCurrentDayPaint.setColor(getResources().getColor(R.color.color_e84c3d_80));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(x + mDayBackgroundPadding, y + mDayBackgroundPadding,
                        x + mItemWidth - mDayBackgroundPadding, bottomY, mBackRadius, mBackRadius, mCurrentDayPaint);
            } else {
                RectF rectF = new RectF(x + mDayBackgroundPadding, y + mDayBackgroundPadding,
                        x + mItemWidth - mDayBackgroundPadding, bottomY);
                canvas.drawRoundRect(rectF, mBackRadius, mBackRadius, mCurrentDayPaint);
            }
        }

        if (calendar.isWeekend()) {
            mCurMonthTextPaint.setColor(getResources().getColor(R.color.color_e84c3d));
            mOtherMonthTextPaint.setColor(getResources().getColor(R.color.color_e84c3d_80));
        } else {
            mCurMonthTextPaint.setColor(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
            mOtherMonthTextPaint.setColor(getResources().getColor(ReadModeResource.CALENDAR_TEXT_OTHER));
        }
        // Paint priority: other-month cells first, then today, then ordinary current-month cells.
        // The weekend colors above do not change mCurDayTextPaint.
        canvas.drawText(String.valueOf(calendar.getDay()),
                cx,
                mTextBaseLine + cy,
                !calendar.isCurrentMonth() ? mOtherMonthTextPaint :
                        calendar.isCurrentDay() ? mCurDayTextPaint :
                                mCurMonthTextPaint);

        // 2 is a plain festival. 3 is a festival that is important, a solar term or a traditional
        // festival, or a lunar text containing 月 when there are no festivals.
        int state = 1;//默认农历
        if (calendar.getFestivalStringList().size() > 0) {
            if (calendar.isImportantFestival() || !TextUtils.isEmpty(calendar.getSolarTerm()) || !TextUtils.isEmpty(calendar.getTraditionFestival())) {
                state = 3;
            } else {
                state = 2;
            }
        } else if (calendar.getLunar().contains("月")) {
            state = 3;
        }
        // Only the current-month or other-month lunar paint is recolored. Today's lunar line keeps
        // mCurDayLunarTextPaint's color.
        switch (state) {
            case 1://农历
                if (calendar.isCurrentMonth()) {
                    mCurMonthLunarTextPaint.setColor(getResources().getColor(ReadModeResource.CALENDAR_LUNAR_TEXT));
                } else {
                    mOtherMonthLunarTextPaint.setColor(getResources().getColor(ReadModeResource.CALENDAR_LUNAR_TEXT_OTHER));
                }
                break;
            case 2://节日
                if (calendar.isCurrentMonth()) {
                    mCurMonthLunarTextPaint.setColor(getResources().getColor(R.color.color_138037));
                } else {
                    mOtherMonthLunarTextPaint.setColor(getResources().getColor(R.color.color_138037_80));
                }
                break;
            case 3://特殊
                if (calendar.isCurrentMonth()) {
                    mCurMonthLunarTextPaint.setColor(getResources().getColor(R.color.color_e84c3d));
                } else {
                    mOtherMonthLunarTextPaint.setColor(getResources().getColor(R.color.color_e84c3d_80));
                }
                break;
        }

        canvas.drawText(textFirst,
                cx,
                mTextBaseLine + y + mItemHeight / 10,
                !calendar.isCurrentMonth() ? mOtherMonthLunarTextPaint :
                        calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                mCurMonthLunarTextPaint);
        // The second lunar line, present only at LARGE or MAX, sits 16dp below the first.
        if (!TextUtils.isEmpty(textSecond)) {
            canvas.drawText(textSecond,
                    cx,
                    mTextBaseLine + y + mItemHeight / 10 + dipToPx(getContext(), 16),
                    !calendar.isCurrentMonth() ? mOtherMonthLunarTextPaint :
                            calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                                    mCurMonthLunarTextPaint);
        }
    }

    private static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 13dp at density
        // 2.75 gives 35.75 + 0.5, truncated to 36.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returning false leaves the long-click unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

}
