/*
 * Shared setup for the MusicActivity tests: mounts the card, serves a temporary folder over HTTP
 * and routes the app's requests to it, records every MediaPlayer made, and gives helpers for
 * clicking, waiting and placing files.
 */
package com.quarolor.christmas;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.quarolor.christmas.adapter.FavouriteAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mediaserver.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the tests of MusicActivity share: the card mounted, the media server stand-in reached
 * through the proxy setting, and the players that the app makes.
 */
public abstract class MusicTestBase {
	/**
	 * Its root is what the server serves, so a file put at ring/a.mp3 is served at that path.
	 */
	@Rule
	public TemporaryFolder serverFolder = new TemporaryFolder();
	protected MediaServer server;
	protected final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new MediaServer(0, serverFolder.getRoot());
		// The standard HTTP proxy properties send every URL the app opens to the local server,
		// whatever host it names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Players are recorded in creation order, so players.get(0) is the first one the app made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		newProcess();
	}

	@After
	public void tearDown() {
		server.stop();
		// Cleared so later tests reach no proxy that has stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Statics live on between tests: FavouriteAdapter's singleton is dropped as a new process would. */
	protected static void newProcess() throws Exception {
		Field instance = FavouriteAdapter.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Setting the static to null drops the instance kept from an earlier test.
		instance.set(null, null);
	}

	protected static MusicActivity startMusic() {
		MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Chooses a group of the catalogue: 1 is Bells, with jingle_bells and church_bells. */
	protected static void openGroup(MusicActivity activity, int group) {
		((ListView) activity.mViewFlipper.getChildAt(0)).performItemClick(null, group, group);
		// The click went to flipper child 0, the group list, with the group as position; idling
		// lets the flip and list fill run.
		idle();
	}

	protected static View row(MusicActivity activity, int listId, int position) {
		idle();
		// getChildAt counts visible rows, so it equals the position only while the list is
		// unscrolled; the idle first lets the list lay out.
		return ((ListView) activity.findViewById(listId)).getChildAt(position);
	}

	/** Clicks the view and waits for the downloads that the click starts. */
	protected static void clickAndWait(View view) throws InterruptedException {
		// Threads alive before the click are excluded, so only threads the click started are
		// joined, each for at most ten seconds, before posted results run.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		view.performClick();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				thread.join(10000);
			}
		}
		idle();
	}

	protected static File onCard(String name) {
		// The name comes without extension and .mp3 is added, e.g. a becomes
		// FashionRingtones/a.mp3 on the card.
		return new File(Environment.getExternalStorageDirectory(), "FashionRingtones/" + name + ".mp3");
	}

	/** Puts a file with the content at path under the folder. */
	protected static File putFile(File folder, String path, String content) throws Exception {
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Lets the player play the file. */
	protected static void playable(File file) {
		// Without this media info the shadow player can't prepare that path; the info gives a 1000
		// ms length and no prepare delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
	}
}
