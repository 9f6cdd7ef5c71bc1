/*
 * Supports window adjustment for one ImagePlus. The constructor takes min/max statistics, a
 * 256-bin histogram, a lookup table and the image's upper pixel limit. The other methods use these
 * bounds to round, clamp, shift and resize a window given as a min/max pair. Static d2s and round
 * helpers format and round values for display.
 */
package geva.gui;

import geva.ImagePlus;
import ij.LookUpTable;
import ij.measure.Calibration;
import ij.measure.Measurements;
import ij.process.ImageStatistics;

import java.awt.Image;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * WindowingController class contains image data about a statistics (min, max, mean,
 * sdv) and histogramdata.
 */
public class WindowingController implements Measurements
{
	static final int Bit8 = 255, Bit16 = 65535, Bit10 = 1023, Bit12 = 4095;

	protected ImageStatistics stats;
	protected int[] histogram;
	protected LookUpTable lut;
	/**
	 * Holds Bit8 (also for RGB) or Bit16 as the upper pixel limit for the window; it stays -1 for
	 * 32-bit images.
	 */
	int type =-1; // type of the actual image

	protected Calibration cal;
	
	public static int nBins = 256;	// Bins in the histogram
	Image bild;
	ImagePlus imp;

	public WindowingController(final ImagePlus imp)
	{
		super();
		this.imp = imp;
		cal = imp.getCalibration();
		// The statistics are taken once, here, so every later bound reflects the image as it was
		// at construction. The bin count is the literal 256, not nBins.
		stats = imp.getStatistics(AREA + MEAN + MODE + MIN_MAX, 256);
		histogram = stats.histogram;
		lut = imp.createLut();

		if (imp.getType()==ImagePlus.GRAY8 | imp.getType()==ImagePlus.COLOR_256 | imp.getType()==ImagePlus.COLOR_RGB)
			type = Bit8; //2^8;
		else if (imp.getType()==ImagePlus.GRAY16)
			type = Bit16; //2^16;
	}

	
	public int getType() {
		return type;
	}

	/** In stored pixel values, as the window that it bounds. */
	public int getMinValue()
	{
		return (int)stats.histMin;
	}

	public int getMaxValue()
	{
		return (int)stats.histMax;
	}

	/**
	 * 	Hier muss noch eine Abfrage gemacht werden ob -1, oderr etc. ??
	 */
	double adjustMin(double min)
	{
		System.out.println("adjustMin(double min):"+min);
		// Rounded to one decimal, then clamped to 0..histMax. With histMax 255, 300.04 becomes
		// 300.0 and then 255.
		double min1 = round_ein_zehntel(min);
		
		if(min1 < 0)
			return 0;
		else if(min1 > getMaxValue())
			return getMaxValue();
		else
			return min1;
	}
	double adjustMax(double max)
	{
		double max1 = round_ein_zehntel(max);
		 System.out.println("adjustMax(double max):"+max1);
		if(max1 < 0)
			return 0;
		else if(max1 > getMaxValue())
			return getMaxValue();
		else
			return max1;
	}
	double[] adjustMIN_MAX(double min, double max)
	{
		double min_Max[] = {0,0};
		double max1 = round_ein_zehntel(max);
		double min1 = round_ein_zehntel(min);
		System.out.println("adjustMax(double max):"+max1);

		// A reversed pair is repaired before clamping. Min 120.36 and max 80.04 round to 120.4 and
		// 80.0, so min becomes 79.0; max is then capped at histMax and min raised to histMin.
		if(max1 < min1)
			min1 = max1 - 1;
		if(max1 > getMaxValue())
			max1 = getMaxValue();
		if(min1 < getMinValue())
			min1 = getMinValue();
		min_Max[0] = min1;
		min_Max[1] = max1;
		return min_Max;


	}
	/**
	 * Fangt die Verschiebung am Rand ab
	 */

	double[] controllWindowCenterMotion(double min, double max, double offset) 
	{
		// Only the offset is changed, so the window keeps its width. The shift is limited first to
		// histMin..histMax, then to 0..type. On an 8-bit image with histMax 255, min 200, max 250
		// and offset 20 give offset 5 and the window 205..255.
		double[] ptArray = new double[2];



		//  das obere oder untere Ende fangen;	
		if(min+offset < getMinValue())
		{
			offset =  getMinValue() - min;
		}
		else if(max+offset > getMaxValue())
		{
			offset =   getMaxValue() -max;
		}


		//vektor nach unten fangen
		if(min+offset < 0 )
		{
			offset = -min;
		}
		if(max+offset < 0)
		{
			offset = -min + 1;
		}

		// vektor nach oben fangen
		if(max+offset > getType()) 
		{
			offset = getType() - max;
		}  
		
		if(min+offset > getType())
		{
			offset = getType() - max -1;
		}


		// Endergebnisse berechnen
		min+= offset;
		max+= offset;

		ptArray[0] = min;
		ptArray[1] = max;
		return ptArray;
	}
	
