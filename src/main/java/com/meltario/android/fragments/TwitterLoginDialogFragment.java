package com.meltario.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.meltario.android.R;
import com.meltario.android.customwidgets.CustomLogIn;
import com.meltario.android.utils.Logger;

/**
 * Dialog that loads the twitter authentication URL in a WebView. TwitterLoginWebViewClient watches
 * each navigation for the oauth_verifier redirect.
 */
public class TwitterLoginDialogFragment extends DialogFragment {

	private String authUrl;
	
	
   /**
    * customLogIn and callback are static. Each newInstance call overwrites them for every
    * instance; onDetach clears them, so they do not outlive the fragment.
    */
   private static CustomLogIn customLogIn;
   /**
    * Hidden by TwitterLoginWebViewClient when a page starts loading.
    */
   ProgressBar progressBar;
   static ShareDialogFragment callback;
	/**
	 * @param authUrl the twitter authentication URL to load
	 * @param customLogIn
	 * @param callback receives the redirect URL once twitter returns the verifier
	 * @return a new instance of the twitter login fragment with suitable arguments
	 */
	public static TwitterLoginDialogFragment newInstance(String authUrl, CustomLogIn customLogIn, ShareDialogFragment callback) {
		TwitterLoginDialogFragment.customLogIn = customLogIn;
		TwitterLoginDialogFragment.callback = callback;
		TwitterLoginDialogFragment f = new TwitterLoginDialogFragment();		
        Bundle args = new Bundle();
        // Kept in the arguments bundle so a recreated fragment can read it back in onCreate.
        // ShareDialogFragment.showTwitterAuth uses the same key.
        args.putString("AUTHENTICATION_URL_KEY", authUrl);
        f.setArguments(args);
		return f;
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		
	}
	
	@Override
	public void onDetach(){
		super.onDetach();
		customLogIn = null;
		callback = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        authUrl = getArguments().getString("AUTHENTICATION_URL_KEY");
        Logger.log("url key while getting argument :: " + authUrl);

	}
	
	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {			
		View rootView =   inflater.inflate(R.layout.login_to_twitter, container, false);
		WebView webViewLoginToTwitter = (WebView) rootView.findViewById(R.id.webViewLoginToTwitter);
		progressBar	= (ProgressBar) rootView.findViewById(R.id.progressBarTwitter);
		webViewLoginToTwitter.getSettings().setJavaScriptEnabled(true);
		// requestFeature only works before the dialog's content is set, which is why it runs here
		// before the view is returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		webViewLoginToTwitter.setWebViewClient(new TwitterLoginWebViewClient(this));
        Logger.log("url key while in onCreate view :: " + authUrl);
		// Loaded after the client is attached so the first navigation already reaches
		// onPageStarted.
		webViewLoginToTwitter.loadUrl(authUrl);
		
		return rootView;
	 }

	
}
