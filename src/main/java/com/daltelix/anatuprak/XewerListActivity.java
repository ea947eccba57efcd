/*
 * Fragment that shows a news list rendered by the bundled index.html inside a WebView. The page
 * talks to Java through the "Android" JavaScript interface to load more items or open a story or
 * banner. After each page load or pull-to-refresh, a single shared Timer waits 650ms and then
 * calls newsMain or newsMainClean with web.apiUrl and mContent. The choice between them depends on
 * whether the "daltelix" preference equals "isPhoto". Each scheduling call cancels the previous
 * timer, and onDestroyView cancels it for good.
 */
package com.daltelix.anatuprak;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
public class XewerListActivity extends Fragment implements OnRefreshListener{
	// Bundle key under which mContent survives fragment recreation.
	private static final String KEY_CONTENT = "Content";
	public static String fileName="settings";
	WebView browser;
	// Read once in onCreate, so a setting changed elsewhere takes effect only when the fragment is
	// recreated.
	String dataReturned;
	//Declare the timer
	private Timer timer = new Timer();
	SharedPreferences setData;
	/** Layout that is refreshed to trigger function call */
    private PullToRefreshLayout mPullToRefreshLayout;

    // Stays "???" unless newInstance or saved state supplies a value; it is passed verbatim as the
    // second argument of the page's load functions.
    private String mContent = "???";

    public static XewerListActivity newInstance(String content) {
        XewerListActivity fragment = new XewerListActivity();
        fragment.mContent = content;
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }
        setData=getActivity().getSharedPreferences(fileName,Context.MODE_PRIVATE);
		// Defaults to "noPhoto" when the key is missing; any value other than "isPhoto" selects
		// the "Clean" JavaScript variants.
		dataReturned=setData.getString("daltelix","noPhoto");
    }

    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Inflated without a parent; the fragment manager attaches the returned view itself.
    	View v = inflater.inflate(R.layout.browser, null);
        //define webview
        browser = (WebView)v.findViewById(R.id.webView1);
        //javascript on
        browser.getSettings().setJavaScriptEnabled(true);
        //support database
        browser.getSettings().setDatabaseEnabled(true);
        //JavaScript communication
        browser.addJavascriptInterface(new WebAppInterface(this), "Android");
        //Cache on
        browser.getSettings().setAppCacheMaxSize( 2 * 1024 * 1024); // 2MB
        browser.getSettings().setAppCacheEnabled(true);
        browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //WebChromeClient
        browser.setWebChromeClient(new WebChromeClient());
        
        //This is the layout that is going to detect pull events
        mPullToRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.ptr_layout);
     // Now setup the PullToRefreshLayout
        ActionBarPullToRefresh.from(getActivity())
                .allChildrenArePullable()
                .listener(this)
                .setup(mPullToRefreshLayout);
      //onPageFinished listener
        browser.setWebViewClient(new WebViewClient(){
			// Fires after the initial load and after each reload: it stops the refresh spinner,
			// then schedules the data request.
			@Override
			public void onPageFinished(WebView view, String url) {
				// Notify the PullToRefreshLayout that the refresh has finished
				if (mPullToRefreshLayout.isRefreshing()) {
				    mPullToRefreshLayout.setRefreshComplete();
				}
				//Check the photo setting
				if(dataReturned.equals("isPhoto")){
					startIsphoto();
				}
				else{
					startNophoto();
				}
			}
		});
        // Loading the local page triggers onPageFinished, which starts the first data request.
        browser.loadUrl("file:///android_asset/index.html");
        return v;
    }
    @Override
    public void onRefreshStarted(View view) {
    	// The reload also ends in onPageFinished, which schedules again; because each start method
    	// cancels the pending task, two triggers within 650ms produce a single JavaScript call.
    	browser.reload();
    	//Check the photo setting
		if(dataReturned.equals("isPhoto")){
			startIsphoto();
		}
		else{
			startNophoto();
		}
    }
    // Methods marked @JavascriptInterface are called from the page on a WebView background thread,
    // not the UI thread.
    public class WebAppInterface {
		XewerListActivity mContext;
        /** Instantiate the interface and set the context */
        WebAppInterface(XewerListActivity fragment) {
            mContext = fragment;
        }
        //JavaScript communication
        @JavascriptInterface
        public void scrlEnd(){
        	// Posts to the UI thread because the WebView may only be driven from there.
        	browser.post(new Runnable(){
        		public void run(){
        			//Check the photo setting
        			if(dataReturned.equals("isPhoto")){
        				browser.loadUrl("javascript:newsMore()");
        			}
        			else{
        				browser.loadUrl("javascript:newsMoreClean()");
        			}
        			toastNow(R.string.loading, getActivity());
        		}
        	});
        }
        @JavascriptInterface
        public void gotoNews(String newsId){
        	// The page supplies the story id, which is forwarded as the "NID" extra.
        	Intent gotoView = new Intent(getActivity(), ReadNewsActivity.class);
        	gotoView.putExtra("NID", newsId);
			startActivity(gotoView);
        }
        @JavascriptInterface
        public void gotoBanner(String newsId){
        	Intent gotoAd = new Intent(getActivity(), AdActivity.class);
        	gotoAd.putExtra("NID", newsId);
			startActivity(gotoAd);
        }
    }
    //Start the timer
    public synchronized void startIsphoto() {
      // A cancelled java.util.Timer cannot schedule again, so a fresh Timer replaces it each time.
      // Both start methods are synchronized on the fragment, so this swap cannot interleave
      // between callers.
      timer.cancel();
      timer = new Timer();
      TimerTask action = new TimerTask() {
          public void run() {
             // TimerTask runs on the timer's own thread and must hop to the UI thread to touch the
             // WebView.
             browser.post(new Runnable(){
                public void run(){
                   // Builds a JavaScript call with two single-quoted strings; for mContent "5" it
                   // becomes javascript:newsMain('<apiUrl>','5'). A quote inside mContent would
                   // break the call.
                   browser.loadUrl("javascript:newsMain('"+web.apiUrl+"','"+mContent +"')");
                }
             });
          }
      };
      timer.schedule(action, 650);//650ms delay
    }
    // Same as startIsphoto but calls newsMainClean; the two must keep sharing the same timer so
    // that they cancel each other.
    public synchronized void startNophoto() {
        timer.cancel();
        timer = new Timer();
        TimerTask action = new TimerTask() {
            public void run() {
               browser.post(new Runnable(){
                  public void run(){
                     browser.loadUrl("javascript:newsMainClean('"+web.apiUrl+"','"+mContent +"')");
                  }
               });
            }
        };
        timer.schedule(action, 650);//650ms delay
      }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
    }
    // Identical to ShowPhotoActivity.toastNow: the font-styled toast placed 120px above the
    // bottom.
    public static void toastNow(int message, Context context){
    	Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 120);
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
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any pending task so it does not post to a WebView whose view hierarchy is gone.
        timer.cancel();
    }
}
