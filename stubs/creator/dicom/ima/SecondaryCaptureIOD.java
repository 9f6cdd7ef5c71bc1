// Stand-in for creator.dicom.ima.SecondaryCaptureIOD (the "creator" DICOM library), written from the callers in geva.DICOM.
package creator.dicom.ima;

import creator.dicom.dcm.DcmDataObject;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.UUID;

/** Collects patient, study and image values and builds a Secondary Capture data set from raw pixels. */
public class SecondaryCaptureIOD {

    private static final String SC_IMAGE_STORAGE = "1.2.840.10008.5.1.4.1.1.7";

    private final String[] values; // name, id, birth date, sex, study id, series, image, modality, manufacturer, software, spacing
    private int windowCenter;
    private int windowWidth;
    private File raw;
    private int samplesPerPixel, rows, cols, bitsAllocated, bitsStored, highBit, pixelRepresentation;
    private String photometric;

    public SecondaryCaptureIOD() {
        this("", "", "", "", "", "", "", "", "", "", "");
    }

    public SecondaryCaptureIOD(String patientName, String patientId, String birthDate, String sex,
            String studyId, String seriesNumber, String imageNumber, String modality,
            String manufacturer, String softwareVersion, String pixelSpacing) {
        values = new String[] {patientName, patientId, birthDate, sex, studyId, seriesNumber,
            imageNumber, modality, manufacturer, softwareVersion, pixelSpacing};
        for (int i = 0; i < values.length; i++) {
            values[i] = values[i] == null ? "" : values[i].trim();
        }
    }

    public void setVOILUTModule(int windowCenter, int windowWidth) {
        this.windowCenter = windowCenter;
        this.windowWidth = windowWidth;
    }

    /** Remembers the raw pixel file and its layout; the pixels are read in getDDO. */
    public void setRaw(File raw, int samplesPerPixel, String photometric, int rows, int cols,
            int bitsAllocated, int bitsStored, int highBit, int pixelRepresentation) throws Exception {
        if (!raw.isFile()) {
            throw new IOException("raw file not found: " + raw);
        }
        if (rows <= 0 || cols <= 0 || samplesPerPixel <= 0 || (bitsAllocated != 8 && bitsAllocated != 16)) {
            throw new IllegalArgumentException("unsupported raw layout");
        }
        this.raw = raw;
        this.samplesPerPixel = samplesPerPixel;
        this.photometric = photometric == null || photometric.trim().isEmpty() ? "MONOCHROME2" : photometric.trim();
        this.rows = rows;
        this.cols = cols;
        this.bitsAllocated = bitsAllocated;
        this.bitsStored = bitsStored;
        this.highBit = highBit;
        this.pixelRepresentation = pixelRepresentation;
    }

    /** Builds the data set with the given number of frames; the first three arguments are not used. */
    public DcmDataObject getDDO(int unused1, int unused2, int unused3, int frames) throws IOException {
        if (raw == null) {
            throw new IllegalStateException("setRaw was not called");
        }
        frames = Math.max(1, frames);
        long length = (long) rows * cols * samplesPerPixel * (bitsAllocated / 8) * frames;
        if (length > Integer.MAX_VALUE - 1) {
            throw new IOException("pixel data too large");
        }
        byte[] pixels = new byte[(int) length];
        try (DataInputStream in = new DataInputStream(new FileInputStream(raw))) {
            in.readFully(pixels);
        }

        DcmDataObject d = new DcmDataObject();
        d.putString(0x00080005, "CS", "ISO_IR 100");
        d.putString(0x00080016, "UI", SC_IMAGE_STORAGE);
        d.putString(0x00080018, "UI", newUID());
        d.putString(0x00080060, "CS", values[7].isEmpty() ? "OT" : values[7]);
        d.putString(0x00080064, "CS", "WSD");
        d.putString(0x00080070, "LO", values[8]);
        d.putString(0x00100010, "PN", values[0]);
        d.putString(0x00100020, "LO", values[1]);
        d.putString(0x00100030, "DA", values[2]);
        d.putString(0x00100040, "CS", values[3]);
        d.putString(0x00181020, "LO", values[9]);
        d.putString(0x0020000D, "UI", newUID());
        d.putString(0x0020000E, "UI", newUID());
        d.putString(0x00200010, "SH", values[4]);
        d.putString(0x00200011, "IS", values[5]);
        d.putString(0x00200013, "IS", values[6]);
        d.putUS(0x00280002, samplesPerPixel);
        d.putString(0x00280004, "CS", photometric);
        if (samplesPerPixel == 3) {
            d.putUS(0x00280006, 0);
        }
        if (frames > 1) {
            d.putString(0x00280008, "IS", String.valueOf(frames));
        }
        d.putUS(0x00280010, rows);
        d.putUS(0x00280011, cols);
        if (!values[10].isEmpty()) {
            d.putString(0x00280030, "DS", values[10]);
        }
        d.putUS(0x00280100, bitsAllocated);
        d.putUS(0x00280101, bitsStored);
        d.putUS(0x00280102, highBit);
        d.putUS(0x00280103, pixelRepresentation);
        d.putString(0x00281050, "DS", String.valueOf(windowCenter));
        d.putString(0x00281051, "DS", String.valueOf(windowWidth));
        d.put(0x7FE00010, bitsAllocated == 16 ? "OW" : "OB", pixels);
        return d;
    }

    /** A new UID under the 2.25 root: a random UUID written as one decimal number. */
    private static String newUID() {
        UUID u = UUID.randomUUID();
        byte[] b = ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array();
        return "2.25." + new BigInteger(1, b);
    }
}
