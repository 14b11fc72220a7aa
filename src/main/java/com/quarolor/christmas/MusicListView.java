/*
 * Shows one group's ringtones through a FavouriteAdapter that shares this view's entity list and
 * player. The caller sets the file names with setDatas and the group number with setNum, then
 * calls setPlayList, which rebuilds the rows; stop and release act on the shared player.
 */
package com.quarolor.christmas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ez.utils.OnMusicListViewListener;
import com.quarolor.christmas.adapter.FavouriteAdapter;
import com.quarolor.christmas.helper.Entity;
import com.quarolor.christmas.myinterface.IFOnBack;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's ringtones under the group's name, with a back control. Its rows work as the
 * favourites' do, and their menu adds to the favourites.
 */
public class MusicListView extends LinearLayout {
	/**
	 * Shared with the adapter, so a row's play and the stop or release here all act on one player.
	 */
	private final RingMediaPlayer player = new RingMediaPlayer();
	private final List<Entity> entities = new ArrayList<Entity>();
	private FavouriteAdapter adapter;
	private TextView groupName;
	private String[] datas;
	private int num;
	private IFOnBack onBackListener;

	public MusicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views exist only after inflation, so setGroupName, setMusicListViewListener
		// and the back control all need this to have run first.
		groupName = (TextView) findViewById(R.id.group_name);
		adapter = new FavouriteAdapter(getContext(), entities, player);
		((ListView) findViewById(R.id.music_list)).setAdapter(adapter);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackListener.IOnBack();
			}
		});
	}

	public void setDatas(String[] musics) {
		datas = musics;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setGroupName(String name) {
		groupName.setText(name);
	}

	/** Shows the first length ringtones that setDatas gave, in the group that setNum gave. */
	public void setPlayList(int length) {
		entities.clear();
		for (int i = 0; i < length; i++) {
			// Each file name serves as both shown name and path, and every row gets the group
			// number last given to setNum; length must not exceed the array's size.
			entities.add(new Entity(datas[i], datas[i], num));
		}
		// The adapter reads this same list, so it only needs telling that the list changed.
		adapter.notifyDataSetChanged();
	}

	public void setMusicListViewListener(OnMusicListViewListener listener) {
		adapter.setMusicListViewListener(listener);
	}

	public void setOnBackListener(IFOnBack listener) {
		onBackListener = listener;
	}

	public void stop() {
		player.stop();
	}

	public void release() {
		player.release();
	}
}
