/*
 * Reports the version numbers and status texts of the library parts, either as one multi-line text
 * or by part index.
 */
package geva;

import geva.gui.ImageWindow;

public class Version
{
    /**
     * Indices accepted by getLibVersion(int) and getLibStatus.
     */
    public static final int DICOMREADER = 0,
                            RLEDICOMREADER = 1,
                            JPGDICOMREADER = 2,
                            VIEWERCOMPONENT = 3;
    
    /**
     * The numbers come from the VERSION fields of DICOM, the RLE and JPG readers and ImageWindow.
     */
    public static String getLibVersion()
    {
        // Each part gets its own line after the heading; the last line has no trailing newline.
        String libversion_string = "DICOM library\n";
        
        libversion_string += " DICOM Reader v."+ DICOM.VERSION + "\n";
        // Version and status are joined with a semicolon, e.g. 1.00 and not demo give "v.1.0; not
        // demo".
        libversion_string += " RLE Encoder v."+ RLE_toImagePlus.VERSION + "; "+ RLE_toImagePlus.STATUS + "\n";
        libversion_string += " JPG Encoder v."+ JPG_toImagePlus.VERSION + "; "+ JPG_toImagePlus.STATUS + "\n";
        
        libversion_string += " Image visualisation engine v." + ImageWindow.VERSION;
        
        return libversion_string;
    }
    
    /**
     * Returns the VERSION field of the indexed part; any index outside 0 to 3 gives 999.
     */
    public static double getLibVersion(int n)
    {
        switch(n)
        {
            case DICOMREADER:
                return DICOM.VERSION;
            case RLEDICOMREADER:
                return RLE_toImagePlus.VERSION;
            case JPGDICOMREADER:
                return JPG_toImagePlus.VERSION;
            case VIEWERCOMPONENT:
                return ImageWindow.VERSION;
            default:
                return 999;
        }
    }
    
    
    public static String getLibStatus(int n)
    {
        // DICOMREADER, VIEWERCOMPONENT and unknown indices give "".
        String s = "";
        switch(n)
        {
            case RLEDICOMREADER:
                s = RLE_toImagePlus.STATUS;
                break;
            case JPGDICOMREADER:
                s = JPG_toImagePlus.STATUS;
                break;
            case VIEWERCOMPONENT:
                break;
            default:
                s = "";
        }
            
        return s;
    }
}
