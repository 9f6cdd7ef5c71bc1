package geva.gui;

class AutoAdjustThread extends Thread
{
  private final ImageWindow window;
  
  AutoAdjustThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
      // Exceptions are printed. Unlock runs only if autoAdjust and updateAndDraw both succeed.
      try{
		window.autoAdjust(window.imp, window.setup( window.imp));
        window.imp.updateAndDraw();
        if (window.RGBImage) window.imp.unlock();
      }
      catch (Exception e){
        e.printStackTrace();
      }      
    new AutoAdjustDoneTask( this);
  }
}
