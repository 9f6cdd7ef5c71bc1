/*
 * Runnable that keeps the AutoAdjustThread given to it; run changes nothing.
 */
package geva.gui;

class AutoAdjustDoneTask implements Runnable
{
  private final AutoAdjustThread thread;
    
  AutoAdjustDoneTask(AutoAdjustThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
