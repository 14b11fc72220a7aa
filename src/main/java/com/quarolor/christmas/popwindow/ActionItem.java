/*
 * Holds a popup action's icon, loaded from a drawable resource, and its title made by joining two
 * words with a space, e.g. Add and Favourite give Add Favourite.
 */
package com.quarolor.christmas.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An action of a TitlePopup: its icon and its two words, such as "Default" "Ringtone".
 */
public class ActionItem {
	public final Drawable mDrawable;
	public final String mTitle;

	public ActionItem(Context context, String action, String target, int drawableId) {
		mDrawable = context.getResources().getDrawable(drawableId);
		mTitle = action + " " + target;
	}
}
