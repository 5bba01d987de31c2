/*
 * Lists skin entries and turns a tap on a row's action button into a request to pin a home-screen
 * widget with that skin. A plain entry is pinned at once. A skinned entry first passes a
 * membership check. It is then pinned if the skin is already downloaded; otherwise a download
 * starts, and its completion callback pins the widget. The static createWidget is the one place
 * where a size maps to a provider and the pin request is made.
 */
package com.lu.ashionweather.adpater;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.presenter.WidgetSkinPresenter;
import com.lu.ashionweather.widgetskin.EWidgetSize;
import com.lu.ashionweather.widgetskin.IDownloadResult;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.ashionweather.widgetskin.bean.SkinDownloadInfo;
import com.lu.ashionweather.widgetskin.bean.SkinSpInfo;
import com.lu.ashionweather.xima.adapter.viewholder.RecommendAlbumViewHolder;
import com.lu.weather.receiver.AppWidgetProviderCalendar;
import com.lu.weather.receiver.AppWidgetProvider_4x1;
import com.lu.weather.receiver.AppWidgetProvider_4x2;
import com.lu.weather.receiver.AppWidgetProvider_5x1;
import com.lu.weather.receiver.AppWidgetProvider_5x2;
import com.lu.weather.receiver.SkinApplyBroadReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The skins of one group (or the plain widgets when the list is null), each with a button that
 * puts that widget on the desktop with the skin. Skins are for members: others are sent to
 * sign in.
 */
public class SkinListAdapter extends RecyclerView.Adapter<RecommendAlbumViewHolder> {
    private final List<SkinDownloadInfo> skins;
    private final FragmentActivity activity;

    public SkinListAdapter(List<SkinDownloadInfo> skins, FragmentActivity activity) {
        this.activity = activity;
        // Null stands for the plain widgets: one NONE entry each for 4x1, 4x2, 5x1 and 5x2, so a
        // tap pins that size with no skin.
        if (skins == null) {
            this.skins = new ArrayList<>();
            for (EWidgetSize size : new EWidgetSize[]{EWidgetSize.ST_4x1, EWidgetSize.ST_4x2, EWidgetSize.ST_5x1, EWidgetSize.ST_5x2}) {
                this.skins.add(new SkinDownloadInfo(SkinApplyBroadReceiver.NONE, size));
            }
        } else {
            this.skins = skins;
        }
    }

    /**
     * Asks the launcher to put a widget of that size on the desktop; SkinApplyBroadReceiver hears
     * when it is there and gives it the skin (NONE for the plain look).
     */
    public static void createWidget(EWidgetSize size, int skinId, Activity activity) {
        // requestPinAppWidget exists only from API 26, so on older systems the tap does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        Class<?> provider;
        // Any size not listed, ST_4x1 included, uses the 4x1 provider.
        switch (size) {
            case ST_4x2:
                provider = AppWidgetProvider_4x2.class;
                break;
            case ST_5x1:
                provider = AppWidgetProvider_5x1.class;
                break;
            case ST_5x2:
                provider = AppWidgetProvider_5x2.class;
                break;
            case ST_5X4:
                provider = AppWidgetProviderCalendar.class;
                break;
            default:
                provider = AppWidgetProvider_4x1.class;
                break;
        }
        // The broadcast carries the skin id and widget type for SkinApplyBroadReceiver to read
        // once the widget is placed.
        Intent applied = new Intent(activity, SkinApplyBroadReceiver.class)
                .putExtra(SkinApplyBroadReceiver.INTENT_SKIN_ID, skinId)
                .putExtra(SkinApplyBroadReceiver.INTENT_WIDGET_TYPE, SkinSpInfo.getWidgetType(size));
        // The skin id is the request code, so each skin gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT makes a repeat with the same id reuse it with the newest extras; two
        // plain widgets of different sizes both use NONE, for example. FLAG_MUTABLE lets the
        // system add the new widget's id when it sends the intent.
        PendingIntent callback = PendingIntent.getBroadcast(activity, skinId, applied,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // The launcher may ask the user to confirm, and the callback is sent only when a widget is
        // actually placed.
        manager.requestPinAppWidget(new ComponentName(activity, provider), null, callback);
    }

    @NonNull
    @Override
    public RecommendAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecommendAlbumViewHolder holder = new RecommendAlbumViewHolder(parent);
        // The listener is set once per holder and reads the position at click time. NO_POSITION
        // (-1), returned while the row is changing, fails the range check and is ignored.
        holder.action.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position >= 0 && position < skins.size()) {
                add(skins.get(position));
            }
        });
        return holder;
    }

    private void add(SkinDownloadInfo skin) {
        // Plain entries skip the membership and download steps.
        if (skin.getLid() == SkinApplyBroadReceiver.NONE) {
            createWidget(skin.geteWidgetSize(), SkinApplyBroadReceiver.NONE, activity);
            return;
        }
        // Non-members are sent to sign in only while AssociatorManager's isShow is true; otherwise
        // they continue like members.
        if (!UserInfo.IS_VALID_VIP() && AssociatorManager.getInstance().isShow()) {
            LoginUtils.toLogin(activity, activity, "个性化皮肤");
            return;
        }
        boolean downloaded = false;
        for (SkinSpInfo info : SkinUtils.getSkinSpInfoList()) {
            // Each match is ORed in, so one saved entry with this skin id is enough.
            downloaded |= info.getSkinId() == skin.getLid();
        }
        if (downloaded) {
            createWidget(skin.geteWidgetSize(), skin.getLid(), activity);
            return;
        }
        // The last argument is a callback that pins the widget with this skin; a failed download
        // shows a toast.
        new WidgetSkinPresenter(null, null).getISkinControl().downloadSkin(Collections.singletonList(skin), new IDownloadResult() {
            @Override
            public void onProgress(int currentProgress) {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
                Toast.makeText(activity, R.string.skin_download_failed, Toast.LENGTH_SHORT).show();
            }
        }, () -> createWidget(skin.geteWidgetSize(), skin.getLid(), activity));
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendAlbumViewHolder holder, int position) {
        SkinDownloadInfo skin = skins.get(position);
        // A null title shows the default skin name, and a null image URL shows the bundled default
        // picture.
        holder.title.setText(skin.getTitle() != null ? skin.getTitle() : activity.getString(R.string.default_skin_str));
        holder.desc.setText(skin.getDescription());
        if (skin.getImgUrl() != null) {
            Glide.with(holder.cover).load(skin.getImgUrl()).into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.setting_widget_skin_default);
        }
        holder.showAction(activity.getString(R.string.add_to_desktop));
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }
}
