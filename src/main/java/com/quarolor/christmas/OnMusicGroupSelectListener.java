/*
 * Callback from MusicComplexView with the tapped group's index, its name and its ringtones' file
 * names.
 */
package com.quarolor.christmas;

/**
 * Told when a group of ringtones is chosen: its number, its name and its ringtones' file names.
 */
public interface OnMusicGroupSelectListener {
	void onGroupItemsSelect(int num, String groupName, String[] musics);
}
