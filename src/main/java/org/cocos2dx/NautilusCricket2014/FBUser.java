/*
 * Holds the id and name of a Facebook user as two plain bean properties, with no checks on either
 * value.
 */
package org.cocos2dx.NautilusCricket2014;

/**
 * The signed-in Facebook user as FacebookLogin fetched it: id and name.
 */
public class FBUser {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
