/*
 * Posts the given login credentials on a background thread while a progress dialog is shown. On
 * the main thread it then either stores the returned user profile and moves the user on, or shows
 * the server's error message. If no GCM registration id is stored yet, it first starts a separate
 * registration task. After a success, the follow-up depends on which screen started the login: it
 * opens the main screen, or removes the login dialog fragment and re-runs the action named by
 * actionId. The dialog created in onPreExecute is dismissed at the end of onPostExecute.
 */
package com.meltario.android.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.meltario.android.LogInActivity;
import com.meltario.android.R;
import com.meltario.android.dto.ApiRequest;
import com.meltario.android.fragments.LoginDialogFragment;
import com.meltario.android.gcm.GcmRegistrationTask;
import com.meltario.android.net.HttpPostRequest;
import com.meltario.android.storage.EncryptedPrefs;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.CommentsActivity;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login using constructed json with user log in details
 *
 */
public class LoginTask extends AsyncTask<String, Object, String> {

	private Context context;
	private ApiRequest credentials;
	private ProgressDialog progressDialog;
	private LoginDialogFragment fragment;
	/**
	 * View id of the button that triggered the login; the ad detail and comments screens get it
	 * back in their click handlers, so the interrupted action runs after login.
	 */
	private int actionId; 
	private Activity activity;
	private JSONObject userJson;
	
	public LoginTask(Context context, Activity  activity ,LoginDialogFragment fragment, int actionId, ApiRequest credentials) {
		this.context = context;
		this.credentials = credentials;
		this.fragment = fragment;
		this.actionId = actionId;
		this.activity = activity;
	}
	/*
	 * For navigation after a successful login depending upon the activity requested from
	 */
	private void navigateAfterLogin(){
		// Only these four screen types get any follow-up; from any other activity a successful
		// login just stores the profile.
		if(activity instanceof LogInActivity){
			((LogInActivity) context).openMainActivity();	
		}
		
		else if(activity instanceof MainActivity){
			removeFragment(((MainActivity)activity).getSupportFragmentManager());
			((MainActivity) activity).resetHome();	
		}
		else if(activity instanceof AdDetailActivity){
			removeFragment(((AdDetailActivity)activity).getSupportFragmentManager());
			// The add-comment button is handled by the comment bottom view, and every other action
			// by the activity's own click handler.
			if(actionId == R.id.btnAddComment){
				((AdDetailActivity) activity).commentBottomView.onButtonClick(actionId);
			}else{
				((AdDetailActivity) activity).onButtonClicked(actionId);
			}
		}
		
		else if(activity instanceof CommentsActivity){
			removeFragment(((CommentsActivity)activity).getSupportFragmentManager());
			((CommentsActivity) activity).commentBottomView.onButtonClick(actionId);
		}
	}
	
	private void removeFragment(FragmentManager manager){
		// The fragment removal is committed as one transaction and then the back stack is popped;
		// commit is asynchronous, so the removal happens on a later main-thread pass.
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.remove(fragment);
		transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
		transaction.commit();
		manager.popBackStack();	
	}

