/*
 * Callback from MixerDialogListView, given the tapped row's position in the names it currently
 * shows.
 */
package com.ez.utils;

/**
 * Told which row of the contact list was tapped.
 */
public interface MixerListViewListener {
	void SetRing(int position);
}
