/*
 * Builds the horizontally scrolling grid of life-index tiles and routes taps on them to detail
 * screens. setSuggestionInfo copies the parts of a WeatherInfo it needs into fields, and init then
 * turns those fields into an ordered tile list through modelToSuggestion and hands it to the
 * adapter; loadData instead loads a list supplied by the caller. The server-supplied tiles are
 * filtered and retagged in place inside the shared suggestionAdsInfoList, so that list changes
 * between setSuggestionInfo and init. Each tap goes through suggestionListener, which picks a
 * target screen from the tile's type, suggType, title or urlV2, then reports analytics events.
 */
package com.lu.ashionweather.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.MultDayWeatherActivity;
import com.lu.ashionweather.activity.TripActivity;
import com.lu.ashionweather.activity.fishing.FishingNewActivity;
import com.lu.ashionweather.activity.lifeindex.LifeIndexDetailActivity;
import com.lu.ashionweather.activity.lifeindex.MeteoroDetailAddUCActivity;
import com.lu.ashionweather.activity.lifeindex.SuggestionDressActivity;
import com.lu.ashionweather.activity.lifeindex.SuggestionUVActivity;
import com.lu.ashionweather.adpater.SuggestionNewAdapter;
import com.lu.ashionweather.almanac.AlmanacActivity;
import com.lu.ashionweather.almanac.CalendarActivity;
import com.lu.ashionweather.almanac.CalendarShowManager;
import com.lu.ashionweather.bean.SuggestionAdsInfo;
import com.lu.ashionweather.bean.TrafficInfo;
import com.lu.ashionweather.bean.heweather.DailyForecastInfo;
import com.lu.ashionweather.bean.heweather.NowInfo;
import com.lu.ashionweather.bean.heweather.SuggestionInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.CalendarUtils;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.LifeIndexUtils;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.utils.Utils;
import com.lu.figerflyads.utils.VideoAdPopupControlDisplayBeiYe;
import com.lu.utils.Maps;
import com.lu.utils.NumberOfStartManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * setSuggestionInfo has to run before init, because modelToSuggestion reads suggestionInfo,
 * nowInfo, dailyForecastInfo, trafficInfo and isForeignCity without setting them.
 */
public class SuggestionNewModule {

	/**
	 * These keys are stored as each built-in tile's suggType, and intoDetailActivity compares
	 * against the same keys to choose a screen, so renaming one changes both ends together.
	 */
	public static final String TRAFFICWEATHER = "trafficweather";
	public static final String VISIBILITY = "Visibility";
	public static final String PRESSURE = "Pressure";
	public static final String SUN_DOWN = "SunDown";
	public static final String SUN_RISE = "SunRise";
	public static final String SENSORY_TEMP = "SensoryTemp";
	public static final String SQUARE_DANCE = "square_dance";
	public static final String MOTION = "motion";
	public static final String COLD = "Cold";
	public static final String ULTRAVIOLETRAYS = "Ultravioletrays";
	public static final String LIMITLINE = "Limitline";
	public static final String CARWASH = "CarWash";
	public static final String DRESSING = "Dressing";
	public static final String TRAVEL = "travel";
	public static final String EXERCISE = "exercise";
	public static final String COMFORT = "comfort";
	public static final String DRY = "dry";
	public static final String ALLERGY = "allergy";
	public static final String SHOPPING = "shopping";
	public static final String MAKEUP = "makeup";


	/**
	 * Used as an Activity for string lookups and as the Context that starts every target screen.
	 */
	private Activity mContext;
	private RecyclerView recyclerView;
	private SuggestionNewAdapter suggestionNewAdapter;
	private SuggestionInfo suggestionInfo;
	private NowInfo nowInfo;
	private DailyForecastInfo dailyForecastInfo;
	private TrafficInfo trafficInfo;
	private String cnty;
	private boolean isForeignCity;
	/**
	 * Holds the server-supplied tiles of the current WeatherInfo; modelToSuggestion removes
	 * entries from it and retags the rest, and a background task reads it afterwards.
	 */
	private List<SuggestionAdsInfo> suggestionAdsInfoList = new ArrayList<>();

