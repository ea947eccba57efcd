/*
 * Shows the web address passed in the "NID" extra inside a WebView, and closes itself from a back
 * button.
 */
package com.daltelix.anatuprak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AdActivity extends Activity {
	
	WebView browser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);

		Intent intent = getIntent();
		String adURL = intent.getStringExtra("NID");
		browser = (WebView) findViewById(R.id.webView1);
		browser.setWebChromeClient(new WebChromeClient());
		browser.loadUrl(adURL);
	}

	/**
	 * Runs the normal back handling and then finishes, so the previous screen returns.
	 */
	public void backToHome(View v) {
		super.onBackPressed();
		this.finish();
	}
}
