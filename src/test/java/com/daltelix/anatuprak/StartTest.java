package com.daltelix.anatuprak;

import static com.daltelix.anatuprak.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TabHost;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashStoresPhotoSettingThenOpensBannerWhichOpensHome() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertEquals("isPhoto", splash.getSharedPreferences("settings", 0).getString("daltelix", null));
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		assertNull(next(splash));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(BannerActivity.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());

		BannerActivity banner = Robolectric.setupActivity(BannerActivity.class);
		assertEquals(HomeActivity.class.getName(), next(banner).getComponent().getClassName());
		assertTrue(banner.isFinishing());
	}

	@Test
	public void splashKeepsAPhotoSettingAlreadyMade() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("settings", 0).edit().putString("daltelix", "noPhoto").commit();
		Robolectric.setupActivity(SplashActivity.class);
		assertEquals("noPhoto", app.getSharedPreferences("settings", 0).getString("daltelix", null));
	}

	@Test
	public void homeHasFiveTabsAndShowsNewsFirst() {
		TabHost tabs = Robolectric.setupActivity(HomeActivity.class).getTabHost();
		Class<?>[] screens = { PhotoActivity.class, MusicActivity.class, MtvActivity.class, ArticleActivity.class, XewerActivity.class };
		assertEquals(4, tabs.getCurrentTab());
		for (int i = 0; i < screens.length; i++) {
			tabs.setCurrentTab(i);
			assertEquals(screens[i].getName(),
					shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		}
	}
}
