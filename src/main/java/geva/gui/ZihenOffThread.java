package geva.gui;

class ZihenOffThread extends Thread
{
  private final ImageWindow window;
  
  ZihenOffThread(ImageWindow window)
  {
    this.window = window;
  }

  /**
   * Changes only the canvas flag and repaint. The window's image is never used.
   */
  public void run() {
      window.getCanvas().setZihen(false);
      window.getCanvas().repaint();
      new ZihenOffDoneTask( this);
  }
}
