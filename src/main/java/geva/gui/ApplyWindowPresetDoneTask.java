/*
 * Runnable holding the ApplyWindowPresetThread passed to its constructor; running it changes no
 * state.
 */
package geva.gui;

class ApplyWindowPresetDoneTask implements Runnable
{
  private final ApplyWindowPresetThread thread;
    
  ApplyWindowPresetDoneTask(ApplyWindowPresetThread thread)
  {
    this.thread = thread;
  } 
   
  public void run() {
  }
}
