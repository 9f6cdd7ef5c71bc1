package geva.gui;

import geva.ImagePlus;
import ij.measure.Calibration;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * A rectangular selection, and the base of the polygon and freehand selections. Points are kept
 * in image coordinates; the canvas hands in mouse positions in screen coordinates.
 */
public class Roi
{
	public static final int RECTANGLE = 0, POLYGON = 2, FREEROI = 3, POLYLINE = 6;
	public static final int CONSTRUCTING = 0, NORMAL = 1;

	protected static Color ROIColor = Color.yellow;

	protected int type = RECTANGLE;
	protected int state = CONSTRUCTING;
	/** The image size: points are clamped to 0..xMax and 0..yMax. */
	protected int xMax, yMax;
	protected int startX, startY, x, y, width, height;
	protected ImagePlus imp;
	protected ImageCanvas ic;
	/** Graphics of the canvas, for drawing directly while constructing. */
	protected Graphics ga;

	/** Starts a selection at the image point (x, y). */
	public Roi(int x, int y, ImagePlus imp)
	{
		this.imp = imp;
		xMax = imp.getWidth();
		yMax = imp.getHeight();
		ic = imp.getWindow().getCanvas();
		ga = ic.getGraphics();
		startX = this.x = Math.max(0, Math.min(x, xMax));
		startY = this.y = Math.max(0, Math.min(y, yMax));
	}

	public int getType()
	{
		return type;
	}

	public int getState()
	{
		return state;
	}

	/** True once construction is finished. */
	public boolean isReady()
	{
		return state != CONSTRUCTING;
	}

	/** The bounds in image coordinates. */
	public Rectangle getBoundingRect()
	{
		return new Rectangle(x, y, width, height);
	}

	/** The outline in image coordinates. */
	public Polygon getPolygon()
	{
		return new Polygon(new int[] {x, x+width, x+width, x}, new int[] {y, y, y+height, y+height}, 4);
	}

	/** The area in calibrated units squared. */
	public double getArea()
	{
		Calibration cal = imp.getCalibration();
		return width*cal.pixelWidth*height*cal.pixelHeight;
	}

	/** The perimeter in calibrated units. */
	public double getLength()
	{
		Calibration cal = imp.getCalibration();
		return 2.0*(width*cal.pixelWidth + height*cal.pixelHeight);
	}

	/** Draws the selection on the canvas graphics g, in screen coordinates. */
	public void draw(Graphics g)
	{
		g.setColor(ROIColor);
		int sx = ic.screenX(x), sy = ic.screenY(y);
		g.drawRect(sx, sy, ic.screenX(x+width)-sx, ic.screenY(y+height)-sy);
	}

	/** Grows the selection to the image point (ox, oy): from the start point to there. */
	protected void grow(int ox, int oy)
	{
		ox = Math.max(0, Math.min(ox, xMax));
		oy = Math.max(0, Math.min(oy, yMax));
		x = Math.min(startX, ox);
		y = Math.min(startY, oy);
		width = Math.abs(ox-startX);
		height = Math.abs(oy-startY);
	}

	/** Screen coordinates; with constrain (Shift) a rectangle becomes a square. */
	protected void handleMouseDrag(int sx, int sy, boolean constrain)
	{
		if (state != CONSTRUCTING)
			return;
		int ox = ic.offScreenX(sx);
		int oy = ic.offScreenY(sy);
		if (constrain && type == RECTANGLE) {
			int d = Math.max(Math.abs(ox-startX), Math.abs(oy-startY));
			ox = startX + (ox < startX ? -d : d);
			oy = startY + (oy < startY ? -d : d);
		}
		grow(ox, oy);
		// a freehand selection draws its new segments itself through ga
		if (type != FREEROI)
			imp.draw();
	}

	/** Screen coordinates; ends the construction. */
	protected void handleMouseUp(int sx, int sy)
	{
		if (state == CONSTRUCTING) {
			state = NORMAL;
			imp.draw();
		}
	}
}
