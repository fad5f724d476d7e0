// Stand-in for the Baidu Map SDK (not served): an icon, given by its drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) { this.resId = resId; }
}
