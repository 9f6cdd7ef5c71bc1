/*
 * Runnable storing the HistoStretchThread it was built with; run changes nothing.
 */
package geva.gui;

class HistoStretchDoneTask implements Runnable
{
  private final HistoStretchThread thread;
    
  HistoStretchDoneTask(HistoStretchThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
