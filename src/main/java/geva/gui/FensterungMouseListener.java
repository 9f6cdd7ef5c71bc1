/*
 * Implements all five MouseListener methods with empty bodies, so each mouse event it receives is
 * ignored and registering it changes nothing.
 */
package geva.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Listener für den schnellen
 * Umgang mit Kontrast und Helligkeit
 */
public class FensterungMouseListener implements MouseListener
{
	public FensterungMouseListener()
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}
}
