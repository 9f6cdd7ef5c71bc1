/*
 * Limits a Swing file chooser to directories and to files ending in one or two extensions,
 * compared without regard to case.
 */
package geva.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class SimpleFilter extends FileFilter
{

	    private String m_description=null;
	    private String m_extension=null;
		private String m_extension1=null;

	      public SimpleFilter(String extension, String description)
		   {
			   m_description=description;
               // A dot is prepended and the extension lowercased, so "dcm" matches both a.dcm and
               // B.DCM.
               m_extension="."+extension.toLowerCase();
             }


		 public SimpleFilter(String extensiongz, String extension1gz, String description)
		   {
			   m_description=description;
               m_extension="."+extensiongz.toLowerCase();
               m_extension1="."+extension1gz.toLowerCase();
             }


	  public String getDescription()
      	{
     		return m_description;
        }



	   public boolean accept(File f)
    	 {
			 if (f == null) return false;

			 // Directories pass so the user can still browse into them.
			 if (f.isDirectory())

	           return true;
			 // Only the three-argument constructor sets m_extension1, and then a name ending in
			 // either extension passes.
			 if (m_extension1!=null)
			 {
     	    	return  (f.getName().toLowerCase().endsWith(m_extension))|
                       (f.getName().toLowerCase().endsWith(m_extension1));


			}
			else
			return f.getName().toLowerCase().endsWith(m_extension);
	    }




}
