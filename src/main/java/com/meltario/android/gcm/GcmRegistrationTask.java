package com.meltario.android.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.meltario.android.storage.UserPrefs;
import com.meltario.android.task.GcmUpdateTask;
import com.meltario.android.utils.Logger;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers the device with GCM in the background, then saves the returned registration ID on the
 * UI thread.
 */
public class GcmRegistrationTask extends AsyncTask<Object, Object, String> {

    private final String senderId = "YOUR_GCM_SENDER_ID";

    private String registrationId;
    private GoogleCloudMessaging gcm;
    private final Context context;

    public GcmRegistrationTask(Context context) {
        this.context = context;
    }

    private void uploadRegistrationId() {

        new GcmUpdateTask(context).execute();

    }


    protected String register() {
        try {
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(context);
            }
            // This is a blocking network call, so it runs from doInBackground. If it throws,
            // registrationId stays null, and onPostExecute saves nothing.
            registrationId = gcm.register(senderId);
            Logger.log("GCM ID:: " + registrationId);
            // The upload starts only after register succeeds, because any exception skips this
            // line.
            uploadRegistrationId();
        } catch (Exception ex) {
        }
        return registrationId;
    }

    protected void saveRegistrationId(String registrationId) {
        Logger.log("MESSAGE FROM GCM SERVER:: " + registrationId); //registration Id (logger)
        UserPrefs.saveGcmRegId(context, registrationId);
    }

    @Override
    protected String doInBackground(Object... objects) {
        return register();
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread with the value that doInBackground returned. A failed
        // registration gives null, which is not saved, so an id stored earlier stays.
        if (result != null) {
            saveRegistrationId(result);
        }
    }
}
