/*
 * Draws one full-screen static weather image on a background DrawThread and cross-fades from the
 * previous image when the configuration changes. setShowConfig picks either a bundled resource or
 * a shared file path, loads the bitmap and wakes the thread. The thread draws a frame about every
 * 16 ms while a fade runs, then waits on its own monitor until it is woken again. Surface
 * callbacks, onPause/onResume and onDestroy start, park or end that loop through the shared flags
 * mRunning, isWait and isLooper. onPause recycles the bitmaps and keeps weak references, and
 * setBitmap later reloads them from their configurations; a text-size change to or from MAX
 * reloads the current image.
 */
package com.lu.ashionweather.dynamicbackground;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.dynamicbackground.spine.SpineAnimationConfiguration;
import com.lu.ashionweather.dynamicbackground.spine.WeatherType;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WeatherBgUtils;
import com.lu.base.BaseApplication;
import com.lu.listener.ConfigChangeListener;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.LogUtil;
import com.lu.utils.MyExceptionHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/* 静态背景。
 */
public class StaticWeatherBgView extends SurfaceView implements SurfaceHolder.Callback {
    private Paint paint;
    /**
     * Set once a frame is drawn with no fade in progress; it parks the thread until new drawing is
     * needed.
     */
    private boolean isWait = false;
    /**
     * Cleared by surfaceDestroyed and onDestroy to end the run loop.
     */
    private boolean isLooper = true;
    /**
     * False parks the thread before it draws (set by onPause); new configurations, resume and
     * destroy set it to true so the thread can proceed.
     */
    private boolean mRunning;
    private int mHeight;
    private int mWidth;
    /**
     * True when the image comes from a resource id, false when it comes from the shared file path;
     * a change of source forces a reload.
     */
    private boolean mIsLoc;
    private boolean readMode;   // 阅读模式
    private DrawThread thread;

    private SpineAnimationConfiguration currentConfig;
    private SpineAnimationConfiguration lastConfig;
    private Bitmap currentBitmap;
    private Bitmap preBitmap;
    /**
     * Set by onPause; a non-null value tells surfaceCreated, onResume and setBitmap that the
     * images must be restored.
     */
    private WeakReference<Bitmap> preWeakBitmap;
    private WeakReference<Bitmap> currentWeakBitmap;
    /**
     * Fade progress from 0 to 1; it grows by 0.08 per frame, so a fade lasts 13 frames (12 × 0.08
     * ≈ 0.96, 13 × 0.08 ≈ 1.04), at least about 208 ms at 16 ms per frame.
     */
    private float preBitmapAlpha = 0.0F;
    /**
     * Weather types that share one image, so switching among them causes no reload.
     */
    private ArrayList<WeatherType> rainSameBg;
    private ArrayList<WeatherType> snowSameBg;
    /**
     * Text size in effect at the last bitmap load; while it is null, text-size changes are
     * ignored.
     */
    private TextSizeManager.TextSizeType lastTextSizeType;


    public StaticWeatherBgView(Context context) {
        this(context, null);
    }

