/*
 * Declares the callbacks that the network models report through: ChJfPaySetltCallBack only signals
 * success, and SkbIndexCallBack receives notice text, a list, an image map and a popup. The
 * dismiss and error methods come from BaseCallBack.
 */
package com.velnemex.gathering.Model;

import com.velnemex.BaseCallBack;

import java.util.HashMap;

public interface GatheringCallBack {
    interface ChJfPaySetltCallBack extends BaseCallBack {
        //显示SnackBar
        void ShowSnackbar();
    }
    /** 首页(M) */
    interface SkbIndexCallBack extends BaseCallBack {
        // 关于付款须知初始化
        void CallNotice(String notice);
        //列表数据
        void CallData(Object itemList);
        // Image数据
        void CallImage(HashMap<Integer, String> ImgURL);
        //绑定最新活动数据
        void CallPopUp(Object object);
    }

}
