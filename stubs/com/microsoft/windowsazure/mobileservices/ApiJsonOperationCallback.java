// Stand-in for the Azure Mobile Services client's callback of a custom API call.
package com.microsoft.windowsazure.mobileservices;

import com.google.gson.JsonElement;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

public interface ApiJsonOperationCallback {
	void onCompleted(JsonElement jsonObject, Exception exception, ServiceFilterResponse response);
}
