/*
 * Drives the viewer's tool buttons end to end on the Swing event queue. Each test opens generated
 * DICOM files through TestFiles, then clicks buttons or dispatches focus, mouse and window events,
 * and checks the labels, display range, LUT, slice pixels or written files that result. Modal
 * dialogs are reached through clickFor, which posts the click with invokeLater so the test thread
 * stays free to find the dialog among the open windows. Inputs and outputs live in the per-test
 * temporary folder, and close runs after every test so the next one starts without leftover
 * viewers.
 */
package geva.gui;

import static geva.TestFiles.idle;
import static org.junit.Assert.*;

import geva.TestFiles;
import geva.WindowManager;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ij.process.ColorProcessor;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** JOBS 7, 8, 9 and 10 (automatic, restore, invert, apply to all): the viewer's tool buttons. */
public class ViewerPanelTest {

    /**
     * JUnit creates a fresh directory before each test and deletes it afterwards, so written files
     * never leak between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() {
        TestFiles.closeAll();
    }

    private File gray8() throws Exception {
        return TestFiles.gray8(tmp.getRoot());
    }

    /**
     * Calls the canvas's focusGained handler directly on the event queue instead of asking the
     * window system for focus, so the result does not depend on the platform granting focus; idle
     * then lets the events it queues finish.
     */
    private static void focus(ImageWindow w) throws Exception {
        ImageCanvas ic = w.getCanvas();
        EventQueue.invokeAndWait(() -> ic.focusGained(new FocusEvent(ic, FocusEvent.FOCUS_GAINED)));
        idle();
    }

    private static <T> T clickFor(AbstractButton b, Class<T> type) throws Exception {
        // The button's doClick becomes the posted action, so the click runs on the event queue
        // rather than on the test thread.
        return clickFor((Runnable) b::doClick, type);
    }

