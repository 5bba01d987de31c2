/*
 * Builds the whole info window AMap shows above a tapped marker, in code on each call: a white,
 * padded vertical box with the marker's title over its snippet. getInfoContents returns null
 * because the full window already comes from getInfoWindow.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

/** The info window of an air-quality station marker: the station name over its snippet. */
public class MyAMapInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private final Context context;

    public MyAMapInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 8dp converted to pixels for this screen's density, applied on all four sides.
        int padding = DeviceUtil.dip2px(context, 8);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        TextView title = new TextView(context);
        title.setText(marker.getTitle());
        title.setTextColor(ContextCompat.getColor(context, R.color.color_454545));
        title.setTextSize(14);
        layout.addView(title);
        TextView snippet = new TextView(context);
        // The snippet keeps the TextView's default color and a smaller size; only the title is set
        // to dark gray.
        snippet.setText(marker.getSnippet());
        snippet.setTextSize(12);
        layout.addView(snippet);
        return layout;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
