/*
 * Checks that FileUtils.copyFile writes an identical copy and returns true for an existing source,
 * and returns false for a missing one. It also checks that getFileMD5ToString gives the copy's MD5
 * as lowercase hex.
 */
package jp.co.dradania.exilimalbum.util.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void copiesFileAndGivesItsMd5() throws Exception {
        File src = mFolder.newFile("exadb.db");
        Files.write(src.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        // The destination is only a path and is never created, so copyFile must create it.
        File dest = new File(mFolder.getRoot(), "backup.bak");

        assertTrue(FileUtils.copyFile(src.getAbsolutePath(), dest.getAbsolutePath()));
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dest.toPath()));
        // The well-known MD5 of the three bytes abc, written as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils.getFileMD5ToString(dest));
    }

    @Test
    public void copyOfMissingFileFails() {
        File dest = new File(mFolder.getRoot(), "backup.bak");
        // The source was never created, so copyFile reports false instead of throwing.
        assertFalse(FileUtils.copyFile(new File(mFolder.getRoot(), "none.db").getAbsolutePath(), dest.getAbsolutePath()));
    }
}