    /** Runs from the event queue, where a modal dialog it opens may block, and waits for the dialog. */
    private static <T> T clickFor(Runnable click, Class<T> type) throws Exception {
        // invokeLater, not invokeAndWait: a modal dialog opened by the click blocks that event
        // until it closes, so waiting for it would hang the test.
        EventQueue.invokeLater(click);
        // Polls every 100 ms for at most 50 rounds, about five seconds in all.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                // A dialog may itself be the wanted type, or hold it as a component, as a
                // JOptionPane sits inside its JDialog.
                T t = type.isInstance(w) ? type.cast(w) : TestFiles.find(w, type);
                // isShowing skips windows that are hidden or disposed but still listed by
                // Window.getWindows.
                if (w.isShowing() && t != null) {
                    return t;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void viewerPanelWithOverlaySwitchAndActiveLabel() throws Exception {
        ImageWindow a = TestFiles.show(gray8());
        ImageWindow b = TestFiles.show(gray8());
        TestFiles.show(gray8());
        // The button panel and the sub-component must both sit in the same container as the
        // viewer.
        assertSame(a.getParent(), a.getStandardButtonPanel().getParent());
        assertSame(a.getParent(), a.getSubComponent().getParent());
        // The overlay button toggles the canvas's DrawInfo flag, so two clicks must end where they
        // started.
        a.overlay.doClick();
        assertFalse(a.getCanvas().DrawInfo);
        a.overlay.doClick();
        assertTrue(a.getCanvas().DrawInfo);
        // Focusing b first and then a makes a the active viewer, so only a's label reads Active
        // and b's is blank.
        focus(b);
        focus(a);
        assertEquals("Active", ((JLabel) a.getSubComponent()).getText());
        assertEquals("", ((JLabel) b.getSubComponent()).getText().trim());
        // a removed current viewer stays current no more, nor does its image
        WindowManager.createInstance().removeImageWindow(a);
        assertNotSame(a.getImagePlus(), WindowManager.createInstance().getCurrentImage());
    }

    @Test
    public void activatingAnotherViewerKeepsTheZoom() throws Exception {
        ImageWindow a = TestFiles.show(gray8());
        ImageWindow b = TestFiles.show(TestFiles.gray16(tmp.getRoot(), "big.dcm", 900, 800, 0));
        focus(b);
        // The 900 by 800 image makes a magnification other than 1.0 plausible, so the exact 1.0
        // checked below shows the activation of a left b's zoom alone.
        b.Zoom100.doClick();
        focus(a);
        assertEquals(1.0, b.getCanvas().getMagnification(), 0);
    }

    @Test
    public void infoButtonShowsFactsTagsAndHistogram() throws Exception {
        ImageWindow w = TestFiles.show(gray8());
        InfoDialog d = clickFor(w.Eigenschaften, InfoDialog.class);
        // The three tab titles are joined with spaces so one assertion checks their order and
        // text.
        assertEquals("General DICOM-Tags Histogram", d.jTabbedPane1.getTitleAt(0) + " "
                + d.jTabbedPane1.getTitleAt(1) + " " + d.jTabbedPane1.getTitleAt(2));
        assertTrue(d.jTextAreaAllgemein.getText().contains("Patient name: Doe^Jane"));
        // 0010,0010 is the DICOM Patient's Name tag, so the tag tab must list the raw element as
        // well.
        assertTrue(d.jTextAreaDicomTags.getText().contains("0010,0010"));
        assertNotNull(TestFiles.find(d, HistogramLabel.class));
    }

    @Test
    public void converterWritesJpegAndBmpButOffersNoTifOrAvi() throws Exception {
        ImageWindow w = TestFiles.show(gray8());
        for (String format : new String[] {"JPEG", "BMP"}) {
            // Each pass opens a fresh converter frame, so both formats start from the same state.
            ConverterFrame cf = clickFor(w.convertTo, ConverterFrame.class);
            for (Component k : cf.jPanelFormatSelector.getComponents()) {
                JComboBox<?> c = k instanceof JComboBox ? (JComboBox<?>) k : null;
                // The format selector is the combo box whose second entry is JPEG.
                if (c != null && "JPEG".equals(c.getItemAt(1))) {
                    // the entries of formats without their licence key are blanked
                    assertEquals("", c.getItemAt(3) + "" + c.getItemAt(4));
                    EventQueue.invokeAndWait(() -> c.setSelectedItem(format));
                }
            }
            cf.jComboBoxJPEG_Factor.setSelectedItem("0.5");
            JFileChooser fc = clickFor(cf.jButtonFertig, JFileChooser.class);
            File out = new File(tmp.getRoot(), "out." + format.toLowerCase());
            EventQueue.invokeAndWait(() -> {
                fc.setSelectedFile(out);
                fc.approveSelection();
            });
            // Waits up to about five seconds for the output file to become non-empty.
            for (int i = 0; i < 50 && out.length() == 0; i++) {
                Thread.sleep(100);
            }
            idle();
            // ImageIO.read gives null for a file it has no reader for, so a wrongly written file
            // fails here before the width is checked.
            assertEquals(format, 70, ImageIO.read(out).getWidth());
        }
    }

    /** Opens the DICOM_MaskeDialog as the secondary capture export does, and ends it with close. */
    private static String[] maske(Consumer<DICOM_MaskeDialog> close) throws Exception {
        // The factory call does not return until the dialog ends, so it runs in a FutureTask on
        // its own thread while clickFor finds the dialog.
        FutureTask<String[]> values = new FutureTask<>(() -> DICOM_MaskeDialog.createDicomMaskeDialog(null));
        DICOM_MaskeDialog d = clickFor(() -> new Thread(values).start(), DICOM_MaskeDialog.class);
        EventQueue.invokeAndWait(() -> close.accept(d));
        // Throws TimeoutException if the dialog has not returned within ten seconds.
        String[] result = values.get(10, TimeUnit.SECONDS);
        // the disposed dialog's shared owner frame closes itself on the event queue
        idle();
        return result;
    }

    @Test
    public void maskeDialogGivesTheSavedValuesAndNullWhenClosed() throws Exception {
        assertEquals("Patient", maske(d -> d.SaveButton.doClick())[0]);
        // closed by the close box on a later call: no values, not those saved before
        assertNull(maske(d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING))));
        // The new tag set's text must still be exactly these eight colon-separated values after
        // both dialog calls.
        assertEquals("Patient:4234343:20001101:O:1:1:1:OO", new DICOM_TAG_SET().toString());
    }

