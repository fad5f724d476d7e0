// Stand-in for the Baidu Map SDK (not served): options an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
