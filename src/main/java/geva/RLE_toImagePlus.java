/*
 * Decodes a DICOM file into an ImagePlus through the DICOM ImageIO reader: a stack of every frame,
 * a one-slice preview of the first frame, or a single image. The constructor finds the reader and
 * sets its licence key. Each getImp call opens the file, sets it as the reader's input and closes
 * it on return. getFrame reads one frame and, for frame 0, records the colour handling in
 * doConvertToRGB and fI.fileType and the calibration in cal2, which the callers then apply. The
 * result is converted to RGB when a non-empty lookup table was found, and its grey range is
 * written back to fI.
 */
package geva;

import ij.ImageStack;
import ij.LookUpTable;
import fr.apteryx.imageio.dicom.DicomReader;
import fr.apteryx.imageio.dicom.Plugin;

import geva.extra.Converter;
import geva.io.FileInfo;
import ij.measure.Calibration;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;

/**
 * Builds ImagePlus objects from a DICOM file, decoding frames with the DicomReader found through
 * ImageIO. fI supplies size, frame count and format, and its fileType is changed to RGB when the
 * first image is TYPE_INT_RGB.
 */
public class RLE_toImagePlus
{  
   public static double VERSION = 1.00;
   /**
    * Set when setting the licence key throws an Error; both getImp methods then return null
    * without opening the file.
    */
   boolean error = false;
   public static final String STATUS = "not demo";
   /**
    * Set to true when the first image has a lookup table with entries. Nothing resets it, so it
    * stays true for later reads on this instance.
    */
   public boolean doConvertToRGB = false;
  
    /**
     * Type codes compared with imp.getType() to choose the grey range step, and passed to setType
     * for RGB results.
     */
    public static final int GRAY8 = 0,
                            GRAY16 = 1,
                            GRAY32 = 2,
                            COLOR_256 = 3,
                            COLOR_RGB = 4;
    
    /**
     * Supplies width, height, frame count and fileFormat, and receives fileType and the min/max
     * range; the caller's object is written to directly.
     */
    FileInfo fI = null;
    File dcm = null;
    /**
     * Copied from fI.nImages at construction; above 1 selects the stack path, and it bounds the
     * frames getFrame accepts.
     */
    int numberofframes = 1;
    Iterator readers = null;
    /**
     * The last DicomReader the ImageIO iterator returned; every read goes through it, using the
     * input set by the most recent getImp call.
     */
    DicomReader reader;
    
    /**
     * Calibration of frame 0, stored by getFrame and copied onto each result built afterwards.
     */
    Calibration cal2 = null;
    
    public RLE_toImagePlus(FileInfo fI , File dcm)
    {
        this.fI = fI;
        this.dcm = dcm;
        numberofframes = fI.nImages;
        
        // Registers ImageIO plug-ins on the class path so the lookup by the format name dicom can
        // find the DicomReader.
        ImageIO.scanForPlugins();
        readers = ImageIO.getImageReadersByFormatName("dicom");
        while (readers.hasNext())
		 {
                        
                // Readers of other classes are skipped; if more than one DicomReader is returned,
                // each sets the key and the last one is kept.
                Object tmp = readers.next();
                if( tmp instanceof DicomReader )
                {
                    reader = (DicomReader)tmp;
                    System.out.println("*****:");
                    try
                    {
                       // A failure here is an Error rather than an Exception, so it is caught as
                       // such and recorded in error.
                       Plugin.setLicenseKey( DICOM.RLEkey );
                    }
                    catch(java.lang.Error e1 ){ error = true; }
                }
               
            } 
    }
    
