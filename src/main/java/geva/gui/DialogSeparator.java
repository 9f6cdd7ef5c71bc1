/*
 * Draws a JLabel as a horizontal etched separator whose optional text sits over the line near the
 * left edge. Layout sizes are all fixed at 20 pixels high, with the width taken from the parent.
 * Painting clears the area, draws a white line over a gray one, then blanks a band and writes the
 * text into it.
 */
package geva.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * Diese Klasse dient dafür, schöne horizontale
 * Abtrennstriche in einem Panel innerhalb eines Dialogfensters
 * mit schöner Optik anzuzeigen. Das ganz ist auch
 * in der Höhe begrenzt.
 */
class DialogSeparator extends JLabel
{
	public DialogSeparator()
	{
		super();
	}
	
	public DialogSeparator(String text)
	{
		super(text);
	}
	
	public Dimension getPreferredSize()
	{
		// The parent must already be set when layout asks; otherwise getParent() returns null
		// here.
		return new Dimension(getParent().getWidth(),20);
	}
	
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
	
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}
	
	public static final int OFFSET = 15;
	
	public void paint(java.awt.Graphics G)
	{
		// Zuerst alte Optik löschen
		G.setColor(this.getBackground());
		G.fillRect(0,0,this.getWidth(),this.getHeight());
		
		Dimension size = this.getSize();
		// With a height of 20, i starts at 8: row 8 is white, row 9 has short white and gray end
		// stubs, and row 10 is gray.
		int i = (size.height-3)/2;
		G.setColor(Color.white);
		G.drawLine(1,i,size.width-1,i);
		i++;
        
		G.drawLine(0,i,1,i);
		G.setColor(Color.gray);
		G.drawLine(size.width-1,i,size.width,i);
		i++;
		G.drawLine(1,i,size.width-1,i);
		
        String text = this.getText();
		if (text.length() == 0)
			return;
		
		G.setFont(this.getFont());
		FontMetrics m = G.getFontMetrics();
		int y = (size.height+m.getAscent())/2;
		int w = m.stringWidth(text);
		
		G.setColor(this.getBackground());
		// The band starts 5 pixels left of the text, so the line stops short of the text instead
		// of running through it.
		G.fillRect(DialogSeparator.OFFSET-5,0,DialogSeparator.OFFSET+w,size.height);
		
		G.setColor(this.getForeground());
		G.drawString(text, DialogSeparator.OFFSET,y);
	}
}
