/*
 * Declares a model that posts Boss card rotation, edit and delete requests, each with a string
 * parameter map and its matching BossCodeCallBack.
 */
package com.velnemex.activity.mine.Model.BossCodeModel;

import java.util.Map;

public interface BossCodeModel {
    interface AddCodeModel {
        void PostCardChgTurn(Map<String, String> params, BossCodeCallBack.CardChgturnCallBack callBack);
        void PostCardEdit(Map<String, String> params, BossCodeCallBack.CardEditCallBack callBack);
        void PostCardDel(Map<String, String> params, BossCodeCallBack.CardDelCallBack callBack);
    }
}
