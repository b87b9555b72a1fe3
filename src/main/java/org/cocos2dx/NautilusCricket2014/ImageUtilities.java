/*
 * Each loadImage call starts its own named thread, which downloads one URL and writes it to a file
 * named after the id. The constructor keeps nothing, so instances share no state. Completion and
 * failure show only in the log, and no caller is told.
 */
package org.cocos2dx.NautilusCricket2014;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads profile pictures into the writable path, where the native side reads them as
 * <id>.png.
 */
public class ImageUtilities {
	private static final String TAG = "ImageUtilities";

	public ImageUtilities(Context context) {
	}

	/**
	 * Fetches url on a background thread and stores it as <writable path><id>.png. own marks the
	 * player's own picture; it is stored the same way and only named in the log. Failures are
	 * logged.
	 */
	public void loadImage(final String url, final String id, final boolean own) {
		// The path is joined by plain concatenation, so the writable path must end in a separator.
		// NautilusCricket2014 sets it with a trailing slash.
		final File file = new File(AzureManager.getWritablePath() + id + ".png");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL location = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) location.openConnection();
					// HttpURLConnection does not follow a redirect that changes the protocol, so
					// redirects are followed here.
					for (int i = 0; i < 5 && connection.getResponseCode() / 100 == 3; i++) {
						location = new URL(location, connection.getHeaderField("Location"));
						connection.disconnect();
						connection = (HttpURLConnection) location.openConnection();
					}
					InputStream in = connection.getInputStream();
					// FileOutputStream truncates an existing file, so a new download for the same
					// id replaces the old picture.
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
					out.close();
					in.close();
					Log.d(TAG, "stored " + (own ? "own" : "friend") + " picture " + file);
				} catch (Exception e) {
					Log.e(TAG, "loading " + url + " failed: " + e);
				}
			}
		}, "ImageUtilities").start();
	}
}
