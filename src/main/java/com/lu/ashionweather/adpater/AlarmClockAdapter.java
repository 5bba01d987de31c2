/*
 * Fills a list of saved alarm clocks, where each row shows the time, a day-period label, the
 * repeat cycle and an on/off switch. Toggling the switch updates the entity and then either
 * cancels the alarm or schedules it through AlarmClockUtils with the weather info of the default
 * city. Row taps go to one listener supplied through setOnItemClickListener, which can find the
 * row from the position stored as the view's tag.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.AlarmClockEntity;
import com.lu.ashionweather.enums.DayPeriod;
import com.lu.ashionweather.utils.AlarmClockUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.SwitchButton;
import com.lu.news.adapter.base.KBaseAdapter;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

/**
 * 闹铃适配器
 */
public class AlarmClockAdapter extends KBaseAdapter<AlarmClockEntity> {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Shared by every row; set it before rows are bound, since rows already bound keep the
	 * listener they were given.
	 */
	private View.OnClickListener mOnClickListener;

	public AlarmClockAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_set_alarm_time, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        final AlarmClockEntity entity = getItem(position);
        int hour = entity.getHour();
        if (entity.getDayPeriod() != null) {
			// In the morning period an hour of 12 is shown as 0, so a stored 12:30 with Am
			// displays hour 0.
			if (entity.getDayPeriod() == DayPeriod.Am 
					&& hour == 12) {
				hour = 0;
			}
			viewHolder.tvAlarmInDay.setText(AlarmClockUtils.getDayPeriodString(context, entity.getDayPeriod()));
        } 
        viewHolder.tvAlarmTime.setText(AlarmClockUtils.appendZero(hour) + ":" + AlarmClockUtils.appendZero(entity.getMinute()));
        // Null cycles leave the cycle text untouched.
        if (entity.getAlarmClockCycles() != null) {
			viewHolder.tvAlarmCycle.setText(AlarmClockUtils.getAlarmClockCycleStrings(context, entity.getAlarmClockCycles()));
		}
		viewHolder.switchBtnAlarm.setSelected(entity.alarmClockIsOpen());
		// The listener is replaced on every bind, so a toggle acts on the entity at this position
		// and not on one a recycled row showed before.
		viewHolder.switchBtnAlarm.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
				entity.setAlarmClockIsOpen(isChecked);
				if (isChecked) {
					// The alarm is scheduled with the weather info keyed by the city at
					// defaultCityIndex in the saved city list.
					AlarmClockUtils.setAlarmClock(context, entity, Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.defaultCityIndex)));
				} else {
					AlarmClockUtils.cancelAlarmClock(context, entity);
				}
			}
		});
		// The position tag lets the single shared click listener tell the rows apart.
		viewHolder.llyContent.setTag(position);
		viewHolder.llyContent.setOnClickListener(mOnClickListener);
		return convertView;
	}

	public void setOnItemClickListener(View.OnClickListener mOnClickListener) {
		this.mOnClickListener = mOnClickListener;
	}

	protected class ViewHolder {
		private RelativeLayout rl_all;
		private LinearLayout ll_all;
		private View llyContent;
		private TextView tvAlarmTime, tvAlarmInDay, tvAlarmCycle;
		private SwitchButton switchBtnAlarm;

		public ViewHolder(View view) {
			ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
			rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
			llyContent = view.findViewById(R.id.llyContent);
			tvAlarmTime = (TextView) view.findViewById(R.id.tvAlarmTime);
			tvAlarmInDay = (TextView) view.findViewById(R.id.tvAlarmInDay);
			tvAlarmCycle = (TextView) view.findViewById(R.id.tvAlarmCycle);
			switchBtnAlarm = (SwitchButton) view.findViewById(R.id.switchBtnAlarm);
			ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND,rl_all);
			ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_all);

			ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,tvAlarmTime, tvAlarmInDay);
			ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA,tvAlarmCycle);
			// Sizes are set once per inflated row: SMALL and MIDDLE share 20 for the time and 12
			// for the labels, LARGE uses 22 and 14, and MAX uses 24 and 16.
			switch (TextSizeManager.textSizeType) {
				case SMALL:    //小号字体
				case MIDDLE:    //中号字体
					TextSizeUtils.setTextSize_20(tvAlarmTime);
					TextSizeUtils.setTextSize_12(tvAlarmInDay, tvAlarmCycle);
					break;
				case LARGE:    //大号字体
					TextSizeUtils.setTextSize_22(tvAlarmTime);
					TextSizeUtils.setTextSize_14(tvAlarmInDay, tvAlarmCycle);
					break;
				case MAX:  //特大号字体
					TextSizeUtils.setTextSize_24(tvAlarmTime);
					TextSizeUtils.setTextSize_16(tvAlarmInDay, tvAlarmCycle);
					break;
			}
		}
	}
}
