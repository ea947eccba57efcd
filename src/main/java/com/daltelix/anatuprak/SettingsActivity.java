/*
 * Settings screen with a photo checkbox stored in the "settings" preferences, buttons that open
 * the saved-item and info screens, and an update check. A WebView loads the local page and, after
 * each finished load, calls its appVersion function with the version endpoint. The page answers
 * through WebAppInterface.setVer, which stores the reported version and download URL. s7Btn acts
 * only after that answer has arrived: it either toasts that no update exists or shows the update
 * panel, whose buttons hide it or open the download URL.
 */
package com.daltelix.anatuprak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class SettingsActivity extends Activity {

	CheckBox cBox;
	WebView browser;
	SharedPreferences setData;
	// Preferences file that holds the photo setting under the key "daltelix".
	public static String fileName = "settings";
	String apkUrl = "null", apkVer = "null";
	// Set by setVer; until then s7Btn ignores taps.
	boolean verReceived = false;
	RelativeLayout updateLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		updateLayout = (RelativeLayout) findViewById(R.id.ctrlUpdt);
		updateLayout.setVisibility(View.GONE);
		cBox = (CheckBox) findViewById(R.id.checkBox1);
		setData = getSharedPreferences(fileName, MODE_PRIVATE);

		// A missing key counts as "noPhoto". When the stored value is "isPhoto", the checkbox is
		// flipped from its layout default.
		if (setData.getString("daltelix", "noPhoto").equals("isPhoto")) {
			cBox.setChecked(!cBox.isChecked());
		}

		browser = (WebView) findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setDatabaseEnabled(true);
		browser.addJavascriptInterface(new WebAppInterface(this), "Android");
		browser.setWebChromeClient(new WebChromeClient());

		browser.loadUrl("file:///android_asset/index.html");

		browser.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished page load and asks the page to fetch the latest
				// version, which the page returns through Android.setVer.
				browser.loadUrl("javascript:appVersion('http://news-site.example/mob_api/apk_ver.php');");
			}
		});

		ctrlSet();
	}

	// Each click stores the checkbox's new state, "isPhoto" when checked and "noPhoto" when
	// unchecked; commit writes synchronously, and both branches show the same toast.
	public void ctrlSet() {
		cBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (cBox.isChecked()) {
					SharedPreferences.Editor editor = setData.edit();
					editor.putString("daltelix", "isPhoto");
					editor.commit();
					toastNow(R.string.photo_msg, getApplicationContext());
				} else {
					SharedPreferences.Editor editor = setData.edit();
					editor.putString("daltelix", "noPhoto");
					editor.commit();
					toastNow(R.string.photo_msg, getApplicationContext());
				}
			}
		});
	}

	public void s1Btn(View view) {
		Intent gotoView = new Intent(this, SavedActivity.class);
		gotoView.putExtra("PAGE", "PG_NEWS");
		startActivity(gotoView);
	}

	public void s2Btn(View view) {
		Intent gotoView = new Intent(this, SavedActivity.class);
		gotoView.putExtra("PAGE", "PG_ARTICLE");
		startActivity(gotoView);
	}

	public void s3Btn(View view) {
		Intent gotoView = new Intent(this, SavedActivity.class);
		gotoView.putExtra("PAGE", "PG_PHOTO");
		startActivity(gotoView);
	}

	// Opens FavActivity on its about page; s5Btn opens it with PG_CONTACT instead.
	public void s4Btn(View view) {
		Intent gotoView = new Intent(this, FavActivity.class);
		gotoView.putExtra("PAGE", "PG_ABOUT");
		startActivity(gotoView);
	}

	public void s5Btn(View view) {
		Intent gotoView = new Intent(this, FavActivity.class);
		gotoView.putExtra("PAGE", "PG_CONTACT");
		startActivity(gotoView);
	}

	public class WebAppInterface {
		Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		/**
		 * Called from page JavaScript on a WebView background thread; s7Btn and yesUpdate read
		 * these fields later.
		 */
		@JavascriptInterface
		public void setVer(String ver, String url) {
			apkUrl = url;
			apkVer = ver;
			verReceived = true;
		}
	}

	public void s7Btn(View view) {
		if (verReceived) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the exact string "1.0" counts as current; any other reported version,
					// such as "1.1" or "0.9", shows the update panel.
					if (apkVer.equals("1.0")) {
						toastNow(R.string.no_new_ver,
								getApplicationContext());
					} else {
						showAlert();
					}
				}
			});
		}
	}

	public void noUpdate(View view) {
		updateLayout.setVisibility(View.GONE);
	}

	@SuppressLint("InlinedApi")
	public void yesUpdate(View view) {
		// Opens apkUrl with whichever app handles ACTION_VIEW for it, then hides the panel.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(apkUrl));
		startActivity(intent);
		updateLayout.setVisibility(View.GONE);
	}

	public void backToHome(View view) {
		finish();
	}

	// Same styled toast as ReadNewsActivity.toastNow: alkatip.ttf font, white on dark grey, 120 px
	// above the bottom.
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

	public void showAlert() {
		updateLayout.setVisibility(View.VISIBLE);
	}
}
