// Stand-in for the Baidu Map SDK (not served): keeps the map state the app sets; nothing is drawn, no clicks are reported.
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

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public void setMyLocationData(MyLocationData data) { if (myLocationEnabled) myLocationData = data; }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        return overlay;
    }

    public void animateMapStatus(MapStatusUpdate update) { mapStatus = update.status; }
}
