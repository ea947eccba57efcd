/*
 * Plays one audio item whose details come from the bundled index.html page in a WebView. After
 * each load, startHere waits 650 ms and calls the page's PlayMusic() with the API base URL and the
 * NID extra. The page then calls autoPlay through the "Android" bridge with a stream link, and
 * playAudio prepares that link asynchronously and starts it. A Timer then moves the SeekBar
 * forward while audio plays, and the play, pause, stop and back handlers all drive the same
 * MediaPlayer. startHere and the progress ticker share the timer field; onDestroy cancels
 * whichever it holds and releases the player.
 */
package com.daltelix.anatuprak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class PlayMusicActivity extends Activity{

	private MediaPlayer mediaPlayer;
	private TimerTask task;
	private Timer timer = new Timer ();
	private SeekBar mBar;
	// Number of ticks counted by the progress timer and shown on the SeekBar; reset to 0 on stop.
	int progress = 0;

	//init
	WebView browser;
	//android social share
	String NEWS_TITLE = "null";
	String NEWS_URL = "null";
	String NEWS_IMG = "null";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_music);
		mBar = (SeekBar) findViewById(R.id.progress);
		//init Web View
		browser = (WebView) findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setDatabaseEnabled(true);
		browser.addJavascriptInterface(new WebAppInterface(this), "Android");
		browser.getSettings().setAppCacheMaxSize(2 * 1024 * 1024);//2M cache
		browser.getSettings().setAppCacheEnabled(true);
		browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		browser.setWebChromeClient(new WebChromeClient());
		// Transparent so the layout behind the WebView shows through.
		browser.setBackgroundColor(Color.TRANSPARENT);
		browser.loadUrl("file:///android_asset/index.html");
		browser.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
            	startHere();
            }
        });

	}
	// this function is do some work with web view
	public synchronized void startHere() {

		// Cancelling discards any pending PlayMusic task, so only the last call within 650 ms
		// runs; if playback has started, this also stops the progress ticker, because both use
		// this field.
		timer.cancel();
		timer = new Timer();
		TimerTask action = new TimerTask() {
			public void run() {

				Intent i = getIntent();
				// Read on the Timer thread; a missing extra becomes the text null through
				// String.valueOf below.
				final String NID = i.getStringExtra("NID");

				browser.post(new Runnable() {
					public void run() {
						browser.loadUrl("javascript:PlayMusic('"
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
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("%", "\\x25");
	}
	private void playAudio(String link) {
		mediaPlayer = new MediaPlayer();
		try {
			// Any setDataSource failure is logged and the method returns before prepareAsync, so
			// the listeners below are never attached.
			mediaPlayer.setDataSource(link);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return;
		} catch (SecurityException e) {
			e.printStackTrace();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		// prepareAsync returns at once; playback begins only in onPrepared.
		mediaPlayer.prepareAsync();
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				int duration = mp.getDuration();
				// The tick period is duration/1000*10 ms, so 100 ticks span the track. Example: a
				// 180000 ms track gives period 180, so a tick comes every 1800 ms and 100 ticks
				// take 180 s. Math.max keeps the period at least 1 for tracks shorter than a
				// second.
				int period = Math.max(duration/1000, 1);
				task = new TimerTask () {
					@Override
					public void run() {
						mBar.post(new Runnable () {
							public void run() {
								// Progress advances only while the player is playing, so pause
								// freezes the bar.
								if(mediaPlayer.isPlaying()) {
									progress ++;
									mBar.setProgress(progress);
								}
							}
						});
					}
				};
				// A new Timer is created rather than reused, and it becomes the one onDestroy
				// cancels.
				timer = new Timer();
				timer.schedule(task, 0, period*10);
			}
		});

		mediaPlayer.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false makes MediaPlayer call its completion listener too; none is set
				// here.
				return false;
			}
		});
	}

	//back button to back Home
	public void backToHome(View view){
		// stop followed by reset returns the player to idle, and the progress count is cleared
		// before the activity finishes.
		if (mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.reset();
			progress = 0;
		}
		finish();
	}
	
	//android social share
	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		// catch Data for Android Social Share
		@JavascriptInterface
		public void setSocialToAndroid(String title, 
				String url, String img){
			NEWS_TITLE = title; 
			NEWS_URL  = url ; 
			NEWS_IMG  = img ;
		}
		
		@JavascriptInterface
		public void download(String link){
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(link));
			startActivity(i);
		}
		
		@JavascriptInterface
		public void autoPlay(String link){
				// Runs on the WebView bridge thread, not the UI thread.
				playAudio(link);
		}
	}
	
	//play
	public void playMe(View v){
		if (mediaPlayer != null){
			mediaPlayer.start();
		}
	}
	//pause
	public void pauseMe(View v){
		if (mediaPlayer != null){
			mediaPlayer.pause();
		}
	}
	
	//stop
	public void stopMe(View v){
		if (mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.reset();
			progress = 0;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key stops and resets playback before finishing, and the event is still passed
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mediaPlayer != null){
				mediaPlayer.stop();
				mediaPlayer.reset();
				progress = 0;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels either a pending PlayMusic task or the progress ticker, whichever the field
		// holds at this point.
		timer.cancel();
		if (mediaPlayer != null){
			mediaPlayer.release();
		}
	}
}
