/*
 * Adds the file to the media store as a ringtone, then points one contact's custom ringtone at the
 * new media uri.
 */
package com.ez.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import com.quarolor.christmas.RingtoneUtils;

/**
 * Makes a ringtone file one contact's ringtone.
 */
public class SetContactRingtone {

	public void setContactRingtone(String cid, String path, Context context) {
		Uri ringtone = RingtoneUtils.addToMediaStore(path, 0, context);
		// A file that can't be copied leaves the contact unchanged.
		if (ringtone == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(Contacts.CUSTOM_RINGTONE, ringtone.toString());
		// Only the contact row whose id equals cid is updated.
		context.getContentResolver().update(Contacts.CONTENT_URI, values, Contacts._ID + " = ?",
				new String[] { cid });
	}
}
