/*
 * Supplies a view pager with four PhotoListActivity fragments, one per CONTENT entry, plus a title
 * for each page; the array and the switch cases must stay aligned by position.
 */
package com.daltelix.anatuprak;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

public class PhotoAdapter extends FragmentPagerAdapter implements IconPagerAdapter{

	/**
	 * Values handed to the fragments: position 0 gets "20" and position 3 gets "24".
	 */
	private static final String[] CONTENT = new String[] { "20","103","23","24"};
	
	public PhotoAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getIconResId(int index) {
		// No icons; 0 is returned for every page.
		return 0;
	}
	
	@Override
	public Fragment getItem(int position) {
		return PhotoListActivity.newInstance(CONTENT[position]);
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
		String title = "";
		// Positions without a case get an empty title.
		switch(position){
		case 0:
			title = "\ufead\ufeed\ufee3\ufe8e\ufee7\ufe98\ufbe9\ufeda";
			break;
		case 1:
			title = "\ufb58\ufbe9\ufeaa\ufe8d\ufe8b\ufbe9\ufef4\ufefc\ufead";
			break;
		case 2:
			title = "\ufb7c\ufeee\ufedf\ufb59\ufe8e\ufee7\ufefc\ufead";
			break;
		case 3:
			title = "\ufeb7\ufeea\ufea7\ufbe9\ufeb4\ufee0\ufeea\ufead";
			break;
		}
        return title;
    }
	
}
