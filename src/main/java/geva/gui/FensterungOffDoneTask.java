/*
 * Runnable storing the FensterungOffThread it was built with; run changes nothing.
 */
package geva.gui;

class FensterungOffDoneTask implements Runnable
{
  private final FensterungOffThread thread;
    
  FensterungOffDoneTask(FensterungOffThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
