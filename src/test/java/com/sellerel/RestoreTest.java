/*
 * Covers a first launch and a later one: the first should restore all three archives with one long
 * toast, and the later should add a toast and restore nothing. It checks exact file contents in
 * each destination folder. deleteTree is shared with CounterCheckTest for clearing folders.
 */
package com.sellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A first launch restores all three archives; a later launch shows the toast and restores nothing. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    /**
     * Deletes children before the folder itself, because File.delete does not remove a non-empty
     * directory. A plain file has a null listing and is deleted directly.
     */
    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private static void assertFile(File folder, String name, String content) throws Exception {
        // The comparison is exact, so trailing newlines and any leftover bytes make it fail.
        assertEquals(content, Files.readString(new File(folder, name).toPath()));
    }

    @Test
    public void firstLaunchRestoresEachArchiveAndLaterLaunchesDoNot() throws Exception {
        File internal = ExampleLaunch.internalFolder(RuntimeEnvironment.getApplication());
        // A file already there with an entry's name is overwritten.
        new File(internal, "files").mkdirs();
        // The older content is longer than the restored one, so any tail left behind after the
        // restore would make the later content check fail.
        Files.writeString(new File(internal, "files/slot1.sav").toPath(), "an older and longer save\n");

        Activity activity = ExampleLaunch.launch();
        File[] folders = ExampleLaunch.destinations(activity);

        FailedRestoreTest.assertLongToasts(1);
        assertFile(folders[0], "top.txt", "internal top\n");
        assertFile(folders[0], "files/slot1.sav", "internal slot one\n");
        assertFile(folders[1], "main.obb", "obb main\n");
        assertFile(folders[1], "patches/patch1.obb", "obb patch one\n");
        assertFile(folders[2], "config.ini", "volume=7\n");
        assertFile(folders[2], "files/progress.sav", "external progress\n");

        // Removing a restored file makes a repeated restore visible: if the later launch unpacked
        // again, main.obb would reappear.
        File deleted = new File(folders[1], "main.obb");
        assertTrue(deleted.delete());
        ExampleLaunch.launch();

        // The count is cumulative, so 2 means one toast from each launch.
        FailedRestoreTest.assertLongToasts(2);
        assertFalse(deleted.exists());
    }
}
