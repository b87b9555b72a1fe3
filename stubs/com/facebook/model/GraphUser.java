// Stand-in for the Facebook SDK 3 GraphUser: a user of the graph.
package com.facebook.model;

public interface GraphUser extends GraphObject {
	/**
	 * Only these four getters; the SDK's GraphUser also has others, such as getLink and
	 * getBirthday.
	 */
	String getId();

	String getName();

	String getFirstName();

	String getLastName();
}
