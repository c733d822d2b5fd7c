/*
 * Opens a full-screen WebView titled from the TITLE extra and loads the URL extra, prefixing bare
 * site page names.
 */
package com.meltario.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page. Extra "URL" is a full address or a page of the market site such as "about";
 * extra "TITLE" is the screen title.
 */
public class WebviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("TITLE"));
		String url = getIntent().getStringExtra("URL");
		WebView webView = new WebView(this);
		// The site's pages are built by script, and links stay in this screen.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// A value starting with http, which also covers https, loads as given; any other value,
		// such as about, is appended after the site's hash-bang prefix.
		webView.loadUrl(url.startsWith("http") ? url : "http://marketplace.example/#!/" + url);
	}
}
