/*
 * Makes the window's lupe component visible, then calls lupeAUS_BUTTONS on the window.
 */
package geva.gui;

class ShowLupeThread extends Thread
{
  private final ImageWindow window;
  
  ShowLupeThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
    window.lupe.setVisible( true);
    window.lupeAUS_BUTTONS();
    new ShowLupeDoneTask( this);
  }
}
