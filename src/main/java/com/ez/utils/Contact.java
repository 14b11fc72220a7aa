/*
 * Holds one contact's id and name as read from the contacts provider; both are fixed once the
 * object is built.
 */
package com.ez.utils;

/**
 * A contact of the phone: its id and its name.
 */
public class Contact {
	private final String cid;
	private final String name;

	public Contact(String cid, String name) {
		this.cid = cid;
		this.name = name;
	}

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}
}
