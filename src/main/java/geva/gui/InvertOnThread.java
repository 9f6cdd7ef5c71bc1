/*
 * Sets the canvas invert flag to true and repaints the canvas, the opposite of InvertOffThread.
 */
package geva.gui;

class InvertOnThread extends Thread
{
  private final ImageWindow window;
  
  InvertOnThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
      window.getCanvas().setInvert(true);
      window.getCanvas().repaint();
      new InvertOnDoneTask( this);
  }
}
