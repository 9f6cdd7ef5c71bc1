/*
 * Keeps duplicates of an image's processors so one change can be undone: setRecoveryPoint copies
 * every slice, and doRecovery puts the copies back into the image and then clears them, so each
 * recovery point can be restored once.
 */
package geva;

import ij.ImageStack;
import ij.process.ImageProcessor;

public class Undo
{
    public static int UNDO_TRANSFORMATION = 0,
                  UNDO_FILTER = 1;
    public static byte NOTHING = -1;
    
    private int todo = NOTHING;
    private ImageProcessor[] ipCopy = null;
    int stacksize = 1;
    
    public void setRecoveryPoint(int todo, ImagePlus imp)
    {

        if(imp==null)
        {
            reset();
            return;
        }
        
        
        stacksize = imp.getStackSize();
        ipCopy = new ImageProcessor[stacksize];
        
        this.todo = todo;
        // For a single image without a processor ipCopy becomes null, and a later doRecovery then
        // leaves a single image unchanged.
        if(stacksize==1)
        {
            ImageProcessor proc = imp.getProcessor();
            if(proc != null)
                 ipCopy[0]= proc.duplicate();
            else
                ipCopy = null;
        }
        else
        {
            ImageStack stack = imp.getStack();
            for(int i=0;i<stacksize;i++)
            {
                 // Stack slices are numbered from 1, so copy i holds slice i+1.
                 ImageProcessor proc = stack.getProcessor(i+1);
                 ipCopy[i]= proc.duplicate();
            }
        }
        
        System.out.println("setRecoveryPoint; UNDO_TRANSFORMATION");
        
    }
    
    
    public void reset()
    {
        todo = NOTHING;
        ipCopy = null; 
        System.out.println("reset()");
    }
    
    public void doRecovery(ImagePlus imp)
    {
        System.out.println("doRecovery, UNDO");
        if(imp.getStackSize()==1)
        {
            ImageProcessor proc = imp.getProcessor();
            if(ipCopy != null)
            {
                if(proc != null)proc.reset();
                imp.setProcessor(null, ipCopy[0]);
                imp.updateAndDraw(); 
            }
        }
        else
        {
            ImageStack stack = imp.getStack();
            // The stack must have no more slices than were copied; each slice is replaced by the
            // copy at the same position.
            for(int i=0;i<imp.getStackSize();i++)
            {
                 stack.setProcessor(ipCopy[i], i+1);
            }
            imp.setStack(null, stack);
            
            imp.updateAndDraw();
        }
        reset();
    }
    
    
}
