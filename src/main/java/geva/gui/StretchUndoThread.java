/*
 * Passes the window's image to recovery.doRecovery when a recovery exists; unlike
 * UndoRecoveryThread, it does not reset the recovery afterward.
 */
package geva.gui;

class StretchUndoThread extends Thread
{
  private final ImageWindow window;
  
  StretchUndoThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
      if (window.recovery != null)
          window.recovery.doRecovery( window.imp);
    new StretchUndoDoneTask( this);
  }
}
