/*
 * Launches the host activity without mounting external storage and expects only the OBB restore to
 * fail, while the internal and external archives still unpack. errorLogs counts error log entries
 * and assertLongToasts checks every shown toast. CounterCheckTest and RestoreTest reuse both
 * helpers.
 */
package com.sellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

/** Failed restores are reported one by one, without stopping the others. */
@RunWith(RobolectricTestRunner.class)
public class FailedRestoreTest {

    /**
     * Counts only Log.ERROR entries in the log Robolectric captured for the current test.
     */
    static long errorLogs() {
        return ShadowLog.getLogs().stream().filter(item -> item.type == Log.ERROR).count();
    }

    static void assertLongToasts(int count) {
        // Checks the exact number of toasts shown so far, then checks that each one uses
        // LENGTH_LONG.
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        assertEquals(count, toasts.size());
        for (Toast toast : toasts) {
            assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        }
    }

    @Test
    public void withoutExternalStorageOnlyTheObbRestoreFails() {
        File internal = ExampleLaunch.internalFolder(RuntimeEnvironment.getApplication());

        // No external storage is mounted, so the app has no OBB folder.
        Activity activity = Robolectric.buildActivity(ExampleLaunch.HostActivity.class).setup().get();

        // Expects one toast more than the successful first launch in RestoreTest, together with a
        // single error log for the OBB failure.
        assertLongToasts(2);
        assertEquals(1, errorLogs());
        assertTrue(new File(internal, "top.txt").exists());
        assertTrue(new File(ExampleLaunch.destinations(activity)[2], "config.ini").exists());
    }
}
