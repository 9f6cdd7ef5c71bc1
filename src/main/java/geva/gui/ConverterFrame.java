/*
 * Shows a modal dialog that converts the image held by a DICOM object into another file format.
 * jbInit builds the form, blanks the formats whose writers are unavailable, and then blocks in
 * setVisible until the dialog closes. The format combo's listener shows the JPEG-quality combo or
 * the frame-rate combo when the chosen format needs one. The Save button asks for a target file,
 * confirms and deletes an existing file, starts a low-priority thread that adds the extension and
 * calls the matching writer, and closes the dialog right away. Callers read the outcome afterwards
 * through getOkFlag, getSelectedFormat and getSelectedPfad.
 */
package geva.gui;

import geva.DICOM;
import geva.io.AVI_Wreiter;
import geva.io.BMP_Writer;
import geva.io.FileInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ConverterFrame extends JDialog
{
  JPanel jPanelButtonP = new JPanel();
  JButton jButtonCancel = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton jButtonFertig = new JButton();
  JLabel jLabelDateiName = new JLabel();
  JPanel jPanelFormatSelector = new JPanel();
  JLabel jLabelConvert = new JLabel();
  private javax.swing.JComboBox jComboBoxFormatSelector;
  JLabel jLabelFrameNumber = new JLabel();
  public DICOM dicom=null;
  /**
   * Index 0 is a localized prompt. jbInit blanks unavailable entries in place, so positions never
   * shift and the prompt stays at index 0.
   */
  private  String [] formats = {DICOM.messages.getString("Format_waehlen"),"JPEG","BMP","TIF","AVI","DICOM" };
  /**
   * The first entry is a prompt that fails Float.valueOf, which leaves qualitaet at its last
   * value.
   */
  private String[] jpegFactor = {"Select jpeg-quality", "1.0", "0.8", "0.75", "0.5"};
  
  /**
   * Entries are parsed with Double.valueOf when saving as AVI; the prompt entry fails to parse and
   * leaves frameRate unchanged.
   */
  private String[] frameRateFactor = {"Frame-Rate(Milisec.\\Frame)", "1.0", "2.0", "5.0", "7.0", "10.0", "50.0" };
  
  /**
   * Used as the JPEG quality whenever the quality combo still shows its prompt.
   */
  float qualitaet = (float)1.0;
  /**
   * Holds the format name captured when Save is pressed; the worker thread reads this field after
   * the dialog is gone.
   */
  String label = "";
  JLabel jLabelCompresAllFramesinOneFile = new JLabel();
  private int AnzahlFrames = 1;
  private String FileName =  "";
  /**
   * Stays null until the user approves a file in the save chooser.
   */
  File fChoosenX = null;
  private boolean convertOnlyFirst = false;
  /**
   * Becomes true only once a conversion thread has been started; Cancel leaves it false.
   */
  protected boolean m_okFlag = false;
  JLabel nameLabel, AnzahlLabel;
  JComboBox jComboBoxJPEG_Factor, jComboBoxFrameRate;
  /**
   * Default AVI frame value, used when the frame-rate combo still shows its prompt.
   */
  double frameRate = 7.0;
  public Frame parentF; 

  /**
   * Uses the DICOM object's dialog component as the modal owner. A null fileName falls back to the
   * name in the object's file info, and that name is only shown in a label.
   */
  public ConverterFrame(DICOM d, String fileName,int AnzahlFrames)
  {
    super(d.getComponentForDialogs(), true);
    this.AnzahlFrames = AnzahlFrames; 
    this.parentF = d.getComponentForDialogs();
    if (fileName != null) this.FileName = fileName;
    else this.FileName = d.getFileInfo().fileName;
    // dicom must be set before jbInit runs, because jbInit reads its colours and messages.
    this.dicom=d;
    try  {
		  // jbInit ends with setVisible(true) on this modal dialog, so this call returns only
		  // after the dialog is closed; pack and setLocation below run afterwards.
		  jbInit();
		  pack();
		  }
		catch(Exception e){e.printStackTrace();}
		if(parentF!=null) setLocation(parentF.getLocation().x +100, 100);
  }

   /**
    * Works like the other constructor, but the owner frame is passed in explicitly and positioning
    * is left to jbInit.
    */
   public ConverterFrame(Frame parentF, DICOM d, String fileName,int AnzahlFrames)
  {
    super(parentF, true);
    this.AnzahlFrames = AnzahlFrames; 
    this.parentF = parentF;
    if (fileName != null) this.FileName = fileName;
    else this.FileName =d.getFileInfo().fileName;
    this.dicom=d; 
    try  {
	    jbInit();
	    pack();
	  }
		catch(Exception e)
		{
			e.printStackTrace();
		}
  }

private void jbInit() throws Exception
  {
  	jComboBoxFrameRate = new JComboBox(frameRateFactor);
  	
  	// Falls kein DICOM Export verwendet wird, dann will man auch nix damit zu tun haben
  	try {
  			// Only checks whether this class can be loaded. If the system class loader cannot find
  			// it, the DICOM entry is blanked; the isInterface call merely touches the loaded
  			// class.
  			Class cls  = ClassLoader.getSystemClassLoader().loadClass("creator.dicom.ima.SecondaryCaptureIOD");
  			cls.isInterface();
  		}
  	catch(Exception  e) {formats=removeLabelFromStringArry("DICOM", formats);	}
  			// Falls kein TIF writer verwendet werden kann, dann will man auch nix damit zu tun haben
  	if(!(DICOM.tiffOK | DICOM.DEMO_TIFF)) formats=removeLabelFromStringArry("TIF",formats);
  			// Falls kein AVI writer verwendet werden kann, dann will man auch nix damit zu tun haben
  	if(!(DICOM.aviOK | DICOM.DEMO_AVI)) formats=removeLabelFromStringArry("AVI",formats);
  			
  	// The combo is built from the possibly blanked array, so unavailable formats appear as empty
  	// rows.
  	jComboBoxFormatSelector = new JComboBox(formats);
  	jComboBoxJPEG_Factor = new JComboBox(jpegFactor);
  	nameLabel = new JLabel(FileName);
  	AnzahlLabel = new JLabel(""+AnzahlFrames);
    jPanelButtonP.setBackground(dicom.COLOR_VOR_DRIVE_OF_BACKGROUND);
    jPanelButtonP.setForeground(dicom.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
    jPanelButtonP.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(15);
    jButtonCancel.setBackground(dicom.COLOR_VOR_DRIVE_OF_BACKGROUND);
    jButtonCancel.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    jButtonCancel.setForeground(dicom.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
    jButtonCancel.setText(dicom.messages.getString("Abbrechen")); 
    jButtonCancel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonCancel_actionPerformed(e);
      }
    });
    jButtonFertig.setBackground(dicom.COLOR_VOR_DRIVE_OF_BACKGROUND);
    jButtonFertig.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    jButtonFertig.setForeground(dicom.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
    jButtonFertig.setText(dicom.messages.getString("Speichern"));
    jButtonFertig.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButtonFertig_actionPerformed(e);
      }
    });
    jLabelDateiName.setBackground(dicom.COLOR_VOR_DRIVE_OF_BACKGROUND);
    jLabelDateiName.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    jLabelDateiName.setForeground(dicom.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
    jLabelDateiName.setText(dicom.messages.getString("Dateinahme"));
    jLabelDateiName.setBounds(new Rectangle(15, 19, 79, 21));
    // With no layout manager, the setBounds rectangles alone place each child. The JPEG-quality
    // and frame-rate combos overlap on the right, which works because the selection listener shows
    // at most one of them.
    jPanelFormatSelector.setLayout(null);
    jLabelConvert.setBackground(dicom.COLOR_VOR_DRIVE_OF_BACKGROUND);
    jLabelConvert.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    jLabelConvert.setForeground(dicom.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
    jLabelConvert.setText(dicom.messages.getString("Konvertieren_in")); 
    jLabelConvert.setBounds(new Rectangle(14, 78, 98, 28));
    jComboBoxFormatSelector.setBounds(new Rectangle(108, 80, 176, 26));
    jComboBoxFormatSelector.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jComboBoxFormatSelector_actionPerformed(e);
      }
    });
    jLabelFrameNumber.setBackground(dicom.COLOR_VOR_DRIVE_OF_BACKGROUND);
    jLabelFrameNumber.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    jLabelFrameNumber.setForeground(dicom.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
    jLabelFrameNumber.setText(dicom.messages.getString("Anzahl_der_Frames_in_der_Datei"));
    jLabelFrameNumber.setBounds(new Rectangle(14, 45, 188, 21));
    jPanelFormatSelector.setBackground(dicom.COLOR_VOR_DRIVE_OF_BACKGROUND);
    jLabelCompresAllFramesinOneFile.setBackground(dicom.COLOR_VOR_DRIVE_OF_BACKGROUND);
    jLabelCompresAllFramesinOneFile.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    jLabelCompresAllFramesinOneFile.setForeground(dicom.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
    jLabelCompresAllFramesinOneFile.setBounds(new Rectangle(11, 119, 446, 24));
    nameLabel.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    nameLabel.setForeground(dicom.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
    nameLabel.setBounds(new Rectangle(97, 19, 358, 21));
    AnzahlLabel.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    AnzahlLabel.setForeground(dicom.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
    AnzahlLabel.setBounds(new Rectangle(192, 45, 94, 21));
    jComboBoxJPEG_Factor.setBounds(new Rectangle(316, 80, 144, 26));
    jComboBoxFrameRate.setBounds(new Rectangle(297, 79, 175, 27));
    jPanelButtonP.add(jButtonCancel, null);
    jPanelButtonP.add(jButtonFertig, null);
    // Both option combos stay hidden until jComboBoxFormatSelector_actionPerformed selects a
    // format that needs them.
    jComboBoxJPEG_Factor.setVisible(false); 
    jComboBoxFrameRate.setVisible(false); 
    jPanelFormatSelector.add(jLabelDateiName, null);
    jPanelFormatSelector.add(jLabelFrameNumber, null);
    jPanelFormatSelector.add(AnzahlLabel, null);
    jPanelFormatSelector.add(nameLabel, null);
    jPanelFormatSelector.add(jComboBoxJPEG_Factor, null);
    jPanelFormatSelector.add(jLabelConvert, null);
    jPanelFormatSelector.add(jComboBoxFormatSelector, null);
    jPanelFormatSelector.add(jLabelCompresAllFramesinOneFile, null);
    jPanelFormatSelector.add(jComboBoxFrameRate, null);
    getContentPane().add(jPanelFormatSelector, BorderLayout.CENTER);
    getContentPane().add(jPanelButtonP, BorderLayout.SOUTH);
    getContentPane().setBackground(dicom.COLOR_VOR_DRIVE_OF_BACKGROUND);
    this.setForeground(dicom.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
    this.setTitle(dicom.messages.getString("DICOM_File_Konverter"));
    this.setResizable(false);
    this.setSize(new Dimension(488, 208));
    if(parentF!=null) setLocation(parentF.getLocation().x +100, 100);
    // The dialog is modal, so this blocks until Cancel, Save or closing the window disposes it.
    this.setVisible(true);
  }
	    
  public DICOM getDICOM() {return this.dicom;}
  public boolean getOkFlag() {return m_okFlag;}
	/**
	 * Returns the combo's current item, which may be the prompt or a blank entry.
	 */
	public String getSelectedFormat(){return (String)jComboBoxFormatSelector.getSelectedItem();}
	  	
  /**
   * Returns null when the dialog was cancelled or the chooser was not approved. The path is the
   * one the user chose, without any extension the worker thread appends.
   */
  public String getSelectedPfad() 
  {
   if(fChoosenX==null) return null;
   else return fChoosenX.getAbsolutePath();
  }


  /**
   * Closes without touching m_okFlag, so getOkFlag stays false.
   */
  void jButtonCancel_actionPerformed(ActionEvent e)
  {
    this.dispose();
  }
 /**
  * speichert die Datei im gewuenschten Format auf das Ziellaufwerk
  */
  void jButtonFertig_actionPerformed(ActionEvent e)
  {
     label = (String)jComboBoxFormatSelector.getSelectedItem();
     // Because | is used, every comparison runs. The prompt or a blanked entry matches none of
     // them, so Save then does nothing and the dialog stays open.
     if(label.equals("JPEG")|label.equals("BMP")|label.equals("TIF")|label.equals("GIF")|
     						label.equals("PNG")|label.equals("AVI")|label.equals("DICOM"))
     {   
    	  //Ist dicom ein multiframe von schon komprimierten bildern und wird zu dcm konvertiert?
     		if(dicom.getInfo().fileFormat>FileInfo.DICOM && label.equals("DICOM") && dicom.getInfo().nImages>1) 
     		{
    			// The dialog stays open after this error, so the user can choose another format.
    			JDialog dialog = new JOptionPane(dicom.messages.getString("meldung_anonymisieren_multiframe_jpgs_rles"), JOptionPane.ERROR_MESSAGE). createDialog(parentF, dicom.messages.getString("Wahrnung"));
    			dialog.setLocation( parentF.getLocation().x + 100, 100  );
    			dialog.show();
    			return;
    		}
    	
        // This chooser subclass moves its dialog next to the owner only on screens wider than 2000
        // pixels, and it makes the dialog non-resizable.
        JFileChooser OutputFCB = new JFileChooser()
         {
         	protected JDialog createDialog(Component parent) throws HeadlessException
             {
                JDialog dialog = super.createDialog(parent);
                // Falls die Aufloesung ueber 2000 liegt -> verschiebe
                if(Toolkit.getDefaultToolkit().getScreenSize().width > 2000) 
                	dialog.setLocation( parent.getLocation().x + 100, 100  );
                dialog.setResizable(false);
                return dialog;
             }
         };
  	    // Each of the accepted labels sets a filter in the chain below, so the filter is never
  	    // null when it is applied.
  	    SimpleFilter filter  = null;
  	    OutputFCB.setLocale(dicom.currentLocale);
  		if(label.equals("JPEG"))
  		  {		 
  		   filter = new SimpleFilter("jpg",  "jpeg","JPEG-File(*.jpg/*.jpeg)");
  	  	}
  	  	else if(label.equals("BMP"))
  	    {
  	  	 filter = new SimpleFilter("bmp", "BMP-File(*.bmp)");
  	    }
  	  	else if(label.equals("TIF"))
  	    {
  	  	 filter = new SimpleFilter("tif", "TIF-File(*.tif)");	 
  	  	}
  	  	else if(label.equals("GIF"))
  	    {
  	  	 filter = new SimpleFilter("gif", "GIF-File(*.gif)");	 
  	  	} 
  	  	else if(label.equals("PNG"))
  	    {
  	  	 filter = new SimpleFilter("png", "PNG-File(*.png)");	 
  	    } 
  	  	else if(label.equals("AVI"))
  	    {
  	  	 filter = new SimpleFilter("avi", "AVI-File(*.avi)");	 
  	    } 
  	  	else if(label.equals("DICOM"))
  	    {
  	  	 filter = new SimpleFilter("dcm","dicom",  "DICOM-File(*.dcm/*.dicom)");	 
  	    }
  	    OutputFCB.setDialogTitle(dicom.messages.getString("Speichern_unter"));
  	    OutputFCB.setFileFilter(filter);
  	    OutputFCB.updateUI  ();
  	    OutputFCB.setFileSelectionMode(OutputFCB.FILES_ONLY);
  	    // Any result other than approval, such as Cancel, returns with this dialog still open and
  	    // fChoosenX unchanged.
  	    int rValue = OutputFCB.showSaveDialog(parentF);
	     if (rValue != JFileChooser.APPROVE_OPTION)
	     {  
	   	  return;
	     }
	     
	     fChoosenX = OutputFCB.getSelectedFile();
	      
  		//  Falls die Datei existiert sollte man nachfragen!?
  		if(fChoosenX!=null )
  		{
  			// An existing file triggers a Yes/No question; answering Yes deletes the file so the
  			// writer creates it anew.
  			if(fChoosenX.exists())
				{ 
					String message = dicom.messages.getString("File")+fChoosenX.getName()+dicom.messages.getString("existiert_bereits_Überschreiben");
					JOptionPane optionPane = new JOptionPane(message,  JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION);
					optionPane.setLocale(dicom.currentLocale);
					JDialog dialog = optionPane.createDialog(parentF,  dicom.messages.getString("Wahrnung"));
					dialog.setLocation( parentF.getLocation().x + 100, 100  );
					dialog.show();
					
  				// Dialog ohne Auswahl geschlossen -> wie "Nein" behandeln
  				Object value = optionPane.getValue();
  				// For example, closing the question window leaves a non-Integer value, which
  				// becomes -1 and is treated as No.
  				int decision = (value instanceof Integer) ? ((Integer) value).intValue() : -1;
  				System.out.println("§§§§§§"+decision);
	      	// Any answer other than Yes returns with the dialog still open.
	      	if(decision!=JOptionPane.YES_OPTION)	  	return;
	      	else if(decision==JOptionPane.YES_OPTION){
	          // Falls man Ueberschreiben moechte sollte man nun die Datei loeschen
	          File lFile = new File(fChoosenX.getAbsolutePath());
 						lFile.delete();
  				}
  		  }
  		}	
     	System.out.println("OUTPUT:"+fChoosenX.getAbsolutePath());
    	 // The conversion runs off the event thread. It reads the label and fChoosenX fields and
    	 // the option combos after the dialog has already been disposed.
    	 Thread th = new Thread()
       {
     			public void run()
        	{
          	String info = "";
          	if(label.equals("JPEG"))
          	{
              // Paths ending in jpg or jpeg are kept as they are; any other path gets ".jpg"
              // added, so "scan" becomes "scan.jpg".
              String name = "";
            	info = "";
							// Pruefe den Ziel Name der Datei
							if (fChoosenX.getAbsolutePath().endsWith("jpg")   |
							fChoosenX.getAbsolutePath().endsWith("jpeg"))
   						name =  fChoosenX.getAbsolutePath();
   					else 
   					 name =  fChoosenX.getAbsolutePath()+".jpg";
							// Qualitaet ist 1.0 absolut
							try 
							{
							  // If the prompt is still selected, Float.valueOf throws and the
							  // catch prints the error. qualitaet then keeps 1.0 or the value from
							  // an earlier save.
							  qualitaet = Float.valueOf((String)jComboBoxJPEG_Factor.getSelectedItem());
							  System.out.println("OK"+qualitaet);
							}
							catch (Exception ex)
							{
							  System.out.println("Problem"+ex);
							}
							// Success or failure is only printed to the console; the user sees no
							// message.
							if(dicom.saveAsJpeg(dicom, name, qualitaet)) info = "JPG-Konvertierung war erfolgreich";
							else info = "Ein Fehler ist bei der Konvertierung aufgetreten";
							System.out.println(info);
  			  }
        	else if(label.equals("BMP")) 
    			{
    				// Same naming rule: a path that does not end in bmp gets ".bmp" added.
    				String name = "";
           	info = "";
           	//Pruefe den Ziel Name der Datei
						if (fChoosenX.getAbsolutePath().endsWith(
								"bmp") | fChoosenX.getAbsolutePath().endsWith(
							"bmp"))
						name =  fChoosenX.getAbsolutePath();
   					else name =  fChoosenX.getAbsolutePath()+".bmp";
    				// A new writer is created for each conversion and is given the whole DICOM
    				// object.
    				if (new BMP_Writer().Convert_to_BMP(dicom,name))
        	  {
          		info = "BMP-Konvertierung war erfolgreich";
           	}
						else 
              	info = "Ein Fehler ist bei der Konvertierung aufgetreten";
						System.out.println(info);
  				} 						
    			else if (label.equals("TIF"))
  			  {
    				// "scan" becomes "scan.tif", while a path that already ends in tif is used as
    				// is.
    				String name = "";
    				info = "";
    				// Pruefe den Ziel Name der Datei
						if (fChoosenX.getAbsolutePath().endsWith("tif") )
						name =  fChoosenX.getAbsolutePath();
						else 
   					name =  fChoosenX.getAbsolutePath()+".tif";
    					if (dicom.saveAsTiff(dicom, name))
    	  			{
        				info = "TIF-Konvertierung war erfolgreich";
        			}
							else 
              	info = "Ein Fehler ist bei der Konvertierung aufgetreten";
							System.out.println(info);
    			  }
    			else if (label.equals("GIF") || label.equals("PNG"))
    			{
            // GIF und PNG werden nicht geschrieben
  			  } 
  			  else if (label.equals("DICOM"))
  				{
  				  // This check includes the dot, so "scan" becomes "scan.dcm".
  				  String name = "";
  				  info = "";
  					//Pruefe Ziel Name der Datei
						if (fChoosenX.getAbsolutePath().endsWith(".dcm") )
						  name =  fChoosenX.getAbsolutePath();
						else 
						   name =  fChoosenX.getAbsolutePath()+".dcm";
              
						// Receives the owner frame along with the DICOM object and the target
						// name; its boolean result only selects which message is printed.
						if (dicom.saveAsDICOM_SecondaryCapture(parentF,dicom, name))
  		  	  {
    					info = "DICOM-Konvertierung war erfolgreich";
    				}  				
						else 
            	info = "Ein Fehler ist bei der Konvertierung aufgetreten";
						System.out.println(info);
  				} 
  				else if (label.equals("AVI"))
  				{
  				   String name = "";
  				   try 
  					 {
  						 // Parsing happens before the name check. The prompt entry throws, so
  						 // frameRate stays at 7.0 or at its last value.
  						 frameRate = Double.valueOf((String)jComboBoxFrameRate.getSelectedItem());
  					 }
  					 catch (Exception ex)
  					 {
  						 System.out.println("Problem"+ex);
  					 }
  				   info = "";
  					 // Pruefe den Ziel Name der Datei
						 if (fChoosenX.getAbsolutePath().endsWith("avi"))
						   name =  fChoosenX.getAbsolutePath();
						 else 
						   name =  fChoosenX.getAbsolutePath()+".avi";
						  // The writer receives a File built from the extended name, together with
						  // the parsed frame value.
						  if(new AVI_Wreiter().CreateAVI(dicom, new File(name),frameRate))
  		  	{
    						info = "AVI-Konvertierung war erfolgreich";
    				}  				
						else 
            	    info = "Ein Fehler ist bei der AVI- Konvertierung aufgetreten";
						System.out.println(info);
  				} 
  				new Runnable()
            {
              public void run()
              {
              }
            };
         }
        };
        // The priority is lowered only after the thread starts, and the dialog is disposed at
        // once, so the conversion may still be running when the caller reads getOkFlag.
        th.start();
        th.setPriority(Thread.MIN_PRIORITY);
	      m_okFlag = true;
 			  dispose();
    }
	}

  /**
   * Runs on every selection change: shows the JPEG-quality combo only for JPEG and the frame-rate
   * combo only for AVI.
   */
  void jComboBoxFormatSelector_actionPerformed(ActionEvent e)
  {
    String aktuell = "";
    aktuell = (String)jComboBoxFormatSelector.getSelectedItem();
    if (aktuell.equals("JPEG")) jComboBoxJPEG_Factor.setVisible(true); 
    else  jComboBoxJPEG_Factor.setVisible(false); 
    if (aktuell.equals("AVI")) jComboBoxFrameRate.setVisible(true); 
    else jComboBoxFrameRate.setVisible(false); 
    
    // The hint line is set only for multi-frame stacks. JPEG and BMP get the first-frame message;
    // GIF, TIF and AVI get the all-frames message; the prompt at index 0 gets a blank; any other
    // entry keeps the previous text.
    if(dicom.getStackSize()>1)
    {
    	if(aktuell.equals("JPEG")|aktuell.equals("BMP"))       
    	{
    		jLabelCompresAllFramesinOneFile.setText(dicom.messages.getString("Konvertiere_nur_das_erste_Frame"));
     	}	
     	else 
     	if(aktuell.equals("GIF") | aktuell.equals("TIF")| aktuell.equals("AVI")) 
     		jLabelCompresAllFramesinOneFile.setText(dicom.messages.getString("Konvertiere_alle_Frames"));
     	else 
     	if (jComboBoxFormatSelector.getSelectedIndex()==0) 
     		jLabelCompresAllFramesinOneFile.setText(" ");
     }
   }


/**
 * Replaces every entry equal (ignoring case) to "removeLabel" with an empty string
 * and returns the same array.
 */
public static String[] removeLabelFromStringArry(String removeLabel, String[] list)
{			
	// Matching entries are blanked, not removed, so the length and all other indices stay the
	// same; a null entry in list never matches.
	for(int i=0; i< list.length;i++)
	   if(removeLabel.equalsIgnoreCase(list[i])) {list[i]="";}
	return list;			
}
}
