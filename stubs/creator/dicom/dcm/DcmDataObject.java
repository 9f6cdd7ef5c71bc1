// Stand-in for creator.dicom.dcm.DcmDataObject (the "creator" DICOM library), written from the callers in geva.DICOM.
package creator.dicom.dcm;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** A DICOM data set: elements kept in ascending tag order, each a VR and an even-length value. */
public class DcmDataObject {

    static final class Element {
        final String vr;
        final byte[] value;

        Element(String vr, byte[] value) {
            this.vr = vr;
            this.value = value;
        }
    }

    // tag = group << 16 | element; all groups used stay below 0x8000, so int order is tag order
    final Map<Integer, Element> elements = new TreeMap<>();

    /** Stores a binary value; an odd length gets one zero byte of padding. */
    public void put(int tag, String vr, byte[] value) {
        if (value.length % 2 != 0) {
            byte[] padded = new byte[value.length + 1];
            System.arraycopy(value, 0, padded, 0, value.length);
            value = padded;
        }
        elements.put(tag, new Element(vr, value));
    }

    /** Stores a text value, padded to even length with NUL for UI and with a space otherwise. */
    public void putString(int tag, String vr, String text) {
        String s = text == null ? "" : text.trim();
        if (s.length() % 2 != 0) {
            s += vr.equals("UI") ? "\0" : " ";
        }
        elements.put(tag, new Element(vr, s.getBytes(StandardCharsets.ISO_8859_1)));
    }

    /** Stores one unsigned short (US). */
    public void putUS(int tag, int value) {
        put(tag, "US", new byte[] {(byte) value, (byte) (value >> 8)});
    }

    /** The text of a stored element without padding, or null. */
    String getString(int tag) {
        Element e = elements.get(tag);
        return e == null ? null : new String(e.value, StandardCharsets.ISO_8859_1).trim();
    }
}
