/*
 * Wraps in-memory BufferedImages as DICOM objects. createDICOM_stack turns an array into a
 * multi-slice DICOM, and createDICOM_Image does the same for a single image. Both classify the
 * colour model of the (first) image and may convert the pixels to RGB. They then give the pixels
 * to a new DICOM, apply automatic contrast, and build its header text from a Vector of StringKey
 * signature and content pairs through a temporary DICOMDecoder. The DICOM built is local to each
 * call and is passed only to AddDicomPanel. getInfo returns the FileInfo of the most recent build.
 */
package geva;

import ij.ImageStack;
import ij.LookUpTable;
import geva.io.FileInfo;
import ij.process.ImageProcessor;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Locale;

class DICOM_Object_from_ImageCreator {
    /**
     * Type codes 0 to 4, compared against getType() of the DICOM being built.
     */
    public final static int GRAY8 = 0;
    public final static int GRAY16 = 1;
    public final static int GRAY32 = 2;
    public final static int COLOR_256 = 3;
    public final static int COLOR_RGB = 4;
    /**
     * Set by each call from its (first) image: true for paletted pixels, false for direct colour.
     * An RGB image leaves it as it was.
     */
    public boolean doConvertToRGB = false;
    public static double VERSION = 0.91;
    FileInfo fI = null;
    java.lang.Object layoutausrichtung = null;
    java.awt.Container parentcomponent = null;
    java.awt.Color bgc = java.awt.Color.black;
    java.awt.Color textC = java.awt.Color.orange;
    String langu = "EN";
    int numberofframes = 1;
    String name = "";
    int width = 0;
    int height = 0;
    FileInfo stackinfo = null;
    private java.awt.Container subContaner = null;


    public DICOM_Object_from_ImageCreator() {

    }

    /**
     * The no-argument constructor leaves name empty and parentcomponent and layoutausrichtung
     * null, and those values go to AddDicomPanel unchanged.
     */
    public DICOM_Object_from_ImageCreator(String name, java.lang.Object layoutausrichtung, java.awt.Container parentcomponent, java.awt.Color bgc,
                             java.awt.Color textC, String langu) {
        this.name = name;
        this.parentcomponent = parentcomponent;
        this.layoutausrichtung = layoutausrichtung;
        this.bgc = bgc;
        this.textC = textC;
        this.langu = langu;
    }

    /**
     * Mutator
     */
    public void setParentSubContaner(Container subContaner) {
        this.subContaner = subContaner;
    }

    /**
     * Accessor
     */
    public Container getParentSubContaner() {
        return this.subContaner;
    }


    /**
     * Builds a DICOM stack from the images; all images take the size of the first one.
     */
    public void createDICOM_stack(BufferedImage[] images, java.util.Vector infoListe) throws Exception {
       
        // images must hold at least one element. The size of images[0] sets the stack dimensions
        // for every slice.
        width = images[0].getWidth(null);
        height = images[0].getHeight(null);
        DICOM stack = new DICOM("Stack");
        numberofframes = images.length;


        ImageProcessor frame = null;
        ImagePlus ctStack = null;
        ImageStack slices = new ImageStack(width, height);
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < numberofframes; i++) {
            frame = null;
            min = Double.MAX_VALUE;
            max = -Double.MAX_VALUE;
            if (i < 0 || i >= numberofframes) {
                frame = null;
            } else {
                ctStack = new ImagePlus("", images[i]);
                if (i == 0) {
                    int stackType;
                    // The colour model is classified only from images[0], and the result applies
                    // to the whole stack. A palette image, grey or coloured (map size > 0), sets
                    // conversion to RGB. A non-RGB image without a palette clears it. TYPE_INT_RGB
                    // leaves the previous value.
                    if (images[i].getType() == BufferedImage.TYPE_INT_RGB) {
                        if (fI != null)
                            fI.fileType = FileInfo.RGB;
                    } else {
                        LookUpTable colorModel = new LookUpTable(images[i]);
                        if (colorModel.getMapSize() > 0) {
                            if (colorModel.isGrayscale()) {
                                stackType = GRAY8;
                                System.out.println("111111111111111111111111111");
                                doConvertToRGB = true;
                            } else {
                                stackType = COLOR_256;
                                System.out.println("33333333333333333333333333");
                                doConvertToRGB = true;
                            }
                        } else {
                            stackType = COLOR_RGB;
                            System.out.println("2222222222222222222222222222");
                            doConvertToRGB = false;
                        }
                    }
                }
                // Each image is wrapped in its own ImagePlus, and its processor becomes the slice.
                frame = ctStack.getProcessor();
                if (frame.getMin() < min)
                    min = frame.getMin();
                if (frame.getMax() > max)
                    max = frame.getMax();
            }

            slices.addSlice(null, frame);
        }
        ctStack = new ImagePlus("Stack", slices);

        if (ctStack.getStackSize() > 0) {
            System.out.println("stack ist ok");
            // stackinfo is taken before any RGB conversion, so the FileInfo describes the images
            // as given.
            stackinfo = ctStack.getFileInfo();
            if (doConvertToRGB) {
				try {
					// A failed conversion is only printed, and the slices stay in their original
					// format.
					new geva.extra.Converter().convert("RGB Color", ctStack);

				} catch (Exception e) {
					e.printStackTrace();
				}
            }
       

            stack.setStack("DICOM Serie Stack", ctStack.getStack());
			try {
				if (stack.getType() == GRAY16
						|| stack.getType() == GRAY32) {
					new geva.extra.Converter().convert("8-bit", stack);
				}
				// stack is replaced by the object AutomaticContrast returns. If anything in this
				// block throws, the contrast step is skipped but the header and panel are still
				// set up.
				stack = (DICOM) DICOM.AutomaticContrast(stack);
				stack.updateAndDraw();
				if (stack.getType() == COLOR_RGB) {
					stack.unlock();
				}
				
			} catch (Exception e) {
				System.out.println("''''''''''''''Problem:" + e);
			}
        }

