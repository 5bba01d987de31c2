/*
 * Shows the weather background: a libGDX view driven by a WeatherBgCore inside bgGdx, plus an
 * ImageView holding a static picture. A weather type comes from setDrawerType, a bus event or a
 * font-size change. It is resolved through SpineAnimationCache into currentConfiguration.
 * setBgShow then does one of two things. For a network (isSDK) configuration with a file path, it
 * hands the configuration to the core and fades the static image out. Otherwise it shows the
 * static image. Types are only resolved once onActivityCreated has built the core. The handler
 * queues delayed and callback-driven refreshes. onResume and onPause skip the base class while
 * another activity is on top.
 */
package com.lu.ashionweather.dynamicbackground.spine;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.background.BackgroundEntity;
import com.lu.ashionweather.newDynamicbackground.WeatherScenesPresenter;
import com.lu.ashionweather.utils.WeatherBgUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.listener.ConfigChangeListener;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.MyExceptionHandler;
import com.lu.utils.ViewUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 天气动态背景
 */

public class WeatherBgPageFragment extends BaseGdxFragment {

    /**
     * Argument key read in onCreate; its boolean goes to WeatherBgCore and to the static image
     * loader.
     */
    public static final String IS_READMODE = "IS_READMODE";

    private WeatherBgCore weatherBgCore;
    private WeatherType currentType;
    private String currentSpineAnimationType;

    /**
     * Set by onResume when it skipped the superclass call, so the matching onPause skips it too.
     */
    private boolean isSetCalledValue = false;
    private boolean isReadMode = false;

    /**
     * Handler message code that runs setBgShow; any other code, such as
     * THREAD_TYPE_CURRENT_BG_LAST, takes the handler's fallback branch.
     */
    private final int setDefaultBg = 2;
    //动态背景的根视图
    private FrameLayout bgGdx;
    //天气静态背景
    private ImageView clearBg;

    /**
     * currentConfiguration is the latest resolved one; lastConfiguration is the one setBgShow last
     * saw, compared by reference, and while it is null the first background is shown without the
     * 1000 ms wait.
     */
    private SpineAnimationConfiguration currentConfiguration;
    private SpineAnimationConfiguration lastConfiguration;

    private int screenWidth;
    private int screenHeigh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept to size the static bitmap in getClearBg.
        screenHeigh = DeviceUtil.getScreenHeight(getContext());
        screenWidth = DeviceUtil.getScreenWidth(getContext());

        Bundle arguments = getArguments();
        if (arguments != null) {
            isReadMode = arguments.getBoolean(IS_READMODE);
        }

