/*
 * Checks the annotation file stored beside a DICOM file as its name plus ".M". One test writes
 * four annotation beans with XMLEncoder, opens the image and checks that all four load and that
 * the line is painted. Another checks that an XML file calling a static method of another class
 * has no effect. The third checks that saving after the image file is deleted keeps the stored
 * file.
 */
package geva.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import geva.TestFiles;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** JOBS 14: the annotations stored in {@code <dicom file>.M} are drawn over the image. */
public class AnnotationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void close() {
        TestFiles.closeAll();
    }

    @Test
    public void storedAnnotationsBesideTheFileAreDrawn() throws Exception {
        File dcm = TestFiles.gray8(tmp.getRoot());
        Lineal line = new Lineal();
        line.setOffscreenx1(10);
        line.setOffscreeny1(40);
        line.setOffscreenx2(60);
        line.setOffscreeny2(40);
        // The line runs along image row 40 from x 10 to x 60.
        line.setLabel("");
        Roi4 roi = new Roi4();
        roi.setW(5);
        roi.setH(5);
        Angle angle = new Angle();
        angle.setXPositions(new int[] {10, 20, 30});
        TextLabel text = new TextLabel();
        text.setText("a < b");
        try (XMLEncoder e = new XMLEncoder(new FileOutputStream(dcm.getPath() + ".M"))) {
            e.writeObject(line);
            e.writeObject(roi);
            e.writeObject(angle);
            e.writeObject(text);
        }
        ImageCanvas c = TestFiles.show(dcm).getCanvas();
        // The objects load in the order they were encoded, so index 2 is the Angle.
        assertEquals(4, c.dravableObject.allObjects.size());
        assertEquals(20, ((Angle) c.dravableObject.allObjects.get(2)).getXPositions()[1]);
        BufferedImage shot = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        // The paint runs on the event thread into an off-screen image, so pixel colours can be
        // read back.
        EventQueue.invokeAndWait(() -> c.paint(shot.getGraphics()));
        // the line is drawn in the marker colour over the grey image, and only there
        assertEquals(Color.orange.getRGB(), shot.getRGB(c.screenX(20), c.screenY(40)));
        assertNotEquals(Color.orange.getRGB(), shot.getRGB(c.screenX(20), c.screenY(30)));
    }

    @Test
    public void aFileNamingAnotherClassIsNotRun() throws Exception {
        File dcm = TestFiles.gray8(tmp.getRoot());
        // If this object element were executed, it would set the system property; the null check
        // after opening shows that it was not.
        Files.writeString(Paths.get(dcm.getPath() + ".M"), "<java><object class=\"java.lang.System\" method=\"setProperty\">"
                + "<string>geva.annotation</string><string>read</string></object></java>");
        ImageCanvas c = TestFiles.show(dcm).getCanvas();
        assertNull(System.getProperty("geva.annotation"));
        assertEquals(0, c.dravableObject.allObjects.size());
    }

    @Test
    public void savingAfterTheImageIsGoneKeepsTheStoredFile() throws Exception {
        // a short name, as a renamed file's name begins with 7 characters of relevance
        File dcm = new File(tmp.getRoot(), "g.dcm");
        // The generated gray8.dcm is renamed to g.dcm, so the viewer and the stored file use the
        // short name.
        TestFiles.gray8(tmp.getRoot()).renameTo(dcm);
        File stored = new File(dcm.getPath() + ".M");
        try (XMLEncoder e = new XMLEncoder(new FileOutputStream(stored))) {
            e.writeObject(new Roi4());
        }
        ImageCanvas c = TestFiles.show(dcm).getCanvas();
        dcm.delete();
        // the modal warning that the image is gone is closed when it shows
        Timer close = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.setVisible(false);
                }
            }
        });
        close.start();
        EventQueue.invokeAndWait(() -> ExtendedDrawableObjectManagerFactory.writeToXML(c.dravableObject,
                dcm.getParent(), dcm.getName()));
        close.stop();
        assertTrue(stored.exists());
    }
}
