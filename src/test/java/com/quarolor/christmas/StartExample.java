/*
 * With external storage reported mounted, builds WelcomeActivity and runs the main looper one
 * second ahead so that its delayed start of the next screen fires. It then builds MusicActivity
 * from the started intent and prints its class name and the texts that texts collects from its
 * window. Nothing is asserted; the output is only for reading.
 */
package com.quarolor.christmas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as its host would: WelcomeActivity with the card mounted, then the 1 s until the
 * next screen, which it prints with the texts that it shows. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// WelcomeActivityTest pins that start at one second; idling less leaves
		// getNextStartedActivity null.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Activity music = Robolectric.buildActivity(MusicActivity.class, next).setup().get();
		// Runs what MusicActivity posted during setup before its views are read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Opened: " + music.getClass().getSimpleName());
		for (String text : texts(music.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}

	/** The texts that the view shows, in the order of its tree. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// isShown is false when the view or any ancestor is not visible, so hidden labels are
		// skipped; a Button is a TextView, so its label is collected.
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
