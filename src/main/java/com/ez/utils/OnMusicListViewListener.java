/*
 * Callback that receives the ringtone to share, or the ringtone path to give to a contact.
 */
package com.ez.utils;

/**
 * Takes a ringtone menu's Share and Contact Ringtone actions.
 */
public interface OnMusicListViewListener {
	void RingShare(String music);

	void SetContacts(String ringtonePath);
}
