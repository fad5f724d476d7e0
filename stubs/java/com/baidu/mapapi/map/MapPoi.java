// Stand-in for the Baidu Map SDK (not served): a point of interest tapped on the map (the empty map has none).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    private LatLng position;
    private String name;

    public LatLng getPosition() { return position; }

    public String getName() { return name; }
}
