/*
 * Clears the window's FENSTERUNG_AN flag, redraws the image and repaints its window, then unlocks
 * the image when RGBImage is set.
 */
package geva.gui;

class EndFensterungThread extends Thread
{
  private final ImageWindow window;
  
  EndFensterungThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
      window.FENSTERUNG_AN = false;
      window.imp.updateAndDraw();
      window.imp.getWindow().repaint();
      if (window.RGBImage) window.imp.unlock();
    new EndFensterungDoneTask( this);
  }
}
