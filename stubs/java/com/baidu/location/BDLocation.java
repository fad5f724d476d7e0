// Stand-in for the Baidu location SDK (not served): a location result; new BDLocation() is a "no fix" (server error, no position, no address).
package com.baidu.location;

public class BDLocation {
    public static final int TypeServerError = 167;

    public int getLocType() { return TypeServerError; }

    public String getProvince() { return null; }

    public String getCity() { return null; }

    public String getDistrict() { return null; }

    public String getStreet() { return null; }

    public String getAddrStr() { return null; }

    public double getLatitude() { return 0; }

    public double getLongitude() { return 0; }

    public float getRadius() { return 0f; }
}
