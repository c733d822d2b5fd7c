package com.meltario.android.callback;

import com.meltario.android.dto.InAppMessage;

/**
 * Receives a loaded InAppMessage, or a signal that loading has failed.
 */
public interface DetailCallback {

    void onItemLoaded(InAppMessage data);
    void onLoadFailed();
}
