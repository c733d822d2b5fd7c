package com.meltario.android.listeners;

import com.meltario.android.callback.StringCallback;

/**
 * Hears how a booking submission ended; it is the StringCallback BookingSubmitTask reports to.
 */
public interface BookingTaskListener extends StringCallback {
}
