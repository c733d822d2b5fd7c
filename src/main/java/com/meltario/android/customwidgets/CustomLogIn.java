/*
 * A login panel that inflates its own layout and handles three clicks. The Facebook button checks
 * the network, then asks for consent in a dialog. Skip records an analytics event and leaves the
 * screen. Cancel closes the hosting dialog fragment. loginWithTwitter builds the request
 * parameters and hands them to sendDataToServer. That method either starts a LoginTask or, when no
 * stored login exists, goes back through navigateBack. The host must call setActivity, setFragment
 * and setButtonId before any click, because those paths read these fields.
 */
package com.meltario.android.customwidgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltario.android.LogInActivity;
import com.meltario.android.R;
import com.meltario.android.dto.ApiRequest;
import com.meltario.android.fragments.LoginDialogFragment;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.task.LoginTask;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.ui.CommentsActivity;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import twitter4j.auth.AccessToken;

public class CustomLogIn extends RelativeLayout implements View.OnClickListener {

	/**
	 * Created in init; this class only dismisses it, in both branches of sendDataToServer.
	 */
	ProgressDialog progressDialog;
	private Activity activity;
	private int buttonId;
	private LoginDialogFragment fragment;

	com.sromku.simple.fb.SimpleFacebook simpleFacebook;
	/**
	 * Starts empty; loginWithTwitter replaces it with a new list on each call, so values from an
	 * earlier attempt are not resent.
	 */
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	String referrerId;
	final com.sromku.simple.fb.listeners.OnLoginListener loginListener = new FacebookLoginListener(this);

	public CustomLogIn(Context context) {
		super(context);
		// Every constructor ends in init, so the child views and their click listeners exist
		// however the view is created.
		init();
	}

	public CustomLogIn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomLogIn(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Needs setFragment to have been called; the removal is committed with slide animations before
	 * the back stack entry is popped.
	 */
	private void removeFragment(FragmentManager fm) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
		ft.remove(fragment);
		ft.commit();
		fm.popBackStack();

	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.custom_log_in, this);
		progressDialog = new ProgressDialog(getContext());
		// These casts only hold while custom_log_in declares these ids with these widget types;
		// otherwise a ClassCastException is thrown here.
		CustomFontBoldButton btnLogIn = (CustomFontBoldButton) findViewById(R.id.buttonFbLogin);
		CustomFontBoldTextView skipLogIn = (CustomFontBoldTextView) findViewById(R.id.skipLogin);
		CustomFontButton buttonCancel = (CustomFontButton) findViewById(R.id.buttonCancelLogin);

