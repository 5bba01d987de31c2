/*
 * Draws an hourly temperature trend: each forecast hour becomes a point on a smoothed curve. Runs
 * of consecutive hours with the same weather word and the same day or night state form groups,
 * each filled beneath its stretch of curve and labelled with one weather icon. updateWindView must
 * run first: it computes the temperature range, builds allPoints and groups, and prepares the
 * curve and fill paths that onDraw only replays. changeSelect then supplies the selected hour, the
 * visible borders and the scroll offset, which pick the highlighted fill, centre the icons in the
 * visible part of each group and place a popup bubble with a dot on the curve.
 */
package com.lu.ashionweather.view.twentyfourweather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.bean.heweather.HourlyForecastInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.InitUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.feedback.util.BitmapUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrendView extends View {
	/**
	 * Tension for the curve's control points: each handle reaches one fifth of the distance
	 * between the two neighbours of its end point.
	 */
	private static final float WEIGHT = 0.2f;

	private int width;
	private int height;
	private float widthScale;
	/**
	 * Threshold unit for the popup: once the dot is ten of these from the left, the bubble flips
	 * to the dot's left side. It is 27dp, or 45dp with more than 24 hours, and 31 or 55dp at the
	 * max text size.
	 */
	private int singleWidth;
	private int iconWidth;

	/**
	 * Top of every weather icon (78.5dp), inside the fills, which reach down to height (100dp).
	 */
	private int iconYLocation;

	private int lowTemp;
	private int heightTemp;
	/**
	 * Top margin of the curve, where the hottest hour sits (31dp); drawDialog also uses it as the
	 * horizontal distance over which the dot slides toward the neighbour's height.
	 */
	private int height_offset;
	/**
	 * Pixels per degree, an integer share of 45dp over the temperature range; 0 when all hours
	 * share one temperature, which lays the curve flat at height_offset.
	 */
	private int average;

	private List<HourlyForecastInfo> forecastInfos;
	private WeatherInfo weatherInfo;

	private int oneDip;

	private int textPaddin;
	private int textSize;
	private TextPaint textPaint;
	private int textHeight;

	/**
	 * Selected hour, used as an index into both forecastInfos and allPoints.
	 */
	private int pointIndex;
	private int popHeight;

	private Bitmap dialogBg;
	private Bitmap dialogBgRight;


	private Paint imgPaint;
	private Paint indicatorPaint;

	private float indicatorRadius;

	/**
	 * Runs of points with matching weather; consecutive groups share their boundary point, so a
	 * group of n points covers n - 1 hours.
	 */
	private ArrayList<ArrayList<Point>> groups;
	private Paint curvePaint;
	private Paint commonPathPaint;
	private Paint selectPathPaint;

	private Path curvePath;
	private ArrayList<Path> paths;
	ArrayList<Point> childGroup;
	/**
	 * One point per hour plus a trailing copy of the last hour, which gives the final hour a right
	 * edge.
	 */
	ArrayList<Point> allPoints = new ArrayList<Point>();
	private int selectPath = 0;

	int pointNextIndex;
	// The hour limit when HourWeatherView built this row; another page may change the static later.
	private final int maxHourSize = HourWeatherView.MAX_HOUR_SIZE;
	float xScrollOffset;

	private int textDiffer;
	float lastXScrollOffset = 0; // 上次的左右滑动的偏移量
	private int viewWidth; // view的宽度

	/**
	 * Visible horizontal range from changeSelect; icons are centred in the part of their group
	 * that lies between these.
	 */
	private int leftBorder;
	private int rightBorder;

	public TrendView(Context context) {
		this(context, null);
	}

	public TrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The two bubble backgrounds are decoded once here; drawDialog stretches them as nine-patches
	 * on every draw.
	 */
	private void init() {
		InitUtils.initBasicWeatherData();
		initBaseData();
		initPaint();
		dialogBg = BitmapFactory.decodeResource(getResources(), R.drawable.hour_weather_pog_bg);
		dialogBgRight = BitmapFactory.decodeResource(getResources(), R.drawable.hour_weather_pog_bg_right);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until updateWindView supplies a list. The order matters: fills first,
		// the curve stroked over them, then bubble and dot, with icons painted last on top.
		if (forecastInfos == null) {
			return;
		}
		drawPath(canvas);

		canvas.drawPath(curvePath, curvePaint);
		drawDialog(canvas);
		drawWeatherIcon(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Kept for drawDialog, which places the dot no further right than this width.
		viewWidth = getWidth();
	}

	// 将天气放在合适的位置
	private void drawWeatherIcon(Canvas canvas) {
		// index tracks the first hour of each group: adding size - 1 per group moves it to the
		// next group's first hour, so group sizes 3 and 2 give hours 0 and 2.
		int index = 0;
		for (int i = 0; i < groups.size(); i++) {
			ArrayList<Point> groupPoints = groups.get(i);
			// A final group holding a single point covers no hour, so it gets no icon.
			if (i == groups.size() - 1 && groupPoints.size() == 1) {
				break;
			}
			Matrix matrix = getPicMatrix(groupPoints);
			HourlyForecastInfo pointInfo = forecastInfos.get(index);
			index += groupPoints.size() - 1;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getWeatherPicId(pointInfo));
			canvas.drawBitmap(BitmapUtil.createScaleBitmap(bitmap, iconWidth, iconWidth), matrix, imgPaint);
		}
	}

	/**
	 * Computes the icon's top-left corner: x is centred on the visible part of the group's span
	 * and kept 4dp inside it, y is fixed at iconYLocation.
	 */
	private Matrix getPicMatrix(ArrayList<Point> groupPoints) {
		float startLocation = groupPoints.get(0).getX();
		float endLocation = groupPoints.get(groupPoints.size() - 1).getX();
		// A single-point span is widened by one column; otherwise the end is pulled in one dip, on
		// top of the dip createGroupPath already took off the group's last point.
		if (Float.compare(startLocation, endLocation) == 0) {
			endLocation += width;
		} else {
			endLocation -= oneDip;
		}
		int offsterLeft = 0;
		// 左边界点大于了两点中的左面的点
		if (leftBorder >= startLocation && leftBorder <= endLocation	&& endLocation <= rightBorder) {
			offsterLeft = (int) (leftBorder + (endLocation - leftBorder - iconWidth) / 2);
		} else if (rightBorder > startLocation && rightBorder <= endLocation && leftBorder <= startLocation) {
			offsterLeft = (int) (startLocation + (rightBorder - startLocation - iconWidth) / 2);
		} else if (leftBorder > startLocation && rightBorder < endLocation) {
			offsterLeft = (int) (leftBorder + (rightBorder - leftBorder - iconWidth) / 2);
		} else {
			offsterLeft = (int) (startLocation + (endLocation - startLocation - iconWidth) / 2);
		}

		// Clamps to 4dp inside the span; when the span is narrower than the icon plus 8dp, the
		// right-hand clamp runs last and wins.
		if (offsterLeft < startLocation + DeviceUtil.dip2px(4)) {
			offsterLeft = (int) (startLocation + DeviceUtil.dip2px(4));
		}
		if (offsterLeft > endLocation - iconWidth - DeviceUtil.dip2px(4)) {
			offsterLeft = (int) (endLocation - iconWidth - DeviceUtil.dip2px(4));
		}
		Matrix matrix = new Matrix();
		matrix.postTranslate(offsterLeft, iconYLocation);
		return matrix;
	}

	/**
	 * Looks up the icon for the hour's weather code, adding the night suffix to the code when the
	 * hour is outside daytime as judged against weatherInfo.
	 */
	private int getWeatherPicId(HourlyForecastInfo pointInfo) {
		Date pointTime = DateUtils.parseDateYYYYMMDDHHmm(pointInfo.getDate());
		boolean isDayWeather = DateUtils.isDay(weatherInfo, pointTime);
		if (isDayWeather) {
			return AppConstant.StaticVariable.weatherNotificationImageIdMap.get(pointInfo.getCode());
		} else {
			return AppConstant.StaticVariable.weatherNotificationImageIdMap.get(pointInfo.getCode() + "night");
		}
	}

	private void drawPath(Canvas canvas) {
		// Only the group picked by changeSelect is filled with the translucent highlight paint.
		for (int i = 0; i < paths.size(); i++) {
			Path path = paths.get(i);
			if (selectPath == i) {
				canvas.drawPath(path, selectPathPaint);
			} else {
				canvas.drawPath(path, commonPathPaint);
			}
		}
	}

	/**
	 * Places the popup at the scroll offset: x is clamped between one dip and the view width, and
	 * y follows the curve from the selected point toward its neighbour.
	 */
	private void drawDialog(Canvas canvas) {
		float leftLocation = 0;
		leftLocation = xScrollOffset;

		if (leftLocation > viewWidth) {
			leftLocation = viewWidth; // 不大于view的实际宽度
		}
		
		if(leftLocation<oneDip){
			leftLocation = oneDip;
		}

		// The neighbour is the next hour while scrolling right, otherwise the previous one. It is
		// kept within 0 to maxHourSize - 1.
		if (xScrollOffset > lastXScrollOffset) {
			pointNextIndex = Math.min(pointIndex + 1, maxHourSize - 1);
		} else {
			pointNextIndex = Math.max(pointIndex - 1, 0);
		}
		// Neither bubble nor dot is drawn when the selection lies past the built points, as
		// happens before any data arrives.
		if(pointIndex>=allPoints.size() || pointNextIndex>=allPoints.size()){
			return;
		}
		
		Point selectPoint = allPoints.get(pointIndex);
		Point nextPoint = allPoints.get(pointNextIndex);
		// Slope over height_offset pixels; with the distance also capped at height_offset, the dot
		// moves linearly from the selected point's height toward the neighbour's.
		float weightOffset = (nextPoint.getY() - selectPoint.getY()) / (height_offset);
		float selectPointLeft = leftLocation;
		float x_drawCircle = selectPointLeft;
		float xOffset = Math.abs(x_drawCircle - selectPoint.getX());

		xOffset = xOffset > height_offset ? height_offset : xOffset;
		float y_drawCircle = selectPoint.getY() + weightOffset * xOffset;
		// Raised by the dot's diameter: the bubble's bottom sits here, while the dot is drawn back
		// down at the curve height.
		y_drawCircle -= indicatorRadius * 2;
		String dialogStr = getPopText();
		// Bubble width is the padding plus the text measured at the sp size matching the text-size
		// setting: 14, or 16 for large and 18 for max.
		int dialogWidth = textPaddin	+ DeviceUtil.getTextWidth(getContext(), dialogStr,14);
		switch (TextSizeManager.textSizeType) {
		case SMALL:
		case MIDDLE:
			dialogWidth = textPaddin + DeviceUtil.getTextWidth(getContext(), dialogStr,14);
			break;
		case LARGE:
			dialogWidth = textPaddin + DeviceUtil.getTextWidth(getContext(), dialogStr,16);
			break;
		case MAX:
			dialogWidth = textPaddin + DeviceUtil.getTextWidth(getContext(), dialogStr,18);
			break;
		default:
			break;
		}
		
		// Past ten column widths the bubble flips to the dot's left with the right-pointing
		// background, and the centred text moves with it.
		if (x_drawCircle >= singleWidth * 10) {
			drawLeftPop(canvas, x_drawCircle, y_drawCircle, dialogWidth, popHeight,
			dialogBgRight);
			drawText(canvas, x_drawCircle - dialogWidth / 2, y_drawCircle
			- textDiffer, textSize, dialogStr, "#ffffff");
		} else {
			if (dialogBg != null) {
				drawRightPop(canvas, x_drawCircle, y_drawCircle, dialogWidth,
						popHeight, dialogBg);
			}
			drawText(canvas, x_drawCircle + dialogWidth / 2, y_drawCircle
					- textDiffer, textSize, dialogStr, "#ffffff");
		}
		
		drawIndicator(canvas, x_drawCircle, y_drawCircle + indicatorRadius * 2, indicatorRadius);

	}

	private void drawIndicator(Canvas canvas, float leftX, float leftY, float radius) {
		canvas.drawCircle(leftX, leftY, radius, indicatorPaint);
	}

	/**
	 * Builds the bubble text. English users whose stored ISSHOWCTEM flag is false (its default for
	 * US users) get the temperature passed through c2F, then the weather word. Everyone else gets
	 * the time, the weather word and the temperature as supplied.
	 */
	private String getPopText() {
		StringBuffer mText = new StringBuffer();

		if (!SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), AppConstant.StaticVariable.ISSHOWCTEM, !Utils.isUSAUser())
				&& Utils.isEnUser()) {
			return mText.append(Utils.c2F(forecastInfos.get(pointIndex).getTmp())).append("°").append(Utils.getWeatherWord(getContext(), forecastInfos.get(pointIndex).getCode())).toString();
		}
		String date = forecastInfos.get(pointIndex).getDate();
		if (Utils.isChinaContainsTWUser()) {
			// The last five characters are the HH:mm time. China and Taiwan users get just the
			// hour with the 点 suffix and no leading zero, so 08:00 becomes 8点; others keep 08:00.
			mText.append(date.substring(date.length() - 5, date.length() - 3));
			mText.append("点");
			if ("0".equals(mText.substring(0, 1))) {
				mText.deleteCharAt(0);
			}
		} else {
			mText.append(date.substring(date.length() - 5, date.length()));
		}
		return mText.append(" ").append(Utils.getWeatherWord(getContext(), forecastInfos.get(pointIndex).getCode())).append(" ").append(forecastInfos.get(pointIndex).getTmp()).append("°").toString();
	}

	private void drawText(Canvas canvas, float left, float top, float textSize, String text, String color) {
		// left is the text's horizontal centre because textPaint aligns to CENTER; top is used as
		// the baseline.
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.parseColor(color));
		canvas.drawText(text, left, top, textPaint);
		canvas.save();
	}

	// 气泡画在指示点的左侧
	private void drawLeftPop(Canvas canvas, float left, float bottom, int width, int height, Bitmap bitmap) {
		// The bubble's right edge lands on x = left and its bottom on bottom; the nine-patch
		// stretches the background to fill it.
		Rect rect = new Rect((int)(left - width), (int)(bottom - height), (int)left, (int)bottom);

		NinePatch np = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
		np.draw(canvas, rect);
	}

	// 气泡画在指示点的右侧
	private void drawRightPop(Canvas canvas, float left, float bottom, int width, int height, Bitmap bitmap) {
		// Mirror of drawLeftPop: the bubble starts at left and extends width pixels to the right.
		Rect rect = new Rect((int)left, (int)(bottom - height), (int)(left + width), (int)bottom);

		NinePatch np = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
		np.draw(canvas, rect);
	}

	/**
	 * Rebuilds all geometry for new data: old points, groups and paths are dropped and childGroup
	 * reset, so grouping starts over. The temperature range must be found before the points,
	 * because getPoint reads heightTemp and average.
	 */
	public void updateWindView(WeatherInfo weatherInfo, List<HourlyForecastInfo> forecastInfo) {
		this.weatherInfo = weatherInfo;
		this.forecastInfos = forecastInfo;
		allPoints.clear();
		groups.clear();
		paths.clear();
		childGroup = null;
		if (forecastInfo != null && forecastInfo.size() > 0) {
			getlowAndHeighTemp(forecastInfo);
			getTempLocation(forecastInfo);
		}
		// A wider flip threshold is used when more than 24 hours are shown; at the max text size
		// the switch below overrides both values.
		if (forecastInfo != null && forecastInfo.size() > 24) {
			singleWidth = DeviceUtil.dip2px(45);
		} else {
			singleWidth = DeviceUtil.dip2px(27);
		}
		switch (TextSizeManager.textSizeType) {
		case SMALL:
		case MIDDLE:
			width = Utils.dip2px(getContext(),26);
			textSize = DeviceUtil.sp2px(getContext(), 14);
			break;
		case LARGE:
			width = Utils.dip2px(getContext(),26);
			textSize = DeviceUtil.sp2px(getContext(), 16);
			break;
		case MAX:
			width = Utils.dip2px(getContext(),30);
			textSize = DeviceUtil.sp2px(getContext(),18);
			if (forecastInfo != null && forecastInfo.size() > 24) {
				singleWidth = DeviceUtil.dip2px(55);
			}else{
				singleWidth = DeviceUtil.dip2px(31);
			}
			break;
		default:
			break;
		}

		// The curve runs through every point, while createGroupPath turns each group into its own
		// closed fill.
		curvePath = getBezierPath(allPoints);
		createGroupPath();
		invalidate();
	}

	/**
	 * True when the first forecast hour's hour of day is not later than the current hour; only
	 * hours are compared, so 23:00 against a current 01:00 gives false.
	 */
	private boolean isRemoveFirsst() {
		if (forecastInfos != null && forecastInfos.size() > 0) {
			Date date = DateUtils.parseDateYYYYMMDDHHmm(forecastInfos.get(0).getDate());
			Calendar calendarDate = Calendar.getInstance();
			calendarDate.setTime(date);
			int hour = calendarDate.get(Calendar.HOUR_OF_DAY);
			calendarDate.setTime(new Date());
			int nowHour = calendarDate.get(Calendar.HOUR_OF_DAY);
			if (hour <= nowHour) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The loop runs one step past the hours, repeating the last hour one column further right so
	 * that it joins the last group. A point continues the current group when its weather word
	 * equals the previous one and the day/night state matches or the previous code has one icon
	 * for both. On a break the point also closes the old group, so hours A A B give groups of
	 * points 0 to 2 and 2 to 3.
	 */
	private void getTempLocation(List<HourlyForecastInfo> forecastInfo) {
		InitUtils.initDayAndNightSameIconWeatherCodeList();

		HourlyForecastInfo lastPointInfo = null;
		// Weather type of last point
		boolean lastIsDayWeather = false;
		int lenth = Math.min(forecastInfo.size(), HourWeatherView.MAX_HOUR_SIZE);
		lenth++;
		for (int i = 0; i < lenth; i++) {
			HourlyForecastInfo pointInfo = i == lenth - 1 ? forecastInfo.get(i - 1) : forecastInfo.get(i);
			Point point = getPoint(pointInfo, i);
			allPoints.add(point);
			Date pointTime = DateUtils.parseDateYYYYMMDDHHmm(pointInfo.getDate());
			// Weather type of current point
			boolean isDayWeather = DateUtils.isDay(weatherInfo, pointTime);
			// Weather of current point
			String weather = Utils.getWeatherWord(getContext(), pointInfo.getCode());
			if ((lastPointInfo != null)
					&& weather.equals(Utils.getWeatherWord(getContext(), lastPointInfo.getCode()))
					&& ((isDayWeather == lastIsDayWeather) || (AppConstant.StaticVariable.DayAndNightSameIconWeatherCodeList.contains(lastPointInfo.getCode())))) {
				childGroup.add(point);
			} else {
				if (childGroup != null) {
					childGroup.add(point);
				}
				childGroup = new ArrayList<Point>();
				childGroup.add(point);
				groups.add(childGroup);
			}
			lastPointInfo = pointInfo;
			lastIsDayWeather = isDayWeather;
		}
	}

	/**
	 * x = location * (width + oneDip) + oneDip, so columns sit one dip apart. y puts the high at
	 * height_offset and each degree lower average pixels further down; e.g. high 30 and average 4
	 * give a 25-degree hour height_offset + 20.
	 */
	private Point getPoint(HourlyForecastInfo pointInfo, int location) {
		int tmp = Integer.parseInt(pointInfo.getTmp());
		return new Point(location * width + oneDip + location * oneDip, (heightTemp - tmp) * average + height_offset);
	}

	private void createGroupPath() {
		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {
				ArrayList<Point> group = groups.get(i);
				// Each group's last point is swapped for a copy one dip further left, leaving a
				// gap between neighbouring fills. The curve then drops to the view bottom
				// (height), runs back under the first point and closes.
				Point firstPoint = group.get(0);
				Point lastPoint = group.remove(group.size() - 1);
				lastPoint = new Point(lastPoint.getX() - oneDip, lastPoint.getY());
				group.add(lastPoint);
				Path path = getBezierPath(group);

				path.lineTo(lastPoint.getX(), height);
				path.lineTo(firstPoint.getX(), height);
				path.lineTo(firstPoint.getX(), firstPoint.getY());
				path.close();
				paths.add(path);

			}
		}
	}

	/**
	 * Scans the same hours that get points for the lowest and highest temperature, seeding both
	 * from the first hour; e.g. 45 pixels over a 10-degree range gives an average of 4 after
	 * truncation.
	 */
	private void getlowAndHeighTemp(List<HourlyForecastInfo> forecastInfo) {
		int length = Math.min(forecastInfo.size(), HourWeatherView.MAX_HOUR_SIZE);
		for (int i = 0; i < length; i++) {
			HourlyForecastInfo pointInfo = forecastInfo.get(i);
			int tmp = Integer.parseInt(pointInfo.getTmp());
			if (i == 0) {
				lowTemp = tmp;
				heightTemp = tmp;
			} else if (lowTemp > tmp) {
				lowTemp = tmp;
			} else if (heightTemp < tmp) {
				heightTemp = tmp;
			}
		}
		int tempDefviation = heightTemp - lowTemp;
		if (tempDefviation == 0) {
			average = 0;
		} else {
			average = Utils.dip2px(getContext(), 45) / tempDefviation;
		}
	}

	/**
	 * Sizes in pixels for this screen; width and textSize grow at the larger text settings.
	 */
	private void initBaseData() {
		width = Utils.dip2px(getContext(), 26);
		height = Utils.dip2px(getContext(), 100);
		oneDip = Utils.dip2px(getContext(), 1);
		height_offset = Utils.dip2px(getContext(), 31);
		textPaddin = DeviceUtil.dip2px(12);
		textSize = DeviceUtil.sp2px(getContext(), 14);
		popHeight = DeviceUtil.dip2px(getContext(), 25);
		iconWidth = DeviceUtil.dip2px(getContext(), 18);
		iconYLocation = DeviceUtil.dip2px(getContext(), 78.5f);
		indicatorRadius = DeviceUtil.dip2px(getContext(), 2);
		singleWidth = DeviceUtil.dip2px(27);
		switch (TextSizeManager.textSizeType) {
		case SMALL:
		case MIDDLE:
			width = Utils.dip2px(getContext(),26);
			textSize = DeviceUtil.sp2px(getContext(), 14);
			singleWidth = DeviceUtil.dip2px(27);
			break;
		case LARGE:
			width = Utils.dip2px(getContext(),26);
			textSize = DeviceUtil.sp2px(getContext(), 16);
			singleWidth = DeviceUtil.dip2px(27);
			break;
		case MAX:
			width = Utils.dip2px(getContext(),30);
			textSize = DeviceUtil.sp2px(getContext(),18);
			singleWidth = DeviceUtil.dip2px(31);
			break;
		default:
			break;
		}
		groups = new ArrayList<ArrayList<Point>>();
		paths = new ArrayList<Path>();
		measureTextHeight();
	}

	private void initPaint() {
		initPathPaint();
		initCommonPathPaint();
		initSelectPathPaint();
		initImagePaint();
		initTextPaint();
		initIndicator();
	}

	private void initIndicator() {
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setStrokeWidth(Utils.dip2px(getContext(),2));
		indicatorPaint.setColor(Color.parseColor("#0099ff"));
		
	}

	/**
	 * Centre alignment lets drawText pass the bubble's middle as x.
	 */
	private void initTextPaint() {
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);
	}

	private void initImagePaint() {
		imgPaint = new Paint();
		imgPaint.setAntiAlias(true);
		imgPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Thin blue stroke for the full curve; the group fills use separate paints.
	 */
	private void initPathPaint() {
		curvePaint = new Paint();
		curvePaint.setStyle(Paint.Style.STROKE);
		curvePaint.setAntiAlias(true);
		curvePaint.setStrokeWidth(Utils.dip2px(getContext(),1));
		curvePaint.setColor(getResources().getColor(R.color.color_0099ff));
	}

	private void initCommonPathPaint() {
		commonPathPaint = new Paint();
		commonPathPaint.setAntiAlias(true);
		commonPathPaint.setStrokeWidth(Utils.dip2px(getContext(),1));
		// The fill colour comes from the read-mode resource and is reapplied by updateReadMode.
		commonPathPaint.setColor(getResources().getColor(WeatherReadModeResource.TREND_VIEW_BG));
	}

	private void initSelectPathPaint() {
		selectPathPaint = new Paint();
		selectPathPaint.setAntiAlias(true);
		selectPathPaint.setStrokeWidth(Utils.dip2px(getContext(),1));
		selectPathPaint.setColor(Color.parseColor("#330099ff"));
	}

	// Smooth curve through the points; control points come from the neighbouring points
	private Path getBezierPath(List<Point> points) {
		// Walks the points keeping P3, P1, P2 and P4 as two back, one back, current and next. Each
		// segment from P1 to P2 is a cubic whose handles are WEIGHT times the chords P3 to P2 and
		// P1 to P4. At the ends a missing neighbour is the end point itself. An empty list gives
		// an empty path, one point only a moveTo.
		Path path = new Path();
		float P0x = Float.NaN;
		float P0y = Float.NaN;
		float P1x = Float.NaN;
		float P1y = Float.NaN;
		float P2x = Float.NaN;
		float P2y = Float.NaN;
		float P3x = Float.NaN;
		float P3y = Float.NaN;

		float firstDiffX = 0;
		float firstDiffY = 0;
		float secondDiffX = 0;
		float secondDiffY = 0;

		float firstControlX = 0;
		float firstControlY = 0;
		float secondControlX = 0;
		float secondControlY = 0;
		int length = points.size();
		for (int i = 0; i < length; i++) {
			if (Float.isNaN(P1x)) {
				Point point = points.get(i);
				P1x = point.getX();
				P1y = point.getY();
			}
			if (Float.isNaN(P2x)) {
				Point point = points.get(i);
				P2x = point.getX();
				P2y = point.getY();
			}
			// P0 only seeds P3 on the first pass; later passes use the shifted values.
			if (Float.isNaN(P0x)) {
				if (i > 0) {
					Point point0 = points.get(i - 1);
					P0x = point0.getX();
					P0y = point0.getY();
				} else {
					P0x = P1x;
					P0y = P1y;
				}
			}
			if (Float.isNaN(P3x)) {
				if (i > 1) {
					Point point3 = points.get(i - 2);
					P3x = point3.getX();
					P3y = point3.getY();
				} else {
					P3x = P0x;
					P3y = P0y;
				}
			}
			float P4x = 0;
			float P4y = 0;
			if (i < length - 1) {
				Point point4 = points.get(i + 1);
				P4x = point4.getX();
				P4y = point4.getY();
			} else {
				P4x = P2x;
				P4y = P2y;
			}
			if (i == 0) {
				path.moveTo(P2x, P2y);
			} else {
				firstDiffX = (P2x - P3x);
				firstDiffY = (P2y - P3y);
				secondDiffX = (P4x - P1x);
				secondDiffY = (P4y - P1y);
				firstControlX = (P1x + (WEIGHT * firstDiffX));
				firstControlY = (P1y + (WEIGHT * firstDiffY));
				secondControlX = (P2x - (WEIGHT * secondDiffX));
				secondControlY = (P2y - (WEIGHT * secondDiffY));
				path.cubicTo(firstControlX, firstControlY, secondControlX, secondControlY, P2x, P2y);
			}
			// Shifts the window one point along; P2 takes the next point, or keeps the last one at
			// the end.
			P3x = P1x;
			P3y = P1y;
			P1x = P2x;
			P1y = P2y;
			P2x = P4x;
			P2y = P4y;

		}
		return path;
	}

	/**
	 * Stores the selected hour, visible borders and scroll offset, and finds the group holding the
	 * hour by summing hours per group. Sizes 3 and 2 cover hours 0 to 1 and 2, so index 2 selects
	 * group 1. An index past every group keeps the previous selection. Nothing is invalidated
	 * here.
	 */
	public void changeSelect(int index, int leftBorder, int rightBorder, float xScrollOffset, float widthScale) {
		this.widthScale = widthScale;
		pointIndex = index;
		this.leftBorder = leftBorder;
		this.rightBorder = rightBorder;
		this.xScrollOffset = xScrollOffset;
		int count = 0;
		for (int i = 0; i < groups.size(); i++) {
			count += groups.get(i).size() - 1;
			if (index < count) {
				selectPath = i;
				break;
			}
		}

	}

	private void measureTextHeight() {
		Paint paint = new Paint();
		// This size is in raw pixels, not sp. textDiffer, a third of the room left in a 25dp
		// bubble, lifts the text baseline above the bubble's bottom.
		paint.setTextSize(14);
		Rect rect = new Rect();
		paint.getTextBounds("1C", 0, 2, rect);
		textHeight = rect.height();
		textDiffer = (DeviceUtil.dip2px(getContext(), 25) - textHeight) / 3;

	}

	public void updateReadMode() {
		// Only the group fill colour follows read mode; the other paints keep their colours.
		if (commonPathPaint != null) {
			commonPathPaint.setColor(getResources().getColor(WeatherReadModeResource.TREND_VIEW_BG));
		}
		invalidate();
	}
}
