// Stand-in for the game's native (C++) code: Robolectric shadows of the native methods of AzureManager and FacebookWrapper.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.NautilusCricket2014.AzureManager;
import org.cocos2dx.NautilusCricket2014.FacebookWrapper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Every native call is logged and kept until taken. Register the nested shadows in
 * robolectric.properties.
 */
public class NativeCode {
	public record Call(String method, List<Object> args, String thread) {
	}

	private static final List<Call> calls = new ArrayList<>();

	public static volatile boolean acceptFBRequest = false;

	private static void record(String method, Object... args) {
		Call call = new Call(method, Arrays.asList(args), Thread.currentThread().getName());
		System.out.println("native " + method + " " + call.args() + " on " + call.thread());
		synchronized (calls) {
			calls.add(call);
			calls.notifyAll();
		}
	}

	public static List<Call> take() {
		synchronized (calls) {
			List<Call> taken = new ArrayList<>(calls);
			calls.clear();
			return taken;
		}
	}

	public static void clear() {
		take();
	}

	/** Waits for the first kept call of method, removes and returns it; null on timeout. */
	public static Call await(String method, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (calls) {
			while (true) {
				for (Call call : calls) {
					if (call.method().equals(method)) {
						calls.remove(call);
						return call;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				calls.wait(left);
			}
		}
	}

	/**
	 * Each native method here only records its name, arguments and calling thread; no C++ code
	 * runs.
	 */
	@Implements(AzureManager.class)
	public static class Azure {
		@Implementation
		public static void callback(int eventType, String eventData, String data, String callbackId) {
			record("callback", eventType, eventData, data, callbackId);
		}

		@Implementation
		public static void callBackUserEconomyUpdation(int eventType, String eventData, String data, int userAccountType) {
			record("callBackUserEconomyUpdation", eventType, eventData, data, userAccountType);
		}

		@Implementation
		public static void callbackLeaderBoardResults(int eventType, String eventData, int totalUsersCount, int totalPagesCount, int currentPage, String mySelfProfileObject, String Profile1, String Profile2, String Profile3, String Profile4, boolean refreshUserSelectedTab) {
			record("callbackLeaderBoardResults", eventType, eventData, totalUsersCount, totalPagesCount, currentPage, mySelfProfileObject, Profile1, Profile2, Profile3, Profile4, refreshUserSelectedTab);
		}
	}

	@Implements(FacebookWrapper.class)
	public static class Facebook {
		@Implementation
		public void nativeUpdateScore() {
			record("nativeUpdateScore");
		}

		@Implementation
		public boolean nativeAcceptFBRequest() {
			record("nativeAcceptFBRequest");
			// The answer is whatever acceptFBRequest was last set to; nothing else affects it.
			return acceptFBRequest;
		}

		@Implementation
		public void nativeSwitchFBProfileScene() {
			record("nativeSwitchFBProfileScene");
		}

		@Implementation
		public void nativeSetAcceptRequest() {
			record("nativeSetAcceptRequest");
		}

		@Implementation
		public void nativegiftRuns4rAppAccept() {
			record("nativegiftRuns4rAppAccept");
		}

		@Implementation
		public void nativegiftRuns4rAppAcceptRecieve() {
			record("nativegiftRuns4rAppAcceptRecieve");
		}

		@Implementation
		public void nativeSwitchQuizLevelSelectionScene() {
			record("nativeSwitchQuizLevelSelectionScene");
		}
	}
}
