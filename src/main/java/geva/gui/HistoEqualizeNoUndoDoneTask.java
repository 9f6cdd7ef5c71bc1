/*
 * Runnable storing the HistoEqualizeNoUndoThread it was built with; running it changes no state.
 */
package geva.gui;

class HistoEqualizeNoUndoDoneTask implements Runnable
{
  private final HistoEqualizeNoUndoThread thread;
    
  HistoEqualizeNoUndoDoneTask(HistoEqualizeNoUndoThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
