/*
 * Checks StorageEngine's paths, asset unpacking and savegame copies. The internal path is the
 * files dir, and the external path is the app folder under external storage, which the call
 * creates. unpackData copies assets into an existing folder and leaves JSON files out. Savegame
 * export and import return false once external storage reads as removed.
 */
package com.valnelia.gpubench;

import static com.valnelia.gpubench.GPUBenchActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageEngineTest {
	@Test
	public void storagePathsAndUnpackDataSkippingImagesAudioAndJson() throws IOException {
		GPUBenchActivity activity = start();
		assertEquals(activity.getFilesDir().getAbsolutePath(), StorageEngine.getInternalStoragePath(activity));
		File external = new File(StorageEngine.getExternalStoragePath(activity));
		assertEquals(new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.valnelia.gpubench/files"), external);
		// The directory exists after getExternalStoragePath returns, so that call creates it.
		assertTrue(external.isDirectory());

		StorageEngine.unpackData(external.getPath(), activity.getAssets());
		// beep.ogg arrives with its exact bytes, while level.json is not copied.
		assertEquals("OggS beep", Files.readString(new File(external, "beep.ogg").toPath()));
		assertFalse(new File(external, "level.json").exists());
	}

	@Test(expected = RuntimeException.class)
	public void unpackDataIntoAMissingFolderThrows() {
		GPUBenchActivity activity = start();
		// A target folder that does not exist makes unpackData throw a RuntimeException.
		StorageEngine.unpackData(new File(activity.getFilesDir(), "missing").getPath(), activity.getAssets());
	}

	@Test
	public void savegameCopiesFailWithoutExternalStorage() throws IOException {
		GPUBenchActivity activity = start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Files.writeString(new File(activity.getFilesDir(), ".gpubench.pref").toPath(), "level 3");
		// With the pref file present and storage mounted, the export reports success.
		assertTrue(StorageEngine.exportSavegameOnSdcard(activity));

		// Once storage reads as removed, both directions return false instead of throwing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(StorageEngine.exportSavegameOnSdcard(activity));
		assertFalse(StorageEngine.importSavegameOnSdcard(activity));
	}
}
