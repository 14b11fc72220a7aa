package com.google.android.gms.ads;

/**
 * Stand-in for the ad library's listener, which no registry here serves.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
