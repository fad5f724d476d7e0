package com.velnemex.tools.withdraw;

/**
 * 密码设置回调
 */

public interface DialogPasswordSettingIface {

    //设置成功
    void onSuccess();

    //放弃
    void onCancel();

    //失败
    void onError();
}
