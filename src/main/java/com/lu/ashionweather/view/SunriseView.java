/*
 * Draws a sun-path dial: a horizon line, a dashed arc of the sun's path above it, and a sun bitmap
 * at sunrise, at sunset or moving along the arc. update(rotate) chooses the state: 0 puts the sun
 * at the left end of the horizon, 1 at the right end, and any other value starts a 3-second
 * animation along the arc. The inner listener writes the sun position into leftMargin and
 * topMargin. onDraw reads that position together with isScope, isRise and isEnd. Until update is
 * first called, none of the flags is set and only the dashed circle is drawn, so the still-null
 * bitmap is never used.
 */
package com.lu.ashionweather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.utils.DeviceUtil;

public class SunriseView extends View {
  private Paint circlePaint;
  private Paint ovalPaint;
  /**
   * Bounding box of the circle centred at (circleX, circleY) with the given radius, used by
   * drawArc to draw the dashed and filled pie slices.
   */
  private RectF oval;
  private boolean isEnd;//日落了
  private boolean isRise;//日出了
  private boolean isScope;//扇形区域内
  private Paint linePaint;
  private int radius;//半径
  private Bitmap sunPic;
  private int circleX;
  private int circleY;
  public SunriseView(Context context) {
    this(context,null);
  }

  public SunriseView(Context context, AttributeSet attrs) {
    this(context, attrs,0);
  }

  public SunriseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Current centre of the sun bitmap in pixels. It starts at the left end of the horizon and is
   * also used to cut a hole in the dashed arc under the sun.
   */
  private int leftMargin;
  private int topMargin;

