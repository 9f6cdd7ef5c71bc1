/*
 * Runnable keeping the InvertResetThread it was built with; run changes nothing.
 */
package geva.gui;

class InvertResetDoneTask implements Runnable
{
  private final InvertResetThread thread;
    
  InvertResetDoneTask(InvertResetThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