        // Registered here so the bus observer and the font-size receiver are tied to this fragment
        // from creation.
        registerBgChangeListener();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View inflate = inflater.inflate(R.layout.fragment_weather_bg, container, false);
        bgGdx = inflate.findViewById(R.id.bg_gdx);
        clearBg = inflate.findViewById(R.id.clear_bg);
        clearBg.setScaleType(ImageView.ScaleType.FIT_XY);
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The core is built here, so setDrawerType calls made earlier only store currentType and
        // are resolved at the check below.
        weatherBgCore = new WeatherBgCore(isReadMode);
        weatherBgCore.setLoadActorErrorListener(getLoadActorErrorListener());
        // A configuration resolved before the core existed is applied at once, with true as the
        // second argument.
        if (currentConfiguration != null)
            if (!TextUtils.isEmpty(currentConfiguration.getFilePath()))
                weatherBgCore.setBgType(currentConfiguration, true);
        View view = initializeForView(weatherBgCore, new AndroidApplicationConfiguration());
        bgGdx.addView(view);
        if (currentType != null) {
            getCurrentConfiguration();
        }
        addUmCount();
    }

    public void setOnHiddenChanged(boolean hidden) {
    }

    /**
     * Repeating the same type does nothing; a new type is stored even without a core, but only
     * resolved once the core exists.
     */
    public void setDrawerType(WeatherType type, int scrollType) {
        if (type == null) return;
        if (BaseApplication.isDebug()) {
            LogUtil.i("动态背景设置 " + type.getIdentify());
        }
        if (currentType != type) {
            currentType = type;
            if (weatherBgCore == null) return;
            getCurrentConfiguration();
        }
    }

    private Drawable getClearBg() {
        // Needs a non-null currentConfiguration; the bitmap is loaded for the screen size and read
        // mode.
        Bitmap bitmap = WeatherBgUtils.getWeatherClearBg(currentConfiguration.getImgClearId(), MyApplication.getContext(), screenWidth, screenHeigh, isReadMode);
        return new BitmapDrawable(MyApplication.getContext().getResources(), bitmap);
    }

    private ValueAnimator showClearBgValueAnimator;
    private ValueAnimator hideClearBgValueAnimator;

    private void showClearBg() {
        // Nothing to do when already opaque; a running fade-in is cancelled and restarted from 0
        // over 820 ms.
        if (clearBg.getAlpha() == 1) return;
        if (showClearBgValueAnimator != null && showClearBgValueAnimator.isRunning())
            showClearBgValueAnimator.cancel();
        showClearBgValueAnimator = ValueAnimator.ofFloat(0, 1);
        showClearBgValueAnimator.setDuration(820);
        showClearBgValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                clearBg.setAlpha(value);
            }
        });
        showClearBgValueAnimator.start();
    }

    private void hideClearBg() {
        // Only fades out from fully opaque; setBgShow snaps alpha to 1 after cancelling a fade-in
        // so this guard passes.
        if (clearBg.getAlpha() != 1) return;
        if (hideClearBgValueAnimator != null && hideClearBgValueAnimator.isRunning())
            hideClearBgValueAnimator.cancel();
        hideClearBgValueAnimator = ValueAnimator.ofFloat(1, 0);
        hideClearBgValueAnimator.setDuration(820);
        hideClearBgValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                clearBg.setAlpha(value);
            }
        });
        hideClearBgValueAnimator.start();
    }

    /**
     * Makes WEATHER_BG_DYNAMIC be posted at most once per fragment instance, on the first dynamic
     * background.
     */
    private boolean isSendHideStaticBg = false;
    /**
     * Passed to setBgType; reset to false when the configuration object changes and set true after
     * a static image is shown, so a static image followed by the same object becoming isSDK passes
     * true, while a new object passes false.
     */
    boolean immediShowAnimation = false;

    public void setBgShow() {
        // Reference comparison: a different object with equal content still resets
        // immediShowAnimation.
        if (lastConfiguration != currentConfiguration) {
            lastConfiguration = currentConfiguration;
            immediShowAnimation = false;
        }
        //如果加载了新背景
        if (currentConfiguration.isSDK() && !TextUtils.isEmpty(currentConfiguration.getFilePath())) {
            // A half-done fade-in is stopped and alpha forced to 1 so hideClearBg can then fade
            // the image out.
            if (showClearBgValueAnimator != null && showClearBgValueAnimator.isRunning()) {
                showClearBgValueAnimator.cancel();
                clearBg.setAlpha(1.0f);
            }
            if (BaseApplication.isDebug())
                LogUtil.i("动态背景切换 " + currentConfiguration.getSpineAnimationType() + "..." + currentConfiguration.getName() + ".." + immediShowAnimation);
            weatherBgCore.setBgType(currentConfiguration, immediShowAnimation);


            if (!isSendHideStaticBg) {
                isSendHideStaticBg = true;
                //使用可自动 解绑的 事件总线
                LiveEventBus.get("WEATHER_BG_DYNAMIC").post("WEATHER_BG_DYNAMIC");
            }
            hideClearBg();
        } else {
            //如果没有生成过背景，就不需要渐变动画
            immediShowAnimation = true;
            // A running fade-out is cancelled so it does not keep lowering the alpha of the newly
            // set image.
            if (clearBg != null) {
                if (hideClearBgValueAnimator != null && hideClearBgValueAnimator.isRunning())
                    hideClearBgValueAnimator.cancel();
                clearBg.setImageDrawable(getClearBg());
                ViewUtils.setVisibility(clearBg, ImageView.VISIBLE);
                //如果是第一次启动,或者 动态背景窗口是关闭的，直接显示静态图片, 不用等动画
                if (weatherBgCore.isFirst() || bgGdx == null || bgGdx.getVisibility() != View.VISIBLE)
                    clearBg.setAlpha(1.0f);
                else
                    showClearBg();
            }
        }
    }

    /**
     * Message sent when the core reports a load error for the current type; the handler then falls
     * back to an existing type.
     */
    private final static int THREAD_TYPE_CURRENT_BG_LAST = 1;

    /**
     * Chooses the cache name: network configurations and unknown names use the type's own name,
     * while local or assets ones prefer getExistingTypeName when it is non-empty.
     */
    private void getCurrentConfiguration() {
        String typeName = SpineAnimationCache.getInstance().getTypeName(currentType);  //取出文件名称
        SpineAnimationConfiguration existingConfig = SpineAnimationCache.getInstance().getContainsSpineAnimationConfig(typeName);
        if (existingConfig != null) {
            //如果是网络数据
            if (existingConfig.isSDK()) {
                getCurrentConfiguration(typeName);
            } else {
                //如果是assets 或者本地缓存数据
                String existingTypeName = SpineAnimationCache.getInstance().getExistingTypeName(currentType); //取出 赖加载的 实际可用 的类型
                if (!TextUtils.isEmpty(existingTypeName))
                    getCurrentConfiguration(existingTypeName);  //取出实际的文件名称  如果为null 就变成 遍历数据然后取实际存在的
                else
                    getCurrentConfiguration(typeName);
            }
        } else { //如果没有，就去加载网络数据
            getCurrentConfiguration(typeName);
        }
    }

    private void getCurrentConfiguration(String typeName) {
        // Drops a pending setDefaultBg, so a stale delay or callback from the previous type cannot
        // show over this one.
        handler.removeMessages(setDefaultBg);
        // Stored before the call so the listener can ignore callbacks for other names, e.g. a
        // finished download for a type no longer current.
        currentSpineAnimationType = typeName;
        currentConfiguration = SpineAnimationCache.getInstance().getAnimationConfig(currentType, currentSpineAnimationType, new SpineAnimationConfiguration.LoadSpineFileListener() {
            @Override
            public void loadSuccess(WeatherType type, String spineAnimationType) {
                if (BaseApplication.isDebug())
                    LogUtil.i("背景加载成功" + spineAnimationType + " 当前背景是 " + currentSpineAnimationType);
                //如果是 需要显示的动画资源，就显示，否则就是下载需要下载的
                if (!TextUtils.isEmpty(currentSpineAnimationType) && currentSpineAnimationType.equals(spineAnimationType)) {
                    handler.removeMessages(setDefaultBg);
                    handler.sendEmptyMessage(setDefaultBg);
                }
            }

            @Override
            public void loadError(WeatherType type, String spineAnimationType) {
                if (BaseApplication.isDebug())
                    LogUtil.i("背景加载失败" + spineAnimationType + " 当前背景是 " + currentSpineAnimationType);
                //如果是 需要显示的动画资源，就显示，否则就是下载需要下载的
                if (!TextUtils.isEmpty(currentSpineAnimationType) && currentSpineAnimationType.equals(spineAnimationType)) {
                    handler.removeMessages(setDefaultBg);
                    handler.sendEmptyMessage(setDefaultBg);
                }
            }
        });
        //获取当前识别类型，如果还在下载中，延迟显示图片
        if (bgGdx == null) return;
        // Shows now when the configuration is a network one, has failed, or nothing was shown yet;
        // otherwise waits 1000 ms, cut short when loadSuccess or loadError resend setDefaultBg at
        // once.
        if (currentConfiguration.isSDK() || currentConfiguration.isLoadError() || lastConfiguration == null) {
            setBgShow();
        } else {
            handler.sendEmptyMessageDelayed(setDefaultBg, 1000);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == setDefaultBg) {
                setBgShow();
            } else {   //如果需要展示静态背景
                //展示已经有的 动态背景 如果没有，就会展示  天气 默认背景
                SpineAnimationCache spAnim = SpineAnimationCache.getInstance();
                // Fallback after a load error: a locally existing type name is re-resolved,
                // otherwise setBgShow runs with the current configuration.
                String exitType = spAnim.getExistingTypeName(currentType);
                if (!TextUtils.isEmpty(exitType)) {
                    getCurrentConfiguration(exitType);
                } else {
                    setBgShow();
                }
            }
        }
    };

    /**
     * 当加载的背景错误后，重新切换 天气背景
     */
    private WeatherBgActor.LoadActorErrorListener getLoadActorErrorListener() {
        // Every failed configuration is marked; only one matching currentType triggers a switch.
        return new WeatherBgActor.LoadActorErrorListener() {
            @Override
            public void onLoadActorError(SpineAnimationConfiguration configuration) {
                if (configuration != null) {
                    configuration.setLoadSdResourceError();
                    if (configuration.getType() != null && configuration.getType().equals(currentType)) {
                        handler.sendEmptyMessage(THREAD_TYPE_CURRENT_BG_LAST);
                    }
                }
            }
        };
    }

    /**
     * 注册背景变化的监听
     */
    private void registerBgChangeListener() {
        // Any value on this key re-resolves the current type; the payload is ignored and the
        // fragment is the lifecycle owner.
        LiveEventBus.get("WEATHER_BACKGROUND_CHANGE", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String changeData) {
                        getCurrentConfiguration();
                    }
                });
        // Set before the receiver is registered so the first change has a baseline.
        lastTextSizeType = TextSizeManager.textSizeType;
        //注册字体变化
        ConfigChangeListener configChangeListener = new ConfigChangeListener(this);
        configChangeListener.registerReceiver(null, new ConfigChangeListener.TextSizeListener() {
            @Override
            public void onChangeTextSize() {
                doTextSizeChange();
            }
        });

    }

    private void doTextSizeChange() {
        // Only crossing into or out of MAX resets the background; e.g. MAX to another size, or
        // another size to MAX, resets, while a change between two non-MAX sizes does not.
        if (lastTextSizeType == TextSizeManager.TextSizeType.MAX) {
            if (TextSizeManager.textSizeType != TextSizeManager.TextSizeType.MAX) {
                textSizeChangeReSetBg();
            }
        } else {
            if (TextSizeManager.textSizeType == TextSizeManager.TextSizeType.MAX) {
                textSizeChangeReSetBg();
            }
        }
        lastTextSizeType = TextSizeManager.textSizeType;
    }

    private TextSizeManager.TextSizeType lastTextSizeType;


    private void textSizeChangeReSetBg() {
        LogUtil.i("字体变化需要重新设置 动态背景");
        // The static image is rebuilt only for a failed configuration; the core is told to change
        // its animation whenever it exists.
        if (currentConfiguration != null && currentConfiguration.isLoadError()) {
            setBgShow();
        }
        if (weatherBgCore != null) {
            weatherBgCore.changeAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the core and clearing the handler stops any delayed setBgShow from running
        // after destroy.
        if (weatherBgCore != null)
            weatherBgCore.dispose();
        handler.removeCallbacksAndMessages(null);
    }

    private void addUmCount() {
        // Reports the selected scene name under the BG parameter.
        UmengUtils.onEvent(MyApplication.getContext(), "Me_WeatherBG_UserCount", "BG", getCurrentBgTypeName());
    }

    public String getCurrentBgTypeName() {
        // The first entity with state 1 wins; a null list, no match or any exception gives the
        // default scene name.
        List<BackgroundEntity> list = (List<BackgroundEntity>) SharedPreferenceUtils.getDataList(MyApplication.getContext(), "spWeatherBackground", BackgroundEntity.class);
        if (list != null) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getState() == 1) {
                        return list.get(i).getName();
                    }
                }
            } catch (Exception e) {

            }
        }
        return WeatherScenesPresenter.DefaultScenesName;
    }

    @Override
    public void onResume() {
        // When another activity is on top, mCalled is set instead of calling super.onResume, and
        // isSetCalledValue makes onPause do the same; exceptions are swallowed.
        try {
            if (isNeedSetMCalledValue()) {
                isSetCalledValue = true;
                setMCalledValue();
            } else {
                isSetCalledValue = false;
                LogUtil.i("动态背景判断 onResume。。。。。。");
                super.onResume();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        try {
            if (isSetCalledValue) {
                setMCalledValue();
            } else {
                LogUtil.i("动态背景判断 onPause。。。。。。");
                super.onPause();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 判断是否需要设置值
     */
    private boolean isNeedSetMCalledValue() {
        // True only when the top task's top activity has a different class name than the host; no
        // activity, an empty task list or a null top activity give false.
        if (getActivity() != null) {
            String name = getActivity().getClass().getName();
            ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                ComponentName componentInfo = runningTaskInfos.get(0).topActivity;
                if (componentInfo != null) {
                    String className = componentInfo.getClassName();
                    if (BaseApplication.isDebug()) {
                        LogUtil.i("动态背景判断 栈顶界面是：" + className);
                        LogUtil.i("动态背景判断 当前界面是：" + getActivity().getClass().getName());
                    }
                    if (!name.equals(componentInfo.getClassName())) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    private void setMCalledValue() {
        try {
            // mCalled is looked up three superclasses above the runtime class; if that fails, the
            // exception is only logged in debug builds.
            Field field = getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mCalled");
            field.setAccessible(true);
            field.set(this, true);
            if (BaseApplication.isDebug())
                LogUtil.i("动态背景判断 设置了了。。。" + field.get(this));
        } catch (Exception e) {
            if (BaseApplication.isDebug())
                LogUtil.i("动态背景判断 异常了。。。" + MyExceptionHandler.getThrowableDetail(e));
        }
    }
}
