/*
 * Shows the row of weekday labels above the calendar, inflated from custom_week_bar into this
 * view. Each child is cast to TextView. The selected state moves from the previously selected
 * child to the child for the chosen date, and mPreSelectedIndex remembers which child that is.
 * Labels rotate with the week start, and updateReadMode picks the background for the current read
 * mode.
 */
package com.valletix.calendar.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.valletix.baseframe.R;
import com.valletix.calendar.view.CalendarBean;
import com.valletix.calendar.view.WeekBar;
import com.lu.readmode.ReadModeManager;

import java.util.Calendar;

public class AshionWeekBar extends WeekBar {
    private Context mContext;
    /**
     * Child currently marked selected. It starts at 0, so the first call clears child 0.
     */
    private int mPreSelectedIndex;

    public AshionWeekBar(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);
        updateReadMode();
    }

    @Override
    protected void onDateSelected(CalendarBean calendar, int dayStart, boolean week) {
        // The old child is cleared before the new one is set. If both indexes are the same, the
        // child ends up selected.
        getChildAt(mPreSelectedIndex).setSelected(false);
        int index = getViewIndexByCalendar(calendar, dayStart);
        getChildAt(index).setSelected(true);
        mPreSelectedIndex = index;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setText(getWeekString(i,weekStart));
        }
    }

    /**
     * Maps a column to an array index. Sunday start uses the index as is. Monday start shifts it
     * forward one, wrapping 6 to 0. Any other start shifts it back one, wrapping 0 to 6, so
     * position 0 reads element 6.
     */
    private String getWeekString(int pos,int weekstart){
        switch (weekstart) {
            case Calendar.SUNDAY:
                return getContext().getResources().getStringArray(R.array.chinese_week_string_array)[pos];
            case Calendar.MONDAY:
                return getContext().getResources().getStringArray(R.array.chinese_week_string_array)[pos==6?0: (pos + 1)];
            default:
                return getContext().getResources().getStringArray(R.array.chinese_week_string_array)[pos==0?6: (pos - 1)];
        }
    }

    @Override
    public void updateReadMode(){
        super.updateReadMode();
        // Read-mode types other than these three leave the background unchanged.
        switch (ReadModeManager.getReadModeType(mContext)) {
            case DAY:
                setBackgroundColor(mContext.getResources().getColor(R.color.color_f4f5f6));
                break;
            case NIGHT:
                setBackgroundColor(mContext.getResources().getColor(R.color.color_38383b));
                break;
            case PRODUCT:
                setBackgroundColor(mContext.getResources().getColor(R.color.color_c1d0a6));
                break;
        }
    }
}
