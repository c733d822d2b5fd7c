/*
 * Exchanges an OAuth verifier, passed as the first execute argument, for a Twitter access token
 * while a progress dialog is shown. The exchange uses the Twitter instance held by the
 * ShareDialogFragment, so that fragment's twitter field must already be set, as
 * TwitterRequestTokenTask does. The token, or null on failure, goes to the login view if one was
 * given, otherwise to the share fragment.
 */
package com.meltario.android.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.meltario.android.R;
import com.meltario.android.customwidgets.CustomLogIn;
import com.meltario.android.fragments.ShareDialogFragment;
import com.meltario.android.utils.Logger;

import twitter4j.auth.AccessToken;

/**
 * 
 * Async Task for twitter access token
 *
 */
public class TwitterAccessTokenTask extends AsyncTask<String, Object, AccessToken> {

	private Context context;
	private CustomLogIn loginView;
	private ProgressDialog progressDialog;
	private ShareDialogFragment twitterHelper;
	
	public TwitterAccessTokenTask(Context context, CustomLogIn loginView, ShareDialogFragment helper){
		this.context = context;
		this.loginView = loginView;
		this.twitterHelper = helper;
	}
	@Override
	protected AccessToken doInBackground(String... params) {
		
		AccessToken accessToken = null;
		// At least one argument is required; with none, params[0] throws before the try is
		// entered.
		String oauthVerifier = params[0];
		
		try {	
			// Without a share fragment there is no Twitter instance to ask, so the result stays
			// null.
			if (twitterHelper != null) {
			accessToken = twitterHelper.twitter.getOAuthAccessToken(oauthVerifier);
			Logger.log("Test Verifiers and Twitter :: " + oauthVerifier + " ::  " + twitterHelper.twitter);
			}
			Logger.log("Access Token after :: " + (accessToken != null));
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
			accessToken = null;
		}
		
		return accessToken;
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_custom));
		progressDialog.show();
		
	}

	@Override
	protected void onPostExecute(AccessToken result) {
		
		super.onPostExecute(result);
		String message = (result != null) ? "access token is not null" : "access token is null";
		
		try {
			
			Logger.log(message);
			
			// sent the access token to customlogin
			if (loginView != null) {
				// The login view takes priority, and the share fragment receives the token only
				// when no login view was supplied; either may be handed null.
				loginView.loginWithTwitter(result);
			}
			
			//set the access token to shareDialogFragment
			else if(twitterHelper != null){
				twitterHelper.setAccessToken(result);
			}
			progressDialog.dismiss();
		} 
		 
		catch (NullPointerException e) {

			e.printStackTrace();
		} 
	}
}
