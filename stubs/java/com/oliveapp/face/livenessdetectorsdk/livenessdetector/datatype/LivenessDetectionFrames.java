// Stand-in for the OliveApp face liveness SDK (not served): the packed frames of a liveness check.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectionFrames {
    public byte[] verificationData;
}
