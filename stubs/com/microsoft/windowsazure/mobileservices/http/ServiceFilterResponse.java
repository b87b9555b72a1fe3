// Stand-in for the Azure Mobile Services client's HTTP response of a custom API call.
package com.microsoft.windowsazure.mobileservices.http;

public interface ServiceFilterResponse {
	String getContent();
}
