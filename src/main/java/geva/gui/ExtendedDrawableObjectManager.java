package geva.gui;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Diese Klasse verwaltet alle ExtendedDrawableObjects
 * in einer abstrakten Liste, sodass die wieder direkt
 * zurückgezeichnet werden können, sobald das bild immer neu
 * wiedergegeben wird.
 */
public class ExtendedDrawableObjectManager
{
	/** Der Vektor mit allen Objekten. */
	protected Vector allObjects;
	
	protected boolean visible = true;
	
	protected ImageCanvas ic;
	
	/** Start-Instanziierung */
	public ExtendedDrawableObjectManager(ImageCanvas C)
	{
		allObjects = new Vector();
		ic = C;
	}
	
	/** Füge ein Objekt dem Manager hinzu */
	public void addDravableObject(ExtendedDrawableObject E)
	{
		allObjects.add(E);
	}
	
	public ImageCanvas getCanvas()
	{
		return ic;
	}
	
	/** Entferne ein Objekt */
	public boolean removeDravableObject(ExtendedDrawableObject E)
	{
		try
		{
			return (allObjects.remove(E));
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	/** Entferne ein Objekt */
	public boolean removeDravableObject(int id)
	{
		try
		{
			Object obj = allObjects.remove(id);
			if (obj == null)
				return false;
			else
				return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	/** Entferne alle Objekte */
	public void removeAllDravableObjects()
	{
		try
		{
			allObjects.removeAllElements();
		}
		catch (Exception e)
		{
		}
			
	}
	
	public void setVisible(boolean B)
	{
		this.visible = B;
	}
	
	/** Selektiere dieses Objekt und deselektiere alle anderen */
	public void selectObject(int num)
	{
		Enumeration numerator = allObjects.elements();
		
		while (numerator.hasMoreElements())
		{
			ExtendedDrawableObject curr;
			try
			{
				curr = (ExtendedDrawableObject)numerator.nextElement();
				curr.drawInOtherColor(false);
			}
			catch (Exception e)
			{
			}
		}
		
		try
		{
			ExtendedDrawableObject curr = (ExtendedDrawableObject)allObjects.get(num);
			curr.drawInOtherColor(true);
		}
		catch (Exception e)
		{
		}
	}
	
	/** Deselektiere alle Objekte! */
	public void deselectAllObjects()
	{
		Enumeration numerator = allObjects.elements();
		
		while (numerator.hasMoreElements())
		{
			ExtendedDrawableObject curr;
			try
			{
				curr = (ExtendedDrawableObject)numerator.nextElement();
				curr.drawInOtherColor(false);
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/** Zeichne alle Objekte, die in allObjects liegen! */
	public void drawObject(Graphics gg)
	{
		if (allObjects == null)
			return;
		if (allObjects.size() == 0)
			return;
		
		if (!visible)
			return;
								
		Enumeration numerator = allObjects.elements();
		
		
		
		while (numerator.hasMoreElements())
		{
			ExtendedDrawableObject curr;
			try
			{
				curr = (ExtendedDrawableObject)numerator.nextElement();
				curr.drawObject(gg);
			}
			catch (Exception e)
			{
			}
		}
			
	}
}