    /**
     * Builds the full image: with more than one frame, a stack of every frame read through
     * getFrame; otherwise one image read directly as index 0. Returns null on the error flag, on a
     * fileFormat other than 7, or on any exception, which is printed.
     */
    public ImagePlus getImp() throws Exception
    {
        if(error)return null;
        FileImageInputStream iIS = null;
        try
        {
            // The stream is closed when this method returns.
            iIS = new FileImageInputStream(dcm);
            reader.setInput(iIS);

            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
       
            // Checked after the stream is opened; the finally block still closes it on this early
            // return.
            if(fI.fileFormat!=7) return null;
        
            ImagePlus imp = null; 
        
            if(numberofframes>1)
            {
                System.out.println( "-------------------RLE_Multiframe" );
                ImageStack stack = null;
                // getFrame(0) runs first and sets doConvertToRGB and cal2, so the steps after the
                // loop see the first frame's colour handling. Example: frames with ranges 10..200
                // and 5..150 leave min 5 and max 200.
                for (int s = 0; s < numberofframes; s++) 
                {   
                        // The stack takes its size from fI, so each frame must be fI.width by
                        // fI.height pixels for addSlice to accept it.
                        if (s == 0) stack = new ImageStack(fI.width, fI.height);
                        ImageProcessor ip = getFrame(s);
                        // Range over all frames, used below for GRAY16 and GRAY32.
                        if(ip.getMin() < min) min = ip.getMin();
                        if(ip.getMax() > max) max = ip.getMax();
                        stack.addSlice(null,ip);
                }
                imp = new ImagePlus("", stack);
            
            
                if(doConvertToRGB)
                {
                    // A failed conversion is printed and the stack is returned unconverted.
                    try{ new Converter().convert("RGB Color", imp); }
                     catch(Exception e )
                     { 
                         e.printStackTrace();
                     }
                }
            }
            else
            {    
                BufferedImage image = new BufferedImage(fI.width, fI.height, 
                                                        BufferedImage.TYPE_INT_RGB);
                // Frame 0 is the whole image here; its type decides below how fileType and
                // doConvertToRGB are set.
                image = reader.read(0);

                imp = new  ImagePlus( "", image );
                min = imp.getProcessor().getMin();
                max = imp.getProcessor().getMax();


                // A direct RGB image is marked as fileType RGB. An image with a non-empty lookup
                // table, grey or colour, is converted to RGB. With an empty table the image stays
                // as read.
                if(image.getType() == BufferedImage.TYPE_INT_RGB)
                {
                    fI.fileType = FileInfo.RGB;
                }
                else 
                {
                    LookUpTable t = new LookUpTable(image);
                    if(t.getMapSize() > 0)
                    {
                        if(t.isGrayscale())
                        {
                             System.out.println( "111111111111111111111111111" );
                                    doConvertToRGB = true;

                         }
                         else
                         {        
                             System.out.println( "33333333333333333333333333" );
                                    doConvertToRGB = true;
                         }           
                    }
                    else
                    {
                        System.out.println( "2222222222222222222222222222" );
                    }
                }
            

                if(doConvertToRGB)
                {
                     try{ new Converter().convert("RGB Color", imp); }
                     catch(Exception e )
                     { 
                         e.printStackTrace();
                     }
                }
            }
            // In the single-frame path, min and max are the range of the one image.
            if (imp.getType() == GRAY16||imp.getType() == GRAY32) 
            {
                imp.getProcessor().setMinAndMax(min, max);
            }
        
            // Any failure here is printed and the result is still returned.
            try{ fI.setMINandMAX(min,max); }
            catch(Exception e ){e.printStackTrace(); }
       
            // Set to COLOR_RGB only when the pixels are RGB.
            if(imp.getProcessor() instanceof ColorProcessor)
                imp.setType( COLOR_RGB );

            // cal2 is set only when getFrame reads frame 0, which the single-frame path does not
            // call, so there it is applied only if an earlier call on this instance did.
            if(cal2!=null)
                imp.setCalibration(  cal2  ); 
        
            return imp;
        }
        catch(Exception e)
        {
            // Any exception while opening, reading or building is printed and gives null; the
            // stream is still closed.
            e.printStackTrace();
            return null;
        }
        finally
        {
            // An IOException from close is not caught and leaves the method, which is one reason
            // it declares throws Exception.
            if(iIS!=null) iIS.close();
        }
    }      
    
