package geva.io;

import geva.DICOM;
import geva.extra.Converter;
import ij.plugin.filter.AVI_Writer;

import java.io.File;

/** Writes all slices, as displayed (display range and LUT applied), as an uncompressed RGB AVI file. */
public class AVI_Wreiter {

    public boolean CreateAVI(DICOM dcm, File file, double frameRate) {
        try {
            ij.ImagePlus imp = new ij.ImagePlus(dcm.getTitle(), Converter.convertStack(dcm, true));
            imp.getCalibration().fps = frameRate;
            new AVI_Writer().writeImage(imp, file.getAbsolutePath(), AVI_Writer.NO_COMPRESSION, 0);
            return true;
        } catch (Exception e) {
            System.out.println("AVI: " + e);
            return false;
        }
    }
}
