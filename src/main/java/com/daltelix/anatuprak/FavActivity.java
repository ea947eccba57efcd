/*
 * Opens the bundled local page and, once it has loaded, shows its about or its contact section
 * according to the "PAGE" extra. "PG_ABOUT" and "PG_CONTACT" each schedule the matching script
 * call after 650 ms, and any other value leaves the page as loaded. A shared Timer holds the
 * pending call until it fires or the screen is destroyed.
 */
package com.daltelix.anatuprak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class FavActivity extends Activity {
	WebView browser;
	private Timer timer = new Timer();
	String pgName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pages);
		
		Intent intent = getIntent();
		pgName = intent.getStringExtra("PAGE");
		
		browser = (WebView) findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.setWebChromeClient(new WebChromeClient());
		browser.loadUrl("file:///android_asset/index.html");
		browser.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
            	if(pgName.equals("PG_ABOUT")) {
            		loadFavAbout();
            	} else if(pgName.equals("PG_CONTACT")) {
            		loadFavContact();
            	}
            }
        });
	}
	
	// Both loaders share one Timer, so cancelling it first means only the latest request fires.
	// The task posts to the UI thread because the WebView must be used there.
	public void loadFavAbout() {
		timer.cancel();
        timer = new Timer();
    	TimerTask action = new TimerTask() {
            public void run() {
            	browser.post(new Runnable() {
            		public void run() {
            			browser.loadUrl("javascript:selectAbout();");
            		}
            	});
            }
    	};
        timer.schedule(action, 650);
	}
	
	public void loadFavContact() {
		timer.cancel();
        timer = new Timer();
    	TimerTask action = new TimerTask() {
            public void run() {
            	browser.post(new Runnable() {
            		public void run() {
            			browser.loadUrl("javascript:selectContact();");
            		}
            	});
            }
    	};
        timer.schedule(action, 650);
	}
	
	// Only finishes, unlike the other screens' back buttons, which call onBackPressed first.
	public void backToHome(View v) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending selection so it does not reach a destroyed WebView.
		timer.cancel();
	}
}
