/*
 * Builds a Twitter client from an OAuth consumer configuration and stores it on the
 * ShareDialogFragment's twitter field. It then requests an OAuth request token while a progress
 * dialog is shown. The token is passed to the fragment's showTwitterAuth; it is null if the
 * request failed.
 */
package com.meltario.android.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.meltario.android.R;
import com.meltario.android.customwidgets.CustomLogIn;
import com.meltario.android.fragments.ShareDialogFragment;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * 
 * Async task for twitter request token
 */
public class TwitterRequestTokenTask extends AsyncTask<Void, Void, RequestToken>{

	private ProgressDialog progressDialog;
	private Context context;
	private ShareDialogFragment twitterHelper;
	
	public TwitterRequestTokenTask(Context context, CustomLogIn loginView, ShareDialogFragment helper){
		this.context = context;
		this.twitterHelper = helper;
	}
	
	@Override
	protected RequestToken doInBackground(Void... params) {
		
	    ConfigurationBuilder builder = new ConfigurationBuilder();
	    builder.setOAuthConsumerKey("");
	    builder.setOAuthConsumerSecret("");
	    Configuration configuration = builder.build();
	    TwitterFactory factory = new TwitterFactory(configuration);
		RequestToken requestToken = null;	 
    
		try {
			// With no fragment, no client is created and the request token stays null.
			if(twitterHelper != null){
			// The client is kept on the fragment so TwitterAccessTokenTask can later exchange the
			// verifier with this same instance.
			twitterHelper.twitter = factory.getInstance();
			requestToken = twitterHelper.twitter.getOAuthRequestToken();
			}
		} catch (TwitterException e) {
			e.printStackTrace();
			progressDialog.dismiss();
		}
		
		return requestToken;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Loading...");
		progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_custom));
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(RequestToken result) {
		super.onPostExecute(result);
		// The dialog closes before the fragment is handed the token, including a null token.
		progressDialog.dismiss();
		if(twitterHelper != null){
			twitterHelper.showTwitterAuth(result);
		}
	}
}
