/*
 * Applies the window's recovery to its image and then resets the recovery. With no recovery, only
 * the done task is built.
 */
package geva.gui;

class UndoRecoveryThread extends Thread
{
  private final ImageWindow window;
  
  UndoRecoveryThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
      if (window.recovery != null){
          window.recovery.doRecovery( window.imp);
          window.recovery.reset();
      }
    new UndoRecoveryDoneTask( this);
  }
}
