/*
 * Hosts the tabbed news screen: a ViewPager fed by NewsAdapter, with a TabPageIndicator bound to
 * it. onCreate first replaces the SERIF font with the app font, then wires the pager to the
 * indicator and starts on the last page. Back needs two presses to leave, and the first press
 * shows a centered toast.
 */
package com.daltelix.anatuprak;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

public class XewerActivity extends FragmentActivity {
	NewsAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	private int count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xewer);
		//Override the SERIF font with the app font
		TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "alkatip.ttf");
		
		mAdapter = new NewsAdapter(getSupportFragmentManager());
		
		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// Setting the offscreen limit to the page count keeps every page's fragment alive, so
		// swiping between tabs does not recreate them or reload their content.
		mPager.setOffscreenPageLimit(mAdapter.getCount());
		
		mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		// The indicator must be bound to the pager before setCurrentItem is called on it below.
		mIndicator.setViewPager(mPager);
		
		//Show the last page when the app starts
        mIndicator.setCurrentItem(mAdapter.getCount()-1);
        
	}
	//Goto SettingsActivity
	public void gotoSettings (View view){
		Intent gotoView = new Intent(XewerActivity.this, SettingsActivity.class);
		startActivity(gotoView);
	}
	 @Override
	    public void onBackPressed() {
	    	// count starts at 0, so the first press only shows the quit hint and the second press
	    	// performs the normal back action.
	    	if(count==0){
	    		toastNow(R.string.quit_app, getApplicationContext());
	        }
	        if(count==1){
	        	super.onBackPressed();
	        }
	        count ++;
	    }
	 /**
	  * Same styled toast as the other screens, but centered on the screen.
	  */
	 public static void toastNow(int message, Context context){
	    	Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.CENTER, 0, 0);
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
}
