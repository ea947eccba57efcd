/*
 * Swaps one of Typeface's static defaults by reflection: it loads the asset font, finds the static
 * field the caller names, opens it and writes the new face into it.
 */
package com.daltelix.anatuprak;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {

	/**
	 * Replaces one of Typeface's default faces (such as "SERIF") with a font from the assets, so
	 * that every view which asks for that face gets the app font.
	 */
	public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
		try {
			Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
			Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
			defaultFontTypefaceField.setAccessible(true);
			// A null target works only for a static field; any failure, such as a missing asset or
			// an unknown field name, is caught and logged, and the default face stays as it was.
			defaultFontTypefaceField.set(null, customFontTypeface);
		} catch (Exception e) {
			Log.e("TypefaceUtil", "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride, e);
		}
	}
}
