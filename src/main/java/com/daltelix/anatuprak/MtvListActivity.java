/*
 * A pager fragment that shows a WebView page from the assets and, after each load, calls the
 * page's mtv JavaScript function with a fixed API URL and this fragment's content value. Pulling
 * down reloads the page. The page can load more items or open ShowMtvActivity through the object
 * exposed as "Android". newInstance sets the content value and saved instance state keeps it
 * across recreation. A Timer delays each JavaScript call and is cancelled along with the view.
 */
package com.daltelix.anatuprak;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class MtvListActivity extends Fragment implements
		OnRefreshListener {

	WebView browser;
	private static final String KEY_CONTENT = "Content";
	private PullToRefreshLayout mPullToRefreshLayout;
	private Timer timer = new Timer();

	// Placeholder until newInstance or restored state replaces it.
	private String mContent = "???";

	// Sets the field directly rather than through fragment arguments, so onSaveInstanceState and
	// onCreate are what carry the value across recreation.
	public static MtvListActivity newInstance(String content) {
		MtvListActivity fragment = new MtvListActivity();
		fragment.mContent = content;

		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			// Restores the value saved by onSaveInstanceState; without it a recreated fragment
			// would keep the placeholder.
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so no container layout params are applied.
		View v = inflater.inflate(R.layout.browser, null);
		browser = (WebView) v.findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setDatabaseEnabled(true);
		browser.addJavascriptInterface(new WebAppInterface(this), "Android");
		browser.getSettings().setAppCacheMaxSize(1024 * 1024 * 2);
		browser.getSettings().setAppCacheEnabled(true);
		browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		browser.setWebChromeClient(new WebChromeClient());
		// attach a PullToRefreshLayout to the Fragments View
		mPullToRefreshLayout = (PullToRefreshLayout) v
				.findViewById(R.id.ptr_layout);

		// Now setup the PullToRefreshLayout
		ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable()
				.listener(this).setup(mPullToRefreshLayout);
		// After each finished load, ends a running pull-to-refresh indicator and then schedules
		// the JavaScript call.
		browser.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (mPullToRefreshLayout.isRefreshing()) {
					mPullToRefreshLayout.setRefreshComplete();
				}
				startHere();
			}
		});

		browser.loadUrl("file:///android_asset/index.html");
				
		return v;
	}

	// The reload also ends in onPageFinished and a second startHere; each call cancels the pending
	// task, so only the latest one runs.
	public void onRefreshStarted(View view) {
		browser.reload();
		startHere();
	}

	// Replaces the Timer on each call so at most one call is pending; after 650 ms the task posts
	// to the WebView's thread, where loadUrl must run. It is synchronized so two callers cannot
	// swap the timer at once.
	public synchronized void startHere() {

		timer.cancel();
		timer = new Timer();
		TimerTask action = new TimerTask() {
			public void run() {
				browser.post(new Runnable() {
					public void run() {
						browser.loadUrl("javascript:mtv('http://media.example/mob_api/api_android_v1.php?app=" + "','" + mContent
								+ "')");
					}
				});
			}
		};
		timer.schedule(action, 650);
	
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}

	// Shows a short toast at the bottom, raised by 120 pixels, using a dark grey TextView in the
	// asset font alkatip.ttf in place of the default toast view; message is a string resource ID.
	public static void toastNow(int message,Context context) {

		Toast toast = Toast.makeText(context, 
				message, 
				Toast.LENGTH_SHORT); 
		toast.setGravity(Gravity.BOTTOM, 0, 120);

		// The font is loaded from assets again on every call.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "alkatip.ttf");

		TextView textView = new TextView(context);
		textView.setBackgroundColor(Color.DKGRAY);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(12);
		textView.setTypeface(font);
		textView.setPadding(30,15,30,12);
		textView.setText(message);
		toast.setView(textView);
		toast.show();

	}

	public class WebAppInterface {
		MtvListActivity mContext;

		WebAppInterface(MtvListActivity c) {
			mContext = c;
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void scrlEnd() {
			browser.post(new Runnable() {
				public void run() {
					browser.loadUrl("javascript:mtvMore()");
					toastNow(R.string.loading,getActivity());
				}
			});
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void gotoNews(String newsId) {
			Intent gotoView = new Intent(getActivity(), ShowMtvActivity.class);
			gotoView.putExtra("NID", newsId);
			startActivity(gotoView);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a pending call so it cannot run against a destroyed view.
		timer.cancel();
	}
}
