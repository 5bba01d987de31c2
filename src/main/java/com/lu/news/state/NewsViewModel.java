/*
 * Holds shared news-page state as LiveData. A single BaseBean source feeds two derived streams
 * that split it by sourceType. Three Boolean streams carry reload, load-failure and
 * loading-animation signals. Writers call the request or set methods, and observers subscribe
 * through the accessor methods that return read-only LiveData.
 */
package com.lu.news.state;

import androidx.annotation.MainThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

public class NewsViewModel extends ViewModel {
    public static final int SOURCE_TYPE_URL = 0;
    public static final int SOURCE_TYPE_BAIDU = 1;
    public static final int SOURCE_TYPE_UC = 2;

    private final MutableLiveData<BaseBean> baseBean = new MutableLiveData<>();

    public final LiveData<BaseBean> urlBean;
    public final LiveData<BaseBean> nativeBean;

    private final MutableLiveData<Boolean> reloadStatus = new MutableLiveData<>();

    private final MutableLiveData<Boolean> loadFailStatus = new MutableLiveData<>();

    private final MutableLiveData<Boolean> showLoadAnimation = new MutableLiveData<>();

    public NewsViewModel() {
        // Every bean posted to baseBean reaches both derived streams. urlBean passes it through
        // only when sourceType is SOURCE_TYPE_URL (0); nativeBean passes it for BAIDU (1) or UC
        // (2). Each stream emits null otherwise, so a bean with sourceType 2 gives urlBean null
        // and nativeBean the bean, and observers of either stream must accept null.
        urlBean = Transformations.map(baseBean, input ->
                input.sourceType == SOURCE_TYPE_URL ? input : null
        );
        nativeBean = Transformations.map(baseBean, input ->
                input.sourceType == SOURCE_TYPE_UC ||
                        input.sourceType == SOURCE_TYPE_BAIDU ? input : null
        );
    }

    /**
     * 通知重新加载新闻
     */
    public void requestReload() {
        // postValue may be called from any thread and delivers on the main thread. Several posts
        // made before delivery collapse into the last value.
        reloadStatus.postValue(true);
    }

    public LiveData<Boolean> reloadStatus() {
        return reloadStatus;
    }

    /**
     * 加载新闻失败的时候调用一下
     */
    public void requestLoadFailStatus() {
        loadFailStatus.postValue(true);
    }

    public LiveData<Boolean> loadFailStatus() {
        return loadFailStatus;
    }

    /**
     * 请求加载或停止加载的动画效果
     */
    @MainThread
    public void requestLoadAnimation(boolean show) {
        // setValue must run on the main thread and notifies active observers immediately, unlike
        // the postValue calls used by the other setters.
        showLoadAnimation.setValue(show);
    }

    public LiveData<Boolean> showAnimation() {
        return showLoadAnimation;
    }

    @MainThread
    public void setBaseBean(BaseBean baseBean) {
        // Posts rather than sets, so observers get the bean on a later main-loop pass, not during
        // this call.
        this.baseBean.postValue(baseBean);
    }

    public LiveData<BaseBean> baseBean() {
        return baseBean;
    }


    /**
     * Mutable holder describing which news source to show. Its sourceType decides which of urlBean
     * and nativeBean receives it.
     */
    public static class BaseBean {
        public int sourceType;

        public int appLogoResId;

        public String appName;

        public boolean isShortCutStart;

        public boolean showShare;

        public boolean isHideInstallNewsDialog;

        public String newsURL;

        public String from;

        public BaseBean() {
        }

        public BaseBean(int sourceType, int appLogoResId, String appName, boolean isShortCutStart, boolean showShare, boolean isHideInstallNewsDialog, String newsURL, String from) {
            this.sourceType = sourceType;
            this.appLogoResId = appLogoResId;
            this.appName = appName;
            this.isShortCutStart = isShortCutStart;
            this.showShare = showShare;
            this.isHideInstallNewsDialog = isHideInstallNewsDialog;
            this.newsURL = newsURL;
            this.from = from;
        }

        /**
         * Field-by-field copy. The String fields share the same immutable instances, and a null
         * argument throws NullPointerException.
         */
        public BaseBean(BaseBean baseBean) {
            sourceType = baseBean.sourceType;
            appLogoResId = baseBean.appLogoResId;
            appName = baseBean.appName;
            isShortCutStart = baseBean.isShortCutStart;
            showShare = baseBean.showShare;
            isHideInstallNewsDialog = baseBean.isHideInstallNewsDialog;
            newsURL = baseBean.newsURL;
            from = baseBean.from;
        }
    }
}
