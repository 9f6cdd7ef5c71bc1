package geva.gui;

import geva.DICOM;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Diese Klasse hat statische Methoden zum lesen und schreiben von
 * MetzInformationen in, und aus der XML-Datei.
 */
public class ExtendedDrawableObjectManagerFactory
{	
	/* Kennungen der Relevanz, die im Dateinamen stehen */
	public static final String DEFAULT_RELEVANCE     = "NR";
	public static final String DIAGNOSTICALLY_RELEVANCE = "DR";
	public static final String NORMAL_RELEVANCE          = "NR";
	public static final String EDUCATIONALY_RELEVANCE    = "ER";
	
	/* Was XMLEncoder für die Messobjekte schreibt: nur diese Klassen, Tags und Attribute darf eine .M-Datei nennen */
	static final List OWN_CLASSES    = Arrays.asList(new String[] {"java.beans.XMLDecoder", "geva.gui.Lineal", "geva.gui.Angle", "geva.gui.Roi4", "geva.gui.TextLabel", "int"});
	static final List OWN_TAGS       = Arrays.asList(new String[] {"java", "object", "void", "array", "null", "string", "char", "int"});
	static final List OWN_ATTRIBUTES = Arrays.asList(new String[] {"version", "class", "id", "idref", "property", "index", "length", "code"});

	/** 
	 * Schreibe alle Objekte aus allObjects in die Datei dir + File.separator + fileName + ".M".
	 * Gibt es keine Objekte, wird eine vorhandene Datei gelöscht.
	 */
    public static void writeToXML(ExtendedDrawableObjectManager MEDM, String dir, String fileName)
    {
		String fileToWrite= dir+File.separator+fileName+".M";
		
		if (MEDM.allObjects == null || MEDM.allObjects.size() == 0)
		{
			// Stelle sicher, dass es auch wirklich keine Datei gibt!
			if (new File(fileToWrite).exists()==true)
			{
				try
				{
					new File(fileToWrite).delete();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{   // Es existieren Messwerte!
			System.out.println("000000000000--->"+dir + File.separator + fileName);
			if (new File(dir + File.separator + fileName).exists() == false)
			{ 
				// Die DICOM-Datei existiert nicht mehr! Schaue, ob eine umbenannte
				// Datei gefunden wird, und wenn ja, dann übernehme den Namen in fileToWrite
				String newFileMRel = getNewFileNameAfterRename(dir,fileName);
				if (newFileMRel == null)
				{
					Object[] options = {"Ok"};
					JOptionPane optionPane = new JOptionPane(	
					"Ursprungsdatei wurde nicht gefunden",
					JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION,
					null,
					options);
					
					optionPane.setLocale(DICOM.currentLocale);
					optionPane.updateUI();
		       	 	JDialog dialog = optionPane.createDialog(((DICOM)MEDM.getCanvas().getImagePlus()).getComponentForDialogs(),
					DICOM.messages.getString("Wahrnung"));		

					dialog.setLocation(((DICOM)MEDM.getCanvas().getImagePlus()).getComponentForDialogs().getLocation().x+100,
					100);
					dialog.show();	
					return;
				
				}
				fileToWrite = dir+File.separator+newFileMRel+".M";
			}
			// Die alte Datei erst löschen, wenn feststeht, dass neu geschrieben wird
			if (new File(dir+File.separator+fileName+".M").exists()==true)
			{
				try
				{
					new File(dir+File.separator+fileName+".M").delete();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			try 
			{
				XMLEncoder encoder = new XMLEncoder(new FileOutputStream(fileToWrite));
				Enumeration numerator = MEDM.allObjects.elements();
				while (numerator.hasMoreElements())
				{
					try
					{
						encoder.writeObject(numerator.nextElement());
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				encoder.close();
			}
			catch(IOException ex)
			{				
				ex.printStackTrace();
			}
		}
	}
	
	
	/** 
	 * Aus der XML Datei auslesen 
	 */
	public static void readFromXML(ExtendedDrawableObjectManager MEDM, String dir, String fileName)
	{
		String fileToRead= dir+File.separator+fileName+".M";
		
		if (new File(fileToRead).exists()==true && onlyOwnObjects(new File(fileToRead)))
		{
			try 
			{
				XMLDecoder d = new XMLDecoder(new BufferedInputStream(
                	new FileInputStream(fileToRead)));
				boolean ok = true;
				// Lies Objekte, bis der Decoder keine mehr liefert
				while (ok == true)
				{
					try
					{
						ExtendedDrawableObject EM = (ExtendedDrawableObject)d.readObject();
						EM.addImageCanvasReference(MEDM.getCanvas());
						MEDM.allObjects.add(EM);
					}
					catch (Exception e)
					{
						ok = false;
					}
				}
				d.close();
			}
			catch(IOException ex)
			{				
				ex.printStackTrace();
			}
		}
		
	}

	/**
	 * Prüft die Datei vor dem XMLDecoder: sie darf nur die eigenen Messobjekte mit ihren Eigenschaften
	 * beschreiben, also keine andere Klasse, keine Methode, kein Feld und keine DTD.
	 */
	static boolean onlyOwnObjects(File file)
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.newSAXParser().parse(file, new DefaultHandler()
			{
				public void startElement(String uri, String localName, String tag, Attributes attributes) throws SAXException
				{
					for (int i = 0; i < attributes.getLength(); i++)
					{
						String name = attributes.getQName(i), value = attributes.getValue(i);
						if (!OWN_ATTRIBUTES.contains(name) || name.equals("class") && !OWN_CLASSES.contains(value)
							|| name.equals("property") && value.equals("class"))
							throw new SAXException(tag + " " + name + "=" + value);
					}
					if (!OWN_TAGS.contains(tag))
						throw new SAXException(tag);
				}
			});
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** 
	 * Ermittele anhand des File-Path den neuen String eines File,
	 * bei uns speziell wegen der Relevanz-Zugehörigkeit interessant!
	 */
	static public String getNewFileNameAfterRename(String filePath, String fileName)
	{
		// Ein Name ohne die 7 Zeichen von "$REL_" und Relevanz hat keine umbenannte Datei
		if (fileName.length() < 7)
			return null;
		// Schaue direkt, ob eine Datei mit NR, DR oder ER existiert
		if (new File(filePath+ File.separator+"$REL_"+NORMAL_RELEVANCE+fileName.substring(7)).exists()==false)
		{
			if (new File(filePath+ File.separator+"$REL_"+DIAGNOSTICALLY_RELEVANCE+fileName.substring(7)).exists()==false)
			{
				if (new File(filePath+ File.separator+"$REL_"+EDUCATIONALY_RELEVANCE+fileName.substring(7)).exists()==false)
					return null; //dann haben wir eben Pech gehabt
				else
					return "$REL_"+EDUCATIONALY_RELEVANCE+fileName.substring(7);
			}
			else
				return "$REL_"+DIAGNOSTICALLY_RELEVANCE+fileName.substring(7);
		}
		else
			return "$REL_"+NORMAL_RELEVANCE+fileName.substring(7);	
		
	}
}
