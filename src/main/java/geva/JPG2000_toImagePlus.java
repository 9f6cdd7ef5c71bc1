/*
 * Decodes a DICOM file into an ImageJ-style image through a DicomReader taken from the ImageIO
 * plugin registry. The constructor looks up the reader and gives it the license key. getImp then
 * opens the file and builds either a stack of all frames or one image, converts it to RGB Color
 * when needed, writes the display range into the shared FileInfo and applies the calibration from
 * frame 0. getFrame relies on getImp or getImpForFirst having set the reader's input first. Its
 * call for frame 0 sets doConvertToRGB and cal2, which those callers read once the frames are
 * built.
 */
package geva;

import ij.ImageStack;
import ij.LookUpTable;
import fr.apteryx.imageio.dicom.DicomReader;
import fr.apteryx.imageio.dicom.Plugin;

import geva.extra.Converter;
import geva.io.FileInfo;
import ij.measure.Calibration;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;

public class JPG2000_toImagePlus {
	public static double VERSION=1.0;
	public static final String STATUS="not demo";
	/**
	 * Set when setting the license key raises an Error; both image builders then return null
	 * without opening the file.
	 */
	boolean error=false;

				
	/**
	 * Starts false and becomes true once an image with a lookup table is seen; it stays true for
	 * later calls on this instance.
	 */
	public boolean doConvertToRGB=false;
	/**
	 * Type codes compared with imp.getType() and passed to imp.setType().
	 */
	public final static int GRAY8=0, GRAY16=1, GRAY32=2, COLOR_256=3, COLOR_RGB=4;

	

	FileInfo fI=null;
	File dcm=null;
	int numberofframes=1;
	Iterator readers=null;
	DicomReader reader;
	/**
	 * Calibration copied from frame 0 by getFrame; it stays null on the single-image path, so no
	 * calibration is applied there.
	 */
	Calibration cal2=null;
			
	public JPG2000_toImagePlus(FileInfo fI,File dcm){
		this.fI=fI;
		this.dcm=dcm;
		this.numberofframes=fI.nImages;
		//registry an instance for JPG2000 
		ImageIO.scanForPlugins();
		readers = ImageIO.getImageReadersByFormatName("dicom");
		// Every DicomReader found gets the license key, and the last one found is kept. If none is
		// found, reader stays null, so getImp's first call on it throws; its catch prints the
		// trace and the method returns null.
		while (readers.hasNext()) {
    		Object o = readers.next();
            if (o instanceof DicomReader) {
            	reader = (DicomReader) o;
            	try{
            		Plugin.setLicenseKey(DICOM.JPG2000key);//set the license key to the reader
            	}catch(java.lang.Error e){
            		error=true;
            	}
            }
        }		
		
	}
	
