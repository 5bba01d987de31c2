/*
 * Resolves where the pictures and animation for one weather type come from. The private
 * constructor, reached through Builder.builder, immediately asks a WeatherScenesPresenter to fetch
 * the scene for that type and passes itself as the callback. Each callback sets rootPath and calls
 * setResources, which first fills the built-in resource ids. When rootPath is non-empty and the
 * share picture exists under it, setResources then switches to storage files with isSDK true.
 * onSuccess and onFailed also notify the builder's listener, so callers read the getters after
 * loadSuccess, or check isLoadError.
 */
package com.lu.ashionweather.dynamicbackground.spine;

import android.text.TextUtils;

import com.valletix.calendar.utils.NongLiManager;
import com.lu.ashionweather.newDynamicbackground.IWeatherScenesDownload;
import com.lu.ashionweather.newDynamicbackground.WeatherScenesPresenter;
import com.lu.ashionweather.utils.DynamicViewUtils;

import java.io.File;
import java.util.Calendar;

public class SpineAnimationConfiguration implements IWeatherScenesDownload {
    public interface LoadSpineFileListener {
        /**
         * 加载成功
         * @param weatherType
         * @param spineAnimationType
         */
        void loadSuccess(WeatherType weatherType, String spineAnimationType);

        /**
         * 加载失败
         * @param weatherType
         * @param spineAnimationType
         */
        void loadError(WeatherType weatherType, String spineAnimationType);
    }

    public static class Builder {
        WeatherType mType;
        String spineAnimationType;
        LoadSpineFileListener mLoadSpineFileListener;

        public Builder(WeatherType weatherType, String spineAnimationType) {
            this.mType = weatherType;
            this.spineAnimationType = spineAnimationType;
        }

        /**
         * The listener is read from this Builder each time onSuccess or onFailed runs; it is not
         * copied when the configuration is built.
         */
        public Builder setLoadSpineFileListener(LoadSpineFileListener loadSpineFileListener) {
            this.mLoadSpineFileListener = loadSpineFileListener;
            return this;
        }

        public SpineAnimationConfiguration builder () {
            return new SpineAnimationConfiguration(this);
        }
    }

    private Builder builder;
    private WeatherType mType;
    // 动画背景预览时，自定义天气场景逻辑
    private String spineAnimationType;

    private String name;
    private int shareImgClearId;
    private int imgClearId;
    private boolean isSDK;
    private boolean loadError;
    private String rootPath;
    private String shareImgClearPath;
    private String filePath;

    public Builder getBuilder() {
        return builder;
    }

    public String getShareImgClearPath() {
        return shareImgClearPath;
    }

    public int getImgClearId() {
        return imgClearId;
    }

    public int getShareImgClearId() {
        return shareImgClearId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }

    public boolean isSDK() {
        return isSDK;
    }

