/*
 * Copies bundled save archives from the app's assets into its storage folders the first time
 * `DoSmth` runs; a flag in private preferences stops any later run. `DoSmth` first shows a toast
 * with `showToast`, then calls `SmartDataRestoreForYou`. That method lists the root assets and
 * handles up to three archives, each in its own try block. The archive named by `data_save` is
 * decrypted and unzipped into the internal data directory, the one named by `extobb` into the OBB
 * directory, and the one named by `extdata` under external storage. `unZipIt` refuses to extract
 * unless the static `callCount` equals `expectedCount`, so `showToast` must run exactly once
 * before any extraction.
 */
package com.sellerel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds only static members; no Activity lifecycle method is overridden, so the Activity base is
 * used only for inherited constants such as `MODE_PRIVATE`. Most strings are built at run time
 * from one-character helper methods, and only some of those helpers change `callCount`.
 */
public final class SavesRestoringPortable extends Activity {
    // Incremented by the counted letter helpers; unZipIt refuses to run unless it equals expectedCount
    private static int callCount = 0;
    /**
     * The counted helpers are called 19 times in `showToast`, so one `showToast` call moves
     * `callCount` from 0 to 19 and matches this value. `incrementExpectedLetterUpperM` raises it
     * by one, and after that 19 counted calls no longer match. Both counters are static, so they
     * reset only when the process restarts.
     */
    private static int expectedCount = 19;

