/*
 * Checks that after a first launch, wiping every preferences file and all three destination
 * folders does not make a second launch restore again. It launches once, clears the data the way
 * Settings does, and launches again. It then expects long toasts, error logs and destinations
 * holding nothing but shared_prefs.
 */
package com.sellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** A restore after the start already ran once in this process is refused. */
@RunWith(RobolectricTestRunner.class)
public class CounterCheckTest {

    @Test
    public void restoreAfterDataIsClearedIsRefusedForEachArchive() {
        Activity activity = ExampleLaunch.launch();
        File[] folders = ExampleLaunch.destinations(activity);
        // Clear the app's data as Settings does: every preferences file goes.
        for (String prefs : new File(folders[0], "shared_prefs").list()) {
            // The suffix is stripped because deleteSharedPreferences takes the preferences name,
            // not the file name.
            activity.deleteSharedPreferences(prefs.substring(0, prefs.length() - ".xml".length()));
        }
        for (File folder : folders) {
            RestoreTest.deleteTree(folder);
        }
        // Settings keeps the data folder itself, where the preferences are written again.
        folders[0].mkdirs();

        ExampleLaunch.launch();

        // Toasts from both launches accumulate in this test's application, so the expected count
        // includes the first launch's toasts as well as the second's.
        FailedRestoreTest.assertLongToasts(2 + 3);
        assertEquals(3, FailedRestoreTest.errorLogs());
        for (File folder : folders) {
            String[] left = folder.exists() ? folder.list() : new String[0];
            // A folder that no longer exists counts as empty; any name other than shared_prefs
            // means something was unpacked there.
            assertFalse(folder + " was unpacked", Arrays.stream(left).anyMatch(name -> !name.equals("shared_prefs")));
        }
    }
}
