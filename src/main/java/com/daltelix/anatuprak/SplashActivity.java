/*
 * Shows the splash layout for 1.5 seconds, then opens BannerActivity and finishes so back does not
 * return here. Before that, it writes the "daltelix" display setting as "isPhoto" on first launch,
 * only when the key is absent.
 */
package com.daltelix.anatuprak;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {

	private static int SPLASH_TIME_OUT = 1500;
	public static String fileName="settings";
	SharedPreferences setData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		setData=getSharedPreferences(fileName,MODE_PRIVATE);
		String dataReturned=setData.getString("daltelix", null);
		// null means the key was never written, so any value saved on an earlier run is left
		// untouched.
		if(dataReturned==null){
			SharedPreferences.Editor editor=setData.edit();
			editor.putString("daltelix","isPhoto");
			editor.commit();
		}
		// Runs on the main thread after SPLASH_TIME_OUT milliseconds.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent i = new Intent(SplashActivity.this, BannerActivity.class);
				startActivity(i);

				// close this activity
				finish();
			}
		}, SPLASH_TIME_OUT);
	}

}
