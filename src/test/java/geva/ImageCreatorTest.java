/*
 * Tests for DICOM_Object_from_ImageCreator, which turns BufferedImages and a vector of header tags
 * into a DICOM image or stack shown in a viewer placed on the panel. shown() finds that viewer and
 * checks its window type, its slice count and that the patient name tag reached both the FileInfo
 * and the "Info" property. The tests cover an indexed image, byte and ushort grey images, and
 * arrays of two images and of one.
 */
package geva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import geva.gui.ImageWindow;
import geva.gui.StackWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

public class ImageCreatorTest {

    private final JPanel panel = new JPanel(new BorderLayout());
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty panel and a
     * fresh creator.
     */
    private final DICOM_Object_from_ImageCreator creator =
            new DICOM_Object_from_ImageCreator("img", BorderLayout.CENTER, panel, Color.black, Color.orange, "en");

    @After
    public void close() {
        TestFiles.closeAll();
    }

    private static Vector<StringKey> info() {
        Vector<StringKey> v = new Vector<StringKey>();
        // Tag 0x00100010 is the DICOM Patient's Name, which shown() looks for in both places.
        v.add(new StringKey(0x00100010, "Roe^Rick"));
        return v;
    }

    private static BufferedImage rgb() {
        return new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
    }

    // The viewer's image, checked for the header info handed over.
    private DICOM shown(int slices) {
        ImageWindow w = TestFiles.find(panel, ImageWindow.class);
        DICOM d = (DICOM) w.getImagePlus();
        // A StackWindow is expected exactly when there is more than one slice.
        assertEquals(slices > 1, w instanceof StackWindow);
        assertEquals(slices, d.getStackSize());
        assertEquals("Roe^Rick", d.getInfo().Patient_Name);
        assertTrue(d.getProperty("Info").toString().contains("0010,0010  PatientsName: Roe^Rick"));
        return d;
    }

    // An indexed image is turned into RGB.
    @Test
    public void indexedImageShowsAsRgbWithHeaderInfo() throws Exception {
        creator.createDICOM_Image(new BufferedImage(30, 20, BufferedImage.TYPE_BYTE_INDEXED), info());
        // Type 4 is ImageJ's COLOR_RGB.
        assertEquals(4, shown(1).getType());
    }

    // A byte-grey picture keeps its values; a ushort-grey one becomes 8-bit through its range.
    @Test
    public void greyPicturesStayGrey() throws Exception {
        BufferedImage g8 = new BufferedImage(30, 20, BufferedImage.TYPE_BYTE_GRAY);
        g8.getRaster().setSample(3, 4, 0, 51);
        creator.createDICOM_Image(g8, info());
        DICOM d = shown(1);
        assertEquals(ImagePlus.GRAY8, d.getType());
        assertEquals(51, d.getProcessor().getPixel(3, 4));
        // Closing the images and emptying the panel makes shown() find only the viewer of the
        // second image.
        TestFiles.closeAll();
        panel.removeAll();
        BufferedImage g16 = new BufferedImage(30, 20, BufferedImage.TYPE_USHORT_GRAY);
        g16.getRaster().setSample(3, 4, 0, 40000);
        creator.createDICOM_Image(g16, info());
        d = shown(1);
        assertEquals(ImagePlus.GRAY8, d.getType());
        // 40000 is the only non-zero sample, so it is the top of the range and maps to 255 in 8
        // bits.
        assertEquals(255, d.getProcessor().getPixel(3, 4));
    }

    @Test
    public void imagesBecomeStack() throws Exception {
        creator.createDICOM_stack(new BufferedImage[] {rgb(), rgb()}, info());
        // Two images give a StackWindow of 2 slices; the one-image array below gives a plain
        // ImageWindow with a stack size of 1.
        shown(2);
        TestFiles.closeAll();
        panel.removeAll();
        creator.createDICOM_stack(new BufferedImage[] {rgb()}, info());
        shown(1);
    }
}
