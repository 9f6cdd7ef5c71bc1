/*
 * Freehand area selection built on PolygonRoi: each drag adds the clamped mouse point as a vertex
 * and draws it, and mouse release closes the polygon.
 */
package geva.gui;

import geva.ImagePlus;

/** Implements the freehand area selection tool. */
public class FreehandRoi extends PolygonRoi
{
	/** Constructs a FreehandRoi from a user selection. */	
	public FreehandRoi(int sx, int sy, ImagePlus imp)
    {
		super(sx, sy, imp);
		type = FREEROI;
	}

	protected void grow(int ox, int oy)
    {
		if (ox<0) ox = 0;
		if (oy<0) oy = 0;
		if (ox>xMax) ox = xMax;
		if (oy>yMax) oy = yMax;
		// A repeated point is skipped, so holding the mouse still adds no vertices.
		if (ox==xp[nPoints-1] && oy==yp[nPoints-1]) return;
		xp[nPoints] = ox;
		yp[nPoints] = oy;
		nPoints++;
		// The arrays are enlarged as soon as they are full, so the next vertex has a free index.
		if (nPoints==xp.length)
			enlargeArrays();
		ga.setColor(ROIColor);
		ga.drawLine(ic.screenX(xp[nPoints-2]), ic.screenY(yp[nPoints-2]), ic.screenX(ox), ic.screenY(oy));
    }
	
	protected void handleMouseUp(int ox, int oy)
    {
		if (state==CONSTRUCTING)
			finishPolygon();
		state = NORMAL;
	}
	
}
