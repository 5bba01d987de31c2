/*
 * Draws a multi-day fishing forecast as equal-width columns, each stacking title and date text, a
 * ring whose sweep follows the fishing index, pressure, water temperature, a day icon, the day's
 * high and low temperatures, a night icon and wind text. update() copies the list, loads offsets
 * and sizes for the current text-size setting, then invalidates. onDraw walks each column top to
 * bottom, adding each row's offset to the row above, and records each high/low position. After all
 * columns it draws two smoothed curves through those positions and white dots on top. The vertical
 * scale of the temperature band comes from the second item's week range.
 */
package com.lu.ashionweather.view.fishing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.weathercur.model.PillarDescriptionBean;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.feedback.util.BitmapUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钓鱼逐日柱状view
 */
public class PillarItemForFishingView extends View {
	private Context mContext;
	private Paint textPaint;
	private Paint linePaint;// 画线性
	private Paint imgPaint;
	private Paint curvePaint;
	private Paint pointPaint; // 画点 （曲线图）
	/**
	 * Fraction of the neighbour difference used to place the curve's control points; at 0 each
	 * cubic segment collapses to a straight chord.
	 */
	private float lineSmoothness = 0.2f;
	/**
	 * Cached in onSizeChanged and used for column width, separator length and the divider's right
	 * end.
	 */
	private int height;
	private int width;
	private Paint roundRectPaint;
	/**
	 * Ring bounds are inset by this much on every side, so the 3 dip stroke, centred on the
	 * bounds, stays inside the ring radius.
	 */
	private int ringWidth;
	private RectF ringBounds;

	private final String SIGN_DEGREES_CHINA = "°";
	/**
	 * Appended to every temperature value, whether it is Celsius or converted to Fahrenheit.
	 */
	private final String SIGN_DEGREES = "°";
	/**
	 * Its five characters are cut off the end of wind level text for users outside China and
	 * Taiwan.
	 */
	private final String LEVEL = "Level";

	private List<PillarDescriptionBean> mData = new ArrayList<PillarDescriptionBean>();
	/**
	 * Filled afresh each onDraw, in column order, because the curves need every column's position
	 * before they can be drawn.
	 */
	private List<PillarDescriptionBean.Point> mMaxPoints = new ArrayList<PillarDescriptionBean.Point>(); // 最高温点
	private List<PillarDescriptionBean.Point> mMinPoints = new ArrayList<PillarDescriptionBean.Point>(); // 最低温点
	/**
	 * Keyed by the point instances created in onDraw, each holding that column's isBeforeToday
	 * flag.
	 */
	private Map<PillarDescriptionBean.Point, Boolean> mMaxPointsMap = new HashMap<PillarDescriptionBean.Point, Boolean>();
	private Map<PillarDescriptionBean.Point, Boolean> mMinPointsMap = new HashMap<PillarDescriptionBean.Point, Boolean>();
	/**
	 * Each Location field is a vertical gap in px added to the previous row's y. They are set by
	 * setViewLocation and stay zero until update() runs.
	 */
	private int firstLocation;//第一个日期点坐标
	private int secondLocation;//第二个日期点
	private int eleventhLocation;//第11个点
	private int twelfthLocation;
	private int thirteenLocation;
	private int fourteenLocation;
	private int thirdLocation;
	private int fourthLocation;
	private int fifthLocation;
	private int sixLocation;
	private int sevenLocation;
	private int eighthLocation;
	private int ninthLocation;
	private int tenthLocation;
	/**
	 * The Size fields are text sizes in px, or icon side lengths for sixSize and tenthSize.
	 */
	private int firstSize;
	private int secondSize;
	private int thirdSize;
	private int fourthSize;
	private int fifthSize;
	private int sixSize;
	private int sevenSize;
	private int eighthSize;
	private int ninthSize;
	private int tenthSize;
	private int eleventhSize;
	private int twelfthSize;
	private int thirteethSize;
	/**
	 * Y of the horizontal divider and the top of the vertical column separators.
	 */
	private int horizontalLineHeight;
	private int radius;//鱼潮圆环半径
	private int dip_3 = DeviceUtil.dip2px(3);
	private int dip_4 = DeviceUtil.dip2px(4);
	private int dip_20 = DeviceUtil.dip2px(20);
	/**
	 * 18.5 dip, the gap before the wind level text for users outside China and Taiwan.
	 */
	private int dip_185 = DeviceUtil.dip2px(18.5f);
	private int dip_21 = DeviceUtil.dip2px(21);
	private int dip_45 = DeviceUtil.dip2px(45);
	private int dip_50 = DeviceUtil.dip2px(50);
	private int dip_52 = DeviceUtil.dip2px(52);
	private int dip_94 = DeviceUtil.dip2px(94);
	private int sp_12 = DeviceUtil.sp2px(12);
	private int sp_14 = DeviceUtil.sp2px(14);

