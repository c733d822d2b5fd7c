/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging (com.google.android.gms.gcm).
 * register returns an id made from the package and the sender id ("<package>:<sender>").
 * Messages arrive as the broadcast the app's receiver declares (action
 * com.google.android.c2dm.intent.RECEIVE with extras); getMessageType reads its "message_type"
 * extra, and its absence means a plain message.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private static GoogleCloudMessaging instance;

	private final String packageName;

	private GoogleCloudMessaging(String packageName) {
		this.packageName = packageName;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context.getPackageName());
		}
		return instance;
	}

	public String register(String... senderIds) throws IOException {
		// No network call is made: package a.b with senders "1" and "2" gives "a.b:1,2", where the
		// library gets a token from the service.
		return packageName + ":" + TextUtils.join(",", senderIds);
	}

	/** The type of a received message, or null when the intent is not a received message. */
	public String getMessageType(Intent intent) {
		if (!ACTION_RECEIVE.equals(intent.getAction())) {
			return null;
		}
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}
