/*
 * Exercises the file helpers of AzureManager. They copy the Cocos2dx prefs XML between the app's
 * shared_prefs folder and the writable path, purge listed game files, delete one file and zip a
 * list of files. restoredName drives loadAuthInfo to pick the user name from the stored login
 * type.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

/** The save files in the writable path, and the user name of a restored login. */
public class SaveFileTest extends GameTestBase {
	private File saved(String name) {
		// Joins the name to getWritablePath() with no separator, so these tests rely on that path
		// ending in one.
		return new File(AzureManager.getWritablePath() + name);
	}

	private File write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void gamePrefsAreCopiedOutAndBackOverTheAppsPrefs() throws Exception {
		// The XML file Android keeps for the Cocos2dxPrefsFile preferences.
		File prefs = new File(activity.getApplicationInfo().dataDir, "shared_prefs/Cocos2dxPrefsFile.xml");
		AzureManager.copySharedPrefsFilesToWritablePath();
		// Before any prefs are written, copying creates no file in the writable path.
		assertFalse(saved("Cocos2dxPrefsFile.xml").exists());

		activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putInt("level", 7).commit();
		// commit() writes the XML synchronously, so the file read here already holds level 7.
		String copied = read(prefs);
		AzureManager.copySharedPrefsFilesToWritablePath();
		assertEquals(copied, read(saved("Cocos2dxPrefsFile.xml")));

		write(prefs, "changed");
		AzureManager.overWriteUserPersistentFiles();
		// Restoring copies the saved XML back over the app's prefs, undoing the change.
		assertEquals(copied, read(prefs));

		// Without a copy the app's prefs stay as they are.
		saved("Cocos2dxPrefsFile.xml").delete();
		AzureManager.overWriteUserPersistentFiles();
		assertEquals(copied, read(prefs));
	}

	@Test
	public void purgeDeletesTheGameDataFilesOnly() throws Exception {
		// Files the purge deletes, including both a default and a numbered RoadToRCPL save.
		String[] purged = {"Cocos2dxPrefsFile.xml", "VodafoneU_datafile", "levelSaveFile_2008", "levelStatFile_2015",
				"RoadToRCPLSaveFile_default", "RoadToRCPLSaveFile_2016", "RoadToRCPLSaveFile_auction"};
		for (String name : purged) {
			write(saved(name), "x");
		}
		// levelSaveFile_2016 survives while levelSaveFile_2008 and RoadToRCPLSaveFile_2016 go, so
		// the purge is not by name prefix.
		File kept = write(saved("levelSaveFile_2016"), "x");
		AzureManager.purgeGameDataAtPersistentPath();
		for (String name : purged) {
			assertFalse(name, saved(name).exists());
		}
		assertTrue(kept.exists());
	}

	@Test
	public void deleteFileTellsWhetherAFileWasDeleted() throws Exception {
		write(saved("save"), "x");
		assertTrue(AzureManager.deleteFile("save"));
		// The second delete finds nothing and returns false.
		assertFalse(AzureManager.deleteFile("save"));
	}

	@Test
	public void zipStoresExistingFilesUnderTheirNamesAndSkipsMissingOnes() throws Exception {
		ArrayList<String> files = new ArrayList<>();
		files.add(write(folder.newFile("a"), "first").getPath());
		// A path to no file is skipped without an error.
		files.add(folder.getRoot() + "/missing");
		files.add(write(new File(folder.newFolder("dir"), "b"), "second").getPath());
		File zip = folder.newFile("save.zip");
		AzureManager.zip(files, zip.getPath());

		List<String> entries = new ArrayList<>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				entries.add(entry.getName() + "=" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		// Entries are named by the file's base name, so the 'dir' folder does not appear.
		assertEquals(List.of("a=first", "b=second"), entries);
	}

	private String restoredName(int type) {
		// Stores a signed-in custom uid with the given type. logged_in is true only for type 1,
		// and type -1 removes the uid altogether.
		SharedPreferences.Editor prefs = activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE).edit()
				.putString("UID_RC14FLAGSHIP", "custom:fan").putInt("USER_TYPE_RC14FLAGSHIP", type)
				.putBoolean("USERLOGGEDIN_RC14FLAGSHIP", true).putBoolean("logged_in", type == 1);
		if (type == -1) {
			prefs.remove("UID_RC14FLAGSHIP");
		}
		prefs.commit();
		AzureManager.loadAuthInfo();
		return AzureManager.getUserName();
	}

	@Test
	public void userNameFollowsTheLoginType() {
		activity.getSharedPreferences("PREFS_RC14FLAGSHIP_PRODUCTION", Context.MODE_PRIVATE).edit()
				.putString("GOOGLE_NAME_RC14FLAGSHIP", "Google Fan").putString("GUEST_NAME_RC14FLAGSHIP", "Guest 12")
				.putString("current_fb_user", "{\"name\":\"Facebook Fan\"}").commit();
		// Type 0 strips 'custom:' to give 'fan', 1 reads the name from the current_fb_user JSON, 2
		// and 3 use the stored Google and guest names. Type 4 returns the raw uid, and no uid
		// gives an empty name.
		assertArrayEquals(new String[] {"fan", "Facebook Fan", "Google Fan", "Guest 12", "custom:fan", ""},
				new String[] {restoredName(0), restoredName(1), restoredName(2), restoredName(3), restoredName(4), restoredName(-1)});
	}
}
