// Stand-in for the Baidu Map SDK (not served): keeps the map state the app sets; nothing is drawn; a tap on the map reports its centre as the point clicked.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private OnMapClickListener clickListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MapStatus mapStatus;
    private final List<Overlay> overlays = new ArrayList<>();

    BaiduMap() { }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }

    /** A tap on the map: with nothing drawn, the point is the map's centre (Beijing before any is set). */
    void tap() {
        if (clickListener != null)
            clickListener.onMapClick(mapStatus != null && mapStatus.target != null ? mapStatus.target : new LatLng(39.915, 116.404));
    }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void setMyLocationData(MyLocationData data) { if (myLocationEnabled) myLocationData = data; }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        return overlay;
    }

    public void animateMapStatus(MapStatusUpdate update) { mapStatus = update.status; }
}