        DICOMDecoder temp_DICDEC = new DICOMDecoder("", "");
        // The decoder is built with empty strings and serves only to collect the info pairs into
        // header text around stackinfo.
        temp_DICDEC.fi = stackinfo;
        StringKey tempStringKey = null;
        // Every element of infoListe must be a StringKey, or the cast throws. The pairs go into
        // the header text and the FileInfo that the DICOM shows.
        for (Enumeration inhalte = infoListe.elements(); inhalte.hasMoreElements();) {
            tempStringKey = (StringKey) inhalte.nextElement();
            temp_DICDEC.addInfo(tempStringKey.getSignatur(), tempStringKey.getInhalt());
        }
        stack.setProperty("Info", temp_DICDEC.getDicomInfo());
        stack.setInfo(stackinfo);
        // The locale repeats langu in both parts: "de" gives language "de" and country "DE".
        stack.currentLocale = new Locale(langu.toLowerCase(), langu.toUpperCase());
        stack.messages = stack.messages.getBundle("geva/languige_propertys/geva_languige", stack.currentLocale);
        // Property, info and messages are set before AddDicomPanel, so the panel starts with the
        // header text in place.
        stack.AddDicomPanel(parentcomponent, layoutausrichtung, subContaner);
        stack.setBGcolor(bgc);
        stack.setTextColor(textC);
        System.gc();
       
    }

    /**
     * Builds a single DICOM image from the given image.
     */
    public void createDICOM_Image(BufferedImage image, java.util.Vector infoListe) throws Exception {
	
        width = image.getWidth(null);
        height = image.getHeight(null);
        DICOM DICOM_Object = new DICOM("DICOM Image");
        numberofframes = 1;
        int stackType;
        ImagePlus dicom = new ImagePlus("", image);
        if (image.getType() == BufferedImage.TYPE_INT_RGB) {
            if (fI != null)
                fI.fileType = FileInfo.RGB;
        } else {
            // The same colour classification as in createDICOM_stack, applied to the one image.
            // doConvertToRGB carries over from an earlier call when the image is TYPE_INT_RGB.
            LookUpTable colorModel = new LookUpTable(image);
            if (colorModel.getMapSize() > 0) {
                if (colorModel.isGrayscale()) {
                    stackType = GRAY8;
                    System.out.println("111111111111111111111111111");
                    doConvertToRGB = true;
                } else {
                    stackType = COLOR_256;
                    System.out.println("33333333333333333333333333");
                    doConvertToRGB = true;
                }
            } else {
                stackType = COLOR_RGB;
                System.out.println("2222222222222222222222222222");
                doConvertToRGB = false;
            }
        }
        // Taken before conversion, so the FileInfo keeps the type of the given image.
        stackinfo = dicom.getFileInfo();
        if (doConvertToRGB) {
       
					try {
						new geva.extra.Converter().convert("RGB Color", dicom);
            	
					} catch (Exception e) {
						e.printStackTrace();
					}
        }
      
        // The image is stored under the name passed to the constructor, which is empty for the
        // no-argument constructor.
        DICOM_Object.setProcessor(name, dicom.getProcessor());
        try {
            if (DICOM_Object.getType() == GRAY16 || DICOM_Object.getType() == GRAY32) {
                new geva.extra.Converter().convert("8-bit", DICOM_Object);
            }
            DICOM_Object = (DICOM) DICOM.AutomaticContrast(DICOM_Object);
            DICOM_Object.updateAndDraw();
            if (DICOM_Object.getType() == COLOR_RGB) {
                DICOM_Object.unlock();
              
            }
        } catch (Exception e) {
            System.out.println("''''''''''''''Problem:" + e);
        }
        DICOMDecoder temp_DICDEC = new DICOMDecoder("", "");
        temp_DICDEC.fi = stackinfo;
        StringKey tempStringKey = null;
        // Every element of infoListe must be a StringKey, or the cast throws before the DICOM gets
        // its header.
        for (Enumeration inhalte = infoListe.elements(); inhalte.hasMoreElements();) {
            tempStringKey = (StringKey) inhalte.nextElement();
            temp_DICDEC.addInfo(tempStringKey.getSignatur(), tempStringKey.getInhalt());
        }
        DICOM_Object.setProperty("Info", temp_DICDEC.getDicomInfo());
        DICOM_Object.setInfo(stackinfo);
        DICOM_Object.currentLocale = new Locale(langu.toLowerCase(), langu.toUpperCase());
        DICOM_Object.messages = DICOM_Object.messages.getBundle("geva/languige_propertys/geva_languige", DICOM_Object.currentLocale);
        DICOM_Object.AddDicomPanel(parentcomponent, layoutausrichtung, subContaner);
        DICOM_Object.setBGcolor(bgc);
        DICOM_Object.setTextColor(textC);
        System.gc();

    }


    public FileInfo getInfo() {
        return stackinfo;
    }


}
