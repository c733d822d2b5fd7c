package com.meltario.android.callback;

import com.meltario.android.dto.InAppMessage;

/**
 * Receives a loaded InAppMessage, then a separate signal that loading has finished.
 */
public interface DetailCallback {

    void onItemLoaded(InAppMessage data);
    void onComplete();
}
