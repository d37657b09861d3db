/*
 * Launches a host activity whose onCreate calls SavesRestoringPortable.DoSmth, which is how the
 * other tests drive the restore. It also supplies helpers for the three destination folders.
 * launch mounts external storage before building the activity, so the external folders exist for
 * the call. destinations fixes the order internal, OBB, external, and the tests index into that
 * order. launch_once only prints the log, the toast count and the files found.
 */
package com.sellerel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start: a host app's launch activity calling DoSmth, launched once by Robolectric as the
 * system launches an app, with external storage mounted. Prints the log, the toast count and the
 * files under the three destination folders. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLaunch {

    /** The host app's launch activity. */
    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // DoSmth runs after super.onCreate, so the activity is already set up when it is
            // passed in as the context.
            SavesRestoringPortable.DoSmth(this);
        }
    }

    /** Mounts external storage and launches the host activity once, as the system does. */
    static Activity launch() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the storage directory as an external dir; FailedRestoreTest skips both of
        // these steps so that the OBB restore fails.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        return Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /** The internal-data folder: the app's data directory. */
    static File internalFolder(Context context) {
        return new File(context.getApplicationInfo().dataDir);
    }

    /**
     * Index 0 is the internal data folder, 1 the OBB folder and 2 the app folder under
     * Android/data; CounterCheckTest, FailedRestoreTest and RestoreTest rely on this order.
     */
    static File[] destinations(Activity activity) {
        return new File[] {
                internalFolder(activity),
                activity.getObbDir(),
                new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName())};
    }

    @Test
    public void launch_once() {
        // Sends Robolectric's captured log to standard output so that log lines appear alongside
        // the printout.
        ShadowLog.stream = System.out;
        Activity activity = launch();
        System.out.println("toasts shown: " + ShadowToast.shownToastCount());
        for (File folder : destinations(activity)) {
            System.out.println(folder + ":");
            list(folder, folder);
        }
    }

    /**
     * Walks the tree recursively and prints each regular file relative to root; directories print
     * no line of their own. A null listing, from a missing folder, ends that branch quietly.
     */
    private static void list(File root, File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                list(root, child);
            } else {
                System.out.println("  " + root.toPath().relativize(child.toPath()) + " (" + child.length() + " bytes)");
            }
        }
    }
}
