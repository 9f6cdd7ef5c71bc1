/*
 * Tests the viewer's windowing tools on small generated gray images: the preset spinner, the
 * equalise and stretch toggles, the WW/WL slider dialog, mouse-drag windowing and the manual
 * settings dialog. The checks read the processor's display range or its pixels afterwards. Helpers
 * open a viewer into the field w, read its current processor, send mouse events to the canvas on
 * the event queue and find dialogs by polling the open windows. TestFiles.idle follows each action
 * so that queued updates finish before the assertions run.
 */
package geva.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import geva.TestFiles;
import ij.process.ImageProcessor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WindowingTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by each test before any helper that reads it.
     */
    private ImageWindow w;

    @After
    public void close() {
        TestFiles.closeAll();
    }

    private void open8() throws Exception {
        w = TestFiles.show(TestFiles.gray8(tmp.getRoot()));
    }

    private ImageProcessor ip() {
        // The processor is looked up on each call rather than kept.
        return w.getImagePlus().getProcessor();
    }

    @Test
    public void bonePresetSetsTheDisplayRange() throws Exception {
        open8();
        JSpinner spinner = TestFiles.find(w.m_popupContrast, JSpinner.class);
        SpinnerListModel model = (SpinnerListModel) spinner.getModel();
        // Picks the second preset in the list, and does so on the event queue like a user change.
        EventQueue.invokeAndWait(() -> model.setValue(model.getList().get(1)));
        TestFiles.idle();
        // level 181 then contrast 207 on 0..255: centre 74.7, half width 48.8
        assertEquals(25.9, ip().getMin(), 0.5);
        assertEquals(123.5, ip().getMax(), 0.5);
    }

    // Switching the button on changes the pixels; switching it off restores them.
    private void checkUndone(JToggleButton button) throws Exception {
        assertSame(w.m_popupContrast, button.getParent());
        // A copy, since the processor's array may be changed in place and would otherwise match
        // itself after the click.
        byte[] before = ((byte[]) ip().getPixels()).clone();
        button.doClick();
        TestFiles.idle();
        assertFalse(Arrays.equals(before, (byte[]) ip().getPixels()));
        button.doClick();
        TestFiles.idle();
        assertArrayEquals(before, (byte[]) ip().getPixels());
    }

    @Test
    public void equaliseThenSwitchOffRestoresThePixels() throws Exception {
        open8();
        checkUndone(w.HistoEqual);
    }

    @Test
    public void stretchThenSwitchOffRestoresThePixels() throws Exception {
        open8();
        checkUndone(w.HistoStretch);
    }


    @Test
    public void wwWlButtonOpensTheDialogWhoseSlidersSetTheWindow() throws Exception {
        open8();
        w.HistoScroll.doClick();
        HistogramFensterungDialog d = null;
        for (int i = 0; d == null && i < 50; i++) {
            Thread.sleep(100);
            for (Window x : Window.getWindows()) {
                if (x instanceof HistogramFensterungDialog && x.isShowing()) {
                    d = (HistogramFensterungDialog) x;
                }
            }
        }
        assertNotNull(d);
        HistogramFensterungDialog dialog = d;
        // Width 100 around level 128 gives 128 - 50 = 78 and 128 + 50 = 178.
        EventQueue.invokeAndWait(() -> dialog.widthSlider.setValue(100));
        // level stays at 128
        assertEquals(78, ip().getMin(), 0.5);
        assertEquals(178, ip().getMax(), 0.5);
    }

    private void mouse(int id, int x, int y) throws Exception {
        ImageCanvas c = w.getCanvas();
        // The button mask and button number mark each press and drag as a left-button action for
        // the canvas listeners.
        EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    public void windowingOnOffOnThenDragMovesOneStepPerEvent() throws Exception {
        // 16-bit ramp 0..1264: one step is 1264 / 256
        w = TestFiles.show(TestFiles.gray16(tmp.getRoot(), "g16.dcm", 64, 96, 0));
        // On, off and on again checks that each switch adds or removes the drag listener once.
        for (boolean on : new boolean[] {true, false, true}) {
            w.fensterung.setSelected(on);
            TestFiles.idle();
        }
        // switching off must remove the drag listener, not pile up another
        assertEquals(1, Arrays.stream(w.getCanvas().getMouseMotionListeners())
                .filter(l -> l instanceof FensterungMouseMotionListener).count());
        double min = ip().getMin();
        double max = ip().getMax();
        mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
        // up twice: two steps narrower; right once: one step higher
        mouse(MouseEvent.MOUSE_DRAGGED, 100, 90);
        mouse(MouseEvent.MOUSE_DRAGGED, 100, 80);
        mouse(MouseEvent.MOUSE_DRAGGED, 110, 80);
        mouse(MouseEvent.MOUSE_RELEASED, 110, 80);
        TestFiles.idle();
        // Each narrowing event raises the minimum and lowers the maximum by half a step, and the
        // right move adds a full step to both. That gives a minimum of 2 * 1264 / 256 (about 9.9)
        // above the start and an unchanged maximum.
        assertEquals(min + 2 * 1264 / 256.0, ip().getMin(), 1);
        assertEquals(max, ip().getMax(), 1);
        w.fensterung.setSelected(false);
        TestFiles.idle();
        // The viewer's own flag must follow the button when it is switched off.
        assertFalse(w.FENSTERUNG_AN);
    }

    @Test
    public void dragLeftStopsAtTheSmallestValue() throws Exception {
        // 16-bit ramp 0..1264, one step is 1264 / 256; the window starts about one step above 0
        w = TestFiles.show(TestFiles.gray16(tmp.getRoot(), "g16.dcm", 64, 96, 0));
        w.fensterung.setSelected(true);
        TestFiles.idle();
        // The expected width after the single upward drag event.
        double width = w.MAXIMUM - w.MINIMUM - 1264 / 256.0;
        // up: half a step narrower at each end; left twice: the second step meets 0
        mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
        mouse(MouseEvent.MOUSE_DRAGGED, 100, 90);
        mouse(MouseEvent.MOUSE_DRAGGED, 90, 90);
        mouse(MouseEvent.MOUSE_DRAGGED, 80, 90);
        mouse(MouseEvent.MOUSE_RELEASED, 80, 90);
        TestFiles.idle();
        // Starting about one step above 0, the minimum is raised half a step and then moved down
        // by two steps. The second step would pass 0, so it stops there, and the width from the
        // upward move is kept.
        assertEquals(0, w.MINIMUM, 0);
        assertEquals(width, w.MAXIMUM - w.MINIMUM, 0.001);
    }

    /** Opens the manual settings, enters brightness 100 and contrast 200 and presses the button. */
    private void manual(String button) throws Exception {
        // Called directly on the test thread; the dialog is then found by polling the open windows
        // for about five seconds.
        w.ManualFensterung_actionPerformed(null);
        LoginDialog d = null;
        for (int i = 0; d == null && i < 50; i++) {
            Thread.sleep(100);
            for (Window x : Window.getWindows()) {
                if (x instanceof LoginDialog && x.isShowing()) {
                    d = (LoginDialog) x;
                }
            }
        }
        LoginDialog dialog = d;
        EventQueue.invokeAndWait(() -> {
            dialog.m_minTxt.setText("100");
            dialog.m_maxTxt.setText("200");
            // The button is found among the text fields' siblings by its label.
            for (Component k : dialog.m_maxTxt.getParent().getComponents()) {
                if (k instanceof JButton && button.equals(((JButton) k).getText())) {
                    ((JButton) k).doClick();
                }
            }
        });
        TestFiles.idle();
    }

    @Test
    public void manualSettingsApplyTheEnteredValuesOnOkOnly() throws Exception {
        open8();
        double min = ip().getMin();
        double max = ip().getMax();
        manual("Cancel");
        // Cancel must leave the range exactly as it was.
        assertEquals(min, ip().getMin(), 0);
        assertEquals(max, ip().getMax(), 0);
        manual("OK");
        // centre 255 * 156 / 256 = 155.4, half width 127.5 / (128 / 56) = 55.8
        assertEquals(99.6, ip().getMin(), 0.5);
        assertEquals(211.2, ip().getMax(), 0.5);
    }

    @Test
    public void dragRightOnARescaledImageStopsAtItsLargestStoredValue() throws Exception {
        // stored 0..1264, calibrated -1024..240
        w = TestFiles.show(TestFiles.ct16(tmp.getRoot(), false));
        w.fensterung.setSelected(true);
        TestFiles.idle();
        double width = ip().getMax() - ip().getMin();
        mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
        for (int x = 110; x <= 130; x += 10) {
            // Three drags of 10 pixels to the right push the window up until its maximum reaches
            // the largest stored value of 1264.
            mouse(MouseEvent.MOUSE_DRAGGED, x, 100);
        }
        mouse(MouseEvent.MOUSE_RELEASED, 130, 100);
        TestFiles.idle();
        assertEquals(1264, ip().getMax(), 0);
        // Stopping at the edge shifts the window without shrinking it.
        assertEquals(width, ip().getMax() - ip().getMin(), 0);
    }

    @Test
    public void manualSettingsDialogWithoutMinimumField() throws Exception {
        open8();
        // Building the dialog with 3 as the second argument must not throw either; that dialog is
        // not used further.
        new LoginDialog(null, 3, "t", 3, 7, 2);
        LoginDialog d = new LoginDialog(null, 1, "t", 3, 7, 2);
        // With 1 as the second argument, the first button found must return the given 3 and 7
        // unchanged.
        EventQueue.invokeAndWait(TestFiles.find(d, JButton.class)::doClick);
        assertEquals(3, d.getMinValue(), 0);
        assertEquals(7, d.getMaxValue(), 0);
    }

    @Test
    public void presetSpinnerLetsGoOfItsModel() throws Exception {
        open8();
        SpinnerModel presets = w.vorfensterung_chooser.getModel();
        w.vorfensterung_chooser.killIt();
        // killIt must leave the spinner with a different model, so it no longer holds the presets.
        assertNotSame(presets, w.vorfensterung_chooser.getModel());
    }
}
