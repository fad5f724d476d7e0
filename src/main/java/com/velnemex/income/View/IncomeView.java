/*
 * Defines the view contract for the income screen: it supplies request parameters and receives the
 * total, the name and amount lists, and the per-row detail lists.
 */
package com.velnemex.income.View;

import com.velnemex.BaseOkHttpView;

import java.util.ArrayList;
import java.util.Map;

public interface IncomeView extends BaseOkHttpView {
    Map<String, String> getIncomeParams();
    void setCallData(String total, ArrayList<String> nameList, ArrayList<String> totalList);
    void setCalldataList(ArrayList<String> dataNameList, ArrayList<Float> dataIncomeList,
                         ArrayList<Integer> idList, ArrayList<String> withdrawList, ArrayList<Integer> flags);
}
