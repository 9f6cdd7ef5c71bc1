/*
 * Resizes the images of an ImagePlus with interpolation, either by a pair of factors clamped to
 * 0.05..25 or to a target pixel size through StackProcessor.resize. Most methods return a new
 * ImagePlus whose calibrated pixel size is divided by the scale, while DoScaleAmSelbenObjekt and
 * getScaledObjekt2 change the given image. Out-of-memory yields null, except in
 * DoScaleAmSelbenObjekt, which rethrows it as an Exception.
 */
package geva.extra.filter;

import geva.DICOM;
import geva.ImagePlus;
import ij.ImageStack;
import ij.measure.Calibration;
import ij.process.ImageProcessor;
import ij.process.StackProcessor;

/**
 *  The Java class, um das Ebjekt zu scalliren
 *  zur Zeit das funktioniert zu klein um so skallieren
 */
public class Scalier implements PlugInFilter {

  private static double xscale = 0.5;
  private static double yscale = 0.5;

  public Scalier() {
  }

  public static void DoScaleAmSelbenObjekt(ImagePlus imp, ImageProcessor ip, double scaleX, double scaleY) throws Exception {

    // Clamping example: 30 becomes 25 and 0.01 becomes 0.05.
    if (scaleX > 25.0)
      scaleX = 25.0;

    if (scaleX < 0.05)
      scaleX = 0.05;

    if (scaleY > 25.0)
      scaleY = 25.0;

    if (scaleY < 0.05)
      scaleY = 0.05;

    ip.setInterpolate(true);
    try {

      // Scales every slice of imp's stack in place, using ip's interpolation setting; no new image
      // is made.
      StackProcessor sp = new StackProcessor(imp.getStack(), ip);
      sp.scale(scaleX, scaleY);

    }catch(OutOfMemoryError e) {
      throw new Exception ("Problem beim scallieren:"+e);
    }

  }

  /**
   * Landscape sources (original height below width) keep the requested width and take the height
   * DICOM.getScalledHight computes; other sources keep the requested height and take a computed
   * width. Both use the original file info, not the current processor size.
   */
  public static ImagePlus getScaledObjekt(ImagePlus imp, ImageProcessor ip, int width, int hight) throws Exception {

    imp.createImagePlus();
    ImagePlus scallImageResult=null;

    if(imp.getOriginalFileInfo().height < imp.getOriginalFileInfo().width) {
      scallImageResult=getScaledObjektX(imp, ip, width, DICOM.getScalledHight(imp.getOriginalFileInfo().height,imp.getOriginalFileInfo().width, width));
    }
    else {
      scallImageResult=getScaledObjektX(imp, ip,DICOM.getScalledWight(imp.getOriginalFileInfo().height,imp.getOriginalFileInfo().width, hight), hight);
    }

    return scallImageResult;

  }

  /**
   * Computes the same result as getScaledObjekt(ImagePlus, ImageProcessor, int, int).
   */
  public static ImagePlus getScaledObjektX_alt(ImagePlus imp, ImageProcessor ip, int width, int hight) throws Exception {

    imp.createImagePlus();
    ImagePlus scallImageResult=null;

    if(imp.getOriginalFileInfo().height < imp.getOriginalFileInfo().width) {
      scallImageResult=getScaledObjektX(imp, ip, width, DICOM.getScalledHight(imp.getOriginalFileInfo().height,imp.getOriginalFileInfo().width, width));
    }
    else {
      scallImageResult=getScaledObjektX(imp, ip,DICOM.getScalledWight(imp.getOriginalFileInfo().height,imp.getOriginalFileInfo().width, hight), hight);
    }
    return scallImageResult;

  }

