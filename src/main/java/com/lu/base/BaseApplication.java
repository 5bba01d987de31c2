/*
 * Sets up process-wide state when the application starts. In order, onCreate stores the static
 * context, records the current process name, initializes the file manager, installs the
 * Glide-backed image loader proxy, configures the event bus and installs a global RxJava error
 * handler. Static getters hand out the context and two flags, debug and new user, to code that has
 * no Context of its own; getContext returns null until onCreate has run. getResources is
 * overridden so every lookup through the application passes through changeResources. Subclasses
 * may call initImgLoader and getOAid during their own startup.
 */
package com.lu.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDexApplication;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.FileManager;
import com.lu.imgloader.GlideModel;
import com.lu.imgloader.ImageLoade;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.listener.OaidLoadListener;
import com.lu.utils.MiitHelper;
import com.lu.utils.ProcessUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class BaseApplication extends MultiDexApplication {
    /**
     * Static so getContext can hand it to any caller; it is assigned only in onCreate.
     */
    protected static Context mContext;
    /*当前进程的进程名*/
    protected String currentProcessName;
    //默认是non debug模式
    private static boolean isDebugModel;

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;

        currentProcessName = ProcessUtils.getProcessName();

        FileManager.getInstance().init(this);

        LoadeImageProxy.init(new GlideModel());

        initLiveEventBus();
        rxJava2Error();
    }

    /**
     * RxJava2内部异常默认崩溃在这里统一处理
     */
    private void rxJava2Error() {
        // Replaces RxJava's default handling of errors that reach no subscriber, which would
        // otherwise be rethrown on the current thread.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // 吞掉未处理的异常,避免崩溃
            }
        });
    }

    private void initLiveEventBus() {
        LiveEventBus
                .config()
                .setContext(this)
                .lifecycleObserverAlwaysActive(false);
    }

    public static Context getContext() {
        return mContext;
    }

    public static boolean isDebug() {
        return isDebugModel;
    }

    protected void setDebugModel(boolean debugModel) {
        isDebugModel = debugModel;
    }

    private static boolean mIsNewUser;

    public static void setIsNewUser(boolean isNewUser) {
        mIsNewUser = isNewUser;
    }

    public static boolean isNewUser() {
        return mIsNewUser;
    }

    /**
     * Every Resources returned here has already passed through changeResources, so views inflated
     * from this context ignore the system font size setting.
     */
    public Resources getResources() {
        return changeResources(super.getResources());
    }

    /**
     * 让app不受系统字体大小影响
     *
     * @param resources
     */
    public static Resources changeResources(Resources resources) {
        try {
            Configuration configuration = resources.getConfiguration();
            // The configuration is updated only when the scale differs, so repeated calls skip the
            // update; for example, a system scale of 1.3 becomes 1.0 on the first call.
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f; // 0.85 small size, 1.1 large size
                DisplayMetrics metrics = resources.getDisplayMetrics();
                resources.updateConfiguration(configuration, metrics);
            }
        } catch (Exception e) {
            // On any failure the unchanged object is returned, so callers always get a Resources
            // back.
            return resources;
        }
        return resources;
    }

    protected void initImgLoader() {
        try {
            // Any exception while creating the cache directory or starting the loader is
            // swallowed, so startup continues.
            ImageLoade.init(
                    StorageUtils.getOwnCacheDirectory(getApplicationContext(),
                            "fingerFly/app/downloads/" + "/imageCache"), this);
        } catch (Exception e) {
        }
    }

    protected void getOAid(String miitSupport,String miitAppId,String miitKey,OaidLoadListener listener){
        // From Android Q (API 29) onward, the ids are requested asynchronously through MiitHelper;
        // below Q, the listener, if given, is called at once with no lookup.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.Q) {
            new MiitHelper(miitSupport,miitAppId,miitKey,listener).getDeviceIdsAsync(mContext);
        }else {
            if (listener != null) {
                listener.onResult();
            }
        }
    }
}
