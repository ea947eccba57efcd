/*
 * Tests the photo viewer with real image decoding. A local HTTP server serves a drawable's bytes,
 * and shown opens ShowPhotoActivity and waits for either the image or the error image to arrive.
 * The save test first registers the app folder as a standard directory, then checks the download
 * request, its destination and the toast.
 */
package com.daltelix.anatuprak;

import static com.daltelix.anatuprak.Screens.open;
import static com.daltelix.anatuprak.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.android.internal.util.ArrayUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Real image decoding (native graphics), so that a missing image fails as it does on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

	/** The Ion drawable's layers: 0 placeholder, 1 the loaded image, 2 the error image. */
	static LayerDrawable shown(String url) throws InterruptedException {
		ImageView photo = (ImageView) open(ShowPhotoActivity.class, "NID", url).findViewById(R.id.showPhoto);
		LayerDrawable layers = (LayerDrawable) photo.getDrawable();
		assertEquals(R.drawable.loading, shadowOf(layers.getDrawable(0)).getCreatedFromResId());
		// The view is drawn once, then the loop waits up to 50 rounds of 100 ms, running the main
		// looper each round, until layer 1 or 2 holds a bitmap. On timeout the layers are returned
		// as they are, and the caller's assertions fail.
		photo.draw(new Canvas());
		for (int i = 0; i < 50 && ((BitmapDrawable) layers.getDrawable(1)).getBitmap() == null
				&& ((BitmapDrawable) layers.getDrawable(2)).getBitmap() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return layers;
	}

	@Test
	public void photoLoadsFromTheServerOrShowsTheErrorImage() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/news.png"));
		// Port 0 lets the system pick a free port, read back through getAddress. Only /news.png
		// has a handler, so /missing.png gets the server's 404.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/news.png", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			Bitmap loaded = ((BitmapDrawable) shown(base + "/news.png").getDrawable(1)).getBitmap();
			// The top-left pixel must match the colour in the served file, which shows the bytes
			// were fetched and decoded.
			assertEquals(Color.rgb(41, 128, 185), loaded.getPixel(0, 0));
			assertEquals(R.drawable.error, shadowOf(shown(base + "/missing.png").getDrawable(2)).getCreatedFromResId());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void saveEnqueuesTheDownloadIntoTheAppFolder() {
		// The app targets SDK 16, so a device gives it legacy storage, where any public folder can be
		// made; Robolectric's DownloadManager takes only the standard ones.
		String[] folders = ReflectionHelpers.getStaticField(Environment.class, "STANDARD_DIRECTORIES");
		ReflectionHelpers.setStaticField(Environment.class, "STANDARD_DIRECTORIES", ArrayUtils.appendElement(String.class, folders, "/anatuprak_resim"));
		ShowPhotoActivity viewer = open(ShowPhotoActivity.class, "NID", "http://news.example/p/1.jpg");
		viewer.findViewById(R.id.saveImage).performClick();
		DownloadManager downloads = (DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		DownloadManager.Request request = shadowOf(downloads).getRequest(0);
		assertEquals("http://news.example/p/1.jpg", shadowOf(request).getUri().toString());
		// The destination must end in the app folder and a file name of digits and dashes, a
		// space, more digits and dashes, then ".jpg".
		assertTrue(shadowOf(request).getDestination().getPath().matches(".*/anatuprak_resim/[-0-9]+ [-0-9]+\\.jpg"));
		assertEquals(viewer.getString(R.string.photo_saved), toast());
	}
}
