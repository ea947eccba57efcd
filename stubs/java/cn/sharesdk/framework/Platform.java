/*
 * Stand-in for ShareSDK, a social-sharing service that can't be had here: share() sends nothing
 * and only logs the platform's name and what it was given.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;

	private final String mName;

	Platform(String name) {
		mName = name;
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", mName + " would share " + params.mValues);
	}

	public static class ShareParams {
		final Map<String, Object> mValues = new LinkedHashMap<String, Object>();

		public void setTitle(String title) {
			mValues.put("title", title);
		}

		public void setText(String text) {
			mValues.put("text", text);
		}

		public void setImageData(Bitmap imageData) {
			mValues.put("imageData", imageData);
		}

		public void setUrl(String url) {
			mValues.put("url", url);
		}

		public void setSiteUrl(String siteUrl) {
			mValues.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			mValues.put("shareType", shareType);
		}
	}
}
