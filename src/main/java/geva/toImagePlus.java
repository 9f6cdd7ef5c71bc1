/*
 * Holds the same file, frame count and flags as RLE_toImagePlus, but getImp and getFrame read
 * nothing and always return null.
 */
package geva;

import geva.io.FileInfo;
import ij.measure.Calibration;
import ij.process.ImageProcessor;

import java.io.File;

public class toImagePlus
{  
   public static double VERSION = 1.00;
   boolean error = false;
   public static final String STATUS = "not demo";
   public boolean doConvertToRGB = false;
  
    public static final int GRAY8 = 0,
                            GRAY16 = 1,
                            GRAY32 = 2,
                            COLOR_256 = 3,
                            COLOR_RGB = 4;
    
    FileInfo fI = null;
    File dcm = null;
    int numberofframes = 1;
    Calibration cal2 = null;
    
    public toImagePlus(FileInfo fI , File dcm)
    {
        this.fI = fI;
        this.dcm = dcm;
        // The frame count is copied from fI.nImages, so fI must not be null here.
        numberofframes = fI.nImages;
    }
    
    public ImagePlus getImp() throws Exception
    {
        if(error)return null;

        return null;
    }      
    
    public ImageProcessor getFrame(int frame) throws Exception
    {    
        return null;
    }
}
