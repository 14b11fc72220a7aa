/*
 * Reads the display's width and height in pixels from one shared instance made on first use.
 */
package com.quarolor.christmas.helper;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenHelper {
	private static ScreenHelper instance;
	private final Context context;

	private ScreenHelper(Context context) {
		// The application context is kept so the singleton holds no activity; contexts passed by
		// later callers are ignored.
		this.context = context.getApplicationContext();
	}

	public static ScreenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenHelper(context);
		}
		return instance;
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
