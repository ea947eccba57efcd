/*
 * Shows a WebView page from the app's assets. Once the page has loaded, it calls the page's
 * listenMusic JavaScript function with a fixed API URL and the ID from the launching Intent's
 * "NID" extra. The page can call back through the object exposed as "Android" to open
 * PlayMusicActivity for an item. One Timer delays the JavaScript call and is cancelled when the
 * activity is destroyed.
 */
package com.daltelix.anatuprak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ListenActivity extends Activity {

	WebView browser;
	private Timer timer = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen);

		browser = (WebView) findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setDatabaseEnabled(true);
		// Exposes WebAppInterface to page scripts under the name "Android".
		browser.addJavascriptInterface(new WebAppInterface(this), "Android");
		browser.getSettings().setAppCacheMaxSize(1024 * 1024 * 2);
		browser.getSettings().setAppCacheEnabled(true);
		browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		browser.setWebChromeClient(new WebChromeClient());
		browser.setBackgroundColor(Color.TRANSPARENT);
		browser.loadUrl("file:///android_asset/index.html");

		// Every finished page load, reloads included, triggers startHere.
		browser.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				startHere();
			}
		});

	}

	// Cancels any pending call and schedules a new one 650 ms later, so quick repeated page
	// finishes produce only the last call. The Timer thread must not touch the WebView, so the
	// work is posted to the view's thread.
	public void startHere() {

		timer.cancel();
		timer = new Timer();
		TimerTask action = new TimerTask() {
			public void run() {
				// A missing extra gives null, which String.valueOf turns into the text "null"
				// before escaping.
				final String NID = getIntent().getStringExtra("NID");
				browser.post(new Runnable() {
					public void run() {
						browser.loadUrl("javascript:listenMusic('http://media.example/mob_api/api_android_v1.php?app="
								+ "','" + jsEscape(String.valueOf(NID)) + "');");
					}
				});
			}
		};
		timer.schedule(action, 650);
	}

	private static String jsEscape(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	public void backToHome(View view) {
		
		finish();
	}

	public class WebAppInterface {
		Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void gotoListen(String mid) {
			Intent gotoView = new Intent(ListenActivity.this,
					PlayMusicActivity.class);
			gotoView.putExtra("NID", mid);
			startActivity(gotoView);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending task from running after the activity is gone.
		timer.cancel();
	}
}
