package com.lu.ashionweather.presenter;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.inter.IWidgetSkinView;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.widgetskin.EWidgetSize;
import com.lu.ashionweather.widgetskin.IDownloadListResult;
import com.lu.ashionweather.widgetskin.IDownloadResult;
import com.lu.ashionweather.widgetskin.ISkinAcControl;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.ashionweather.widgetskin.bean.SkinDownloadInfo;
import com.lu.ashionweather.widgetskin.bean.SkinSpInfo;
import com.lu.ashionweather.widgetskin.bean.SkinWidgetSettingInfo;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.base.BasePresenter;
import com.lu.net.BaseConsumer;
import com.lu.weather.receiver.AppWidgetProvider_4x1;
import com.lu.weather.receiver.AppWidgetProvider_4x2;
import com.lu.weather.receiver.AppWidgetProvider_5x1;
import com.lu.weather.receiver.AppWidgetProvider_5x2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The skin store: the skin groups from the server (weather/appWidgetGroups) after the default and
 * the calendar entries, each with a status the list acts on (0 no weather widget on the desktop,
 * 1 in use, 2 downloaded, 3 to download, 4 for members only, 5 needs a newer app), and the
 * downloading (a zip holding settings.json and the pictures) and applying of skins.
 */
public class WidgetSkinPresenter extends BasePresenter<IWidgetSkinView> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SkinWidgetSettingInfo> groups = new ArrayList<>();

    public WidgetSkinPresenter(IWidgetSkinView view, LifecycleOwner owner) {
        super(view, owner);
    }

    public void getWidgetSkinList() {
        if (mView != null) mView.showLoading();
        compositeDisposable.add(FingerFlyApiServiceHelper.get().getAppWidgetGroups().subscribe(new BaseConsumer<List<SkinWidgetSettingInfo>>() {
            @Override
            protected void onSuccessData(List<SkinWidgetSettingInfo> list) {
                groups.clear();
                Context context = MyApplication.getContextObject();
                groups.add(new SkinWidgetSettingInfo(0, "", context.getString(com.lu.ashionweather.R.string.default_skin_str), null, null));
                groups.add(new SkinWidgetSettingInfo(0, "", context.getString(com.lu.ashionweather.R.string.calendar_skin_str), null, null));
                if (list != null) {
                    groups.addAll(list);
                }
                if (mView != null) {
                    mView.cancelLoading();
                    mView.onSuccess(refreshStatus());
                }
            }

            @Override
            protected void onFailed(Throwable e) {
                if (mView != null) {
                    mView.cancelLoading();
                    mView.onFail(e);
                }
            }
        }));
    }

    /**
     * Back on the screen (after adding a widget or buying membership): the statuses are worked out
     * again.
     */
    public void onBackRefresh() {
        if (!groups.isEmpty() && mView != null) {
            mView.onSuccess(refreshStatus());
        }
    }

    private static boolean hasWeatherWidget() {
        Context context = MyApplication.getContextObject();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (Class<?> provider : new Class<?>[]{AppWidgetProvider_4x1.class, AppWidgetProvider_4x2.class,
                AppWidgetProvider_5x1.class, AppWidgetProvider_5x2.class}) {
            if (manager.getAppWidgetIds(new ComponentName(context, provider)).length > 0) {
                return true;
            }
        }
        return false;
    }

    private static SkinSpInfo downloaded(SkinDownloadInfo skin) {
        for (SkinSpInfo info : SkinUtils.getSkinSpInfoList()) {
            if (info.getSkinId() == skin.getLid()) {
                return info;
            }
        }
        return null;
    }

    private List<SkinWidgetSettingInfo> refreshStatus() {
        boolean onDesktop = hasWeatherWidget();
        boolean member = UserInfo.IS_VALID_VIP() || !AssociatorManager.getInstance().isShow();
        boolean anySkinInUse = !SkinUtils.getSkinSpInfoInUsed().isEmpty();
        for (int i = 0; i < groups.size(); i++) {
            SkinWidgetSettingInfo group = groups.get(i);
            if (i < 2) {
                group.setStatus(!onDesktop ? SkinWidgetSettingInfo.STATUS_NO_WIDGET_ON_DESKTOP : (i == 0 && anySkinInUse ? 2 : 1));
                continue;
            }
            List<SkinDownloadInfo> missing = new ArrayList<>();
            boolean needUpdate = false;
            boolean allInUse = !group.getSkins().isEmpty();
            for (SkinDownloadInfo skin : group.getSkins()) {
                needUpdate |= skin.getStatus() == SkinDownloadInfo.STATUS_NEED_UPDATE;
                SkinSpInfo info = downloaded(skin);
                if (info == null) {
                    missing.add(skin);
                    allInUse = false;
                } else if (!info.isInUsed()) {
                    allInUse = false;
                }
            }
            group.setNeedDownLoadList(missing);
            if (!onDesktop) {
                group.setStatus(SkinWidgetSettingInfo.STATUS_NO_WIDGET_ON_DESKTOP);
            } else if (needUpdate) {
                group.setStatus(5);
            } else if (!missing.isEmpty()) {
                group.setStatus(member ? 3 : 4);
            } else {
                group.setStatus(allInUse ? 1 : 2);
            }
        }
        return groups;
    }

    public ISkinAcControl getISkinControl() {
        return skinControl;
    }

    private final ISkinAcControl skinControl = new ISkinAcControl() {
        @Override
        public void downloadSkin(List<SkinDownloadInfo> list, IDownloadResult result, IDownloadListResult listResult) {
            ThreadPool.get().execute(() -> {
                for (SkinDownloadInfo skin : list) {
                    boolean ok = download(skin, result);
                    handler.post(() -> {
                        if (ok) result.onSuccess();
                        else result.onFailed();
                    });
                    if (!ok) {
                        return;
                    }
                }
                handler.post(listResult::onDownLoadOver);
            });
        }

        @Override
        public void applyCurrentSkin(List<SkinDownloadInfo> list) {
            for (SkinDownloadInfo skin : list) {
                SkinSpInfo info = downloaded(skin);
                if (info != null) {
                    SkinUtils.setIsUseSkin(info.getWidgetType(), true);
                    SkinUtils.saveSkinSpInfoInUsed(info, info.getWidgetType());
                }
            }
            SkinUtils.updateWidgets();
            onBackRefresh();
        }

        @Override
        public void allUseDefaultSkin() {
            for (EWidgetSize size : new EWidgetSize[]{EWidgetSize.ST_4x1, EWidgetSize.ST_4x2, EWidgetSize.ST_5x1, EWidgetSize.ST_5x2}) {
                String type = SkinSpInfo.getWidgetType(size);
                SkinUtils.setIsUseSkin(type, false);
                SkinUtils.saveSkinSpInfoNotUsed(type);
            }
            SkinUtils.updateWidgets();
            onBackRefresh();
        }
    };

    /**
     * Downloads a skin's zip and unpacks it into files/widget_skins/<lid>/; blocking.
     */
    static boolean download(SkinDownloadInfo skin, IDownloadResult result) {
        File folder = new File(MyApplication.getContextObject().getFilesDir(), "widget_skins/" + skin.getLid());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(skin.getFileUrl()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            long total = response.body().contentLength();
            folder.mkdirs();
            try (InputStream raw = response.body().byteStream();
                 ProgressInputStream counting = new ProgressInputStream(raw, total, result);
                 ZipInputStream zip = new ZipInputStream(counting)) {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = zip.getNextEntry()) != null) {
                    File file = new File(folder, entry.getName());
                    if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = zip.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
            SkinUtils.addSkinSpInfo(new SkinSpInfo(skin.getLid(), folder.getAbsolutePath(), false, skin.geteWidgetSize(),
                    skin.getImgUrl(), skin.getTitle()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reports the share of the download read so far (0..100).
     */
    static class ProgressInputStream extends java.io.FilterInputStream {
        private final long total;
        private final IDownloadResult result;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private long read;
        private int lastPercent = -1;

        ProgressInputStream(InputStream in, long total, IDownloadResult result) {
            super(in);
            this.total = total;
            this.result = result;
        }

        @Override
        public int read(byte[] b, int off, int len) throws java.io.IOException {
            int n = super.read(b, off, len);
            if (n > 0 && total > 0 && result != null) {
                read += n;
                int percent = (int) (read * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.post(() -> result.onProgress(percent));
                }
            }
            return n;
        }
    }
}
