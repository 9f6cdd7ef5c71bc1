/*
 * Flips or rotates an ImagePlus according to a type string: "fliph", "flipv", "right" or "left". A
 * single image is flipped in place, or rotated into a new image that replaces the closed window;
 * for stacks only the two flips apply, slice by slice, and other strings do nothing.
 */
package geva.extra.filter;

import geva.ImagePlus;
import ij.ImageStack;
import ij.measure.Calibration;
import ij.process.ImageProcessor;
import ij.process.StackProcessor;

/**
 * Flips and rotates images.
 */
public class Transformer {

    /**
     * Holds the processor last flipped; reassigned on every call and for every slice.
     */
    private ImageProcessor ip;
    
    public Transformer() {
    }

    /**
    Flips an image vertically, horizontally
    or by rotating 90 degrees left and right.
    */
    public void flip(String Type, ImagePlus imp) {
    
      if  ( imp.getStackSize()==1) {
             
             ip = imp.getProcessor();
             
             if (Type.equals("fliph")){
  						 			ip.flipHorizontal();
                  } else if (Type.equals("flipv")){
  				 			 	 	ip.flipVertical();
                  } else if ((Type.equals("right"))||(Type.equals("left"))){
  				 			 	 	
  			  		 			 	StackProcessor sp = new StackProcessor(imp.getStack(), ip);
  			  		 			 	ImageStack s2 = null;
  			  				 			if (Type.equals("right"))
  							  					s2 = sp.rotateRight();
  							  					else
  								  					s2 = sp.rotateLeft();
  							  					// The calibration is taken from the old image, and
  							  					// its pixel width and height are swapped on the new
  							  					// one because rotation swaps the axes: 0.3 by 0.5
  							  					// becomes 0.5 by 0.3.
  							  					Calibration cal = imp.getCalibration();
  							  					imp.changes = false;
  							  					imp.getWindow().close();
  							  					ImagePlus imgaux = new ImagePlus(imp.getTitle(), s2);
  							  					imgaux.setCalibration(cal);
  							  					Calibration cal2 = imgaux.getCalibration();
  							  					cal2.pixelWidth = cal.pixelHeight;
  							  					cal2.pixelHeight = cal.pixelWidth;
  							  					imgaux.show();
                     }
        } else {
          
              int stackS = imp.getStackSize();
              ImageStack  s= imp.getStack(); 
              
							if (Type.equals("fliph")){
        			 			   for(int i=1; i<=stackS; i++) {
                            ip = s.getProcessor(i);
                       			ip.flipHorizontal();
                         }                          
           			} else if (Type.equals("flipv")){

				 			           for(int i=1; i<=stackS; i++) {
                            ip = s.getProcessor(i);
			  			   			 	 	      ip.flipVertical();
                         } 
		 				 } 
                           
        } 

    }
    
}
