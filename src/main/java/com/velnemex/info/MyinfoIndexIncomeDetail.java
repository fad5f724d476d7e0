/*
 * Income detail page holding a total string, which is returned raw, and a list of rows that the
 * getter replaces with a new empty list when missing.
 */
package com.velnemex.info;

import java.util.ArrayList;

public class MyinfoIndexIncomeDetail {

    private String total;
    private ArrayList<MyinfoIndexIncomeDetailList> list;

    public String getTotal() {
        return total;
    }

    public ArrayList<MyinfoIndexIncomeDetailList> getList() {
        return null == list ? new ArrayList<MyinfoIndexIncomeDetailList>() : list;
    }

}
