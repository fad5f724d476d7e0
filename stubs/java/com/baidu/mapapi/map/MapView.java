// Stand-in for the Baidu Map SDK (not served): an empty map area (no tiles); a tap picks the map's centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE6E6E6);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.tap();
            }
        });
    }

    public BaiduMap getMap() { return map; }

    public void onResume() { }

    public void onPause() { }

    public void onDestroy() { }
}