    /**
     * Matches by final name component only. For example, "dir/x.zip" matches "x.zip". It returns
     * true on the first match, and false for an empty array. A null array would throw when
     * iterated.
     */
    public static boolean FileExists(String[] arr, String fileName) {
        for (String s : arr) {
            // `getName` drops any leading directories, so listed entries with paths still compare
            // by bare file name.
            if (new File(s).getName().equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the one-time restore. It reads and sets the flag first, then attempts each of the three
     * archives on its own. A failure in one archive is shown in a toast and logged, and the next
     * archive is still tried. The method throws only from steps outside those try blocks, such as
     * listing the assets.
     */
    private static void SmartDataRestoreForYou(Context context, AssetManager assetManager, String packageName) throws Exception {
        // `MODE_PRIVATE` keeps the flag file readable only by this app. The file name is assembled
        // at run time from helper calls, and none of these helpers change `callCount`.
        final SharedPreferences prefs = context.getSharedPreferences(
                SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerA() + 
                SavesRestoringPortable.letterLowerV() + SavesRestoringPortable.letterLowerE() + 
                SavesRestoringPortable.letterLowerG() + SavesRestoringPortable.letterLowerA() + 
                SavesRestoringPortable.letterLowerM() + SavesRestoringPortable.letterLowerE(), 
                MODE_PRIVATE
        );

        // Asset name of the encrypted archive that `FileExists` looks for. It is also used as the
        // prefix of that archive's log lines.
        String data_save = SavesRestoringPortable.letterLowerD() + SavesRestoringPortable.letterLowerA() +
                SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerA() +
                SavesRestoringPortable.dot() + SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerA() + 
                SavesRestoringPortable.letterLowerV() + SavesRestoringPortable.letterLowerE();

        // Asset name of the unencrypted archive that is extracted into the OBB directory.
        String extobb = SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerX() + 
                SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerO() + 
                SavesRestoringPortable.letterLowerB() + SavesRestoringPortable.letterLowerB() +
                SavesRestoringPortable.dot() + SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerA() + 
                SavesRestoringPortable.letterLowerV() + SavesRestoringPortable.letterLowerE();

        // Asset name of the unencrypted archive that is extracted under the external storage path
        // built below.
        String extdata = SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerX() + 
                SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerD() + 
                SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerT() + 
                SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.dot() + 
                SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerA() + 
                SavesRestoringPortable.letterLowerV() + SavesRestoringPortable.letterLowerE();

        // Flag set once the restore has run, so it only happens on the first launch
        String restoredFlagKey = SavesRestoringPortable.letterLowerN() + SavesRestoringPortable.letterLowerO() + 
                SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerF() + 
                SavesRestoringPortable.letterLowerI() + SavesRestoringPortable.letterLowerR() + 
                SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerT();

        // A missing key reads as false, so a fresh install, or one whose data was cleared, goes on
        // to restore.
        final boolean alreadyRestored = prefs.getBoolean(
                restoredFlagKey, 
                false);

        // The flag is written before any extraction is attempted. A restore that fails part-way is
        // therefore not retried on the next launch. `commit` writes synchronously, so the flag is
        // saved before the slow extraction starts.
        if (!alreadyRestored)
        {
            prefs.edit().putBoolean(
                    restoredFlagKey,
                    true).commit();
        }
        else
        {
            return;
        }

        // Appended to the package name to form the log tag used for every message in this method.
        String tagSuffix = SavesRestoringPortable.colon() + SavesRestoringPortable.letterLowerS() + 
                SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerV() + 
                SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerM() + 
                SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerS() + 
                SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerA() + 
                SavesRestoringPortable.letterLowerG() + SavesRestoringPortable.letterLowerE() + 
                SavesRestoringPortable.letterLowerS();

        String SMD = packageName + tagSuffix;
        Log.i(SMD, SavesRestoringPortable.letterUpperS() + SavesRestoringPortable.letterLowerM() +
                SavesRestoringPortable.letterUpperD() + SavesRestoringPortable.letterUpperR() + 
                SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                SavesRestoringPortable.letterUpperS() + SavesRestoringPortable.letterLowerT() + 
                SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerR() + 
                SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerI() + 
                SavesRestoringPortable.letterLowerN() + SavesRestoringPortable.letterLowerG() + 
                SavesRestoringPortable.dot() + SavesRestoringPortable.dot() + 
                SavesRestoringPortable.dot());

        // An empty path lists the top level of the assets folder. Only these names are checked, so
        // archives kept in asset subfolders are never found.
        final String[] assets = assetManager.list("");

        // Logs each listed asset with its index, which shows what the APK actually contains when a
        // restore is skipped.
        for (int i = 0; i < assets.length; i++)
        {
            Log.i(SMD, SavesRestoringPortable.letterUpperL() + SavesRestoringPortable.letterLowerI() + 
                    SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerT() + 
                    SavesRestoringPortable.letterUpperF() + SavesRestoringPortable.letterLowerI() + 
                    SavesRestoringPortable.letterLowerL() + SavesRestoringPortable.letterLowerE() + 
                    SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.openBracket() + 
                    i + SavesRestoringPortable.closeBracket() + 
                    SavesRestoringPortable.space() + SavesRestoringPortable.equalsSign() + 
                    SavesRestoringPortable.space() + assets[i]);
        }
        // Encrypted data.save goes into the app's internal data directory
        if (SavesRestoringPortable.FileExists(assets, data_save))
        {
            // Each archive has its own try block, so an exception here does not stop the OBB and
            // external-data attempts below.
            try
            {
                // The app's own data directory, which depends on the user or profile it runs under.
                String our_data_path = context.getApplicationInfo().dataDir;

                Log.i(SMD, data_save + SavesRestoringPortable.space() + SavesRestoringPortable.colon() + 
                        SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterUpperR() + SavesRestoringPortable.letterLowerE() + 
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerT() + 
                        SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerR() + 
                        SavesRestoringPortable.letterLowerI() + SavesRestoringPortable.letterLowerN() + 
                        SavesRestoringPortable.letterLowerG() + SavesRestoringPortable.dot() + 
                        SavesRestoringPortable.dot() + SavesRestoringPortable.dot());

                // Cipher transformation name assembled from helper calls and passed unchanged to
                // `Cipher.getInstance`. It must match the one used to encrypt the asset, or
                // decryption yields unusable bytes or a padding error.
                final String ALGORITHM = SavesRestoringPortable.letterUpperA() + SavesRestoringPortable.letterUpperE() + 
                        SavesRestoringPortable.letterUpperS() + SavesRestoringPortable.slash() + 
                        SavesRestoringPortable.letterUpperC() + SavesRestoringPortable.letterUpperB() + 
                        SavesRestoringPortable.letterUpperC() + SavesRestoringPortable.slash() + 
                        SavesRestoringPortable.letterUpperP() + SavesRestoringPortable.letterUpperK() + 
                        SavesRestoringPortable.letterUpperC() + SavesRestoringPortable.letterUpperS() + 
                        SavesRestoringPortable.digit5() + SavesRestoringPortable.letterUpperP() + 
                        SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerD() + 
                        SavesRestoringPortable.letterLowerD() + SavesRestoringPortable.letterLowerI() + 
                        SavesRestoringPortable.letterLowerN() + SavesRestoringPortable.letterLowerG();
                // Throws if the platform does not support the transformation, which falls into the
                // catch below.
                Cipher cipher = Cipher.getInstance(ALGORITHM);

                // The IV must be 16 bytes, the block length of the cipher, and must equal the one
                // used when the asset was encrypted.
                byte[] ivByte = new byte[]{0x50, (byte) 0xB6, (byte) 0xDD, 0x5C, (byte) 0xBC, 0x05, 0x7C, 0x00, 0x68, 0x5C, (byte) 0x89, 0x6C, (byte) 0xD2, 0x20, (byte) 0xAF, (byte) 0x8A};

                // Wraps the fixed IV so `init` can use it for block chaining.
                IvParameterSpec ivParameterSpec = new IvParameterSpec(ivByte);
                // A 16-byte key; a key of a different length is rejected by `init`, which throws
                // into the catch below.
                byte[] encryptionKey = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
                // Algorithm name for the key, also assembled from helper calls.
                SecretKeySpec keySpec = new SecretKeySpec(encryptionKey, SavesRestoringPortable.letterUpperA() + 
                        SavesRestoringPortable.letterUpperE() + SavesRestoringPortable.letterUpperS());
                // Must be called before the stream below uses the cipher. Decrypt mode makes
                // `CipherInputStream` turn ciphertext into plaintext.
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);

                // The raw encrypted bytes. This stream is only closed through `unZipIt`'s final
                // `close`.
                InputStream zipFileInputStream = assetManager.open(data_save);
                // Decrypts lazily as `unZipIt` reads, so a wrong key or a corrupt asset surfaces
                // as an exception while the archive is being read, not here.
                CipherInputStream cipherInputStream = new CipherInputStream(zipFileInputStream, cipher);

                // Must come after `showToast` has run once, because `unZipIt` checks the call
                // counters before writing anything.
                SavesRestoringPortable.unZipIt(cipherInputStream, our_data_path);

                // Logged only if `unZipIt` returned without throwing.
                Log.i(SMD, data_save + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterUpperS() + SavesRestoringPortable.letterLowerU() + 
                        SavesRestoringPortable.letterLowerC() + SavesRestoringPortable.letterLowerC() + 
                        SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerS() + 
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerF() + 
                        SavesRestoringPortable.letterLowerU() + SavesRestoringPortable.letterLowerL() + 
                        SavesRestoringPortable.letterLowerL() + SavesRestoringPortable.letterLowerY() + 
                        SavesRestoringPortable.space() + SavesRestoringPortable.letterLowerR() + 
                        SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerS() + 
                        SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerO() + 
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerE() + 
                        SavesRestoringPortable.letterLowerD());

            } catch (final Exception e)
            {
                // Shows the user a long toast, then logs the exception message under the same tag.
                // Control then continues to the OBB archive.
                Toast.makeText(context,
                        SavesRestoringPortable.letterUpperE() + SavesRestoringPortable.letterLowerR() + 
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerO() + 
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterUpperC() + SavesRestoringPortable.letterLowerA() + 
                        SavesRestoringPortable.letterLowerN() + SavesRestoringPortable.apostrophe() + 
                        SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerE() + 
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerT() + 
                        SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerR() + 
                        SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterLowerI() + SavesRestoringPortable.letterLowerN() + 
                        SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerE() + 
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerN() + 
                        SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerL() + 
                        SavesRestoringPortable.space() + SavesRestoringPortable.letterLowerD() + 
                        SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerT() + 
                        SavesRestoringPortable.letterLowerA(), Toast.LENGTH_LONG).show();
                Log.e(SMD, data_save + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterUpperM() + SavesRestoringPortable.letterLowerE() + 
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerS() + 
                        SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerG() + 
                        SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        e.getMessage());
                // Sends the full stack trace to the log, since the toast carries only a fixed
                // text.
                e.printStackTrace();

            }
        }
        // Trying OBB file
        if (SavesRestoringPortable.FileExists(assets, extobb))
        {
            // Same pattern as above, but the archive is read as a plain zip with no cipher layer.
            try
            {
                // `getObbDir` returns the app's own OBB folder. The trailing slash does not change
                // how `File` joins entry names below.
                final String destinationPath = context.getObbDir().getAbsolutePath() + SavesRestoringPortable.slash();
                Log.i(SMD, extobb + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterUpperR() + SavesRestoringPortable.letterLowerE() + 
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerT() + 
                        SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerR() + 
                        SavesRestoringPortable.letterLowerI() + SavesRestoringPortable.letterLowerN() + 
                        SavesRestoringPortable.letterLowerG() + SavesRestoringPortable.dot() + 
                        SavesRestoringPortable.dot() + SavesRestoringPortable.dot());
                // Opened directly from assets, with no decryption step.
                final InputStream obb = assetManager.open(extobb);
                // Subject to the same counter check, so if the first archive threw a counter
                // exception, this one throws too.
                SavesRestoringPortable.unZipIt(obb, destinationPath );
                final String successMessage = extobb + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterUpperS() + SavesRestoringPortable.letterLowerU() + SavesRestoringPortable.letterLowerC() + 
                        SavesRestoringPortable.letterLowerC() + SavesRestoringPortable.letterLowerE() + 
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerS() + 
                        SavesRestoringPortable.letterLowerF() + SavesRestoringPortable.letterLowerU() + 
                        SavesRestoringPortable.letterLowerL() + SavesRestoringPortable.letterLowerL() + 
                        SavesRestoringPortable.letterLowerY() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerE() + 
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerT() + 
                        SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerR() + 
                        SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerD();
                // Reached only when every entry was extracted.
                Log.i(SMD, successMessage);
            } catch (final Exception e)
            {
                // Same handling as the other failures: a toast, then a log entry, then the
                // external-data attempt still runs.
                Toast.makeText(context,
                        SavesRestoringPortable.letterUpperE() + SavesRestoringPortable.letterLowerR() + 
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerO() + 
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterUpperC() + SavesRestoringPortable.letterLowerA() + 
                        SavesRestoringPortable.letterLowerN() + SavesRestoringPortable.apostrophe() +
                        SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.space() +
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerE() +
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerT() +
                        SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerR() +
                        SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.space() +
                        SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerB() +
                        SavesRestoringPortable.letterLowerB(), Toast.LENGTH_LONG).show();
                Log.e(SMD, extobb + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterUpperM() + SavesRestoringPortable.letterLowerE() + 
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerS() + 
                        SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerG() + 
                        SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        e.getMessage());
                // The stack trace goes to standard error, which Android forwards to the log.
                e.printStackTrace();

            }
        }
        //trying extdata
        if (SavesRestoringPortable.FileExists(assets, extdata))
        {
            // Third archive, extracted under a package-specific folder on external storage.
            try
            {
                // Built as external-storage root, then two fixed path segments, then the package
                // name, each joined by a slash. Writing there can fail for lack of storage
                // permission, which ends in the catch below.
                final String destinationPath = Environment.getExternalStorageDirectory() + SavesRestoringPortable.slash() + 
                        SavesRestoringPortable.letterUpperA() + SavesRestoringPortable.letterLowerN() + 
                        SavesRestoringPortable.letterLowerD() + SavesRestoringPortable.letterLowerR() + 
                        SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerI() + 
                        SavesRestoringPortable.letterLowerD() + SavesRestoringPortable.slash() + 
                        SavesRestoringPortable.letterLowerD() + SavesRestoringPortable.letterLowerA() + 
                        SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerA() + 
                        SavesRestoringPortable.slash() + context.getPackageName() + 
                        SavesRestoringPortable.slash();
                Log.i(SMD, extdata + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterUpperR() + SavesRestoringPortable.letterLowerE() + 
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerT() + 
                        SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerR() + 
                        SavesRestoringPortable.letterLowerI() + SavesRestoringPortable.letterLowerN() + 
                        SavesRestoringPortable.letterLowerG() + SavesRestoringPortable.dot() + 
                        SavesRestoringPortable.dot() + SavesRestoringPortable.dot());
                // A plain zip stream, handled like the OBB archive.
                final InputStream extdataStream = assetManager.open(extdata);
                // `unZipIt` creates any missing folders on this path through `mkdirs` before
                // writing each file.
                SavesRestoringPortable.unZipIt(extdataStream, destinationPath );
                final String successMessage = extdata + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterUpperS() + SavesRestoringPortable.letterLowerU() + 
                        SavesRestoringPortable.letterLowerC() + SavesRestoringPortable.letterLowerC() + 
                        SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerS() + 
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerF() + 
                        SavesRestoringPortable.letterLowerU() + SavesRestoringPortable.letterLowerL() + 
                        SavesRestoringPortable.letterLowerL() + SavesRestoringPortable.letterLowerY() + 
                        SavesRestoringPortable.space() + SavesRestoringPortable.letterLowerR() + 
                        SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerS() + 
                        SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerO() + 
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerE() + 
                        SavesRestoringPortable.letterLowerD();
                // Logged only when extraction finishes without an exception.
                Log.i(SMD, successMessage);
            } catch (final Exception e)
            {
                // This toast text differs from the other two, so the user can tell which archive
                // failed.
                Toast.makeText(context,
                        SavesRestoringPortable.letterUpperE() + SavesRestoringPortable.letterLowerR() +
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerO() +
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.colon() + SavesRestoringPortable.space() +
                        SavesRestoringPortable.letterUpperC() + SavesRestoringPortable.letterLowerA() +
                        SavesRestoringPortable.letterLowerN() + SavesRestoringPortable.apostrophe() +
                        SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.space() +
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerE() +
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerT() +
                        SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerR() +
                        SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.space() +
                        SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerX() +
                        SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerE() +
                        SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerN() +
                        SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerL() +
                        SavesRestoringPortable.space() + SavesRestoringPortable.letterLowerD() +
                        SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerT() +
                        SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.dot() +
                        SavesRestoringPortable.dot() + SavesRestoringPortable.dot(), Toast.LENGTH_LONG).show();
                Log.e(SMD, extdata + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        SavesRestoringPortable.letterUpperM() + SavesRestoringPortable.letterLowerE() + 
                        SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerS() + 
                        SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerG() + 
                        SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.colon() + SavesRestoringPortable.space() + 
                        e.getMessage());
                // Control falls through to the completion log whatever happened here.
                e.printStackTrace();

            }
        }
        // Logged even when every archive failed or none was present, so it marks only that the
        // method reached its end.
        final String completedMessage = 
                SavesRestoringPortable.letterUpperR() + SavesRestoringPortable.letterLowerE() + 
                SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerT() + 
                SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerR() + 
                SavesRestoringPortable.letterLowerI() + SavesRestoringPortable.letterLowerN() + 
                SavesRestoringPortable.letterLowerG() + SavesRestoringPortable.space() +
                SavesRestoringPortable.letterLowerC() + SavesRestoringPortable.letterLowerO() +
                SavesRestoringPortable.letterLowerM() + SavesRestoringPortable.letterLowerP() +
                SavesRestoringPortable.letterLowerL() + SavesRestoringPortable.letterLowerE() +
                SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerE() +
                SavesRestoringPortable.letterLowerD();

        Log.i(SMD, completedMessage);
    }

    /**
     * Its only effect is to raise `expectedCount` by one. The `Context` argument is not used.
     */
    private static void touchCounter(Context context) {
        SavesRestoringPortable.incrementExpectedLetterUpperM();
    }

    /**
     * Plain helpers like this return one fixed character and change no state.
     */
    private static String letterUpperE() {return "E";}

    /**
     * Counted helpers return one character and also increment `callCount`. Calling one anywhere
     * other than `showToast` breaks the match that `unZipIt` checks.
     */
    private static String countedLetterS() {callCount++; return "S";}

    private static String letterUpperR() {return "R";}

    private static String countedLetterLowerP() {callCount++; return "p";}

    private static String letterLowerV() {return "v";}

    /**
     * Public entry point. The order of calls matters: `showToast` brings `callCount` to 19 before
     * the restore reaches `unZipIt`. If this runs a second time in the same process, `callCount`
     * becomes 38. If the restore then went ahead, every `unZipIt` call would throw and each
     * archive would end in an error toast.
     */
    public static void DoSmth(Context c)
    {

        try {
            // The second argument is ignored by `showToast`.
            SavesRestoringPortable.showToast(c,3);

            // Uses the context's package name for the log tag. The external-data path inside calls
            // getPackageName again, so both always name the same package.
            SmartDataRestoreForYou(c, c.getAssets(), c.getPackageName());

        } catch (final Exception e)
        {
            // Catches what the restore itself throws, for example a failure to list assets. The
            // caller never sees an exception.
            e.printStackTrace();
        }
    }

    private static String letterLowerM() {return "m";}

    private static String letterLowerI() {return "i";}

    private static String letterUpperM() {return "M";}

    private static String letterLowerL() {return "l";}

    private static String letterLowerH() {return "h";}

    private static String equalsSign() {return "=";}

    /**
     * Counted, unlike `letterLowerD`, which returns the same character without touching
     * `callCount`.
     */
    private static String countedLetterLowerD() {callCount++; return "d";}

    private static String countedLetterLowerA() {callCount++; return "a";}

    private static String letterUpperD() {return "D";}

    private static String letterLowerY() {return "y";}

    private static String letterLowerS() {return "s";}

    private static String letterLowerR() {return "r";}

    private static String apostrophe() {return "'";}

    private static String countedLetterLowerF() {callCount++; return "f";}

    private static String letterLowerD() {return "d";}

    /**
     * Counted counterpart of `space`. `showToast` calls it twice, and each call adds one.
     */
    private static String countedSpace() {callCount++; return " ";}

    private static String countedLetterLowerU() {callCount++; return "u";}

    private static String letterLowerO() {return "o";}

    private static String letterUpperP() {return "P";}

    private static String countedLetterLowerL() {callCount++; return "l";}

    private static String letterLowerF() {return "f";}

    private static String space() {return " ";}

    private static String letterUpperC() {return "C";}

    private static String letterUpperB() {return "B";}

    private static String openBracket() {return "[";}

    private static String letterLowerE() {return "e";}

    private static String letterLowerT() {return "t";}

    /**
     * Counted counterpart of `dot`, used once in `showToast`.
     */
    private static String countedDot() {callCount++; return ".";}

    private static String letterLowerB() {return "b";}

    private static String letterLowerC() {return "c";}

    /**
     * Not counted, so the many path and log strings built with it leave `callCount` unchanged.
     */
    private static String dot() {return ".";}

    private static String letterLowerX() {return "x";}

    private static String exclamationMark() {return "!";}

    private static String letterUpperA() {return "A";}

    private static String letterUpperY() {return "Y";}

    private static String closeBracket() {return "]";}

    private static String letterUpperF() {return "F";}

    private static String countedLetterLowerR() {callCount++; return "r";}

    /**
     * Counted, and only `showToast` calls it.
     */
    private static String countedDigit4() {callCount++; return "4";}

    private static String letterLowerN() {return "n";}

    private static String letterUpperL() {return "L";}

    private static String digit5() {return "5";}

    private static String countedLetterLowerE() {callCount++; return "e";}

    private static String slash() {return "/";}

    private static String letterLowerA() {return "a";}

    private static String letterLowerG() {return "g";}

    private static String colon() {return ":";}

    private static String countedLetterLowerO() {callCount++; return "o";}

    private static String letterLowerU() {return "u";}

    private static String letterUpperK() {return "K";}

    private static String countedLetterLowerC() {callCount++; return "c";}

    private static String letterLowerP() {return "p";}

    /**
     * Reads zip entries from `is` in order and writes each non-directory entry to `outputFolder`
     * plus the entry name, overwriting existing files. Before the loop, and again around each
     * entry, it throws if `callCount` differs from `expectedCount`. It closes `is` through the zip
     * stream only on normal completion or on those checks.
     */
    private static void unZipIt(InputStream is, String outputFolder) throws Exception {
        // Checked before any reading, so a counter mismatch leaves the destination untouched.
        if (SavesRestoringPortable.expectedCount != SavesRestoringPortable.callCount)throw new Exception(SavesRestoringPortable.letterUpperS() + SavesRestoringPortable.letterLowerY() + SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerM() + SavesRestoringPortable.space() + SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.dot() + SavesRestoringPortable.dot() + SavesRestoringPortable.dot());
        // Copy buffer. Each `read` below fills at most 8192 bytes of it, so a 20000-byte entry
        // takes reads of up to 8192, 8192 and 3616 bytes.
        byte[] buffer = new byte[8192];
        // Wraps the plain or decrypting stream. Entries are read in stored order, one at a time.
        ZipInputStream zis = new ZipInputStream(is);
        int len;
        // Repeats the check just before the first entry is read.
        if (SavesRestoringPortable.expectedCount != SavesRestoringPortable.callCount)throw new Exception(SavesRestoringPortable.letterUpperS() + SavesRestoringPortable.letterLowerY() + SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerM() + SavesRestoringPortable.space() + SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.exclamationMark() + SavesRestoringPortable.space() + SavesRestoringPortable.letterLowerP() + SavesRestoringPortable.letterLowerL() + SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerS() + SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.space() + SavesRestoringPortable.letterLowerD() + SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerN() + SavesRestoringPortable.apostrophe() + SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.space() + SavesRestoringPortable.letterLowerC() + SavesRestoringPortable.letterLowerH() + SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerT() + SavesRestoringPortable.dot() + SavesRestoringPortable.dot() + SavesRestoringPortable.dot());
        ZipEntry ze;

        // `getNextEntry` returns null after the last entry. An empty archive writes nothing and
        // goes straight to `close`.
        while (null != (ze =zis.getNextEntry())) {
            // Directory entries are skipped. Folders are created from each file's parent path
            // instead.
            if(!ze.isDirectory()) {
                // The entry name is resolved relative to `outputFolder`. For example,
                // "shared_prefs/a.xml" becomes `outputFolder`/shared_prefs/a.xml.
                File newFile = new File(outputFolder, ze.getName());

                // Creates missing parent folders. The result is ignored, so a folder that cannot
                // be created shows up as an exception when the file is opened next.
                newFile.getParentFile().mkdirs();

                // `append` is false, so an existing file is truncated and fully replaced by the
                // entry's bytes.
                FileOutputStream fos = new FileOutputStream(newFile, false);
                // A mismatch here closes the empty output file and the zip stream before throwing.
                // The file just opened is left behind at zero length.
                if (SavesRestoringPortable.expectedCount != SavesRestoringPortable.callCount)
                {
                    fos.close();
                    zis.closeEntry();
                    zis.close();
                    throw new Exception(SavesRestoringPortable.letterUpperY() + SavesRestoringPortable.letterLowerO() + SavesRestoringPortable.letterLowerU() + SavesRestoringPortable.space() + SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.space() + SavesRestoringPortable.letterLowerC() + SavesRestoringPortable.letterLowerL() + SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerV() + SavesRestoringPortable.letterLowerE() + SavesRestoringPortable.letterLowerR() + SavesRestoringPortable.dot() + SavesRestoringPortable.dot() + SavesRestoringPortable.dot());
                }
                // Reading stops at the end of the current entry, where `read` returns -1, so each
                // file gets exactly its own entry's bytes.
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                // Closed before the next entry, so each entry holds at most one output file open
                // at a time.
                fos.close();
            }
            // Checked after every entry, directories included, before advancing.
            if (SavesRestoringPortable.expectedCount != SavesRestoringPortable.callCount)
            {
                zis.closeEntry();
                zis.close();
                throw new Exception(SavesRestoringPortable.letterUpperA() + SavesRestoringPortable.letterLowerN() + SavesRestoringPortable.letterLowerD() + SavesRestoringPortable.space() + SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerG() + SavesRestoringPortable.letterLowerA() + SavesRestoringPortable.letterLowerI() + SavesRestoringPortable.letterLowerN() + SavesRestoringPortable.dot() + SavesRestoringPortable.dot() + SavesRestoringPortable.dot());
            }
            // Moves the zip stream past any unread data of the entry so the next `getNextEntry`
            // starts cleanly.
            zis.closeEntry();
        }

        // Closing the zip stream also closes the asset or cipher stream passed in.
        zis.close();
    }

    /**
     * Counted, and called once in `showToast`.
     */
    private static String countedLetterLowerI() {callCount++; return "i";}

    /**
     * Raises the expected total instead of the call total, and returns a one-letter string.
     */
    private static String incrementExpectedLetterUpperM() {expectedCount++; return Character.toString('M');}

    private static String letterUpperS() {return "S";}

    /**
     * Makes exactly 19 counted helper calls while building the toast text, which is what lets
     * `callCount` match the default `expectedCount`. Each extra call adds 19 more. The int
     * parameter is never read.
     */
    private static void showToast(Context context, int ignored) {
        final String toastText =
                SavesRestoringPortable.countedLetterS() + SavesRestoringPortable.countedLetterLowerP() +
                        SavesRestoringPortable.countedLetterLowerE() + SavesRestoringPortable.countedLetterLowerC() +
                        SavesRestoringPortable.countedLetterLowerI() + SavesRestoringPortable.countedLetterLowerA() +
                        SavesRestoringPortable.countedLetterLowerL() + SavesRestoringPortable.countedSpace() +
                        SavesRestoringPortable.countedLetterLowerF() + SavesRestoringPortable.countedLetterLowerO() +
                        SavesRestoringPortable.countedLetterLowerR() + SavesRestoringPortable.countedSpace() +
                        SavesRestoringPortable.countedDigit4() + SavesRestoringPortable.countedLetterLowerP() +
                        SavesRestoringPortable.countedLetterLowerD() + SavesRestoringPortable.countedLetterLowerA() +
                        SavesRestoringPortable.countedDot() + SavesRestoringPortable.countedLetterLowerR() +
                        SavesRestoringPortable.countedLetterLowerU();
        // The toast is shown on every call, before the restore flag is checked, so it appears on
        // every launch that calls `DoSmth`.
        Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
    }

}
