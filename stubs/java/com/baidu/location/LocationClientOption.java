// Stand-in for the Baidu location SDK (not served): location request options (no settings: there is no locator).
package com.baidu.location;

public class LocationClientOption {
}