    public StaticWeatherBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.RGBA_8888);
        initSameBg();
        // The text-size listener needs a lifecycle owner, so other contexts get none.
        if(context instanceof LifecycleOwner){
            registerTextChangeListener((LifecycleOwner)context);
        }
    }

    public void setReadMode(boolean readMode) {
        this.readMode = readMode;
    }

    /**
     * 设置字体变化的监听器
     */
    private void registerTextChangeListener(LifecycleOwner owner){
        new ConfigChangeListener(owner).registerReceiver(null, new ConfigChangeListener.TextSizeListener() {
            @Override
            public void onChangeTextSize() {
                doTextSizeChange();
            }
        });
    }

    /**
     * 字体变换，要判断是否需要重新加载图片。
     */
    private void doTextSizeChange() {
        if(getVisibility() != View.VISIBLE){
            return;
        }

        if(lastTextSizeType == null){
            return;
        }

        // A reload is needed only when the size crosses the MAX boundary: MAX to any other size,
        // or any other size to MAX.
        boolean isNeedReLoadCurrentBitmap = false;
        if(lastTextSizeType == TextSizeManager.TextSizeType.MAX){
            if(TextSizeManager.textSizeType != TextSizeManager.TextSizeType.MAX){
                isNeedReLoadCurrentBitmap = true;
            }
        }else{
            if(TextSizeManager.textSizeType == TextSizeManager.TextSizeType.MAX){
                isNeedReLoadCurrentBitmap = true;
            }
        }

        if(isNeedReLoadCurrentBitmap){
            textSizeChangeReLoaderCurrentBitmap();
        }
    }

    /**
     * 字体变化，更新当前图片。
     */
    private void textSizeChangeReLoaderCurrentBitmap(){
        try{
            LogUtil.i("字体变化需要重新加载静态背景图片。");
            // With no thread, the image is only freed, and drawBackground loads it again on the
            // next frame.
            if(thread == null){
                clearCurrentBitmap();
            }else{
                // Only a thread parked on a static image is reloaded and woken here.
                if(isWait){
                    // Clearing the weak reference makes setBitmap load the image again for the new
                    // text size instead of reusing it.
                    clearCurrentBitmap();
                    setBitmap();
                    mRunning = true;
                    isWait = false;
                    synchronized (thread) {
                        thread.notify();
                    }
                }
            }
        }catch (Exception e){
            if(BaseApplication.isDebug()){
                LogUtil.i("字体变化需要重新加载静态背景图片。异常"+ MyExceptionHandler.getThrowableDetail(e));
            }
        }
    }


    private void clearCurrentBitmap(){
        if(currentWeakBitmap != null){
            currentWeakBitmap.clear();
        }
        if(currentBitmap != null){
            currentBitmap.recycle();
        }
        currentBitmap = null;
    }

    /**
     * 初始化相同背景类型
     */
    private void initSameBg() {
        rainSameBg = new ArrayList<WeatherType>(3);
        rainSameBg.add(WeatherType.RAIN_D_H);
        rainSameBg.add(WeatherType.RAIN_D_M);
        rainSameBg.add(WeatherType.RAIN_D_L);

        snowSameBg = new ArrayList<WeatherType>(3);
        snowSameBg.add(WeatherType.SNOW_D_H);
        snowSameBg.add(WeatherType.SNOW_D_M);
        snowSameBg.add(WeatherType.SNOW_D_L);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface gets a fresh thread, because the previous one exits in surfaceDestroyed;
        // drawing starts only when a configuration already exists.
        isLooper = true;
        isWait = false;
        if(currentConfig != null){
            mRunning = true;
        }


        if(currentWeakBitmap != null){
            setBitmap();
        }
        thread = new DrawThread();
        thread.mSurface = holder;
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try{
            // Clearing isLooper, setting mRunning and notifying releases both wait loops, so the
            // thread reaches an isLooper check and returns.
            isLooper = false;
            isWait = false;
            mRunning = true;
            if(thread != null){
                synchronized (thread) {
                    thread.notify();
                }
            }
        }catch(Exception e){
        }
        thread = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view size is the destination rectangle, so the image is stretched to fill the view.
        mWidth = w;
        mHeight = h;
    }


    /**
     *设置背景
     * @param configuration
     */
    public synchronized void setShowConfig(SpineAnimationConfiguration configuration){
        if(configuration == null){
            return;
        }

        // Only an SDK configuration with a non-empty file path, and without the large-text UI,
        // uses the file; all other configurations use the resource id.
        boolean isLoc = true;
        if(!configuration.isSDK()){
            // 不是SDK的
            isLoc = true;
        }else if(TextUtils.isEmpty(configuration.getFilePath())){
            // 没有文件路径
            isLoc = true;
        }else if(Utils.isUseHuaWeiBigTextUI()){
            // 使用华为大字体界面时用本地图片
            isLoc = true;
        }else{
            isLoc = false;
        }

        // A reload happens when the source kind changes or when a different configuration passes
        // isChangeBg; RAIN_D_H followed by RAIN_D_L with the same animation type does not reload.
        if(isLoc != mIsLoc || (configuration != currentConfig && isChangeBg(configuration))){
            DrawThread t = thread;
            // notify requires holding the object's monitor; with no thread, this view is used and
            // the notify wakes nobody.
            Object lock = t != null ? t : this;
            synchronized (lock) {
                mIsLoc = isLoc;
                currentConfig = configuration;
                isWait = false;
                mRunning = true;
                // The outgoing image becomes the fade source that drawBackground draws on top.
                if(currentBitmap != null){
                    preBitmap = currentBitmap;
                }
                // Loaded on the calling thread; mIsLoc is assigned first because getBitmap reads
                // it.
                currentBitmap = getBitmap(configuration);
                try{
                    lock.notify();
                }catch(Exception e){
                }
            }
        }
    }

    /**
     * 是否需要换背景
     * @param configuration
     * @return
     */
    private boolean isChangeBg(SpineAnimationConfiguration configuration){
        if(configuration == null){
            return false;
        }

        if(currentConfig == null){
            return true;
        }

        // Returns false only when both configurations share an animation type and both types are
        // in the rain group or both are in the snow group.
        if(currentConfig.getSpineAnimationType() != null && currentConfig.getSpineAnimationType().equals(configuration.getSpineAnimationType())){
            // 同一个动画时，再判断是否同属雨或雪的类别
            if(rainSameBg.contains(currentConfig.getType()) && rainSameBg.contains(configuration.getType())){
                return false;
            }

            if(snowSameBg.contains(currentConfig.getType()) && snowSameBg.contains(configuration.getType())){
                return false;
            }
        }
        return true;
    }

    /**
     * 取出图片 load成位图
     */
    private Bitmap getBitmap(SpineAnimationConfiguration configuration){
        // Recorded so doTextSizeChange can tell whether the size crossed the MAX boundary since
        // this load.
        lastTextSizeType = TextSizeManager.textSizeType;
        // Both sources are scaled to the stored screen size and take the reading-mode flag.
        if(mIsLoc){
            // 本地的
            return WeatherBgUtils.getWeatherClearBg(configuration.getImgClearId(), BaseApplication.getContext() , AppConstant.StaticVariable.screenWidth, AppConstant.StaticVariable.screenHeight , readMode);
        }else{
            return WeatherBgUtils.getWeatherClearBg(configuration.getShareImgClearPath(), BaseApplication.getContext() , AppConstant.StaticVariable.screenWidth, AppConstant.StaticVariable.screenHeight , readMode);
        }
    }


    /**
     * 绘制背景。
     */
    private void drawBackground(Canvas canvas) {
        // currentBitmap is null after a clear or a failed restore, so the image is loaded here on
        // the draw thread.
        if(currentBitmap == null){
            // 获取bitmap
            currentBitmap = getBitmap(currentConfig);
        }
        if(currentBitmap == null){
            return;
        }

        // The new image is drawn opaque underneath, stretched from its full size to the view size.
        paint.setAlpha(255);
        Rect src = new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
        Rect desc = new Rect(0, 0, mWidth, mHeight);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(currentBitmap , src , desc , paint);

        // The old image is drawn on top with falling alpha; at progress 0.4 the alpha is (1 − 0.4)
        // × 255 = 153.
        if(preBitmap != null){
            isWait = false;
            paint.setAlpha((int)((1f-preBitmapAlpha)*255f));
            src = new Rect(0, 0 , mWidth, mHeight);
            canvas.drawBitmap(preBitmap, new Rect(0 , 0 , preBitmap.getWidth() , preBitmap.getHeight()) , src , paint);
        }

        // With no fade, the frame is final: isWait parks the thread, and lastConfig records the
        // configuration now on screen.
        if(preBitmap == null){
            paint.setAlpha(255);
            isWait = true;
            lastConfig = currentConfig;
        }else{
            preBitmapAlpha += 0.08f;
        }

        // When the fade ends, the old image is recycled and the next frame parks the thread.
        if(preBitmapAlpha >= 1){
            preBitmapAlpha = 0.0f;
            if(preBitmap != null){
                preBitmap.recycle();
            }
            preBitmap = null;
        }
    }

    /**
     * 暂停绘制并释放位图
     */
    public void onPause() {
        // Holding the thread's monitor keeps these recycles from overlapping a frame, because the
        // thread draws while holding the same lock; with no thread, nothing is released.
        if (thread != null) {
            synchronized (thread) {
                mRunning = false;
                if (currentBitmap != null) {
                    // The weak references point at recycled bitmaps, so setBitmap's isRecycled
                    // check normally reloads from the configurations.
                    currentWeakBitmap = new WeakReference<>(currentBitmap);
                    currentBitmap.recycle();
                    currentBitmap = null;
                }

                if (preBitmap != null) {
                    preWeakBitmap = new WeakReference<>(preBitmap);
                    preBitmap.recycle();
                    preBitmap = null;
                }
            }
        }
    }

    public void onResume() {
        // Acts only when onPause released an image; it restores the images and wakes the thread.
        if(currentWeakBitmap != null){
            setBitmap();
            mRunning = true;
            isWait = false;
            try{
                if(thread != null){
                    synchronized (thread) {
                        thread.notify();
                    }
                }
            }catch (Exception e){
            }
        }
    }

    private void setBitmap(){
        // The old image is restored only if lastConfig is set, and it is reloaded from lastConfig
        // when the referenced bitmap is gone or recycled.
        if(preWeakBitmap != null && lastConfig != null){
            preBitmap = preWeakBitmap.get();
            // 已回收的位图不能再绘制，需要重新加载
            if(preBitmap == null || preBitmap.isRecycled()){
                preBitmap = getBitmap(lastConfig);
            }
            preWeakBitmap = null;
        }

        // Each weak reference is dropped after use, so a later call does not restore the same
        // images again.
        if(currentWeakBitmap != null && currentConfig != null){
            currentBitmap = currentWeakBitmap.get();
            if(currentBitmap == null || currentBitmap.isRecycled()){
                currentBitmap = getBitmap(currentConfig);
            }
            currentWeakBitmap = null;
        }
    }

    public void onDestroy(){
        // Ends the loop and wakes the thread as surfaceDestroyed does, then frees the bitmaps,
        // lists and paint; the view cannot draw afterwards.
        isLooper = false;
        mRunning = true;
        try{
            if(thread != null){
                synchronized (thread) {
                    thread.notify();
                }
            }
        }catch (Exception e){
        }
        thread = null;
        if(currentBitmap != null){
            currentBitmap.recycle();
        }
        if(preBitmap != null){
            preBitmap.recycle();
        }
        if (rainSameBg != null) {
            rainSameBg.clear();
            rainSameBg = null;
        }

        if (snowSameBg != null) {
            snowSameBg.clear();
            snowSameBg = null;
        }
        paint = null;
        preBitmap = null;
        currentBitmap = null;
    }

    /**
     * Each frame runs while holding this thread's monitor, so waits, notifies and the bitmap
     * changes in setShowConfig and onPause take turns with drawing.
     */
    private class DrawThread extends Thread {
        SurfaceHolder mSurface;
        long drawTime;
        long startTime;

        @Override
        public void run() {
            while (isLooper) {
                synchronized (this) {
                    // Waits until a configuration exists and drawing is allowed; the loop
                    // re-checks after every wake-up.
                    while (currentConfig == null || !mRunning) {
                        try {
                            wait();
                        } catch (Exception e) {
                        }
                    }
                    if(!isLooper){
                        return;
                    }
                    startTime = System.currentTimeMillis();
                    try {
                        // lockCanvas can return null when the surface is not ready, and that frame
                        // is skipped; drawing exceptions are swallowed.
                        Canvas canvas = mSurface.lockCanvas();
                        if (canvas != null) {
                            // Clears the previous frame before drawing the images.
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            drawBackground(canvas);
                            mSurface.unlockCanvasAndPost(canvas);
                        }
                    } catch (Exception e) {
                    }

                    // 画面静止时等待唤醒，停止循环时不再等待
                    while (isWait && isLooper) {
                        try {
                            wait();
                        } catch (Exception e) {
                        }
                    }

                    // Parking ends when a notify clears isWait or stops the loop; a stopped loop
                    // returns without drawing again.
                    if(!isLooper){
                        return;
                    }

                    drawTime = System.currentTimeMillis()-startTime;
                    if (drawTime < 16) {
                        // 60fps
                        try {
                            // Pads each frame to 16 ms: a 5 ms draw waits 11 ms, and the timed
                            // wait releases the monitor so other threads can take it meanwhile.
                            wait(16 - drawTime);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
