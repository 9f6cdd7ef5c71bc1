/*
 * Tests ViewerControl's column of JToolBox panels and the WindowManager's record of selected
 * commands. show places a ViewerControl with the given boxes in a 260-pixel-wide frame, and click
 * sends a synthetic MOUSE_CLICKED. Control is a minimal ViewerControlXXL_C toggle button whose
 * deselection depends only on its command. close registers a new empty ViewerControl with the
 * WindowManager before disposing all windows, replacing the one a test added.
 */
package geva.gui.ViewerControls;

import static geva.TestFiles.idle;
import static org.junit.Assert.*;

import geva.TestFiles;
import geva.WindowManager;
import geva.gui.ImageWindow;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** JOBS 19: tool boxes in a ViewerControl and the command selection of the WindowManager. */
public class ViewerControlTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() {
        WindowManager.createInstance().addVieverControl(new ViewerControl());
        TestFiles.closeAll();
    }

    /** A host's control: a selected toggle button with a command. */
    static class Control extends JToggleButton implements ViewerControlXXL_C {
        /**
         * The number the WindowManager collects for this control; the tests use -9999 for a
         * control that has no command.
         */
        final int command;

        Control(int command) {
            // Created selected with empty text, so every control starts as a selected command.
            super("", true);
            this.command = command;
        }

        public CommandSet getCommandSet() { return null; }

        public int getCommand() { return command; }

        public int getCommandOff() { return 0; }

        public int[] getComponentsToDeselect() { return null; }

        public void doSelectIfYouCan(CommandSet[] cs) { }

        public void doDeselectIfYouCan(int[] list) {
            // The button stays selected only while no entry in list equals its command, and once
            // cleared it stays cleared; e.g. list {8} deselects only the control with command 8.
            for (int c : list) {
                setSelected(isSelected() && c != command);
            }
        }

        public void doDeselect() { setSelected(false); }

        public boolean isUsuallySelectable() { return true; }

        public boolean isNowSelected() { return isSelected(); }
    }

    /**
     * Boxes are added in the given order, and the frame height decides whether they overflow the
     * column.
     */
    private static ViewerControl show(int height, JToolBox... boxes) throws Exception {
        ViewerControl vc = new ViewerControl();
        for (JToolBox b : boxes) {
            vc.addToolbox(b);
        }
        JFrame f = new JFrame();
        f.getContentPane().add(vc);
        f.setSize(260, height);
        f.setVisible(true);
        idle();
        return vc;
    }

    private static void click(Component c) throws Exception {
        // One button-1 click at (5, 5) inside the component, run on the event thread and followed
        // by idle.
        EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1,
                false, MouseEvent.BUTTON1)));
        idle();
    }

    @Test
    public void expandingOneBoxCollapsesTheOthersUnlessLocked() throws Exception {
        JToolBox a = new JToolBox("a");
        JToolBox b = new JToolBox("b");
        ViewerControl vc = show(600, a, b);
        click(a.stateChangeButton);
        // Expanding b after a collapses a, as the checks below show.
        click(b.stateChangeButton);
        // the boxes fill the column, and their labels lie inside them where a mouse reaches them
        assertEquals(vc.centerPanel.getWidth() - 10, b.getWidth());
        for (Component label : new Component[] {b.stateChangeButton, b.lockButton}) {
            Rectangle r = SwingUtilities.convertRectangle(label.getParent(), label.getBounds(), b);
            assertTrue(r.toString(), r.x >= 0 && r.x + r.width <= b.getWidth());
        }
        assertTrue(b.panelX.isVisible());
        assertFalse(a.panelX.isVisible());
        // Once locked, b stays open when a is expanded.
        click(b.lockButton);
        click(a.stateChangeButton);
        assertTrue(a.panelX.isVisible() && b.panelX.isVisible());
        // a locked box ignores its own button too
        click(b.stateChangeButton);
        assertTrue(b.panelX.isVisible());
        click(b.lockButton);
        click(b.stateChangeButton);
        assertFalse(b.panelX.isVisible());
    }

    @Test
    public void forwardHidesAndBackShowsBoxes() throws Exception {
        JToolBox[] boxes = new JToolBox[6];
        for (int i = 0; i < boxes.length; i++) {
            // The EXPAND flag creates each box already expanded, so six of them overflow the
            // 300-pixel column.
            boxes[i] = new JToolBox(JToolBox.EXPAND, "box" + i);
        }
        ViewerControl vc = show(300, boxes);
        // the boxes overflow the column, so forward is offered
        assertTrue(vc.forwardButton.isEnabled());
        assertFalse(vc.backButton.isEnabled());
        // Both buttons are clicked on the event thread, and idle then waits for the relayout.
        EventQueue.invokeAndWait(vc.forwardButton::doClick);
        idle();
        assertFalse(boxes[0].isVisible());
        assertTrue(vc.backButton.isEnabled());
        EventQueue.invokeAndWait(vc.backButton::doClick);
        idle();
        assertTrue(boxes[0].isVisible());
        assertFalse(vc.backButton.isEnabled());
    }

    @Test
    public void selectedCommandsAreKeptWhenAViewerStopsBeingActive() throws Exception {
        JToolBox box = new JToolBox("tools");
        box.addToContent(new Control(7), null);
        box.addToContent(new Control(8), null);
        // a control without a command is not collected
        box.addToContent(new Control(-9999), null);
        WindowManager wm = WindowManager.createInstance();
        wm.addVieverControl(show(400, box));
        ImageWindow a = TestFiles.show(TestFiles.gray8(tmp.getRoot()));
        ImageWindow b = TestFiles.show(TestFiles.gray8(tmp.getRoot()));
        // Both viewers gain focus in turn, so b ends as the current one; a, which lost focus, must
        // still report the commands 7 and 8.
        for (ImageWindow v : new ImageWindow[] {a, b}) {
            EventQueue.invokeAndWait(() -> v.getCanvas().focusGained(new FocusEvent(v.getCanvas(),
                    FocusEvent.FOCUS_GAINED)));
        }
        assertArrayEquals(new int[] {7, 8}, a.getActiveCommands());
        // Only the control with command 8 deselects itself, so 7 remains.
        wm.deselectAllControllsFromTheList_OnlyGUI(new int[] {8});
        assertArrayEquals(new int[] {7}, wm.getSelectedComandsOfCurrentFrame());
        // none selected gives null
        wm.deselectAllControllsOnlyGUI();
        assertNull(wm.getSelectedComandsOfCurrentFrame());
    }

    @Test
    public void arrowCursorTurnsTheWindowLevelModeOffButNotItself() throws Exception {
        JToolBox box = new JToolBox("tools");
        box.addToContent(new Control(CommandSetConstants.C_COMMON_CURSOR_ARROW_ON.getCommand()), null);
        box.addToContent(new Control(CommandSetConstants.C_VISUAL_EFFECTS_WINDOW_LEVEL_MOUS_ON.getCommand()), null);
        WindowManager wm = WindowManager.createInstance();
        wm.addVieverControl(show(400, box));
        // The arrow cursor's own deselect list clears the window/level control but not the arrow
        // control, so one command remains selected.
        wm.deselectAllControllsFromTheList_OnlyGUI(CommandSetConstants.C_COMMON_CURSOR_ARROW_ON.getElementsForDeselect());
        assertArrayEquals(new int[] {47}, wm.getSelectedComandsOfCurrentFrame());
    }
}
