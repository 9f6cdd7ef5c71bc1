package geva.gui;

import javax.swing.ImageIcon;

/**
 * Relative resource names resolve against this class's package, geva/gui. Each icon reuses
 * iconsClass, caching it on first use.
 */
public final class Icons {
    public final static ImageIcon EXPAND_FRAME =
	new ImageIcon(
		      (Icons.iconsClass ==  null ? 
		       iconsClass=classForName("geva.gui.Icons") :
		       Icons.iconsClass).
		      getResource("ViewerControls/img/MAX.gif"));
    /**
     * Turns the checked ClassNotFoundException into an Error, so it can be called from a static
     * field initializer.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    public final static ImageIcon COLLAPCE_FRAME =
	new ImageIcon(
		      (Icons.iconsClass ==  null ? 
		       iconsClass=classForName("geva.gui.Icons") :
		       Icons.iconsClass).
		      getResource("ViewerControls/img/MIN.gif"));
    
    public final static ImageIcon LOCK_FRAME =
	new ImageIcon(
		      (Icons.iconsClass ==  null ? 
		       iconsClass=classForName("geva.gui.Icons") :
		       Icons.iconsClass).
		      getResource("ViewerControls/img/Lock.gif"));
    
    public final static ImageIcon UNLOCK_FRAME =
	new ImageIcon(
		      (Icons.iconsClass ==  null ? 
		       iconsClass=classForName("geva.gui.Icons") :
		       Icons.iconsClass).
		      getResource("ViewerControls/img/Unlock.gif"));
    
    /**
     * Declared after the icons and without an initializer, so the value set while building them is
     * kept.
     */
    static Class iconsClass;
};
