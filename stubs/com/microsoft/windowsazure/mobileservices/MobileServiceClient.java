// Stand-in for the Azure Mobile Services Android client: custom API calls as JSON POSTs over HTTP.
package com.microsoft.windowsazure.mobileservices;

import android.content.Context;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MobileServiceClient {
	private final String appUrl;
	private MobileServiceUser currentUser;

	public MobileServiceClient(String appUrl, Context context) throws MalformedURLException {
		new URL(appUrl);
		this.appUrl = appUrl;
	}

	public void setCurrentUser(MobileServiceUser user) {
		currentUser = user;
	}

	public void logout() {
		currentUser = null;
	}

	public void invokeApi(String apiName, ApiJsonOperationCallback callback) {
		invokeApi(apiName, new JsonObject(), callback);
	}

	// Runs on a background thread and calls back on that thread.
	public void invokeApi(String apiName, JsonElement body, ApiJsonOperationCallback callback) {
		MobileServiceUser user = currentUser;
		new Thread(() -> post(apiName, body, user, callback)).start();
	}

	private void post(String apiName, JsonElement body, MobileServiceUser user, ApiJsonOperationCallback callback) {
		JsonElement result = null;
		Exception error = null;
		ServiceFilterResponse response = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(appUrl + "api/" + apiName).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			if (user != null && user.getAuthenticationToken() != null) {
				connection.setRequestProperty("X-ZUMO-AUTH", user.getAuthenticationToken());
			}
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			String content;
			try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				content = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			response = () -> content;
			if (status / 100 != 2) {
				// Non-2xx replies fail here as a plain IOException; the Azure Mobile Services
				// client reports them as a MobileServiceException.
				throw new IOException("HTTP " + status + " from api/" + apiName + ": " + content);
			}
			result = content.isEmpty() ? null : JsonParser.parseString(content);
		} catch (Exception e) {
			result = null;
			error = e;
		}
		callback.onCompleted(result, error, response);
	}
}
