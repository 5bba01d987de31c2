/*
 * onBind reads the widget's four stored colour settings, draws a preview for the key's size and
 * paints it. The change methods then edit those fields, repaint at once and set change. save
 * writes all four values back under the same key and clears change. onBind must run before any
 * change or save, since both work on showView.
 */
package com.lu.ashionweather.view.viewpagerbanner.holder.imple;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.view.viewpagerbanner.holder.BannerViewHolder;
import com.lu.ashionweather.widgetskin.EWidgetSize;

/**
 * A page of the installed-widget editor: one widget (by key, e.g. "KEY_41") drawn in its colours,
 * changed live and saved on request.
 */
public class CustomViewHolder implements BannerViewHolder<String> {
    private FrameLayout container;
    private View showView;
    private String widgetKey;
    private int bgColor;
    /**
     * Stored and saved with the background colour but never drawn by this holder.
     */
    private float bgProgress;
    private int textColor;
    private int alphaTextColor;
    /**
     * True after any change call since the last save; onBind does not reset it.
     */
    private boolean change;

    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_skin_banner, null);
        container = view.findViewById(R.id.fl_skin_container);
        return view;
    }

    public void onBind(Context context, int position, String data) {
        widgetKey = data;
        bgColor = AppWidgetUtils.getWidgetBgColor(context, data);
        bgProgress = AppWidgetUtils.getWidgetBgProgress(context, data);
        textColor = AppWidgetUtils.getWidgetTextColor(context, data);
        alphaTextColor = AppWidgetUtils.getWidgetAlphaTextColor(context, data);
        // Cleared first, so binding again doesn't stack a second preview.
        container.removeAllViews();
        showView = AppWidgetUtils.preview(context, EWidgetSize.getWidgetSize(data), container);
        container.addView(showView);
        applyBg();
        // Starts with the white icon set; changeTextColor swaps in others.
        applyText(R.drawable.widget_refresh_white, R.drawable.widget_horin_white, R.drawable.widget_arrow_white, R.drawable.widget_location_white);
    }

    private void applyBg() {
        View root = showView.findViewById(R.id.widget_container);
        if (root != null) {
            root.setBackgroundColor(bgColor);
        }
    }

    private void applyText(int refreshId, int voiceId, int arrowId, int locationId) {
        // colour skips ids that are missing from this size's layout or aren't TextViews, so one id
        // list serves every size.
        colour(AppWidgetUtils.TEXT_IDS, textColor);
        colour(AppWidgetUtils.ALPHA_TEXT_IDS, alphaTextColor);
        // Only KEY_42 and KEY_52 (ST_4x2 and ST_5x2) also recolour their day-of-week and
        // temperature texts.
        if ("KEY_42".equals(widgetKey) || "KEY_52".equals(widgetKey)) {
            colour(AppWidgetUtils.DAY_WEEK_IDS, textColor);
            colour(AppWidgetUtils.DAY_TEM_IDS, textColor);
        }
        // Pairs of view id and drawable; a drawable id of 0 leaves that icon unchanged.
        int[][] icons = {{R.id.iv_refresh, refreshId}, {R.id.iv_voice, voiceId}, {R.id.iv_arrow, arrowId}, {R.id.iv_widget_location_icon, locationId}};
        for (int[] icon : icons) {
            View view = showView.findViewById(icon[0]);
            if (view instanceof ImageView && icon[1] != 0) ((ImageView) view).setImageResource(icon[1]);
        }
    }

    private void colour(int[] ids, int color) {
        for (int id : ids) {
            View view = showView.findViewById(id);
            if (view instanceof TextView) ((TextView) view).setTextColor(color);
        }
    }

    public void changeBgColor(int color, float progress) {
        bgColor = color;
        bgProgress = progress;
        change = true;
        applyBg();
    }

    /**
     * In the order the colour buttons give them: text, faint text, back, voice, arrow, refresh
     * and location icons.
     */
    public void changeTextColor(int textColor, int alphaTextColor, int backId, int voiceId, int arrowId, int refreshId, int locationId) {
        this.textColor = textColor;
        this.alphaTextColor = alphaTextColor;
        change = true;
        applyText(refreshId, voiceId, arrowId, locationId);
    }

    public float getBgProgress() {
        return bgProgress;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getCurrentViewTag() {
        return widgetKey;
    }

    public boolean isChange() {
        return change;
    }

    public void save() {
        // Uses the preview's context, so onBind must have run first.
        Context context = showView.getContext();
        AppWidgetUtils.saveWidgetBgColor(context, widgetKey, bgColor);
        AppWidgetUtils.saveWidgetBgProgress(context, widgetKey, bgProgress);
        AppWidgetUtils.saveWidgetTextColor(context, widgetKey, textColor);
        AppWidgetUtils.saveWidgetAlphaTextColor(context, widgetKey, alphaTextColor);
        change = false;
    }
}
