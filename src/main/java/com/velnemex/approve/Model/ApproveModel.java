/*
 * Declares the two request entry points for authentication management and bank-card data; each
 * takes a parameter map and the callback that receives the result.
 */
package com.velnemex.approve.Model;

import java.util.Map;

public interface ApproveModel {
    //认证管理
    interface UserAuthManage {
        void PostUserAuthManage(Map<String, String> params, ApproveCallBack.UserAuthManageCallBack callBack);
    }
    //银行卡认证管理
    interface UserUserBank {
        void PostUserUserBank(Map<String, String> params, ApproveCallBack.UserUserBankCallBack callBack);
    }
}
