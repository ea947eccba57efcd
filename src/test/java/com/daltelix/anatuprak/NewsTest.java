/*
 * Robolectric tests for the news tab and its back-key rule, the news reader, comments, the comment
 * form and the ad screen. The tab reads the photo setting from SharedPreferences when it is
 * created, so newsTab writes that setting first. After that, the same Screens helpers drive pages
 * and bridge calls as in the other test classes.
 */
package com.daltelix.anatuprak;

import static com.daltelix.anatuprak.Screens.js;
import static com.daltelix.anatuprak.Screens.next;
import static com.daltelix.anatuprak.Screens.nextCall;
import static com.daltelix.anatuprak.Screens.open;
import static com.daltelix.anatuprak.Screens.page;
import static com.daltelix.anatuprak.Screens.pageCall;
import static com.daltelix.anatuprak.Screens.pull;
import static com.daltelix.anatuprak.Screens.toast;
import static com.daltelix.anatuprak.Screens.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	static final String API = "http://newsapp.example/mob_api/api_android_v1.php?app=";

	/**
	 * commit() writes synchronously, so the value is stored before open creates the tab that reads
	 * it.
	 */
	static XewerActivity newsTab(String photoSetting) {
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("daltelix", photoSetting).commit();
		return open(XewerActivity.class);
	}

	@Test
	public void newsTabShowsNineCategoriesOnTheLastPageInTheAppFont() {
		XewerActivity news = newsTab("isPhoto");
		ViewPager pager = (ViewPager) news.findViewById(R.id.pager);
		assertEquals(9, pager.getAdapter().getCount());
		assertEquals(8, pager.getCurrentItem());
		assertEquals("alkatip.ttf", ((ShadowTypeface) shadowOf(Typeface.SERIF)).getFontDescription().getFamilyName());
		news.findViewById(R.id.gotoSettings).performClick();
		assertEquals(SettingsActivity.class.getName(), next(news).getComponent().getClassName());
	}

	@Test
	public void firstBackWarnsSecondBackQuits() {
		XewerActivity news = newsTab("isPhoto");
		news.onBackPressed();
		assertEquals(news.getString(R.string.quit_app), toast());
		assertFalse(news.isFinishing());
		news.onBackPressed();
		assertTrue(news.isFinishing());
	}

	@Test
	public void newsListLoadsItsCategoryMoreOnScrollEndAndOpensItems() throws Exception {
		XewerActivity news = newsTab("isPhoto");
		WebView list = page(news, 8);
		assertEquals("javascript:newsMain('" + API + "','0')", pageCall(list));
		js(list, "scrlEnd");
		assertEquals("javascript:newsMore()", shadowOf(list).getLastLoadedUrl());
		assertEquals(news.getString(R.string.loading), toast());
		pull(list);
		assertEquals("javascript:newsMain('" + API + "','0')", nextCall(list, "javascript:newsMore()"));
		assertEquals(1, shadowOf(list).getReloadInvocations());

		js(list, "gotoNews", "12");
		Intent read = next(news);
		assertEquals(ReadNewsActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("12", read.getStringExtra("NID"));
		js(list, "gotoBanner", "http://ads.example/a");
		Intent ad = next(news);
		assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://ads.example/a", ad.getStringExtra("NID"));
	}

	@Test
	public void noPhotoSettingLoadsTheCleanLists() throws Exception {
		WebView list = page(newsTab("noPhoto"), 0);
		assertEquals("javascript:newsMainClean('" + API + "','62')", pageCall(list));
		js(list, "scrlEnd");
		assertEquals("javascript:newsMoreClean()", shadowOf(list).getLastLoadedUrl());
	}

	@Test
	public void readNewsLoadsItemSavesItAndOpensComments() throws Exception {
		ReadNewsActivity read = open(ReadNewsActivity.class, "NID", "5");
		WebView web = web(read);
		assertEquals("javascript:readNews('http://news-site.example/mob_api/api_android_v1.php?app=','5');", pageCall(web));
		read.findViewById(R.id.txtMinBtn).performClick();
		assertEquals("javascript:decreaseFontSize();", shadowOf(web).getLastLoadedUrl());
		read.findViewById(R.id.txtMaxBtn).performClick();
		assertEquals("javascript:increaseFontSize();", shadowOf(web).getLastLoadedUrl());

		js(web, "setSocialToAndroid", "Rain", "http://news-site.example/5", "http://news-site.example/5.jpg", "3");
		read.findViewById(R.id.saveButton).performClick();
		assertEquals(read.getString(R.string.fav_saved), toast());
		read.findViewById(R.id.commentButton).performClick();
		Intent comments = next(read);
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("5", comments.getStringExtra("NID"));
		assertEquals("3", comments.getStringExtra("CID"));

		String[][] links = { { "gotoNews", "6", "ReadNewsActivity" }, { "gotoBanner", "http://ads.example/b", "AdActivity" },
				{ "gotoPhoto", "http://news-site.example/5.jpg", "ShowPhotoActivity" } };
		for (String[] link : links) {
			js(web, link[0], link[1]);
			Intent opened = next(read);
			// getShortClassName gives ".ReadNewsActivity" for a class in the app's package, and
			// substring(1) drops the dot; every link passes its value in NID.
			assertEquals(link[2], opened.getComponent().getShortClassName().substring(1));
			assertEquals(link[1], opened.getStringExtra("NID"));
		}
	}

	@Test
	public void commentsLoadForTheItemAndOpenTheForm() throws Exception {
		// Comments load for the item's NID only, while the form button passes both NID and CID on.
		CommentActivity comments = open(CommentActivity.class, "NID", "5", "CID", "3");
		assertEquals("javascript:loadComment('http://news.example/mob_api/api_android_v1.php?app=','5');", pageCall(web(comments)));
		comments.findViewById(R.id.gotoComment).performClick();
		Intent form = next(comments);
		assertEquals(PostCommentMainActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("5", form.getStringExtra("NID"));
		assertEquals("3", form.getStringExtra("CID"));
	}

	@Test
	public void postCommentSendsEscapedFormAndActsOnTheAnswer() throws Exception {
		PostCommentMainActivity form = open(PostCommentMainActivity.class, "NID", "5", "CID", "3");
		EditText name = (EditText) form.findViewById(R.id.editText1);
		EditText comment = (EditText) form.findViewById(R.id.editText2);
		name.setText("Ali");
		comment.setText("It's 100%");
		// The send handler runs with a focused field, as it would after typing on a device.
		shadowOf(form).setCurrentFocus(comment);
		form.findViewById(R.id.sendButton).performClick();
		assertEquals("javascript:postComment('http://news.example/mob_api/post_comment_droid.php','Ali','It\\'s 100\\x25','5','3');",
				shadowOf(web(form)).getLastLoadedUrl());

		// Answer "0" shows fill_input and keeps both fields and the screen; answer "1" shows
		// comment_submitted, clears the comment and finishes the screen.
		js(web(form), "commentMsg", "0");
		assertEquals(form.getString(R.string.fill_input), toast());
		assertEquals("Ali", name.getText().toString());
		assertFalse(form.isFinishing());
		js(web(form), "commentMsg", "1");
		assertEquals(form.getString(R.string.comment_submitted), toast());
		assertEquals("", comment.getText().toString());
		assertTrue(form.isFinishing());
	}

	@Test
	public void adLoadsTheAddressItIsGiven() {
		assertEquals("http://ads.example/a", shadowOf(web(open(AdActivity.class, "NID", "http://ads.example/a"))).getLastLoadedUrl());
	}
}
