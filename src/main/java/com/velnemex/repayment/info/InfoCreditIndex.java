/*
 * Data holder for the credit card repayment home page, parsed from the server response.
 */
package com.velnemex.repayment.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：信用卡还款首页（轮播图、当前信用卡）
 * <p>
 **/
public class InfoCreditIndex {

    private List<String> banner; //轮播图地址
    private InfoCreditIndexList credit_list; //当前信用卡（可为空）

    public List<String> getBanner() {
        // Never returns null: a missing list becomes a new empty one. getCredit_list, by contrast,
        // may return null.
        return null == banner ? new ArrayList<String>() : banner;
    }

    public InfoCreditIndexList getCredit_list() {
        return credit_list;
    }
}
