/*
 * Wraps one lazily made MediaPlayer that every play resets and loads with a new file.
 */
package com.quarolor.christmas;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one ringtone file at a time. After release, the next play starts a new player.
 */
public class RingMediaPlayer {
	private MediaPlayer player;

	public void play(String path) {
		if (player == null) {
			player = new MediaPlayer();
		}
		try {
			// Reset returns a used player to its idle state so a new data source can be set on it.
			player.reset();
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (IOException e) {
			// An unreadable file is only logged, and nothing plays.
			e.printStackTrace();
		}
	}

	public void stop() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
