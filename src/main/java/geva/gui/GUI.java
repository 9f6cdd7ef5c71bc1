/*
 * Static helpers for placing a window on screen and creating off-screen images. Every image comes
 * from one hidden Frame, which is created on first use and then shared.
 */
package geva.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Provides static utility methods for the various "gui" classes.
 */
public class GUI
//-----------------------------------------------
{
	    
    private static Frame frame;
    
	/* Centers the specified window. */
    public static void center (Window win)
	//-----------------------------------------------
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = win.getSize();
		// A window that has not been sized yet is left where it is.
		if (window.width==0)
			return;
        int x = screen.width/2-window.width/2;
        // The window sits a quarter of the free height from the top. For example, a 1080-pixel
        // screen and a 600-pixel window give y = 120.
        int y = (screen.height-window.height)/4;
        if (y<0) y = 0;
        win.setLocation(x, y);
    }

    /**
     * Makes an empty non-zero dimension image with a white background.
     */
    public static Image createBlankImage(final int width, final int height)
	//-----------------------------------------------
    {
        if (width==0 || height==0)
            throw new IllegalArgumentException("");
            
        if (frame == null)
        {
	        frame = new Frame();
	        // pack() makes the frame displayable, which Component.createImage needs in order to
	        // return an image rather than null.
	        frame.pack();
            frame.setBackground(Color.white);
        }
        
        return frame.createImage(width, height);   
    }
}
