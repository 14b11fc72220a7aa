/*
 * Shows an array of names as plain one-line rows and reports a tapped row's position to the
 * listener, which maps that position back to its own data.
 */
package com.ez.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The list of contact names in the contact ringtone dialog. A tap on a row tells the listener its
 * position.
 */
public class MixerDialogListView extends ListView {
	private MixerListViewListener listener;

	public MixerDialogListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A listener must be set before the first tap, and the position indexes the array
				// last given to initData or updateData, not the full contact list.
				listener.SetRing(position);
			}
		});
	}

	public void initData(String[] names) {
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
				names));
	}

	public void updateData(String[] names) {
		initData(names);
	}

	public void setMixerListViewListener(MixerListViewListener listener) {
		this.listener = listener;
	}
}