	@Override
	protected String doInBackground(String... args) {
		// Registration is started as its own AsyncTask and is not awaited, so the login request
		// below goes out whether or not a GCM id is obtained.
		if(TextUtils.isEmpty(UserPrefs.getGcmRegId(context))){
			Logger.log("There is no gcm id");
			GcmRegistrationTask regTask = new GcmRegistrationTask(context);
			regTask.execute();
		}
		
		HttpPostRequest sendPostRequest = new HttpPostRequest(credentials);
		String result = sendPostRequest.execute();
		Logger.log("Log In Server Response :: " + result);
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Almost done...");
		progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_custom));
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(String result) {

		Logger.log(result);
		//login from the ad detail screen
		if(activity instanceof AdDetailActivity && !AppUtils.isOperationSuccess(result)){
			removeFragment(((AdDetailActivity)activity).getSupportFragmentManager());
			if(actionId == R.id.btnAddComment){
				((AdDetailActivity) activity).commentBottomView.onButtonClick(actionId);
			}else{
				((AdDetailActivity) activity).onButtonClicked(actionId);
			}
		}

		if (AppUtils.isOperationSuccess(result)) {
			
			String data = "", user = "";
			JSONObject root, dataObject;
			try {
				// The profile sits at data.user; a missing data or user key leaves its string
				// empty, which makes the JSONObject constructor throw, so nothing is saved and the
				// error is only logged.
				root = new JSONObject(result);
				if(root.has("data")){ data = root.getString("data"); }
				dataObject = new JSONObject(data);
				if(dataObject.has("user")){ user = dataObject.getString("user"); }
				userJson = new JSONObject(user);
				saveUserProfile(userJson);
			} catch (JSONException e) {
				Logger.log("JSON EXCEPTION:: " + e);
				e.printStackTrace();
			}
		}
		else {
			// show the error message received from the server
			String message = "";
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				if(jsonObject.has("message")){
					message = jsonObject.getString("message");
					Logger.log("error message while login : "+message);
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
			// An unparseable reply, or one without a message field, falls back to the generic
			// problem text.
			if(message.length() > 0){
				AppUtils.showSimpleMessageDialog(message, context);
			}else{
				AppUtils.showSimpleMessageDialog(context.getString(R.string.alert_problem_occured), context);
			}

		}
		// a refused login stays where it is (the ad detail has closed its dialog above)
		if (AppUtils.isOperationSuccess(result)) {
			// Navigation depends only on isOperationSuccess, so it still runs when parsing or
			// saving the profile failed above.
			navigateAfterLogin();
		}
		// Reached on both outcomes, closing the dialog opened in onPreExecute.
		progressDialog.dismiss();
	}

	/**
	 * Save the user profile to EncryptedPrefs
	 * @param profile
	 * @throws JSONException
	 */
	private void saveUserProfile(JSONObject profile) throws JSONException{

		// Every listed field is written on each login, with an empty string when the profile lacks
		// the key.
		EncryptedPrefs prefs = new EncryptedPrefs(context, "COA_USER_INFORMATION_STORE", "YOUR_PREFS_PASSWORD", true);
		prefs.put("firstname", profile.has("firstname") ? profile.getString("firstname") : "");
		prefs.put("lastname", profile.has("lastname") ? profile.getString("lastname") : "");
		prefs.put("username", profile.has("username") ? profile.getString("username") : "");
		prefs.put("email", profile.has("email") ? profile.getString("email") : "");
		prefs.put("", profile.has("") ? profile.getString("") : "");
		
		prefs.put("gender", profile.has("gender") ? profile.getString("gender") : "");
		prefs.put("phone1", profile.has("phone1") ? profile.getString("phone1") : "");
		prefs.put("address1", profile.has("address1") ? profile.getString("address1") : "");
		prefs.put("address2", profile.has("address2") ? profile.getString("address2") : "");
		prefs.put("city", profile.has("city") ? profile.getString("city") : "");
		prefs.put("state", profile.has("state") ? profile.getString("state") : "");
		prefs.put("zip", profile.has("zip") ? profile.getString("zip") : "");
		prefs.put("country", profile.has("country") ? profile.getString("country") : "");
		
		prefs.put("reg_fb_card_message", profile.has("isfbuser") ? String.valueOf(profile.getString("isfbuser")) : "");/* isfbuser redefined as reg_fb_card_message*/

		prefs.put("profile_image_url", profile.has("profile_image_url") ? profile.getString("profile_image_url") : "");
		prefs.put("gcm_notification_enabled", profile.has("gcm_notification_enabled") ? profile.getString("gcm_notification_enabled") : "");
		
		// A missing is_verified_seller flag stores false, so the verified state is written on
		// every login.
		if(profile.has("is_verified_seller")){
			UserPrefs.setVerifiedSeller(context, profile.getBoolean("is_verified_seller"));
		}else{
			UserPrefs.setVerifiedSeller(context, false);				
		}
		
		String image_url = "";
		if(profile.has("")){
			image_url = profile.getString("");
		}
		if(!TextUtils.isEmpty(image_url)){
			prefs.put("", image_url);
			
		}
		
		prefs.put("signup_type", profile.has("signup_type") ? String.valueOf(profile.getString("signup_type")) : "");
		String userId = "";
		if(profile.has("")){
			userId = profile.getString("");			
		}
		UserPrefs.saveUserId(context, userId);
		
		String token = "";
		
		// The login flag is set only when a token is present, but the token is saved either way,
		// as an empty string when it is absent.
		if(profile.has("token")){
			token = profile.getString("token");			
			UserPrefs.setLoginStatus(context, true);
		}
		
		// Only whether a token arrived is logged, not the token itself.
		Logger.log("Token received from login:: " + !TextUtils.isEmpty(token));
		UserPrefs.saveAuthToken(context, token);
		
		
		// Set to true on every profile save, whatever signup_type says.
		UserPrefs.saveFacebookRegistered(context, true);	
		
	}
}
