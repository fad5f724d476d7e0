/*
 * Callback receiving the fragment currently shown and a long time value.
 */
package com.velnemex.store.listener;

import android.support.v4.app.Fragment;

public interface OnDataChangeListener {
    void onTimeChange(Fragment currentFragment, long time);
}
