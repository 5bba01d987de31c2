/*
 * Fetches the realtime air-quality reading and the nearby monitoring stations for one point, and
 * builds the map pieces that show them. getGaoFenLocationBean takes its URL and key from local
 * params and passes the parsed reply, or null on failure, to the view. getSnippet builds a
 * station's update-time line. getMarkerView draws a round label whose tint comes from getLevel,
 * which places a value in one of the six bands of LEVEL_COLORS. The context is chosen once in the
 * constructor and is used for every string and view.
 */
package com.lu.ashionweather.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.aqibean.GasInfo;
import com.lu.ashionweather.aqibean.GasInfoCollections;
import com.lu.ashionweather.bean.gaofen.GaoFenLocationBean;
import com.lu.ashionweather.inter.IGaoFenAqiView;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.base.BasePresenter;
import com.lu.net.BaseConsumer;
import com.lu.utils.DeviceUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the realtime AQI and monitoring stations around a point from the URL in param
 * GAOFEN_AQI_URL (lonlat, key=GAOFEN_API_KEY_2, output_type=json), and makes the station markers.
 */
public class GaoFenAqiPresenter extends BasePresenter<IGaoFenAqiView> {
    /** Marker colours by band: excellent, fine, mild, moderate, severe, serious. */
    private static final int[] LEVEL_COLORS = {R.color.aqi_green, R.color.aqi_yellow, R.color.aqi_orange,
            R.color.aqi_red, R.color.aqi_purple, R.color.aqi_maroon};

    /**
     * The owner itself when it is a Context, usually the hosting activity. Otherwise it is the
     * application context. Markers are inflated against this context.
     */
    private final Context context;

    public GaoFenAqiPresenter(IGaoFenAqiView mView, LifecycleOwner owner) {
        super(mView, owner);
        // Any other LifecycleOwner, such as a fragment, falls back to the application context.
        context = owner instanceof Context ? (Context) owner : MyApplication.getContext();
    }

    /** lonlat is "lon,lat". */
    public void getGaoFenLocationBean(String lonlat) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lonlat", lonlat);
        // The key and the URL are both read again on every call, so a refreshed server config
        // takes effect on the next request.
        params.put("key", ParamUtils.getParamLocal(MyApplication.getContext(), "GAOFEN_API_KEY_2"));
        params.put("output_type", "json");
        String url = ParamUtils.getParamLocal(MyApplication.getContext(), "GAOFEN_AQI_URL");
        compositeDisposable.add(FingerFlyApiServiceHelper.get()
                .getGaoFenLocationBean(url, params)
                .subscribe(new BaseConsumer<GaoFenLocationBean>() {
                    @Override
                    protected void onSuccessData(GaoFenLocationBean gaoFenLocationBean) {
                        if (mView != null) {
                            // The view gets the bean on success and null on failure, through the
                            // same method.
                            mView.getGaoDeLocationBean(gaoFenLocationBean);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable t) {
                        if (mView != null) {
                            mView.getGaoDeLocationBean(null);
                        }
                    }
                }));
    }

    /** The info-window line under a station's name: when the readings were taken. */
    public String getSnippet(GaoFenLocationBean.ResultBean result) {
        // Any missing level (no result, no realtime block, no data time) gives an empty snippet
        // rather than a null.
        if (result == null || result.getRealtimeAqi() == null || result.getRealtimeAqi().getData_time() == null) {
            return "";
        }
        // The data time is formatted into a string resource as it comes, with no parsing.
        return context.getString(R.string.aqi_station_update_time, result.getRealtimeAqi().getData_time());
    }

    /** A round label with the value, coloured by the band of the value on the scale of type. */
    public View getMarkerView(double value, String type) {
        TextView textView = new TextView(context);
        int size = DeviceUtil.dip2px(context, 30);
        textView.setWidth(size);
        textView.setHeight(size);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(11);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        // The cast truncates toward zero, so 87.9 shows as 87. The band is still chosen from the
        // unrounded value.
        textView.setText(String.valueOf((int) value));
        textView.setBackgroundResource(R.drawable.shape_aqi_marker);
        // mutate() gives this label its own background state. Without it the tint would be shared
        // by every view that uses the same drawable, and all markers would take the last colour
        // set.
        textView.getBackground().mutate().setTint(ContextCompat.getColor(context, LEVEL_COLORS[getLevel(value, type)]));
        return textView;
    }

    /** Band index 0-5: a value up to levelList[i + 1] falls in band i. */
    private static int getLevel(double value, String type) {
        // An unknown or null type falls into band 0, the first colour.
        GasInfo gasInfo = type == null ? null : GasInfoCollections.getGasInfo(type);
        if (gasInfo == null) {
            return 0;
        }
        List<Integer> levels = gasInfo.getLevelList();
        // The loop runs over levels[1] to levels[size-2]; the last entry is never compared. Take a
        // list such as 0, 50, 100, 150, 200, 300, 500. A value of 80 fails 80 <= 50 at i=1, passes
        // 80 <= 100 at i=2, and returns band 1. A value of 400 passes no test and falls through to
        // band 5. A list of two entries or fewer always gives band 5.
        for (int i = 1; i < levels.size() - 1; i++) {
            if (value <= levels.get(i)) {
                return i - 1;
            }
        }
        return LEVEL_COLORS.length - 1;
    }
}
