/*
 * Turns GCM push intents into system notifications. onHandleIntent runs on the IntentService
 * worker thread and acts only while UserPrefs holds an auth token. Send-error and deleted-message
 * types become diagnostic notifications; regular messages are parsed from the JSON "message" extra
 * and passed to showNotification. showNotification picks what a tap opens: LogInActivity with
 * pendingItemId, a browsable URL, another app's launcher via buildLaunchIntent, or an intent with
 * no target. The fields payload, itemId and pendingItemId are set during parsing, and
 * pendingItemId is later read by showNotification.
 */
package com.meltario.android;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.meltario.android.gcm.GcmBroadcastReceiver;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.utils.Logger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {

	/**
	 * Looked up again on every showNotification call.
	 */
	private NotificationManager notificationManager;
	private JSONObject payload;
	private String itemId;
	/**
	 * Set only for the two item titles; showNotification puts it in the LogInActivity extra when
	 * openPending is true.
	 */
	private String pendingItemId;

	public GcmIntentService() {
		// IntentService uses this name for its worker thread.
		super("GcmIntentService");
	}

	private Intent buildLaunchIntent(String myUrl) {
		// Takes everything after the last '=': for example, "store?id=a.b.c" gives "a.b.c". With
		// no '=', lastIndexOf returns -1, so the whole URL is used as the package name.
		String packageID = myUrl.substring(myUrl.lastIndexOf("=") + 1,
				myUrl.length());
		Logger.log("Get stripped id :: " + packageID);
		PackageManager pm = getPackageManager();
		Intent launchIntent;
		try {
			launchIntent = pm.getLaunchIntentForPackage(packageID);
			// getLaunchIntentForPackage returns null when no launchable package matches, so the
			// code throws here to reach the same fallback as a lookup failure.
			if (launchIntent == null) {
				throw new PackageManager.NameNotFoundException();
			}
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		} catch (PackageManager.NameNotFoundException exception) {
			// App is not installed: open the link instead
			launchIntent = new Intent(Intent.ACTION_VIEW);
			launchIntent.setData(Uri.parse(myUrl));
		}
		return launchIntent;
	}

	private void showNotification(String message, boolean openPending,
			String myUrl, String myType, String campType) {
		// The current millis are cut to an int and used as both the PendingIntent request code and
		// the notification id, so each notification keeps its own tap intent and does not replace
		// an earlier one, unless two arrive in the same millisecond.
		final int uniqueID = (int) System.currentTimeMillis();
		Uri uri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		notificationManager = (NotificationManager) getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = null;
		// Order matters: openPending leads to the login screen only when the URL is empty. With a
		// URL present, the campaign type decides instead.
		if (openPending && TextUtils.isEmpty(myUrl)) {
			intent = new Intent(getApplicationContext(), LogInActivity.class);
			intent.putExtra("itemId", pendingItemId);
		} else if (!TextUtils.isEmpty(myUrl)
				&& campType.equalsIgnoreCase("OTHERS")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
		} else if (!TextUtils.isEmpty(myUrl)
				&& campType.equalsIgnoreCase("APP")) {
			intent = buildLaunchIntent(myUrl);
		} else {
			// The notification is still posted, but its intent names no target.
			intent = new Intent();
		}
		// setFlags replaces any flags already on the intent, then NEW_TASK is added on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				uniqueID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Logger.log("LAUNCHING PENDING INTENT!!");
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				getApplicationContext())
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(
						getApplicationContext().getString(R.string.app_name))
				.setStyle(
						new NotificationCompat.BigTextStyle()
								.bigText(message)).setContentText(message)
				.setAutoCancel(true);
		mBuilder.setSound(uri);
		mBuilder.setContentIntent(pendingIntent);
		notificationManager.notify(uniqueID, mBuilder.build());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		Logger.log(extras.toString());
		// Holds the JSON text that is parsed below for regular messages.
		String message = intent.getStringExtra("message");
		GoogleCloudMessaging gcm = GoogleCloudMessaging
				.getInstance(GcmIntentService.this);
		String messageType = gcm.getMessageType(intent);

		String myTitle = "";
		String myMessage = "";
		String myDate = "";
		String myItemId = "";
		String myUrl = "";
		String myType = "";
		String myCampType = "";
		String savedAuthToken = UserPrefs
				.getAuthToken(getApplicationContext());
		// With no saved token, nothing is shown, but the wakeful intent is still completed at the
		// end.
		if (savedAuthToken != null) {// if the user is logged in,
										// proceed
			if (extras != null) {
				if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
						.equals(messageType)) {
					showNotification("Send error: " + extras.toString(),
							false, myUrl, myType, myCampType);
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
						.equals(messageType)) {
					showNotification("Deleted messages on server: "
							+ extras.toString(), false, myUrl, myType,
							myCampType);
					// If it's a regular GCM message, do some work.
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
						.equals(messageType)) {
					// Simulate how long it takes the work to finish.
					for (int i = 0; i < 5; i++) {
						Logger.log("Working... " + (i + 1) + "/5 @ "
								+ SystemClock.elapsedRealtime());
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
					}
					Logger.log("Completed work @ "
							+ SystemClock.elapsedRealtime());
					Logger.log("Received: " + extras.toString());
					try {
						payload = new JSONObject(message);
						Logger.log("JSON CHECK :: " + payload);
						// Each missing key defaults to "", so later equals and isEmpty checks
						// never see null.
						myTitle = payload.has("title") ? payload
								.getString("title") : "";
						myMessage = payload.has("message") ? payload
								.getString("message") : "";
						myDate = payload.has("send_date") ? payload
								.getString("send_date") : "";
						itemId = myItemId = payload.has("item_id") ? payload
								.getString("item_id") : "";
						myUrl = payload.has("url") ? payload
								.getString("url") : "";
						myType = payload.has("type") ? payload.getString("type")
								: "";
						myCampType = payload.has("campaign_type") ? payload.getString("campaign_type")
								: "";
						// Only these two titles route a tap to LogInActivity with the item id;
						// every other title goes through the URL and campaign type routing.
						if (myTitle.equals("bazaar_post_comment")
								|| myTitle
										.equals("meltario_24hr_notification")) {
							Logger.log("TITLE:: " + myTitle + " \nMESSAGE:: "
									+ myMessage + "\nDATE:: " + myDate
									+ "\nITEMID :: " + myItemId);
							pendingItemId = myItemId;
							// The token is read again after the roughly 2.5-second loop, and the
							// notification is shown only if it is still non-null.
							savedAuthToken = UserPrefs
									.getAuthToken(getApplicationContext());
							// Logs whether the token exists, never its value.
							Logger.log("SAVED TOKEN:: " + (TextUtils.isEmpty(savedAuthToken) ? "missing" : "present"));
							if (savedAuthToken != null) {
								showNotification(myMessage, true, myUrl, myType,
										myCampType);
							}
						} else {
							if (!TextUtils.isEmpty(myUrl)) {
								showNotification(myMessage, false, myUrl,
										myType, myCampType);
							} else {
								showNotification(myMessage, false, myUrl, myType,
										myCampType);
							}
						}
					} catch (JSONException e) {
						// A malformed payload is only printed, and no notification is shown.
						e.printStackTrace();
					}
				}
			}
		}
		// Must stay after all work for this intent, because it ends the wakeful hand-off begun
		// by the receiver; a message dropped while logged out ends it too.
		GcmBroadcastReceiver.completeWakefulIntent(intent);

	}

}
