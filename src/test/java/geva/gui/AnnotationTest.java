package geva.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import geva.TestFiles;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;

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
        line.setLabel("");
        Roi4 roi = new Roi4();
        roi.setW(5);
        roi.setH(5);
        try (XMLEncoder e = new XMLEncoder(new FileOutputStream(dcm.getPath() + ".M"))) {
            e.writeObject(line);
            e.writeObject(roi);
        }
        ImageCanvas c = TestFiles.show(dcm).getCanvas();
        assertEquals(2, c.dravableObject.allObjects.size());
        BufferedImage shot = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> c.paint(shot.getGraphics()));
        // the line is drawn in the marker colour over the grey image, and only there
        assertEquals(Color.orange.getRGB(), shot.getRGB(c.screenX(20), c.screenY(40)));
        assertNotEquals(Color.orange.getRGB(), shot.getRGB(c.screenX(20), c.screenY(30)));
    }
}
