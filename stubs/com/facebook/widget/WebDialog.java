// Stand-in for the Facebook SDK 3 WebDialog: shown, it completes on the main Looper with a new request id (requests dialog) or post id (feed dialog).
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	/** Params of every dialog shown so far, in order. */
	public static final List<Bundle> SHOWN = new ArrayList<>();
	private static int lastId;
	private final Bundle params;
	private final String idKey;
	private final OnCompleteListener listener;

	private WebDialog(Bundle params, String idKey, OnCompleteListener listener) {
		this.params = params;
		this.idKey = idKey;
		this.listener = listener;
	}

	public void show() {
		SHOWN.add(params);
		Bundle values = new Bundle();
		values.putString(idKey, String.valueOf(++lastId));
		if (params.containsKey("to"))
			values.putString("to", params.getString("to"));
		// Always completes as if the user sent the dialog; the cancel that the SDK reports as a
		// FacebookOperationCanceledException never comes.
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values, null));
	}

	public static class BuilderBase {
		private final Bundle params;
		private final String idKey;
		private OnCompleteListener listener;

		BuilderBase(Bundle params, String idKey) {
			this.params = params;
			this.idKey = idKey;
		}

		public BuilderBase setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(params, idKey, listener);
		}
	}

	public static class RequestsDialogBuilder extends BuilderBase {
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			// Context and session are unused, where the SDK shows its dialog with them.
			super(params, "request");
		}
	}

	public static class FeedDialogBuilder extends BuilderBase {
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			super(params, "post_id");
		}
	}
}
