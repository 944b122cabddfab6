/*
 * Tests StreamZipFile, which writes CSV lines into zip entries, either closing the archive or
 * uploading it to a file-service folder set by a system property. It also checks the line format,
 * the skipping of blank text and that each entry keeps only its own lines.
 */
package kd.fi.v2.fah.tools.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StreamZipFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesRowsAndUploadsTheArchive() throws Exception {
        File store = tmp.newFolder("fileservice");
        // The fah.fileservice.dir property points the upload store at the temp folder. It is
        // cleared in finally so that other tests do not see it.
        System.setProperty("fah.fileservice.dir", store.getPath());
        try {
            StreamZipFile zip = new StreamZipFile(new File(tmp.getRoot(), "rows.zip").getPath());
            zip.putZipEntry("vouchers.csv", "voucher rows");
            // appendRow joins values with commas and writes null as empty text, so V002 ends with
            // "250.5,".
            zip.appendRow(Arrays.asList(new Object[]{"V001", 100, "cash"}, new Object[]{"V002", 250.5, null}));
            // Blank text is refused with false and writes nothing, so no empty line shows up in
            // the expected text.
            assertFalse(zip.append("   "));
            zip.append("V003,7,bank");
            // The returned path is relative to the store folder, which is why it is resolved
            // against store.
            String path = zip.closeAndUploadToServer("rows.zip");

            try (java.util.zip.ZipFile uploaded = new java.util.zip.ZipFile(new File(store, path))) {
                String text = new String(uploaded.getInputStream(uploaded.getEntry("vouchers.csv")).readAllBytes(), StandardCharsets.UTF_8);
                // Each line ends with the platform line separator, matched here through %n.
                assertEquals(String.format("V001,100,cash%nV002,250.5,%nV003,7,bank%n"), text);
            }
        } finally {
            System.clearProperty("fah.fileservice.dir");
        }
    }

    @Test
    public void eachEntryKeepsItsOwnLines() throws Exception {
        File file = new File(tmp.getRoot(), "two.zip");
        StreamZipFile zip = new StreamZipFile(file.getPath());
        // putZipEntry starts a new entry, and what follows goes into it until the next
        // putZipEntry.
        zip.putZipEntry("first.csv", null);
        zip.append("A001,1");
        zip.putZipEntry("second.csv", null);
        zip.append("B001,2");
        zip.close();

        try (java.util.zip.ZipFile written = new java.util.zip.ZipFile(file)) {
            // first.csv holds only A001,1, so B001,2 went into second.csv alone.
            assertEquals(String.format("A001,1%n"), new String(written.getInputStream(written.getEntry("first.csv")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
