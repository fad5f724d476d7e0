// Stand-in for the Baidu Map search SDK (not served): a failed reverse geocode: the address parts are empty.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult() { }

    public AddressComponent getAddressDetail() { return addressDetail; }

    public static class AddressComponent {
        public String province = "", city = "", district = "", street = "";
    }
}
