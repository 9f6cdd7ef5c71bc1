/*
 * Sets the canvas invert flag to false and repaints the canvas, the same steps as InvertOffThread.
 */
package geva.gui;

class InvertResetThread extends Thread
{
  private final ImageWindow window;
  
  InvertResetThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
      window.getCanvas().setInvert(false);
      window.getCanvas().repaint();
      new InvertResetDoneTask( this);
  }
}
