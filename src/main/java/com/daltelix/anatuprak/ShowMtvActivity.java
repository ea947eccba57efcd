/*
 * Plays one video in a WebView by loading the remote playmtv.php page with the NID extra appended
 * as its id parameter. Links stay inside the WebView, and drag events are consumed so the page
 * does not scroll. Leaving through the on-screen button or the back key blanks, stops and pauses
 * the WebView before finishing. onPause and onResume forward to the WebView.
 */
package com.daltelix.anatuprak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ShowMtvActivity extends Activity {

	MediaPlayer mp;
	WebView browser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_mtv);

		Intent i = getIntent();
		String vid = i.getStringExtra("NID");

		browser = (WebView) findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.setWebChromeClient(new WebChromeClient());
		browser.setVerticalScrollBarEnabled(false);
		browser.setHorizontalScrollBarEnabled(false);
		browser.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		browser.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// A missing NID extra makes the string concatenation append the text "null".
		browser.loadUrl("http://news-site.example/mob_api/playmtv.php?id=" + vid);

		// Swallow move events so the player page cannot be scrolled
		browser.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_MOVE returns true, so taps, down and up events still reach the
				// WebView and the player controls keep working.
				return (event.getAction() == MotionEvent.ACTION_MOVE);
			}
		});
	}

	// Loading about:blank unloads the player page, so playback ends before the activity closes.
	public void backToHome(View view) {
		browser.loadUrl("about:blank");
		browser.stopLoading();
		browser.onPause();
		super.onBackPressed();
		finish();
	}

	// The back key gets the same teardown, and the event still goes to super for the normal back
	// handling.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			browser.loadUrl("about:blank");
			browser.stopLoading();
			browser.onPause();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing the WebView along with the activity suspends its processing while the screen is
		// hidden; onResume restarts it.
		browser.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		browser.onResume();
	}
}
