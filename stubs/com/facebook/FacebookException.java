// Stand-in for the Facebook SDK 3 FacebookException: an error of a Facebook operation.
package com.facebook;

/**
 * Only the message constructor exists here, while the Facebook SDK class also has constructors
 * taking a cause or format arguments.
 */
public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
