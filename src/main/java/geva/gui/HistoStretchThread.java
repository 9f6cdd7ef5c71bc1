/*
 * Stretches the window's image histogram with HistoEqual mode "HSL" after storing an undo point.
 * The window's recovery is created on first use, reset, and given the current image under
 * UNDO_TRANSFORMATION before the change. The wait cursor covers only the adjustment.
 */
package geva.gui;

import geva.Undo;
import geva.extra.HistoEqual;

import java.awt.Cursor;

class HistoStretchThread extends Thread
{
  private final ImageWindow window;
  
  HistoStretchThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
      if (window.recovery == null) window.recovery = new Undo();
      window.recovery.reset();
      window.recovery.setRecoveryPoint(Undo.UNDO_TRANSFORMATION, window.imp);
      System.out.println("Histogrammspreitzung");

      window.getCanvas().setCursor( new Cursor( Cursor.WAIT_CURSOR));		
      new HistoEqual().HistoAdjustment(window.imp,"HSL",false, 0.5);
      window.getCanvas().setCursor( new Cursor( Cursor.DEFAULT_CURSOR));		
      new HistoStretchDoneTask( this);
  }
}
