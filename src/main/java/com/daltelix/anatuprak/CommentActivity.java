/*
 * Shows the comments of one news item in a WebView running the bundled local page. When loading
 * finishes, a 650 ms timer calls loadComment() with the API base and the escaped "NID" extra.
 * gotoComment forwards the same "NID" and "CID" extras to PostCommentMainActivity.
 */
package com.daltelix.anatuprak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CommentActivity extends Activity {

	WebView browser;
	private Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);

		browser = (WebView) findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.setWebChromeClient(new WebChromeClient());
		browser.loadUrl("file:///android_asset/index.html");
		browser.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
            	startHere();
            }
        });
	}
	
	/**
	 * Replacing the Timer on every call keeps a repeated page-finished event from queuing a second
	 * loadComment(). The task posts back to the UI thread because WebView calls must run there.
	 */
	public void startHere() {
		timer.cancel();
		timer = new Timer();
    	TimerTask action = new TimerTask() {
            public void run() {
            	Intent intent = getIntent();
        		final String NID = intent.getStringExtra("NID");
        		browser.post(new Runnable() {
        			public void run() {
        				browser.loadUrl("javascript:loadComment('http://news.example/mob_api/api_android_v1.php?app=','"+ escapeJs(NID) + "');");
        			}
        		});
            }
    	};
        timer.schedule(action, 650);
    }

	private static String escapeJs(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	
	public void backToHome(View v) {
		super.onBackPressed();
		this.finish();
	}
	
	public void gotoComment(View v) {
		Intent intent = getIntent();
		String NID = intent.getStringExtra("NID");
		String CID = intent.getStringExtra("CID");
		Intent gotoView = new Intent(CommentActivity.this, PostCommentMainActivity.class);
		gotoView.putExtra("NID", NID);
		gotoView.putExtra("CID", CID);
		startActivity(gotoView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending task so it does not post to a destroyed WebView.
		timer.cancel();
	}
}
