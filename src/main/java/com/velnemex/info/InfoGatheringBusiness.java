/*
 * Store record for collection codes, holding its review state and profit rows. Setters store raw
 * strings, and getters turn audit and lt_flag into ints and the text fields into display text.
 * rate_list holds InfoGatheringBusinessDetails rows.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

import java.util.ArrayList;

/**
 * 用途：采集码信息
 * <p>
 **/
public class InfoGatheringBusiness {

    //店铺ID
    private String id;

    //店铺名称
    private String name;

    //店铺审核状态：0：审核中 1：通过 2：驳回
    private String audit;

    //审核说明
    private String audit_desc;

    //驳回原因
    private String fail_reason;

    //利润信息
    private ArrayList<InfoGatheringBusinessDetails> rate_list;

    //是否利润内的公排奖励：1：享受，2：不享受
    private String lt_flag;

    public String getId() {
        return ToolsText.getText(id);
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    /**
     * Only the int is returned, so callers must compare it against the review codes; getInt is
     * called here with one argument, unlike getLt_flag.
     */
    public int getAudit() {
        return ToolsText.getInt(audit);
    }

    public String getAudit_desc() {
        return ToolsText.getText(audit_desc);
    }

    public String getFail_reason() {
        return ToolsText.getText(fail_reason);
    }

    public ArrayList<InfoGatheringBusinessDetails> getRate_list() {
        // Null gives a fresh empty list on each call that is not kept, so rows must be supplied
        // through setRate_list.
        return null == rate_list ? new ArrayList<InfoGatheringBusinessDetails>() : rate_list;
    }

    public int getLt_flag() {
        // getInt is called with 1 as its second argument.
        return ToolsText.getInt(lt_flag, 1);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public void setAudit_desc(String audit_desc) {
        this.audit_desc = audit_desc;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }

    public void setLt_flag(String lt_flag) {
        this.lt_flag = lt_flag;
    }

    public void setRate_list(ArrayList<InfoGatheringBusinessDetails> rate_list) {
        this.rate_list = rate_list;
    }
}
