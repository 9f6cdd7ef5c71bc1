/*
 * Reads a series of DICOM files into one multi-slice DICOM held in the public dcm field. The first
 * file supplies size, calibration, header text and file info. getFrame then decodes every file,
 * including the first, and each result is appended as a slice. The finished stack is set on dcm,
 * and dcm is laid into the parent container with the chosen colours and language. The keyed
 * createDICOM_stack passes encoder keys to dcm first; the other converts 16- and 32-bit stacks to
 * 8 bit. Call setParentSubContaner and setComponentForDialogs before building, or their values do
 * not reach dcm.
 */
package geva;

import ij.ImageStack;
import geva.io.FileInfo;
import ij.measure.Calibration;
import ij.process.ImageProcessor;

import java.awt.Container;
import java.io.IOException;
import java.util.Locale;

/**
 * Creates a DICOM stack from a list of file names.
 */
public class DICOM_CTStackCreator {
    /** Version number */
    public static double VERSION = 1.1;
    FileInfo fI = null;
    double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
    FileInfo stackinfo = null;
    java.awt.Color bgc = java.awt.Color.black;
    java.awt.Color textC = java.awt.Color.orange;
    int width = 0;
    int height = 0;
    /**
     * In a multi-declaration an initializer belongs only to its own name: max_H and original_max_H
     * start at 9999, but max_W and original_max_W start at 0.
     */
    int max_W, max_H = 9999;
    int original_max_W, original_max_H = 9999;
    boolean MAX_SizeADDED = false;
    int numberofframes = 1;
    String[] ctFileNamen = null;
    java.lang.Object layoutausrichtung = null;
    java.awt.Container parentcomponent = null;
    String langu = "EN";
    /** show dialogse on this component */
    public java.awt.Frame comp_For_Diaogs = null;
    /** Contains the Stack data */
    public DICOM dcm = new DICOM("Stack");
    private java.awt.Container subContaner = null;


    public DICOM_CTStackCreator(String[] ctFileNamen, java.lang.Object layoutausrichtung, java.awt.Container parentcomponent,
                             java.awt.Color bgc, java.awt.Color textC, String langu) {
        this.ctFileNamen = ctFileNamen;
        this.parentcomponent = parentcomponent;
        this.layoutausrichtung = layoutausrichtung;
        this.bgc = bgc;
        // This sets a static field on DICOM, so the background colour is shared by every DICOM
        // object, not only this stack.
        DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND = this.bgc;
        this.textC = textC;
        this.langu = langu;
    }

    /**
     * Builds the stack after setting the AVI and TIF encoder keys.
     */
    public void createDICOM_stack(String aviKey, String tifKey) throws Exception {
        ImageStack stack = null;
        Calibration calibration = null;
        DICOM firstSlice = null;
        // At least one file name is required, otherwise firstSlice stays null and
        // firstSlice.getProperty below throws. The first file is read twice: once as firstSlice for
        // size, calibration and info, and once more by getFrame(0). width and height must be set
        // before getFrame runs because getFrame checks every file against them.
        for (int i = 0; i < ctFileNamen.length; i++) {
            if (i == 0) {
             
                firstSlice = new DICOM(ctFileNamen[0]);
                // The encoder keys go to dcm, the object that receives the stack, not to firstSlice.
                dcm.setAVIencoderKEY(aviKey);
                dcm.setTIFencoderKEY(tifKey);
                firstSlice.CreateDicom(0, langu, false, null, "Center", textC);
                calibration = firstSlice.getCalibration();
                
              
                
                width = firstSlice.getWidth();
                height = firstSlice.getHeight();
               
             
                stack = new ImageStack(width, height);
                
            }
            // stack is created only in the i == 0 branch, so it holds width × height slices for
            // all files.
            stack.addSlice(null, getFrame(i));
        }
        
      
        ImagePlus ctStack = new ImagePlus("Stack", stack);
        
      
        // With a single file the stack size is 1, so dcm never receives the pixels. It still gets
        // the info, header and panel below.
        if (ctStack.getStackSize() > 1) {
            System.out.println("stack ist ok");
            dcm.setStack("DICOM Serie Stack", ctStack.getStack());
            dcm.setCalibration(calibration);
            // dcm is replaced by the object AutomaticContrast returns, so all later calls go to
            // that object.
            dcm = (DICOM) DICOM.AutomaticContrast(dcm);
            dcm.updateAndDraw();
            if (dcm.getType() == ImagePlus.COLOR_RGB) {
                dcm.unlock();
            }
        }
        dcm.setComponentForDialogs(getComponentForDialogs());
        dcm.setProperty("Info", firstSlice.getProperty("Info"));
        FileInfo fileInfo = firstSlice.getInfo();
        fileInfo.fileName = "DICOM Serie Stack";
        // The ID is a range over the file count: 12 files give "1-12".
        fileInfo.Image_ID_Number = "1-" + String.valueOf(ctFileNamen.length);
        stackinfo = fileInfo;
        dcm.setInfo(fileInfo);
        dcm.AddDicomPanel(parentcomponent, layoutausrichtung, subContaner);

        dcm.setBGcolor(bgc);
        dcm.setTextColor(textC);
        // The locale repeats langu in both parts, so "EN" gives language "en" with country "EN".
        dcm.currentLocale = new Locale(langu.toLowerCase(), langu.toUpperCase());
        dcm.messages = dcm.messages.getBundle("geva/languige_propertys/geva_languige", dcm.currentLocale);
        System.gc();
    }

