// Stand-in for the Lakala cashier SDK (not served): outcome of a cashier business.
package com.lakala.cashier.ui.core;

public interface BusinessListener {
    void onBusinessSucceed(BusinessCode code, String param);

    void onBusinessFailed(BusinessCode code, String param, String errMsg);

    void onBusinessTimeout(BusinessCode code);

    void onInterrupted(BusinessCode code, int result, String message);
}
