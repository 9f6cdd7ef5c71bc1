/*
 * Tracks the open image windows and which one is current, as one shared instance from
 * createInstance. Observers get the new current window whenever setCurrentWindow changes it.
 * Windows must be added through addImageWindow before they can become current, and
 * removeImageWindow also drops them as observers. The control list taken from the viewer control
 * is used to read and clear the selection state of its controls.
 */
package geva;

import geva.gui.ImageWindow;
import geva.gui.ViewerControls.ViewerControl;
import geva.gui.ViewerControls.ViewerControlXXL_C;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Vector;

public class WindowManager extends Observable{
    
    /**
     * Windows in the order they were added; getCurrentIndex and removal find them with indexOf.
     */
    private Vector imageList = new Vector();
    private ImageWindow currentWindow;
    
    private ViewerControl v_control;
    
    
    
    private ImagePlus tempCurrentImage;
    /**
     * Filled by addVieverControl. Empty before that call.
     */
    private Vector controlls = new Vector();
    
    
    private static WindowManager singlten= null;
    
    private WindowManager(){
    }
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static WindowManager createInstance( )
    {
        if( singlten == null)
                singlten = new WindowManager();
        return singlten;
    }

    public void addVieverControl(ViewerControl v_control)
    {
        this.v_control=v_control;
        // The control list is taken from the viewer control, and every entry must be a
        // ViewerControlXXL_C, since the methods below cast each one.
        controlls = v_control.getControlls();

        
    }
    public ViewerControl getVieverControl()
    {
        return v_control;
     }
    
    public void deselectAllControllsFromTheList_OnlyGUI(int[] list)
    {
        // A failure on one control is printed and the remaining controls are still deselected.
        Enumeration e = controlls.elements();
        ViewerControlXXL_C control;
        while(e.hasMoreElements())
        {
            control = (ViewerControlXXL_C) e.nextElement();
            try{
                control.doDeselectIfYouCan(list);
            } catch (Exception e1){ e1.printStackTrace();}
        }
              
    }
    
    
    public void deselectAllControllsOnlyGUI()
    {
        Enumeration e = controlls.elements();
        ViewerControlXXL_C control;
        while(e.hasMoreElements())
        {
            control = (ViewerControlXXL_C) e.nextElement();
            try{
                control.doDeselect();
            } catch (Exception e1){ e1.printStackTrace();}
        }
              
    }
    
    /**
     * Collects the commands of the selected controls, skipping -9999, and returns null when none
     * are left. Example: selected controls with commands 3 and -9999 and an unselected one with 7
     * give {3}.
     */
    public int[] getSelectedComandsOfCurrentFrame()
    {
        Vector list = new Vector(0);
        Enumeration e = controlls.elements();
        ViewerControlXXL_C control;
        Integer z;
        while(e.hasMoreElements())
        {
            control = (ViewerControlXXL_C) e.nextElement();
            try{
                if( control.isNowSelected() )
                {
                    if( control.getCommand()!=-9999 )
                     list.addElement( new Integer( control.getCommand()  ) );
                }      
            } catch (Exception e1){ e1.printStackTrace();}
        }
        if(list.size()<=0)
            return null; 
        int[] feld = new int[list.size()];
        e = list.elements();
        int i = 0;
        while(e.hasMoreElements())
        {
            try{
                z = (Integer) e.nextElement();
                feld[i] = z.intValue();    
            } catch (Exception e1){ e1.printStackTrace();}
            i++;
        }
       
        return feld;
    }
    
    

    /**
     * Ignores a null window, a window without an image, the window already current, and any call
     * while no window has been added; only a real change notifies observers.
     */
    public synchronized void setCurrentWindow(ImageWindow window)
    {
        if( window == null || window.getImagePlus() == null)
        {
            System.out.println("WindowManager ------------------------33");
            return;
        }
       
        if( window == currentWindow)
        {
            System.out.println("WindowManager ------------------------40");
            return;
        }
        if(imageList.size()==0)
        {
            System.out.println("WindowManager ------------------------46");
            return;
        }
       
        currentWindow = window;
        
        
          this.setChanged();
          this.notifyObservers( currentWindow );      

    }
    public synchronized ImageWindow getCurrentWindow(){
        return currentWindow;
    }
    
    /**
     * -1 when no window is current.
     */
    int getCurrentIndex( ){
        return imageList.indexOf( currentWindow );
    }
    
    
    public synchronized ImagePlus getCurrentImage()
    {
            // A set tempCurrentImage takes precedence over the current window's image.
            if(tempCurrentImage!=null) return tempCurrentImage;

            if( currentWindow != null )
            {
                    return currentWindow.getImagePlus();
            }
            return null;
    }
        
    public int getWindowCount(){
        return imageList.size();
    }
    
    public synchronized void addImageWindow(ImageWindow window)
    {
        imageList.addElement(window);
        
            
            
        // Only the first window added becomes current and is activated; later ones leave the
        // current window as it is.
        if( getWindowCount() == 1 )
        {
            setCurrentWindow(window);

                     currentWindow.setActiv( true );
        }
     
    }
    
    public synchronized void removeImageWindow(ImageWindow window)
    {
            // A window not in the list is ignored; otherwise it stops observing this manager
            // before it is removed.
            if( getWindowCount() == 0 )
                    return;

            int index = imageList.indexOf(window);
            System.out.println("REMOVE FFROM IMAGE Window-----------"+imageList.size()+"-----------"+index);
            if( index == -1)
                    return;

            if( imageList.size() > 0)
            {
               
                try{
                        deleteObserver( (ImageWindow)imageList.elementAt( index ) );
                }catch(Exception e){e.printStackTrace();}
                
                imageList.removeElementAt(index);
                // A removed current window leaves currentWindow null, so getCurrentImage then
                // returns null unless tempCurrentImage is set.
                if( window == currentWindow)
                    currentWindow = null;
                
                // Only when one window remains does it become current. With more remaining, a
                // removed current window leaves none current until a canvas is focused.
                if(imageList.size()==1)
                {
                    setCurrentWindow((ImageWindow)imageList.elementAt( 0 ));
                }
                System.out.println("REMOVE FFROM IMAGE Window-----------"+imageList.size());
            }
    }
}
