/*
 * Runnable keeping the InvertOffThread it was built with; run changes nothing.
 */
package geva.gui;

class InvertOffDoneTask implements Runnable
{
  private final InvertOffThread thread;
    
  InvertOffDoneTask(InvertOffThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
