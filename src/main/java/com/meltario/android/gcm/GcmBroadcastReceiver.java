/*
 * Redirects the incoming GCM broadcast to GcmIntentService under a wake lock.
 */
package com.meltario.android.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.meltario.android.GcmIntentService;

/**
 * Hands a received GCM message to GcmIntentService and keeps the device awake until the service
 * calls completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The same intent is retargeted, so the service receives the broadcast's extras unchanged.
		startWakefulService(context,
				intent.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName())));
		// Reports the broadcast as handled to the sender of an ordered broadcast.
		setResultCode(Activity.RESULT_OK);
	}
}
