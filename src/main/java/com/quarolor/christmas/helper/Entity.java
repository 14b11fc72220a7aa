/*
 * Plain mutable holder for one ringtone, used by the ringtone lists and by the favourites
 * database.
 */
package com.quarolor.christmas.helper;

/**
 * A ringtone: its shown name, its file name on the server and the card without extension, and the
 * number of its group, which picks the server folder.
 */
public class Entity {
	public String name;
	public String path;
	public int num;

	public Entity(String name, String path, int num) {
		this.name = name;
		this.path = path;
		this.num = num;
	}
}
