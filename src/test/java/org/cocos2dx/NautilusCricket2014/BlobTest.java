/*
 * Each test calls an AzureManager blob method with a base callback code and an id, then expects a
 * callback one or two above that base. Success is base plus one and failure is base plus two: 40
 * gives 41, 50 gives 51 or 52, and 60 gives 61 or 62.
 */
package org.cocos2dx.NautilusCricket2014;

import static org.junit.Assert.assertEquals;

import com.microsoft.azure.storage.CloudStorageAccount;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

/** Blob storage against Azurite's blob service on 127.0.0.1:10000. */
public class BlobTest extends GameTestBase {
	@Test
	public void anUploadedFileDownloadsAgain() throws Exception {
		Path file = Path.of(AzureManager.getWritablePath(), "up.dat");
		Files.writeString(file, "saved game");
		AzureManager.uploadBlob("saves", file.toString(), "game.dat", 40, "up");
		expect(41, "", "", "up");
		File into = folder.newFolder("into");
		// The download goes into a separate folder, so the bytes compared below can only have come
		// from the blob, not from the upload's source file.
		AzureManager.downloadBlob("saves", into + "/", "game.dat", 50, "down", true);
		expect(51, "", "game.dat", "down");
		assertEquals("saved game", Files.readString(new File(into, "game.dat").toPath()));
	}

	@Test
	public void aMissingBlobFailsTheDownload() throws Exception {
		AzureManager.downloadBlob("saves", AzureManager.getWritablePath(), "missing.dat", 50, "down", true);
		// A failed download still reports the blob name as its data, as a successful one does.
		expect(52, "", "missing.dat", "down");
	}

	@Test
	public void uploadPersistentFilestoServerUploadsTheSaveFilesZipped() throws Exception {
		String dir = AzureManager.getWritablePath();
		Files.writeString(Path.of(dir, "levelSaveFile"), "levels");
		Files.writeString(Path.of(dir, "PSLSaveFile"), "psl");
		// Only the save files that exist are zipped, levelSaveFile first and then PSLSaveFile. The
		// zip is read back from the blob user_temp.dat, not user.dat.
		AzureManager.uploadPersistentFilestoServer(dir, "user.dat", "saves", 60, "persist");
		expect(61, "", "", "persist");
		StringBuilder zipped = new StringBuilder();
		// The zip is read straight from the container with the storage SDK, independently of
		// AzureManager's download code.
		try (ZipInputStream zip = new ZipInputStream(CloudStorageAccount.parse(activity.getString(R.string.storage_connection_string))
				.createCloudBlobClient().getContainerReference("saves").getBlockBlobReference("user_temp.dat").openInputStream())) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				zipped.append(entry.getName()).append('=').append(new String(zip.readAllBytes())).append(' ');
			}
		}
		assertEquals("levelSaveFile=levels PSLSaveFile=psl ", zipped.toString());

		// A save file that can't be read fails the upload.
		Files.createDirectory(Path.of(dir, "levelStatFile"));
		AzureManager.uploadPersistentFilestoServer(dir, "user.dat", "saves", 60, "broken");
		expect(62, "", "", "broken");
	}
}
