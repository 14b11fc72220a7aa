/*
 * Gives the ringtones' folder path on external storage and copies a file into the media store,
 * optionally making it the default ringtone, notification or alarm sound.
 */
package com.quarolor.christmas;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The ringtones' folder on the card, and making a ringtone file a sound of the device.
 */
public class RingtoneUtils {
	/** By setVoice's type: 0 ringtone, 1 notification, 2 alarm. */
	private static final String[] KINDS = { MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM };
	/**
	 * Indexed like KINDS, so one type picks both the media flag and the default to set; a type
	 * outside 0 to 2 throws.
	 */
	private static final int[] TYPES = { RingtoneManager.TYPE_RINGTONE,
			RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };

	public static String getRootPath() {
		// Ends with a slash so a file name can be appended directly.
		return Environment.getExternalStorageDirectory() + "/FashionRingtones/";
	}

	/**
	 * Makes the file the device's default sound of the type: 0 ringtone, 1 notification, 2 alarm.
	 */
	public static void setVoice(String path, int type, Context context) {
		Uri uri = addToMediaStore(path, type, context);
		if (uri != null) {
			// A failed copy returns null, so the old default stays in place.
			RingtoneManager.setActualDefaultRingtoneUri(context, TYPES[type], uri);
		}
	}

	/**
	 * Copies the file into the media store as a sound of setVoice's type, and returns its uri, or
	 * null when the file can't be read.
	 */
	public static Uri addToMediaStore(String path, int type, Context context) {
		File file = new File(path);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		// Only the flag for the chosen type is set; e.g. type 1 marks the new row as a
		// notification sound.
		values.put(KINDS[type], true);
		ContentResolver resolver = context.getContentResolver();
		// The row is created first, then its file content is written through the uri this insert
		// returned.
		Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		try {
			InputStream in = new FileInputStream(file);
			OutputStream out = resolver.openOutputStream(uri);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
			return uri;
		} catch (IOException e) {
			// On a read or write failure the half made row is deleted, so the store keeps no empty
			// entry.
			resolver.delete(uri, null, null);
			return null;
		}
	}
}
