// Stand-in for the QQ Connect SDK (not served): an error reported to IUiListener.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) { this.errorMessage = errorMessage; }

    @Override
    public String toString() { return "UiError: " + errorMessage; }
}
