/*
 * Supplies a view pager with nine XewerListActivity fragments, one per CONTENT entry, and a title
 * for each. getCount, getItem and getPageTitle index by the same position, so adding a page means
 * extending both the array and the switch.
 */
package com.daltelix.anatuprak;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

public class NewsAdapter extends FragmentPagerAdapter implements IconPagerAdapter{

	/**
	 * Passed unchanged to each fragment: position 0 gets "62" and position 8 gets "0".
	 */
	private static final String[] CONTENT = new String[] { "62","5","6","61","60","2","3","4","0"};
	
	public NewsAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getIconResId(int index) {
		// No page icons; 0 is returned for each page.
		return 0;
	}
	
	@Override
	public Fragment getItem(int position) {
		return XewerListActivity.newInstance(CONTENT[position]);
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
		String title = "";
		// Cases 0 to 8 cover every position that getCount allows; any other position gets an empty
		// title.
		switch(position){
		case 0:
			title = "\ufe9f\ufeea\ufee3\ufe8c\ufbe9\ufef4\ufeea\ufe95";
			break;
		case 1:
			title = "\ufe97\ufeea\ufee7\ufe98\ufeea\ufead\ufe91\ufbe9\ufef4\ufeea";
			break;
		case 2:
			title = "\ufe8b\ufbe9\ufed8\ufe98\ufbe9\ufeb4\ufe8e\ufea9";
			break;
		case 3:
			title = "\ufee3\ufeea\ufea9\ufee9\ufee7\ufbe9\ufef4\ufeea\ufe95";
			break;
		case 4:
			title = "\ufb58\ufeea\ufee5 - \ufe97\ufbe7\ufea8\ufee8\ufbe9\ufedc\ufe8e";
			break;
		case 5:
			title = "\ufeb7\ufbe9\ufee8\ufea0\ufe8e\ufbd3";
			break;
		case 6:
			title = "\ufee3\ufeea\ufee3\ufee0\ufbe9\ufedc\ufeea\ufe95";
			break;
		case 7:
			title = "\ufea7\ufeea\ufedf\ufed8\ufe8c\ufe8e\ufead\ufe8d";
			break;
		case 8:
			title = "\ufe91\ufe8e\ufeb7\ufe92\ufeea\ufe95";
			break;
		}
        return title;
    }
	
}
