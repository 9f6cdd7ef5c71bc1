/*
 * Sets the canvas invert flag to false and repaints the canvas, the same steps as
 * InvertResetThread.
 */
package geva.gui;

class InvertOffThread extends Thread
{
  private final ImageWindow window;
  
  InvertOffThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
      window.getCanvas().setInvert(false);
      window.getCanvas().repaint();
      new InvertOffDoneTask( this);
  }
}
