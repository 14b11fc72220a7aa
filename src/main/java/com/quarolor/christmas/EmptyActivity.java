/*
 * Forwards the back key to a listener kept in a static field, so every instance calls the same,
 * last set listener, which must be set before back is pressed.
 */
package com.quarolor.christmas;

import android.app.Activity;

import com.quarolor.christmas.myinterface.IFOnBack;

/**
 * The activity of both of MusicActivity's tabs. It shows nothing: back pressed in it is handed
 * to the listener that MusicActivity sets.
 */
public class EmptyActivity extends Activity {
	private static IFOnBack onBack;

	public static void setIFOnBack(IFOnBack listener) {
		onBack = listener;
	}

	@Override
	public void onBackPressed() {
		onBack.IOnBack();
	}
}
