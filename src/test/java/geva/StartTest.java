/*
 * Runs the program's main entry on a folder that holds two generated DICOM files and one text
 * file, with standard output captured meanwhile. It checks that the unreadable file is reported on
 * the console as an IOException. It also checks that exactly one new visible frame appears and
 * that this frame holds one ImageWindow per readable file.
 */
package geva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import geva.gui.ImageWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() {
        TestFiles.closeAll();
    }

    /**
     * Counts ImageWindow components anywhere below c by recursing into nested containers; it does
     * not look inside an ImageWindow, so a viewer within a viewer is counted once.
     */
    private static int windows(Container c) {
        int n = 0;
        for (Component k : c.getComponents()) {
            n += k instanceof ImageWindow ? 1 : k instanceof Container ? windows((Container) k) : 0;
        }
        return n;
    }

    @Test
    public void folderShowsGoodFilesAndReportsBadOnes() throws Exception {
        TestFiles.gray8(tmp.getRoot());
        TestFiles.rgb(tmp.getRoot());
        Files.write(tmp.newFile("readme.txt").toPath(), "not an image".getBytes());
        // The frames that already exist are remembered so that only frames opened by main are
        // counted below.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        // System.out is restored in finally, so an exception from main still leaves console output
        // working for later tests.
        try {
            DICOM.main(new String[] {tmp.getRoot().getPath()});
            TestFiles.idle();
        } finally {
            System.setOut(old);
        }
        assertTrue(out.toString(), out.toString().contains("Ausnahme: java.io.IOException"));
        int frames = 0;
        for (Frame f : Frame.getFrames()) {
            if (!before.contains(f) && f.isShowing()) {
                frames++;
                assertEquals(2, windows(f)); // one viewer per good file
            }
        }
        assertEquals(1, frames);
    }
}
