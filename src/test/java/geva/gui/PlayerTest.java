/*
 * Exercises the frame player of a StackWindow showing the six-frame file from TestFiles.multi,
 * opened fresh before each test. Tests press the step, play, stop and single-pass buttons and read
 * the slice from the ImagePlus and the counter label. They poll with sleeps, since playback
 * changes slices while the test thread waits. One test checks ImageLayout alone on an AWT panel.
 */
package geva.gui;

import static org.junit.Assert.*;

import geva.TestFiles;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** JOBS 13: the player of a StackWindow with six frames. */
public class PlayerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StackWindow w;

    @Before
    public void open() throws Exception {
        // show returns an ImageWindow, and for this multi-frame file it is a StackWindow.
        w = (StackWindow) TestFiles.show(TestFiles.multi(tmp.getRoot()));
    }

    @After
    public void close() {
        TestFiles.closeAll();
    }

    private int slice() {
        return w.imp.getCurrentSlice();
    }

    private void press(AbstractButton b, int times) {
        for (int i = 0; i < times; i++) {
            b.doClick();
        }
    }

    /** Waits until a pass has ended on the given slice. */
    private void awaitEnd(int s) throws Exception {
        // Polls up to 100 times at 50 ms (about 5 s) until the animated flag is false and the
        // slice equals s; on timeout it returns without failing and leaves the check to the
        // caller.
        for (int i = 0; i < 100 && (w.animated || slice() != s); i++) {
            Thread.sleep(50);
        }
        TestFiles.idle();
    }

    @Test
    public void nextAndPrevious() throws Exception {
        assertEquals(1, slice());
        w.vorwB.doClick();
        assertEquals(2, slice());
        assertEquals("Frame: 2/6", w.counterLabel.getText());
        w.zuruckB.doClick();
        assertEquals(1, slice());
    }

    @Test
    public void playRunsUntilStop() throws Exception {
        w.playB.doClick();
        Set<Integer> seen = new HashSet<>();
        // Samples the slice 30 times over about 600 ms; more than two distinct values show that
        // the play advanced.
        for (int i = 0; i < 30; i++) {
            seen.add(slice());
            Thread.sleep(20);
        }
        w.stopB.doClick();
        TestFiles.idle();
        assertTrue(seen.toString(), seen.size() > 2);
        int stopped = slice();
        // After stop, the slice must not change within 300 ms.
        Thread.sleep(300);
        assertEquals(stopped, slice());
    }

    @Test
    public void onePassEndsAtTheLastOrFirstSlice() throws Exception {
        w.playB_schleife_forwerds.doClick();
        awaitEnd(6);
        assertEquals(6, slice());
        w.playB_schleife_zurueck.doClick();
        awaitEnd(1);
        assertEquals(1, slice());
        assertEquals("Frame: 1/6", w.counterLabel.getText());
        // the next backward pass starts again on the last slice
        w.playB_schleife_zurueck.doClick();
        // Polls in 5 ms steps, up to about 2 s, for the slice to leave 1.
        for (int i = 0; i < 400 && slice() == 1; i++) {
            Thread.sleep(5);
        }
        assertEquals(6, slice());
        awaitEnd(1);
    }

    @Test
    public void closingTheWindowEndsThePlay() throws Exception {
        w.playB.doClick();
        Thread.sleep(200);
        w.close();
        // close must clear animated at once; the later comparison shows that the slice no longer
        // changes.
        assertFalse(w.animated);
        Thread.sleep(200);
        int stopped = slice();
        Thread.sleep(300);
        assertEquals(stopped, slice());
    }

    @Test
    public void imageLayoutTakesTheSliceScrollbar() {
        // ImageLayout gets null and a lone scrollbar, so only the scrollbar's placement is laid
        // out.
        Panel p = new Panel(new ImageLayout(null));
        Scrollbar sb = new Scrollbar();
        sb.setPreferredSize(new Dimension(16, 100));
        p.add(sb);
        p.setSize(300, 200);
        p.doLayout();
        assertEquals(new Dimension(16, 100), sb.getSize());
        // gaps of 2 x 5 and 2 x 2, and 5 more for a narrow width
        assertEquals(new Dimension(31, 104), p.getPreferredSize());
    }

    @Test
    public void speedUpAndDownWithinLimits() throws Exception {
        w.plus.doClick();
        // One plus gives 15, so the initial speed is 14; two minus presses then give 13.
        assertEquals("15 f/sec", w.speedLabel.getText());
        press(w.minus, 2);
        assertEquals("13 f/sec", w.speedLabel.getText());
        // Sixty presses each way reach the lower limit of 1 and then the upper limit, where one
        // more plus leaves the label unchanged.
        press(w.minus, 60);
        assertEquals("1 f/sec", w.speedLabel.getText());
        press(w.plus, 60);
        String top = w.speedLabel.getText();
        w.plus.doClick();
        assertEquals(top, w.speedLabel.getText());
    }

    @Test
    public void scrollbarSelectsTheSlice() throws Exception {
        w.sliceSelector.setValue(4);
        // Scrollbar.setValue alone notifies no listener, so the adjustment event is dispatched by
        // hand.
        w.sliceSelector.dispatchEvent(new AdjustmentEvent(w.sliceSelector, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                AdjustmentEvent.TRACK, 4));
        assertEquals(4, slice());
        assertEquals("Frame: 4/6", w.counterLabel.getText());
        w.vorwB.doClick();
        assertEquals(5, slice());
    }
}
