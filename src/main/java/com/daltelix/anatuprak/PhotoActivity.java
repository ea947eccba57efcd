/*
 * Shows the photo tab: PhotoAdapter's pages in a ViewPager, with a TabPageIndicator bound after
 * the adapter is in place. A button handler opens SettingsActivity. The layout is shared with the
 * video and music tabs.
 */
package com.daltelix.anatuprak;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

public class PhotoActivity extends FragmentActivity {
	PhotoAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xewer);

		mAdapter = new PhotoAdapter(getSupportFragmentManager());

		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// The page count is used as the offscreen limit, so all 4 pages keep their fragments once
		// created rather than being torn down and rebuilt as the user swipes.
		mPager.setOffscreenPageLimit(mAdapter.getCount());

		mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
	}
	//Goto SettingsActivity
	public void gotoSettings (View view){
		Intent gotoView = new Intent(PhotoActivity.this, SettingsActivity.class);
		startActivity(gotoView);
	}
}