	/**
	 * Returns null when the license step failed, when fI.fileFormat is not 1999, or when an
	 * exception is caught; otherwise it returns the decoded image. Only a failure while closing
	 * the stream leaves the method as an exception.
	 */
	public ImagePlus getImp()throws Exception{
		ImagePlus imp=null;
		if(error) return null;
		FileImageInputStream in=null;
		try{
			BufferedImage bf=null;
			// getFrame reads through this input, so it works only while this method runs; finally
			// closes the stream.
			reader.setInput(in=new FileImageInputStream(dcm));
			// Start at the extremes so the first frame sets both bounds; a single image sets them itself.
			double min=Double.MAX_VALUE, max=-Double.MAX_VALUE;
			if(fI.fileFormat==1999){ ;
				if(numberofframes>1){
					System.out.println("-------------------JPG2000_Multiframe");
					ImageProcessor ipframe=null;
					ImageStack stack=null;
			    	// Example: frames with ranges 10..200 and 0..150 leave min 0 and max 200, and
			    	// that range is later applied to the whole stack.
			    	for (int n=0; n<numberofframes; n++) {
			    			        		
			    		if(n==0)stack=new ImageStack(fI.width, fI.height);
			    		ipframe=getFrame(n);
			    		if(ipframe.getMin()<min)min=ipframe.getMin();
			    		
			    		if(ipframe.getMax()>max)max=ipframe.getMax();

			    		stack.addSlice(null,ipframe);
			    	}
			    	
			    	imp=new ImagePlus("",stack);
			    	// This flag reflects the check getFrame(0) made on the first frame, so the
			    	// conversion covers every slice.
			    	if(doConvertToRGB){
						try{
							new Converter().convert("RGB Color",imp);							
						}catch(Exception e){
							e.printStackTrace();
						}	    			
					}						
		    	}else{
		    		bf = new BufferedImage(fI.width, fI.height, BufferedImage.TYPE_INT_RGB);
		    		BufferedImage bf3=null;
		    		int typus=0;
		    		// A single-frame file is read here directly rather than through getFrame, so
		    		// cal2 is not set on this path.
		    		bf3 = reader.read(0);
	
			    	imp=new ImagePlus("",bf3);
			    	min=imp.getProcessor().getMin(); max=imp.getProcessor().getMax();
			    	
			    	if(bf3.getType()==BufferedImage.TYPE_INT_RGB){//test for RGB
			    		fI.fileType=FileInfo.RGB ;
			    	}else {
			    		LookUpTable oldlut=new LookUpTable(bf3);
			    		// A map size above zero means an indexed image; grayscale and colour
			    		// tables both lead to RGB conversion, while an image without a map is kept
			    		// as read.
			    		if(oldlut.getMapSize()>0){		    	
			    			if(oldlut.isGrayscale()){//test if LUT is grayscale
			    				typus=GRAY8;
			    				System.out.println("111111111111111111111111111");
			    				doConvertToRGB=true;
			    			}else{ // not grayscale
			    				typus=COLOR_256;
			    				System.out.println("33333333333333333333333333");
			    				doConvertToRGB=true;
			    			}
			    						    			
			    		}else{
			    			typus=COLOR_RGB;
			    			System.out.println("2222222222222222222222222222");
			    		}
			    	}
			    	if(doConvertToRGB){
						try{
							new Converter().convert("RGB Color",imp);							
						}catch(Exception e){
							e.printStackTrace();
						}
							    		    		
			    	}
				}
				// Only 16- and 32-bit results take the collected range as their display range;
				// 8-bit and RGB results keep their own.
				if(imp.getType()==GRAY16 || imp.getType()==GRAY32){
					imp.getProcessor().setMinAndMax(min, max);
				}
				// Any failure here is only printed.
				try{
					fI.setMINandMAX(min, max);
				}catch(Exception e){
					e.printStackTrace();
				}
				// The type is set to COLOR_RGB only when the pixels are RGB.
				if(imp.getProcessor() instanceof ColorProcessor)imp.setType(COLOR_RGB);
				if(cal2!=null)imp.setCalibration(cal2);
				return imp;
			}else{
				return null;
			}	
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(in!=null)in.close();
		}
		return null;
	}
	/**
	 * Builds the same result as getImp but from frame 0 alone, so a multi-frame file yields a
	 * one-slice stack; the null cases are the same as in getImp.
	 */
	public ImagePlus getImpForFirst()throws Exception{
		ImagePlus imp=null;
		if(error) return null;
		FileImageInputStream in=null;
		try{
			BufferedImage bf=null;
			reader.setInput(in=new FileImageInputStream(dcm));
			double min=Double.MAX_VALUE, max=-Double.MAX_VALUE;
			if(fI.fileFormat==1999){ ;
				if(numberofframes>1){
					System.out.println("-------------------JPG2000_Multiframe_vorschau");
					ImageProcessor ipframe=null;
					ImageStack stack=null;
			    			        		
			    		// Only frame 0 is read, so min and max come from that frame alone, and
			    		// this getFrame call also sets doConvertToRGB and cal2.
			    		stack=new ImageStack(fI.width, fI.height);
			    		ipframe=getFrame(0);
			    		if(ipframe.getMin()<min)min=ipframe.getMin();
			    		
			    		if(ipframe.getMax()>max)max=ipframe.getMax();

			    		stack.addSlice(null,ipframe);
			    	
			    	
			    	imp=new ImagePlus("",stack);
			    	if(doConvertToRGB){
						try{
							new Converter().convert("RGB Color",imp);							
						}catch(Exception e){
							e.printStackTrace();
						}	    			
					}						
		    	}else{
		    		bf = new BufferedImage(fI.width, fI.height, BufferedImage.TYPE_INT_RGB);
		    		BufferedImage bf3=null;
		    		int typus=0;
		    		bf3 = reader.read(0);
	
			    	imp=new ImagePlus("",bf3);
			    	min=imp.getProcessor().getMin(); max=imp.getProcessor().getMax();
			    	
			    	if(bf3.getType()==BufferedImage.TYPE_INT_RGB){//test for RGB
			    		fI.fileType=FileInfo.RGB ;
			    	}else {
			    		LookUpTable oldlut=new LookUpTable(bf3);
			    		if(oldlut.getMapSize()>0){		    	
			    			if(oldlut.isGrayscale()){//test if LUT is grayscale
			    				typus=GRAY8;
			    				System.out.println("111111111111111111111111111");
			    				doConvertToRGB=true;
			    			}else{ // not grayscale
			    				typus=COLOR_256;
			    				System.out.println("33333333333333333333333333");
			    				doConvertToRGB=true;
			    			}
			    						    			
			    		}else{
			    			typus=COLOR_RGB;
			    			System.out.println("2222222222222222222222222222");
			    		}
			    	}
			    	if(doConvertToRGB){
						try{
							new Converter().convert("RGB Color",imp);							
						}catch(Exception e){
							e.printStackTrace();
						}
							    		    		
			    	}
				}
				if(imp.getType()==GRAY16 || imp.getType()==GRAY32){
					imp.getProcessor().setMinAndMax(min, max);
				}
				try{
					fI.setMINandMAX(min, max);
				}catch(Exception e){
					e.printStackTrace();
				}
				if(imp.getProcessor() instanceof ColorProcessor)imp.setType(COLOR_RGB);
				if(cal2!=null)imp.setCalibration(cal2);
				return imp;
			}else{
				return null;
			}	
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(in!=null)in.close();
		}
		return null;
	}
	

