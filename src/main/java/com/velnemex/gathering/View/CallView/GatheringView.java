/*
 * Callback contracts for two screens, both extending BaseOkHttpView. SkbIndexView supplies request
 * parameters and receives the business list, the id-to-image map, popup data and a dialog title.
 * ChJfPaySet_ltView supplies its own parameters and can be told to show a snackbar.
 */
package com.velnemex.gathering.View.CallView;

import com.velnemex.BaseOkHttpView;
import com.velnemex.info.InfoBusinessPopUp;
import com.velnemex.info.InfoGatheringBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface GatheringView {
    interface SkbIndexView extends BaseOkHttpView {
        Map<String, String> getParams_2();
        void setCallData(ArrayList<InfoGatheringBusiness> itemListData);
        void setCallImage(HashMap<Integer, String> imgUrl);
        void setPopUpData(InfoBusinessPopUp inforBPU);
        void showDialog(String titleDialog);
    }
    interface ChJfPaySet_ltView extends BaseOkHttpView {
        Map<String, String> getChJfPaySetParams();
        void ShowSnackbar();
    }

}
