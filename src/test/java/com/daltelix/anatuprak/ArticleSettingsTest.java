/*
 * Robolectric tests for the article, settings and saved-item screens, driven through Screens. Each
 * test opens a screen with its extras, plays the page's side through the "Android" bridge, and
 * checks the script address the screen loaded last, the toast it showed and the Intent it started.
 * Stored choices and saved items live in the app's SharedPreferences and DBManager database, so a
 * later step in one test sees what an earlier step wrote. Robolectric gives every test a fresh
 * application.
 */
package com.daltelix.anatuprak;

import static com.daltelix.anatuprak.Screens.js;
import static com.daltelix.anatuprak.Screens.next;
import static com.daltelix.anatuprak.Screens.open;
import static com.daltelix.anatuprak.Screens.pageCall;
import static com.daltelix.anatuprak.Screens.toast;
import static com.daltelix.anatuprak.Screens.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleSettingsTest {
	/**
	 * Address prefix that the article screens pass as the first argument of their page scripts.
	 */
	static final String API = "http://news.example/mob_api/api_android_v1.php?app=";

	/**
	 * Takes one started Intent off the screen's record, so each call checks a launch not yet
	 * checked; if nothing was started, the null Intent fails the test with a NullPointerException.
	 */
	static void assertOpens(Activity from, Class<?> type, String key, String value) {
		Intent opened = next(from);
		assertEquals(type.getName(), opened.getComponent().getClassName());
		assertEquals(value, opened.getStringExtra(key));
	}

	@Test
	public void articleButtonsOpenTheirCategories() {
		ArticleActivity articles = open(ArticleActivity.class);
		String[] cids = { "14", "13", "9", "56", "65", "15", "11", "17", "18", "8", "10", "64" };
		for (int i = 0; i < cids.length; i++) {
			articles.findViewById(articles.getResources().getIdentifier("clickBtn" + (i + 1), "id", articles.getPackageName())).performClick();
			assertOpens(articles, ArticleListActivity.class, "CID", cids[i]);
		}
	}

	@Test
	public void articleListLoadsItsCategoryMoreOnScrollEndAndOpensArticles() throws Exception {
		ArticleListActivity list = open(ArticleListActivity.class, "CID", "14");
		WebView web = web(list);
		assertEquals("javascript:article('" + API + "','14')", pageCall(web));
		js(web, "scrlEnd");
		assertEquals("javascript:articleMore()", shadowOf(web).getLastLoadedUrl());
		assertEquals(list.getString(R.string.loading), toast());
		js(web, "gotoNews", "21");
		assertOpens(list, ArticleReadActivity.class, "NID", "21");
	}

	@Test
	public void articleLoadsSavesAndLinksOn() throws Exception {
		ArticleReadActivity read = open(ArticleReadActivity.class, "NID", "21");
		WebView web = web(read);
		assertEquals("javascript:articleDetail('" + API + "','21');", pageCall(web));
		read.findViewById(R.id.txtMaxBtn).performClick();
		assertEquals("javascript:increaseFontSize();", shadowOf(web).getLastLoadedUrl());
		js(web, "setSocialToAndroid", "Poem", "http://news.example/21", "img");
		read.findViewById(R.id.saveButton).performClick();
		assertEquals(read.getString(R.string.article_saved), toast());
		assertEquals("Poem", new DBManager(read).open().fetchArticle().getString(2));
		js(web, "gotoNews", "22");
		assertOpens(read, ArticleReadActivity.class, "NID", "22");
		js(web, "gotoBanner", "http://ads.example/c");
		assertOpens(read, AdActivity.class, "NID", "http://ads.example/c");
	}

	@Test
	public void readersShareByPanelSmsAndEmail() throws Exception {
		for (Class<? extends Activity> type : Arrays.asList( ReadNewsActivity.class, PhotoNewsReadActivity.class, ArticleReadActivity.class)) {
			Activity read = open(type, "NID", "5");
			View panel = read.findViewById(R.id.nsLayout);
			assertEquals(View.GONE, panel.getVisibility());
			read.findViewById(R.id.shareButton).performClick();
			assertEquals(View.VISIBLE, panel.getVisibility());
			read.findViewById(R.id.shareButton).performClick();
			assertEquals(View.GONE, panel.getVisibility());
			String[] social = { "T", "http://news.example/5", "i", "2" };
			// ArticleReadActivity's bridge method takes three values and the others take four; js
			// matches by parameter count, so the fourth value is dropped for it, or js would throw
			// NoSuchMethodException.
			js(web(read), "setSocialToAndroid", type == ArticleReadActivity.class ? Arrays.copyOf(social, 3) : social);
			read.findViewById(R.id.shareButton).performClick();
			read.findViewById(R.id.share1).performClick();
			assertEquals(View.GONE, panel.getVisibility());
			// share2's outcome is not checked; the next Intent taken must be the SMS from share3.
			read.findViewById(R.id.share2).performClick();
			read.findViewById(R.id.share3).performClick();
			Intent sms = next(read);
			assertEquals(Uri.parse("smsto:"), sms.getData());
			assertEquals("http://news.example/5", sms.getStringExtra("sms_body"));
			read.findViewById(R.id.share4).performClick();
			Intent mail = next(read);
			assertEquals(Uri.parse("mailto:"), mail.getData());
			assertEquals("http://news.example/5", mail.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void settingsStorePhotoChoiceAndCheckForUpdates() throws Exception {
		SettingsActivity settings = open(SettingsActivity.class);
		CheckBox photos = (CheckBox) settings.findViewById(R.id.checkBox1);
		assertFalse(photos.isChecked());
		photos.performClick();
		assertEquals("isPhoto", settings.getSharedPreferences("settings", 0).getString("daltelix", null));
		assertEquals(settings.getString(R.string.photo_msg), toast());
		assertTrue(open(SettingsActivity.class).cBox.isChecked());
		photos.performClick();
		assertEquals("noPhoto", settings.getSharedPreferences("settings", 0).getString("daltelix", null));

		WebView web = web(settings);
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/index.html");
		// The version check is expected as soon as the page finishes and is asserted with no wait,
		// unlike the delayed calls pageCall waits for.
		assertEquals("javascript:appVersion('http://news-site.example/mob_api/apk_ver.php');", shadowOf(web).getLastLoadedUrl());
		View panel = settings.findViewById(R.id.ctrlUpdt);
		// setVer gives the server's version and package link. With "1.0", s7Btn reports no newer
		// version and leaves ctrlUpdt hidden; with "1.1", it shows the panel. noUpdate hides the
		// panel, and yesUpdate starts an Intent whose data is the package link and then hides it.
		js(web, "setVer", "1.0", "http://news.example/a.apk");
		settings.findViewById(R.id.s7Btn).performClick();
		assertEquals(settings.getString(R.string.no_new_ver), toast());
		assertEquals(View.GONE, panel.getVisibility());
		js(web, "setVer", "1.1", "http://news.example/b.apk");
		settings.findViewById(R.id.s7Btn).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		settings.findViewById(R.id.noUpdate).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		settings.findViewById(R.id.s7Btn).performClick();
		settings.findViewById(R.id.yesUpdate).performClick();
		assertEquals("http://news.example/b.apk", next(settings).getDataString());
		assertEquals(View.GONE, panel.getVisibility());

		// The first three buttons open SavedActivity and the last two FavActivity, each with its
		// page name in PAGE: s1Btn opens PG_NEWS in SavedActivity, and s4Btn opens PG_ABOUT in
		// FavActivity.
		String[] pages = { "PG_NEWS", "PG_ARTICLE", "PG_PHOTO", "PG_ABOUT", "PG_CONTACT" };
		int[] buttons = { R.id.s1Btn, R.id.s2Btn, R.id.s3Btn, R.id.s4Btn, R.id.s5Btn };
		for (int i = 0; i < pages.length; i++) {
			settings.findViewById(buttons[i]).performClick();
			assertOpens(settings, i < 3 ? SavedActivity.class : FavActivity.class, "PAGE", pages[i]);
		}
	}

	@Test
	public void savedListsShowTheirItemsOpenAndDeleteThem() throws Exception {
		Object[][] kinds = { { ReadNewsActivity.class, "PG_NEWS", R.drawable.blue }, { ArticleReadActivity.class, "PG_ARTICLE", R.drawable.green },
				{ PhotoNewsReadActivity.class, "PG_PHOTO", R.drawable.purple } };
		for (Object[] kind : kinds) {
			Class<? extends Activity> reader = ((Class<?>) kind[0]).asSubclass(Activity.class);
			for (String nid : new String[] { "31", "32" }) {
				Activity read = open(reader, "NID", nid);
				// Each reader finishes its page load before the bridge fills its social values and
				// the item is saved.
				pageCall(web(read));
				String[] social = { "Item " + nid, "u", "i", "c" };
				js(web(read), "setSocialToAndroid", reader == ArticleReadActivity.class ? Arrays.copyOf(social, 3) : social);
				read.findViewById(R.id.saveButton).performClick();
			}
			SavedActivity saved = open(SavedActivity.class, "PAGE", (String) kind[1]);
			assertEquals(kind[2], shadowOf(((ImageView) saved.findViewById(R.id.favHdr)).getDrawable()).getCreatedFromResId());
			ListView list = (ListView) saved.findViewById(R.id.favList);
			assertEquals(2, list.getCount());
			assertEquals("Item 32", ((TextView) list.getChildAt(1).findViewById(R.id.titleText)).getText().toString());
			shadowOf(list).performItemClick(1);
			assertOpens(saved, reader, "NID", "32");
			// A long press on row 0 deletes "Item 31". The list view is looked up again before
			// counting, and the one row left still opens NID 32.
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
			list = (ListView) saved.findViewById(R.id.favList);
			assertEquals(1, list.getCount());
			shadowOf(list).performItemClick(0);
			assertOpens(saved, reader, "NID", "32");
		}
	}

	@Test
	public void aboutAndContactPagesCallTheirScript() throws Exception {
		assertEquals("javascript:selectAbout();", pageCall(web(open(FavActivity.class, "PAGE", "PG_ABOUT"))));
		assertEquals("javascript:selectContact();", pageCall(web(open(FavActivity.class, "PAGE", "PG_CONTACT"))));
	}
}