	public SuggestionNewModule(Activity context, View view) {
		this.mContext = context;
		recyclerView = view.findViewById(R.id.gv_suggestion_recycler);
		recyclerView.setFocusable(false);
		recyclerView.setVisibility(View.VISIBLE);
		// A span count of 3 with HORIZONTAL orientation lays tiles out as three rows that scroll
		// sideways.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
		gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		// The adapter is given the layout manager as well as the context.
		suggestionNewAdapter = new SuggestionNewAdapter(context, gridLayoutManager);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(suggestionNewAdapter);
	}

	/**
	 * Returns true only for a non-empty title that contains "潮汐" or "台风"; an empty or null title
	 * gives false. The result is passed as the last argument of startNewsDetailView.
	 */
	private static boolean isHideAd(SuggestionAdsInfo suggestionAdsInfo) {
		String title = suggestionAdsInfo.getTitle();
		if (TextUtils.isEmpty(title)) {
			return false;
		}
		return title.contains("潮汐") || title.contains("台风");
	}

	public void setSuggestionInfo(WeatherInfo weatherInfo) {
		// Clearing first keeps repeated calls from piling up the server tiles of earlier
		// WeatherInfo objects.
		suggestionAdsInfoList.clear();
		suggestionInfo = weatherInfo.getSuggestionInfo();
		cnty = weatherInfo.getBasicInfo().getCnty();
		// isForeignCity is true whenever cnty differs from "中国", and that includes a null cnty.
		isForeignCity = !("中国".equals(cnty));
		trafficInfo = suggestionInfo.getTrafficInfo();
		nowInfo = weatherInfo.getNowInfo();
		// The forecast entry for "today" comes from an index computed on the corrected time rather
		// than from position 0, and sunrise and sunset are read from that one entry.
		int mainTodayIndexInDailyForecastInfosByCorrectTime = com.lu.ashionweather.utils.Utils.getMainTodayIndexInDailyForecastInfosByCorrectTime(weatherInfo);
		dailyForecastInfo = weatherInfo.getDailyForecastInfoList().get(mainTodayIndexInDailyForecastInfosByCorrectTime);
		if (suggestionInfo.getSuggestionAdsInfo() != null) {
			suggestionAdsInfoList.addAll(suggestionInfo.getSuggestionAdsInfo());
		}
	}

	/**
	 * A null list leaves the adapter, the listener and the scroll position untouched.
	 */
	public void loadData(List<SuggestionAdsInfo> gridViewDataInfoList) {
		if (gridViewDataInfoList != null) {
			suggestionNewAdapter.load(gridViewDataInfoList);
			suggestionNewAdapter.setOnSuggestionListener(suggestionListener);
			if (recyclerView != null) {
				// The target position is 150 times the adapter's real item count; with 12 real
				// items the view scrolls to position 1800.
				recyclerView.scrollToPosition(suggestionNewAdapter.getRealSize() * 150);
			}
		}
	}


	/**
	 * Unlike loadData, the list is always rebuilt from the fields set by setSuggestionInfo.
	 */
	public void init() {
		suggestionNewAdapter.load(modelToSuggestion());
		suggestionNewAdapter.setOnSuggestionListener(suggestionListener);
		if (recyclerView != null) {
			recyclerView.scrollToPosition(suggestionNewAdapter.getRealSize() * 150);
		}
	}

