package geva;

public class Version
{
    public static final int DICOMREADER = 0,
                            RLEDICOMREADER = 1,
                            JPGDICOMREADER = 2,
                            VIEWERCOMPONENT = 3;
    
    /**
     * The reader and viewer numbers are literals here, while the RLE and JPG numbers come from
     * those classes' VERSION fields.
     */
    public static String getLibVersion()
    {
        String libversion_string = "DICOM library\n";
        
        libversion_string += " DICOM Reader v."+ 5.1505 + "\n";
        libversion_string += " RLE Encoder v."+ RLE_toImagePlus.VERSION + "; "+ "not demo" + "\n";
        libversion_string += " JPG Encoder v."+ JPG_toImagePlus.VERSION + "; "+ "not demo" + "\n";
        
        libversion_string += " Image visualisation engine v." + 1.2;
        
        return libversion_string;
    }
    
    public static double getLibVersion(int n)
    {
        switch(n)
        {
            case DICOMREADER:
                return 5.1505;
            case RLEDICOMREADER:
                return RLE_toImagePlus.VERSION;
            case JPGDICOMREADER:
                return JPG_toImagePlus.VERSION;
            case VIEWERCOMPONENT:
                return 1.2;
            default:
                // Unknown indices return 999 rather than throwing.
                return 999;
        }
    }
    
    
    public static String getLibStatus(int n)
    {
        // DICOMREADER, VIEWERCOMPONENT and unknown indices give "". The JPG status is a literal,
        // not JPG_toImagePlus.STATUS.
        String s = "";
        switch(n)
        {
            case RLEDICOMREADER:
                s = RLE_toImagePlus.STATUS;
                break;
            case JPGDICOMREADER:
                s = "not demo";
                break;
            case VIEWERCOMPONENT:
                break;
            default:
                s = "";
        }
            
        return s;
    }
}
