/*
 * Hosts a full-size StaticWeatherBgView child and decides which background configuration it shows.
 * When setDrawerType gets a new weather type, or a WEATHER_BACKGROUND_CHANGE event arrives, the
 * code resolves an animation name through SpineAnimationCache and fetches its configuration with a
 * load listener. It then either hands the configuration to the child at once or posts a delayed
 * handler message, so the child keeps its current image while the new one loads.
 * currentSpineAnimationType, lastConfiguration and the pending handler message link each request
 * to its load callbacks and to the final display. onDestroy drops pending messages and releases
 * the child.
 */
package com.lu.ashionweather.dynamicbackground;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.dynamicbackground.spine.SpineAnimationCache;
import com.lu.ashionweather.dynamicbackground.spine.SpineAnimationConfiguration;
import com.lu.ashionweather.dynamicbackground.spine.WeatherType;
import com.lu.base.BaseApplication;
import com.lu.utils.LogUtil;

/**
 * 静态背景
 */
public class StaticWeatherBgLayout extends FrameLayout {
    /**
     * Child that does the drawing; onDestroy sets it to null, and the handler checks for that
     * before showing anything.
     */
    private StaticWeatherBgView weatherBg;
    /**
     * Last weather type received; passing the same type again skips the configuration lookup.
     */
    private WeatherType currentType;
    /**
     * Configuration last handed to the child; it stays null until the first show, which lets that
     * first show happen without the delay.
     */
    private SpineAnimationConfiguration lastConfiguration;
    private SpineAnimationConfiguration currentConfiguration;
    /**
     * Animation name of the newest request; load callbacks compare their identify with it, so
     * results for superseded requests are ignored.
     */
    private String currentSpineAnimationType;
    private boolean isAlphaPause;
    private int currentAlpha;

