/*
 * Builds a dialog in the processDialog style whose only content is a progress bar.
 */
package com.quarolor.christmas;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The dialog shown while a ringtone downloads.
 */
public class CustomProgressDialog extends Dialog {

	/**
	 * Private, so dialogs come only from createDialog, which is also where the content is set.
	 */
	private CustomProgressDialog(Context context) {
		super(context, R.style.processDialog);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setContentView(new ProgressBar(context));
		return dialog;
	}
}
