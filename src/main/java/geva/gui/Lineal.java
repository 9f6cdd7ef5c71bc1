/*
 * Represents a labelled line overlay on an ImageCanvas, keeping both endpoints in the canvas's
 * offscreen coordinates so the line stays attached to the image when the view changes. The
 * constructor converts the given screen points to offscreen ones, and drawObject converts them
 * back on each paint before drawing the line, two endpoint markers and the label. The no-argument
 * constructor leaves the canvas unset, so addImageCanvasReference has to be called before
 * drawObject.
 */
package geva.gui;

import geva.DICOM;
import geva.util.Java2;

import java.awt.Graphics;

public class Lineal implements ExtendedDrawableObject {
	/**
	 * Offscreen endpoint coordinates, -1 until set by the constructor or the setters.
	 */
	int offscreenx1=-1,offscreeny1=-1,offscreenx2=-1,offscreeny2=-1;
	boolean drawOther=false;
	String label;
	ImageCanvas ic;

	public Lineal(int x1, int y1, int x2, int y2, String s,ImageCanvas ic2) {
		ic = ic2;
		offscreenx1 = ic.offScreenX(x1);
		offscreeny1 = ic.offScreenY(y1);
		offscreenx2 = ic.offScreenX(x2);
		offscreeny2 = ic.offScreenY(y2);
		label=s;
	}
	public Lineal() {}
	public int getType()  { return LINEAL; }
	public int getOffscreeny1() { return offscreeny1; }
	public int getOffscreenx1() { return offscreenx1; }
	public void setOffscreeny1(int offscreeny12) {
		offscreeny1 = offscreeny12;	}
	public void setOffscreenx1(int offscreenx12) {
		this.offscreenx1 = offscreenx12;	}
	public int getOffscreeny2() { return offscreeny2; }
	public int getOffscreenx2() { return offscreenx2; }
	public void setOffscreeny2(int offscreeny2) {this.offscreeny2 = offscreeny2; }
	public void setOffscreenx2(int offscreenx2) {this.offscreenx2 = offscreenx2; }
	public String toString() { return DICOM.messages.getString("mes_line")+": "+label; }
	public void drawInOtherColor(boolean b) {
		drawOther=b;
	}
	public void addImageCanvasReference(ImageCanvas ic2) {
		ic = ic2;
	}
	public void drawObject(Graphics g) {
		int tx1 = ic.screenX(offscreenx1);
		int ty1 = ic.screenY(offscreeny1);
		int tx2 = ic.screenX(offscreenx2);
		int ty2 = ic.screenY(offscreeny2);
		int labelx=0,labelw=0;
		int labely=0,labelh=0;
		
		// The label goes at the centre of the endpoints' bounding box: tx1=100 and tx2=40 give
		// labelx=40 and labelw=30, so the label is drawn at x=70.
		if (tx1>tx2) { labelx= tx2;	labelw=(tx1-tx2)/2; }
		else {	labelx= tx1; labelw=(tx2-tx1)/2; }
		if (ty1>ty2) {	labely= ty2;labelh=(ty1-ty2)/2; }
		else {	labely= ty1;labelh=(ty2-ty1)/2; }
		
		if (drawOther) g.setColor(colorToDrawSelected);
			Java2.getInstance().drawLine(g,tx1,ty1,tx2,ty2);
		g.drawString(label,labelx+labelw,labely+labelh);
		g.drawOval(tx1,ty1,2,2);
		g.drawOval(tx2,ty2,2,2);
		g.setColor(colorToDraw);
	}
	
	
	public String getLabel() {
		return label;
	}


	public void setLabel(String string) {
		label = string;
	}

}
