// Stand-in for the ID-card / bank-card OCR SDK (not served): which recognition engine to use.
package com.idcard;

public enum TengineID {
    TIDCARD2, TIDBANK
}
