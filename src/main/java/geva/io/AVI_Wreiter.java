package geva.io;

import geva.DICOM;
import ij.ImageStack;
import ij.plugin.filter.AVI_Writer;
import ij.process.ImageProcessor;

import java.io.File;

/** Writes all slices, as displayed (display range and LUT applied), as an uncompressed RGB AVI file. */
public class AVI_Wreiter {

    public boolean CreateAVI(DICOM dcm, File file, double frameRate) {
        try {
            ImageProcessor ip = dcm.getProcessor();
            ImageStack stack = dcm.getStack();
            ImageStack rgb = new ImageStack(stack.getWidth(), stack.getHeight());
            for (int n = 1; n <= stack.getSize(); n++) {
                ImageProcessor slice = ip.createProcessor(stack.getWidth(), stack.getHeight());
                slice.setPixels(stack.getPixels(n));
                slice.setColorModel(ip.getColorModel());
                slice.setMinAndMax(ip.getMin(), ip.getMax());
                rgb.addSlice(null, slice.convertToRGB());
            }
            ij.ImagePlus imp = new ij.ImagePlus(dcm.getTitle(), rgb);
            imp.getCalibration().fps = frameRate;
            new AVI_Writer().writeImage(imp, file.getAbsolutePath(), AVI_Writer.NO_COMPRESSION, 0);
            return true;
        } catch (Exception e) {
            System.out.println("AVI: " + e);
            return false;
        }
    }
}
