/*
 * Declares the income request, which takes parameters and the callback for its result.
 */
package com.velnemex.income.Model;

import java.util.Map;

public interface IncomeModel {
    void PostIncomeModel(Map<String, String> params, IncomeCallBack callBack);
}
