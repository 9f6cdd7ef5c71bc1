/*
 * Hides the window's lupe component, then calls lupeAUS_BUTTONS on the window.
 */
package geva.gui;

class HideLupeThread extends Thread
{
  private final ImageWindow window;
  
  HideLupeThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
    window.lupe.setVisible( false);
    window.lupeAUS_BUTTONS();
    new HideLupeDoneTask( this);
  }
}