		btnLogIn.setOnClickListener(this);
		skipLogIn.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
	}

	private void showConfirmDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
		alertDialog.setMessage(R.string.submit_confirm_message);
		// Only the positive button continues the login; the null listener on Cancel just closes
		// the dialog.
		alertDialog.setPositiveButton("I Agree", new ConfirmLoginClickListener(this));
		alertDialog.setNegativeButton("Cancel", null);
		AlertDialog dialog = alertDialog.create();
		dialog.show();
		// Runs after show() because an AlertDialog's buttons exist only once it has been shown.
		com.meltario.android.utils.AppUtils.styleDialogButtons(dialog);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void navigateBack() {
		Logger.log("Check Context :: " + activity);
		// Chooses by the activity passed to setActivity; if it matches none of the four types,
		// including when it is null, nothing happens.
		if (activity instanceof LogInActivity) {
			// CLEAR_TASK with NEW_TASK makes MainActivity the new root, so Back cannot return to
			// the login screen.
			Intent intent = new Intent(getContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			((LogInActivity) getContext()).finish();
			getContext().startActivity(intent);

		} else if (activity instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) activity;
			FragmentManager fm = mainActivity.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
			ft.remove(fragment);
			ft.commit();
			removeFragment(fm);
		} else if (activity instanceof AdDetailActivity) {
			AdDetailActivity adActivity = (AdDetailActivity) activity;
			FragmentManager fm = adActivity.getSupportFragmentManager();
			removeFragment(fm);
		} else if (activity instanceof CommentsActivity) {
			CommentsActivity commentsActivity = (CommentsActivity) activity;
			FragmentManager fm = commentsActivity.getSupportFragmentManager();
			removeFragment(fm);
		}
	}

	public void sendDataToServer() {
		Logger.log("Coming in send data to server");
		// A request is sent only when a Facebook registration flag or a saved Twitter token is
		// stored; otherwise the user is treated as not logged in and sent back.
		if (UserPrefs.isFacebookRegistered(getContext()) || UserPrefs.getTwitterToken(getContext()) != null) {
			// parameter values carry access tokens, so only their count is logged
			Logger.log("Test Server Data :: " + params.size() + " params");
			ApiRequest apiRequest = new ApiRequest();
			apiRequest.setParams(params);
			apiRequest.setUrl("https://adsite.example/api/user");
			progressDialog.dismiss();
			// The task receives the host activity, fragment and button id that the setters stored
			// earlier.
			new LoginTask(getContext(), activity, fragment, buttonId, apiRequest).execute();

		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			navigateBack();

		}
	}

	/**
	 * Saves the token before sending, so the saved-token check in sendDataToServer can find it.
	 */
	public void loginWithTwitter(AccessToken accessToken) {
		Logger.log("Test User Name :: " + accessToken.getScreenName());
		Logger.log("Test Access Token :: " + (TextUtils.isEmpty(accessToken.getToken()) ? "missing" : "present"));
		Logger.log("Tes Access Secret Token :: "
				+ (TextUtils.isEmpty(accessToken.getTokenSecret()) ? "missing" : "present"));
		UserPrefs.saveTwitterToken(getContext(), accessToken);
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("reg_twitter", "true"));
		params.add(new BasicNameValuePair("access_token", accessToken.getToken()));
		params.add(new BasicNameValuePair("access_token_secret", accessToken.getTokenSecret()));
		String gcmRegId = UserPrefs.getGcmRegId(getContext());
		// A null or empty id is sent as an empty string, so the parameter is always present; the
		// referral key below follows the same rule.
		params.add(new BasicNameValuePair("gcmRegId", TextUtils.isEmpty(gcmRegId) ? "" : gcmRegId));

		referrerId = UserPrefs.getReferralKey(getContext());
		params.add(new BasicNameValuePair("referral_key", TextUtils.isEmpty(referrerId) ? "" : referrerId));
		Logger.log("referrer id sent on twitter log in is" + referrerId);

		sendDataToServer();
	}

	Activity getActivity() {
		return activity;
	}

	@Override
	public void onClick(View v) {
		// Each case matches one of the three ids wired up in init; any other id does nothing.
		switch (v.getId()) {
			case R.id.buttonFbLogin:
				if (com.meltario.android.utils.AppUtils.isNetworkAvailable(getContext(), 0)) {
					showConfirmDialog();
				} else {
					com.meltario.android.utils.AppUtils.showSimpleMessageDialog("Internet not available",
							getContext());
				}
				break;
			case R.id.skipLogin:
				AnalyticsTracker.trackEvent(activity, "LOGIN ACTIVITY", "LOGIN",
						"LOGIN SKIPPED", null, -1);
				navigateBack();
				break;

			case R.id.buttonCancelLogin:
				// Closes the dialog without navigating anywhere; this throws if setFragment was
				// never called.
				fragment.dismiss();
				break;
		}
	}

	/**
	 * Also read by the skip analytics call and passed to LoginTask.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}

	public void setFragment(LoginDialogFragment fragment) {
		this.fragment = fragment;
	}

	public void setSimpleFacebook(com.sromku.simple.fb.SimpleFacebook simpleFacebook) {
		this.simpleFacebook = simpleFacebook;
	}

}
