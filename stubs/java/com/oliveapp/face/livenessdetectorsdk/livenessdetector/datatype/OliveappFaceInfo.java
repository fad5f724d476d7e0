// Stand-in for the OliveApp face liveness SDK (not served): a detected face.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class OliveappFaceInfo {
}