    /**
     * Preview form of getImp: a multi-frame file gives a one-slice stack holding only frame 0, so
     * only one frame is decoded; a single-frame file is handled as in getImp.
     */
    public ImagePlus getImpForFirst() throws Exception
    {
        if(error)return null;
        FileImageInputStream iIS = null;
        try
        {
            iIS = new FileImageInputStream(dcm);
            reader.setInput(iIS);

            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
       
            if(fI.fileFormat!=7) return null;
        
            ImagePlus imp = null; 
        
            if(numberofframes>1)
            {
                System.out.println( "-------------------RLE_Multiframe vorschau" );
                ImageStack stack = null;
                        stack = new ImageStack(fI.width, fI.height);
                        // Reading frame 0 also sets doConvertToRGB, fI.fileType and cal2 for the
                        // conversion and calibration steps below.
                        ImageProcessor ip = getFrame( 0 );
                        if(ip.getMin() < min) min = ip.getMin();
                        if(ip.getMax() > max) max = ip.getMax();
                        stack.addSlice(null,ip);
                imp = new ImagePlus("", stack);
            
            
                if(doConvertToRGB)
                {
                    try{ new Converter().convert("RGB Color", imp); }
                     catch(Exception e )
                     { 
                         e.printStackTrace();
                     }
                }
            }
            else
            {    
                BufferedImage image = new BufferedImage(fI.width, fI.height, 
                                                        BufferedImage.TYPE_INT_RGB);
                image = reader.read(0);

                imp = new ImagePlus( "", image );
                min = imp.getProcessor().getMin();
                max = imp.getProcessor().getMax();


                if(image.getType() == BufferedImage.TYPE_INT_RGB)
                {
                    fI.fileType = FileInfo.RGB;
                }
                else 
                {
                    LookUpTable t = new LookUpTable(image);
                    if(t.getMapSize() > 0)
                    {
                        if(t.isGrayscale())
                        {
                             System.out.println( "111111111111111111111111111" );
                                    doConvertToRGB = true;

                         }
                         else
                         {        
                             System.out.println( "33333333333333333333333333" );
                                    doConvertToRGB = true;
                         }           
                    }
                    else
                    {
                        System.out.println( "2222222222222222222222222222" );
                    }
                }
            

                if(doConvertToRGB)
                {
                     try{ new Converter().convert("RGB Color", imp); }
                     catch(Exception e )
                     { 
                         e.printStackTrace();
                     }
                }
            }
            // Here min and max are the range of frame 0 only, even for a multi-frame file, and
            // that range is also written to fI.
            if (imp.getType() == GRAY16||imp.getType() == GRAY32) 
            {
                imp.getProcessor().setMinAndMax(min, max);
            }
        
            try{ fI.setMINandMAX(min,max); }
            catch(Exception e ){e.printStackTrace(); }
       
            if(imp.getProcessor() instanceof ColorProcessor)
                imp.setType( COLOR_RGB );

            if(cal2!=null)
                imp.setCalibration(  cal2  ); 
        
            return imp;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if(iIS!=null) iIS.close();
        }
    }      
    
    /**
     * Reads one frame through the reader and returns its processor, or null when frame is outside
     * 0 to numberofframes - 1, e.g. -1 or 3 for three frames. The reader must already have its
     * input, which getImp and getImpForFirst set before calling this; the stream they open is
     * closed when they return.
     */
    public ImageProcessor getFrame(int frame) throws Exception
    {    
        ImageProcessor ip_out = null; 
        BufferedImage image = new BufferedImage(fI.width, fI.height, 
                                                    BufferedImage.TYPE_INT_RGB);
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        ImagePlus imp  = null;
        if((frame>=0)&&(frame<numberofframes))
        {
            image = reader.read( frame );
          
            // The ImagePlus comes from a second read of the same frame; its processor is returned
            // and, for frame 0, its calibration kept.
            imp  = new ImagePlus("", reader.read( frame ) );
         
            // the first frame decides the colour handling and the calibration
            if(frame==0)
            {
                if(image.getType() == BufferedImage.TYPE_INT_RGB)
                {
                        fI.fileType = FileInfo.RGB;
                }
                   else 
                {
                        // A lookup table with entries, grey or colour, turns on RGB conversion; an
                        // empty table leaves the flag as it was.
                        LookUpTable t = new LookUpTable(image);
                        if(t.getMapSize() > 0)
                        {
                        if(t.isGrayscale())
                        {
                                                System.out.println( "111111111111111111111111111" );

                                                doConvertToRGB = true;

                            
                        }
                        else
                        {       
                            System.out.println( "33333333333333333333333333" );
                            doConvertToRGB = true;
                        }           
                        }
                        else
                        {
                            System.out.println( "2222222222222222222222222222" );

                        }
                }
                cal2 = imp.getCalibration();
            }
               


            
            ip_out = imp.getProcessor();
            if(ip_out.getMin() < min) min = ip_out.getMin();
            if(ip_out.getMax() > max) max = ip_out.getMax();
        }
        
        
        return ip_out;            
    }
}
