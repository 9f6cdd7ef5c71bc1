/*
 * Tests for DICOM_CTStackCreator, which reads a series of files and shows them as one stack in a
 * viewer on the panel. creator() writes n 16-bit files, and shown() checks the window type, the
 * slice count and the "1-n" image number the stack is given. The tests cover the default 8-bit
 * stack, refused keys that keep 16 bits, and a size mismatch that must fail before anything is
 * shown.
 */
package geva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import geva.gui.ImageWindow;
import geva.gui.StackWindow;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StackCreatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final JPanel panel = new JPanel(new BorderLayout());

    @After
    public void close() {
        TestFiles.closeAll();
    }

    // n files of 32 x 40 (the last one with lastRows rows), pixel (0,0) = 100 * file number
    private DICOM_CTStackCreator creator(int n, int lastRows) throws Exception {
        String[] files = new String[n];
        for (int i = 0; i < n; i++) {
            // Only the last file may have a different row count, for the size check; file i + 1
            // has the value 100 * (i + 1) at (0,0), so 100, 200 and 300.
            files[i] = TestFiles.gray16(tmp.getRoot(), i + ".dcm", i == n - 1 ? lastRows : 32, 40, 100 * (i + 1))
                    .getPath();
        }
        return new DICOM_CTStackCreator(files, BorderLayout.CENTER, panel, Color.black, Color.orange, "en");
    }

    private ImagePlus shown(int n) {
        ImageWindow w = TestFiles.find(panel, ImageWindow.class);
        assertEquals(n > 1, w instanceof StackWindow);
        assertEquals(n, w.getImagePlus().getStackSize());
        assertEquals("1-" + n, ((DICOM) w.getImagePlus()).getInfo().Image_ID_Number);
        return w.getImagePlus();
    }

    @Test
    public void seriesBecomesEightBitStack() throws Exception {
        creator(3, 32).createDICOM_stack();
        // Type 0 is 8-bit grey.
        assertEquals(0, shown(3).getType());
    }

    // No key passes; the slices keep their 16-bit values in file order.
    @Test
    public void seriesWithRefusedKeysKeepsSixteenBit() throws Exception {
        creator(3, 32).createDICOM_stack("", "no-key");
        ImagePlus imp = shown(3);
        for (int s = 1; s <= 3; s++) {
            // Slice s must hold 100 * s, which shows both the file order and unchanged 16-bit
            // values.
            assertEquals(100 * s, imp.getStack().getProcessor(s).get(0, 0));
        }
        // Both key flags are static and are read again by other test classes.
        assertFalse(DICOM.aviOK || DICOM.tiffOK);
    }

    @Test
    public void otherSizeIsRefused() throws Exception {
        try {
            creator(3, 33).createDICOM_stack();
            fail();
        } catch (Exception e) {
            // A last file of 33 rows against 32 must fail with this message.
            assertEquals("All open images must be the same size.", e.getMessage());
        }
        // After the failure nothing is added to the panel.
        assertEquals(0, panel.getComponentCount());
    }
}
