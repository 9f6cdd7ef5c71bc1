package geva.gui;

import geva.ImagePlus;
import ij.measure.Calibration;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

/** A polygon or polyline selection; its points xp, yp are absolute image coordinates. */
public class PolygonRoi extends Roi
{
	protected int[] xp, yp;
	protected int nPoints;
	/** The image position of the mouse while a polygon or polyline is constructed. */
	protected int mouseX, mouseY;

	public PolygonRoi(int x, int y, ImagePlus imp)
	{
		super(x, y, imp);
		type = POLYGON;
		xp = new int[100];
		yp = new int[100];
		xp[0] = mouseX = startX;
		yp[0] = mouseY = startY;
		nPoints = 1;
	}

	protected void enlargeArrays()
	{
		int[] xn = new int[xp.length*2];
		int[] yn = new int[yp.length*2];
		System.arraycopy(xp, 0, xn, 0, nPoints);
		System.arraycopy(yp, 0, yn, 0, nPoints);
		xp = xn;
		yp = yn;
	}

	/** Ends the construction; a polygon with too few points stays as it is. */
	protected void finishPolygon()
	{
		state = NORMAL;
		imp.draw();
	}

	/** Image coordinates: the rubber band of a polygon or polyline under construction. */
	protected void handleMouseMove(int ox, int oy)
	{
		mouseX = Math.max(0, Math.min(ox, xMax));
		mouseY = Math.max(0, Math.min(oy, yMax));
		imp.draw();
	}

	protected void grow(int ox, int oy)
	{
		handleMouseMove(ox, oy);
	}

	/**
	 * Screen coordinates: a click adds a vertex (repeats of the last one are ignored), a click
	 * near the first vertex ends the construction.
	 */
	protected void handleMouseUp(int sx, int sy)
	{
		if (state != CONSTRUCTING)
			return;
		if (nPoints > 2 && Math.abs(sx-ic.screenX(xp[0])) < 5 && Math.abs(sy-ic.screenY(yp[0])) < 5) {
			finishPolygon();
			return;
		}
		int ox = Math.max(0, Math.min(ic.offScreenX(sx), xMax));
		int oy = Math.max(0, Math.min(ic.offScreenY(sy), yMax));
		if (ox == xp[nPoints-1] && oy == yp[nPoints-1])
			return;
		xp[nPoints] = ox;
		yp[nPoints] = oy;
		nPoints++;
		if (nPoints == xp.length)
			enlargeArrays();
		imp.draw();
	}

	public Rectangle getBoundingRect()
	{
		int x1 = xp[0], y1 = yp[0], x2 = x1, y2 = y1;
		for (int i = 1; i < nPoints; i++) {
			x1 = Math.min(x1, xp[i]);
			y1 = Math.min(y1, yp[i]);
			x2 = Math.max(x2, xp[i]);
			y2 = Math.max(y2, yp[i]);
		}
		return new Rectangle(x1, y1, x2-x1, y2-y1);
	}

	public Polygon getPolygon()
	{
		int[] xs = new int[nPoints];
		int[] ys = new int[nPoints];
		System.arraycopy(xp, 0, xs, 0, nPoints);
		System.arraycopy(yp, 0, ys, 0, nPoints);
		return new Polygon(xs, ys, nPoints);
	}

	/** Shoelace formula, in calibrated units squared; 0 for a polyline. */
	public double getArea()
	{
		if (type == POLYLINE)
			return 0.0;
		double sum = 0.0;
		for (int i = 0; i < nPoints; i++) {
			int j = (i+1) % nPoints;
			sum += (double)xp[i]*yp[j] - (double)xp[j]*yp[i];
		}
		Calibration cal = imp.getCalibration();
		return Math.abs(sum)/2.0*cal.pixelWidth*cal.pixelHeight;
	}

	/** The perimeter (closed unless a polyline), in calibrated units. */
	public double getLength()
	{
		Calibration cal = imp.getCalibration();
		int n = type == POLYLINE ? nPoints-1 : nPoints;
		double length = 0.0;
		for (int i = 0; i < n; i++) {
			int j = (i+1) % nPoints;
			double dx = (xp[j]-xp[i])*cal.pixelWidth;
			double dy = (yp[j]-yp[i])*cal.pixelHeight;
			length += Math.sqrt(dx*dx + dy*dy);
		}
		return length;
	}

	public void draw(Graphics g)
	{
		g.setColor(ROIColor);
		int[] xs = new int[nPoints];
		int[] ys = new int[nPoints];
		for (int i = 0; i < nPoints; i++) {
			xs[i] = ic.screenX(xp[i]);
			ys[i] = ic.screenY(yp[i]);
		}
		if (state != CONSTRUCTING && type != POLYLINE)
			g.drawPolygon(xs, ys, nPoints);
		else
			g.drawPolyline(xs, ys, nPoints);
		if (state == CONSTRUCTING && type != FREEROI)
			g.drawLine(xs[nPoints-1], ys[nPoints-1], ic.screenX(mouseX), ic.screenY(mouseY));
	}
}
