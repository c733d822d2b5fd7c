/*
 * Watches the Twitter login web view. Each page start hides the progress bar, and a URL carrying a
 * non-empty oauth_verifier is passed to the ShareDialogFragment callback before the login dialog
 * is removed.
 */
package com.meltario.android.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltario.android.utils.Logger;

class  TwitterLoginWebViewClient extends	WebViewClient {

	final TwitterLoginDialogFragment dialog;
	
	TwitterLoginWebViewClient(TwitterLoginDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) 
	{
	        super.onPageFinished(view, url);
	       
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) 
	{
		
	    	super.onPageStarted(view, url, favicon);
	    	Uri uri =  Uri.parse(url);
	    	
	    	Logger.log("This is twitter url :: "+ url);
	    	dialog.progressBar.setVisibility(View.GONE);
	    	
	    	if((!TextUtils.isEmpty(uri.getQueryParameter("oauth_verifier"))))
			 {
	    		
				 // callback is static and cleared in onDetach, so a redirect arriving after detach
				 // is not forwarded.
				 if(TwitterLoginDialogFragment.callback!=null)
					 
					 TwitterLoginDialogFragment.callback.handleTwitterRedirect(url);
				   	
	    	
			    try {
			    	
			    	// getActivity() returns null once the fragment is detached; the resulting
			    	// NullPointerException is printed.
			    	dialog.getActivity().getSupportFragmentManager().beginTransaction().remove(dialog).commit();
			    }
			    catch(NullPointerException npe){
			    	npe.printStackTrace();
			    }
			 }	    
	    } 
	
}
