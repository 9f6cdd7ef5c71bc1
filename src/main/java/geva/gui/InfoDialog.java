/*
 * Shows a non-modal dialog for a DICOM image with three tabs: general text, the raw "Info"
 * property as tag text, and a histogram, plus a close button. The constructor stores the image and
 * owner and then calls jbInit, which builds every component and makes the dialog visible, so
 * creating the dialog also shows it. getInfo builds a second summary from the image's calibration,
 * type and stack. d2s formats its numbers through one shared static DecimalFormat whose pattern is
 * changed from call to call.
 */
package geva.gui;

import geva.DICOM;
import geva.ImagePlus;
import ij.measure.Calibration;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;

/**This class is showing information about a DICOM-Image*/
public class InfoDialog extends JDialog 
{

  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanelAllgemein = new JPanel();
  JPanel jPanelDicomTags = new JPanel();
  JPanel jPanelHistogramm = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanelButton_unten = new JPanel();
  JScrollPane jScrollPaneAllgemein = new JScrollPane();
  BorderLayout borderLayout2 = new BorderLayout();
  JTextArea jTextAreaAllgemein = new JTextArea();
  BorderLayout borderLayout3 = new BorderLayout();
  JScrollPane jScrollPaneDicomTags = new JScrollPane();
  JTextArea jTextAreaDicomTags = new JTextArea();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jButtonCancel = new JButton();
  JButton jButtonDummy = new JButton();
  BorderLayout borderLayout4 = new BorderLayout();
  
  private ImagePlus imp;
  HistogramLabel history;
      Frame ovner = null;  
  
