// Stand-in for creator.dicom.dcm.DcmOutputStream (the "creator" DICOM library), written from the callers in geva.DICOM.
package creator.dicom.dcm;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Writes a data set as a DICOM Part 10 file in explicit VR little endian. */
public class DcmOutputStream {

    private static final String EXPLICIT_VR_LITTLE_ENDIAN = "1.2.840.10008.1.2.1";
    private static final String IMPLEMENTATION_CLASS_UID = "2.25.111531054273584125927228999030905498449";

    private DcmOutputStream() {
    }

    public static void saveDDO(DcmDataObject ddo, File file) throws IOException {
        DcmDataObject meta = new DcmDataObject();
        meta.put(0x00020001, "OB", new byte[] {0, 1});
        meta.putString(0x00020002, "UI", ddo.getString(0x00080016));
        meta.putString(0x00020003, "UI", ddo.getString(0x00080018));
        meta.putString(0x00020010, "UI", EXPLICIT_VR_LITTLE_ENDIAN);
        meta.putString(0x00020012, "UI", IMPLEMENTATION_CLASS_UID);
        meta.putString(0x00020013, "SH", "GEVA_STANDIN");
        ByteArrayOutputStream metaBytes = new ByteArrayOutputStream();
        writeElements(meta, metaBytes);

        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(new byte[128]);
            out.write("DICM".getBytes(StandardCharsets.US_ASCII));
            writeHeader(out, 0x00020000, "UL", 4);
            writeInt(out, metaBytes.size());
            metaBytes.writeTo(out);
            writeElements(ddo, out);
        }
    }

    private static void writeElements(DcmDataObject ddo, OutputStream out) throws IOException {
        for (Map.Entry<Integer, DcmDataObject.Element> e : ddo.elements.entrySet()) {
            DcmDataObject.Element el = e.getValue();
            writeHeader(out, e.getKey(), el.vr, el.value.length);
            out.write(el.value);
        }
    }

    private static void writeHeader(OutputStream out, int tag, String vr, int length) throws IOException {
        writeShort(out, tag >>> 16);
        writeShort(out, tag & 0xFFFF);
        out.write(vr.getBytes(StandardCharsets.US_ASCII));
        if (vr.equals("OB") || vr.equals("OW") || vr.equals("SQ") || vr.equals("UN") || vr.equals("UT")) {
            writeShort(out, 0);
            writeInt(out, length);
        } else {
            writeShort(out, length);
        }
    }

    private static void writeShort(OutputStream out, int v) throws IOException {
        out.write(v);
        out.write(v >> 8);
    }

    private static void writeInt(OutputStream out, int v) throws IOException {
        writeShort(out, v & 0xFFFF);
        writeShort(out, v >>> 16);
    }
}
