/*
 * A fragment that shows a photo list inside a WebView running the bundled index.html page.
 * Whenever a page finishes loading, startHere waits 650 ms on a Timer and then calls the page's
 * photos() function with the API base URL and the fragment's content string, escaped by jsEscape.
 * Pull-to-refresh reloads the page and starts the same timer again. The page calls back through
 * the "Android" bridge to load more items or to open a story in PhotoNewsReadActivity, passing its
 * id in the NID extra. mContent survives recreation through the saved-instance Bundle.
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
public class PhotoListActivity extends Fragment implements
                                                  OnRefreshListener {
	// Replaced on every startHere call, because a cancelled Timer cannot schedule new tasks;
	// onDestroyView cancels whichever one is current.
	private Timer timer = new Timer();
	WebView browser;
	private PullToRefreshLayout mPullToRefreshLayout;

	private static final String KEY_CONTENT = "Content";
	// Sent to the page's photos() call; newInstance sets it and onCreate restores it.
	private String mContent = "???";

	// The value is stored directly on the instance, so after the framework recreates the fragment
	// it comes back only through onSaveInstanceState and onCreate.
	public static PhotoListActivity newInstance(String content) {
		PhotoListActivity fragment = new PhotoListActivity();
		fragment.mContent = content;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation there is no Bundle, so the value from newInstance is kept.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


		View v = inflater.inflate(R.layout.browser, null);
		browser = (WebView) v.findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setDatabaseEnabled(true);
		// Exposes WebAppInterface to page scripts as window.Android; it is added before loadUrl so
		// the first page can already see it.
		browser.addJavascriptInterface(new WebAppInterface(this), "Android");
		browser.getSettings().setAppCacheMaxSize(2 * 1024 * 1024);
		browser.getSettings().setAppCacheEnabled(true);
		browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		browser.setWebChromeClient(new WebChromeClient());

		// Set up pull to refresh for all children of the layout

		mPullToRefreshLayout = (PullToRefreshLayout) v
				.findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(getActivity())
				.allChildrenArePullable()
				.listener(this)
				.setup(mPullToRefreshLayout);

		// Runs after every finished load, including reloads from pull-to-refresh: it ends the
		// refresh spinner and requests the photo list again.
		browser.setWebViewClient(new WebViewClient() {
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

	public class WebAppInterface {
		PhotoListActivity mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(PhotoListActivity photoListActivity) {
			mContext = photoListActivity;
		}

		// scrool end for more
		@JavascriptInterface
		public void scrlEnd() {
			// Bridge methods run on a WebView background thread, so the WebView call is posted to
			// the UI thread.
			browser.post(new Runnable() {
				public void run() {
					browser.loadUrl("javascript:photoMore()");
					toastNow(R.string.loading, PhotoListActivity.this.getActivity());
				}
			});
		}

		// go to news
		@JavascriptInterface
		public void gotoNews(String newsid) {
			// PhotoNewsReadActivity reads the story id back from the NID extra.
			Intent gotoView = new Intent(getActivity(), PhotoNewsReadActivity.class);
			gotoView.putExtra("NID", newsid);
			startActivity(gotoView);
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		// reload also fires onPageFinished, which calls startHere again; because startHere cancels
		// the earlier timer, only the last of these scheduled calls runs.
		browser.reload();
		startHere();
	}

	// Debounces page setup: cancelling the old Timer drops any pending task, so several calls
	// within 650 ms end in one photos() call, made 650 ms after the latest of them.
	public synchronized void startHere() {
		timer.cancel();
		timer = new Timer();
		TimerTask action = new TimerTask() {
			public void run() {
				browser.post(new Runnable() {
					public void run() {
						// String.valueOf turns a null mContent into the text null instead of
						// throwing.
						browser.loadUrl("javascript:photos('"
								+ "http://" + "news.example/mob_api/api_android_v1.php?app=','"
								+ jsEscape(String.valueOf(mContent)) + "')");
					}
				});
			}
		};
		timer.schedule(action, 650);
	}

	// escape text for use inside a single-quoted JavaScript string
	private static String jsEscape(String text){
		// Backslashes are doubled first; doing it later would double the backslashes added for
		// quotes. Example: it's becomes it\'s. % becomes \x25 so that loadUrl's URL decoding
		// cannot turn a %xx sequence in the text into another character.
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("%", "\\x25");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, mContent);
	}

	// toast msg
	public static void toastNow(int msg, Context context){
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 120);
		// A custom TextView replaces the default toast view so the bundled font and dark
		// background can be used; the font is loaded from assets on every call.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "alkatip.ttf");
		TextView textView = new TextView(context);
		textView.setBackgroundColor(Color.DKGRAY);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(12);
		textView.setTypeface(font);
		textView.setPadding(30, 15, 30, 12);
		textView.setText(msg);
		toast.setView(textView);
		toast.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops a pending photos() task from posting to the WebView after its view is gone.
		timer.cancel();
	}
}