  /**
   * The owner must not be null, because its getGraphicsConfiguration is called in the super call
   * before anything else runs. Any exception from jbInit is only printed, so the dialog may then
   * be left partly built.
   */
  public InfoDialog(ImagePlus p,Frame ov) {
        super(ov, DICOM.messages.getString("ImagePropertys"), false,ov.getGraphicsConfiguration());
    imp = p;
    ovner = ov;;  
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Fills each tab's content before adding the tab, then adds the tabs and the button panel to the
   * content pane, and calls setVisible as its last step so the dialog appears fully assembled.
   */
  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
    borderLayout1.setHgap(2);
    borderLayout1.setVgap(2);
    jPanelAllgemein.setLayout(borderLayout2);
    jPanelDicomTags.setLayout(borderLayout3);
    jPanelButton_unten.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(2);
    flowLayout1.setVgap(2);
    jButtonCancel.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
        jButtonCancel.setForeground(Color.white);
    jButtonCancel.setText(DICOM.messages.getString("Schliessen"));
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
  	   public void actionPerformed(ActionEvent p1)
  	   {
          jButtonCancel_actionPerformed(p1);
  	   }
   });
   jButtonDummy.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
   jButtonDummy.setForeground(Color.white);
   jButtonDummy.setText("Dummy");
    jButtonDummy.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent p1)
          {
          jButtonDummy_actionPerformed(p1);
          }
   });
   // borderLayout5 is declared further down, but field initializers run in source order before the
   // constructor body, so it is already created when jbInit runs.
   jPanelHistogramm.setLayout(borderLayout5);
   borderLayout4.setHgap(2);
   borderLayout4.setVgap(2);
   jTabbedPane1.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
   jTabbedPane1.setForeground(SystemColor.activeCaptionText);
   jTabbedPane1.setPreferredSize(new Dimension(300, 200));
   jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
         public void stateChanged(ChangeEvent p1)
         {
           jTabbedPane1_stateChanged(p1);
         }
  });
   jPanelAllgemein.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
   jPanelDicomTags.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
   jPanelDicomTags.setForeground(Color.white);
   jPanelHistogramm.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
   jPanelHistogramm.setForeground(Color.white);
   jPanelButton_unten.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
   jPanelButton_unten.setForeground(Color.white);
   jPanelAllgemein.add(jScrollPaneAllgemein, BorderLayout.CENTER);
   // If newInfo throws, for example a ClassCastException when the image is not a DICOM, the
   // exception text fills the general tab instead.
   try
   {
     jTextAreaAllgemein.setText(newInfo());
   }
   catch(Exception e)
   {
	   jTextAreaAllgemein.setText(e.toString()); 
   }
   jScrollPaneAllgemein.getViewport().add(jTextAreaAllgemein, null);
   jTabbedPane1.add(jPanelAllgemein, DICOM.messages.getString("Allgemein"));
              // The localized fallback text is kept only if reading or casting the "Info" property
              // throws; that failure is printed to the console and the dialog still opens.
              String info_info = DICOM.messages.getString("DICOM_Tags_unvisualisierbar");
              try
              {
                 info_info=(String)imp.getProperty("Info");
               }     
               catch (Exception e)
               {
                 System.out.print("Ein Problem mit der Ausgabe des DICOM-Heders:"+e);
               }
                
              jTextAreaDicomTags.setText(info_info); 
              jScrollPaneDicomTags.getViewport().add(jTextAreaDicomTags, null);    
              jPanelDicomTags.add(jScrollPaneDicomTags, BorderLayout.CENTER);
              jTabbedPane1.add(jPanelDicomTags, "DICOM-Tags");
              history=new HistogramLabel(imp,1);
              jPanelHistogramm.add(history,BorderLayout.CENTER);
              jPanelHistogramm.setSize(new java.awt.Dimension(280, 200));
              jTabbedPane1.add(jPanelHistogramm, DICOM.messages.getString("Histogram")); 
              jPanelButton_unten.add(jButtonCancel, null);
        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
        getContentPane().add(jPanelButton_unten, BorderLayout.SOUTH);
        getContentPane().setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
        // Places the dialog 50 pixels right of the image window's screen position, at a fixed y of
        // 100. If the window is missing or not on screen, the exception is swallowed and the
        // default location stays.
        try{
	      if (ovner!=null) setLocation(imp.getWindow().getLocationOnScreen().x+50,100);
	    }catch (Exception e){;}

        // This fixed size replaces the size that the tabbed pane's preferred size would give.
        setSize(300,270);  
  setVisible(true);
  }
     
     
  /**This methode returns a String with Informations regard the DICOM-File and the 
   * actual ImageProcessor.*/
  String getInfo() {
    ImageProcessor ip = imp.getProcessor();
    String nl = new String("\n");
    String info = null;
    info = nl+"Title: '"+ imp.getTitle()+"'\n";
    Calibration cal = imp.getCalibration();
    int stackSize = imp.getStackSize();
    // 32-bit float images show the display range with 4 decimals; all other types show it as whole
    // numbers.
    int digits = imp.getBitDepth()==32?4:0;
    String unit = cal.getUnit();
    String units = cal.getUnits();
    info = info+"File Size: "+ ((DICOM)imp).getFileLenght() +"\n";
    // Physical size is shown only for spatially scaled images, e.g. 512 pixels at pixelWidth 0.5
    // gives "Width:  256.00 mm (512)" when the units are mm.
    if (cal.scaled()) {	
            info = info+"Width:  "+ d2s(imp.getWidth()*cal.pixelWidth, 2)+" "+units+" ("+imp.getWidth()+")\n";
            info = info+"Height:  "+ d2s(imp.getHeight()*cal.pixelHeight, 2)+" "+units+" ("+imp.getHeight()+")\n";
    }
    // An exact equality test picks between one shared resolution line and separate X and Y lines.
    // Resolution is 1/pixel size, e.g. pixelWidth 0.5 gives "2.0 pixels per" the unit.
    if (cal.pixelWidth==cal.pixelHeight)
            info = info+"Resolution:  "+ d2s(1.0/cal.pixelWidth,1)+" pixels per "+unit+"\n";
    else {
            info = info+"X Resolution:  "+ d2s(1.0/cal.pixelWidth,1)+" pixels per "+unit+"\n";
            info = info+"Y Resolution:  "+ d2s(1.0/cal.pixelHeight,1)+" pixels per "+unit+"\n";
    }
    info = info+"Width:  "+imp.getWidth()+" pixels\n";
    info = info+"Height:  "+imp.getHeight()+" pixels\n";
    // The frame count line is always written, and a stack size of 0 or 1 is reported as 1.
    if (stackSize>1)
            info = info+"Number of Frames: "+stackSize+"\n";
    else
            info = info+"Number of Frames: "+"1\n";
    int type = imp.getType();
    switch (type) {
            case ImagePlus.GRAY8:
                    info = info+"Bits per pixel: 8 ";
                    if (imp.isInvertedLut())
                            info = info+"(inverted LUT)\n";
                    else
                            info = info+"(grayscale LUT)\n";
                    break;
            // GRAY16 and GRAY32 share the display-range code below, after writing their own
            // bits-per-pixel line.
            case ImagePlus.GRAY16:
            case ImagePlus.GRAY32:
                    if (type==ImagePlus.GRAY16) {
                            ShortProcessor sp = (ShortProcessor)imp.getProcessor();
                    info = info+"Bits per pixel: 16 (unsigned short)\n";
                    } else
                            info = info+"Bits per pixel: 32 (float)\n";
                    info = info+"Display range: ";
                    double min = ip.getMin();
                    double max = ip.getMax();
                    // With a calibration function, min and max are truncated to int and mapped
                    // through it, e.g. a raw min of 1024.7 is looked up as 1024.
                    if (cal.calibrated()) {
                            min = cal.getCValue((int)min);
                            max = cal.getCValue((int)max);
                    }
                    info = info+d2s(min,digits)+" - "+d2s(max,digits)+"\n";
                    break;
            case ImagePlus.COLOR_256:
                    info = info+"Bits per pixel: 8 (color LUT)\n";
                    break;
            case ImagePlus.COLOR_RGB:
                    info = info+"Bits per pixel: 32 (RGB)\n";
                    break;
            default:
    }       
    double frameInterval = cal.frameInterval;
    // The sign of frameInterval chooses the label: positive gives "Frames", negative gives
    // "Slices". Zero, or a single image, skips the block.
    if (stackSize>1  && frameInterval!=0.0) {
            String label = frameInterval>0.0?"Frames: ":"Slices: ";
            info = info+label+stackSize+" ("+imp.getCurrentSlice()+")\n";
            if (frameInterval>0.0) {
                    // Intervals under one second are shown as a rate, e.g. 0.04 gives 25 fps,
                    // printed without decimals because it is within 1e-5 of a whole number. Longer
                    // intervals are shown in seconds with 5 decimals.
                    if (frameInterval<1.0) {
                            double fps = 1.0/frameInterval;
                            if (Math.abs(fps-Math.round(fps))<0.00001)
                                    info = info+"Frame rate: "+ d2s(fps,0)+" fps\n";
                            else
                                    info = info+"Frame rate: "+ d2s(fps,5)+" fps\n";
                    } else
                            info = info+"Frame interval: "+ d2s(frameInterval,5)+" seconds\n";
            }
    }
    // Magnification is read from the image window's canvas and is printed only when it differs
    // from 1.0.
    double mag = imp.getWindow().getCanvas().getMagnification();
    if (mag!=1.0)
            info = info+"Magnification: "+ mag +"\n";
    return info;
  }
  
  
  /**Returns the information of the DICOM file as text.*/
  public String newInfo()
  {  
     // Casts the image to DICOM, so a non-DICOM image throws ClassCastException here; jbInit
     // catches it.
     return ((DICOM)imp).getInfo().AlternativeToString();
  }
      
 
