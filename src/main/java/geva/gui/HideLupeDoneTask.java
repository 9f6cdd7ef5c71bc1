/*
 * Runnable keeping the HideLupeThread it was built with; run changes nothing.
 */
package geva.gui;

class HideLupeDoneTask implements Runnable
{
  private final HideLupeThread thread;
    
  HideLupeDoneTask( HideLupeThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
