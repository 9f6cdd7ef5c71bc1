/*
 * Runnable keeping the ShowLupeThread it was built with; run changes nothing.
 */
package geva.gui;

class ShowLupeDoneTask implements Runnable
{
  private final ShowLupeThread thread;
    
  ShowLupeDoneTask( ShowLupeThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