	double[] controllWindowSize(double min, double max, double offset) 
	{
		double[] ptArray = new double[2];
		double[] ptArray1;
		// The pair is first rounded and ordered by adjustMIN_MAX. A negative offset narrows the
		// window by half its size on each side and a positive one widens it. If the result would
		// reach histMin or histMax, the pair stays unchanged. For example, 100..200 with offset 20
		// gives 90..210, and with offset -20 gives 110..190.
		ptArray1 =adjustMIN_MAX(min, max);
		min = ptArray1[0];
		max = ptArray1[1];
		//  das obere oder untere Ende fangen;	
		if(offset<0)
		{

			offset = offset * -1; // die offset werte bei der WW sind gerade andersherum 
			if(min<=max && min+offset/2.0 > getMinValue() && max-offset/2.0 < getMaxValue())
			{
				min = (min+offset/2);
				max = (max-offset/2);
				System.out.println("controllWindowSize():---kein überlauf");
			}
		}
		else if(offset>=0)
		{
			// Inkrementieren	    	 
			if(min<=max && min-offset/2.0 > getMinValue() && max + offset/2.0 < getMaxValue())
			{
				min = (min-offset/2);
				max = (max+offset/2);
				System.out.println("controllWindowSize():---kein überlauf");
			}
		}

		// An empty window at 0 or at the type limit is opened to width 1.
		if(min==max&&min==0)
		{
			max = max+1;
		}
		else if(min==max&&max==getType())
		{
			min = max -1;
		}
		ptArray[0] = min;
		ptArray[1] = max;
		return ptArray;
	}

	double[] adjustMin(double min, double max)
	{
		// When min is not below max, min becomes max-1, and then the pair is pushed back into
		// range. So 50,50 gives 49,50, and 0.5,0.5 gives min -0.5 and therefore 0,1.
		double[] ptArray = new double[2];

		//min vor dem max
		if(min > max)
		{
			min = max - 1;
			if(min<0)
			{
				min = 0;
				max = 1;
				ptArray[0] = min;
				ptArray[1] = max;
			}
			if(max>getMaxValue())
			{
				max = getMaxValue();
				min = max -1;
				ptArray[0] = min;
				ptArray[1] = max;
			}
		}
		// max == min
		else if(min==max)
		{
			min = max - 1;
			if(min<0)
			{
				min = 0;
				max = 1;
				ptArray[0] = min;
				ptArray[1] = max;
			}
			if(max>getMaxValue())
			{
				max = getMaxValue();
				min = max -1;
				ptArray[0] = min;
				ptArray[1] = max;
			}
			ptArray[0] = min;
			ptArray[1] = max;
		}
		// min vor max
		else
		{
			ptArray[0] = min;
			ptArray[1] = max;
		}
		ptArray[0] = min;
		ptArray[1] = max;
		return ptArray;
	}

	public double getMinMaxIndex(int x)
	{
		 System.out.println("--+--getMinMaxIndex("+x+")"+"; Value="+((cal.getCValue(stats.histMax)-cal.getCValue(stats.histMin))/x));
		// Returns the size of one step when the calibrated value range is split into x parts. An x
		// of 0 yields Infinity or NaN by double division.
		return ((cal.getCValue(stats.histMax)-cal.getCValue(stats.histMin))/x);
	}
	
    public static String d2s(double d) {
		return d2s(d, 2);
	}

	/**
	 * df and dfDigits are shared static state. d2s changes the pattern only when decimalPlaces
	 * differs from the last one, and values outside 0..8 keep the previous pattern.
	 */
	private static DecimalFormat df = new DecimalFormat("0.00",new DecimalFormatSymbols(Locale.US));
	private static int dfDigits = 2;
	public static String d2s(double d, int decimalPlaces) {
		// Rounds to 'decimalPlaces' and formats without scientific notation.
		if (d==Float.MAX_VALUE)
			return "3.4e38";
		// Rounding works on the magnitude, so halves go away from zero for both signs; d2s(-1.5,
		// 0) gives -2.
		boolean neg = d<0;
		if (neg) d = -d;
		double scale = Math.pow(10, decimalPlaces);
		d = Math.round(d*scale)/scale;
		if (neg) d = -d;
		if (decimalPlaces!=dfDigits) {
			switch (decimalPlaces) {
				case 0: df.applyPattern("0"); dfDigits = 0; break;
				case 1: df.applyPattern("0.0"); dfDigits = 1; break;
				case 2: df.applyPattern("0.00"); dfDigits = 2; break;
				case 3: df.applyPattern("0.000"); dfDigits = 3; break;
				case 4: df.applyPattern("0.0000"); dfDigits = 4; break;
				case 5: df.applyPattern("0.00000"); dfDigits = 5; break;
				case 6: df.applyPattern("0.000000"); dfDigits = 6; break;
				case 7: df.applyPattern("0.0000000"); dfDigits = 7; break;
				case 8: df.applyPattern("0.00000000"); dfDigits = 8; break;
			}
		}
		return df.format(d);
	}

	/**
	 * Math.rint rounds halves to the even neighbour, so round_ein_zehntel(0.25) gives 0.2, not
	 * 0.3.
	 */
	public static double round_ein_hundertste(double d) {
		return Math.rint(d*100.0)/100.0;
	}
	public static double round_ein_zehntel(double d) {
		return Math.rint(d*10.0)/10.0;
	}
	public static double round_ein_thausendstel(double d) {
		return Math.rint(d*1000.0)/1000.0;
	}

	public int[] getHistogram()
	{
		// Returns the statistics' own array, not a copy.
		return histogram;
	}


}