	public PillarItemForFishingView(Context context) {
		this(context, null);
	}

	/**
	 * Both constructors end here, so the paints exist before any draw.
	 */
	public PillarItemForFishingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBaseData();
		init();
	}

	private void init() {
		mContext = getContext();
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		imgPaint = new Paint();
		imgPaint.setAntiAlias(true);
		imgPaint.setStyle(Paint.Style.STROKE);
		curvePaint = new Paint();
		curvePaint.setStyle(Paint.Style.STROKE);
		curvePaint.setAntiAlias(true);
		curvePaint.setStrokeWidth(3);

		pointPaint = new Paint();
		pointPaint.setStrokeWidth(8);
		pointPaint.setStrokeCap(Paint.Cap.ROUND);
		pointPaint.setAntiAlias(true);

		roundRectPaint = new Paint();
		roundRectPaint.setAntiAlias(true);
		roundRectPaint.setStyle(Paint.Style.STROKE);
		roundRectPaint.setStrokeCap(Paint.Cap.ROUND);
		roundRectPaint.setStrokeWidth(dip_3);
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL);
		// A 0.2 dip stroke gives hairline separators; the colour is set just before each line is
		// drawn.
		linePaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 0.2f));

		ringWidth = dip_3;
		ringBounds = new RectF();
	}


	private void initBaseData() {

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		width = getWidth();
		height = getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Index 1 is read below for the week range, so fewer than two items draws nothing.
		if (mData.size() < 2) {

			return;
		}
		PillarDescriptionBean.Point point;
		mMaxPoints.clear();
		mMinPoints.clear();
		PillarDescriptionBean bean = mData.get(1);
		float maxTempMinusMinTemp = bean.getWeekMaxWeather()
				- bean.getWeekMinWeather();
		float maxTempMinusMinDayTemp = bean.getWeekMaxWeather()
				- bean.getWeekDayMinWeather();
		float maxNightTempMinusMinTemp = bean.getWeekNightMaxWeather()
				- bean.getWeekMinWeather();
		int lowestY = 0;
		int maxY = 0;
		boolean isSince = false;
		float scale = 0;
		float scale2 = 0;
		// Tests whether separate high and low bands fit in 94 units. E.g. week 10–30 (range 20)
		// with day range 10 and night range 8 gives 94 - 4.7 × 18 = 9.4, at most 52, so compact.
		// Day and night ranges of 4 each give 56.4, so split.
		if ((94.0F - (94.0F / maxTempMinusMinTemp)
				* (maxTempMinusMinDayTemp + maxNightTempMinusMinTemp)) <= 52.0F) {
			//不够分配，紧凑排列
			lowestY = dip_94;
			maxY = 0;
			scale = lowestY / maxTempMinusMinTemp;
			isSince = true;

		} else {
			//够分配
			lowestY = dip_21;
			maxY = dip_52;
			scale = maxTempMinusMinDayTemp != 0 ? lowestY / maxTempMinusMinDayTemp : 0;
			scale2 = maxNightTempMinusMinTemp != 0 ? lowestY / maxNightTempMinusMinTemp : 0;
			isSince = false;
		}
		PillarDescriptionBean data;
		// Integer division, so leftover pixels stay blank at the right. x is the column centre and
		// x2 its right edge.
		int itemW = width / mData.size();
		for (int i = 0; i < mData.size(); i++) {
			float x = (float) (itemW * (i + 0.5));
			int x2 = itemW * (i + 1);
			data = mData.get(i);
			boolean isBeforeToday = data.isBeforeToday();
			int txtColor = data.getTxtColor();
			int dayY = firstLocation;
			onDrawText(canvas, x, dayY, firstSize, data.getDataTitle(), txtColor);
			int dateY = dayY + secondLocation;
			onDrawText(canvas, x, dateY, secondSize, data.getData(), txtColor);

			//fishing
			int fishingY = dateY + thirdLocation + radius;
			// Sweep angle from the index modulo 100, e.g. 75 gives 270°; 100 wraps to 0 and shows
			// only the track.
			int degrees = (int) ((data.getFishingIndex() % 100) / 100.0f * 360);

			// The branches differ only in the past-day flag passed to getColor.
			if (isBeforeToday) {
				int color = FishingUtils.getColor(data.getFishingIndex(), true);
				onDrawRound(canvas, x, fishingY, degrees, radius, color);
				onDrawRoundText(canvas, x, fishingY, thirdSize, data.getFishingIndex() + "", color);
			} else {
				int color = FishingUtils.getColor(data.getFishingIndex(), false);
				onDrawRound(canvas, x, fishingY, degrees, radius, color);
				onDrawRoundText(canvas, x, fishingY, thirdSize, data.getFishingIndex() + "", color);
			}

			// fishingY is the ring centre, so adding radius starts the next row below the ring.
			int presY = fishingY + fourthLocation + radius;
			onDrawText(canvas, x, presY, fourthSize, data.getPres(),
					txtColor);
			//水温

			String watherTemp;
			// Fahrenheit only for English users whose stored Celsius preference is false; that
			// preference defaults to false just for US users.
			if (!SharedPreferenceUtils.getBoolean(MyApplication
					.getContextObject(), AppConstant.StaticVariable.ISSHOWCTEM,
					Utils.isUSAUser() ? false : true)
					&& Utils.isEnUser()) {
				watherTemp = Utils.c2F(data.getWaterTemp()) + SIGN_DEGREES;
			} else {
				watherTemp = data.getWaterTemp() + SIGN_DEGREES;
			}
			int waterY = presY + fifthLocation;
			onDrawText(canvas, x, waterY, fifthSize, watherTemp, txtColor);

			int dayIconY = waterY + sixLocation;
			int dayIconX = (int) x;

			onDrawBmp(canvas, dayIconX, dayIconY, sixSize, BitmapUtil.getBmp2Res(mContext,
					data.getHightWeatherRes()), isBeforeToday);

			int hTxtY;
			// China and Taiwan users get a weather text line under the day icon; others use a
			// fixed 50 dip gap.
			if (Utils.isChinaContainsTWUser()) {
				hTxtY = dayIconY + sevenLocation;
				onDrawText(canvas, x, hTxtY, sevenSize,
						data.getHightWeather(), txtColor);
				hTxtY += eighthLocation;
			} else {
				hTxtY = dayIconY + dip_50;
			}
 			int dayLowY = 0;
			int dayMaxY = 0;
			if (isSince) {
				// Compact example with week 10–30, so scale is 94 dip / 20 per degree: a high of
				// 30 maps to hTxtY and a low of 10 maps to hTxtY + 94 dip.
				dayMaxY = (int) (hTxtY + (lowestY - (data.getDayMaxWeather() - data.getWeekMinWeather()) * scale));
				dayLowY = (int) (hTxtY + (lowestY - (data.getDayMinWeather() - data.getWeekMinWeather()) * scale));
			} else {
				dayMaxY = (int) (hTxtY + (lowestY - (data.getDayMaxWeather() - data.getWeekDayMinWeather()) * scale));
				// Split layout: the low band spans hTxtY + 73 dip (night max) to hTxtY + 94 dip
				// (week min).
				dayLowY = (int) (hTxtY + (2 * (lowestY) + maxY
						- (data.getDayMinWeather() - data.getWeekMinWeather()) * scale2));
			}
			point = new PillarDescriptionBean.Point();
			PillarDescriptionBean.Point searlPoint = new PillarDescriptionBean.Point();
			point.setX(x);
			point.setY(dayMaxY);
			searlPoint.setX(x);
			searlPoint.setY(dayLowY);
			mMaxPoints.add(point);
			mMinPoints.add(searlPoint);
			mMaxPointsMap.put(point, isBeforeToday);
			mMinPointsMap.put(searlPoint, isBeforeToday);
			String maxTxt;
			String minTxt;
			if (!SharedPreferenceUtils.getBoolean(MyApplication
					.getContextObject(), AppConstant.StaticVariable.ISSHOWCTEM,
					Utils.isUSAUser() ? false : true)
					&& Utils.isEnUser()) {
				maxTxt = Utils.c2F(data.getDayMaxWeather()) + SIGN_DEGREES;
				minTxt = Utils.c2F(data.getDayMinWeather()) + SIGN_DEGREES;
			} else {
				maxTxt = data.getDayMaxWeather() + SIGN_DEGREES;
				minTxt = data.getDayMinWeather() + SIGN_DEGREES;
			}
			// High label sits above its point and low label below, so the labels never cross the
			// curves.
			onDrawText(canvas, x, dayMaxY - ninthLocation, eighthSize, maxTxt, txtColor);
			onDrawText(canvas, x, dayLowY + tenthLocation, ninthSize, minTxt, txtColor);

			int lowW = (int) x;

			// Placed from hTxtY, not from the points, so the curve area has a fixed height
			// whatever the temperatures.
			int nightIconY = hTxtY + eleventhLocation;
			onDrawBmp(canvas, lowW, nightIconY, tenthSize, BitmapUtil
					.getBmp2Res(mContext, data.getLowWeatherRes()), isBeforeToday);
			int levelStartY;
			if (Utils.isChinaContainsTWUser()) {
				int lStrY = nightIconY + twelfthLocation;
				onDrawText(canvas, x, lStrY, eleventhSize,
						data.getLowWeather(), txtColor);
				int lWinTxt = lStrY + thirteenLocation;

				onDrawText(canvas, x, lWinTxt, twelfthSize, data.getLowWind(), txtColor);
				levelStartY = lWinTxt + fourteenLocation;
			} else {
				int lWinTxt = nightIconY + dip_45;
				onDrawText(canvas, x, lWinTxt, sp_14, data.getLowWind(),
						txtColor);
				levelStartY = lWinTxt + dip_185;
			}
			String lowWindLevel = data.getLowWindLevel();
			// E.g. "4Level" becomes "4"; text not ending in Level is left unchanged.
			if (!Utils.isChinaContainsTWUser()) {
				if (lowWindLevel.endsWith(LEVEL))
					lowWindLevel = lowWindLevel.substring(0, lowWindLevel.length() - 5);
			}
			onDrawText(canvas, x, levelStartY, Utils.isChinaContainsTWUser() ? thirteethSize : sp_12, lowWindLevel, txtColor);
			// Separators go between columns only, none after the last, running from the divider to
			// the bottom edge.
			if (i != mData.size() - 1) {
				linePaint.setColor(0x33BBE0FF);
				onDrawLine(canvas, x2, horizontalLineHeight, x2, height);
			}
		}
		linePaint.setColor(0x1affffff);
		onDrawLine(canvas, 0, horizontalLineHeight - 0.5F, width, horizontalLineHeight - 0.5F);
		// Curves come after the loop, since they need all points, and dots come last so they sit
		// on top of the curves.
		onDrawBezier(canvas, "#FFDC4A", mMaxPoints);
		onDrawBezier(canvas, "#83FFFF", mMinPoints);
		onDrawPoint(canvas, mMaxPoints, mMaxPointsMap);
		onDrawPoint(canvas, mMinPoints, mMinPointsMap);
	}

	private void onDrawRoundText(Canvas canvas, float cx, float centerY, int txtSize, String txt, int color) {
		textPaint.setTextSize(txtSize);
		// Splits the packed colour into ARGB parts for the shared text paint.
		textPaint.setARGB(color >> 24, (color & 0xff0000) >> 16, (color & 0x00ff00) >> 8, color & 0x0000ff);
		textPaint.setFakeBoldText(true);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
		// Moves the baseline so the glyph box (top to bottom) is centred on centerY, centring the
		// number inside the ring.
		float offY = fontTotalHeight / 2 - fontMetrics.bottom;
		float newCenterY = centerY + offY;
		canvas.drawText(txt, cx, newCenterY, textPaint);
		// Reset because textPaint is shared with onDrawText, which must stay non-bold.
		textPaint.setFakeBoldText(false);
	}

	private void onDrawText(Canvas canvas, float startX, float startY,
							float textSize, String text, int color) {
		// Text align is CENTER, so startX is the text's horizontal centre and startY its baseline.
		textPaint.setTextSize(textSize);
		textPaint.setColor(color);
		canvas.drawText(text, startX, startY, textPaint);
	}

	private void onDrawBmp(Canvas canvas, int startX, int startY, int size, Bitmap bmp, boolean isBeforeToday) {
		// The bitmap is first scaled to size × size, so this source rect covers it whole. The
		// destination is centred on startX with its top at startY.
		Rect srcRect = new Rect(0, 0, size, size);
		Rect dstRect = new Rect(startX - size / 2, startY, startX + size / 2, startY + size);
		// Past days are drawn at about 40% opacity.
		imgPaint.setAlpha(isBeforeToday ? 100 : 255);
		canvas.drawBitmap(BitmapUtil.createScaleBitmap(bmp, size, size), srcRect,
				dstRect, imgPaint);
	}

	private void onDrawPoint(Canvas canvas, List<PillarDescriptionBean.Point> points, Map<PillarDescriptionBean.Point, Boolean> maps) {
		for (PillarDescriptionBean.Point pt : points) {
			boolean isBefore = maps.get(pt);
			int pointColor = Color.parseColor("#FFFFFF");
			pointPaint.setColor(pointColor);
			// Each dot is a white circle of 4 dip radius at the recorded position.
			canvas.drawCircle(pt.getX(), pt.getY(), dip_4, pointPaint);
		}
	}

	private void onDrawLine(Canvas canvas, float startX, float startY,
							float stopX, float stopY) {

		canvas.drawLine(startX, startY, stopX, stopY, linePaint);

	}

	private void onDrawRound(Canvas canvas, float centerX, float centerY, int degrees, int roundRadius, int color) {
		// A translucent white full circle is drawn as the track, then the coloured arc over it.
		roundRectPaint.setColor(0x66FFFFFF);
		ringBounds.left = centerX - roundRadius + ringWidth;
		ringBounds.top = centerY - roundRadius + ringWidth;
		ringBounds.right = centerX + roundRadius - ringWidth;
		ringBounds.bottom = centerY + roundRadius - ringWidth;
		canvas.drawArc(ringBounds, 0, 360, false, roundRectPaint);

		roundRectPaint.setColor(color);
		// 270° is twelve o'clock, and the positive sweep runs clockwise.
		canvas.drawArc(ringBounds, 270, degrees, false, roundRectPaint);
	}

	private void onDrawBezier(Canvas canvas, String color,
							  List<PillarDescriptionBean.Point> pillarPoints) {

		Path path = new Path();
		Path path2 = new Path();
		float x1 = Float.NaN;
		float y1 = Float.NaN;
		float x2 = Float.NaN;
		float y2 = Float.NaN;
		float x3 = Float.NaN;
		float y3 = Float.NaN;

		PillarDescriptionBean.Point point;
		final int size = pillarPoints.size();
		// Sliding window over the points: x1 is the current point, x2 the previous, x3 the one
		// before that and x4 the next. A missing neighbour at either end repeats the nearest
		// point.
		for (int i = 0; i < size; i++) {
			// The NaN checks fire only on the first pass; after that the shift at the loop end
			// fills all three.
			if (Float.isNaN(x1)) {
				point = pillarPoints.get(i);
				x1 = point.getX();
				y1 = point.getY();
			}

			if (Float.isNaN(x2)) {
				if (i > 0) {
					point = pillarPoints.get(i - 1);
					x2 = point.getX();
					y2 = point.getY();
				} else {
					x2 = x1;
					y2 = y1;
				}
			}

			if (Float.isNaN(x3)) {
				if (i > 1) {
					point = pillarPoints.get(i - 2);
					x3 = point.getX();
					y3 = point.getY();
				} else {
					x3 = x2;
					y3 = y2;
				}
			}

			float x4;
			float y4;
			if (i < size - 1) {
				point = pillarPoints.get(i + 1);
				x4 = point.getX();
				y4 = point.getY();
			} else {
				x4 = x1;
				y4 = y1;
			}

			if (i == 0) {
				path.moveTo(x1, y1);
				path2.moveTo(x1, y1);
			} else {
				// Each control point follows the slope across neighbours. For points (0,0),
				// (10,10), (20,0) the segment to (10,10) gets c1 = (2,2) and c2 = (6,10).
				final float c1x = x2 + (x1 - x3) * lineSmoothness;
				final float c1y = y2 + (y1 - y3) * lineSmoothness;
				final float c2x = x1 - (x4 - x2) * lineSmoothness;
				final float c2y = y1 - (y4 - y2) * lineSmoothness;
				path.cubicTo(c1x, c1y, c2x, c2y, x1, y1);
			}

			// Shifts the window one point forward, so the next pass treats x4 as its current
			// point.
			x3 = x2;
			y3 = y2;
			x2 = x1;
			y2 = y1;
			x1 = x4;
			y1 = y4;
		}
		// Copies the whole path length into dst and draws that. A zero-length path yields no
		// segment, so nothing is drawn.
		PathMeasure pm = new PathMeasure(path, false);
		Path dst = new Path();
		dst.rLineTo(0, 0);
		curvePaint.setColor(Color.parseColor(color));
		float stop = pm.getLength();
		boolean hasSegment = pm.getSegment(0, stop, dst, true);
		if (hasSegment) {
			canvas.drawPath(dst, curvePaint);
			float pos[] = new float[2];
			pm.getPosTan(stop, pos, null);
		}
	}

	public void update(List<PillarDescriptionBean> list) {
		// A null list is ignored and the previous data stays on screen.
		if (list == null)
			return;

		mData.clear();
		// The view keeps its own list, so later adds or removes on the caller's list don't reach
		// it; the beans themselves are shared.
		mData.addAll(list);


		// Offsets must be loaded before invalidate, or the next draw would use stale or zero gaps.
		setViewLocation();

		invalidate();
	}

	private void setViewLocation() {
		// SMALL and MIDDLE share one layout. Any other value keeps the previous offsets, which are
		// zero if none were set yet.
		switch (TextSizeManager.textSizeType) {
			case SMALL:
			case MIDDLE:

				setMiddleSizeModleViewLocation();
				break;

			case LARGE:

				setLargeSizeModleViewLocation();
				break;
			case MAX:
				setMaxSizeModleViewLocation();
				break;

			default:
				break;
		}
	}

	/**
	 * All dip and sp values are converted to px here, at call time.
	 */
	private void setMiddleSizeModleViewLocation() {
		firstLocation = DeviceUtil.dip2px(21);
		secondLocation = DeviceUtil.dip2px(17);
		thirdLocation = DeviceUtil.dip2px(23);
		fourthLocation = DeviceUtil.dip2px(36);
		fifthLocation = DeviceUtil.dip2px(35);
		sixLocation = DeviceUtil.dip2px(20);
		sevenLocation = DeviceUtil.dip2px(52);
		eighthLocation = DeviceUtil.dip2px(34);
		ninthLocation = DeviceUtil.dip2px(8);
		tenthLocation = DeviceUtil.dip2px(19);
		eleventhLocation = DeviceUtil.dip2px(121);
		twelfthLocation = DeviceUtil.dip2px(52);
		thirteenLocation = DeviceUtil.dip2px(30);
		fourteenLocation = DeviceUtil.dip2px(15);
		horizontalLineHeight = DeviceUtil.dip2px(46);


		firstSize = DeviceUtil.sp2px(15);
		secondSize = DeviceUtil.sp2px(14);
		thirdSize = DeviceUtil.dip2px(14);

		fourthSize = DeviceUtil.sp2px(16);
		fifthSize = DeviceUtil.sp2px(16);
		sixSize = DeviceUtil.dip2px(32);
		sevenSize = DeviceUtil.sp2px(16);
		eighthSize = DeviceUtil.dip2px(15);
		ninthSize = DeviceUtil.sp2px(15);
		tenthSize = DeviceUtil.dip2px(32);
		eleventhSize = DeviceUtil.dip2px(16);
		twelfthSize = DeviceUtil.dip2px(12);
		thirteethSize = DeviceUtil.sp2px(12);
		radius = DeviceUtil.dip2px(16);
	}

	private void setLargeSizeModleViewLocation() {
		firstLocation = DeviceUtil.dip2px(23);
		secondLocation = DeviceUtil.dip2px(20);
		thirdLocation = DeviceUtil.dip2px(26);
		fourthLocation = DeviceUtil.dip2px(46);
		fifthLocation = DeviceUtil.dip2px(38);
		sixLocation = DeviceUtil.dip2px(20);
		sevenLocation = DeviceUtil.dip2px(58);
		eighthLocation = DeviceUtil.dip2px(38);
		ninthLocation = DeviceUtil.dip2px(10);
		tenthLocation = DeviceUtil.dip2px(24);
		eleventhLocation = DeviceUtil.dip2px(130);
		twelfthLocation = DeviceUtil.dip2px(58);
		thirteenLocation = DeviceUtil.dip2px(33);
		fourteenLocation = DeviceUtil.dip2px(20);
		horizontalLineHeight = DeviceUtil.dip2px(48);


		firstSize = DeviceUtil.sp2px(19);
		secondSize = DeviceUtil.sp2px(18);
		thirdSize = DeviceUtil.dip2px(16);
		fourthSize = DeviceUtil.sp2px(20);
		fifthSize = DeviceUtil.sp2px(20);
		sixSize = DeviceUtil.dip2px(32);
		sevenSize = DeviceUtil.sp2px(20);
		eighthSize = DeviceUtil.dip2px(19);
		ninthSize = DeviceUtil.sp2px(19);
		tenthSize = DeviceUtil.dip2px(32);
		eleventhSize = DeviceUtil.dip2px(20);
		twelfthSize = DeviceUtil.dip2px(14);
		thirteethSize = DeviceUtil.sp2px(14);
		radius = DeviceUtil.dip2px(18);
	}

	private void setMaxSizeModleViewLocation() {
		firstLocation = DeviceUtil.dip2px(31);
		secondLocation = DeviceUtil.dip2px(23);
		thirdLocation = DeviceUtil.dip2px(33);
		fourthLocation = DeviceUtil.dip2px(54);
		fifthLocation = DeviceUtil.dip2px(43);
		sixLocation = DeviceUtil.dip2px(24);
		sevenLocation = DeviceUtil.dip2px(65);
		eighthLocation = DeviceUtil.dip2px(49);
		ninthLocation = DeviceUtil.dip2px(12);
		tenthLocation = DeviceUtil.dip2px(29);
		eleventhLocation = DeviceUtil.dip2px(128);
		twelfthLocation = DeviceUtil.dip2px(65);
		thirteenLocation = DeviceUtil.dip2px(42);
		fourteenLocation = DeviceUtil.dip2px(24);
		horizontalLineHeight = DeviceUtil.dip2px(63);

		firstSize = DeviceUtil.sp2px(23);
		secondSize = DeviceUtil.sp2px(22);
		thirdSize = DeviceUtil.dip2px(18);
		fourthSize = DeviceUtil.sp2px(24);
		fifthSize = DeviceUtil.sp2px(24);
		sixSize = DeviceUtil.dip2px(32);
		sevenSize = DeviceUtil.sp2px(24);
		eighthSize = DeviceUtil.dip2px(23);
		ninthSize = DeviceUtil.sp2px(23);
		tenthSize = DeviceUtil.dip2px(32);
		eleventhSize = DeviceUtil.dip2px(24);
		twelfthSize = DeviceUtil.dip2px(20);
		thirteethSize = DeviceUtil.sp2px(20);
		radius = DeviceUtil.dip2px(20);
	}
}
