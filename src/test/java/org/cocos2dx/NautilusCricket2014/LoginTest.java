/*
 * Checks the sign-in state of AzureManager across custom login, registration, an activity restart,
 * logout, a guest stored in the shared preferences, and server or connection errors. assertUser
 * checks the logged-in flag, the user name and the user type together. Signed out they are false,
 * an empty name and -1.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends GameTestBase {
	/**
	 * Runs the old activity through pause, stop and destroy, then builds a new one. The controller
	 * and activity fields are replaced, so later helpers use the new activity.
	 */
	private void restart() {
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(NautilusCricket2014.class).setup();
		activity = controller.get();
	}

	private void assertUser(boolean loggedIn, String name, int type) {
		assertEquals(loggedIn, AzureManager.isUserLoggedIn());
		assertEquals(name, AzureManager.getUserName());
		assertEquals(type, AzureManager.getCurrentUserType());
	}

	@Test
	public void customLoginSignsInAndSignInExistingUserConfirmsIt() throws Exception {
		login();
		assertEquals("{\"username\":\"abc\",\"password\":\"pw\",\"Platform\":\"Android\"}", lastBody());
		assertUser(true, "abc", 0);
		assertTrue(new File(activity.getFilesDir(), "UserProfile.dat").isFile());
		AzureManager.signInExistingUser("s", true);
		// For a signed-in custom user, signInExistingUser with true answers 2. Signed out or as a
		// stored guest it answers 3.
		expect(2, "", "", "s");
	}

	@Test
	public void registerNewUserRegistersWithoutSigningIn() throws Exception {
		reply("CustomRegistration", "{}");
		AzureManager.registerNewUser("Ann Bee", "ann", "a@b.c", "pw", "r");
		expect(0, "", "", "r");
		assertEquals("{\"username\":\"ann\",\"password\":\"pw\",\"emailid\":\"a@b.c\",\"fullname\":\"Ann Bee\",\"IsGuestUser\":false,\"GuestGuid\":\"na\"}", lastBody());
		// Registration alone leaves the user signed out with type -1.
		assertUser(false, "", -1);
	}

	@Test
	public void theLoginIsKeptOverARestart() throws Exception {
		login();
		restart();
		assertUser(true, "abc", 0);
		AzureManager.FetchUserStats("st");
		// No reply is queued, so only the failure code 26 is checked. The point is that the body
		// still carries id u1 and entity id 7 after the restart.
		assertEquals(26, callback()[0]);
		assertEquals("{\"Id\":\"u1\",\"EntityId\":7}", lastBody());
	}

	@Test
	public void logoutForgetsTheUserAndItsFiles() throws Exception {
		login();
		AzureManager.logout();
		assertUser(false, "", -1);
		assertFalse(new File(activity.getFilesDir(), "UserProfile.dat").exists());
		AzureManager.signInExistingUser("s", false);
		expect(3, "", "", "s");
		AzureManager.guestSignIn("g");
		// Guest sign-in shares code 78 for success and failure: here, with no stored guest, the
		// error text is NET, while the stored guest below gets an empty error.
		expect(78, NET, "", "g");
		restart();
		assertUser(false, "", -1);
	}

	@Test
	public void aStoredGuestSignsInRegistersWithItsIdAndKeepsItsLoginOnLogout() throws Exception {
		// Seeds a stored guest session: uid, guid g9, the logged-in flag, type 3 and the guest
		// name. The restart then loads it.
		activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", 0).edit().putString("UID_RC14FLAGSHIP", "guest:9")
				.putString("USER_GUID_RC14FLAGSHIP", "g9").putBoolean("USERLOGGEDIN_RC14FLAGSHIP", true)
				.putInt("USER_TYPE_RC14FLAGSHIP", 3).putString("GUEST_NAME_RC14FLAGSHIP", "Guest9").commit();
		restart();
		assertUser(true, "Guest9", 3);
		AzureManager.guestSignIn("g");
		expect(78, "", "", "g");
		AzureManager.signInExistingUser("s", true);
		expect(3, "", "", "s");
		AzureManager.registerNewUser("Ann Bee", "ann", "a@b.c", "pw", "r");
		assertEquals(1, callback()[0]);
		// A guest registering sends IsGuestUser true and its stored guid g9. The answer is 1, the
		// same code the error test gets with no reply queued.
		assertTrue(lastBody().endsWith("\"IsGuestUser\":true,\"GuestGuid\":\"g9\"}"));
		File config = new File(activity.getFilesDir(), "UserDefaultConfigFile.dat");
		File save = new File(activity.getFilesDir(), "levelSaveFile");
		assertTrue(config.createNewFile() && save.createNewFile());
		AzureManager.logout();
		assertFalse(config.exists());
		assertTrue(save.exists());
		// Guest logout deletes UserDefaultConfigFile.dat but keeps levelSaveFile, and the guest
		// stays signed in.
		assertUser(true, "Guest9", 3);
	}

	@Test
	public void aServerErrorPassesOnItsReplyBodyAndAFailedConnectionTheNetworkMessage() throws Exception {
		AzureManager.customLogin("abc", "pw", "l");
		// With no reply queued the server answers with an error body, which is passed on as the
		// error text. After server.stop() the error text is NET instead.
		expect(3, "{\"error\":\"no reply for CustomLogin\"}", "", "l");
		AzureManager.registerNewUser("Ann Bee", "ann", "a@b.c", "pw", "r");
		expect(1, "{\"error\":\"no reply for CustomRegistration\"}", "", "r");
		server.stop();
		AzureManager.customLogin("abc", "pw", "l");
		expect(3, NET, "", "l");
		AzureManager.registerNewUser("Ann Bee", "ann", "a@b.c", "pw", "r");
		expect(1, NET, "", "r");
		assertUser(false, "", -1);
	}
}