public static String d2s(double n) {
       return d2s(n, 2);
}

/**
 * Shared by every d2s call. US symbols keep '.' as the decimal separator in any default locale,
 * and dfDigits records which pattern is currently applied.
 */
private static DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
private static int dfDigits = 2;

/**
 * Rounds the magnitude and then restores the sign, so halves round away from zero on both sides.
 * For example, -1.25 with 1 place gives 12.5, rounded to 13, giving -1.3 rather than -1.2.
 * Float.MAX_VALUE gets a fixed short string.
 */
public static String d2s(double n, int decimalPlaces) {
        if (n == Float.MAX_VALUE)
               return "3.4e38";
        double np = n;
        boolean neg = false;
        if (n<0.0) {
               np = -np;
               neg = true;
        }
        double scale = Math.pow(10.0, decimalPlaces);
        n = Math.round(np*scale)/scale;
        if (neg)
               n = -n;
		// The pattern is rebuilt only when the requested places differ from the last call. A value
		// outside 0 to 8 matches no case, so the previous pattern and dfDigits stay in force.
		if (decimalPlaces!=dfDigits) {
        	switch (decimalPlaces) {
        	    case 0: df.applyPattern("0"); dfDigits=0; break;
        	    case 1: df.applyPattern("0.0"); dfDigits=1; break;
        	    case 2: df.applyPattern("0.00"); dfDigits=2; break;
        	    case 3: df.applyPattern("0.000"); dfDigits=3; break;
        	    case 4: df.applyPattern("0.0000"); dfDigits=4; break;
        	    case 5: df.applyPattern("0.00000"); dfDigits=5; break;
        	    case 6: df.applyPattern("0.000000"); dfDigits=6; break;
        	    case 7: df.applyPattern("0.0000000"); dfDigits=7; break;
        	    case 8: df.applyPattern("0.00000000"); dfDigits=8; break;
			}
		}
        return df.format(n);
}


    BorderLayout borderLayout5 = new BorderLayout();
    void jButtonDummy_actionPerformed(ActionEvent e)
    {
    	
    }
    /**
     * Closing disposes the dialog and frees its window resources.
     */
    void jButtonCancel_actionPerformed(ActionEvent e)
    {
      dispose();
    }

    /**
     * Runs on every tab switch: it prints a marker line to the console and revalidates the tabbed
     * pane so the newly selected panel is laid out.
     */
    void jTabbedPane1_stateChanged(ChangeEvent e)
    {
      System.out.println("!!!!!!!!!!!!!!!!!!!");
      jTabbedPane1.validate();
    }

  
  }
