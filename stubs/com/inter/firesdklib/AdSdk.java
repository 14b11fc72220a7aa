package com.inter.firesdklib;

import android.content.Context;

/**
 * Stand-in for the ad SDK that no registry serves: it shows no ads and no floating ad view.
 */
public class AdSdk {

	public static void initSdk(Context context) {
	}

	public static void dismissFloat(Context context) {
	}
}
