/*
 * Base activity that runs the liveness flow without any detector, using the main-thread Handler.
 * After onCreate it posts onInitializeSucc. startVerification posts onLivenessFail with
 * FAIL_TYPE_NO_DETECTOR. Subclasses override the on* callbacks. getLivenessDetectionPackage
 * returns whatever the frames-taking onLivenessSuccess stored, which stays null on this path.
 */
package com.tordalor.liveness.sample.liveness.view_controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.OliveappFaceInfo;

/**
 * 活体检测顶层Activity: 子类重写回调添加UI逻辑。
 * 基于摄像头的活体检测引擎是宿主服务, 本宿主没有: 初始化后 startVerification 直接以 onLivenessFail 结束, 不会检测成功。
 */
public abstract class LivenessDetectionMainActivity extends Activity {

    public static final String TAG = "活体检测__";
    /**
     * 没有可用的检测引擎
     */
    public static final int FAIL_TYPE_NO_DETECTOR = 0;

    /**
     * Bound to the looper of the thread that creates the activity, the main thread, so every
     * posted callback runs on the UI thread after the current message finishes.
     */
    private final Handler mHandler = new Handler();
    private LivenessDetectionFrames mLivenessDetectionFrames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在子类 onCreate 结束后回调初始化结果
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the callback if the activity is already finishing, for example when a
                // subclass called finish() inside its own onCreate.
                if (!isFinishing()) {
                    onInitializeSucc();
                }
            }
        });
    }

    /**
     * 开始检测 (需在 onInitializeSucc 中调用)
     */
    public void startVerification() {
        // Posting instead of calling directly means onLivenessFail always arrives after
        // startVerification has returned, never re-entrantly inside it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onLivenessFail(FAIL_TYPE_NO_DETECTOR, null);
                }
            }
        });
    }

    /**
     * @return 检测成功时的加密帧数据包, 没有时为 null
     */
    public LivenessDetectionFrames getLivenessDetectionPackage() {
        return mLivenessDetectionFrames;
    }

    public void onInitializeSucc() {
        Log.d(TAG, "onInitializeSucc");
    }

    public void onInitializeFail(Throwable e) {
        Log.e(TAG, "onInitializeFail", e);
    }

    /**
     * This is the only place the package field is set. An override that does not call super leaves
     * getLivenessDetectionPackage returning null.
     */
    public void onLivenessSuccess(LivenessDetectionFrames frames, OliveappFaceInfo faceInfo) {
        mLivenessDetectionFrames = frames;
    }

    public void onLivenessSuccess(OliveappFaceInfo faceInfo) {
    }

    public void onLivenessFail(int failType, LivenessDetectionFrames frames) {
        // Only logs here. Subclasses override this to react to the failure.
        Log.e(TAG, "onLivenessFail: failType = " + failType + ", 没有可用的活体检测引擎");
    }
}
