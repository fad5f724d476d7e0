/*
 * Defines the view contracts for the two authentication screens: each supplies its request
 * parameters as a map and receives the fields that its matching callback delivers.
 */
package com.velnemex.approve.View;

import com.velnemex.BaseOkHttpView;

import java.util.Map;

public interface ApproveView {
    //认证管理
    interface UserAuthManageView extends BaseOkHttpView {
        Map<String, String> getUserAuthManageParams();
        void SetData(int bank, int credit, String bankBg, String bankId);
    }
    //用户银行卡
    interface UserUserBankView extends BaseOkHttpView {
        Map<String, String> getUserUserBankParams();
        void SetidNo(String idNo, String name);
    }
}