    @Test
    public void automaticWindowingRestoreAndInvert() throws Exception {
        ImageWindow w = TestFiles.show(TestFiles.ct16(tmp.getRoot()));
        ImageProcessor ip = w.imp.getProcessor();
        // Statistics of the raw data, taken before any button changes the display, serve as the
        // reference range.
        ImageStatistics data = ip.getStats();
        w.originalWiederherstellen.doClick();
        // the window stored in the file: centre 40, width 400
        assertEquals(40 + 32768 - 200, ip.getMin(), 0);
        assertEquals(40 + 32768 + 200, ip.getMax(), 0);
        w.AutomaticFensterung.doClick();
        idle();
        // the automatic window trims only the sparse tails of the data
        assertTrue(ip.getMin() >= data.min && ip.getMax() <= data.max);
        // The automatic window must still span more than 90 percent of the full data range.
        assertTrue(ip.getMax() - ip.getMin() > 0.9 * (data.max - data.min));
        w.InvertButton.doClick();
        idle();
        assertTrue(ip.isInvertedLut());
        w.InvertButton.doClick();
        idle();
        assertFalse(ip.isInvertedLut());
        // switched off by another tool: inverted back once
        w.InvertButton.doClick();
        idle();
        // Called directly on the event queue, as another tool would call it, while the LUT is
        // inverted.
        EventQueue.invokeAndWait(w::InvertButtonAUS);
        idle();
        assertFalse(ip.isInvertedLut());
    }

    @Test
    public void applyToAllGivesEverySliceOfAnRgbStackTheShownWindow() throws Exception {
        // Three frames of 40 * 60 pixels with three samples each: 21600 bytes.
        byte[] p = new byte[3 * 40 * 60 * 3];
        for (int i = 0; i < p.length; i++) {
            // i % 7200 restarts at each frame of 7200 bytes, so the frames are equal, and dividing
            // by 29 keeps the values in 0..248 (7199 / 29 = 248).
            p[i] = (byte) (i % 7200 / 29);
        }
        // three equal frames
        File f = TestFiles.dicom(new File(tmp.getRoot(), "rgb3.dcm"), 40, 60, p, 8, false, 3, "RGB", 3,
                TestFiles.EXPLICIT_LE);
        ImageWindow w = TestFiles.show(f);
        w.fensterung.doClick();
        ImageCanvas ic = w.getCanvas();
        // windowing by a drag to the right and down
        for (int i = 0; i < 6; i++) {
            int id = i == 0 ? MouseEvent.MOUSE_PRESSED : i < 5 ? MouseEvent.MOUSE_DRAGGED : MouseEvent.MOUSE_RELEASED;
            MouseEvent e = new MouseEvent(ic, id, 0, 0, 300 + i, 300 + i, 1, false, 1);
            EventQueue.invokeAndWait(() -> ic.dispatchEvent(e));
        }
        idle();
        // from 0..248 each event moves the window one step (255 / 256) up and widens it by one
        assertEquals(2, w.imp.getProcessor().getMin(), 0);
        assertEquals(253, w.imp.getProcessor().getMax(), 0);
        // the question closed by its window applies nothing and throws nothing
        RuntimeException[] thrown = {null};
        Window closed = SwingUtilities.getWindowAncestor(clickFor(() -> {
            try {
                // Called with a null event straight from the event queue, so any RuntimeException
                // thrown past the question is caught here.
                w.aufAlleAnwenden_actionPerformed(null);
            } catch (RuntimeException x) {
                thrown[0] = x;
            }
        }, JOptionPane.class));
        EventQueue.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        idle();
        assertNull(thrown[0]);
        JOptionPane question = clickFor(w.aufAlleAnwenden, JOptionPane.class);
        // Clicks the first JButton found in the question.
        EventQueue.invokeAndWait(TestFiles.find(question, JButton.class)::doClick);
        idle();
        // the other slices hold their frame through that window
        ColorProcessor frame = new ColorProcessor(60, 40, (int[]) TestFiles.load(f).getStack().getPixels(2));
        // On a ColorProcessor setMinAndMax rewrites the RGB pixels themselves, so the reference
        // frame and the slices can be compared as arrays.
        frame.setMinAndMax(w.MINIMUM, w.MAXIMUM);
        // Slice 1 is the shown one; slices 2 and 3 must have received the same window.
        for (int s = 2; s <= 3; s++) {
            assertArrayEquals("slice " + s, (int[]) frame.getPixels(), (int[]) w.imp.getStack().getPixels(s));
        }
    }
}