  private void init(){
    circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    circlePaint.setStyle(Paint.Style.STROKE);
    circlePaint.setStrokeWidth(2);
    circlePaint.setColor(Color.parseColor("#0099FF"));
    circlePaint.setPathEffect(new DashPathEffect(new float[]{10,10,10,10},0));

    ovalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ovalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    ovalPaint.setColor(getResources().getColor(WeatherReadModeResource.READ_MODE_SUN_RISE_BG));

    linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(DeviceUtil.dip2px(0.3f));
    linePaint.setColor(Color.parseColor("#03a9f4"));

    leftSpace = DeviceUtil.dip2px(5+1);//左侧间距
    y = DeviceUtil.dip2px(50);//地平线Y坐标
    rightSpace = DeviceUtil.dip2px(139);//右侧间距
    horizonY  = y;
    leftMargin = leftSpace;
    topMargin = y;
    radius = DeviceUtil.dip2px(74);//半径
    circleX = DeviceUtil.dip2px(70+1);//圆心X坐标
    circleY = DeviceUtil.dip2px(84+1);//圆心Y坐标
    // Small offset so the horizon line is drawn just below y rather than on it.
    linePaintY = DeviceUtil.dip2px(0.6f);
    view_width = DeviceUtil.dip2px(142);//底线宽度
    oval = new RectF(circleX-radius,circleY-radius,circleX+radius,circleY+radius);
  }
  private int leftSpace;//向左间距
  private int linePaintY;
  private int view_width;
  private int y;//地平线Y坐标
  private int horizonY;
  private int rightSpace;//向右间距
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawLine(0, y + linePaintY, view_width, y + linePaintY, linePaint);
    // The first clip keeps only the band between leftSpace and rightSpace above the horizon. The
    // second cuts out a box around the sun, half the bitmap in each direction, so the dashes do
    // not show through it. The last clip keeps only what lies left of the sun's x, so the fill
    // covers the part of the path already travelled.
    if(isScope){//在背景区域内
      canvas.save();
      canvas.clipRect(leftSpace,0, rightSpace,y, Region.Op.INTERSECT);
      canvas.clipRect(leftMargin-sunPicCenterX/2,topMargin-sunPicCenterY/2,leftMargin+sunPicCenterX/2,topMargin+sunPicCenterY/2, Region.Op.DIFFERENCE);
      canvas.drawArc(oval,200,140,true,circlePaint);
      canvas.clipRect(leftSpace,0,leftMargin,y, Region.Op.INTERSECT);
      canvas.drawArc(oval,200,140,true,ovalPaint);
      canvas.restore();
      // In this state sunPicCenterX and sunPicCenterY are half the bitmap size, so the bitmap is
      // centred on the point on the arc.
      canvas.drawBitmap(sunPic,leftMargin-sunPicCenterX,topMargin-sunPicCenterY,null);
    }else{
      // Neither risen nor set: only the dashed circle is shown, clipped to the area above the
      // horizon, and no bitmap is drawn.
      if(!isRise&&!isEnd){
        canvas.save();
        canvas.clipRect(0,0,getWidth(),y, Region.Op.INTERSECT);
        canvas.drawCircle(circleX,circleY,radius,circlePaint);
        canvas.restore();
      }else{
        canvas.save();
        canvas.clipRect(leftMargin - sunPicCenterX / 2, topMargin - sunPicCenterY / 2, leftMargin + sunPicCenterX / 2, topMargin + sunPicCenterY / 2, Region.Op.DIFFERENCE);
        canvas.clipRect(0, 0, getWidth(), y, Region.Op.INTERSECT);
        canvas.drawCircle(circleX, circleY, radius, circlePaint);
        canvas.restore();
        // For rise and set, sunPicCenterY is the full bitmap height, so the bottom of the bitmap
        // rests on the horizon at the left or right end.
        if (isRise) {
          canvas.drawBitmap(sunPic, leftSpace - sunPicCenterX, y - sunPicCenterY, null);
        } else {
          canvas.drawBitmap(sunPic, rightSpace - sunPicCenterX, horizonY - sunPicCenterY, null);
        }
      }

    }
  }
  private int sunPicCenterX;
  private int sunPicCenterY;
  /**
   * rotate == 0 and rotate == 1 are exact float comparisons; any other value, including negative
   * values or values above 1, takes the animated branch.
   */
  public void update(float rotate){
    if(rotate == 0f){
      sunPic = BitmapFactory.decodeResource(getResources(),R.drawable.sun_rise_1);
      sunPicCenterX = sunPic.getWidth()/2;
      sunPicCenterY =sunPic.getHeight();
      isRise = true;
      isScope = false;
      isEnd = false;
      invalidate();
    }else if(rotate == 1f){
      sunPic = BitmapFactory.decodeResource(getResources(),R.drawable.sun_rise_1);
      sunPicCenterX = sunPic.getWidth()/2;
      sunPicCenterY =sunPic.getHeight();
      isRise = false;
      isScope = false;
      isEnd =true;
      // Moves the clip hole used in onDraw to the sunset point at the right end of the horizon.
      leftMargin = rightSpace;
      topMargin = horizonY;
      invalidate();
    }else{
      sunPic = BitmapFactory.decodeResource(getResources(),R.drawable.sun_rise_2);
      sunPicCenterX = sunPic.getWidth()/2;
      sunPicCenterY =sunPic.getHeight()/2;
      isRise = false;
      isScope = true;
      isEnd =false;
      // The angle runs from 210 to 330 degrees. With y pointing down, these angles lie above the
      // circle centre. At 210 degrees the sun sits at x = circleX - 0.866*radius and y = circleY -
      // 0.5*radius, which is 85 - 37 = 48dp, just above the 50dp horizon.
      ValueAnimator valueAnimator = ValueAnimator.ofFloat(210,330);
      valueAnimator.setDuration(3000);
      valueAnimator.addUpdateListener(new MyAnimator(this,rotate));
      valueAnimator.setInterpolator(new LinearInterpolator());
      valueAnimator.start();
    }
  }

  /**
   * Moves the sun on each animation frame, but only until the angle has covered rotate*120
   * degrees. After that the sun stays at its last position while the animator runs out its 3
   * seconds.
   */
  public class MyAnimator implements ValueAnimator.AnimatorUpdateListener{
    SunriseView sunriseView;
    float scope;

    public MyAnimator(SunriseView sunriseView, float scope) {
      this.sunriseView = sunriseView;
      this.scope = scope;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
      float value = (float) valueAnimator.getAnimatedValue();
      // Example: with scope 0.5, frames move the sun up to 270 degrees, where it is about straight
      // above the centre at circleY - radius. With scope 1.2, every frame passes and the sun
      // crosses the full arc. With a negative scope, no frame passes.
      if(value-210<=scope*120) {
        sunriseView.leftMargin = sunriseView.circleX + (int) (sunriseView.radius * Math.cos(value*3.14/180));
        sunriseView.topMargin = (int) (sunriseView.radius * Math.sin(value*3.14/180)) + sunriseView.circleY;
        sunriseView.invalidate();
      }
    }
  }
}
