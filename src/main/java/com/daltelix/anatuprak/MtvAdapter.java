/*
 * Supplies a view pager with seven MtvListActivity fragments, one per CONTENT entry, and a title
 * for each page. getCount, getItem and getPageTitle all index by the same position, so CONTENT and
 * the switch cases must stay in step.
 */
package com.daltelix.anatuprak;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

public class MtvAdapter extends FragmentPagerAdapter implements IconPagerAdapter{

	/**
	 * Each string is handed to a fragment as its content value: position 0 gets "42" and position
	 * 6 gets "37".
	 */
	private static final String[] CONTENT = new String[] { "42","44","40","39","43","38","37"};
	
	public MtvAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getIconResId(int index) {
		// No page icons; 0 is returned for every page.
		return 0;
	}
	
	@Override
	public Fragment getItem(int position) {
		return MtvListActivity.newInstance(CONTENT[position]);
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
		String title = "";
		// Any position without a case gets an empty title.
		switch(position){
		case 0:
			title = "\ufe91\ufe8e\ufeb7\ufed8\ufe8e \ufe97\ufbe9\ufee0\ufeaa\ufbe8\ufedc\ufef0";
			break;
		case 1:
			title = "\ufeb3\ufbda\ufbaa\ufe92\ufeea\ufe95";
			break;
		case 2:
			title = "\ufbaa\ufbe9\ufee8\ufeaa\ufbe8\ufb7d\ufeea";
			break;
		case 3:
			title = "\ufe97\ufbdc\ufead\ufbdb\ufedb\ufb7d\ufeea";
			break;
		case 4:
			title = "\ufe8b\ufbe9\ufe98\ufeee\ufe97\ufefc\ufead";
			break;
		case 5:
			title = "\ufe8b\ufbda\ufeaf\ufe91\ufeea\ufedb\ufb7d\ufeea";
			break;
		case 6:
			title = "\ufe8b\ufbd8\ufef3\ufed0\ufbd8\ufead\ufb7c\ufeea";
			break;
		}
        return title;
    }
	
}
