/*
 * Extends the sample liveness screen so that a passed check returns result 23 and closes.
 * ApproveNew2Activity takes that result as success for request code 15.
 */
package com.velnemex.approve;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;
import com.tordalor.liveness.sample.liveness.SampleLivenessActivity;

/**
 * 活体检测成功后返回结果并关闭
 */
public class ApproveNew2LakalaActivity extends SampleLivenessActivity {

    @Override
    public void onLivenessSuccess(LivenessDetectionFrames livenessDetectionFrames,
                                  OliveappFaceInfo faceInfo) {
        super.onLivenessSuccess(livenessDetectionFrames, faceInfo);
        setResult(23);
        finish();
    }

}
