package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;

/**
 * Stand-in for AMap 2D map SDK's MapView (map renderer, not served): a plain view that draws a
 * flat background, the ground overlays and the markers of its AMap around the camera centre
 * (plate carrée, 256 px per 360 degrees at zoom 0), and hands taps to the map and marker listeners.
 */
public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing here; AMap's MapView needs them, onCreate above all, to set
     * up and run the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    private double scale() {
        return 256 * Math.pow(2, map.getCameraPosition().zoom) / 360.0;
    }

    private float x(double lon) {
        return (float) (getWidth() / 2.0 + (lon - map.getCameraPosition().target.longitude) * scale());
    }

    private float y(double lat) {
        return (float) (getHeight() / 2.0 - (lat - map.getCameraPosition().target.latitude) * scale());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE4));
        for (GroundOverlay overlay : map.overlays) {
            Bitmap bitmap = overlay.getImage() == null ? null : overlay.getImage().getBitmap(getResources());
            LatLngBounds b = overlay.getBounds();
            if (bitmap != null && b != null) {
                paint.setAlpha((int) (255 * (1 - overlay.getTransparency())));
                RectF dst = new RectF(x(b.southwest.longitude), y(b.northeast.latitude),
                        x(b.northeast.longitude), y(b.southwest.latitude));
                canvas.drawBitmap(bitmap, null, dst, paint);
            }
        }
        paint.setAlpha(255);
        for (Marker marker : map.markers) {
            LatLng p = marker.getPosition();
            if (p == null) {
                continue;
            }
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getResources());
            float px = x(p.longitude), py = y(p.latitude);
            if (icon != null) {
                canvas.drawBitmap(icon, px - icon.getWidth() / 2f, py - icon.getHeight(), paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(px, py, 8, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lifting finger counts as a tap; drags and pinches never move or zoom the
        // camera, unlike AMap's MapView, which pans and zooms by gesture.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            LatLng p = marker.getPosition();
            if (p != null && Math.hypot(event.getX() - x(p.longitude), event.getY() - y(p.latitude)) < 40) {
                if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return true;
            }
        }
        if (map.onMapClickListener != null) {
            CameraPosition c = map.getCameraPosition();
            double lat = c.target.latitude - (event.getY() - getHeight() / 2.0) / scale();
            double lon = c.target.longitude + (event.getX() - getWidth() / 2.0) / scale();
            map.onMapClickListener.onMapClick(new LatLng(lat, lon));
        }
        return true;
    }
}
