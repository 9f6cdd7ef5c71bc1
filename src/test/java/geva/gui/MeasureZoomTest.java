/*
 * Drives an ImageWindow's measuring and zoom tools with synthetic focus, mouse and wheel events
 * and checks the results on its canvas. open shows a file and gives its canvas focus, and mouse
 * dispatches one event on the event thread and waits. drag and dragImage build press, drag and
 * release sequences in screen or image coordinates. assertDraws records the strings painted
 * through the canvas's og graphics. Each test opens its own viewer, and close disposes all
 * windows.
 */
package geva.gui;

import static geva.TestFiles.idle;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static org.junit.Assert.*;

import geva.DICOM;
import geva.TestFiles;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DebugGraphics;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** JOBS 11 (measuring) and 12 (zoom and view) through the viewer's buttons and canvas. */
public class MeasureZoomTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by open, or directly in zoomHoldsInTheProgramsOwnFrame, and used by every helper below.
     */
    private ImageWindow w;
    private ImageCanvas ic;

    @After
    public void close() {
        TestFiles.closeAll();
    }

    /** Shows the file (default: 70 x 50 gray8, 0.5 mm pixels) in the current viewer, as a click makes it. */
    private void open(File... f) throws Exception {
        w = TestFiles.show(f.length > 0 ? f[0] : TestFiles.gray8(tmp.getRoot()));
        ic = w.getCanvas();
        // focusGained is called directly, so this viewer becomes the current one without a real
        // click.
        EventQueue.invokeAndWait(() -> ic.focusGained(new FocusEvent(ic, FocusEvent.FOCUS_GAINED)));
        idle();
    }

    private void mouse(int id, int x, int y, int mods) throws Exception {
        // Button 1 is always held, with any extra modifiers ORed in; idle after each event lets
        // its effects finish before the next one.
        EventQueue.invokeAndWait(() -> ic.dispatchEvent(new MouseEvent(ic, id, 0, mods | InputEvent.BUTTON1_DOWN_MASK,
                x, y, 1, false, MouseEvent.BUTTON1)));
        idle();
    }

    /** Presses at the first screen point, drags through the others and releases at the last. */
    private void drag(int... xy) throws Exception {
        mouse(MOUSE_PRESSED, xy[0], xy[1], 0);
        for (int i = 2; i < xy.length; i += 2) {
            mouse(MOUSE_DRAGGED, xy[i], xy[i + 1], 0);
        }
        // With only two coordinates the press and release fall on the same point and no drag
        // events are sent.
        mouse(MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1], 0);
    }

    private void dragImage(int... xy) throws Exception {
        // Converts image coordinates to screen coordinates in place, so the caller's array is
        // changed.
        for (int i = 0; i < xy.length; i += 2) {
            xy[i] = ic.screenX(xy[i]);
            xy[i + 1] = ic.screenY(xy[i + 1]);
        }
        drag(xy);
    }

    /** Paints the canvas and checks that it draws these texts. */
    private void assertDraws(String... texts) throws Exception {
        List<String> drawn = new ArrayList<>();
        EventQueue.invokeAndWait(() -> {
            // For one paint the canvas field og is replaced by a DebugGraphics whose drawString
            // only records the text; doing the swap inside invokeAndWait keeps other paints from
            // using the recorder.
            Graphics og = ic.og;
            ic.og = new DebugGraphics(og) {
                public void drawString(String s, int x, int y) {
                    drawn.add(s);
                }
            };
            ic.paint(ic.getGraphics());
            ic.og = og;
        });
        assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList(texts)));
    }

    @Test
    public void roiToolsReportCalibratedAreaAndOutline() throws Exception {
        open();
        w.roi_Rechteck.doClick();
        // With 0.5 mm pixels, a 20 x 10 pixel rectangle is 10 x 5 mm: area 50 mm², outline 30 mm.
        dragImage(10, 10, 30, 20);
        assertDraws("Area: 50.0 mm\u00B2", "Outline: 30 mm");
        w.roi_FreePolygon.doClick();
        mouse(MOUSE_PRESSED, ic.screenX(10), ic.screenY(10), 0);
        // the canvas may be repainted while the outline is drawn
        assertDraws();
        // A 20 x 20 pixel square is 10 x 10 mm: area 100 mm², outline 40 mm.
        dragImage(10, 10, 30, 10, 30, 30, 10, 30);
        assertDraws("Area: 100.0 mm\u00B2", "Outline: 40 mm");
    }

    @Test
    public void distanceAngleAndPixelValue() throws Exception {
        open();
        w.distance.doClick();
        // 50 screen pixels at magnification 1
        drag(300, 300, 340, 330);
        // sqrt(40² + 30²) = 50 pixels, times 0.5 mm = 25 mm.
        assertDraws("L=50.0pix; 25.0mm");
        w.winkel.doClick();
        // The first leg comes from the left to the vertex and the second goes straight down from
        // it, forming a right angle.
        drag(240, 300, 300, 300);
        drag(300, 300, 300, 380);
        assertDraws("Angle: 90\u00B0");
        w.ColorPickelButton.doClick();
        dragImage(5, 5, 5, 5);
        // The ramp at (5, 5) is (5 * 3 + 5) % 256 = 20.
        assertDraws("X:5 Y:5 Value:20");
    }

    @Test
    public void optimalZoom100AndPan() throws Exception {
        open(TestFiles.gray16(tmp.getRoot(), "big.dcm", 900, 800, 0));
        // The magnification chosen when the 900 x 800 image opens, used later to check that
        // optimal zoom returns to it.
        double fit = ic.getMagnification();
        w.Zoom100.doClick();
        idle();
        assertEquals(1.0, ic.getMagnification(), 0);
        // At 100 % the source rectangle is centred horizontally in the image, which is 800 pixels
        // wide.
        int centred = (800 - ic.getWidth()) / 2;
        assertEquals(centred, ic.getSrcRect().x);
        w.ZihenButton.doClick();
        // a drag of 20 px in four moves pans by 20 px
        drag(300, 300, 305, 300, 310, 300, 315, 300, 320, 300);
        assertEquals(centred + 20, ic.getSrcRect().x);
        // panning stops at the edge of the image
        drag(300, 300, 400, 300);
        // A further 100-pixel drag would pass the right edge, so x stops at 800 minus the canvas
        // width.
        assertEquals(800 - ic.getWidth(), ic.getSrcRect().x);
        w.optZoom.doClick();
        idle();
        assertTrue(fit < 1);
        assertEquals(fit, ic.getMagnification(), 0);
        assertEquals(0, ic.getSrcRect().x);
    }

    @Test
    public void steplessZoomByWheelDragAndClick() throws Exception {
        open();
        w.stufenloserZoom.doClick();
        // one notch away from the user adds 3 %
        EventQueue.invokeAndWait(() -> ic.dispatchEvent(new MouseWheelEvent(ic, MouseEvent.MOUSE_WHEEL, 0, 0,
                300, 300, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1)));
        idle();
        assertEquals(1.03, ic.getMagnification(), 1e-9);
        mouse(MOUSE_PRESSED, 300, 300, 0);
        double pressed = ic.getMagnification();
        // the click zoom keeps an image that fits the canvas in view
        assertEquals(new Point(0, 0), ic.getSrcRect().getLocation());
        // each drag event upwards adds 1 %
        mouse(MOUSE_DRAGGED, 300, 290, 0);
        mouse(MOUSE_DRAGGED, 300, 280, 0);
        // The press level plus two drag events of 0.01 each.
        assertEquals(pressed + 0.02, ic.getMagnification(), 1e-9);
        // the press zoomed in to 1.5; a click with Ctrl zooms out to that level again
        mouse(MOUSE_PRESSED, 300, 300, InputEvent.CTRL_DOWN_MASK | InputEvent.CTRL_MASK);
        assertEquals(1.5, ic.getMagnification(), 1e-9);
    }

    @Test
    public void zoomHoldsInTheProgramsOwnFrame() throws Exception {
        File big = TestFiles.gray16(tmp.getRoot(), "big.dcm", 900, 800, 0);
        // The program's own frame from main is used instead of TestFiles.show.
        DICOM.main(new String[] {big.getPath()});
        idle();
        for (Window x : Window.getWindows()) {
            // Once w is set it is kept; a showing window without a viewer leaves w null for the
            // next window.
            w = x.isShowing() && w == null ? TestFiles.find(x, ImageWindow.class) : w;
        }
        ic = w.getCanvas();
        // at 100 % the button column shows more buttons; the viewer keeps its size and the zoom
        w.Zoom100.doClick();
        idle();
        assertEquals(1.0, ic.getMagnification(), 0);
    }

    @Test
    public void copyAndScaleImageGivesTheNewSize() throws Exception {
        open();
        BufferedImage src = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        src.setRGB(0, 0, 0x404040);
        src.setRGB(1, 0, 0xc0c0c0);
        int[] px = new int[8];
        // A 2 x 1 source scaled to 4 x 2 without interpolation turns each pixel into a 2 x 2
        // block, so both rows read a a b b; PixelGrabber returns ARGB, hence the 0xff alpha.
        new PixelGrabber(ic.copyAndScaleImage(src, new Rectangle(0, 0, 2, 1), 4, 2, false), 0, 0, 4, 2, px, 0, 4)
                .grabPixels();
        int a = 0xff404040, b = 0xffc0c0c0;
        assertArrayEquals(new int[] {a, a, b, b, a, a, b, b}, px);
        // with interpolation the pixels stay opaque grey
        new PixelGrabber(ic.copyAndScaleImage(src, new Rectangle(0, 0, 2, 1), 4, 2, true), 0, 0, 4, 2, px, 0, 4)
                .grabPixels();
        assertEquals(a, px[0]);
    }

    @Test
    public void magnifierUsesChosenFactorAndSize() throws Exception {
        open();
        w.lupe.doClick();
        for (ComboBoxMy c : new ComboBoxMy[] {w.LupeFaktorComboBox, w.LupeSizeComboBox}) {
            EventQueue.invokeAndWait(() -> {
                // Index 2 is chosen in each box, and ITEM_STATE_CHANGED with state 1 (SELECTED) is
                // dispatched by hand so the viewer's item listener runs.
                c.select(2);
                c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getSelectedItem(), 1));
            });
        }
        drag(300, 300, 310, 310);
        assertEquals(200, ic.LUPE_GROESSE);
        assertDraws("Magnifier: 4-x");
    }

    @Test
    public void mirrorsFlipThePixels() throws Exception {
        open();
        w.mirrorh.doClick();
        // (69, 0) of the ramp (x * 3 + y) % 256
        assertEquals(207, w.imp.getProcessor().getPixel(0, 0));
        w.mirrorv.doClick();
        // After the vertical mirror too, (0, 1) holds the original (69, 48): 207 + 48 = 255.
        assertEquals((69 * 3 + 48) % 256, w.imp.getProcessor().getPixel(0, 1));
    }

    @Test
    public void oneToOneOfferedOnlyWithDisplayResolution() throws Exception {
        open();
        // Without a display resolution, the 1:1 item is never added to any menu.
        assertNull(w.noZoom.getParent());
        // The property is set only around the second open and cleared in finally, so other tests
        // see no display resolution.
        System.setProperty("rootframe.DISPLAY_RESOLUTION", "3/mm");
        try {
            open();
        } finally {
            System.clearProperty("rootframe.DISPLAY_RESOLUTION");
        }
        assertSame(w.m_popupZoomLupe, w.noZoom.getParent());
        w.noZoom.doClick();
        idle();
        // 3 screen pixels per mm over 2 image pixels per mm
        assertEquals(1.5, ic.getMagnification(), 1e-9);
    }
}
