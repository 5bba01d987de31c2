/*
 * Turns a list of daily forecasts into PillarDescriptionBean columns and shows them in one
 * PillatItemView inside a horizontal scroll view. update hands the work to ThreadPool; checkData
 * rebuilds the shared lists, sorts them by date, stamps the week extremes and sends message 0 to
 * the handler. The handler then runs pillatItemViewUpdate, which sizes the child to one
 * screen-fraction per column and wires up the click and guide callbacks. When
 * PillatItemView.isAdRightScrollGuide() is true, a duplicate leading column is kept out of view:
 * releasing a touch, flinging and onScrollChanged all hold scrollX at no less than itemWidth, and
 * run() drives the Scroller animation for that. The number of visible columns (6, 5 or 4) follows
 * TextSizeManager.
 */
package com.lu.ashionweather.view.weathercur.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.MultDayWeatherActivity;
import com.lu.ashionweather.activity.MultDayWeatherEnActivity;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.weathercur.model.PillarDescriptionBean;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.Maps;
import com.lu.utils.NumberOfStartManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WeatherPillarLayout extends HorizontalScrollView implements Runnable{
	
	private List<Integer> weekMax=new ArrayList<Integer>(0);
	private List<Integer> weekMin=new ArrayList<Integer>(0);
	private List<PillarDescriptionBean> mData=new ArrayList<PillarDescriptionBean>(0);
	PillatItemView pillatItemView;
	
	private PillatItemView.MultidayWeatherGuideCallback guideCallback;

	/**
	 * Number of columns that fit across the screen width. It is refreshed from getShowSizeCount on
	 * every relayout.
	 */
	int defauleSizeCount=6;
	public WeatherPillarLayout(Context context) {
		this(context,null);
	}
	
	public WeatherPillarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read before initViews, because initViews uses it to decide whether to attach the
		// analytics touch listener.
		isShowNormal = SharedPreferenceUtils.getBoolean(context, AppConstant.StaticVariable.IS_SHOW_NORMAL, true);
		initViews();
		scroller = new Scroller(context);
	}
	
	public void  setItemCanClick(boolean canClick){
		this.itemCanClick = canClick;
	}
	
	private void initViews() {
		LinearLayout parentLayout = new LinearLayout(getContext());
		pillatItemView = new PillatItemView(getContext());
		parentLayout.addView(pillatItemView);
		addView(parentLayout);
		if (isShowNormal){
			pillatItemView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float x = event.getX();
					// Column under the finger minus one. For example, with itemWidth 180, x = 400
					// gives 400/180 = 2, so index is 1. The onClick listener and the handler read
					// this index later.
					index = (int) x / itemWidth - 1;
					if (event.getAction() == MotionEvent.ACTION_UP && index >= 0) {
						HashMap<String, String> map = Maps.newHashMapWithExpectedSize(2);
						map.put("day",String.valueOf(NumberOfStartManager.getInstance().getStartEntity().getDayNumber()));
						// Index 1 is reported as today and index 2 as tomorrow. Every other index
						// is reported as the multi-day forecast position.
						if (index == 1) {
							map.put("Position", "今日");
							UmengUtils.onEvent(MyApplication.getContextObject(), "Home_DailyForecastDetails_Click", map);
						} else if (index == 2) {
							map.put("Position", "明天");
							UmengUtils.onEvent(MyApplication.getContextObject(), "Home_DailyForecastDetails_Click", map);
						} else {
							map.put("Position", "多天预报");
							UmengUtils.onEvent(MyApplication.getContextObject(), "Home_DailyForecastDetails_Click", map);
						}
					}
					// Returning false lets the view's click listener still receive the event.
					return false;
				}
			});
		}
	}
	private int index;
	
	public void update(final  BaseArrayList<DailyForecastInfo> list, final int todayIndex){
		// A null list is ignored. Building the beans runs on a pool thread.
		if(list==null) return;
		ThreadPool.get().execute(new Runnable() {
			@Override
			public void run() {
				checkData(list, todayIndex);
			}
		});
	}
	/**
	 * Runs on the pool thread and refills the same lists the UI thread reads. Any exception, for
	 * example from the get(0) calls on an empty list, ends the pass without posting the update.
	 */
	private void checkData(BaseArrayList<DailyForecastInfo> list,int todayIndex){
		try {
			weekMax.clear();
			weekMin.clear();
			mData.clear();
			
			for(int i=0;i<list.size();i++){
				DailyForecastInfo info = list.get(i);
				// Days before todayIndex are marked as past. i - todayIndex is the offset used for
				// the date name: negative for past days and 0 for today.
				PillarDescriptionBean pillarDescriptionBean = onDaily2Pillar(info, i<todayIndex,i-todayIndex);
				weekMax.add(info.getMax_int());
				weekMin.add(info.getMin_int());
				mData.add(pillarDescriptionBean);
			}
			// Orders the columns by their parsed date, whatever the input order was.
			// Collections.sort is stable, so beans with equal dates keep their relative order.
			Collections.sort(mData, new Comparator<PillarDescriptionBean>() {
				@Override
				public int compare(PillarDescriptionBean lhs, PillarDescriptionBean rhs) {
					long l = DateUtils.parseDateYYYYMMdd(lhs.getComparData()).getTime();
					long r = DateUtils.parseDateYYYYMMdd(rhs.getComparData()).getTime();
					if (l < r){
						return -1;
					} else if (l > r){
						return 1;
					} else {
						return 0;
					}
				}
			});
			// Each list is sorted ascending on its own, so its first and last entries are its
			// extremes. For example, maxima [25,20,22] become [20,22,25], which gives a week max
			// of 25 and a week day-min of 20.
			Collections.sort(weekMax);
			Collections.sort(weekMin);
			// extra leading column that the right-scroll guide keeps hidden
			if (PillatItemView.isAdRightScrollGuide()){
				// Inserts the same bean object again at the front, so the first two columns show
				// the same day. The scroll handling keeps the first of them hidden.
				mData.add(0, mData.get(0));
			}
			
			
			// Also covers the duplicated front bean. Writing the same values to it twice is
			// harmless.
			for(int i=0;i<mData.size();i++){
				PillarDescriptionBean bean=mData.get(i);
				bean.setWeekMaxWeather(weekMax.get(weekMax.size()-1));
				bean.setWeekMinWeather(weekMin.get(0));
				bean.setWeekDayMinWeather(weekMax.get(0));
				bean.setWeekNightMaxWeather(weekMin.get(weekMin.size()-1));
			}
			// A what of 0 does not match MESSAGECLICK, so the handler takes the relayout branch.
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
		}
	}
	/**
	 * Relays out for a new screen width. It does nothing until data has been loaded.
	 */
	public void screenChangeCallBack() {
		if (pillatItemView==null||mData==null||mData.size()<=0){
			return ;
		}
		pillatItemViewUpdate();
	}
	
	private void pillatItemViewUpdate() {
		try {
			
			setDefauleSizeCount();
			// For example, a 1080 px screen with 6 columns gives itemWidth 180, and 8 beans give a
			// child width of 1440.
			itemWidth = DeviceUtil.getScreenWidth(getContext()) / defauleSizeCount;
			childViewWidth=itemWidth*mData.size();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(childViewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			pillatItemView.setMultidayWeatherGuideCallback(new PillatItemView.MultidayWeatherGuideCallback() {
				
				@Override
				public void onMultidayWeatherGuideCallback(float bmpAlpha, float bmpTranslateX, float bmpTranslateY, float maskWidth,
						float maskAlpha, float maskTranslateX, float maskTranslateY, float txtAlpha, float txtTranslateX) {
					// A scrollToEnd request takes priority. Otherwise the guide hides the
					// duplicate column by scrolling exactly one column. In both cases the event is
					// then forwarded to the external callback.
					if (isNeedScrollToEnd){
						smoothScrollTo(itemWidth * mData.size(), 0);
					} else if (PillatItemView.isAdRightScrollGuide()){
						scrollTo(itemWidth, 0);
					}
					if (guideCallback != null){
						guideCallback.onMultidayWeatherGuideCallback(bmpAlpha, bmpTranslateX, bmpTranslateY, maskWidth, maskAlpha, maskTranslateX, maskTranslateY, txtAlpha, txtTranslateX);
					}
				}
			});
			pillatItemView.setLayoutParams(layoutParams);
			pillatItemView.update(mData);
			// Uses the index set by the last touch. Chinese and TW users open the detail screen
			// with index, and other users with index + 1.
			pillatItemView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (FastClickUtil.isFastDoubleClick(v)){
						return;
					}
					if (!itemCanClick){
						return;
					}
					if (Utils.isChinaContainsTWUser()){
						MultDayWeatherActivity.startMultDayWeatherActivity(getContext(), index);
					} else{
						MultDayWeatherEnActivity.startMultDayWeatherActivity(getContext(),index+1);
					}
				}
			});
		} catch (Exception e) {
		}
	}
	
	/**
	 * The handler treats every other what value as a relayout request.
	 */
	private int MESSAGECLICK=1;
	private boolean isNeedScrollToEnd;
	private boolean isShowNormal;
	private Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==MESSAGECLICK) {
				// Marks the band from itemWidth*(index+1) to itemWidth*(index+2), which is the
				// touched column, with a transparent colour before opening the detail screen.
				pillatItemView.setClickData(itemWidth*(index+1),(itemWidth*(index+2)),0.0f,pillatItemView.getHeight(),0.0f,0.0f, getResources().getColor(R.color.color_000000_00));
				MultDayWeatherActivity.startMultDayWeatherActivity(getContext(), index);
			}else {
				pillatItemViewUpdate();
			}
		};
	};
	
	int childViewWidth;
	private int itemWidth;
	private Scroller scroller;

	float scrollSpec = 0.1f;

	/**
	 * True while a finger is down or moving. This stops onScrollChanged from snapping the view
	 * while the user is dragging.
	 */
	private boolean isSelfDriving = false;

	private boolean itemCanClick = true;

	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (PillatItemView.isAdRightScrollGuide()){
			final int scrollX = getScrollX();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isSelfDriving = true;
				// A new touch stops any running snap animation so the user takes control.
				if (!scroller.isFinished()){
					scroller.forceFinished(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				isSelfDriving = true;
				break;
			case MotionEvent.ACTION_UP:
				isSelfDriving = false;
				// When released left of the first real column, it animates to itemWidth. For
				// example, scrollX 50 with itemWidth 180 scrolls 130 px.
				if (scrollX < itemWidth){
					scroller.startScroll(scrollX, 0, itemWidth - scrollX, 0);
					postOnAnimation(this);
					if (isShowNormal){
						UmengUtils.onEvent(MyApplication.getContext(), "Home_DailyForecast_RightSlidePrompt");
					}
				}
				break;
			default:
				isSelfDriving = false;
			}
		} 
		// The normal scroll handling still runs for every event.
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void run() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postOnAnimation(this);
		}
	}
	
	@Override
	public void fling(int velocityX) {
		if (PillatItemView.isAdRightScrollGuide()){
			int scrollX = getScrollX();
			// Flings are dropped while the hidden column is partly visible, so that the release
			// snap stays in control.
			if (scrollX >= itemWidth){
				super.fling(velocityX);
			}
		} else {
			super.fling(velocityX);
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (PillatItemView.isAdRightScrollGuide()){
			final int scrollX = getScrollX();
			// Outside a drag, and with no snap animation running, any scroll that reveals the
			// hidden column is corrected at once.
			if (!isSelfDriving && scroller.isFinished()){
				if (scrollX <itemWidth){
					scrollTo(itemWidth, 0);
				}
			}
		}
	}
	
	
	private void setDefauleSizeCount(){
		defauleSizeCount=getShowSizeCount();
	}
	
	/**
	 * Returns 6 by default, 5 for LARGE text and 4 for MAX text.
	 */
	private static int getShowSizeCount(){
		int count = 6;
		switch (TextSizeManager.textSizeType) {
		case LARGE:
			count=5;
			break;
		case MAX: 
			count=4;
			break;
		}
		return count;
	}
	
	/**
	 * Returns 19 for LARGE and 21 for MAX. Every other size gives 0.
	 */
	public static int getTextSize(){
		int tSize = 0;
		switch(TextSizeManager.textSizeType) {
		case LARGE:
			tSize = 19;
			break;
		case MAX:
			tSize = 21;
			break;
		}
		return tSize;
	}
	
	/**
	 * Static form of the itemWidth formula, computed from the application context.
	 */
	public static int getWeatherPillarWindth(){
		return DeviceUtil.getScreenWidth(BaseApplication.getContext()) / getShowSizeCount();
	}
	
	/**
	 * Builds one bean from one forecast day. The week-wide fields are filled in later by
	 * checkData.
	 */
	private PillarDescriptionBean onDaily2Pillar(DailyForecastInfo info,boolean isYesterday,int indexOf){
		PillarDescriptionBean bean=new PillarDescriptionBean();
		String data = info.getDate();
		bean.setComparData(data);
		Date parseDateYYYYMMdd = DateUtils.parseDateYYYYMMdd(data);
		bean.setDataTitle(DateUtils.getDateName(parseDateYYYYMMdd, indexOf));
		bean.setData(DateUtils.formatDateMMDD(parseDateYYYYMMdd));
		bean.setBeforeToday(isYesterday);
		
		bean.setHightWeather(Utils.getWeatherWord(getContext(),info.getCode_d()));
		// A condition code missing from the map gives null, and unboxing that null throws, which
		// ends the checkData pass.
		bean.setHightWeatherRes(AppConstant.StaticVariable.weatherImageIdMap.get(info.getCode_d()));
		
		bean.setDayMaxWeather(info.getMax_int());
		bean.setDayMinWeather(info.getMin_int());
		
		bean.setLowWeatherRes(AppConstant.StaticVariable.weatherImageIdMap.get("1"+info.getCode_n()));
		bean.setLowWeather(Utils.getWeatherWord(getContext(),info.getCode_n()));
		String wind = info.getDir();
		// If the direction equals the wind_rank_none string, it is replaced with the literal
		// variable-wind text. Otherwise it goes through getWindDir.
		if (wind.equals(getContext().getString(R.string.wind_rank_none))){
			wind = "变向风";
		}else {
			wind = Utils.getWindDir(wind);
		}
		bean.setLowWind(wind);
		bean.setLowWindLevel(getWindLevel(info));

		int dayAqi = (int) info.getAvgAQI();
		if (dayAqi != 0) {
			bean.setAqiLevel(AqiUtils.getAqiString(getContext(), dayAqi));
			bean.setAqiLevelColor(AqiUtils.getViewBackG(dayAqi, isYesterday));
		}
		bean.setTxtColor(getResources().getColor(isYesterday ? WeatherReadModeResource.MULTIPLE_DAY_YESTERDAY :ReadModeResource.TEXT_COLOR_33_e0_32));
		return bean;
	}
	
	/**
	 * Returns "" for null input. For Chinese and TW users, light breeze is returned as it is, and
	 * other values get the wind_unit suffix unless isDataUnusual. For all other users, light
	 * breeze becomes "0-1" and other values are returned as they are.
	 */
	private String getWindLevel(DailyForecastInfo dailyForecastInfo) {
		if (dailyForecastInfo == null) {
			return "";
		}
		String levelContents = dailyForecastInfo.getSc();
		if (LanguageUtils.isChinaContainsTWUser()){
			if ("微风".equals(levelContents)){
				return levelContents;
			}
			return levelContents + (Utils.isDataUnusual(levelContents) ? "" : getContext().getString(R.string.wind_unit));
		} else{
			if ("微风".equals(levelContents)){
				return "0-1";
			} else {
				return levelContents;
			}
		}
	}

	public void setMultidayWeatherGuideCallback(
			PillatItemView.MultidayWeatherGuideCallback guideCallback) {
		this.guideCallback = guideCallback;
	}

	/**
	 * Only sets the flag. The scroll happens at the next guide callback.
	 */
	public void scrollToEnd(){
		isNeedScrollToEnd = true;
	}

	public void updateReadMode(){
		if (pillatItemView != null ){
			pillatItemView.updateReadMode();
		}
	}
}
