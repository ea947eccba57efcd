/*
 * Lists the articles of one category in a WebView running a bundled local page. After the page
 * loads, a 650 ms timer calls the page's article() function with the API base address and the
 * escaped "CID" extra. The page calls back through the "Android" bridge to ask for more items at
 * the end of a scroll, or to open ArticleReadActivity for the chosen item. onDestroy cancels the
 * timer.
 */
package com.daltelix.anatuprak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ArticleListActivity extends Activity {

    WebView browser;
    private Timer timer = new Timer();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);

        browser = (WebView) findViewById(R.id.webView1);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setDatabaseEnabled(true);
        // The page reaches WebAppInterface as the global object Android; only methods marked
        // @JavascriptInterface can be called from script.
        browser.addJavascriptInterface(new WebAppInterface(this), "Android"); 
        
        // 2 * 1024 * 1024 = 2,097,152 bytes of application cache for the bundled page.
        browser.getSettings().setAppCacheMaxSize(2 * 1024 * 1024);
        browser.getSettings().setAppCacheEnabled(true);

        browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        browser.setWebChromeClient(new WebChromeClient());
        browser.setWebViewClient(new WebViewClient() {
            // Fires for every finished load, so startHere may run several times.
            public void onPageFinished(WebView view, String url) {
            	startHere();
            }
        });
        browser.loadUrl("file:///android_asset/index.html");
	}

	// Cancelling the old Timer first means a burst of calls within 650 ms yields one article()
	// call; a cancelled Timer accepts no new tasks, hence the fresh one.
	public synchronized void startHere() {
    	timer.cancel();
        timer = new Timer();
    	TimerTask action = new TimerTask() {
            public void run() {
        		Intent intent = getIntent();
        		final String category = intent.getStringExtra("CID");
            	// The task runs on the Timer's own thread and WebView may only be used on the UI
            	// thread, so the load is posted there.
            	browser.post(new Runnable() {
            		public void run() {
            			browser.loadUrl("javascript:article('http://news.example/mob_api/api_android_v1.php?app=','"+ escapeJs(category) +"')");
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
	
	public class WebAppInterface {
	    Context mContext;
	    WebAppInterface(Context c) {
	        mContext = c;
	    }
	    
	    @JavascriptInterface
	    public void scrlEnd() {
        	browser.post(new Runnable() {
        		public void run() {
        			browser.loadUrl("javascript:articleMore()");
        			showToast();
        		}
        	});
        }
	    
	 	@JavascriptInterface
	 	public void gotoNews(String NID) {
			Intent gotoView = new Intent(ArticleListActivity.this, ArticleReadActivity.class);
			gotoView.putExtra("NID", NID);
			startActivity(gotoView);
		}
	}
	
	private void showToast() {
		Toast toast = Toast.makeText(getApplicationContext(), R.string.loading,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 120);
		Typeface font = Typeface.createFromAsset(getAssets(), "alkatip.ttf");

		TextView v = new TextView(getApplicationContext());
		v.setBackgroundColor(Color.DKGRAY);
		v.setTextColor(Color.WHITE);
		v.setTextSize(12.0f);
		v.setTypeface(font);
		v.setPadding(30, 15, 30, 12);
		v.setText(R.string.loading);
		toast.setView(v);
		toast.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
}
