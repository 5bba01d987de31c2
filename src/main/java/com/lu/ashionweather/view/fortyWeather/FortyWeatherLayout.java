/*
 * Turns a daily forecast list into column beans off the UI thread and hands them to a single
 * FortyWeatherItemView nested in an inner LinearLayout. update starts checkData on a ThreadPool
 * thread. checkData converts each DailyForecastInfo with onDaily2Pillar, sorts the beans by date
 * and sends the list through handler. handleMessage stores the list in mData and calls
 * itemViewUpdate on the handler's thread. Only that thread assigns mData, and itemView keeps its
 * own copy of the list.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.weathercur.model.PillarDescriptionBean;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FortyWeatherLayout extends LinearLayout {

	private List<PillarDescriptionBean> mData = new ArrayList<PillarDescriptionBean>(0);

	FortyWeatherItemView itemView;

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * creates this layout. That thread must have a Looper, and it is where itemViewUpdate and the
	 * item view's invalidate run.
	 */
	private Handler handler = new Handler() {

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			mData = (List<PillarDescriptionBean>) msg.obj;
			itemViewUpdate();
		}
	};

	public FortyWeatherLayout(Context context) {
		this(context, null);
	}

	public FortyWeatherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LinearLayout linearViewLayout = new LinearLayout(getContext());
		itemView = new FortyWeatherItemView(getContext());
		linearViewLayout.addView(itemView);
		addView(linearViewLayout);
	}

	public void update(final BaseArrayList<DailyForecastInfo> data) {
		if (data == null) {
			return;
		}

		ThreadPool.get().execute(new Runnable() {

			@Override
			public void run() {
				checkData(data);
			}
		});
	}

	/**
	 * Builds a new list that handler hands over as mData, and itemView copies it on update. Any exception, such as an
	 * unparsable date, ends the run without sending a message, so the view keeps its old data.
	 */
	private void checkData(BaseArrayList<DailyForecastInfo> data) {
		try {
			List<PillarDescriptionBean> list = new ArrayList<PillarDescriptionBean>(data.size());
			for (int i = 0; i < data.size(); i++) {
				DailyForecastInfo bean = data.get(i);
				PillarDescriptionBean pillarBean = onDaily2Pillar(bean);
				list.add(pillarBean);
			}

			// Both dates are parsed again on every comparison. Comparing the two longs and
			// returning -1, 1 or 0 avoids the int overflow that subtracting them could cause, and
			// puts the earliest day first.
			Collections.sort(list, new Comparator<PillarDescriptionBean>() {

				@Override
				public int compare(PillarDescriptionBean lhs,
						PillarDescriptionBean rhs) {
					Date dateOne = DateUtils.parseDateYYYYMMdd(lhs
							.getComparData());
					Date dateTwo = DateUtils.parseDateYYYYMMdd(rhs
							.getComparData());

					long lhsTime = dateOne.getTime();
					long rhsTime = dateTwo.getTime();

					if (lhsTime < rhsTime) {
						return -1;
					} else if (lhsTime > rhsTime) {
						return 1;
					}
					return 0;
				}
			});

			handler.obtainMessage(0, list).sendToTarget();
		} catch (Exception e) {

		}
	}

	public void itemViewUpdate() {
		try {
			LinearLayout.LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The params are set again on every update, before the data is passed on. Any
			// exception here is dropped, and the view keeps its old data.
			itemView.setLayoutParams(params);
			itemView.update(mData);
		} catch (Exception e) {

		}
	}

	public static int getTextSize() {
		int textSize = 0;

		// Only LARGE and MAX give a value; any other mode returns 0.
		switch (TextSizeManager.textSizeType) {
		case LARGE:
			textSize = 19;
			break;
		case MAX:
			textSize = 21;
			break;
		}
		return textSize;
	}

	private PillarDescriptionBean onDaily2Pillar(DailyForecastInfo info) {
		PillarDescriptionBean bean = new PillarDescriptionBean();
		String timeString = info.getDate();
		// The raw date string is kept in comparData so that checkData can sort by it.
		bean.setComparData(timeString);
		Date time = DateUtils.parseDateYYYYMMdd(timeString);
		bean.setDataTitle(DateUtils.getWeekday(time, true));
		bean.setData(DateUtils.setDateNameForForty(timeString, time));
		bean.setHightWeather(Utils.getWeatherWord(getContext(), info.getCode_d()));
		bean.setHightWeatherRes(AppConstant.StaticVariable.weatherImageIdMap.get(info.getCode_d()));
		// The night icon key is the night code prefixed with "1", so code "3" looks up "13", while
		// the day icon uses the day code unchanged.
		bean.setLowWeatherRes(AppConstant.StaticVariable.weatherImageIdMap.get("1" + info.getCode_n()));
		bean.setLowWeather(Utils.getWeatherWord(getContext(), info.getCode_n()));
		bean.setTxtColor(getResources().getColor(ReadModeResource.TEXT_COLOR_33_e0_32));
		return bean;
	}

}
