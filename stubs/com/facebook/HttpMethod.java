// Stand-in for the Facebook SDK 3 HttpMethod: the methods of the graph requests the project sends.
package com.facebook;

public enum HttpMethod {
	/**
	 * Only GET and DELETE here; the SDK's HttpMethod also has POST.
	 */
	GET, DELETE
}
