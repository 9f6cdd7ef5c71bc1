/*
 * Maps two-letter DICOM value representation codes to ints and back, and classifies them for
 * parsing: whether the length field is 16 bits, whether the value is text, and which byte pads it.
 */
package geva;

public class VRs {
  
    public static final int NONE  = 0x0000;
    /**
     * Each code packs its two ASCII letters into one int, first letter in the high byte, as
     * valueOf does: 'A' is 0x41 and 'E' is 0x45, giving 0x4145.
     */
    public static final int AE = 0x4145;
    public static final int AS = 0x4153;
    public static final int AT = 0x4154;
    public static final int CS = 0x4353;
    public static final int DA = 0x4441;
    public static final int DS = 0x4453;
    public static final int DT = 0x4454;
    public static final int FL = 0x464C;
    public static final int FD = 0x4644;
    public static final int IS = 0x4953;
    public static final int LO = 0x4C4F;
    public static final int LT = 0x4C54;
    public static final int OB = 0x4F42;
    public static final int OF = 0x4F46;
    public static final int OW = 0x4F57;
    public static final int PN = 0x504E;
    public static final int SH = 0x5348;
    public static final int SL = 0x534C;
    public static final int SQ = 0x5351;
    public static final int SS = 0x5353;
    public static final int ST = 0x5354;
    public static final int TM = 0x544D;
    public static final int UI = 0x5549;
    public static final int UL = 0x554C;
    public static final int UN = 0x554E;
    public static final int US = 0x5553;
    public static final int UT = 0x5554;
    
    private VRs(){}
    
    public static String toString( int vr )
    {
        // Reverses valueOf: the high byte becomes the first character, so toString(CS) gives "CS";
        // only NONE is spelled out.
        return vr == NONE ? "NONE" : new String(
                                        new byte[]{ (byte)(vr >> 8), (byte)vr } );
    }
       
    
    // packs the two VR characters into one int, first character in the high byte
    public static int valueOf( String s )
    {
        // NONE is accepted by name; any other string must have exactly two characters or an
        // IllegalArgumentException carrying the string is thrown.
        if( "NONE".equals( s ) )
            return NONE;
        if( s.length() != 2 )
            throw new IllegalArgumentException( s );
        return ((s.charAt(0) & 0xff ) << 8 ) | ( s.charAt(1) & 0xff );
    }
    
    public static boolean isLengthField16Bit( int vr )
    {
        // The listed VRs give true; all others, including OB, OW, OF, SQ, UN, UT and NONE, give
        // false.
        switch( vr )
        {
            case AE:
            case AS:
            case AT:
            case CS:
            case DA:
            case DS:
            case DT:
            case FD:
            case FL:
            case IS:
            case LO:
            case LT:
            case PN:
            case SH:
            case SL:
            case SS:
            case ST:
            case TM:
            case UI:
            case UL:
            case US:
                return true;
        }
        return false;
    }
    
    public static boolean isStringValue( int vr )
    {
        switch( vr )
        {
            case AE:
            case AS:
            case CS:
            case DA:
            case DS:
            case DT:
            case IS:
            case LO:
            case LT:
            case PN:
            case SH:
            case ST:
            case TM:
            case UI:
            case UT:
                return true;
        }
        return false;
    }
    
    public static int getPadding( int i_vr )
    {
        // Returns 32, the space character, for the listed VRs and 0 for all others, including UI.
        switch( i_vr )
        {
            case AE:
            case AS:
            case CS:
            case DA:
            case DS:
            case DT:
            case IS:
            case LO:
            case LT:
            case PN:
            case SH:
            case SL:
            case ST:
            case TM:
            case UT: return 32;
        }
        return 0;
    }
    

    
}
