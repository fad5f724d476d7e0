/*
 * Keeps a list of location listeners and, on start, delivers one newly constructed BDLocation to
 * each of them on the main thread. The listener list also serves as the lock for the started flag,
 * so register, unregister, start and stop can be called from any thread. A second start is ignored
 * until stop clears the flag.
 */
package com.velnemex.all.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位服务：登记监听，start 后把定位结果回调给监听。
 * 本机没有定位设备（百度定位为替身），start 时回报一个“未定位”的 BDLocation。
 */
public class LocationService {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationService(Context context) {
        // 定位替身不需要上下文
    }

    public boolean registerListener(BDLocationListener listener) {
        synchronized (listeners) {
            // Returns false for null or for a listener already registered, so each listener is
            // notified at most once per delivery.
            return listener != null && !listeners.contains(listener) && listeners.add(listener);
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    // 默认定位参数
    public LocationClientOption getDefaultOption() {
        return new LocationClientOption();
    }

    public void setLocationOption(LocationClientOption option) {
        this.option = option;
    }

    // 开始定位：结果在主线程回调
    public void start() {
        synchronized (listeners) {
            if (started) return;
            started = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> copy;
                synchronized (listeners) {
                    // Checking the flag again means a stop that lands before this runnable runs
                    // cancels the delivery.
                    if (!started) return;
                    // Callbacks run on a copy outside the lock, so a listener can register or
                    // unregister itself without disturbing the loop.
                    copy = new ArrayList<>(listeners);
                }
                BDLocation location = new BDLocation();
                for (BDLocationListener listener : copy) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        synchronized (listeners) {
            started = false;
        }
    }
}
