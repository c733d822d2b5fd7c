/*
 * Sends the stored GCM registration id and the profile's notification-enabled flag to the server
 * as a PUT request on a background thread. Once back on the main thread it only logs the server's
 * reply. Both values are read from UserPrefs when the task runs, not when it is constructed.
 */
package com.meltario.android.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.meltario.android.net.HttpPutRequest;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

public class GcmUpdateTask extends AsyncTask<Void, Object, String> {

	private Context context;

	public GcmUpdateTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		List<NameValuePair> sentParams = new ArrayList<NameValuePair>();
		sentParams
		.add(new BasicNameValuePair("profile[gcmRegid]", UserPrefs
				.getGcmRegId(context)));
		// The flag is sent as the text true or false through String.valueOf, under the same
		// profile[...] key prefix as the registration id.
		sentParams
				.add(new BasicNameValuePair("profile[gcmNotificationEnabled]",
						String.valueOf(UserPrefs.getUserProfile(context).isGcmNotificationEnabled())));
		HttpPutRequest request = new HttpPutRequest(AppUtils.buildApiRequest(
				context, "", sentParams));
		return request.execute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The server's reply only goes to the log, and nothing else in this task reacts to it.
		Logger.log("Test the result of gcm update " + result);
	}
}
