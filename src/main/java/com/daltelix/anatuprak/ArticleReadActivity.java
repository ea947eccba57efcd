/*
 * Shows one article in a WebView running the bundled local page, then offers saving and sharing.
 * After the page loads, a 650 ms timer calls articleDetail() with the API base and the escaped
 * "NID" extra, and records that id in NEWS_ID. The page calls back through the "Android" bridge to
 * open related articles or a banner, and to hand over the title, link and image used for sharing.
 * saveButton stores NEWS_ID and NEWS_TITLE in the article table, and the share buttons send
 * NEWS_TITLE and NEWS_URL.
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

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class ArticleReadActivity extends Activity {
	WebView browser;
	private Timer timer = new Timer();
	private DBManager dbManager;
	LinearLayout socialLayout;
	
	// These hold the literal text "null" until the page calls setSocialToAndroid and the timer
	// task sets NEWS_ID, so a save or share made earlier sends that text.
	String NEWS_TITLE = "null";
	String NEWS_URL = "null";
	String NEWS_IMG = "null";
	String NEWS_ID = "null";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_read);
		
		socialLayout = (LinearLayout) findViewById(R.id.nsLayout);
		// The share panel starts hidden; shareButton toggles it, and each share handler hides it
		// again.
		socialLayout.setVisibility(View.GONE);
		
		browser = (WebView) findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setDatabaseEnabled(true);
        browser.addJavascriptInterface(new WebAppInterface(this), "Android"); 
        
		browser.getSettings().setAppCacheMaxSize(2 * 1024 * 1024);
		browser.getSettings().setAppCacheEnabled(true);
        browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		
		browser.setWebChromeClient(new WebChromeClient());
		browser.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
            	startHere();
            }
        });
        browser.loadUrl("file:///android_asset/index.html");

	}

	public class WebAppInterface {
	    Context mContext;
	    WebAppInterface(Context c) {
	        mContext = c;
	    }
	    
	    @JavascriptInterface
	    public void gotoNews(String NID) {
			// Starts a new ArticleReadActivity on top of this one, so following related articles
			// stacks one screen per article.
			Intent gotoView = new Intent(ArticleReadActivity.this, ArticleReadActivity.class);
			gotoView.putExtra("NID", NID);
			startActivity(gotoView);
		}
	    
	    @JavascriptInterface
	    public void gotoBanner(String NID) {
			// The value from the page goes to AdActivity, which loads it directly as a web
			// address.
			Intent gotoAd = new Intent(ArticleReadActivity.this, AdActivity.class);
			gotoAd.putExtra("NID", NID);
			startActivity(gotoAd);
		}

	 	@JavascriptInterface
	 	public void setSocialToAndroid(String TITLE, String URL, String IMG) {
	 		NEWS_TITLE = TITLE;
	 		NEWS_URL = URL;
	 		NEWS_IMG = IMG;
		}
	}
	
	  public synchronized void startHere() {
	    	timer.cancel();
	        timer = new Timer();
	    	TimerTask action = new TimerTask() {
	            public void run() {
	        		Intent intent = getIntent();
	        		final String NID = intent.getStringExtra("NID");
	        		// The id sent to the page is also the one saved, so saving uses the intent's
	        		// id, not one from the page.
	        		NEWS_ID = intent.getStringExtra("NID");
	            	browser.post(new Runnable() {
	            		public void run() {
	            			browser.loadUrl("javascript:articleDetail('http://news.example/mob_api/api_android_v1.php?app=','"+ escapeJs(NID) + "');");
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

	public void txtMinBtn(View v) {
		browser.loadUrl("javascript:decreaseFontSize();");
	}
	public void txtMaxBtn(View v) {
		browser.loadUrl("javascript:increaseFontSize();");
	}
	public void backToNews(View v) {
		super.onBackPressed();
		this.finish();
	}
	// Opens and closes the database on each press. newsid is unique, so saving the same article
	// twice keeps one row; the insert does not throw, and the saved toast shows either way.
	public void saveButton(View v) {
		dbManager = new DBManager(this);
		dbManager.open();
		
		dbManager.insertArticle(NEWS_ID, NEWS_TITLE);
		dbManager.close();
		toastNow(R.string.article_saved, getApplicationContext());
	}
	public void shareButton(View v) {
		if(socialLayout.getVisibility() == View.VISIBLE) {
			socialLayout.setVisibility(View.GONE);
		} else {
			socialLayout.setVisibility(View.VISIBLE);
		}
	}
	public void share1(View v) {
		socialLayout.setVisibility(View.GONE);
		ShareSDK.initSDK(this);
		
		Platform.ShareParams shareParams = new Platform.ShareParams();
		 // A friend share uses the fixed app title with the article title as text; share2 puts the
		 // article title in the title field instead.
		 shareParams.setTitle("Anatuprak");
		 shareParams.setText(NEWS_TITLE);
		 
		 // The app's launcher icon is sent as the share image, not NEWS_IMG.
		 Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		 shareParams.setImageData(bitmap);
		 
		 shareParams.setUrl(NEWS_URL);
		 shareParams.setSiteUrl("http://news.example");
		 shareParams.setShareType(Platform.SHARE_WEBPAGE);
		 
		  // 将微信分享到微信好友
		Platform platform = ShareSDK.getPlatform (Wechat.NAME);
		platform.share(shareParams);
	}
	
	public void share2(View v) {
		socialLayout.setVisibility(View.GONE);
		
		ShareSDK.initSDK(this);
		Platform.ShareParams shareParams = new Platform.ShareParams();
		shareParams.setTitle(NEWS_TITLE);
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		shareParams.setImageData(bitmap);
		shareParams.setUrl(NEWS_URL);
		shareParams.setSiteUrl("http://news.example");
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		  // 将微信分享到朋友圈
		Platform platform = ShareSDK.getPlatform (WechatMoments.NAME);
		platform.share(shareParams);
	}
	
	public void share3(View v) {
		socialLayout.setVisibility(View.GONE);
		// "smsto:" with no number lets the user pick the recipient; only the link goes in the
		// body.
		Uri sms_uri = Uri.parse("smsto:");
        Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
        sms_intent.putExtra("sms_body", NEWS_URL);
        startActivity(sms_intent);
	}
	
	public void share4(View v) {
		socialLayout.setVisibility(View.GONE);
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Anatuprak");
		emailIntent.putExtra(Intent.EXTRA_TEXT, NEWS_URL);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(emailIntent);
	}
	
	// Static so it works with any Context; builds a dark TextView in the bundled alkatip.ttf font,
	// shown 120 pixels above the bottom.
	public static void toastNow(int msg, Context context){
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 120);
		Typeface font = Typeface.createFromAsset(context.getAssets(), "alkatip.ttf");
        
        TextView v = new TextView(context);
        v.setBackgroundColor(Color.DKGRAY);
        v.setTextColor(Color.WHITE);
        v.setTextSize(12.0f);
        v.setTypeface(font);
        v.setPadding(30, 15, 30, 12);
        v.setText(msg);
        toast.setView(v);
        toast.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending articleDetail() task from posting to the WebView of a destroyed screen.
		timer.cancel();
	}
}
