package com.startapp.android.publish;

import android.app.Activity;

/**
 * Stand-in for the StartApp SDK, which no registry here serves: there is nothing to set up.
 */
public class StartAppSDK {

	public static void init(Activity activity, String devId, String appId, boolean returnAds) {
	}
}
