/*
 * Shows its actions as a white list of black, icon-led text rows in a focusable popup that closes
 * on an outside touch. Actions go into one list that the adapter reads directly, and a row tap
 * dismisses the popup before calling the item listener with that action and its position.
 */
package com.quarolor.christmas.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup window that lists its actions. A tap on one closes the popup and tells the listener
 * the action and its position.
 */
public class TitlePopup extends PopupWindow {
	private final List<ActionItem> actions = new ArrayList<ActionItem>();
	private OnItemOnClickListener itemOnClickListener;

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	public TitlePopup(final Context context, int width, int height) {
		super(width, height);
		ListView list = new ListView(context);
		list.setBackgroundColor(Color.WHITE);
		// The adapter is backed by the actions list, but nothing notifies it of later adds, so
		// actions should be added before the popup is shown.
		list.setAdapter(new ArrayAdapter<ActionItem>(context, 0, actions) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row view is built on every call, so the adapter's resource id 0 is never
				// inflated.
				TextView view = new TextView(context);
				view.setText(actions.get(position).mTitle);
				view.setTextColor(Color.BLACK);
				view.setTextSize(18);
				view.setPadding(16, 16, 16, 16);
				view.setCompoundDrawablePadding(16);
				view.setCompoundDrawablesWithIntrinsicBounds(actions.get(position).mDrawable, null,
						null, null);
				return view;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first closes the popup even if the listener opens something else; the
				// listener must be set before any tap.
				dismiss();
				itemOnClickListener.onItemClick(actions.get(position), position);
			}
		});
		setContentView(list);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is what lets a PopupWindow dismiss on an outside touch on older
		// Android releases.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addAction(ActionItem action) {
		actions.add(action);
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		itemOnClickListener = listener;
	}

	/** Shows the popup at the right edge of the anchor's window, y pixels from its top. */
	public void show(View anchor, int x, int y) {
		showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, x, y);
	}
}
