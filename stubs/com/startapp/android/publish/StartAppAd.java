package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp ad, which no registry here serves: it loads and shows no ad.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void showAd() {
	}

	public void loadAd() {
	}

	public void onBackPressed() {
	}
}
