/*
 * Clears FENSTERUNG_AN and repaints the image window; unlike EndFensterungThread, it neither calls
 * updateAndDraw nor unlocks.
 */
package geva.gui;

class FensterungOffThread extends Thread
{
  private final ImageWindow window;
  
  FensterungOffThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
      window.FENSTERUNG_AN = false;
      window.imp.getWindow().repaint();
    new FensterungOffDoneTask( this);
  }
}
