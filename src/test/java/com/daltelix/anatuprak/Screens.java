/*
 * Helpers shared by the test classes. open builds a screen through its full start, and web and
 * page find its WebViews. pageCall and nextCall wait for the next script address, pull plays a
 * swipe, and js calls the page bridge on a separate thread. next and toast read back what the
 * screen did. All waiting polls the last loaded address while running the main looper.
 */
package com.daltelix.anatuprak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.Objects;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: opening a screen as the app does, and talking to it as its page does. */
final class Screens {

	/**
	 * extras are key and value pairs in turn, so an odd count ends in an
	 * ArrayIndexOutOfBoundsException. setup() takes the screen to resumed and visible, and idle
	 * then runs whatever it posted meanwhile.
	 */
	static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	static WebView web(Activity screen) {
		return (WebView) screen.findViewById(R.id.webView1);
	}

	/** The list page that a tab Activity's pager shows at that position. */
	static WebView page(FragmentActivity tab, int position) throws Exception {
		// The tag follows the support FragmentPagerAdapter's format, "android:switcher:<pager
		// id>:<position>". The lookup gives null, and the next line fails, until the pager has
		// created that page. The "browser" field is read without setAccessible.
		Object list = tab.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return (WebView) list.getClass().getDeclaredField("browser").get(list);
	}

	/** Lets index.html finish loading and the 650 ms timer pass: the script call the screen then made. */
	static String pageCall(WebView web) throws InterruptedException {
		String before = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/index.html");
		return nextCall(web, before);
	}

	static String nextCall(WebView web, String before) throws InterruptedException {
		// Polls up to 50 times at 100 ms, about 5 s, until the last address differs from before.
		// On timeout it returns the unchanged address, so the caller's assertion shows the old
		// call.
		for (int i = 0; i < 50 && Objects.equals(before, shadowOf(web).getLastLoadedUrl()); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(web).getLastLoadedUrl();
	}

	/** A downward pull on the list's PullToRefreshLayout, from its top. */
	static void pull(WebView list) {
		View layout = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		// Down at y 10, moves to 30 and 400, then up at 400, one millisecond apart and all at x
		// 10: a pull of 390 pixels from the top.
		float[] ys = { 10, 30, 400 };
		for (int i = 0; i < ys.length; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/**
	 * Calls a method of the page's "Android" bridge by name, as the page's script does: only a
	 * method marked @JavascriptInterface is seen (API 17 on), and it runs on the WebView's own
	 * bridge thread, which has no Looper.
	 */
	static void js(WebView web, String method, String... args) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("Android");
		for (Method m : bridge.getClass().getMethods()) {
			// The first public method matching the name, the argument count and the annotation is
			// used. The String[] is cast to Object[] so that each string is passed as one
			// argument.
			if (m.getName().equals(method) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
				Throwable[] failure = new Throwable[1];
				Thread javaBridge = new Thread(() -> {
					try {
						m.invoke(bridge, (Object[]) args);
					} catch (Throwable e) {
						failure[0] = e;
					}
				});
				javaBridge.start();
				// join waits for the call, so its effects and any failure are seen before going
				// on. A failure is rethrown on the test thread, since one left on the bridge
				// thread would be lost.
				javaBridge.join();
				if (failure[0] != null) {
					throw new AssertionError(method + " on the bridge thread", failure[0]);
				}
				// Runs what the bridge method posted to the main thread.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new NoSuchMethodException(method);
	}

	static Intent next(Activity screen) {
		// Each call takes one started Intent off the screen's record, and gives null when none is
		// left.
		return shadowOf(screen).getNextStartedActivity();
	}

	static String toast() {
		// Throws a NullPointerException if no toast has been shown.
		return ShadowToast.getTextOfLatestToast().toString();
	}
}
