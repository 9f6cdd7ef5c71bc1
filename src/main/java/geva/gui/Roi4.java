/*
 * Holds a labelled rectangular region of interest in image (offscreen) coordinates and draws it on
 * an ImageCanvas, scaled by that canvas's magnification. Position and size stay -1 until set
 * through the constructor or setters, and drawObject needs an ImageCanvas, passed to the
 * constructor or through addImageCanvasReference.
 */
package geva.gui;

import geva.DICOM;
import geva.util.Java2;

import java.awt.Graphics;

public class Roi4 implements  ExtendedDrawableObject
 {
	int offscreenx1=-1;
	int offscreeny1=-1;
	int w=-1;
	int h=-1;
        /**
         * When true, drawObject paints in colorToDrawSelected rather than the color already on the
         * Graphics.
         */
        boolean drawOther=false;
	String label;
	ImageCanvas ic;

    public Roi4(){

    }


    public Roi4(int offscreenx1,int offscreeny1,int w, int h,String label, ImageCanvas ic)
          {

        this.ic=ic;
	    this.offscreenx1=offscreenx1;
	    this.offscreeny1=offscreeny1;
        this.w=w;
        this.h=h;
        this.label=label;

	   }

	   public int getOffscreeny1()
		    {
		        return offscreeny1;
		    }

        public int getOffscreenx1()
	     {
	        return offscreenx1;
	    }

        public void setOffscreeny1(int u)
	     {
	         offscreeny1=u;

	    }
	    public void setOffscreenx1(int u)
	     {
	         offscreenx1=u;

	    }

        public int getW()
        {
            return w;
        }


         public int getH()
        {
            return h;
        }


         public void setW(int u)
        {
            w=u;
        }


         public void setH(int u)
        {
            h=u;
        }

         public  void drawInOtherColor(boolean other)
         {
              drawOther=other;
         }

	    public void addImageCanvasReference(ImageCanvas icx)
	     {
	           ic=icx;
	    }

	      /**
	       * Maps the top-left corner to screen pixels and scales w and h by magnification; e.g.
	       * w=10 at magnification 2 gives sx2=sx1+19, so drawRect gets width 19. The label sits 20
	       * pixels below the bottom edge.
	       */
	      public void drawObject(Graphics g)
		     {
                         int sx1=ic.screenX(offscreenx1);
                         int sy1=ic.screenY(offscreeny1);
		  final double os=ic.getMagnification();
                 int sx2=sx1+(int)(w*os)-1;
                 int sy2=sy1+(int)(h*os)-1;

                   if (drawOther)
                    {
                      g.setColor(colorToDrawSelected);
                    }
                   Java2.getInstance();
                   g.drawRect(sx1,sy1,sx2-sx1,sy2-sy1);
                   g.drawString(label,sx1,sy2+20);
                  // Resets to colorToDraw so the next object drawn starts in the normal color.
                  g.setColor(colorToDraw);
             }


  	  public  String getLabel()
	  {
          return  label;
      }

  	  public void setLabel(String l)
	  {
         label=l;
      }

      public int getType()
      {
          return ROI_4;
      }

      public String toString()
      {
         return DICOM.messages.getString("mes_roi4")+": "+label;
      }

}
