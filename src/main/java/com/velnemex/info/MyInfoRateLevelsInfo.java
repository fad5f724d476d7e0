/*
 * One fee-rate level: the title and rate strings pass through Tools.getText.
 */
package com.velnemex.info;

import com.velnemex.utils.Tools;

import java.util.List;

/**
 * 用途：费率等级
 * <p>
 **/
public class MyInfoRateLevelsInfo {

    private String level_title; //等级名称
    private String usgr_bosscard_hf; //费率
    private List<String> level_desc; //等级说明

    public String getLevel_title() {
        return Tools.getText(level_title);
    }

    public String getUsgr_bosscard_hf() {
        return Tools.getText(usgr_bosscard_hf);
    }

    /**
     * Returned as-is, with no empty-list fallback, so it is null when unset.
     */
    public List<String> getLevel_desc() {
        return level_desc;
    }
}
