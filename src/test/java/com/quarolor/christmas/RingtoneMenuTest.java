/*
 * Drives a ringtone row's menu: share, the three default sounds, a contact's ringtone through the
 * searchable contact dialog, and adding and deleting a favourite, checking intents, media store
 * content, contact updates and the favourites database.
 */
package com.quarolor.christmas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ez.utils.MixerDialogListView;
import com.quarolor.christmas.popwindow.ActionItem;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RingtoneMenuTest extends MusicTestBase {

	/** The phone's contacts, which Robolectric lacks: it keeps the last update. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static so the test can read the provider's last update after the app's call returns.
		 */
		static ContentValues updated;
		static String[] updatedIds;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The projection must have two columns, since each fixed row holds an id and a name;
			// selection and order are ignored.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "1", "Alice" });
			cursor.addRow(new Object[] { "2", "alan" });
			cursor.addRow(new Object[] { "3", "Bob" });
			return cursor;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			updated = values;
			updatedIds = args;
			// Reports one row changed, as if the contact existed.
			return 1;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the menu of a row's set control, and answers the menu's list. */
	private static ListView menu(View row) {
		// The set control opens a TitlePopup whose content view is its action list.
		row.findViewById(R.id.set).performClick();
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static void choose(ListView menu, int position) {
		menu.performItemClick(null, position, position);
		idle();
	}

	private MusicActivity bellsWithJingleBellsOnCard() throws Exception {
		// With the file already on the card, no download is needed before the menu acts.
		putFile(onCard("x").getParentFile(), "jingle_bells.mp3", "mine");
		MusicActivity activity = startMusic();
		openGroup(activity, 1);
		return activity;
	}

	@Test
	public void shareSendsTheRingtonesUrl() throws Exception {
		MusicActivity activity = bellsWithJingleBellsOnCard();
		choose(menu(row(activity, R.id.music_list, 0)), 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Item 0 shares through a chooser whose wrapped intent's text holds the file's server URL.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
				"http://media-host.example/ringtones/jingle_bells.mp3"));
	}

	@Test
	public void defaultItemsSetTheRingtoneNotificationAndAlarm() throws Exception {
		MusicActivity activity = bellsWithJingleBellsOnCard();
		// Menu items 1, 3 and 4 set the default ringtone, notification and alarm; each new default
		// uri must read back the card file's content.
		int[][] itemsAndTypes = { { 1, RingtoneManager.TYPE_RINGTONE },
				{ 3, RingtoneManager.TYPE_NOTIFICATION }, { 4, RingtoneManager.TYPE_ALARM } };
		for (int[] itemAndType : itemsAndTypes) {
			choose(menu(row(activity, R.id.music_list, 0)), itemAndType[0]);
			Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, itemAndType[1]);
			InputStream in = activity.getContentResolver().openInputStream(uri);
			assertEquals("mine", new String(in.readAllBytes()));
			in.close();
		}
	}

	@Test
	public void contactRingtoneSearchesCaseSensitivelyAndSetsTheTappedContact() throws Exception {
		// The test's contacts provider is registered under the contacts authority before the
		// activity starts, so the app's contact queries reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		MusicActivity activity = bellsWithJingleBellsOnCard();
		// Item 2 opens the contact dialog.
		choose(menu(row(activity, R.id.music_list, 0)), 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		MixerDialogListView names = (MixerDialogListView) dialog.findViewById(R.id.mixerlist);
		EditText search = (EditText) dialog.findViewById(R.id.search_view);
		assertEquals(3, names.getAdapter().getCount());
		search.setText("Al");
		// The search is case sensitive: Al matches one of the three names, not the one written in
		// lowercase.
		assertEquals(1, names.getAdapter().getCount());
		search.setText("");
		assertEquals(3, names.getAdapter().getCount());
		search.setText("b");
		// Lowercase b matches only the third contact, now shown at row 0.
		assertEquals("Bob", names.getAdapter().getItem(0));
		names.performItemClick(null, 0, 0);
		// A tap on filtered row 0 must update contact id 3, so positions are mapped through the
		// filtered names.
		assertArrayEquals(new String[] { "3" }, Contacts.updatedIds);
		// The stored custom ringtone is a media store uri holding the card file's content.
		Uri ringtone = Uri.parse(Contacts.updated.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		InputStream in = activity.getContentResolver().openInputStream(ringtone);
		assertEquals("mine", new String(in.readAllBytes()));
		in.close();
		assertEquals("set ringtones for Bob success.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouritesAreAddedWithTheirStarKeptAndDeleted() throws Exception {
		// The first activity is destroyed later to check that favourites outlive it.
		ActivityController<MusicActivity> first = Robolectric.buildActivity(MusicActivity.class);
		putFile(onCard("x").getParentFile(), "jingle_bells.mp3", "mine");
		MusicActivity activity = first.setup().get();
		openGroup(activity, 1);
		View bells = row(activity, R.id.music_list, 0);
		// The star stays hidden until the ringtone is a favourite, and item 5 then offers adding
		// it.
		assertEquals(View.GONE, bells.findViewById(R.id.img_star).getVisibility());
		ListView menu = menu(bells);
		assertEquals("Add Favourite", ((ActionItem) menu.getAdapter().getItem(5)).mTitle);
		choose(menu, 5);
		assertEquals(View.VISIBLE, row(activity, R.id.music_list, 0).findViewById(R.id.img_star).getVisibility());
		first.pause().stop().destroy();

		// With the adapter singleton dropped and a new activity, the favourite can only come from
		// the database.
		newProcess();
		activity = startMusic();
		View favourite = row(activity, R.id.favourite_list, 0);
		assertEquals(1, ((ListView) activity.findViewById(R.id.favourite_list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, favourite.findViewById(R.id.img_star).getVisibility());
		menu = menu(favourite);
		// For a favourite, item 5 turns into delete, which empties the list.
		assertEquals("Delete Favourite", ((ActionItem) menu.getAdapter().getItem(5)).mTitle);
		choose(menu, 5);
		assertEquals(0, ((ListView) activity.findViewById(R.id.favourite_list)).getAdapter().getCount());
	}
}