  public static ImagePlus getScaledObjekt(ImagePlus imp, ImageProcessor ip, double scaleX, double scaleY) throws Exception {


    if (scaleX > 25.0)
      scaleX = 25.0;

    if (scaleX < 0.05)
      scaleX = 0.05;

    if (scaleY > 25.0)
      scaleY = 25.0;

    if (scaleY < 0.05)
      scaleY = 0.05;

    ip.setInterpolate(true);
    try {
      // Target size truncates toward zero: 0.5 times 301 gives 150.
      int smallWidth = (int) (scaleX * ip.getWidth());
      int smallHeight = (int) (scaleY * ip.getHeight());

      ImagePlus impSmall = imp.createImagePlus();
  	  impSmall.setProcessor("Scaled", ip.resize(smallWidth, smallHeight));

      Calibration cal2 = impSmall.getCalibration();
		  if (cal2.scaled()) {
  			// A calibrated pixel grows by the inverse factor: 0.2 mm at factor 0.5 becomes 0.4 mm.
  			// The clamped factor is used, not the truncated size ratio.
  			cal2.pixelWidth *= 1.0/scaleX;
  			cal2.pixelHeight *= 1.0/scaleY;
  			impSmall.setCalibration(cal2);
      }
      imp.trimProcessor();
      impSmall.trimProcessor();
      return impSmall;
    }catch(OutOfMemoryError e) {
      return null;

    }

  }

  /**
   * Resizes every slice to exactly width by hight into a new ImagePlus; the source image keeps its
   * stack.
   */
  public static ImagePlus getScaledObjektX(ImagePlus imp, ImageProcessor ip, int width, int hight) throws Exception {

    double originalWidht = ip.getWidth();
    double originalHight = ip.getHeight();

    ip.setInterpolate(true);
    ImagePlus impSmall = null;

    try {

      StackProcessor sp = new StackProcessor(imp.getStack(), ip);
  		ImageStack smallStack = sp.resize(width, hight);
      impSmall = imp.createImagePlus();
  		impSmall.setStack(null, smallStack);

      Calibration cal2 = impSmall.getCalibration();
		  if (cal2.scaled()) {
  			// Calibration scales by the actual size ratio: 512 pixels resized to 256 doubles
  			// pixelWidth.
  			cal2.pixelWidth *= originalWidht/width;
  			cal2.pixelHeight *= originalHight/hight;
  			impSmall.setCalibration(cal2);
      }
      imp.trimProcessor();
      impSmall.trimProcessor();
      return impSmall;

    }catch(OutOfMemoryError e) {
      return null;
    }

  }

  /**
   * Resizes by clamped factors but, unlike the others, installs the result into imp itself and
   * returns imp.
   */
  public static ImagePlus getScaledObjekt2(ImagePlus imp, ImageProcessor ip, double scaleX, double scaleY) throws Exception {

    double originalWidht = ip.getWidth();
    double originalHight = ip.getHeight();

    if (scaleX > 25.0)
      scaleX = 25.0;

    if (scaleX < 0.05)
      scaleX = 0.05;

    if (scaleY > 25.0)
      scaleY = 25.0;

    if (scaleY < 0.05)
      scaleY = 0.05;

    ip.setInterpolate(true);
    try {
      int smallWidth = (int) (scaleX * ip.getWidth());
      int smallHeight = (int) (scaleY * ip.getHeight());

     int stackSizeOrginal = imp.getStackSize();

      StackProcessor sp = new StackProcessor(imp.getStack(), ip);
  		ImageStack smallStack = sp.resize(smallWidth, smallHeight);
      int stackSize = smallStack.getSize();


      // imp is hidden and gets the new calibration and stack only when the resized stack has width
      // and at least one slice; otherwise imp is returned unchanged.
      if(smallStack.getWidth()>0 && stackSize > 0) {
        imp.hide();
        Calibration cal2 = imp.getCalibration();
		    if (cal2.scaled()) {
  					cal2.pixelWidth *= originalWidht/smallWidth;
  					cal2.pixelHeight *= originalHight/smallHeight;
  					imp.setCalibration(cal2);
          }
        imp.setStack(null, smallStack);
      }
      return imp;
    }catch(OutOfMemoryError e) {
      return null;
    }

  }

}