	/**
	 * Returns frame i as a processor, or null when i lies outside 0..numberofframes-1; the reader
	 * must already have its input set.
	 */
	public ImageProcessor getFrame(int i)throws Exception{
		
		ImageProcessor ip=null;
		ImagePlus imp=null;
		BufferedImage bf = new BufferedImage(fI.width, fI.height, BufferedImage.TYPE_INT_RGB);
		BufferedImage bf3=null;

		double min=Double.MAX_VALUE, max=-Double.MAX_VALUE;
		// With numberofframes 3, indices 0, 1 and 2 are read and 3 returns null.
		if(i>=0 && i<numberofframes){
			bf3=reader.read(i);
			imp=new ImagePlus("",reader.read(i));
			// Only frame 0 decides the RGB conversion and the calibration; later frames are not
			// checked.
			if(i==0){
		    	if(bf3.getType()==BufferedImage.TYPE_INT_RGB){
		    		fI.fileType=FileInfo.RGB ;
		    	}else {
		    		LookUpTable oldlut=new LookUpTable(bf3);
		    		if(oldlut.getMapSize()>0){		    	
		    			if(oldlut.isGrayscale()){//test if LUT is grayscale
		    				System.out.println("111111111111111111111111111");
		    				doConvertToRGB=true;
		    			}else{ // not grayscale
		    				System.out.println("33333333333333333333333333");
		    				doConvertToRGB=true;
		    			}
		    			
		    		}else{
		    			System.out.println("2222222222222222222222222222");
		    		}
		    	}
		    	// getImp and getImpForFirst apply this calibration to the finished image.
		    	cal2=imp.getCalibration();
		    	
			}
			ip=imp.getProcessor();
			if(ip.getMin()<min)ip.getMin(); 
			if(ip.getMax()>max)ip.getMax();
		}
		
		return ip;
		
	}

}
