/*
 * Sets an image's display range as window width and level. The slider positions map to pixel
 * values through lo and step; every slider change runs apply, which sets min and max on the
 * processor, redraws the image and refreshes the labels and the histogram ramp through showValues.
 * The constructor builds, lays out and shows the dialog, so for a modal dialog it returns only
 * after the dialog is closed.
 */
package geva.gui;

import geva.DICOM;
import geva.ImagePlus;
import ij.measure.Calibration;
import ij.process.ColorProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The "WW & WL" dialog: window width and window level of the image, set with two sliders over
 * the image's histogram and applied at once. The values are shown calibrated, with the given
 * number of decimal places. The dialog shows itself from the constructor.
 */
public class HistogramFensterungDialog extends JDialog
{
	/** Holds the histogram. */
	JPanel jPanel4 = new JPanel(new BorderLayout());
	/** Holds the sliders and the values. */
	JPanel Rechts_Max_Panel = new JPanel(new GridLayout(0, 1));
	JSlider widthSlider = new JSlider();
	JSlider levelSlider = new JSlider();
	JLabel widthLabel = new JLabel();
	JLabel levelLabel = new JLabel();
	JLabel minLabel = new JLabel();
	JLabel maxLabel = new JLabel();
	HistogramLabel histogram;

	private ImagePlus imp;
	private int digits;
	/** The pixel value of slider position 0 and the pixel values per slider step. */
	private double lo, step;

	public HistogramFensterungDialog(Frame owner, String title, boolean modal, ImagePlus imp, int digits)
	{
		super(owner, title, modal);
		this.imp = imp;
		this.digits = digits;
		ImageProcessor ip = imp.getProcessor();
		// an RGB image is windowed in its pixels, always from the unwindowed snapshot
		if (ip instanceof ColorProcessor && ip.getSnapshotPixels() == null)
			ip.snapshot();
		histogram = new HistogramLabel(imp, digits);
		ImageStatistics stats = histogram.getStatistics();
		lo = stats.histMin;
		double range = stats.histMax - stats.histMin;
		// Integer images get one slider step per pixel value: histMin -1024 and histMax 3071 give
		// 4095 steps of 1. Float images get 1000 steps of range/1000. With a range of 0, step is
		// 1.
		int steps = ip instanceof FloatProcessor ? 1000 : (int)Math.max(1, Math.round(range));
		step = range > 0 ? range/steps : 1;
		double min = ip.getMin(), max = ip.getMax();
		widthSlider.setMinimum(1);
		widthSlider.setMaximum(steps);
		// This is the inverse of apply: min 40 and max 440 with step 1 give width position 400.
		widthSlider.setValue((int)Math.round((max - min)/step));
		levelSlider.setMinimum(0);
		levelSlider.setMaximum(steps);
		// With lo -1024, the same window gives level position (240 + 1024)/1 = 1264. A position
		// outside the slider's range is clamped by the slider.
		levelSlider.setValue((int)Math.round(((min + max)/2 - lo)/step));
		showValues(min, max);

		ChangeListener apply = new ChangeListener() {
			public void stateChanged(ChangeEvent e)
			{
				apply();
			}
		};
		// The listeners are added only after the initial positions are set. Opening the dialog
		// therefore does not rewrite the image's display range with the rounded slider positions.
		widthSlider.addChangeListener(apply);
		levelSlider.addChangeListener(apply);
		JButton close = new JButton(DICOM.messages.getString("Schliessen"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});

		jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		jPanel4.add(histogram, BorderLayout.CENTER);
		Rechts_Max_Panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		Rechts_Max_Panel.add(widthLabel);
		Rechts_Max_Panel.add(widthSlider);
		Rechts_Max_Panel.add(levelLabel);
		Rechts_Max_Panel.add(levelSlider);
		Rechts_Max_Panel.add(minLabel);
		Rechts_Max_Panel.add(maxLabel);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		JPanel south = new JPanel(new BorderLayout());
		south.add(Rechts_Max_Panel, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(jPanel4, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		// Resizing the histogram panel repaints the histogram; resizing the slider panel
		// revalidates it.
		jPanel4.addComponentListener(new HistogramFensterungDialog_jPanel4_componentAdapter(this));
		Rechts_Max_Panel.addComponentListener(new HistogramFensterungDialog_Rechts_Max_Panel_componentAdapter(this));

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
		// For a modal dialog this call blocks until the dialog is disposed, so all setup has to
		// come before it.
		setVisible(true);
	}

	/** Applies the sliders' window to the image. */
	void apply()
	{
		// Both ends are recomputed from both sliders, so moving one keeps the other's value. Width
		// 400 and level position 1264 with lo -1024 give level 240, min 40 and max 440.
		double width = widthSlider.getValue()*step;
		double level = lo + levelSlider.getValue()*step;
		double min = level - width/2, max = level + width/2;
		imp.getProcessor().setMinAndMax(min, max);
		// A DICOM image also passes the new range to its info object, when it has one.
		if (imp instanceof DICOM && ((DICOM)imp).getInfo() != null)
			((DICOM)imp).getInfo().setMINandMAX(min, max);
		imp.updateAndDraw();
		showValues(min, max);
	}

	/** Shows the window min..max (pixel values) calibrated in the labels and the histogram. */
	void showValues(double min, double max)
	{
		Calibration cal = imp.getCalibration();
		// The labels show calibrated values. The histogram gets the raw pixel values, the units of
		// its statistics' histMin and histMax.
		double cmin = cal.getCValue(min), cmax = cal.getCValue(max);
		widthLabel.setText(DICOM.messages.getString("Fensterbreite") + " " + d2s(cmax - cmin));
		levelLabel.setText(DICOM.messages.getString("Fensterzentrum") + " " + d2s((cmin + cmax)/2));
		minLabel.setText(DICOM.messages.getString("Minimum_Displayed_Value") + " " + d2s(cmin));
		maxLabel.setText(DICOM.messages.getString("Maximum_Displayed_Value") + " " + d2s(cmax));
		histogram.setDisplayRange(min, max);
	}

	private String d2s(double d)
	{
		// Locale.US keeps a point as the decimal separator; a negative digits count is treated as
		// 0.
		return String.format(Locale.US, "%." + Math.max(0, digits) + "f", d);
	}

	void Rechts_Max_Panel_componentResized(ComponentEvent e)
	{
		Rechts_Max_Panel.revalidate();
	}

	void jPanel4_componentResized(ComponentEvent e)
	{
		histogram.repaint();
	}
}
