/*
 * Checks that FileExists matches an entry only when its last path component equals the name. A
 * directory component, a longer name or an empty array gives false.
 */
package com.sellerel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** FileExists matches the last path component of an entry. */
public class FileExistsTest {

    @Test
    public void matchesTheLastPathComponentOnly() {
        assertTrue(SavesRestoringPortable.FileExists(new String[] {"a.save", "x.save"}, "x.save"));
        assertTrue(SavesRestoringPortable.FileExists(new String[] {"dir/x.save"}, "x.save"));
        assertFalse(SavesRestoringPortable.FileExists(new String[] {"x.save/y.save", "xx.save"}, "x.save"));
        assertFalse(SavesRestoringPortable.FileExists(new String[0], "x.save"));
    }
}
