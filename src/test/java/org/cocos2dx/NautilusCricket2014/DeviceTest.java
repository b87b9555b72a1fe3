/*
 * Each test calls an AzureManager device method and checks the outcome on Robolectric's shadows
 * (dialogs, toasts, SmsManager, connectivity) or in the code and id of the callback the game
 * receives. assertCallback compares a callback's code and its fourth argument, the callback id.
 * clickLatestDialog checks the terms text before pressing a button and requires the dialog to
 * close afterwards. idle is called before anything that AzureManager posts instead of showing at
 * once.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The device calls: the terms dialog, SMS, toasts, the version lock and the network check. */
public class DeviceTest extends GameTestBase {
	private void assertCallback(int code, String id) throws Exception {
		// Callbacks are read in the order they were made, which the terms test relies on to show
		// that OK sent none.
		Object[] args = callback();
		assertEquals(code, args[0]);
		assertEquals(id, args[3]);
	}

	private void clickLatestDialog(int which) {
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.vodafoneu_eula_string), shadowOf(dialog).getMessage().toString());
		dialog.getButton(which).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void termsDialogOkOnlyClosesAcceptGives169DeclineGives170() throws Exception {
		AzureManager.showVodafoneEULA("ok", true);
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		AzureManager.showVodafoneEULA("accept", false);
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		// Had OK sent a callback, it would come first here.
		assertCallback(169, "accept");
		AzureManager.showVodafoneEULA("decline", false);
		clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertCallback(170, "decline");
	}

	@Test
	public void smsGives163OnceHandedToSmsManagerAnd164WhenRejected() throws Exception {
		// Code 163 says only that the message was handed to SmsManager, as the recorded
		// destination confirms. An empty destination makes sendSMS report 164 instead.
		AzureManager.sendSMS("5555", "JOIN", "sent");
		assertCallback(163, "sent");
		assertEquals("5555", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		AzureManager.sendSMS("", "JOIN", "rejected");
		assertCallback(164, "rejected");
	}

	private String toastAfter(String action, int resultCode) {
		// The result code goes in as the ordered broadcast's initial code, so a receiver that
		// reads getResultCode sees it.
		activity.sendOrderedBroadcast(new Intent(action), null, null, null, resultCode, null, null);
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void smsSentAndDeliveredResultsAreShownAsToasts() throws Exception {
		AzureManager.sendSMS("5555", "JOIN", "sms");
		assertEquals("SMS to Vodafone was sent. Awaiting delivery status.", toastAfter("SMS_SENT", Activity.RESULT_OK));
		assertEquals("SMS to Vodafone was successfully delivered.", toastAfter("SMS_DELIVERED", Activity.RESULT_OK));
		AzureManager.sendSMS("5555", "JOIN", "sms");
		// RESULT_ERROR_NO_SERVICE is named in the failure toast, and RESULT_CANCELED on the
		// delivered action shows as not delivered.
		assertEquals("SMS to Vodafone could not be sent. Error: No service.", toastAfter("SMS_SENT", SmsManager.RESULT_ERROR_NO_SERVICE));
		assertEquals("SMS to Vodafone could not be delivered.", toastAfter("SMS_DELIVERED", Activity.RESULT_CANCELED));
	}

	@Test
	public void showToastFromAnotherThreadShowsALongToast() throws Exception {
		// showToast is called from a thread other than the main one. After the join, idle lets the
		// posted toast appear, and that toast must use LENGTH_LONG.
		Thread thread = new Thread(() -> AzureManager.showToast("hello"));
		thread.start();
		thread.join();
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void versionLockStopsTheGameFromStarting() {
		// canStartgame follows the lock alone: allowed at first, blocked once locked, and allowed
		// again once unlocked, with the same version string both times.
		assertTrue(AzureManager.canStartgame());
		AzureManager.setLockGameForVersionCheck("2.0", true);
		assertTrue(AzureManager.getLockGameForVersionCheck());
		assertFalse(AzureManager.canStartgame());
		AzureManager.setLockGameForVersionCheck("2.0", false);
		assertTrue(AzureManager.canStartgame());
	}

	@Test
	public void versionsComeFromTheManifestAndTheStoredServerValue() {
		// The package version comes from the test manifest. The server version reads -1 while none
		// has been stored.
		assertEquals("1.0", AzureManager.getAppVersionPackage());
		assertEquals("-1", AzureManager.getAppVersionServer());
	}

	@Test
	public void networkIsAvailableOnlyWithAConnectedActiveNetwork() {
		assertTrue(AzureManager.isNetworkAvailable());
		// Clearing the active network info is enough to make isNetworkAvailable false.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(AzureManager.isNetworkAvailable());
	}

	@Test
	public void currentDateIsNowInLocalTime() {
		// getCurrentDate separates date and time with a space, so the space becomes T for ISO
		// parsing. The five-second window allows for the test's own running time.
		LocalDateTime date = LocalDateTime.parse(AzureManager.getCurrentDate().replace(' ', 'T'));
		assertTrue(Duration.between(date, LocalDateTime.now()).abs().getSeconds() < 5);
	}

	@Test
	public void randIntDrawsEveryValueWithinTheInclusiveBounds() {
		Set<Integer> seen = new HashSet<>();
		// Three hundred draws from three values make a miss practically impossible: a given value
		// never appears with chance (2/3)^300, about 1.6e-53. Comparing sets also proves that no
		// value falls outside 3 to 5.
		for (int i = 0; i < 300; i++) {
			seen.add(AzureManager.randInt(3, 5));
		}
		assertEquals(Set.of(3, 4, 5), seen);
	}

	@Test
	public void updateCancelledGives15() throws Exception {
		// Cancelling an update reports 15 to the given callback id.
		AzureManager.onUpdateCancelled("update");
		assertCallback(15, "update");
	}
}
