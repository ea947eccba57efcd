/*
 * Builds the main screen as a tab host with five tabs that show only an icon, and each tab hosts a
 * separate activity launched from an Intent. onCreate gets the TabHost and prepares one TabSpec
 * per section. It then adds them in a fixed order that sets the tab indices, and selects the last
 * one as the first tab shown.
 */
package com.daltelix.anatuprak;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class HomeActivity extends TabActivity {
	
	/**
	 * Set from getTabHost in onCreate; the layout must supply the TabHost that TabActivity
	 * expects.
	 */
	TabHost tabHost;
	
	/**
	 * Tags passed to newTabSpec to identify each tab; they never appear on screen because every
	 * indicator gets a null label and only an icon.
	 */
	private static final String PHOTO_TAB 		= "\ufead\ufee9\ufeb3\ufbe9\ufee2";
	private static final String MUSIC_TAB 		= "\ufee7\ufe8e\ufea7\ufeb8\ufe8e";
	private static final String ARTICLE_TAB 	= "\ufe8b\ufeea\ufea9\ufee9\ufe91\ufbe9\ufef4\ufe8e\ufe95";
	private static final String MTV_TAB 		= "MTV";
	private static final String NEWS_TAB 		= "\ufea7\ufeea\ufbde\ufee9\ufead";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
						
		tabHost = getTabHost();
		
		// PHOTO TAB
	      TabHost.TabSpec photospec = tabHost.newTabSpec(PHOTO_TAB);
	      // setting Title and Icon for the Tab
	      photospec.setIndicator(null, getResources().getDrawable(R.drawable.photos));
	      // The tab's content is an Intent, so the TabHost starts PhotoActivity inside the tab
	      // instead of inflating a view.
	      Intent photosIntent = new Intent(this, PhotoActivity.class);
	      photospec.setContent(photosIntent);
	      
	   // MUSIC TAB    
	      TabHost.TabSpec songspec = tabHost.newTabSpec(MUSIC_TAB);
	      songspec.setIndicator(null, getResources().getDrawable(R.drawable.music));
	      Intent songsIntent = new Intent(this, MusicActivity.class);
	      songspec.setContent(songsIntent);
	      
	   // MTV TAB     
	      TabHost.TabSpec mtvspec = tabHost.newTabSpec(MTV_TAB);
	      mtvspec.setIndicator(null, getResources().getDrawable(R.drawable.video));
	      Intent mtvIntent = new Intent(this, MtvActivity.class);
	      mtvspec.setContent(mtvIntent);
	      	      
	   // ARTICLE TAB     
		  TabHost.TabSpec articlespec = tabHost.newTabSpec(ARTICLE_TAB);
	      articlespec.setIndicator(null, getResources().getDrawable(R.drawable.article));
	      Intent articleIntent = new Intent(this, ArticleActivity.class);
	      articlespec.setContent(articleIntent);
	      	      
	   // NEWS TAB     
		  TabHost.TabSpec newsspec = tabHost.newTabSpec(NEWS_TAB);
	      newsspec.setIndicator(null, getResources().getDrawable(R.drawable.news));
	      Intent newsIntent = new Intent(this, XewerActivity.class);
	      newsspec.setContent(newsIntent);
		
	    // The addTab order fixes the indices: photo 0, music 1, MTV 2, article 3, news 4, which
	    // differs from the order the tag constants are declared in.
	    try {
	    	  // Adding Tabs to TabHost
	    	   
	    	   tabHost.addTab(photospec);
	    	   tabHost.addTab(songspec);
	    	   tabHost.addTab(mtvspec);
	    	   tabHost.addTab(articlespec);
	    	   tabHost.addTab(newsspec);
	        
	        // Index 4 is the fifth tab added, the news tab backed by XewerActivity, so it is the
	        // one selected at start.
	        tabHost.setCurrentTab(4); // default tab on user screen
	        
	    }catch (Exception e) {
	    // Any exception from adding or selecting tabs is caught here, and onCreate still returns
	    // normally.
	    e.getMessage();
	    }
	}
	
}
