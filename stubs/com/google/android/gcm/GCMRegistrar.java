/*
 * checkManifest accepts any manifest here, unlike the library, which throws IllegalStateException
 * when one is faulty.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the push service's client, which was never served by a registry. No push service
 * is here: register gets no new id, so the device holds only an id that a test's own call to
 * setRegistrationId gives it.
 */
public final class GCMRegistrar {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}

	public static void checkManifest(Context context) {
	}

	/** The id that this device holds, "" when none. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString("regId", regId).commit();
	}

	public static void register(Context context, String... senderIds) {
	}

	public static void unregister(Context context) {
		setRegistrationId(context, "");
	}

	public static void onDestroy(Context context) {
	}
}
