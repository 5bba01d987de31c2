/*
 * Draws a remote ad image as a floating icon that the user can drag; the icon is clamped inside
 * the screen and snaps to the nearer side edge when released. A quick tap counts as a click
 * instead. Set the screen size, margins, image size and start position before loadImageUrl,
 * because the bitmap is scaled at load time and every draw clamps against these values. Show and
 * click analytics events are sent only for the tags "weather_news" and "weather_set".
 */
package com.lu.recommendapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.bean.BottomTableAdEntity;
import com.lu.feedback.util.BitmapUtil;
import com.lu.imgloader.ImageLoade;
import com.lu.utils.SystemConfigure;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class AdSmallMobileImageView extends View {
	private int screenW, screenH ;//屏幕的宽高
	private int imageW, imageH ;//图片的宽高
	
	private int marginTop,marginBottom;
	private float cx=0.0f,cy=0.0f;//中心点的坐标
	
	private Bitmap bitmap;
	private Paint paint;
	private View.OnClickListener onClickListener;
	/**
	 * Holds the time of the last ACTION_DOWN, which is used to tell a tap from a drag.
	 */
	private Long downTimer;
	private BottomTableAdEntity bottomTableAdEntity;
	private String tag;

	public AdSmallMobileImageView(Context context, BottomTableAdEntity bottomTableAdEntity) {
		super(context);
		this.bottomTableAdEntity = bottomTableAdEntity;
		initPaint();
	}

	public void setScreenWH(int screenW,int screenH){
		this.screenW=screenW;
		this.screenH=screenH;
	}
	
	public void setMarginTB(int marginTop,int marginBottom){
		this.marginTop=marginTop;
		this.marginBottom=marginBottom;
	}
	
	public void setImageWH(int imageW, int imageH){
		this.imageW=imageW;
		this.imageH=imageH;
	}

	public void setImageWH(int wh) {
		setImageWH(wh, wh);
	}
	
	public void setDefaultLocation(float cx,float cy){
		this.cx=cx;
		this.cy=cy;
	}

	/**
	 * An empty URL returns before the tag is stored, so no image is drawn and no show event is
	 * sent.
	 */
	public void loadImageUrl(String icon_url, String tag) {
		if (TextUtils.isEmpty(icon_url)) {
			return;
		}
		this.tag = tag;
		ImageLoade.getInstance().loadImage(icon_url, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				AdSmallMobileImageView.this.bitmap = BitmapUtil.createScaleBitmap(bitmap, imageW, imageH);
				postInvalidate();
				adSideAdShowUmstatistics();
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
	}

	private void initPaint(){
		paint=new Paint();
		paint.setAntiAlias(true);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(bitmap!=null){
			revise();
			// The top-left corner is the center minus half the size. imageW/2 uses integer
			// division, so an odd size shifts the image by half a pixel.
			canvas.drawBitmap(bitmap, cx-imageW/2, cy-imageH/2, paint);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTimer = System.currentTimeMillis();
			float touchx=event.getX();
			float touchy=event.getY();
			// Only a press strictly inside the icon's rectangle is claimed. Returning false for
			// any other press means the view gets no further events from that gesture.
			if(touchx>cx-imageW/2&&touchx<cx+imageW/2&&touchy>cy-imageH/2&&touchy<cy+imageH/2){
				return true;
			}else{
				return false;
			}
		case MotionEvent.ACTION_MOVE:
			cx=(int) event.getX();
			cy=(int) event.getY();
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			// A release within 110 ms of the press is a click only if a listener is set, and the
			// icon then stays where it is. Without a listener, or on a longer press, the icon
			// moves to the release point and snaps to an edge.
			if (System.currentTimeMillis() - downTimer <= 110) {
				if (onClickListener != null) {
					onClickListener.onClick(this);
					addSideAdClickUmstatistics();
					return true;
				}
			}
			cx=(int) event.getX();
			cy=(int) event.getY();
			upRevise();
			postInvalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void setOnClickListener(final OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	/**
	 * For example, with screenW 1080 and imageW 120, cx 100 becomes 60, cx 1000 becomes 1020, and
	 * cx 500 is unchanged. Vertically, the center is kept between marginTop and screenH minus
	 * marginBottom.
	 */
	private void revise(){
		if(cx<=imageW){
			cx=imageW/2;
		}else if(cx>=screenW-imageW){
			cx=screenW-imageW/2;
		}
		if(cy<=marginTop){
			cy=marginTop+imageH/2;
		}else if(cy>screenH-marginBottom){
			cy=screenH-marginBottom-imageH/2;
		}
	}
	
	/**
	 * Unlike revise, this always puts x on an edge: with screenW 1080 and imageW 120, cx 500 goes
	 * to 60 and cx 600 goes to 1020.
	 */
	private void upRevise(){
		if(cx<=imageW){
			cx=imageW/2;
		}else if(cx<screenW/2){
			cx=imageW/2;
		}else if(cx>=screenW/2){
			cx=screenW-imageW/2;
		}
		if(cy<=marginTop){
			cy=marginTop+imageH/2;
		}else if(cy>screenH-marginBottom){
			cy=screenH-marginBottom-imageH/2;
		}
	}

	/**
	 * The title is added only when the entity exists and its title is non-empty. Any other tag
	 * sends nothing.
	 */
	private void adSideAdShowUmstatistics() {
		HashMap<String, String > map = new HashMap<>();
		map.put("包名",getContext().getPackageName());
		map.put("IMEI",SystemConfigure.getInstance().getIMEI(getContext()));
		if("weather_news".equals(tag)){
			if (bottomTableAdEntity != null && !TextUtils.isEmpty(bottomTableAdEntity.getTitle())){
				map.put("今日热点模块侧边广告位", bottomTableAdEntity.getTitle());
			}
			UmengUtils.onEvent(getContext(),"information_side_show", map);
		}else if("weather_set".equals(tag)){
			if (bottomTableAdEntity != null && !TextUtils.isEmpty(bottomTableAdEntity.getTitle())){
				map.put("我的模块侧边广告位", bottomTableAdEntity.getTitle());
			}
			UmengUtils.onEvent(getContext(),"my_side_show", map);
		}
	}

	private void addSideAdClickUmstatistics(){
		HashMap<String, String > map = new HashMap<>();
		map.put("包名",getContext().getPackageName());
		map.put("IMEI",SystemConfigure.getInstance().getIMEI(getContext()));
		if("weather_news".equals(tag)){
			if (bottomTableAdEntity != null && !TextUtils.isEmpty(bottomTableAdEntity.getTitle())){
				map.put("今日热点模块侧边广告位", bottomTableAdEntity.getTitle());
			}
			UmengUtils.onEvent(getContext(),"information_side_click", map);
		}else if("weather_set".equals(tag)){
			if (bottomTableAdEntity != null && !TextUtils.isEmpty(bottomTableAdEntity.getTitle())){
				map.put("我的模块侧边广告位", bottomTableAdEntity.getTitle());
			}
			UmengUtils.onEvent(getContext(),"my_side_click", map);
		}
	}
}
