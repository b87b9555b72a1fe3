// Stand-in for the Facebook SDK 3 RequestBatch: runs its requests, then its callbacks, on the main Looper.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestBatch {
	public interface Callback {
		void onBatchCompleted(RequestBatch batch);
	}

	private final List<Request> requests;
	private final List<Callback> callbacks = new ArrayList<>();

	public RequestBatch(Request... requests) {
		this.requests = new ArrayList<>(Arrays.asList(requests));
	}

	public void add(Request request) {
		requests.add(request);
	}

	public int size() {
		return requests.size();
	}

	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	/**
	 * Runs the requests on the main thread and returns nothing, unlike the SDK's background
	 * RequestAsyncTask.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(() -> {
			for (Request request : requests)
				request.run();
			for (Callback callback : callbacks)
				callback.onBatchCompleted(this);
		});
	}
}
