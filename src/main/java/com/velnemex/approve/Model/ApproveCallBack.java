/*
 * Declares the result callbacks for the authentication and bank-card requests, through which
 * parsed fields are handed back to the caller.
 */
package com.velnemex.approve.Model;

import com.velnemex.BaseCallBack;

public interface ApproveCallBack {
    //认证管理
    interface UserAuthManageCallBack extends BaseCallBack {
        void CallData(int bank, int credit, String bankBg, String bankId);
    }
    //银行卡认证管理
    interface UserUserBankCallBack extends BaseCallBack {
        void CallidNo(String idNo, String name);
    }
}
