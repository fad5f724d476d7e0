// Stand-in for the Baidu Map search SDK (not served): result of a forward geocode (never produced here).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
