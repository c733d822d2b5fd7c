/*
 * Offers Facebook and Twitter sharing of a message and link inside an AdDetailActivity. Facebook
 * sharing publishes directly when SimpleFacebook reports a login; otherwise it logs in first
 * through FacebookShareLoginListener, and both routes report through FacebookShareRequestListener.
 * Twitter sharing posts at once with a stored access token, or else runs TwitterRequestTokenTask
 * with this fragment as its callback. showTwitterAuth opens the web login for a request token,
 * handleTwitterRedirect exchanges the returned verifier through TwitterAccessTokenTask, and
 * setAccessToken starts TwitterShareTask. The listeners and tasks read and write this fragment's
 * package fields, such as progressDialog, message, link and accessToken.
 */
package com.meltario.android.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import com.meltario.android.R;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.task.TwitterAccessTokenTask;
import com.meltario.android.task.TwitterRequestTokenTask;
import com.meltario.android.ui.AdDetailActivity;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.Logger;
import com.sromku.simple.fb.entities.Feed;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class ShareDialogFragment extends DialogFragment implements
        View.OnClickListener {

    public static Twitter twitter;
    com.sromku.simple.fb.SimpleFacebook simpleFacebook;
    ImageButton facebookShareButton;
    ImageButton twitterShareButton;
    /**
     * Refreshed from SimpleFacebook on every resume, so a login made elsewhere is picked up.
     */
    private boolean facebookLoggedIn = false;
    /**
     * Filled from the arguments in onActivityCreated, and read by FacebookShareLoginListener and
     * TwitterShareTask when they post.
     */
    String message, link;
    AccessToken accessToken;

    /**
     * Created in initViews and shared with the listeners and TwitterShareTask, which replaces it
     * with a new dialog before posting.
     */
    ProgressDialog progressDialog;

    private AdDetailActivity adActivity;
    private com.sromku.simple.fb.listeners.OnLoginListener facebookLoginListener = new FacebookShareLoginListener(this);
    com.sromku.simple.fb.listeners.OnPublishListener facebookShareListener = new FacebookShareRequestListener(this);

    /**
     * @param message the text to share
     * @param link the link to share along with the text
     * @return a new instance of the share fragment with suitable arguments
     */
    public static ShareDialogFragment newInstance(String message, String link) {
        // Message and link go into the arguments, so they are restored with the fragment rather
        // than held only in fields.
        ShareDialogFragment f = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("link", link);
        f.setArguments(args);

        return f;
    }

    private void initViews(View view) {
        // Needs adActivity, which onAttach sets, so the views must be created after attaching to
        // an AdDetailActivity.
        progressDialog = new ProgressDialog(getAdActivity());
        progressDialog.setIndeterminateDrawable(getAdActivity().getResources().getDrawable(R.drawable.progress_custom));
        facebookShareButton = (ImageButton) view.findViewById(R.id.buttonFbShare);
        twitterShareButton = (ImageButton) view.findViewById(R.id.buttonTwitterShare);
        facebookShareButton.setOnClickListener(this);
        twitterShareButton.setOnClickListener(this);
    }

    /**
     * When already logged in, the content is posted directly. Otherwise login starts, and
     * facebookLoginListener's onLogin() builds and posts the same message and link.
     */
    private void shareOnFacebook() {
        if (facebookLoggedIn) {

            Feed content = new Feed.Builder().setMessage(message).setLink(link).build();
            simpleFacebook.publish(content, true, facebookShareListener);
        } else {
            simpleFacebook.login(facebookLoginListener);
        }
    }

    private void shareOnTwitter() {
        if (UserPrefs.getTwitterToken(getAdActivity()) != null) {
            // a stored access token skips the web authorization
            accessToken = UserPrefs.getTwitterToken(getAdActivity());
            (new TwitterShareTask(this)).execute();
        } else
            (new TwitterRequestTokenTask(getAdActivity(), null, this)).execute(new Void[0]);

    }

    /**
     * Used by TwitterShareTask after posting: it dismisses the progress dialog if one exists, then
     * removes this fragment through the host's fragment manager.
     */
    final void dismissSelf() {
        if (progressDialog != null) progressDialog.dismiss();
        getAdActivity().getSupportFragmentManager()
                .beginTransaction().remove(this).commit();
    }


    public AdDetailActivity getAdActivity() {
        return adActivity;
    }

    public void setAdActivity(AdDetailActivity adActivity) {
        this.adActivity = adActivity;
    }

    public void handleTwitterRedirect(String url) {
        Uri uri = Uri.parse(url);

        Logger.log("This is twitter url :: " + url);
        // oauth_verifier
        String oAuthVerifier = uri.getQueryParameter("oauth_verifier");
        // Uri.getQueryParameter returns null when oauth_verifier is absent, so such a URL would
        // pass null to TwitterAccessTokenTask.
        new TwitterAccessTokenTask(getAdActivity(), null, this).execute(new String[]{oAuthVerifier});
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
        // A null token is only logged: no share starts, and the dialogs stay as they are.
        if (accessToken != null) {
            (new TwitterShareTask(this)).execute();
        } else
            Logger.log("Access token is null");
    }

    public void showTwitterAuth(RequestToken requestToken) {
        // Nothing is shown when there is no token or when the host is missing or finishing.
        if (requestToken != null && getAdActivity() != null && !getAdActivity().isFinishing()) {
            Bundle args = new Bundle();
            args.putString("AUTHENTICATION_URL_KEY", requestToken.getAuthenticationURL());
            FragmentTransaction transaction = getAdActivity().getSupportFragmentManager().beginTransaction();
            DialogFragment dialogFragment = TwitterLoginDialogFragment.newInstance(
                    requestToken.getAuthenticationURL(), null, this);
            dialogFragment.setArguments(args);
            // Adding to the back stack lets Back close the web login and return to the share
            // dialog.
            transaction.addToBackStack(null);
            transaction.add(dialogFragment, null);
            transaction.commit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // getArguments() is assumed to be non-null, which holds for instances made by newInstance.
        if (args.containsKey("message")) message = args.getString("message");
        if (args.containsKey("link")) link = args.getString("link");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to SimpleFacebook before super, so that it can finish its login
        // flow.
        simpleFacebook.onActivityResult(getAdActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("TRACKING FACEBOOK TASKS:: INSIDE ON ACTIVITY RESULT");

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null)
            try {
                // If the host is not an AdDetailActivity, the cast fails silently and adActivity
                // keeps its previous value.
                this.setAdActivity((AdDetailActivity) activity);
            } catch (ClassCastException cce) {

            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonFbShare:
                AnalyticsTracker.trackEvent(this.getActivity(), "DETAIL ACTIVITY", "PRODUCT INTERACTION",
                        "SHARE AD", "SHARED IN FACEBOOK", -1);
                shareOnFacebook();
                break;
            case R.id.buttonTwitterShare:
                AnalyticsTracker.trackEvent(this.getActivity(), "DETAIL ACTIVITY", "PRODUCT INTERACTION",
                        "SHARE AD", "SHARED IN TWITTER", -1);
                shareOnTwitter();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_share_in_social_media, container, false);
        if (getDialog() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        initViews(rootView);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause dismisses the dialog, so it does not come back when the activity resumes.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SimpleFacebook instance is the host's authManager, fetched on each resume; a host
        // that is not an AdDetailActivity throws ClassCastException here.
        simpleFacebook = ((AdDetailActivity) getActivity()).authManager;
        facebookLoggedIn = simpleFacebook.isLogin();
    }


}
