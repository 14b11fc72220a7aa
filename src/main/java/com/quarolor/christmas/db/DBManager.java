/*
 * Keeps favourite ringtones in one SQLite table of the app's private database, with the path as
 * primary key, and turns rows back into Entity objects.
 */
package com.quarolor.christmas.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarolor.christmas.helper.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite ringtones, kept in SQLite in the order they were added. A ringtone is known by
 * its path.
 */
public class DBManager {
	private final SQLiteDatabase db;

	public DBManager(Context context) {
		db = context.openOrCreateDatabase("ringtone.db", Context.MODE_PRIVATE, null);
		// IF NOT EXISTS makes this harmless on every later open; a table already there keeps its
		// columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS favourite (name TEXT, path TEXT PRIMARY KEY, num INTEGER)");
	}

	public List<Entity> getFavouriteList() {
		List<Entity> list = new ArrayList<Entity>();
		// Columns come back as name, path, num, matching the indexes read below.
		Cursor cursor = db.rawQuery("SELECT name, path, num FROM favourite ORDER BY rowid", null);
		while (cursor.moveToNext()) {
			list.add(new Entity(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
		}
		cursor.close();
		return list;
	}

	public boolean existInList(Entity entity) {
		Cursor cursor = db.rawQuery("SELECT 1 FROM favourite WHERE path = ?",
				new String[] { entity.path });
		// A match on path alone is enough; name and num don't matter.
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	/** Adds the ringtone, unless it is a favourite already. */
	public void addInList(Entity entity) {
		// The primary key on path turns a second add of the same path into no change, so the first
		// name and number stay.
		db.execSQL("INSERT OR IGNORE INTO favourite (name, path, num) VALUES (?, ?, ?)",
				new Object[] { entity.name, entity.path, entity.num });
	}

	public void deleteInList(Entity entity) {
		db.execSQL("DELETE FROM favourite WHERE path = ?", new Object[] { entity.path });
	}
}
