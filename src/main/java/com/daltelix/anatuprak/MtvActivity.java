/*
 * Shows the video tab: a ViewPager filled with MtvAdapter's pages and a TabPageIndicator bound to
 * that pager once its adapter is set. It also has a button handler that opens SettingsActivity.
 * The layout is the same one the music and photo tabs use.
 */
package com.daltelix.anatuprak;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

public class MtvActivity extends FragmentActivity {
	MtvAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xewer);

		mAdapter = new MtvAdapter(getSupportFragmentManager());

		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// The offscreen limit equals the page count, so every page's fragment is created and kept
		// instead of being rebuilt on swiping; with 7 pages the limit is 7.
		mPager.setOffscreenPageLimit(mAdapter.getCount());

		mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
	}
	//Goto SettingsActivity
	public void gotoSettings (View view){
		Intent gotoView = new Intent(MtvActivity.this, SettingsActivity.class);
		startActivity(gotoView);
	}
}
