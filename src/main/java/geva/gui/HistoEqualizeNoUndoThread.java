/*
 * Runs HistoEqual's HistoAdjustment in mode "HE" on the window's image while the canvas shows a
 * wait cursor. Unlike HistoEqualizeThread, it records no recovery point in the window's Undo
 * before changing the image.
 */
package geva.gui;

import geva.extra.HistoEqual;

import java.awt.Cursor;

class HistoEqualizeNoUndoThread extends Thread
{
  private final ImageWindow window;
  
  HistoEqualizeNoUndoThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
      System.out.println("Histogrammausgleich");

      window.getCanvas().setCursor( new Cursor(Cursor.WAIT_CURSOR));		
      new HistoEqual().HistoAdjustment( window.imp, "HE", false, 0.5);
      window.getCanvas().setCursor( new Cursor( Cursor.DEFAULT_CURSOR));		
        
      new HistoEqualizeNoUndoDoneTask( this);
  }
}
