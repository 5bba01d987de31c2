/*
 * Draws a horizontal strip of equal-width columns, one per PillarDescriptionBean: a translucent
 * band behind the top of each column, the weekday title, a thin divider, the date text and the
 * day's weather icon, with vertical lines between columns. The constructor starts a ThreadPool
 * task that builds the paints, so drawing waits until they exist. update copies the beans into
 * mData and picks the vertical offsets and sizes from TextSizeManager.textSizeType. onDraw then
 * lays out each column from the width stored by onSizeChanged. Nothing is drawn until update has
 * supplied at least two beans.
 */
package com.lu.ashionweather.view.fortyWeather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.view.weathercur.model.PillarDescriptionBean;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.feedback.util.BitmapUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class FortyWeatherItemView extends View {

	private Paint textPaint; // 字体画笔
	private Paint imgPaint; // 图片画笔
	private Paint linePaint; // 平时画笔
	private Paint backPaint; // 背景画笔
	/**
	 * Volatile, so the write on the pool thread, and the writes made before it, become visible to
	 * onDraw on the UI thread.
	 */
	private volatile Paint lineGradientPaint; // 渐变画笔

	private int width; // view width
	private int height; // view height
	private int titleHeight; // 标题高度

	private int firstSize; // 标题文字大小
	private int firstLocation; // 标题居中位置

	private int secondSize; // 数据文字大小
	/**
	 * Offset from the title baseline down to the horizontal divider.
	 */
	private int secondLocation;

	private int thirdSize; // 图片大小
	/**
	 * Offset from the divider down to the date baseline.
	 */
	private int thirdLocation;

	/**
	 * Offset from the date baseline down to the icon centre. In dp, firstLocation + secondLocation
	 * is 40 in every size mode, which matches titleHeight, so the divider sits on the bottom edge
	 * of the background band.
	 */
	private int fourthLocation;

	private Context mContext;

	/**
	 * The view's own copy of the beans: update replaces its contents and onDraw reads it on the UI
	 * thread.
	 */
	private List<PillarDescriptionBean> mData;

	public FortyWeatherItemView(Context context) {
		this(context, null);
	}

	public FortyWeatherItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mData = new ArrayList<PillarDescriptionBean>();
		// The paints and titleHeight are set on a pool thread. Until initViews has run,
		// lineGradientPaint, the last paint it sets, is null and onDraw draws nothing; a redraw
		// follows once it has run.
		ThreadPool.get().execute(new Runnable() {

			@Override
			public void run() {
				titleHeight = DeviceUtil.dip2px(MyApplication.getContext(), 40);
				initViews();
				postInvalidate();
			}
		});
	}

	private void initViews() {
		mContext = getContext();
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);

		backPaint = new Paint();
		backPaint.setAntiAlias(true);
		backPaint.setStyle(Paint.Style.FILL);
		backPaint.setColor(Color.parseColor("#0dffffff"));

		imgPaint = new Paint();
		imgPaint.setAntiAlias(true);
		imgPaint.setStyle(Paint.Style.STROKE);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 0.2F));
		linePaint.setColor(Color.parseColor("#33BBE0FF"));

		lineGradientPaint = new Paint();
		lineGradientPaint.setStrokeWidth(DeviceUtil.dip2px(mContext, 0.2F));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Stored for onDraw, which divides width among the columns and draws the vertical dividers
		// down to height.
		width = getWidth();
		height = getHeight();
	}

	/*
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int childSize = mData.size();
		if (childSize < 2) {
			return;
		}
		// Covers onDraw running before the pool thread has created the paints. initViews sets
		// lineGradientPaint last, so once it is set the others are too.
		if (lineGradientPaint == null) {
			return;
		}

		// Integer division: a width of 1080 with 7 beans gives 154 px per column, and the 2 px
		// left over stay empty at the right edge.
		int spaceSize = width / childSize;

		for (int i = 0; i < childSize; i++) {
			// For i = 2 and spaceSize 154, the column spans 308 to 462 and its centre is at 385.
			double doubleSize = spaceSize * (i + 0.5);

			float centerPosition = (float) (doubleSize);
			float leftPosition = (float) (spaceSize * i);
			float rightPosition = (float) (spaceSize * (i + 1));

			PillarDescriptionBean bean = mData.get(i);
			// A null bean ends the whole pass, so it and every later column stay undrawn, while
			// the columns before it are kept.
			if (bean == null) {
				return;
			}
			int color = bean.getTxtColor();
			// 画背景
			onDrawBackGround(canvas, (int) leftPosition, 0,
					(int) rightPosition, titleHeight);
			// 写星期
			float titlePosition = firstLocation + 0.0F;
			// The y values add up from the top. In MIDDLE mode, in dp, the title baseline is at
			// 27, the divider at 40, the date baseline at 57 and the icon centre at 76. Each step
			// is converted to px separately, so the sum can differ slightly through rounding.
			onDrawText(canvas, centerPosition, titlePosition, firstSize,
					bean.getDataTitle(), color);
			// 画分割线
			titlePosition = titlePosition + secondLocation;
			onDrawLine(canvas, leftPosition, titlePosition, rightPosition,
					titlePosition);
			// 写日期
			titlePosition = titlePosition + thirdLocation;
			onDrawText(canvas, centerPosition, titlePosition, secondSize,
					bean.getData(), color);
			// 画分图标
			int imageLacaltion = (int) (titlePosition + fourthLocation);
			onDrawBmp(canvas, (int) centerPosition, imageLacaltion, thirdSize,
					BitmapUtil.getBmp2Res(mContext, bean.getHightWeatherRes()));

			// The last column gets no right-hand line, so n columns have n - 1 dividers.
			if (i != childSize - 1) {
				onDrawLine(canvas, rightPosition, 0, rightPosition, height);
			}
		}
	}

	private void onDrawText(Canvas canvas, float centerPosition,
			float startPosition, int size, String text, int color) {
		// textPaint is shared, so its size and colour are reset for each text. With CENTER
		// alignment, x is the text's horizontal centre and y is its baseline.
		textPaint.setTextSize(size);
		textPaint.setColor(color);
		float y = startPosition;
		canvas.drawText(text, centerPosition, y, textPaint);
		canvas.save();
	}

	private void onDrawBmp(Canvas canvas, int centerPosition,
			int startPosition, int imageSize, Bitmap bitmap) {
		// src takes an imageSize square from the bitmap that createScaleBitmap is asked to produce
		// at that size.
		Rect src = new Rect(0, 0, imageSize, imageSize);
		int senter = imageSize / 2;
		int imageLacaltion = centerPosition - senter;
		// dst is centred on (centerPosition, startPosition). Halving by integer division makes it
		// one px smaller than imageSize when imageSize is odd: 75 gives a half of 37 and a 74 px
		// square.
		Rect dst = new Rect(imageLacaltion, startPosition - senter,
				centerPosition + senter, startPosition + senter);
		imgPaint.setAlpha(255);
		Bitmap bmpTem = BitmapUtil.createScaleBitmap(bitmap, imageSize,
				imageSize);
		canvas.drawBitmap(bmpTem, src, dst, imgPaint);
		canvas.save();
	}

	private void onDrawLine(Canvas canvas, float startX, float startY,
			float stopX, float stopY) {
		canvas.drawLine(startX, startY, stopX, stopY, linePaint);
		canvas.save();
	}

	private void onDrawGradientLine(Canvas canvas, float startX, float startY,
			float stopX, float stopY) {
		Shader mShader = new LinearGradient(startX, startY, stopX, stopY,
				Color.parseColor("#33BBE0FF"),
				Color.parseColor("#00BBE0FF"),
				Shader.TileMode.CLAMP);
		lineGradientPaint.setShader(mShader);
		canvas.drawPaint(lineGradientPaint);
		canvas.save();
	}

	private void onDrawBackGround(Canvas canvas, int startX, int startY,
			int stopX, int stopY) {
		// onDraw passes the column's left and right edges and the range 0 to titleHeight, so only
		// the title band is filled.
		Rect backRect = new Rect(startX, startY, stopX, stopY);
		canvas.drawRect(backRect, backPaint);
		canvas.save();
	}

	public void update(List<PillarDescriptionBean> data) {
		// A null list leaves the current data and drawing unchanged.
		if (data == null) {
			return;
		}

		// Copying the elements keeps later changes to the caller's list out of this view.
		mData.clear();
		mData.addAll(data);

		// The offsets are set before invalidate, so the redraw uses the current text-size mode.
		// invalidate must be called on the UI thread.
		setViewLocation();
		invalidate();
	}

	private void setViewLocation() {
		// SMALL shares the MIDDLE layout. Every mode uses a 25 dp icon; only the text sizes and
		// offsets change.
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
		}
	}

	private void setMiddleSizeModleViewLocation() {
		firstLocation = DeviceUtil.dip2px(MyApplication.getContext(), 27F);
		secondLocation = DeviceUtil.dip2px(MyApplication.getContext(), 13F);
		thirdLocation = DeviceUtil.dip2px(MyApplication.getContext(), 17F);
		fourthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 19F);
		firstSize = DeviceUtil.sp2px(MyApplication.getContext(), 14F);
		secondSize = DeviceUtil.sp2px(MyApplication.getContext(), 16F);
		thirdSize = DeviceUtil.dip2px(MyApplication.getContext(), 25F);
	}

	private void setLargeSizeModleViewLocation() {
		firstLocation = DeviceUtil.dip2px(MyApplication.getContext(), 27F);
		secondLocation = DeviceUtil.dip2px(MyApplication.getContext(), 13F);
		thirdLocation = DeviceUtil.dip2px(MyApplication.getContext(), 21F);
		fourthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 21F);
		firstSize = DeviceUtil.sp2px(MyApplication.getContext(), 16F);
		secondSize = DeviceUtil.sp2px(MyApplication.getContext(), 19F);
		thirdSize = DeviceUtil.dip2px(MyApplication.getContext(), 25F);
	}

	private void setMaxSizeModleViewLocation() {
		firstLocation = DeviceUtil.dip2px(MyApplication.getContext(), 28F);
		secondLocation = DeviceUtil.dip2px(MyApplication.getContext(), 12F);
		thirdLocation = DeviceUtil.dip2px(MyApplication.getContext(), 26F);
		fourthLocation = DeviceUtil.dip2px(MyApplication.getContext(), 21F);
		firstSize = DeviceUtil.sp2px(MyApplication.getContext(), 18F);
		secondSize = DeviceUtil.sp2px(MyApplication.getContext(), 22F);
		thirdSize = DeviceUtil.dip2px(MyApplication.getContext(), 25F);
	}
}
