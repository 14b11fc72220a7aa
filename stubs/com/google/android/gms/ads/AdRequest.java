package com.google.android.gms.ads;

/**
 * Stand-in for the ad library's request, which no registry here serves: it carries nothing.
 */
public class AdRequest {

	/** The error code of an ad request that found no ad. */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
