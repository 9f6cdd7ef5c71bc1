package geva.io;

import geva.DICOM;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/** Writes the image as it is displayed (display range and LUT applied) as a 24-bit BMP file. */
public class BMP_Writer {

    public boolean Convert_to_BMP(DICOM dcm, String path) {
        try {
            // ImageIcon waits until an image from an ImageProducer is complete
            Image img = new ImageIcon(dcm.getImage()).getImage();
            BufferedImage bi = new BufferedImage(dcm.getWidth(), dcm.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = bi.createGraphics();
            g.drawImage(img, 0, 0, null);
            g.dispose();
            return ImageIO.write(bi, "bmp", new File(path));
        } catch (Exception e) {
            System.out.println("BMP: " + e);
            return false;
        }
    }
}
