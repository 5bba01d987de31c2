/*
 * Feeds a RecyclerView whose rows come from addStations: a map row that draws every station as a
 * marker on its own MapView, then one row per station with name, distance and AQI. Two maps are
 * involved: this head map, and the page's pinned map passed in with one Marker per station row.
 * Camera positions flow both ways: when the head map's camera settles it posts the position on
 * MAP_LOCATION_CHANGE, and setCameraPosition moves the head map to a given position. The owner
 * must call onDestroy to release the head MapView.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.AqiNewActivity;
import com.lu.ashionweather.activity.GaoDeMapActivity;
import com.lu.ashionweather.bean.gaofen.RtAirStations;
import com.lu.ashionweather.presenter.GaoFenAqiPresenter;
import com.lu.ashionweather.utils.AqiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The station part of the air-quality page. Row 0 (station ID "-1") is the station map, whose
 * settled camera is posted on MAP_LOCATION_CHANGE for the page's pinned map; the other rows are the
 * stations, and a tap on one opens its marker on the pinned map.
 */
public class AqiWeatherDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType picks these from the station ID: "-1" gives the map row, any other ID a
     * station row.
     */
    private static final int TYPE_MAP = 0;
    private static final int TYPE_STATION = 1;

    private final Context context;
    private final GaoFenAqiPresenter presenter;
    private final List<RtAirStations> stations = new ArrayList<>();
    /**
     * Markers of the pinned map, indexed by station row minus one; addStations replaces this list
     * with the caller's own.
     */
    private List<Marker> markers = new ArrayList<>();
    private AMap pinnedMap;
    /**
     * Last camera given by setCameraPosition; bindMap prefers it over centring on the first
     * station.
     */
    private CameraPosition cameraPosition;
    /**
     * The map row's MapView, kept so setCameraPosition, onBindViewHolder and onDestroy can reach
     * it; null before the map row is created and after onDestroy.
     */
    private MapView headMapView;

    public AqiWeatherDetailAdapter(Context context, GaoFenAqiPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /** stations starts with the "-1" map row; markers are the pinned map's, one per later row. */
    public void addStations(List<RtAirStations> stations, List<Marker> markers, AMap aMap) {
        this.stations.clear();
        // Stations are copied into this adapter's own list, so later edits to the caller's list do
        // not change the rows.
        this.stations.addAll(stations);
        this.markers = markers;
        this.pinnedMap = aMap;
        notifyDataSetChanged();
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        // Before the map row exists the position is only stored; bindMap applies it when the map
        // binds.
        if (headMapView != null) {
            headMapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    public void onDestroy() {
        if (headMapView != null) {
            headMapView.onDestroy();
            headMapView = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return "-1".equals(stations.get(position).getStationID()) ? TYPE_MAP : TYPE_STATION;
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_MAP) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_aqi_station_map, parent, false);
            headMapView = view.findViewById(R.id.map_aqi_station);
            // A MapView needs onCreate before use; null passes no saved state.
            headMapView.onCreate(null);
            headMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                }

                @Override
                public void onCameraChangeFinish(CameraPosition position) {
                    // Only the settled position is posted, not each step of a drag or zoom.
                    LiveEventBus.get(AqiNewActivity.MAP_LOCATION_CHANGE).post(position);
                }
            });
            // The map row needs no fields, so a plain anonymous ViewHolder wraps it.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new StationHolder(LayoutInflater.from(context).inflate(R.layout.item_aqi_station, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StationHolder) {
            bindStation((StationHolder) holder, position);
        } else if (headMapView != null) {
            // The map row is bound through the stored headMapView, not through the holder.
            bindMap(headMapView.getMap());
        }
    }

    private void bindMap(AMap map) {
        // Clearing first drops the markers of the previous bind so stations are not drawn twice.
        map.clear();
        LatLng first = null;
        for (RtAirStations station : stations) {
            // The "-1" entry stands for the map row itself and gets no marker.
            if ("-1".equals(station.getStationID())) {
                continue;
            }
            LatLng latLng = new LatLng(station.getLat(), station.getLon());
            if (first == null) {
                first = latLng;
            }
            map.addMarker(new MarkerOptions().position(latLng).title(station.getName())
                    .icon(BitmapDescriptorFactory.fromView(presenter.getMarkerView(station.getAqi(), "AQI"))));
        }
        // A stored camera wins; without one the map centres on the first station at
        // GaoDeMapActivity.zoom; with no stations the camera is left alone.
        if (cameraPosition != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else if (first != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(first, GaoDeMapActivity.zoom));
        }
    }

    private void bindStation(StationHolder holder, int position) {
        RtAirStations station = stations.get(position);
        holder.tvName.setText(station.getName());
        // Only positive distances are shown; the value is divided by 1000 before it is formatted
        // into aqi_station_distance.
        holder.tvDistance.setText(station.getDistance() > 0
                ? context.getString(R.string.aqi_station_distance, station.getDistance() / 1000) : "");
        // The AQI is cut to an int before its word and band colour are looked up.
        int aqi = (int) station.getAqi();
        holder.tvAqi.setText(aqi + " " + AqiUtils.getAqiString(context, aqi));
        holder.tvAqi.setBackgroundColor(AqiUtils.getViewBackG(aqi));
        holder.itemView.setOnClickListener(v -> {
            // Row 1 is the first station, whose marker is markers[0].
            int index = holder.getAdapterPosition() - 1;
            // The position is read at click time, so it follows row moves; a row with no position
            // gives -2 and, like a click before addStations supplied the map, does nothing.
            if (pinnedMap != null && index >= 0 && index < markers.size()) {
                Marker marker = markers.get(index);
                pinnedMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), GaoDeMapActivity.zoom));
                marker.showInfoWindow();
            }
        });
    }

    /**
     * Finds the three TextViews once when the row is created, so binding only sets text and
     * colour.
     */
    static class StationHolder extends RecyclerView.ViewHolder {
        final TextView tvName, tvDistance, tvAqi;

        StationHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_station_name);
            tvDistance = itemView.findViewById(R.id.tv_station_distance);
            tvAqi = itemView.findViewById(R.id.tv_station_aqi);
        }
    }
}
