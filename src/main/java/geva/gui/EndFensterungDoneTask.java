/*
 * Runnable storing the EndFensterungThread it was built with; run changes nothing.
 */
package geva.gui;

class EndFensterungDoneTask implements Runnable
{
  private final EndFensterungThread thread;
    
  EndFensterungDoneTask(EndFensterungThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
