package geva.gui;

/**
 * Runnable keeping the InvertOnThread it was built with; run changes nothing.
 */
class InvertOnDoneTask implements Runnable
{
  private final InvertOnThread thread;
    
  InvertOnDoneTask(InvertOnThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
