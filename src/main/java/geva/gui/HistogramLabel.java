package geva.gui;

import geva.ImagePlus;
import ij.process.ImageStatistics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * Draws the histogram of an image (256 bins), scaled to the component's size, with the minimum,
 * maximum and mean below it, shown with the given number of decimal places. A display range set
 * with setDisplayRange is drawn over it as a ramp.
 */
public class HistogramLabel extends JComponent
{
	static final int MARGIN = 8;

	private ImageStatistics stats;
	private int digits;
	/** The display range in pixel values, NaN while none is set. */
	private double rangeMin = Double.NaN, rangeMax = Double.NaN;

	public HistogramLabel(ImagePlus imp, int digits)
	{
		this.digits = digits;
		stats = imp.getStatistics();
		setPreferredSize(new Dimension(300, 160));
	}

	public ImageStatistics getStatistics()
	{
		return stats;
	}

	public void setDisplayRange(double min, double max)
	{
		rangeMin = min;
		rangeMax = max;
		repaint();
	}

	private String d2s(double d)
	{
		return String.format(Locale.US, "%." + Math.max(0, digits) + "f", d);
	}

	protected void paintComponent(Graphics g)
	{
		int[] hist = stats.histogram;
		int textHeight = g.getFontMetrics().getHeight();
		int w = getWidth() - 2*MARGIN;
		int h = getHeight() - 2*MARGIN - textHeight;
		if (hist == null || w < 2 || h < 2)
			return;
		// a single dominating bin (e.g. the background) is cut, so the others stay visible
		int max = 0, second = 0;
		for (int i = 0; i < hist.length; i++) {
			if (hist[i] > max) {
				second = max;
				max = hist[i];
			} else if (hist[i] > second)
				second = hist[i];
		}
		if (second > 0 && max > 4*second)
			max = 2*second;
		g.setColor(getForeground());
		g.drawRect(MARGIN - 1, MARGIN - 1, w + 1, h + 1);
		if (max > 0) {
			for (int i = 0; i < hist.length; i++) {
				int x1 = MARGIN + i*w/hist.length;
				int x2 = MARGIN + (i + 1)*w/hist.length;
				int bar = (int)Math.min(h, (long)hist[i]*h/max);
				g.fillRect(x1, MARGIN + h - bar, Math.max(1, x2 - x1), bar);
			}
		}
		g.drawString("min " + d2s(stats.min) + "  max " + d2s(stats.max) + "  mean " + d2s(stats.mean),
				MARGIN, getHeight() - MARGIN);
		if (!Double.isNaN(rangeMin) && stats.histMax > stats.histMin) {
			Graphics gc = g.create(MARGIN, MARGIN, w, h);
			double scale = w/(stats.histMax - stats.histMin);
			int x1 = (int)((rangeMin - stats.histMin)*scale);
			int x2 = (int)((rangeMax - stats.histMin)*scale);
			gc.setColor(Color.red);
			gc.drawLine(0, h - 1, x1, h - 1);
			gc.drawLine(x1, h - 1, x2, 0);
			gc.drawLine(x2, 0, w, 0);
			gc.dispose();
		}
	}
}
