/*
 * Applies setMinAndMax to the window's image with a fresh setup result, redraws the image, unlocks
 * it when RGBImage is set, then logs. Exceptions are not caught here.
 */
package geva.gui;

class ManualWindowingThread extends Thread
{
  private final ImageWindow window;
  
  ManualWindowingThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
      window.setMinAndMax( window.imp, window.setup ( window.imp));
      window.imp.updateAndDraw();
      if (window.RGBImage) window.imp.unlock();
      System.out.println("Manualle fensterrung");
      new ManualWindowingDoneTask( this);
  }
}
