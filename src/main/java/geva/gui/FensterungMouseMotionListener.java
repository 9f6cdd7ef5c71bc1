package geva.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Listener für den schnellen
 * Umgang mit Kontrast und Helligkeit
 */
class FensterungMouseMotionListener implements MouseMotionListener
{	
	public FensterungMouseMotionListener()
	{
	}

	public void mouseDragged(MouseEvent e)
	{
		
	}
      
	public void mouseMoved(MouseEvent e)
	{
		
	}
	
}