    public void setParentSubContaner(Container subContaner) {
        this.subContaner = subContaner;
    }

    public Container getParentSubContaner() {
        return this.subContaner;
    }

    public void setComponentForDialogs(java.awt.Frame comp_For_Diaogs) {
        this.comp_For_Diaogs = comp_For_Diaogs;
    }

    public java.awt.Frame getComponentForDialogs() {
        return this.comp_For_Diaogs;
    }


    /**
     * Builds the stack; 16 and 32 bit data is converted to 8 bit.
     */
    public void createDICOM_stack() throws Exception {
        ImageStack stack = null;
        Calibration calibration = null;
        DICOM firstSlice = null;
        for (int i = 0; i < ctFileNamen.length; i++) {
            if (i == 0) {
                firstSlice = new DICOM(ctFileNamen[0]);
                firstSlice.CreateDicom(0, langu, false, null, "Center", textC);
                calibration = firstSlice.getCalibration();
                width = firstSlice.getWidth();
                height = firstSlice.getHeight();
              
                stack = new ImageStack(width, height);
                
            }
            
            stack.addSlice(null, getFrame(i));
        }
        
        ImagePlus ctStack = new ImagePlus("Stack", stack);
        
        if (ctStack.getStackSize() > 1) {
        
            System.out.println("stack ist ok");
          
            try {
                // The conversion runs before setStack so that dcm receives 8-bit slices. If it
                // fails, the error is only printed and the stack keeps its original depth.
                if (ctStack.getType() == ImagePlus.GRAY16 || ctStack.getType() == ImagePlus.GRAY32) {
                    new geva.extra.Converter().convert("8-bit", ctStack);
                }
            } catch (Exception e) {
                System.out.println("''''''''''''''Problem:" + e);
            }
            dcm.setStack("DICOM Serie Stack", ctStack.getStack());
            dcm.setCalibration(calibration);
            dcm = (DICOM) DICOM.AutomaticContrast(dcm);
            dcm.updateAndDraw();
            if (dcm.getType() == ImagePlus.COLOR_RGB) {
                dcm.unlock();
            }
        }
       
        dcm.setComponentForDialogs(getComponentForDialogs());
        dcm.setProperty("Info", firstSlice.getProperty("Info"));
        FileInfo fileInfo = firstSlice.getInfo();
       
        fileInfo.fileName = "DICOM Serie Stack";
        fileInfo.Image_ID_Number = "1-" + String.valueOf(ctFileNamen.length);
        stackinfo = fileInfo;
        dcm.setInfo(fileInfo);
        
        dcm.AddDicomPanel(parentcomponent, layoutausrichtung, subContaner);
        dcm.setBGcolor(bgc);
        dcm.setTextColor(textC);
        dcm.currentLocale = new Locale(langu.toLowerCase(), langu.toUpperCase());
        dcm.messages = dcm.messages.getBundle("geva/languige_propertys/geva_languige", dcm.currentLocale);
        java.lang.Runtime.getRuntime().gc();
        
    }


    public FileInfo getInfo() {
        return stackinfo;
    }


    /**
     * Loads the i-th file; all files must have the size of the first one.
     */
    public ImageProcessor getFrame(int i) throws Exception {
        
        DICOM slice = new DICOM(ctFileNamen[i]);
        
        slice.doNotConvertTo8();

        // Each slice is decoded with "EN" whatever langu is, because only its processor and size
        // are used here.
        slice.CreateDicom(0, "EN", false, null, "Center", textC);
        

        // The size check compares every slice, including slice 0, with the first file. A mismatch
        // throws out of createDICOM_stack before dcm is given any stack.
        if (width != slice.getWidth()  | height != slice.getHeight())
            throw new IOException("All open images must be the same size.");
        
        return slice.getProcessor();
    }

}
