// Stand-in for the Baidu Map SDK (not served): an empty map area (no tiles, no touch picking).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE6E6E6);
    }

    public BaiduMap getMap() { return map; }

    public void onResume() { }

    public void onPause() { }

    public void onDestroy() { }
}
