/*
 * Queries the contacts provider for every contact's id and display name, sorted by display name,
 * and wraps each returned row in a Contact.
 */
package com.ez.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;

/**
 * Reads the phone's contacts.
 */
public class GetContacts {
	private final Context context;

	public GetContacts(Context context) {
		this.context = context;
	}

	/** The contacts by name; none when the phone has no contacts provider. */
	public ArrayList<Contact> getAllContacts() {
		ArrayList<Contact> list = new ArrayList<Contact>();
		// The projection's order fixes the column indexes read below: 0 is the id and 1 is the
		// display name.
		Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI,
				new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null, null,
				Contacts.DISPLAY_NAME);
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			list.add(new Contact(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		return list;
	}
}
