/*
 * Entry screen that either forwards a logged-in user onward or shows the login form. onCreate
 * reads the stored user fields, starts Crashlytics with them and gets the Facebook helper. A
 * logged-in user goes through handleDeepLink, which starts MainActivity, and the screen then
 * finishes. Otherwise the login layout is inflated, CustomLogIn is bound, and push registration
 * runs when the network is available. onResume passes a fresh Facebook instance to the login view,
 * and onActivityResult forwards results to that instance.
 */
package com.meltario.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.sromku.simple.fb.SimpleFacebook;
import com.meltario.android.customwidgets.CustomLogIn;
import com.meltario.android.gcm.GcmRegistrationTask;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class LogInActivity extends FragmentActivity {

	private ApplicationStateStore appState;

	private SimpleFacebook simpleFacebook;
	private CustomLogIn logInView;

	// PUSH
	private GoogleCloudMessaging gcm;
	private String regId;

	private void bindLogInView() {
		logInView = (CustomLogIn) findViewById(R.id.customLogIn);
		// Gives the custom view a reference to this activity.
		logInView.setActivity(getSelf());
	}

	private void registerForPush() {
		// Registration is attempted only when Play services check out.
		if (AppUtils.checkPlayServices(getSelf())) {
			gcm = GoogleCloudMessaging.getInstance(this);
			regId = UserPrefs.getGcmRegId(getApplication());
			Logger.log("REG ID:: "+regId);
			// A stored registration id is reused; the background task runs only when none is
			// saved.
			if (TextUtils.isEmpty(regId)) {
				new GcmRegistrationTask(getSelf()).execute();
			}else{
				Logger.log("REG ID ALREADY PRESENT!!");
			}
		}
	}
	
	private void handleDeepLink(){
		String input = "";
		String itemId = "";
		String matchedResult = "";
		// A data URI takes precedence over an "itemId" extra, such as the one set by
		// GcmIntentService notifications.
		if(getIntent().getData() != null) {
			AnalyticsTracker.trackEvent(getSelf(), "LOGIN ACTIVITY", "FROM GCM NOTIFICATION", "FROM FACEBOOK DEEPLINKING", null, -1);
			Logger.log("POST ID FROM FACEBOOK DEEPLINK");
		    Uri intentData = getIntent().getData();
		    Logger.log("Incoming deep link: " + intentData);
		    input = intentData.toString();
		    // Keeps the text after the last '/': for example, ".../posts/42" gives "42". A
		    // trailing slash yields "", which falls to the plain MainActivity start.
		    matchedResult = input.substring(input.lastIndexOf("/")+1, input.length());
		    Logger.log("Matched URL From FACEBOOK: "+matchedResult);
		    itemId = matchedResult;
		} else if (getIntent().getStringExtra("itemId") != null) {
			AnalyticsTracker.trackEvent(getSelf(), "LOGIN ACTIVITY", "FROM GCM NOTIFICATION", "FROM INTERACTIONS GCM", null, -1);
			Logger.log("POST ID FROM GCM");
			Bundle extras = getIntent().getExtras();
			itemId = extras.getString("itemId");
		}
		if(!TextUtils.isEmpty(itemId)){
			// The id goes under "itemIdFacebook" whether it came from the deep link or from GCM.
			startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("itemIdFacebook", itemId).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}else{
			Logger.log("POST ID IS EMPTY");
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		}
	}

	private LogInActivity getSelf() {
		return LogInActivity.this;
	}

	/**
	 * Clearing the task and calling finish leaves MainActivity as the only screen, so Back cannot
	 * return to login.
	 */
	public void openMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.log("TRACKING FACEBOOK TASKS:: INSIDE ON ACTIVITY RESULT");
		// notify Facebook of result
		simpleFacebook.onActivityResult(
				getSelf(),
				requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String username = UserPrefs.getUsername(this);
		String email = UserPrefs.getEmail(this);
		String userId = UserPrefs.getUserId(this);
		appState = (ApplicationStateStore) this.getApplication();
		simpleFacebook = SimpleFacebook.getInstance(this);
		AppUtils.clearExternalFiles(this);
		// Started before the user fields are attached to crash reports.
		Crashlytics.start(this);
		Crashlytics.setUserName(username);
		Crashlytics.setUserEmail(email);
		Crashlytics.setUserIdentifier(userId);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		if (UserPrefs.isLoggedIn(getSelf())) {
			handleDeepLink();
			// Finishing after handing off keeps the login screen out of the back stack.
			finish();
		} else {
			setContentView(R.layout.activity_log_in);
			bindLogInView();
			if (AppUtils.isNetworkAvailable(this, 0)) {
				registerForPush();
			}
		}
	}

	@Override
	protected void onResume() {
		simpleFacebook = SimpleFacebook.getInstance(this);
		// A new SimpleFacebook instance is fetched and handed to the login view on every resume.
		logInView.setSimpleFacebook(simpleFacebook);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
