package geva.util;

import geva.DICOM;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

/**
 * Drawing with Java 2D and the settings of DICOM: the line width of lines and arcs, text antialiasing
 * (DICOM.getFontType(): 0 plain, any other value antialiased) and the interpolation of scaled images.
 * A Graphics that is no Graphics2D draws plainly.
 */
public class Java2 {

    private static final Java2 instance = new Java2();

    public static Java2 getInstance() {
        return instance;
    }

    public void setPaintFont(Graphics g, Font font) {
        g.setFont(font);
        if (g instanceof Graphics2D) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, DICOM.getFontType() == 0
                    ? RenderingHints.VALUE_TEXT_ANTIALIAS_OFF : RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
    }

    public void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
        Stroke old = setStroke(g);
        g.drawLine(x1, y1, x2, y2);
        restore(g, old);
    }

    public void drawArc(Graphics g, int x, int y, int width, int height, int startAngle, int arcAngle) {
        Stroke old = setStroke(g);
        g.drawArc(x, y, width, height, startAngle, arcAngle);
        restore(g, old);
    }

    /** The interpolation of DICOM for images drawn scaled; none set (null) leaves the hint as it is. */
    public void setInterpolation(Graphics g) {
        Object hint = DICOM.getInterpolation();
        if (hint != null && g instanceof Graphics2D) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
        }
    }

    private static Stroke setStroke(Graphics g) {
        if (!(g instanceof Graphics2D)) {
            return null;
        }
        Graphics2D g2 = (Graphics2D) g;
        Stroke old = g2.getStroke();
        g2.setStroke(new BasicStroke(DICOM.getLineWidth()));
        return old;
    }

    private static void restore(Graphics g, Stroke old) {
        if (old != null) {
            ((Graphics2D) g).setStroke(old);
        }
    }
}
