package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad library's interstitial, which no registry here serves. No ad network is
 * here: an ad never loads, and loadAd tells its listener so.
 */
public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			// Called inside loadAd itself, whereas the library reports later, asynchronously.
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
