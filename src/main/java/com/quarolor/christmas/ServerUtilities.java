/*
 * Sends the push registration id to a fixed server address in a form-encoded POST.
 */
package com.quarolor.christmas;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the app's server.
 */
public final class ServerUtilities {
	private static final String SERVER_URL = "http://media.example/register";

	/**
	 * Posts the push registration id to the server, and answers whether the server took it. An
	 * unreachable server does not take it.
	 */
	public static boolean register(Context context, String regId) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER_URL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// The id is URL-encoded as UTF-8 so any character survives inside the single field
			// regId.
			out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
			out.close();
			// Only a 200 reply counts as taken; any other status gives false, as does a failed
			// connection.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			return false;
		}
	}
}
