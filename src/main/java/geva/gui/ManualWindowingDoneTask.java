/*
 * Runnable storing the ManualWindowingThread it was built with; run changes nothing.
 */
package geva.gui;

class ManualWindowingDoneTask implements Runnable
{
  private final ManualWindowingThread thread;
    
  ManualWindowingDoneTask(ManualWindowingThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
