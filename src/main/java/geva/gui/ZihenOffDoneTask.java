/*
 * Runnable keeping the ZihenOffThread it was built with; run changes nothing.
 */
package geva.gui;

class ZihenOffDoneTask implements Runnable
{
  private final ZihenOffThread thread;
    
  ZihenOffDoneTask(ZihenOffThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
