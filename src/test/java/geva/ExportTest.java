/*
 * JUnit tests of DICOM's export methods: JPEG, scaled JPEG, GIF, raw, secondary capture and TIFF.
 * Each test builds its input with TestFiles in a temporary folder, exports it there, then reads
 * the result back with ImageIO or reloads it as DICOM and checks sizes and pixel values. Some
 * checks also confirm that an export converts the source image in place. Images left open are
 * closed after every test.
 */
package geva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() {
        // Closes whatever TestFiles opened so no image carries over into the next test.
        TestFiles.closeAll();
    }

    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    private static int grey(BufferedImage b, int x, int y) {
        // Takes the green channel, which for a grey pixel equals the grey value.
        return b.getRGB(x, y) >> 8 & 0xff;
    }

    @Test
    public void jpegWritesDisplayAndJpeg1AdjustsContrastFirst() throws Exception {
        // ct16's window 40/400 lies above all its data: the displayed image is black
        DICOM d = TestFiles.load(TestFiles.ct16(tmp.getRoot()));
        // saveAsJpeg writes the image as displayed, so the file is black; saveAsJpeg1 stretches
        // the contrast first, making the corner (95,63) bright and (0,0) dark.
        assertTrue(DICOM.saveAsJpeg(d, path("a.jpg"), 0.9f));
        BufferedImage a = ImageIO.read(new File(path("a.jpg")));
        assertEquals(96, a.getWidth());
        assertEquals(64, a.getHeight());
        // The thresholds of 20, 200 and 50 leave room for JPEG loss.
        assertTrue(grey(a, 95, 63) < 20);
        assertTrue(DICOM.saveAsJpeg1(d, path("b.jpg"), 0.9f));
        BufferedImage b = ImageIO.read(new File(path("b.jpg")));
        assertTrue(grey(b, 95, 63) > 200);
        assertTrue(grey(b, 0, 0) < 50);
    }

    @Test
    public void scaledJpegsHaveTargetSize() throws Exception {
        // The file is 64 wide and 32 high; scaling the longer side to 16 keeps the aspect ratio,
        // so the height becomes 32 * 16 / 64 = 8.
        DICOM d = TestFiles.load(TestFiles.gray16(tmp.getRoot(), "w.dcm", 32, 64, 100));
        assertTrue(DICOM.saveAsJpegScalled(d, path("s.jpg"), 0.8f, 16));
        BufferedImage s = ImageIO.read(new File(path("s.jpg")));
        assertEquals(16, s.getWidth());
        assertEquals(8, s.getHeight());
        // The X variant takes width and height as given, 20 by 30, without keeping the aspect
        // ratio.
        assertTrue(DICOM.saveAsJpegScalledX(d, path("x.jpg"), 0.8f, 20, 30));
        BufferedImage x = ImageIO.read(new File(path("x.jpg")));
        assertEquals(20, x.getWidth());
        assertEquals(30, x.getHeight());
    }

    @Test
    public void gifConvertsSixteenBitAndRgbInPlace() throws Exception {
        DICOM g = TestFiles.load(TestFiles.ct16(tmp.getRoot()));
        // The GIF export converts the 16-bit image itself, so its type is GRAY8 afterwards.
        assertTrue(DICOM.saveAsGif(g, path("g.gif")));
        assertEquals(ImagePlus.GRAY8, g.getType());
        BufferedImage gi = ImageIO.read(new File(path("g.gif")));
        assertEquals(96, gi.getWidth());
        assertEquals(64, gi.getHeight());
        DICOM c = TestFiles.load(TestFiles.rgb(tmp.getRoot()));
        assertTrue(DICOM.saveAsGif(c, path("c.gif")));
        // The RGB image is likewise converted in place to a non-RGB type.
        assertNotEquals(ImagePlus.COLOR_RGB, c.getType());
        BufferedImage ci = ImageIO.read(new File(path("c.gif")));
        assertEquals(60, ci.getWidth());
        assertEquals(40, ci.getHeight());
        // the colour table survives: red = x * 4, green = y * 6
        int rgb = ci.getRGB(59, 0);
        // At (59,0) the expected red is 59 * 4 = 236 and the green 0; the bounds 180 and 60 allow
        // for the reduced palette.
        assertTrue((rgb >> 16 & 0xff) > 180 && (rgb >> 8 & 0xff) < 60);
    }

    @Test
    public void rawWritesAllBytesOfImageOrStack() throws Exception {
        DICOM single = TestFiles.load(TestFiles.gray8(tmp.getRoot()));
        assertTrue(DICOM.saveAsRaw(single, path("s.raw")));
        // One byte per 8-bit pixel: 70 * 50 = 3500 bytes.
        assertEquals(70 * 50, new File(path("s.raw")).length());
        // saveAsRawStack refuses an image that is not a stack.
        assertFalse(DICOM.saveAsRawStack(single, path("n.raw")));
        DICOM stack = TestFiles.load(TestFiles.multi(tmp.getRoot()));
        assertTrue(DICOM.saveAsRaw(stack, path("m.raw")));
        // saveAsRaw writes every slice: 6 slices of 48 * 48 pixels at 2 bytes each make 27648
        // bytes.
        assertEquals(48 * 48 * 2 * 6, new File(path("m.raw")).length());
    }

    @Test
    public void secondaryCaptureReopensWithSamePixels() throws Exception {
        DICOM d = TestFiles.load(TestFiles.gray16(tmp.getRoot(), "u.dcm", 30, 40, 500));
        // The source has 30 rows and 40 columns; the reopened file must keep that size and the
        // values at two opposite corners.
        assertTrue(DICOM.saveAsDICOM_SecondaryCapture(d, path("sc.dcm")));
        DICOM s = TestFiles.load(new File(path("sc.dcm")));
        assertEquals(40, s.getWidth());
        assertEquals(30, s.getHeight());
        assertEquals(d.getProcessor().get(0, 0), s.getProcessor().get(0, 0));
        assertEquals(d.getProcessor().get(39, 29), s.getProcessor().get(39, 29));
    }

    @Test
    public void tiffIsRefusedWithoutKey() throws Exception {
        // The key sets a static flag that other test classes read too; a wrong key clears it.
        DICOM.setTIFencoderKEY("wrong");
        assertFalse(DICOM.tiffOK);
        DICOM d = TestFiles.load(TestFiles.ct16(tmp.getRoot()));
        assertFalse(DICOM.saveAsTiff(d, path("t.tif")));
        // refused before the image is converted to 8-bit
        assertEquals(ImagePlus.GRAY16, d.getType());
        assertFalse(new File(path("t.tif")).exists());
    }
}
