/*
 * Holds four shared icons, loaded once when the class initializes from gif resources under
 * ViewerControls/img.
 */
package geva.gui;

import javax.swing.ImageIcon;

/**
 * Relative resource names resolve against this class's package, geva/gui.
 */
public final class Icons {
    /**
     * If a gif is missing, getResource returns null and the ImageIcon constructor throws, so
     * initializing Icons fails on first use.
     */
    public final static ImageIcon EXPAND_FRAME =
	new ImageIcon(
		      Icons.class.getResource("ViewerControls/img/MAX.gif"));
    
    public final static ImageIcon COLLAPCE_FRAME =
	new ImageIcon(
		      Icons.class.getResource("ViewerControls/img/MIN.gif"));
    
    public final static ImageIcon LOCK_FRAME =
	new ImageIcon(
		      Icons.class.getResource("ViewerControls/img/Lock.gif"));
    
    public final static ImageIcon UNLOCK_FRAME =
	new ImageIcon(
		      Icons.class.getResource("ViewerControls/img/Unlock.gif"));
};
