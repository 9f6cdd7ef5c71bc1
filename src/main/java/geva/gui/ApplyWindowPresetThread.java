/*
 * Applies a preset, chosen in the window's vorfensterung_chooser spinner, to the window's image.
 * The index of the selected IndexedString picks a fixed pair of values, which go to
 * adjustBrightness and adjustContrast; the image is then redrawn and its window repainted. Index 0
 * skips all adjustment. The work runs on this thread and uses the shared ImageWindow fields imp,
 * setup and RGBImage.
 */
package geva.gui;

import javax.swing.SpinnerModel;

class ApplyWindowPresetThread extends Thread
{
  private final ImageWindow window;
  
  ApplyWindowPresetThread(ImageWindow window)
  {
    this.window = window;
  }

  public void run() {
    int min = 0, max = 0;
    // The spinner value is cast to IndexedString outside the try block, so any other value type
    // throws here.
    SpinnerModel model =  window.vorfensterung_chooser.getModel();

    if (((IndexedString)model.getValue()).getIndex() == 0) 
    {
    }
    else 
    {
      // Indices 1 to 5 each set a fixed pair; for example, index 2 gives min 191 for brightness
      // and max 243 for contrast. Any other index leaves both at 0 and still applies them.
      switch( ((IndexedString)model.getValue()).getIndex()  ){
        case 1:
          min = 181;
          max = 207;
          break;
        case 2:
          min = 191;
          max = 243;
          break;
        case 3:
          min = 233;
          max = 204;
          break;
        case 4:
          min = 190;
          max = 253;
          break;
        case 5:
          min = 190;
          max = 246;
          break;          
      }   
      
      // Brightness goes before contrast, and each gets its own setup call. Any exception is
      // printed, which skips unlock and keeps earlier changes.
      try{     
        window.adjustBrightness( window.imp, window.setup ( window.imp), min);
        window.adjustContrast( window.imp, window.setup ( window.imp), max);
        window.imp.updateAndDraw();
        window.imp.getWindow().repaint();
        if (window.RGBImage) window.imp.unlock();
      }
      catch (Exception e){
        e.printStackTrace();
      }      
    }
    new ApplyWindowPresetDoneTask( this);
  }
}
