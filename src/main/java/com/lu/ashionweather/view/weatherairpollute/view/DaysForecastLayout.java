/*
 * Scrolls horizontally over a single LinearLayout. Each update replaces its content with a new
 * AirPolluteHistogram, sized from the number of hourly AQI entries. Scroll position is turned into
 * a fraction and passed to that histogram.
 */
package com.lu.ashionweather.view.weatherairpollute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lu.ashionweather.bean.CaiYunWeatherBean;
import com.lu.utils.DeviceUtil;

import java.util.List;

public class DaysForecastLayout extends HorizontalScrollView {
	public static int CHILD_WIDTH ;

	LinearLayout childLayout;
	float screenWith;
	float withScale;
	
	AirPolluteHistogram airPolluteHistogram;
	int selectIndex;
	
	public DaysForecastLayout(Context context) {
		this(context, null);
		
	}
	
	public DaysForecastLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		screenWith = DeviceUtil.getScreenWidth(getContext()) ;
		// Screen width minus 109dp split into 32 columns, e.g. 1080px at density 3 gives (1080 −
		// 327)/32 = 23; being static, the last instance built sets it for all.
		CHILD_WIDTH = (int) ((screenWith - DeviceUtil.dip2px(getContext(), 109)) / 32);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)screenWith, FrameLayout.LayoutParams.MATCH_PARENT);
		childLayout = new LinearLayout(getContext()); 
		childLayout.setLayoutParams(params);
	    addView(childLayout);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// Content of twice the screen width gives withScale 2, so a scroll of one screen width
		// becomes 1.0 after the division below.
		float offset = l / (withScale -1);
		if (airPolluteHistogram != null) {
			airPolluteHistogram.updateScrollOffSet(offset / screenWith);
		}
		
	}
	
	public void update(List<CaiYunWeatherBean.ResultBean.HourlyBean.AqiBean> datas, float maxAqi) {
		if (datas == null) {
			return;
		}
		// Drops the previous histogram, since every update builds a new one.
		childLayout.removeAllViews();
		// Columns plus a 3dp gap between neighbours plus 32dp extra, e.g. 24 entries make 24
		// columns and 23 gaps.
		float w =  CHILD_WIDTH * datas.size() + DeviceUtil.dip2px(getContext(), 3) * (datas.size() - 1) + DeviceUtil.dip2px(getContext(), 32) ;
		withScale = (w) / screenWith;
		airPolluteHistogram = new AirPolluteHistogram(getContext());
		airPolluteHistogram.setLayoutParams(new LinearLayout.LayoutParams((int)w, LinearLayout.LayoutParams.MATCH_PARENT));
		childLayout.addView(airPolluteHistogram);

		airPolluteHistogram.updateData(datas, maxAqi);
	}
}
