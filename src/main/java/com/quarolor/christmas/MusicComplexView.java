/*
 * Lists the group names from the groups array; a tap looks up the same index in group_musics, a
 * typed array of array resources, and passes that group's ringtone file names to the listener.
 */
package com.quarolor.christmas;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The groups of ringtones of the catalogue in res/values/arrays.xml. A tap on a group hands its
 * number (its index), its name and its ringtones to the listener.
 */
public class MusicComplexView extends ListView {
	private OnMusicGroupSelectListener listener;

	public MusicComplexView(Context context) {
		super(context);
		final String[] groups = getResources().getStringArray(R.array.groups);
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, groups));
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// group_musics must list its arrays in the same order as groups, since one
				// position indexes both; e.g. position 1 gives the second group name and the
				// second ringtone array.
				TypedArray musics = getResources().obtainTypedArray(R.array.group_musics);
				int musicsId = musics.getResourceId(position, 0);
				// The typed array is recycled as soon as the resource id has been read from it.
				musics.recycle();
				listener.onGroupItemsSelect(position, groups[position],
						getResources().getStringArray(musicsId));
			}
		});
	}

	public void setOnMusicGroupSelectListener(OnMusicGroupSelectListener listener) {
		this.listener = listener;
	}
}
