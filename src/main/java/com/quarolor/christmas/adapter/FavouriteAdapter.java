/*
 * Backs a ringtone list view with a play button and a settings button on each row, showing either
 * the favourites loaded from DBManager or a given group's entries. Touching the settings button
 * records the screen Y, and the click then opens a popup menu placed from that Y and makes the
 * row's entity current. Both play and the menu download a missing ringtone on a background thread
 * while a progress dialog shows. download streams the file into a temporary file, copies it to its
 * final name, optionally plays it and messages the handler to dismiss the dialog; errors in the
 * thread also dismiss it. Menu choices share the ringtone, set it as default ringtone,
 * notification or alarm, assign it to a contact, or add it to or delete it from the favourites.
 */
package com.quarolor.christmas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez.utils.OnMusicListViewListener;
import com.quarolor.christmas.CustomProgressDialog;
import com.quarolor.christmas.R;
import com.quarolor.christmas.RingMediaPlayer;
import com.quarolor.christmas.RingtoneUtils;
import com.quarolor.christmas.db.DBManager;
import com.quarolor.christmas.helper.Entity;
import com.quarolor.christmas.helper.ScreenHelper;
import com.quarolor.christmas.popwindow.ActionItem;
import com.quarolor.christmas.popwindow.TitlePopup;
import com.quarolor.christmas.popwindow.TitlePopup.OnItemOnClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class FavouriteAdapter extends BaseAdapter {
	private OnMusicListViewListener musicListListener;

	public void setMusicListViewListener(OnMusicListViewListener listener) {
		musicListListener = listener;
	}

	private DBManager dbMgr;
	private RingMediaPlayer mPlay;
	private List<Entity> mylist;
	private Entity current_entity;
	private Context context;
	/**
	 * Shared instance for the favourites list only, built on the first getInstance call with the
	 * first context passed in.
	 */
	private static FavouriteAdapter instance = null;
	private TitlePopup titlePopup;
	/**
	 * Raw screen Y of the latest touch-down on a settings button, written by its touch listener
	 * before the click opens the menu.
	 */
	private int showHeight;

	private CustomProgressDialog progressDialog = null;
	/** True for a group's list, whose menu adds to the favourites instead of deleting. */
	private final boolean adding;

	/**
	 * Bound to the thread that creates the adapter; download threads send what 0 here so the
	 * dialog is dismissed on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				stopProgressDialog();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private FavouriteAdapter(Context context) {
		this(context, null, new RingMediaPlayer());
	}

	/**
	 * The rows of a group's list when group is not null: a star marks the favourites among them,
	 * and their menu adds to the favourites.
	 */
	public FavouriteAdapter(Context context, List<Entity> group, RingMediaPlayer player) {
		this.context = context;
		dbMgr = new DBManager(context);
		adding = group != null;
		// A group list shows exactly the given list; otherwise the favourites are read from the
		// database here and again on refreshList.
		mylist = adding ? group : dbMgr.getFavouriteList();
		mPlay = player;
		initTitlepopup();
	}

	public static FavouriteAdapter getInstance(Context context) {
		if (instance == null) {
			instance = new FavouriteAdapter(context);
		}
		return instance;
	}

	/**
	 * 弹出菜单的初始化列表
	 */
	private void initTitlepopup() {
		titlePopup = new TitlePopup(context,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new ActionItem(context, "Share", "Ringtone",
				R.drawable.icon_share));
		titlePopup.addAction(new ActionItem(context, "Default", "Ringtone",
				R.drawable.icon_ringtone));
		titlePopup.addAction(new ActionItem(context, "Contact", "Ringtone",
				R.drawable.icon_contact));
		titlePopup.addAction(new ActionItem(context, "Default", "Notification",
				R.drawable.icon_notify));
		titlePopup.addAction(new ActionItem(context, "Default", "Alarm",
				R.drawable.icon_alarm));
		titlePopup.addAction(new ActionItem(context, adding ? "Add" : "Delete", "Favourite",
				R.drawable.icon_remove));

		titlePopup.setItemOnClickListener(new OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position) {
				// Built from current_entity, which showMenu sets before the menu appears;
				// positions follow the order of the addAction calls above.
				String mPath = RingtoneUtils.getRootPath()
						+ current_entity.path + ".mp3";
				switch (position) {
				case 0:
					musicListListener.RingShare(current_entity.path);
					break;
				case 1:
					// The second argument chooses the kind: 0 here, 1 and 2 for the items at
					// positions 3 and 4, matching their labels.
					RingtoneUtils.setVoice(mPath, 0, context);
					break;
				case 2:
					musicListListener.SetContacts(mPath);
					break;
				case 3:
					RingtoneUtils.setVoice(mPath, 1, context);
					break;
				case 4:
					RingtoneUtils.setVoice(mPath, 2, context);
					break;
				case 5:
					if (adding) {
						dbMgr.addInList(current_entity);
						notifyDataSetChanged();
					} else if (dbMgr.existInList(current_entity)) {
						dbMgr.deleteInList(current_entity);
					}
					// Reloads the favourites from the database so the added or deleted row shows.
					FavouriteAdapter.getInstance(context).refreshList();
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the rows with the current favourites from the database and redraws the list.
	 */
	public void refreshList() {
		mylist = dbMgr.getFavouriteList();
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView img_star;
		ImageView play;
		ImageView set;
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows keep their ViewHolder in the tag, so the findViewById lookups run once per
		// inflated row.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_play_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.music_name);
			holder.play = (ImageView) convertView.findViewById(R.id.play);
			holder.set = (ImageView) convertView.findViewById(R.id.set);
			holder.img_star = (ImageView) convertView
					.findViewById(R.id.img_star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Entity click_entity = mylist.get(position);
		holder.name.setText(click_entity.name);

		// Every row of the favourites is one, so only a group's rows ask the database.
		holder.img_star.setVisibility(!adding || dbMgr.existInList(click_entity) ? View.VISIBLE
				: View.GONE);

		// Listeners are set again on every bind so a recycled row acts on its new entity rather
		// than the one it showed before.
		holder.set.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					int y = (int) event.getRawY();
					showHeight = y;
					break;

				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener still fires
				// and sees the Y saved on ACTION_DOWN.
				return false;
			}
		});

		holder.set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu(v, click_entity);
			}
		});

		holder.play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Makes sure the ringtone directory exists before any file is created in it.
				final File file = new File(RingtoneUtils.getRootPath());
				if (!file.exists()) {
					file.mkdirs();
				}
				String fp = Environment.getExternalStorageDirectory()
						+ "/FashionRingtones/" + click_entity.path + ".mp3";
				final File f = new File(fp);
				if (f.exists()) {
					mPlay.play(fp);
				} else {
					// The download goes to a file ending in temp.mp3 first and is copied to the
					// final name only when complete, so the existence check above only finds
					// finished files; a stale temp file is deleted and recreated.
					final String fp_temp = Environment
							.getExternalStorageDirectory()
							+ "/FashionRingtones/"
							+ click_entity.path
							+ "temp.mp3";
					final File f_temp = new File(fp_temp);
					startProgressDialog();
					if (f_temp.exists()) {
						f_temp.delete();
					}
					try {
						f_temp.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					Runnable r = new Runnable() {
						@Override
						public void run() {
							try {
								// Entries numbered below 15 come from the first folder as mp3, 15
								// to 52 from the second as mp3, and exactly 53 from the second as
								// ogg, still saved under the .mp3 name.
								if (click_entity.num < 15) {
									download(
											"http://media.example/ringtones/"
													+ click_entity.path
													+ ".mp3", fp, f, f_temp,
											true);
								} else if (click_entity.num < 53) {
									download(
											"http://media.example/ring/"
													+ click_entity.path
													+ ".mp3", fp, f, f_temp,
											true);
								} else if (click_entity.num == 53) {
									download(
											"http://media.example/ring/"
													+ click_entity.path
													+ ".ogg", fp, f, f_temp,
											true);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(0);
							}
						}
					};
					new Thread(r).start();
				}
			}
		});
		return convertView;
	}

	/**
	 * 显示弹出菜单，铃声不存在时先下载
	 */
	private void showMenu(View v, final Entity entity) {
		// Touches high on the screen drop the menu below the touch point, lower ones lift it
		// above. For example, Y 200 on a 1920-pixel-high screen gives 200 + 1920/960*50 = 300, and
		// Y 800 on a 1080-pixel-wide screen gives 800 - 1080/540*160 = 480.
		int finalShowHeight;
		if (showHeight < 300) {
			finalShowHeight = showHeight
					+ (int) (ScreenHelper.getInstance(context).getScreenHeight() / 960.0F * 50.0F);
		} else {
			finalShowHeight = showHeight
					- (int) (ScreenHelper.getInstance(context).getScreenWidth() / 540.0F * 160.0F);
		}
		titlePopup.show(v, 0, finalShowHeight);
		titlePopup.setAnimationStyle(R.style.PopupAnimation);
		current_entity = entity;
		final File file = new File(RingtoneUtils.getRootPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		String fp = Environment.getExternalStorageDirectory()
				+ "/FashionRingtones/" + entity.path + ".mp3";
		final File f = new File(fp);
		// Opening the menu also fetches and plays a missing ringtone, so the menu actions have a
		// file at mPath to use.
		if (!f.exists()) {
			final String fp_temp = Environment.getExternalStorageDirectory()
					+ "/FashionRingtones/" + entity.path + "temp.mp3";
			final File f_temp = new File(fp_temp);
			startProgressDialog();
			if (f_temp.exists()) {
				f_temp.delete();
			}
			try {
				f_temp.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						if (entity.num < 15) {
							download(
									"http://media.example/ringtones/"
											+ entity.path + ".mp3", fp, f,
									f_temp, true);

						} else if (entity.num < 53) {
							download("http://media.example/ring/"
									+ entity.path + ".mp3", fp, f, f_temp, true);
						} else if (entity.num == 53) {
							download("http://media.example/ring/"
									+ entity.path + ".ogg", fp, f, f_temp, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			};
			new Thread(r).start();
		}
	}

	/**
	 * 在线下载并播放
	 */
	private void download(String urlPath, String sdPath, File f,
			File f_temp, boolean playAfter) throws Exception {
		// Runs on a worker thread and throws on any network or file error; the caller's catch then
		// dismisses the dialog.
		URL myURL = new URL(urlPath);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		if (is == null) {
			throw new RuntimeException("stream is null");
		}
		FileOutputStream fos = new FileOutputStream(f_temp);
		byte[] buf = new byte[128];
		do {
			int numread = is.read(buf);
			// A read returning -1 at end of stream, or any non-positive count, ends the first
			// copy.
			if (numread <= 0) {
				break;
			} else {
				fos.write(buf, 0, numread);
			}
		} while (true);
		fos.close();
		// A second pass copies the complete temp file into the final file in 50 KB blocks, then
		// deletes the temp file.
		f.createNewFile();

		InputStream in = new FileInputStream(f_temp);
		FileOutputStream out = new FileOutputStream(f);
		byte[] buffer = new byte[50 * 1024];
		while (true) {
			int ins = in.read(buffer);
			if (ins == -1) {
				break;
			} else
				out.write(buffer, 0, ins);
		}

		in.close();
		out.flush();
		out.close();
		f_temp.delete();
		if (playAfter) {
			mPlay.play(sdPath);
		}

		// Message 0 makes the handler dismiss the progress dialog on the adapter's thread.
		handler.sendEmptyMessage(0);
		try {
			is.close();
		} catch (Exception e) {
		}
	}

	private void startProgressDialog() {
		// Reuses the dialog while it exists; stopProgressDialog drops it, so the next call creates
		// a fresh one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
