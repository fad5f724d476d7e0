// Stand-in for the Baidu Map SDK (not served): an item added to the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
