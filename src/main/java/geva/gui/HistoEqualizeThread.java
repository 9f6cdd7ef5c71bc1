/*
 * Equalizes the window's image with HistoEqual mode "HE" after storing an undo point. The window's
 * recovery is created on first use, reset, and given the current image under UNDO_TRANSFORMATION,
 * all before any pixels change. The wait cursor covers only the adjustment itself.
 */
package geva.gui;

import geva.Undo;
import geva.extra.HistoEqual;

import java.awt.Cursor;

class HistoEqualizeThread extends Thread
{
  private final ImageWindow window;
  
  HistoEqualizeThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
      if (window.recovery == null) window.recovery = new Undo();    
      window.recovery.reset();            
      window.recovery.setRecoveryPoint(Undo.UNDO_TRANSFORMATION, window.imp);
      System.out.println("Histogrammausgleich");
      window.getCanvas().setCursor(
				       new Cursor(Cursor.WAIT_CURSOR));		
      new HistoEqual().HistoAdjustment(window.imp,"HE",false, 0.5);
      window.getCanvas().setCursor( new Cursor( Cursor.DEFAULT_CURSOR));	
      new HistoEqualizeDoneTask( this);
  }
}
