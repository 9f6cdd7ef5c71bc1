/*
 * Runnable keeping the StretchUndoThread it was built with; run changes nothing.
 */
package geva.gui;

class StretchUndoDoneTask implements Runnable
{
  private final StretchUndoThread thread;
    
  StretchUndoDoneTask(StretchUndoThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
