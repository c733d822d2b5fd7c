/*
 * Posts a status to Twitter for a ShareDialogFragment in the background, using its access token,
 * message and link. onPreExecute shows a new progress dialog on the UI thread, doInBackground
 * builds a Twitter client and posts, and onPostExecute shows the result text in a toast and closes
 * the share dialog.
 */
package com.meltario.android.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

class TwitterShareTask extends AsyncTask<Void, Void, String> {

    final ShareDialogFragment shareDialog;

    TwitterShareTask(ShareDialogFragment fragment) {
        this.shareDialog = fragment;
    }

    protected String postToTwitter(Void... inputs) {
        // Holds the success text by default and is replaced by the error text if the post fails,
        // so the toast shows one or the other.
        String result = "Ad successfully shared in twitter.";

        /**************************
         * CONFIGURATION
         ****************************************/
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
        builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");

        Configuration configuration = builder.build();
        TwitterFactory factory = new TwitterFactory(configuration);
        Twitter twitter = factory.getInstance();
        // A new client is built on each run. The token comes from the fragment, where
        // shareOnTwitter sets it from UserPrefs or setAccessToken sets it.
        twitter.setOAuthAccessToken(shareDialog.accessToken);

        try {
            // The status is the message, then ", Learn More: ", then the link; for message M and
            // link L it reads "M, Learn More: L".
            twitter.updateStatus(shareDialog.message + ", Learn More: "
                    + shareDialog.link);

        } catch (TwitterException e) {

            e.printStackTrace();
            Logger.log(e.getErrorCode()
                    + " this is the twitter error code");

            result = e.getErrorMessage()
                    + "So it could not be shared.";
        }
        return result;
    }

    protected void showResult(final String result) {
        // Called from onPostExecute, so it runs on the UI thread and may touch views.
        super.onPostExecute(result);

        AppUtils.showRedToast(shareDialog.getAdActivity(), result);
        shareDialog.dismissSelf();
    }

    @Override
    protected String doInBackground(Void... inputs) {
        return postToTwitter(inputs);
    }

    @Override
    protected void onPostExecute(String result) {
        this.showResult(result);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Overwrites the fragment's progress dialog, so the later dismissSelf call dismisses this
        // one.
        shareDialog.progressDialog = new ProgressDialog(shareDialog.getAdActivity());
        shareDialog.progressDialog.setMessage("Sharing in twitter...");
        shareDialog.progressDialog.show();
    }
}
