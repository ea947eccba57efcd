package com.daltelix.anatuprak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part, run alone by README's start command: starts the launcher, lets the splash
 * time pass, follows each screen it opens, then opens the current tab's Intent, which Robolectric's
 * TabHost records but does not start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.setupActivity(SplashActivity.class);
		System.out.println("started " + screen.getLocalClassName());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;) {
			screen = open(next);
		}
		TabHost tabs = ((TabActivity) screen).getTabHost();
		System.out.println("current tab " + tabs.getCurrentTab());
		Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		ViewPager pager = (ViewPager) ((FragmentActivity) open(tab)).findViewById(R.id.pager);
		System.out.println("pages " + pager.getAdapter().getCount() + ", showing page " + (pager.getCurrentItem() + 1));
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("opened " + screen.getLocalClassName());
		return screen;
	}
}
