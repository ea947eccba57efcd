/*
 * Supplies a view pager with five MusicListActivity fragments, one per CONTENT entry, each titled
 * by the switch in getPageTitle. Both lookups use the same position, so the array and the cases
 * must stay aligned.
 */
package com.daltelix.anatuprak;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

public class MusicAdapter extends FragmentPagerAdapter implements IconPagerAdapter{

	/**
	 * Values handed to each fragment: position 0 gets "5" and position 4 gets "1".
	 */
	private static final String[] CONTENT = new String[] { "5","4","3","2","1"};
	
	
	public MusicAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getIconResId(int index) {
		// Every page reports icon 0.
		return 0;
	}
	
	@Override
	public Fragment getItem(int position) {
		return MusicListActivity.newInstance(CONTENT[position]);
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
			title = "\ufe8b\ufe8e\ufbde\ufe8d\ufeaf\ufedf\ufbe9\ufed6-\ufe8b\ufeea\ufeb3\ufeea\ufead\ufedf\ufeea\ufead";
			break;
		case 1:
			title = "\ufe8b\ufeea\ufead\ufee9\ufe91\ufb7d\ufeea";
			break;
		case 2:
			title = "\ufe97\ufbdc\ufead\ufbdb\ufedb\ufb7d\ufeea";
			break;
		case 3:
			title = "\ufe8b\ufbda\ufeaf\ufe91\ufeea\ufedb\ufb7d\ufeea";
			break;
		case 4:
			title = "\ufe8b\ufbd8\ufef3\ufed0\ufbd8\ufead\ufb7c\ufeea";
			break;
		}
        return title;
    }
	
}
