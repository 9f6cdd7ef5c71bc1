/*
 * Tests for assorted helpers: DICOM's static contrast, scaling, string, interpolation and
 * licence-key methods, plus Scalier, Transformer and Undo. Each test loads input made by TestFiles
 * in a temporary folder and checks the changed image, the new image or the returned value, with
 * worked sizes given in the comments. Images opened by a test are closed after it.
 */
package geva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import geva.extra.filter.Scalier;
import geva.extra.filter.Transformer;
import geva.gui.ImageWindow;

import java.awt.Frame;
import java.awt.RenderingHints;
import java.awt.Window;
import java.io.File;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageHelpersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() {
        TestFiles.closeAll();
    }

    @Test
    public void automaticContrastNarrowsToPopulatedBins() throws Exception {
        // 2000 pixels: 50..200 evenly, one 0 and one 255 too rare (limit 2000 / 2000) to count
        byte[] p = new byte[40 * 50];
        for (int i = 0; i < p.length; i++) {
            // i % 151 runs from 0 to 150, so the values cycle through 50..200 evenly.
            p[i] = (byte) (50 + i % 151);
        }
        p[0] = 0;
        p[1] = (byte) 255;
        DICOM d = TestFiles.load(TestFiles.dicom(tmp.newFile("r.dcm"), 40, 50, p, 8, false, 1, "MONOCHROME2", 1,
                TestFiles.EXPLICIT_LE));
        // The method returns the same object and sets its display range to the populated bins,
        // leaving out the lone 0 and 255.
        assertSame(d, DICOM.AutomaticContrast(d));
        assertEquals(50, d.getProcessor().getMin(), 0);
        assertEquals(200, d.getProcessor().getMax(), 0);
    }

    @Test
    public void scaleToScalesThePictureInPlace() throws Exception {
        // The image is 64 wide and 32 high.
        DICOM d = TestFiles.load(TestFiles.gray16(tmp.getRoot(), "w.dcm", 32, 64, 100));
        int far = d.getProcessor().get(48, 16);
        assertSame(d, DICOM.scaleTo(d, 32));
        // half size about the centre, on the same canvas
        assertEquals(64, d.getWidth());
        // The centre column is 32 and column 48 lies 16 to its right; at half size it lies 8 to
        // the right, at column 40.
        assertEquals(far, d.getProcessor().get(40, 16));
    }

    @Test
    public void scaleImagePlusMakesNewTruncatedAndClampedImage() throws Exception {
        DICOM d = TestFiles.load(TestFiles.gray8(tmp.getRoot()));
        ImagePlus s = DICOM.scaleImagePlus(d, 0.33, 0.33);
        assertNotSame(d, s);
        // 70 * 0.33 = 23.1 and 50 * 0.33 = 16.5, both truncated; the source keeps its width of 70.
        assertEquals(23, s.getWidth());
        assertEquals(16, s.getHeight());
        assertEquals(70, d.getWidth());
        // factors below 0.05 are raised to 0.05: 70 * 0.05 = 3.5
        assertEquals(3, DICOM.scaleImagePlus(d, 0.001, 0.001).getWidth());
    }

    @Test
    public void scalierKeepsAspectFromOriginalFileInfo() throws Exception {
        DICOM wide = TestFiles.load(TestFiles.gray8(tmp.getRoot()));
        // The X variant gives exactly the requested 33 by 17.
        ImagePlus x = Scalier.getScaledObjektX(wide, wide.getProcessor(), 33, 17);
        assertEquals(33, x.getWidth());
        assertEquals(17, x.getHeight());
        // wide: the width is kept, height 50 * 20 / 70 truncated
        ImagePlus w = Scalier.getScaledObjekt(wide, wide.getProcessor(), 20, 999);
        assertEquals(20, w.getWidth());
        assertEquals(14, w.getHeight());
        // This file is 32 wide and 64 high, so the height 16 is kept and the width becomes 32 * 16
        // / 64 = 8.
        DICOM tall = TestFiles.load(TestFiles.gray16(tmp.getRoot(), "t.dcm", 64, 32, 0));
        ImagePlus t = Scalier.getScaledObjekt(tall, tall.getProcessor(), 999, 16);
        assertEquals(8, t.getWidth());
        assertEquals(16, t.getHeight());
        // in place: the stack itself takes the requested factors
        assertSame(tall, Scalier.getScaledObjekt2(tall, tall.getProcessor(), 0.25, 0.75));
        // 32 * 0.25 = 8 and 64 * 0.75 = 48.
        assertEquals(8, tall.getWidth());
        assertEquals(48, tall.getHeight());
    }

    @Test
    public void stringHelpers() {
        // The comma, the space, '/', ':' and '*' each become '_', while letters and '^' stay.
        assertEquals("Doe__J_o_h_n^A", DICOM.SonderzeichenRemove("Doe, J/o:h*n^A", '_'));
        // The message bundle must be loaded before a key is read from it.
        DICOM.initLanguigeProperties("en");
        String q = DICOM.messages.getString("aufAlleEbenen");
        // getReplacedString must give the same text as String.replace.
        assertEquals(q.replace("{}", "6"), DICOM.getReplacedString(q, "{}", "6"));
    }

    @Test
    public void interpolationByNameAndUnknownIsNull() {
        try {
            // The setting is static and is read when images are drawn, so the finally block
            // restores BILINEAR for later tests; the lower-case name is accepted.
            DICOM.setInterpolationArt("nearest_neighbor");
            assertSame(RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR, DICOM.getInterpolation());
            DICOM.setInterpolationArt("smooth");
            assertNull(DICOM.getInterpolation());
        } finally {
            DICOM.setInterpolationArt("BILINEAR");
        }
    }

    @Test
    public void flipMirrorsImageAndEverySlice() throws Exception {
        DICOM d = TestFiles.load(TestFiles.gray8(tmp.getRoot()));
        int right = d.getProcessor().get(69, 0);
        // "fliph" mirrors horizontally: column 69, the last of 70, moves to column 0.
        new Transformer().flip("fliph", d);
        assertEquals(right, d.getProcessor().get(0, 0));
        DICOM m = TestFiles.load(TestFiles.multi(tmp.getRoot()));
        int bottom = m.getStack().getProcessor(4).get(0, 47);
        // "flipv" applies to every slice; on slice 4, row 47 moves to row 0.
        new Transformer().flip("flipv", m);
        assertEquals(bottom, m.getStack().getProcessor(4).get(0, 0));
    }

    @Test
    public void rotateShowsTurnedImageInNewFrame() throws Exception {
        ImageWindow w = TestFiles.show(TestFiles.gray8(tmp.getRoot()));
        new Transformer().flip("right", w.getImagePlus());
        // Waits until the event queue is idle so the new frame is showing.
        TestFiles.idle();
        JLabel shown = null;
        for (Window f : Window.getWindows()) {
            // Comparing the class exactly finds a plain Frame and skips subclasses of Frame.
            if (f.getClass() == Frame.class && f.isShowing()) {
                shown = TestFiles.find(f, JLabel.class);
            }
        }
        // The turned image is 50 wide, the former height.
        assertEquals(50, shown.getIcon().getIconWidth());
    }

    @Test
    public void undoRestoresImageAndStack() throws Exception {
        DICOM d = TestFiles.load(TestFiles.gray8(tmp.getRoot()));
        int v = d.getProcessor().get(5, 5);
        Undo u = new Undo();
        // The recovery point is taken before the change; doRecovery puts back the pixels saved
        // then.
        u.setRecoveryPoint(Undo.UNDO_FILTER, d);
        d.getProcessor().invert();
        u.doRecovery(d);
        assertEquals(v, d.getProcessor().get(5, 5));
        DICOM m = TestFiles.load(TestFiles.multi(tmp.getRoot()));
        int s = m.getStack().getProcessor(3).get(5, 5);
        // The same Undo object records a new point, this time for a stack, and restores the
        // changed slice 3.
        u.setRecoveryPoint(Undo.UNDO_TRANSFORMATION, m);
        m.getStack().getProcessor(3).add(100);
        u.doRecovery(m);
        assertEquals(s, m.getStack().getProcessor(3).get(5, 5));
    }

    @Test
    public void licenceChecksRefuseWrongKeys() {
        // Each of these keys is refused by both checks.
        for (String k : new String[] {null, "wrong", "Mabcdefgh123"}) {
            assertFalse(DICOM.t64753488_TIF(k));
            assertFalse(DICOM.t64753488_AVI(k));
        }
        DICOM.setAVIencoderKEY("x");
        // Setting a wrong AVI key leaves the static flag false.
        assertFalse(DICOM.aviOK);
    }
}
