/*
 * Sends the user's profile, including the notification flag, to the server in the background, then
 * applies the result on the UI thread. On success the flag is stored in UserPrefs and a toast is
 * shown. On failure an error dialog appears and the notification switch is flipped back.
 * saveSwitchState disables the switch before starting this task, and onPostExecute re-enables it
 * whatever the result.
 */
package com.meltario.android.fragments;

import android.content.Context;
import android.os.AsyncTask;

import com.meltario.android.net.HttpPutRequest;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

class NotificationUpdateTask extends AsyncTask<Void, Void, String>{
	final ProfileFragment profile;
	Context context;
	/** The state asked for, taken at start: the data saving switch also writes profile.requestedState. */
	final boolean notificationOn;
	
	NotificationUpdateTask(ProfileFragment f, Context c){
		profile = f;
		this.context = c;
		notificationOn = f.requestedState;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		Logger.log("URL hitting for changing notification status :: AppText.URL_USER_INFO");
		return new HttpPutRequest(AppUtils.buildApiRequest(context, "https://marketplace.example/api/user", profile.buildProfileParams())).execute();
	}
	
	@Override
	protected void onPostExecute(String result) {
		if(AppUtils.isOperationSuccess(result)){
			UserPrefs.saveGcmNotificationEnabled(context, notificationOn);
			if(notificationOn){
				AppUtils.showRedToast(context, "Notification turned on");
			}else{
				AppUtils.showRedToast(context, "Notification turned off");
			}
			
		}else{
			// The dialog and the switch reset happen only while the fragment is still attached,
			// since the dialog needs its activity.
			if(profile.getActivity() != null) {
				AppUtils.showSimpleMessageDialog(AppUtils.parseErrorMessage(context, result), profile.getActivity());
				profile.notificationSwitch.setSwitchState(notificationOn ? false : true);
			}
		}
		profile.notificationSwitch.setEnabled(true);
	}
	
}
