/*
 * Runnable storing the HistoEqualizeThread it was built with; run changes nothing.
 */
package geva.gui;

class HistoEqualizeDoneTask implements Runnable
{
  private final HistoEqualizeThread thread;
    
  HistoEqualizeDoneTask(HistoEqualizeThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