    /**
     * Message code for showing currentConfiguration; every new request removes it first, so only
     * the latest show can run.
     */
    private final int setDefaultBg = 2;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, so
     * setBgShow runs on that thread rather than inside load callbacks.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == setDefaultBg && weatherBg != null){
                setBgShow();
            }
        }
    };

    public StaticWeatherBgLayout(Context context) {
        this(context, null);
    }

    public StaticWeatherBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StaticWeatherBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The child fills the layout in both directions.
     */
    private void init(Context context) {
        weatherBg = new StaticWeatherBgView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(weatherBg , params);
    }

    public void setReadMode(boolean readMode) {
        weatherBg.setReadMode(readMode);
    }

    /**
     * 根据天气类型，设置背景
     *
     * @param type
     */
    public void setDrawerType(WeatherType type , int alphaValue) {
        if (type == null) return;

        if (BaseApplication.isDebug()) {
            LogUtil.i("动态背景设置 " + type.getIdentify());
        }

        // Only a change of type triggers a lookup; the same type with alpha 100 only updates the
        // alpha.
        if (type != currentType) {
            currentType = type;
            getCurrentConfiguration();
        }

        // A negative alpha leaves the alpha state unchanged, so -1 only applies the type.
        if (alphaValue < 0) return;

        setAlpha(alphaValue);
    }

    /**
     * 背景设置到页面
     */
    private void setBgShow() {
        // Recorded here, so later requests take the delayed path unless their configuration is
        // SDK-based or failed to load.
        lastConfiguration = currentConfiguration;
        weatherBg.setShowConfig(lastConfiguration);
    }

    /**
     * 透明度变化，从上层传递下来的值变化就调用该方法。
     * @param alphaValue
     */
    public void setAlpha(int alphaValue) {
        currentAlpha = alphaValue;
        // Reaching 255 sets isAlphaPause, and only a drop below 150 clears it, so values between
        // 150 and 254 keep the previous state.
        if (alphaValue >= 255) {
            if (!isAlphaPause) {
                isAlphaPause = true;
            }
        } else if (isAlphaPause) {
            if (alphaValue < 150) {
                isAlphaPause = false;
            }
        }
    }

    public void onDestroy() {
        handler.removeMessages(setDefaultBg);
        if (weatherBg != null) {
            weatherBg.onDestroy();
        }
        weatherBg = null;
    }

    /**
     * 根据天气类型，取出对应的背景配置。
     */
    private void getCurrentConfiguration(){
        // While the layout is hidden, currentType is still updated by setDrawerType; a later
        // background-change event re-runs this lookup with it.
        if(getVisibility() != View.VISIBLE){
            return;
        }

        String animationType = SpineAnimationCache.getInstance().getTypeName(currentType);
        SpineAnimationConfiguration existsConfiguration = SpineAnimationCache.getInstance().getContainsSpineAnimationConfig(animationType);
        if(existsConfiguration != null){
            // For a cached non-SDK configuration, a non-empty existing type name is used in place
            // of the resolved name; every other case uses the resolved name.
            if(existsConfiguration.isSDK()){
                getCurrentConfiguration(animationType);
            }else{
                String existingTypeName = SpineAnimationCache.getInstance().getExistingTypeName(currentType);
                if(!TextUtils.isEmpty(existingTypeName)){
                    getCurrentConfiguration(existingTypeName);
                }else{
                    getCurrentConfiguration(animationType);
                }
            }
        }else{
            getCurrentConfiguration(animationType);
        }
    }

    /**
     * 取出背景写进布局里。
     * @param spineName
     */
    private void getCurrentConfiguration(String spineName) {
        // Cancels a show still pending from an earlier request, so the one-second delay restarts
        // for this request.
        handler.removeMessages(setDefaultBg);
        // Set before the fetch so the callbacks compare against this request's name.
        currentSpineAnimationType = spineName;
        currentConfiguration = SpineAnimationCache.getInstance().getAnimationConfig(currentType, spineName, new SpineAnimationConfiguration.LoadSpineFileListener() {
            @Override
            public void loadSuccess(WeatherType type, String identify) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("背景加载成功 " + identify + " 当前背景是 " + currentSpineAnimationType);
                }
                // Success and failure are handled alike: the current configuration is shown
                // immediately, replacing any pending delayed show.
                if(!TextUtils.isEmpty(currentSpineAnimationType) && currentSpineAnimationType.equals(identify)){
                    // 如果当前的加载成功了，当前的就显示
                    handler.removeMessages(setDefaultBg);
                    handler.sendEmptyMessage(setDefaultBg);
                }
            }

            @Override
            public void loadError(WeatherType type, String identify) {
                if (BaseApplication.isDebug()) {
                    LogUtil.i("背景加载失败 " + identify + " 当前背景是 " + currentSpineAnimationType);
                }

                if(!TextUtils.isEmpty(currentSpineAnimationType) && currentSpineAnimationType.equals(identify)){
                    // 如果当前的加载失败了，当前的就显示
                    handler.removeMessages(setDefaultBg);
                    handler.sendEmptyMessage(setDefaultBg);
                }
            }
        });

        // 非SDK、未加载失败且已经显示过背景时，延迟显示
        if (currentConfiguration.isSDK() || currentConfiguration.isLoadError() || lastConfiguration == null) {
            // The show happens now for an SDK configuration, a failed load, or when nothing has
            // been shown yet; otherwise it is delayed 1000 ms, and a matching load callback can
            // bring it forward.
            setBgShow();
        } else {
            // 还没有加载完成的，先加默认的一个界面。
            handler.sendEmptyMessageDelayed(setDefaultBg, 1000);
        }
    }

    /**
     * 背景变化
     *
     * @param lifecycleOwner
     */
    public void registerBgChangeListener(Fragment lifecycleOwner) {
        // Each call adds an observer tied to the fragment's lifecycle; the String payload is
        // ignored and the current type is resolved again.
        LiveEventBus.get("WEATHER_BACKGROUND_CHANGE", String.class).observe(lifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // 取出数据
                getCurrentConfiguration();
            }
        });
    }
}