	/**
	 * Tile order is fixed: the calendar tile comes first, then the optional traffic restriction
	 * tile, then the surviving server tiles, then each weather or index tile whose data is
	 * present. Built-in tiles take type 1, which sends a tap to intoDetailActivity; the calendar
	 * and server tiles take type 2.
	 */
	private List<SuggestionAdsInfo> modelToSuggestion() {
		List<SuggestionAdsInfo> gridViewDataInfoList = new ArrayList<>();
		//获取经过校正的时间
		Calendar calendarAfterCorrectionTime = DateUtils.getCalendarAfterCorrectionTime();
		// The calendar tile's text is built from the year, month and day of this corrected time.
		Date time = calendarAfterCorrectionTime.getTime();

		//1.黄历
		String formatTime = CalendarUtils.oneDay(DateUtils.formatDateyyyy(time), DateUtils.formatDateMM(time),
				DateUtils.formatDatedd(time));

		// Type 2 together with suggType "Lunarcalendar" is what makes a tap open CalendarActivity.
		SuggestionAdsInfo calendarAds = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_calendar),
				formatTime, null, R.drawable.weather_suggestion_cal,
				-1, null, ParamUtils.getParamLocal(mContext, "CALENDAR"), 2, "Lunarcalendar");

		gridViewDataInfoList.add(calendarAds);

		//2.区域限行
		if (LifeIndexUtils.isShowTrafficCodes(trafficInfo)) {
			//如果没有数据，默认不限行
			String trafficMsg = trafficInfo.getMsg();
			// A null or empty message from the server is shown as "不限行".
			if (TextUtils.isEmpty(trafficMsg)) {
				trafficMsg = "不限行";
			}
			SuggestionAdsInfo trafficSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_traffic), trafficMsg,
					trafficInfo.getDesc(), R.drawable.weather_suggestion_tra,
					-1, null, null, 1, LIMITLINE);

			gridViewDataInfoList.add(trafficSuggestion);
		}

		// Both flags are read once before the loop, so every server tile is judged against the
		// same settings.
		boolean isHideAlmanac = !CalendarShowManager.getInstance().isIsShowAlmanac();
		boolean beijingDot = Utils.isHideLifeIndex();
		boolean videoAdShow = VideoAdPopupControlDisplayBeiYe.getInstance().isShow();
		for (Iterator<SuggestionAdsInfo> iterator = suggestionAdsInfoList.iterator(); iterator.hasNext(); ) {
			SuggestionAdsInfo suggestionAdsInfo = iterator.next();
			String title = suggestionAdsInfo.getTitle();
			// When urlV2 counts as V2, the V2 title replaces the plain title for the title filters
			// below; the fishing and almanac checks further down still use getTitle() and
			// getUrlV2().
			boolean useV2 = Utils.isUseV2(suggestionAdsInfo.getUrlV2());
			if (useV2) {
				title = suggestionAdsInfo.getTitleV2();
				// A V2 tile whose urlV2 is a reward video is dropped only while video ads are
				// turned off.
				if (!videoAdShow && Utils.isRewardVideo(suggestionAdsInfo.getUrlV2())) {
					//如果是视频，并且关掉了视频广告，就不显示这个类型
					iterator.remove();
					continue;
				}
			}

			// With isHideLifeIndex true, titles containing "抽奖" or "小说" are removed, along with
			// the exact titles listed; a null title passes this check.
			if (beijingDot && title != null && (title.contains("抽奖") || title.equals("星座") || title.equals("今日星座")
					|| title.equals("找工作") || title.equals("58同城") || title.equals("每日签到")
					|| title.equals("大富翁") || title.equals("幸运求签") || title.equals("每日求签")
					|| title.equals("每日一签") || title.contains("小说"))) {
				// iterator.remove deletes the entry from the field list itself, so it also
				// disappears from the list the background task below reads.
				iterator.remove();
				continue;
			}

			// When the almanac is hidden, the exact titles listed here are removed as well,
			// whatever isHideLifeIndex says.
			if (isHideAlmanac && title != null && (title.equals("星座") || title.equals("今日星座") || title.equals("幸运求签")
					|| title.equals("每日求签") || title.equals("每日一签"))) {
				iterator.remove();
				continue;
			}

			// The fishing tile is dropped for any city where cnty is not "中国", which includes a
			// missing cnty.
			if (isForeignCity && "钓鱼群活跃度".equals(suggestionAdsInfo.getTitle())) {
				iterator.remove();
				continue;
			}


			// Almanac tiles survive only while CalendarShowManager still reports that the almanac
			// is shown.
			if (Utils.isAlmanac(suggestionAdsInfo.getUrlV2())) {


				if (!CalendarShowManager.getInstance().isIsShowAlmanac()) {
					iterator.remove();
					continue;
				}

			}
			// Survivors are retagged in place as type 2 with suggType "sale", so a tap on them
			// never reaches intoDetailActivity, and their suggType becomes the name of the event
			// sent in onItem.
			suggestionAdsInfo.setType(2);
			suggestionAdsInfo.setSuggType("sale");
		}

		// Only the survivors of the filter loop are appended, after the calendar and traffic
		// tiles.
		gridViewDataInfoList.addAll(suggestionAdsInfoList);
		// The horoscope check runs on a pool thread after the list has been filtered, so building
		// the grid does not wait for it.
		ThreadPool.get().execute(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < suggestionAdsInfoList.size(); i++) {
					SuggestionAdsInfo ads = suggestionAdsInfoList.get(i);
					if ("星座运势".equals(ads.getTitle())) {
						String url = ads.getUrl();
						String paramLocal = ParamUtils.getParamLocal(BaseApplication.getContext(), "HOROSCOPE");
						// The tile's URL is saved under "HOROSCOPE" only when it differs from the
						// value ParamUtils reads for that key.
						if (!url.equals(paramLocal)) {
							SharedPreferenceUtils.saveString(mContext, "HOROSCOPE", url);
						}

					}
				}
			}
		});

		//3.穿衣
		if (LifeIndexUtils.isShowDressIndex(suggestionInfo)) {
			SuggestionAdsInfo dressSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_drsg),
					suggestionInfo.getBrf_drsg(), suggestionInfo.getTxt_drsg(), R.drawable.weather_suggestion_drsg,
					0, null, null, 1, DRESSING);
			gridViewDataInfoList.add(dressSuggestion);
		}

		// One variable is reused for the sensory temperature, sunrise, sunset, pressure and
		// visibility tiles, each of which is added right after it is built.
		SuggestionAdsInfo suggestionAdsInfo = null;
		//4.体感温度
		String fl = nowInfo != null ? nowInfo.getFl() : null;
		// The literal text "null" is treated the same as a missing value, and the tile is skipped.
		if (nowInfo != null && !TextUtils.isEmpty(fl) && !"null".equals(fl)) {
			// "℃" is added only when isDataUnusual rejects the value as unusual, so "25" is shown
			// as "25℃" while an unusual value is shown unchanged.
			suggestionAdsInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_sensory_temp),
					fl + (com.lu.ashionweather.utils.Utils.isDataUnusual(fl) ? "" : "℃" )
					, null,
					R.drawable.weather_suggestion_sensory_temp,
					0, null, null, 1, SENSORY_TEMP);
			gridViewDataInfoList.add(suggestionAdsInfo);
		}

		//5.日出
		if (dailyForecastInfo != null && !TextUtils.isEmpty(dailyForecastInfo.getSr()) && !"null".equals(dailyForecastInfo.getSr())) {
			suggestionAdsInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_sun_rise),
					dailyForecastInfo.getSr(), null, R.drawable.weather_suggestion_sun_rise,
					0, null, null, 1, SUN_RISE);
			gridViewDataInfoList.add(suggestionAdsInfo);
		}

		//6.日落
		if (dailyForecastInfo != null && !TextUtils.isEmpty(dailyForecastInfo.getSs()) && !"null".equals(dailyForecastInfo.getSs())) {
			suggestionAdsInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_sun_down),
					dailyForecastInfo.getSs(), null, R.drawable.weather_suggestion_sun_down,
					0, null, null, 1, SUN_DOWN);
			gridViewDataInfoList.add(suggestionAdsInfo);
		}

		//7.大气压强
		String pres = nowInfo != null ? nowInfo.getPres() : null;
		if (nowInfo != null && !TextUtils.isEmpty(pres) && !"null".equals(pres)) {
			// A normal reading gets a unit suffix through String.format, so "1013" becomes
			// "1013hPa"; an unusual value is shown as is.
			suggestionAdsInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_pres),
					com.lu.ashionweather.utils.Utils.isDataUnusual(pres) ? pres : String.format("%shPa", pres), null, R.drawable.weather_suggestion_pres,
					0, null, null, 1, PRESSURE);
			gridViewDataInfoList.add(suggestionAdsInfo);
		}

		//8.能见度
		String vis = nowInfo != null ? nowInfo.getVis() : null;
		if (nowInfo != null && !TextUtils.isEmpty(vis) && !"null".equals(vis)) {
			// The same rule applies here with "km", so "10" becomes "10km".
			suggestionAdsInfo = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_vis),
					com.lu.ashionweather.utils.Utils.isDataUnusual(vis) ? vis : String.format("%skm", vis), null, R.drawable.weather_suggestion_vis,
					0, null, null, 1, VISIBILITY);
			gridViewDataInfoList.add(suggestionAdsInfo);
		}

		//9.感冒指数
		if (LifeIndexUtils.isShowFluIndex(suggestionInfo)) {
			SuggestionAdsInfo fluSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_flu),
					suggestionInfo.getBrf_flu(), suggestionInfo.getTxt_flu(), R.drawable.weather_suggestion_flu,
					0, null, null, 1, COLD);
			gridViewDataInfoList.add(fluSuggestion);
		}

		//9.运动指数
		if (LifeIndexUtils.isShowSportIndex(suggestionInfo)) {
			SuggestionAdsInfo sportSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_sport),
					suggestionInfo.getBrf_sport(), suggestionInfo.getTxt_sport(), R.drawable.weather_suggestion_sport,
					0, null, null, 1, MOTION);
			gridViewDataInfoList.add(sportSuggestion);
		}

		//10.紫外线
		if (LifeIndexUtils.isShowUvIndex(suggestionInfo)) {
			SuggestionAdsInfo uvSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_uv),
					suggestionInfo.getBrf_uv(), suggestionInfo.getTxt_uv(), R.drawable.weather_suggestion_uv,
					0, null, null, 1, ULTRAVIOLETRAYS);
			gridViewDataInfoList.add(uvSuggestion);
		}

		//11.广场舞指数
		if (LifeIndexUtils.isShowSportIndex(suggestionInfo)) {
			SuggestionAdsInfo squareDanceSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_square_dancing),
					suggestionInfo.getBrf_sport(), suggestionInfo.getTxt_sport(), R.drawable.weather_suggestion_square_dance,
					0, null, null, 1, SQUARE_DANCE);
			gridViewDataInfoList.add(squareDanceSuggestion);
		}

		//12.洗车指数
		if (LifeIndexUtils.isShowCWIndex(suggestionInfo)) {
			SuggestionAdsInfo cwSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_cw),
					suggestionInfo.getBrf_cw(), suggestionInfo.getTxt_cw(), R.drawable.weather_suggestion_cw,
					0, null, null, 1, CARWASH);
			gridViewDataInfoList.add(cwSuggestion);
		}

		//13.旅游指数
		if (LifeIndexUtils.isShowTravIndex(suggestionInfo)) {
			SuggestionAdsInfo travSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_trav),
					suggestionInfo.getBrf_trav(), suggestionInfo.getTxt_trav(), R.drawable.weather_suggestion_trav,
					0, null, null, 1, TRAVEL);
			gridViewDataInfoList.add(travSuggestion);
		}

		//14.户外运动指数
		if (LifeIndexUtils.isShowExerciseIndex(suggestionInfo)) {
			SuggestionAdsInfo exerciseSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_exercise),
					suggestionInfo.getBrf_exercise(), suggestionInfo.getTxt_exercise(), R.drawable.weather_suggestion_exercise,
					0, null, null, 1, EXERCISE);
			gridViewDataInfoList.add(exerciseSuggestion);
		}

		//15.舒适度
		if (LifeIndexUtils.isShowComfIndex(suggestionInfo)) {
			SuggestionAdsInfo comfSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_comf),
					suggestionInfo.getBrf_comf(), suggestionInfo.getTxt_comf(), R.drawable.weather_suggestion_comf,
					0, null, null, 1, COMFORT);
			gridViewDataInfoList.add(comfSuggestion);
		}

		//16.空气干燥指数
		if (LifeIndexUtils.isShowDryIndex(suggestionInfo)) {
			SuggestionAdsInfo drySuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_dry),
					suggestionInfo.getBrf_dry(), suggestionInfo.getTxt_dry(), R.drawable.weather_suggestion_dry,
					0, null, null, 1, DRY);
			gridViewDataInfoList.add(drySuggestion);
		}

		//17.过敏指数
		if (LifeIndexUtils.isShowAllergyIndex(suggestionInfo)) {
			SuggestionAdsInfo allergySuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_allergy),
					suggestionInfo.getBrf_allergy(), suggestionInfo.getTxt_allergy(), R.drawable.weather_suggestion_allergy,
					0, null, null, 1, ALLERGY);
			gridViewDataInfoList.add(allergySuggestion);
		}

		//18.购物指数
		if (LifeIndexUtils.isShowShoppingIndex(suggestionInfo)) {
			SuggestionAdsInfo shoppingSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_shopping),
					suggestionInfo.getBrf_shopping(), suggestionInfo.getTxt_shopping(), R.drawable.weather_suggestion_shopping,
					0, null, null, 1, SHOPPING);
			gridViewDataInfoList.add(shoppingSuggestion);
		}

		//19.化妆指数
		if (LifeIndexUtils.isShowMakeUpIndex(suggestionInfo)) {
			SuggestionAdsInfo makeUpSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_makeup),
					suggestionInfo.getBrf_makeUp(), suggestionInfo.getTxt_makeUp(), R.drawable.weather_suggestion_makeup,
					0, null, null, 1, MAKEUP);
			gridViewDataInfoList.add(makeUpSuggestion);
		}

		//交通天气
		if (LifeIndexUtils.isShowTrafficIndex(suggestionInfo)) {
			SuggestionAdsInfo comfSuggestion = new SuggestionAdsInfo(mContext.getString(R.string.suggestion_traffic_weather),
					suggestionInfo.getBrf_trafficWeather(), suggestionInfo.getTxt_trafficWeather(), R.drawable.weather_suggestion_trafficweather,
					0, null, null, 1, TRAFFICWEATHER);
			gridViewDataInfoList.add(comfSuggestion);
		}


		return gridViewDataInfoList;
	}

	/**
	 * A tap first opens a screen and then always reports analytics, unless data is null. Type 1
	 * goes to intoDetailActivity; any other type is routed by suggType, title or urlV2.
	 */
	private SuggestionNewAdapter.SuggestionListener suggestionListener = new SuggestionNewAdapter.SuggestionListener() {

		@Override
		public void onItem(int pos, SuggestionAdsInfo data) {

			if (data == null) {
				return;
			}
			if (data.getType() == 1) {
				intoDetailActivity(data);
			} else {

				String suggType = data.getSuggType();
				// Only the calendar tile has this suggType, because the server tiles were retagged
				// as "sale".
				if ("Lunarcalendar".equals(suggType)) {
					UmengUtils.onEvent(MyApplication.getContext(), "Calendar", "Position", "今日生活_日历");
					Intent intent = new Intent(mContext, CalendarActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);

				} else if ("钓鱼群活跃度".equals(data.getTitle())) {


					Intent intent = new Intent(mContext, FishingNewActivity.class);
					// The tile's URL is passed on under the "URL" extra.
					intent.putExtra("URL", data.getUrl());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else {

					boolean useV2 = Utils.isUseV2(data.getUrlV2());

					// Travel weather needs urlV2 to count as V2, while the almanac check that
					// follows is made on urlV2 whether it counts as V2 or not.
					if (useV2 && Utils.isTravelWeather(data.getUrlV2())) {
						startActivity(TripActivity.class, null);
					} else if (Utils.isAlmanac(data.getUrlV2())) {
						startActivity(AlmanacActivity.class, null);
					} else {

						// An empty urlV2 is passed whenever the tile does not count as V2.
						String urlV2 = "";
						if (useV2) {
							urlV2 = data.getUrlV2();
						}

						boolean isHideADShow = isHideAd(data);

						String content = data.getTitle();
						String someSpcialClins = "疫情播报";
						// The page title is the tile title unless the content is exactly "疫情播报",
						// in which case the content is used instead.
						if (someSpcialClins.equals(data.getContent())) {
							content = data.getContent();
						}
						// The share title is empty unless suggType is "traffic"; server tiles
						// carry "sale" here.
						com.lu.ashionweather.utils.Utils.startNewsDetailView(mContext, data.getUrl(), content,
								getShareTitle(suggType), urlV2, false, true, isHideADShow);
					}
				}

			}
			String title = data.getTitle();

			// The analytics title prefers a non-empty V2 title whenever urlV2 counts as V2, which
			// mirrors the title swap made while filtering.
			String reportedTitle = title;
			boolean useV2 = Utils.isUseV2(data.getUrlV2());
			if (useV2 && !TextUtils.isEmpty(data.getTitleV2())) {
				reportedTitle = data.getTitleV2();
			}
			HashMap<String, String> hashMap = Maps.newHashMapWithExpectedSize(2);
			hashMap.put("day", String.valueOf(NumberOfStartManager.getInstance().getStartEntity().getDayNumber()));
			hashMap.put("生活指数", reportedTitle);
			UmengUtils.onEvent(mContext, "Living_index", hashMap);

			// Any title containing "穿衣" sends "Dressing2"; every other tap sends an event named by
			// its suggType, such as "sale" for server tiles.
			if (data != null && !TextUtils.isEmpty(data.getTitle()) && data.getTitle().contains("穿衣")) {
				UmengUtils.onEvent(mContext, "Dressing2");
			} else {
				UmengUtils.onEvent(mContext, data.getSuggType());
			}

			//cnty为空时赋默认值
			if (TextUtils.isEmpty(cnty)) {
				// This writes "外国" into the field, so the default lasts until the next
				// setSuggestionInfo call.
				cnty = "外国";
			}
			UmengUtils.onEvent(mContext, "Home_LifeIndex_Foreign", "ChineseForeignCity", cnty);

			if ("星座运势".equals(data.getTitle())) {
				UmengUtils.onEvent(BaseApplication.getContext(), "Horoscope_Click", "Position", "今日生活");
			}
		}


	};

	/**
	 * Builds share text only for suggType "traffic", using the city at currentCityIndex and the
	 * current restriction message; any other case, including empty maps or a missing WeatherInfo
	 * or trafficInfo, returns "". For the city "北京" with message "4和9", the text reads
	 * "我通过#爱尚天气#为您播报，今天，北京机动车尾号4和9限行。".
	 */
	private String getShareTitle(String suggType) {
		if ("traffic".equals(suggType)) {
			if (com.lu.ashionweather.utils.Utils.getWeatherInfoMap().size() > 0 && com.lu.ashionweather.utils.Utils.getCityList().size() > 0) {
				WeatherInfo weatherInfo = com.lu.ashionweather.utils.Utils.getWeatherInfoMap().get(com.lu.ashionweather.utils.Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
				if (weatherInfo != null && trafficInfo != null) {
					String shareTitle = "我通过#爱尚天气#为您播报，今天，" + weatherInfo.getBasicInfo().getCity() + "机动车尾号"
							+ trafficInfo.getMsg() + "限行。";
					return shareTitle;
				}
			}
		}
		return "";
	}

	/**
	 * Maps the suggType of a built-in tile to a screen. Most index tiles open
	 * LifeIndexDetailActivity with a type code and category, and the dressing and UV tiles have
	 * their own activities. The five meteorological tiles all open MeteoroDetailAddUCActivity the
	 * same way. A suggType that matches none of the keys does nothing.
	 */
	private void intoDetailActivity(SuggestionAdsInfo data) {
		if (data != null) {
			String suggType = data.getSuggType();
			if (TRAVEL.equals(suggType)) {
				startActivity("1", "旅游");
			} else if (MOTION.equals(suggType)) {
				startActivity("2", "体育");
			} else if (SQUARE_DANCE.equals(suggType)) {
				// The square dance tile shares its brief and detail text with the sport tile but
				// asks for its own type code, "13".
				startActivity("13", "体育");
			} else if (COLD.equals(suggType)) {
				startActivity("4", "养生");
			} else if (CARWASH.equals(suggType)) {
				startActivity("3", "汽车");
			} else if (LIMITLINE.equals(suggType)) {

				// The restriction tile opens the multi-day weather screen with 0 as its argument.
				MultDayWeatherActivity.trafficNavToMultDayWeatherAc(mContext, 0);
			} else if (DRESSING.equals(suggType)) {
				startActivity(SuggestionDressActivity.class, null);
			} else if (ULTRAVIOLETRAYS.equals(suggType)) {
				startActivity(SuggestionUVActivity.class, null);
			} else if (EXERCISE.equals(suggType)) {
				startActivity("6", "养生");
			} else if (COMFORT.equals(suggType)) {
				startActivity("7", "热点");
			} else if (DRY.equals(suggType)) {
				startActivity("8", "生活");
			} else if (ALLERGY.equals(suggType)) {
				startActivity("9", "养生");
			} else if (SHOPPING.equals(suggType)) {
				startActivity("10", "时尚");
			} else if (MAKEUP.equals(suggType)) {
				startActivity("11", "时尚");
			} else if (TRAFFICWEATHER.equals(suggType)) {
				startActivity("12", "汽车");
			} else if (SENSORY_TEMP.equals(suggType)) {
				Bundle bundle = new Bundle();
				// The same bundle, with isNeedJump24 set to false, is built for sensory
				// temperature, sunrise, sunset, pressure and visibility.
				bundle.putBoolean(MeteoroDetailAddUCActivity.isNeedJump24, false);
				startActivity(MeteoroDetailAddUCActivity.class, bundle);
			} else if (SUN_RISE.equals(suggType)) {
				Bundle bundle = new Bundle();
				bundle.putBoolean(MeteoroDetailAddUCActivity.isNeedJump24, false);
				startActivity(MeteoroDetailAddUCActivity.class, bundle);
			} else if (SUN_DOWN.equals(suggType)) {
				Bundle bundle = new Bundle();
				bundle.putBoolean(MeteoroDetailAddUCActivity.isNeedJump24, false);
				startActivity(MeteoroDetailAddUCActivity.class, bundle);
			} else if (PRESSURE.equals(suggType)) {
				Bundle bundle = new Bundle();
				bundle.putBoolean(MeteoroDetailAddUCActivity.isNeedJump24, false);
				startActivity(MeteoroDetailAddUCActivity.class, bundle);
			} else if (VISIBILITY.equals(suggType)) {
				Bundle bundle = new Bundle();
				bundle.putBoolean(MeteoroDetailAddUCActivity.isNeedJump24, false);
				startActivity(MeteoroDetailAddUCActivity.class, bundle);
			}
		}
	}

	/**
	 * The code and category travel inside the nested bundle under the keys "type" and "typeName".
	 */
	private void startActivity(String type, String typeName) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("typeName", typeName);
		startActivity(LifeIndexDetailActivity.class, bundle);
	}

	/**
	 * The bundle is nested under the extra key "bundle" instead of being merged into the intent's
	 * extras, so a receiving activity has to read that key. FLAG_ACTIVITY_NEW_TASK is added to
	 * every launch made here.
	 */
	private void startActivity(Class activityClass, Bundle bundle) {
		Intent intent = new Intent(mContext, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (bundle != null){
			intent.putExtra("bundle", bundle);
		}
		mContext.startActivity(intent);
	}
}
