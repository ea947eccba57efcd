/*
 * Robolectric tests for the photo, music and video tabs and the screens they lead to. listJob
 * holds the check all three tabs share: the page count, the first page's script call, loading more
 * at the list's end, the pull that reloads it, and the reader an item opens. Before running, the
 * player tests register a media source with ShadowMediaPlayer, 10000 ms long with no preparing
 * delay. This lets the player the screen builds prepare and play that address.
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
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	/** A tab's pager, its first list page's script calls, and the screen an item opens. */
	static void listJob(Class<? extends FragmentActivity> type, int pages, String call, String more, Class<?> reader) throws Exception {
		FragmentActivity tab = open(type);
		assertEquals(pages, ((ViewPager) tab.findViewById(R.id.pager)).getAdapter().getCount());
		WebView list = page(tab, 0);
		assertEquals(call, pageCall(list));
		js(list, "scrlEnd");
		assertEquals(more, shadowOf(list).getLastLoadedUrl());
		assertEquals(tab.getString(R.string.loading), toast());
		// After a pull, the last loaded address changes from the more call back to the first call,
		// which is what nextCall waits for: the pull reloads the list from its start.
		pull(list);
		assertEquals(call, nextCall(list, more));
		js(list, "gotoNews", "31");
		Intent item = next(tab);
		assertEquals(reader.getName(), item.getComponent().getClassName());
		assertEquals("31", item.getStringExtra("NID"));
	}

	@Test
	public void photoTabListsPhotosAndOpensPhotoNews() throws Exception {
		// The photo tab has 4 pages, the music tab 5 and the video tab 7; each first call ends
		// with the value its first page asks for.
		listJob(PhotoActivity.class, 4, "javascript:photos('http://news.example/mob_api/api_android_v1.php?app=','20')",
				"javascript:photoMore()", PhotoNewsReadActivity.class);
	}

	@Test
	public void musicTabListsAlbumsAndOpensListen() throws Exception {
		listJob(MusicActivity.class, 5, "javascript:music('http://media.example/mob_api/api_android_v1.php?app=','5')",
				"javascript:musicMore()", ListenActivity.class);
	}

	@Test
	public void mtvTabListsVideosAndOpensThePlayer() throws Exception {
		listJob(MtvActivity.class, 7, "javascript:mtv('http://media.example/mob_api/api_android_v1.php?app=','42')",
				"javascript:mtvMore()", ShowMtvActivity.class);
	}

	@Test
	public void photoNewsLoadsSavesAndOpensThePhoto() throws Exception {
		// The photo reader takes four social values. Saving stores the id at column 1 and the
		// title at column 2 of fetchPhoto's cursor. gotoPhoto passes the image address to
		// ShowPhotoActivity in NID.
		PhotoNewsReadActivity read = open(PhotoNewsReadActivity.class, "NID", "9");
		WebView web = web(read);
		assertEquals("javascript:readNews('http://news.example/mob_api/api_android_v1.php?app=','9');", pageCall(web));
		js(web, "setSocialToAndroid", "Snow", "http://news.example/9", "http://news.example/9.jpg", "20");
		read.findViewById(R.id.saveButton).performClick();
		assertEquals(read.getString(R.string.photo_saved), toast());
		Cursor saved = new DBManager(read).open().fetchPhoto();
		assertEquals("9", saved.getString(1));
		assertEquals("Snow", saved.getString(2));
		js(web, "gotoPhoto", "http://news.example/9.jpg");
		Intent photo = next(read);
		assertEquals(ShowPhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals("http://news.example/9.jpg", photo.getStringExtra("NID"));
	}

	@Test
	public void listenLoadsTheAlbumAndOpensATrack() throws Exception {
		// The album screen's script call carries its NID, and gotoListen opens PlayMusicActivity
		// with the track id.
		ListenActivity listen = open(ListenActivity.class, "NID", "3");
		assertEquals("javascript:listenMusic('http://media.example/mob_api/api_android_v1.php?app=','3');", pageCall(web(listen)));
		js(web(listen), "gotoListen", "44");
		Intent play = next(listen);
		assertEquals(PlayMusicActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("44", play.getStringExtra("NID"));
	}

	@Test
	public void playMusicPlaysPausesStopsAndDownloads() throws Exception {
		// autoPlay hands the track address to the screen, whose private mediaPlayer field must be
		// playing once the main looper has run. After 350 ms and another idle, the seek bar must
		// show progress above 0. The stop button leaves the player IDLE, the state reset() gives,
		// and download opens the address with ACTION_VIEW.
		PlayMusicActivity play = open(PlayMusicActivity.class, "NID", "44");
		WebView web = web(play);
		assertEquals("javascript:PlayMusic('http://news.example/mob_api/api_android_v1.php?app=','44');", pageCall(web));
		String link = "http://media.example/44.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(10000, 0));
		js(web, "autoPlay", link);
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer player = ReflectionHelpers.getField(play, "mediaPlayer");
		assertTrue(player.isPlaying());
		Thread.sleep(350);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((SeekBar) play.findViewById(R.id.progress)).getProgress() > 0);

		play.findViewById(R.id.pauseMe).performClick();
		assertFalse(player.isPlaying());
		play.findViewById(R.id.playMe).performClick();
		assertTrue(player.isPlaying());
		play.findViewById(R.id.stopMe).performClick();
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());

		js(web, "download", link);
		Intent download = next(play);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(link, download.getDataString());
	}

	@Test
	public void backStopsPlaybackAndTheClosedScreenReleasesThePlayer() throws Exception {
		ActivityController<PlayMusicActivity> screen = Robolectric.buildActivity(PlayMusicActivity.class, new Intent().putExtra("NID", "44")).setup();
		PlayMusicActivity play = screen.get();
		String link = "http://media.example/45.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(10000, 0));
		js(web(play), "autoPlay", link);
		MediaPlayer player = ReflectionHelpers.getField(play, "mediaPlayer");
		play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
		assertTrue(play.isFinishing());
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void mtvPlayerLoadsTheVideoAndSwallowsOnlyMoves() {
		ShowMtvActivity mtv = open(ShowMtvActivity.class, "NID", "8");
		WebView web = web(mtv);
		assertEquals("http://news-site.example/mob_api/playmtv.php?id=8", shadowOf(web).getLastLoadedUrl());
		View.OnTouchListener touch = shadowOf(web).getOnTouchListener();
		assertTrue(touch.onTouch(web, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 50, 0)));
		assertFalse(touch.onTouch(web, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		mtv.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		assertTrue(mtv.isFinishing());
	}
}
