/*
 * Shows one news article in a WebView that runs a bundled local page. Once that page finishes
 * loading, startHere waits 650 ms and then calls the page's readNews function with the API address
 * and the NID extra from the launching Intent. The page answers through WebAppInterface: it opens
 * other screens and fills the NEWS_* fields that the save, comment and share handlers read later.
 * The button methods are layout click handlers. The on-screen back button and the hardware back
 * key both blank and pause the WebView before finishing.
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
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
public class ReadNewsActivity extends Activity {

	MediaPlayer mp;
	WebView browser;
	private Timer timer = new Timer();
	private DBManager dbManager;

	// Each field starts as the four-letter string "null", not a null reference, so saving or
	// sharing before the page has called setSocialToAndroid sends that text; NEWS_ID is instead
	// set from the Intent in startHere.
	String NEWS_TITLE = "null";
	String NEWS_URL = "null";
	String NEWS_IMG = "null";
	String NEWS_ID = "null";
	String NEWS_CID = "null";

	LinearLayout socialLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_news);
		socialLayout = (LinearLayout) findViewById(R.id.nsLayout);
		socialLayout.setVisibility(View.GONE);

		browser = (WebView) findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setDatabaseEnabled(true);
		// Registers WebAppInterface as the page-side global object Android; it takes effect for
		// pages loaded afterwards, so it has to come before the loadUrl below.
		browser.addJavascriptInterface(new WebAppInterface(this), "Android");
		// 2 * 1024 * 1024 = 2097152 bytes, a 2 MB application cache for the local page.
		browser.getSettings().setAppCacheMaxSize(2 * 1024 * 1024);
		browser.getSettings().setAppCacheEnabled(true);
		browser.getSettings().setCacheMode(
				WebSettings.LOAD_DEFAULT);
		browser.setWebChromeClient(new WebChromeClient());
		browser.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Keeps links tapped in the page inside this WebView instead of handing them to another
		// app.
		browser.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		browser.loadUrl("file:///android_asset/index.html");

		browser.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				// Every finished page load triggers startHere, which asks the local page to fetch
				// the article.
				startHere();
			}
		});
	}

	// Loads the requested article shortly after the local page has finished loading
	public synchronized void startHere() {
		// A cancelled Timer cannot schedule again, so a new one is made; cancelling first leaves
		// only the latest request pending when page-finished events repeat.
		timer.cancel();
		timer = new Timer();

		TimerTask action = new TimerTask() {
			public void run() {
				Intent i = getIntent();
				final String NID = i.getStringExtra("NID");
				NEWS_ID = i.getStringExtra("NID");
				// TimerTask.run executes on the Timer's own thread, and WebView calls must happen
				// on the UI thread, so the JavaScript call is posted to the view.
				browser.post(new Runnable() {
					public void run() {
						browser.loadUrl("javascript:readNews('http://news-site.example/mob_api/api_android_v1.php?app=',"
								+ jsString(NID) + ");");
					}
				});
			}
		};
		timer.schedule(action, 650);
	}

	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('\'');
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				// OR-ing with 0x10000 forces a five-digit hex string, and dropping its first digit
				// leaves exactly four zero-padded digits: '-' is 0x2d, 0x1002d gives "1002d", then
				// "002d".
				sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	public void txtMinBtn(View view) {
		browser.loadUrl("javascript:decreaseFontSize();");
	}

	public void txtMaxBtn(View view) {
		browser.loadUrl("javascript:increaseFontSize();");
	}

	// Replaces the article with a blank page and stops and pauses the WebView before closing;
	// onKeyDown does the same teardown for the hardware back key.
	public void backToNews(View view) {
		browser.loadUrl("about:blank");
		browser.stopLoading();
		browser.onPause();
		super.onBackPressed();
		finish();
	}

	// NEWS_CID only holds a real value once the page has called setSocialToAndroid.
	public void commentButton(View view) {
		Intent gotoView = new Intent(ReadNewsActivity.this, CommentActivity.class);
		gotoView.putExtra("NID", NEWS_ID);
		gotoView.putExtra("CID", NEWS_CID);
		startActivity(gotoView);
	}

	// Opens a fresh DBManager for each tap and closes it after the single insert; the row pairs
	// the Intent's NID with the title the page reported.
	public void saveButton(View view) {
		dbManager = new DBManager(this);
		dbManager.open();
		dbManager.insertNews(NEWS_ID, NEWS_TITLE);
		dbManager.close();
		toastNow(R.string.fav_saved, this.getApplicationContext());
	}

	// The share panel starts hidden in onCreate; each tap flips it, and every shareN handler hides
	// it again.
	public void shareButton(View view) {
		if (socialLayout.getVisibility() == View.VISIBLE) {
			socialLayout.setVisibility(View.GONE);
		} else {
			socialLayout.setVisibility(View.VISIBLE);
		}
	}

	// Methods marked @JavascriptInterface are callable from the page as Android.name(...); the
	// WebView invokes them on a background thread, not the UI thread.
	public class WebAppInterface {
		Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		/**
		 * Starts another instance of this activity for the given id, so a related article opens a
		 * new reader on top of the current one.
		 */
		@JavascriptInterface
		public void gotoNews(String newsId) {
			Intent gotoView = new Intent(ReadNewsActivity.this,
					ReadNewsActivity.class);
			gotoView.putExtra("NID", newsId);
			startActivity(gotoView);
		}

		@JavascriptInterface
		public void gotoBanner(String newsId) {
			Intent gotoView = new Intent(ReadNewsActivity.this, AdActivity.class);
			gotoView.putExtra("NID", newsId);
			startActivity(gotoView);
		}

		@JavascriptInterface
		public void gotoPhoto(String newsId) {
			Intent gotoView = new Intent(ReadNewsActivity.this,
					ShowPhotoActivity.class);
			gotoView.putExtra("NID", newsId);
			startActivity(gotoView);
		}

		/**
		 * The page reports the article's metadata here; saveButton, commentButton and the share
		 * handlers read these values.
		 */
		@JavascriptInterface
		public void setSocialToAndroid(String title, String url, String img, String cid) {
			NEWS_TITLE = title;
			NEWS_URL = url;
			NEWS_IMG = img;
			NEWS_CID = cid;
		}
	}

	// Shares the article as a web page to a WeChat chat through ShareSDK, initialising the SDK on
	// each tap and sending the launcher icon as the image; share2 is identical but targets WeChat
	// Moments.
	public void share1(View view) {
		socialLayout.setVisibility(View.GONE);
		ShareSDK.initSDK(this);
		Platform.ShareParams shareParams = new Platform.ShareParams();

		shareParams.setTitle(NEWS_TITLE);
		Bitmap imageData = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		shareParams.setImageData(imageData);
		shareParams.setUrl(NEWS_URL);
		shareParams.setSiteUrl("http://news-site.example");
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		platform.share(shareParams);
	}

	public void share2(View view) {
		socialLayout.setVisibility(View.GONE);
		ShareSDK.initSDK(this);
		Platform.ShareParams shareParams = new Platform.ShareParams();

		shareParams.setTitle(NEWS_TITLE);
		Bitmap imageData = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		shareParams.setImageData(imageData);
		shareParams.setUrl(NEWS_URL);
		shareParams.setSiteUrl("http://news-site.example");
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
		platform.share(shareParams);
	}

	// Opens the default SMS composer with no recipient and the article URL as the message body.
	public void share3(View view) {
		socialLayout.setVisibility(View.GONE);
		Uri sms_uri = Uri.parse("smsto:");
		Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
		sms_intent.putExtra("sms_body", NEWS_URL);
		startActivity(sms_intent);
	}

	// The mailto: data targets email apps; the subject is fixed and the body is the article URL.
	public void share4(View view) {
		socialLayout.setVisibility(View.GONE);
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Anatuprak");
		intent.putExtra(Intent.EXTRA_TEXT, NEWS_URL);
		intent.setData(Uri.parse("mailto:"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// Shows a short toast through a custom TextView so the message uses the bundled alkatip.ttf
	// font, white text on dark grey, 120 px above the bottom edge; the font is loaded from assets
	// on every call.
	public static void toastNow(final int message, Context context) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 120);

		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"alkatip.ttf");
		TextView textView = new TextView(context);
		textView.setBackgroundColor(Color.DKGRAY);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(12);
		textView.setTypeface(font);
		textView.setPadding(30, 15, 30, 12);
		textView.setText(message);

		toast.setView(textView);
		toast.show();
	}

	// For the back key the WebView is torn down and the activity finished, yet the event still
	// goes to super, which runs the normal back handling as well.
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
		browser.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		browser.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending readNews task so it cannot post to the WebView after the activity is
		// gone.
		timer.cancel();
	}
}