    public boolean isLoadError() {
        return loadError;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Called when reading the storage files failed: the error flag is raised and the share path is
     * emptied, so callers fall back to the built-in ids.
     */
    public void setLoadSdResourceError() {
        loadError = true;//动画背景无默认资源可加载,这里表示从SD卡加载失败了
        clearSdResources();
    }

    public WeatherType getType() {
        return mType;
    }

    public String getSpineAnimationType() {
        return spineAnimationType;
    }

    /**
     * Changes only this field; the listener callbacks still report the type given to the Builder.
     */
    public void setSpineAnimationType(String spineAnimationType) {
        this.spineAnimationType = spineAnimationType;
    }

    private SpineAnimationConfiguration(Builder builder) {
        this.builder = builder;
        this.mType = builder.mType;
        this.spineAnimationType = builder.spineAnimationType;
        // 请求并下载天气场景资源
        WeatherScenesPresenter presenter = new WeatherScenesPresenter(this);
        String id = SpineAnimationCache.getWeatherScenesType(this.mType);
        String shareClearBgName = DynamicViewUtils.getShareClearBgName(this.mType);
        presenter.requestAndDownloadWeatherScenesBean(id, shareClearBgName);
    }

    private void setResources() {
        setDefaultResources();
        // Defaults are set first, so the ids are valid even when the storage branch gives up.
        if (!TextUtils.isEmpty(rootPath)) {
            setSdResources();
        }
    }
    // 内置资源
    private void setDefaultResources() {
        isSDK = false;
        imgClearId = DynamicViewUtils.getDefaultClearBgId(builder.mType);
        // The built-in share background of a type is its built-in picture.
        shareImgClearId = DynamicViewUtils.getDefaultClearBgId(builder.mType);
    }
    // 更新sd中的资源
    private void setSdResources() {
        // Paths are built by plain concatenation with no separator added, and only the share
        // picture is checked for existence. filePath keeps its value even when that check fails.
        shareImgClearPath = rootPath + DynamicViewUtils.getShareClearBgName(builder.mType);
        filePath = rootPath + DynamicViewUtils.getAnimationFileName(builder.mType);
        if (new File(shareImgClearPath).exists()) {
            isSDK = true;
            // name is assigned only on this branch; on the built-in path it keeps whatever it held
            // before.
            name = getAnimationName();
        } else { // 文件不存在时使用内置资源
            clearSdResources();
        }
    }

    /**
     * "cloudy_n_autumn_scenery" gives the lunar day, and so does any value containing "clear_n"
     * other than "clear_n" itself. "clear_n", an empty value or null falls through to the type's
     * default name.
     */
    private String getAnimationName() {
        if ("cloudy_n_autumn_scenery".equals(spineAnimationType)) {
            return getNongliDay();
        }
        if (!TextUtils.isEmpty(spineAnimationType) && spineAnimationType.contains("clear_n") && !spineAnimationType.equals("clear_n")) {
            return getNongliDay();
        }
        return DynamicViewUtils.getAnimationName(builder.mType);
    }

    private String getNongliDay() {
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);//获取年份
            int month = calendar.get(Calendar.MONTH);//获取月份
            int day = calendar.get(Calendar.DATE);//获取日
            NongLiManager nongLiManager = new NongLiManager();
            // Calendar.MONTH is zero-based, so 1 is added before the conversion.
            long[] nongliData = nongLiManager.calculateGongliToNongli(year, month + 1, day);
            // Only a third element from 1 to 30 is accepted; any other value, or any exception,
            // yields an empty name.
            if (nongliData[2] < 1 || nongliData[2] > 30) {
                return "";
            }
            return String.valueOf(nongliData[2]);
        } catch (Exception e) {
            return "";
        }
    }

    // 请求失败或不存在，则返回内置资源
    private void clearSdResources() {
        isSDK = false;
        shareImgClearPath = "";
    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * Only a success that arrives while rootPath is still empty takes effect and notifies the
     * listener; a later success, or one after onExist, is ignored.
     */
    @Override
    public void onSuccess(String rootPath) {
        //仅在rootPath为空时设置
        if (TextUtils.isEmpty(this.rootPath)) {
            this.rootPath = rootPath;
            setResources();
            if (builder.mLoadSpineFileListener != null) {
                builder.mLoadSpineFileListener.loadSuccess(builder.mType, builder.spineAnimationType);
            }
        }
    }

    @Override
    public void onFailed() {
        // Resources are not set here, so the ids stay 0 unless an earlier callback already ran
        // setResources.
        loadError = true;
        if (builder.mLoadSpineFileListener != null) {
            builder.mLoadSpineFileListener.loadError(builder.mType, builder.spineAnimationType);
        }
    }

    /**
     * Unlike onSuccess, this overwrites any existing path and does not notify the listener.
     */
    @Override
    public void onExist(String entityPath) {
        this.rootPath = entityPath;
        setResources();
    }

    @Override
    public void onNotExist() {
        rootPath = "";
        setResources();
    }
}
