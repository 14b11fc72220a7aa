/*
 * Runs MusicActivity under Robolectric and checks its tabs, the flip from groups to ringtones,
 * playing with and without a download, and what the back key and back control do.
 */
package com.quarolor.christmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest extends MusicTestBase {

	@Test
	public void tabsAndPagesFollowEachOther() {
		MusicActivity activity = startMusic();
		// Both tab labels and the three group names must be on screen.
		assertTrue(StartExample.texts(activity.getWindow().getDecorView()).containsAll(
				Arrays.asList("Ringtones", "Favourites", "Carols", "Bells", "Jingles")));
		ImageView cursor = (ImageView) activity.findViewById(R.id.tab_cursor);
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		// The tab cursor's image is sized to half the screen width, one of two tabs.
		assertEquals(screenWidth / 2, cursor.getDrawable().getIntrinsicWidth());
		TabHost tabHost = (TabHost) activity.findViewById(R.id.tabHost);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Changing either the tab or the page moves the other to the same index.
		tabHost.setCurrentTab(1);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(0, tabHost.getCurrentTab());
	}

	@Test
	public void groupShowsItsRingtonesUnderItsName() {
		MusicActivity activity = startMusic();
		openGroup(activity, 1);
		// Flipper child 1 is the ringtone list; child 0 is the group list.
		assertEquals(1, activity.mViewFlipper.getDisplayedChild());
		assertEquals("Bells", ((TextView) activity.findViewById(R.id.group_name)).getText());
		ListView list = (ListView) activity.findViewById(R.id.music_list);
		assertEquals(2, list.getAdapter().getCount());
		TextView name = (TextView) row(activity, R.id.music_list, 1).findViewById(R.id.music_name);
		// A row shows the file name itself, here the second ringtone of the Bells group.
		assertEquals("church_bells", name.getText());
	}

	@Test
	public void playDownloadsAMissingRingtoneThenPlaysIt() throws Exception {
		// The server holds the file under the ringtones folder, which group 1 uses, and the card
		// lacks it, so play must fetch it first.
		putFile(serverFolder.getRoot(), "ringtones/jingle_bells.mp3", "tune");
		playable(onCard("jingle_bells"));
		MusicActivity activity = startMusic();
		openGroup(activity, 1);
		clickAndWait(row(activity, R.id.music_list, 0).findViewById(R.id.play));
		assertEquals("tune", new String(Files.readAllBytes(onCard("jingle_bells").toPath())));
		// No file with the temp suffix may remain after the download.
		assertFalse(onCard("jingle_bellstemp").exists());
		assertTrue(players.get(0).isPlaying());
		// The progress dialog shown during the download must be closed again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void ringtoneThatTheServerLacksLeavesNoFile() throws Exception {
		MusicActivity activity = startMusic();
		openGroup(activity, 1);
		clickAndWait(row(activity, R.id.music_list, 0).findViewById(R.id.play));
		// A failed fetch must leave neither a file on the card nor an open dialog.
		assertFalse(onCard("jingle_bells").exists());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void groupNumberPicksTheServerFolderAndType() throws Exception {
		putFile(serverFolder.getRoot(), "ring/a.mp3", "ring mp3");
		putFile(serverFolder.getRoot(), "ring/b.ogg", "ring ogg");
		playable(onCard("a"));
		playable(onCard("b"));
		MusicActivity activity = startMusic();
		// Groups 52 and 53 both fetch from the ring folder, one an .mp3 and the other an .ogg
		// file, yet both land on the card under the .mp3 name.
		activity.onGroupItemsSelect(52, "Mp3", new String[] { "a" });
		clickAndWait(row(activity, R.id.music_list, 0).findViewById(R.id.play));
		// The back control returns to the groups before the second group is opened.
		activity.findViewById(R.id.back).performClick();
		activity.onGroupItemsSelect(53, "Ogg", new String[] { "b" });
		clickAndWait(row(activity, R.id.music_list, 0).findViewById(R.id.play));
		assertEquals("ring mp3", new String(Files.readAllBytes(onCard("a").toPath())));
		assertEquals("ring ogg", new String(Files.readAllBytes(onCard("b").toPath())));
	}

	@Test
	public void ringtoneOnTheCardPlaysWithoutDownloadAndBackStopsItThenAsksToRateOrExit()
			throws Exception {
		playable(putFile(onCard("x").getParentFile(), "jingle_bells.mp3", "mine"));
		MusicActivity activity = startMusic();
		openGroup(activity, 1);
		// The file is already on the card, so play starts at once with no download dialog.
		row(activity, R.id.music_list, 0).findViewById(R.id.play).performClick();
		assertTrue(players.get(0).isPlaying());
		assertNull(ShadowDialog.getLatestDialog());
		// Any EmptyActivity reaches MusicActivity's back listener, since that listener is static.
		EmptyActivity tab = Robolectric.buildActivity(EmptyActivity.class).setup().get();
		// The first back, from the ringtone list, flips to the groups and stops the player without
		// asking anything.
		tab.onBackPressed();
		assertEquals(0, activity.mViewFlipper.getDisplayedChild());
		assertFalse(players.get(0).isPlaying());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The second back, on the group list, releases the player and asks whether to rate or
		// exit.
		tab.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ringtone", shadowOf(dialog).getTitle());
		// Negative starts the rating activity and keeps this one; positive finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.quarolor.christmas", rate.getDataString());
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void listBackControlOnlyTurnsBackToTheGroups() {
		MusicActivity activity = startMusic();
		openGroup(activity, 1);
		// Unlike the back key, the back control never offers the exit dialog.
		activity.findViewById(R.id.back).performClick();
		assertEquals(0, activity.mViewFlipper.getDisplayedChild());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
