/*
 * Declares two request entry points, each taking a parameter map and the callback that receives
 * the result.
 */
package com.velnemex.gathering.Model;

import java.util.Map;

public interface GatheringModel {
    interface ChJfPaySet_lt {
        void PostChJfPaySet_lt(Map<String, String> params, GatheringCallBack.ChJfPaySetltCallBack callBack);
    }
    /** 首页(M) */
    interface SkbIndex {
        void PostSkbIndex(Map<String, String> params, GatheringCallBack.SkbIndexCallBack callBack);
    }
}
