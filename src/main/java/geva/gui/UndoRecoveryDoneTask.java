/*
 * Runnable storing the UndoRecoveryThread it was built with; run changes nothing.
 */
package geva.gui;

class UndoRecoveryDoneTask implements Runnable
{
  private final UndoRecoveryThread thread;
    
  UndoRecoveryDoneTask(UndoRecoveryThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
