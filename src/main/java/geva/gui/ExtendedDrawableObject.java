package geva.gui;

import geva.DICOM;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Schnittstelle für individuelle Objekte, die in das Bild
 * gezeichnet werden können, z.B. Messlineale,
 * Messwinkel, ... und auch eigentliche ROI.
 */
public interface ExtendedDrawableObject
{
	public final static int LINEAL   = 1;
	public final static int ANGLE    = 2;
	public final static int ROI_4    = 3; //rectangular and oval -> ROI
	public final static int ROI_FREE = 4;
	public final static int TEXTLABEL = 5;
	
	/** Zeichne das Objekt direkt ins Bild */
	public void drawObject(Graphics GG);
	
	/** 
	 * Jedes ExtendedDrawableObject muss unbedingt einen Typ besitzen,
	 * der alle zugehörigen Objekte identifizieren kann
	 * @return .LINEAL, .ANGLE, .ROI_4, .ROI_FREE, .TEXTLABEL
	 */
	public int getType();
	
	/** 
	 * Ist das Objekt gerade in einen anderen zeichenmodus verlangt, dann
	 * wird es in einer anderen Farbe gezeichnet.
	 */
	public void drawInOtherColor(boolean show);
	
	/** Farben zum Zeichnen ins Bild */
	public Color colorToDraw = DICOM.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE;
	public Color colorToDrawSelected = DICOM.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE_SELECTED;
	
	public void addImageCanvasReference(ImageCanvas C);
	
}
