/*
 * Shows one photo story in a WebView running the bundled index.html page. After each page load,
 * startHere waits 650 ms, reads the story id from the NID extra and calls the page's readNews()
 * with the API base URL and that id. The page sends the title, URL, image and category back
 * through setSocialToAndroid. Those fields feed the save button, which stores the id and title
 * through DBManager, and the share buttons for Wechat, Wechat Moments, SMS and e-mail. Other
 * bridge calls open another story, an ad or a photo view, each with the id in NID.
 */
package com.daltelix.anatuprak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class PhotoNewsReadActivity extends Activity{

	// Replaced in each startHere call; onDestroy cancels whichever one is current.
	private Timer timer = new Timer();
	WebView browser;
	private DBManager dbManager;
	//social share
	LinearLayout socialLayout;
	//android social share
	String NEWS_TITLE = "null";
	// These start as the text null and keep it until the page calls setSocialToAndroid, so a save
	// or share before then sends that text.
	String NEWS_URL = "null";
	String NEWS_IMG = "null";
	String NEWS_ID = "null";
	String NEWS_CID= "null";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_news_read);
		socialLayout   = (LinearLayout) findViewById(R.id.nsLayout);
		// The share targets stay hidden until shareButton toggles them.
		socialLayout.setVisibility(View.GONE);
		browser = (WebView) findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setDatabaseEnabled(true);
		browser.addJavascriptInterface(new WebAppInterface(this), "Android");
		browser.getSettings().setAppCacheMaxSize(2 * 1024 * 1024);//2M cache
		browser.getSettings().setAppCacheEnabled(true);
		browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		browser.setWebChromeClient(new WebChromeClient());
		browser.loadUrl("file:///android_asset/index.html");
		// Every finished load, including reloads inside the page, schedules readNews again through
		// startHere.
		browser.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {

				startHere();
			}
		});
	}

	// this function is do some work with web view
	public synchronized void startHere() {

		// Cancelling drops any pending task, so repeated page loads within 650 ms lead to a single
		// readNews call.
		timer.cancel();
		timer = new Timer();
		TimerTask action = new TimerTask() {
			public void run() {

				// This runs on the Timer's thread. NEWS_ID keeps the text null until the first
				// task runs, 650 ms after the first load, and becomes null if the extra is absent.
				Intent i = getIntent();
				final String NID = i.getStringExtra("NID");
				NEWS_ID = i.getStringExtra("NID");

				// The WebView may only be used on the UI thread, so the script call is posted to
				// it.
				browser.post(new Runnable() {
					public void run() {
						// String.valueOf turns a missing NID into the text null before escaping.
						browser.loadUrl("javascript:readNews('"
								+ "http://" + "news.example/mob_api/api_android_v1.php?app=','"
								+ jsEscape(String.valueOf(NID)) + "');");
					}
				});
			}
		};

		timer.schedule(action, 650);

	}

	// escape text for use inside a single-quoted JavaScript string
	private static String jsEscape(String text){
		// Order matters: backslashes come first, or the ones added for quotes and line breaks
		// would be doubled again. % becomes \x25 so that URL decoding in loadUrl cannot change the
		// text.
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("%", "\\x25");
	}


	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		// go to news
		@JavascriptInterface
		public void gotoNews(String newsid) {
			// Starts a new instance of this same activity on top, so following linked stories
			// stacks screens.
			Intent gotoView = new Intent(
					PhotoNewsReadActivity.this,
					PhotoNewsReadActivity.class);
			gotoView.putExtra("NID", newsid);
			startActivity(gotoView);
		}

		// go to Ad View
		@JavascriptInterface
		public void gotoBanner(String newsid) {
			Intent gotoView = new Intent(
					PhotoNewsReadActivity.this,
					AdActivity.class);
			gotoView.putExtra("NID", newsid);
			startActivity(gotoView);
		}

		// go to Photo
		@JavascriptInterface
		public void gotoPhoto(String newsid) {
			Intent gotoView = new Intent(
					PhotoNewsReadActivity.this,
					ShowPhotoActivity.class);
			gotoView.putExtra("NID", newsid);
			startActivity(gotoView);
		}
		// catch Data for Android Social Share
		@JavascriptInterface
		public void setSocialToAndroid(String title, 
				String url, String img, String cid){
			// Called from page script on a WebView background thread; saveButton and the share
			// methods read these fields later on the UI thread.
			NEWS_TITLE = title; 
			NEWS_URL  = url ; 
			NEWS_IMG  = img ;
			NEWS_CID  = cid ;
		}

	}

	//Text Size min
	public void txtMinBtn(View view){
		browser.loadUrl("javascript:decreaseFontSize();");
	}
	//Text Size max
	public void txtMaxBtn(View view){
		browser.loadUrl("javascript:increaseFontSize();");
	}

	//back button to home view
	public void backToNews(View view){
		super.onBackPressed();
		finish();
	}

	//Save button click to database
	public void saveButton(View view){
		// A new DBManager is opened and closed around each insert, so no connection is held
		// between clicks.
		dbManager = new DBManager(PhotoNewsReadActivity.this);
		dbManager.open();
		dbManager.insertPhoto(NEWS_ID, NEWS_TITLE);
		dbManager.close();
		// The application context is used so the toast is not tied to this activity.
		toastNow(R.string.photo_saved, getApplicationContext());
	}

	//share button click
	public void shareButton(View view){
		// Toggles the share panel; each share method hides it again before acting.
		if(socialLayout.getVisibility() == View.VISIBLE){
			socialLayout.setVisibility(View.GONE);
		}else{
			socialLayout.setVisibility(View.VISIBLE);
		}
	}

	//social share wechat
	public void share1(View view){
		socialLayout.setVisibility(View.GONE);
		// ShareSDK is initialised before getPlatform, and this is repeated on every share.
		ShareSDK.initSDK(this);
		Platform.ShareParams shareParams = new Platform.ShareParams();
		// The Wechat share uses a fixed title with the story title as its text, while the Moments
		// share in share2 uses the story title as its title.
		shareParams.setTitle("Newsline");
		shareParams.setText(NEWS_TITLE);
		// The app icon is decoded on every share and sent as the preview image.
		Bitmap iconBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
		shareParams.setImageData(iconBmp);
		shareParams.setUrl(NEWS_URL);
		shareParams.setSiteUrl("http://news.example");	
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		
		// init the platform
		Platform platform= ShareSDK.getPlatform(Wechat.NAME);
		platform.share(shareParams);
	}
	// wechat moments share
	public void share2(View view){
		socialLayout.setVisibility(View.GONE);
		ShareSDK.initSDK(this);
		Platform.ShareParams shareParams = new Platform.ShareParams();
		shareParams.setTitle(NEWS_TITLE);
		Bitmap iconBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
		shareParams.setImageData(iconBmp);
		shareParams.setUrl(NEWS_URL);
		shareParams.setSiteUrl("http://news.example");
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		
		// init the platform
		Platform platform= ShareSDK.getPlatform(WechatMoments.NAME);
		platform.share(shareParams);
	}
	// SMS API start here 
	public void share3(View view){
		socialLayout.setVisibility(View.GONE);
		// smsto: with no number lets the user choose a recipient; the story URL goes in the body.
		Uri sms_uri = Uri.parse("smsto:");
		Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
		sms_intent.putExtra("sms_body", NEWS_URL);
		startActivity(sms_intent);
	}
	// E-Mail API start here
	public void share4(View view){
		socialLayout.setVisibility(View.GONE);
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		// setData below clears this type, because Intent.setData resets the type; the mailto: URI
		// is what limits this intent to e-mail apps.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Newsline");
		intent.putExtra(Intent.EXTRA_TEXT, NEWS_URL);
		intent.setData(Uri.parse("mailto:"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	//toast alert msg
	public static void toastNow(int msg, Context context){
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 120);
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
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending readNews task so it cannot post to a destroyed WebView.
		timer.cancel();
	}
}
