package com.daltelix.anatuprak;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.graphics.drawable.*;
import android.os.Looper;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ProbeTest {
	@Test
	public void probe() throws Exception {
		ShadowLog.stream = System.out;
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/news.png"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> { System.out.println("REQ " + x.getRequestURI()); if (x.getRequestURI().getPath().equals("/p.png")) { x.sendResponseHeaders(200, png.length); x.getResponseBody().write(png);} else x.sendResponseHeaders(404, -1); x.close(); });
		server.start();
		for (String path : new String[]{"/p.png", "/missing.png"}) {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
			ShowPhotoActivity a = Robolectric.buildActivity(ShowPhotoActivity.class, new Intent().putExtra("NID", url)).setup().get();
			ImageView img = a.findViewById(R.id.showPhoto);
			dump(img);
			img.draw(new android.graphics.Canvas()); for (int i = 0; i < 30; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
			dump(img);
		}
		server.stop(0);
	}
	static void dump(ImageView img) {
		Drawable d = img.getDrawable();
		System.out.println("drawable " + d + " w=" + (d == null ? -1 : d.getIntrinsicWidth()));
		if (d instanceof LayerDrawable) { LayerDrawable l = (LayerDrawable) d; for (int i = 0; i < l.getNumberOfLayers(); i++) { Drawable x = l.getDrawable(i); System.out.println(" layer " + i + " " + x + (x instanceof BitmapDrawable ? " bmp=" + ((BitmapDrawable)x).getBitmap() + (((BitmapDrawable)x).getBitmap()==null?"":" res=" + shadowOf(x).getCreatedFromResId()) + " w=" + x.getIntrinsicWidth() : "")); } }
	}
}
