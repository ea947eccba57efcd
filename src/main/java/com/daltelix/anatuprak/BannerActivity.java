/*
 * Forwards straight to HomeActivity and finishes at once, so going back never returns to this
 * screen.
 */
package com.daltelix.anatuprak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BannerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Go on to the tabs
		startActivity(new Intent(BannerActivity.this, HomeActivity.class));
		finish();
	}
}
