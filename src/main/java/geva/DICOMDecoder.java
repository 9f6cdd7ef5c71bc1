/*
 * Parses a DICOM Part 10 file byte by byte up to the top-level pixel data element and fills a
 * FileInfo that says where the pixels start and how to interpret them. getFileInfo checks the DICM
 * marker, reads the group 0002 meta elements to choose byte order and format, then calls element
 * in a loop. element decodes one tag, VR and length through the u16, u32, read and skip helpers,
 * which keep pos equal to the stream offset. Top-level values pass through addInfo and apply,
 * which set fields such as planar, pixelRepresentation and the palette buffers; finish and setLut
 * then combine these into the file type.
 */
package geva;

import geva.io.FileInfo;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Reads the header of a DICOM Part 10 file up to the pixel data and describes the image in a
 * geva.io.FileInfo. Every element read goes through addInfo, which writes the header dump
 * (getDicomInfo) and the patient fields of the FileInfo. Elements inside sequences are only
 * listed (prefixed with "&gt;"), they fill no fields.
 */
public class DICOMDecoder implements DICOMTagAsInt {

    /**
     * A private tag kept here so that names() can still label it in the dump.
     */
    private static final int IconImageSequence = 0x00880200;
    private static final int SmallestPixelValue = 0x00280106, LargestPixelValue = 0x00280107;
    private static final String TS = "1.2.840.10008.1.2";
    /**
     * Values over this many bytes (131072) are skipped with skip() instead of being read into
     * memory and shown in the dump.
     */
    private static final int MAX_VALUE = 65536 * 2; // longer values are skipped, not read
    /**
     * Shared by all decoders and built lazily by names(), which maps each tag value to its
     * constant name.
     */
    private static HashMap<Integer, String> names;

    FileInfo fi;
    double rescaleIntercept = 0.0;
    double rescaleSlope = 1.0;
    double windowCenter, windowWidth;

    private String directory, fileName;
    private boolean dicmFound, littleEndian = true, explicitVR = true;
    private StringBuffer info = new StringBuffer();
    private InputStream in;
    private long pos;
    /**
     * Set by element() before anything else, so getFileInfo can tell which tag the returned value
     * belongs to.
     */
    private int lastTag; // tag of the element read last
    /**
     * Each push saves the explicitVR flag that was in force outside a sequence, and the matching
     * sequence delimiter pops it back; the size of the stack is the nesting depth.
     */
    private ArrayDeque<Boolean> seq = new ArrayDeque<Boolean>(); // open undefined-length sequences (outer explicitVR)
    private int planar, pixelRepresentation, lutEntries, lutBits;
    /**
     * Raw bytes of the red, green and blue palette data, indexed 0 to 2; setLut turns them into
     * the 8-bit tables.
     */
    private byte[][] lut = new byte[3][];

    public DICOMDecoder(String directory, String fileName) {
        // Null names become empty so that directory + fileName never contains the text "null".
        this.directory = directory == null ? "" : directory;
        this.fileName = fileName == null ? "" : fileName;
        fi = new FileInfo();
        fi.fileFormat = FileInfo.DICOM;
        fi.directory = this.directory;
        fi.fileName = this.fileName;
        // One frame unless NumberOfFrames says otherwise.
        fi.nImages = 1;
        fi.intelByteOrder = true;
    }

    public boolean dicmFound() {
        return dicmFound;
    }

    public String getDicomInfo() {
        return info.toString();
    }

    /** Adds "gggg,eeee  Name: value" to the dump; the patient and overlay tags also go into fi. */
    public void addInfo(int tag, String value) {
        line("", tag, value);
        // Every element passes through line(), so the dump lists it whether or not it maps to a
        // FileInfo field.
        if (fi == null)
            return;
        switch (tag) {
            case PatientsName: fi.Patient_Name = value; break;
            case PatientID: fi.Patient_ID = value; break;
            case PatientsBirthDate: fi.Patient_Birth_Date = value; break;
            case PatientsSex: fi.Patient_Sex = value; break;
            case StudyID: fi.Studie_ID = value; break;
            case SeriesNumber: fi.Series_Number = value; break;
            case InstanceNumber: fi.Image_ID_Number = value; break;
            case Modality: fi.Modality = value; break;
            case PixelSpacing: fi.PixelSpacing = value; break;
            case PhotometricInterpretation: fi.photoInterpretation = value; break;
        }
    }

    private void line(String prefix, int tag, String value) {
        String name = names().get(tag);
        // The tag is split into its two 16-bit halves; for example, 0x00100010 prints as
        // "0010,0010", and tags without a known name print "---".
        info.append(prefix).append(String.format("%04x,%04x", tag >>> 16, tag & 0xffff)).append("  ")
            .append(name == null ? "---" : name).append(": ").append(value).append('\n');
    }

    /**
     * Lazy and synchronized, so decoders on several threads build the shared map only once; a tag
     * value that two fields share keeps whichever name is put last.
     */
    private static synchronized HashMap<Integer, String> names() {
        if (names == null) {
            names = new HashMap<Integer, String>();
            for (Field f : DICOMTagAsInt.class.getFields())
                try {
                    // The constants are static, so getInt(null) reads them without an instance.
                    names.put(f.getInt(null), f.getName());
                } catch (IllegalAccessException e) {
                }
            names.put(IconImageSequence, "IconImageSequence");
        }
        return names;
    }

    public FileInfo getFileInfo() throws IOException {
        in = new BufferedInputStream(new FileInputStream(directory + fileName));
        try {
            try {
                // The 128-byte preamble comes before the marker; an EOF while reading it leaves
                // dicmFound false and yields the error below.
                skip(128);
                dicmFound = "DICM".equals(new String(read(4), StandardCharsets.ISO_8859_1));
            } catch (EOFException e) {
            }
            if (!dicmFound)
                throw new IOException("This is not a DICOM file (no DICM at offset 128)");
            String ts = TS;
            // peekGroup reads ahead without consuming, so the loop stops just before the first
            // data-set element and hands it to the loop below.
            while (peekGroup() == 2) { // file meta information: always explicit VR little endian
                String v = element();
                // Only the transfer syntax is needed from the meta information; every other meta
                // element is merely listed.
                if (lastTag == TransferSyntaxUID)
                    ts = v.trim();
            }
            // The UID suffix chooses the handling: ".2" switches the rest of the reading to big
            // endian, the listed suffixes set special fileFormat codes for readers of encapsulated
            // data, and the base UID and ".1" stay native little endian.
            if (ts.equals(TS + ".2"))
                littleEndian = false;
            else if (ts.equals(TS + ".5"))
                fi.fileFormat = 7;
            else if (ts.equals(TS + ".4.50") || ts.equals(TS + ".4.51") || ts.equals(TS + ".4.57") || ts.equals(TS + ".4.70"))
                fi.fileFormat = 999;
            else if (ts.equals(TS + ".4.90") || ts.equals(TS + ".4.91"))
                fi.fileFormat = 1999;
            else if (!ts.equals(TS) && !ts.equals(TS + ".1"))
                throw new IOException("Unsupported transfer syntax: " + ts);
            fi.intelByteOrder = littleEndian;
            if (littleEndian) { // implicit or explicit VR: told by the data set itself, as some writers mislabel it
                byte[] p = peek(6);
                // Bytes 4 and 5 of the first element hold its VR in explicit VR, always two
                // upper-case letters; in implicit VR they are the low half of a 32-bit length,
                // which rarely falls in that range. Big-endian data keeps explicitVR true.
                explicitVR = p[4] >= 'A' && p[4] <= 'Z' && p[5] >= 'A' && p[5] <= 'Z';
            }
            // The loop ends when element() records the top-level pixel data offset; an EOF before
            // that escapes as EOFException, but the finally block still closes the stream and runs
            // finish().
            while (fi.offset == 0)
                element();
        } finally {
            in.close();
            finish();
        }
        return fi;
    }

    /** Reads one element, lists it and applies it; returns the string value (or "" for binary). */
    private String element() throws IOException {
        // In the meta group littleEndian is still true, so these halves are read little endian as
        // that group requires.
        int group = u16(), elem = u16();
        int tag = lastTag = (group << 16) | elem;
        long len;
        if (group == 0xFFFE) { // items and delimiters carry no VR
            len = u32();
            // Closing an undefined-length sequence restores the VR mode that was saved when it
            // opened; a delimiter with nothing open is ignored.
            if (tag == SequenceDelimitationItem && !seq.isEmpty())
                explicitVR = seq.pop();
            else if (tag == Item && len != 0xFFFFFFFFL)
                skip(len); // an item of known length is skipped whole
            return "";
        }
        int vr;
        // Group 0002 is explicit even when the data set that follows is implicit.
        boolean explicit = explicitVR || group == 2;
        if (explicit) {
            vr = (read1() << 8) | read1();
            // VRs with a short length field carry a 16-bit length; the others carry two reserved
            // bytes, discarded below, then a 32-bit length.
            if (VRs.isLengthField16Bit(vr)) {
                len = u16();
            } else {
                u16();
                len = u32();
            }
        } else {
            vr = implicitVR(tag);
            len = u32();
        }
        // Depth counts only open undefined-length sequences; defined-length sequences are skipped
        // whole and never nest here.
        int depth = seq.size();
        String prefix = depth > 0 ? "> " : "";
        // 0xFFFFFFFF marks an undefined length, whose content follows as items up to a delimiter.
        if (len == 0xFFFFFFFFL) {
            if (tag == PixelData && depth == 0) {
                // pos now lies just past the element header, so offset points at the first item of
                // the encapsulated data.
                fi.offset = (int) pos; // encapsulated pixel data: offset of the first item
                line(prefix, tag, "encapsulated pixel data");
            } else if (tag == PixelData) { // an icon's encapsulated pixel data
                // Pixel data inside a sequence is consumed fragment by fragment so that reading
                // can resume after it.
                skipFragments();
            } else {
                // The contents of an undefined-length sequence are then read as ordinary elements,
                // shown with the "> " prefix.
                line(prefix, tag, "sequence");
                seq.push(explicitVR);
                if (vr == VRs.UN)
                    explicitVR = false; // an undefined-length UN holds implicit VR little endian
            }
            return "";
        }
        if (tag == PixelData && depth == 0) {
            // For native pixel data the offset is the start of the value; the pixels themselves
            // are not read, so the header loop stops here.
            fi.offset = (int) pos;
            line(prefix, tag, len + " bytes at offset " + pos);
            return "";
        }
        if (vr == VRs.UN)
            vr = implicitVR(tag); // read UN values as in implicit VR
        String s;
        // Besides large values, defined-length sequences, OF data and nested pixel data are
        // skipped; only their length appears in the dump.
        if (len > MAX_VALUE || vr == VRs.SQ || vr == VRs.OF || tag == PixelData) {
            skip(len);
            s = (vr == VRs.SQ ? "sequence, " : "") + len + " bytes";
        } else {
            byte[] b = read((int) len);
            // The three data tags are indexed by their distance from the red one, so they must be
            // numbered consecutively; only top-level palettes are kept.
            if (tag >= RedPaletteColorLookupTableData && tag <= BluePaletteColorLookupTableData && depth == 0)
                lut[tag - RedPaletteColorLookupTableData] = b;
            s = value(vr, b);
        }
        // Elements inside sequences are only listed, so an icon's Rows or Columns cannot overwrite
        // the main image's.
        if (depth > 0) {
            line(prefix, tag, s);
        } else {
            addInfo(tag, s);
            apply(tag, s);
        }
        return s;
    }

    /** Skips the items of encapsulated data up to the sequence delimiter. */
    private void skipFragments() throws IOException {
        while (true) {
            // Item headers carry no VR, so each is a tag and a 32-bit length; the delimiter's
            // length is read and the loop ends.
            int tag = (u16() << 16) | u16();
            long len = u32();
            if (tag == SequenceDelimitationItem)
                return;
            skip(len);
        }
    }

    private static int implicitVR(int tag) {
        switch (tag) {
            case SamplesPerPixel: case PlanarConfiguration: case Rows: case Columns: case BitsAllocated:
            case BitsStored: case HighBit: case PixelRepresentation: case SmallestPixelValue: case LargestPixelValue:
            case RedPaletteColorLookupTableDescriptor: case GreenPaletteColorLookupTableDescriptor:
            case BluePaletteColorLookupTableDescriptor:
                return VRs.US;
            case RedPaletteColorLookupTableData: case GreenPaletteColorLookupTableData:
            case BluePaletteColorLookupTableData: case PixelData:
                return VRs.OW;
            case FrameIncrementPointer:
                return VRs.AT;
        }
        // Group length elements (element 0000) are UL; any other tag gets NONE, and value() then
        // guesses from the bytes.
        return (tag & 0xffff) == 0 ? VRs.UL : VRs.NONE;
    }

    /** The value as text: strings stripped of padding, numbers joined by '\', binary data summarised. */
    private String value(int vr, byte[] b) {
        if (vr == VRs.NONE) { // implicit VR and not in the table: text if it looks like text
            boolean text = true;
            // Bytes count as text when printable or tab, CR or LF; a single NUL is allowed only as
            // the last, padding byte.
            for (int i = 0; i < b.length && text; i++)
                text = (b[i] & 0xff) >= 0x20 && b[i] != 0x7f || b[i] == 0 && i == b.length - 1 || b[i] == '\r' || b[i] == '\n' || b[i] == '\t';
            if (text)
                vr = VRs.LT;
            else if (b.length == 2)
                vr = VRs.US;
            else if (b.length == 4)
                vr = VRs.UL;
        }
        if (VRs.isStringValue(vr)) {
            String s = new String(b, StandardCharsets.ISO_8859_1).replace('\0', ' ').trim();
            // Long text is cut to 256 characters plus "..." to keep the dump readable.
            return s.length() > 256 ? s.substring(0, 256) + "..." : s;
        }
        int size;
        switch (vr) {
            case VRs.US: case VRs.SS: size = 2; break;
            case VRs.UL: case VRs.SL: case VRs.FL: case VRs.AT: size = 4; break;
            case VRs.FD: size = 8; break;
            default: return b.length + " bytes";
        }
        int n = b.length / size;
        // Arrays of more than 16 numbers are summarised by their count.
        if (n > 16)
            return n + " values";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++) {
            long v = 0;
            for (int k = 0; k < size; k++)
                v |= (long) (b[i * size + k] & 0xff) << (8 * (littleEndian ? k : size - 1 - k));
            if (i > 0)
                sb.append('\\');
            if (vr == VRs.SS) sb.append((short) v);
            else if (vr == VRs.SL) sb.append((int) v);
            else if (vr == VRs.FL) sb.append(Float.intBitsToFloat((int) v));
            else if (vr == VRs.FD) sb.append(Double.longBitsToDouble(v));
            else if (vr == VRs.AT) sb.append(String.format("%04x,%04x", v >>> 16, v & 0xffff));
            else sb.append(v);
        }
        return sb.toString();
    }

    /** Fills the image description from a top-level element. */
    private void apply(int tag, String s) {
        // An empty value leaves the defaults in place, since toInt would turn it into 0.
        if (s.length() == 0)
            return;
        switch (tag) {
            case Columns: fi.width = toInt(s); break;
            case Rows: fi.height = toInt(s); break;
            // A frame count that is zero or does not parse still gives one image.
            case NumberOfFrames: fi.nImages = Math.max(1, toInt(s)); break;
            case SamplesPerPixel: fi.SAMPLES_PER_PIXEL = toInt(s); break;
            case BitsAllocated: fi.BITS_ALLOCATED = toInt(s); break;
            case BitsStored: fi.BITS_STORED = toInt(s); break;
            case HighBit: fi.HIGHT_BIT = toInt(s); break;
            case PixelRepresentation: pixelRepresentation = toInt(s); break;
            case PlanarConfiguration: planar = toInt(s); break;
            case RescaleIntercept: rescaleIntercept = toDouble(s, 0.0); break;
            case RescaleSlope: rescaleSlope = toDouble(s, 1.0); break;
            case WindowCenter: windowCenter = toDouble(s, 0.0); break;
            case WindowWidth: windowWidth = toDouble(s, 0.0); break;
            case RedPaletteColorLookupTableDescriptor:
                String[] d = s.split("\\\\");
                if (d.length == 3) {
                    // The first descriptor value is the entry count, where 0 stands for 65536; the
                    // third is the bits per entry. For example, "256\0\16" gives 256 entries of 16
                    // bits.
                    lutEntries = toInt(d[0]) == 0 ? 65536 : toInt(d[0]) & 0xffff;
                    lutBits = toInt(d[2]);
                }
                break;
            case PixelSpacing:
                String[] p = s.split("\\\\");
                // The first value goes to pixelHeight and the second to pixelWidth; for example,
                // "0.5\0.7" gives height 0.5 and width 0.7, and a single value sets both.
                fi.pixelHeight = toDouble(p[0], 1.0);
                fi.pixelWidth = p.length > 1 ? toDouble(p[1], 1.0) : fi.pixelHeight;
                fi.unit = "mm";
                break;
        }
    }

    /** Chooses the ImageJ file type once the header has been read (also after an early EOF). */
    private void finish() {
        // Runs from the finally block in getFileInfo, so a FileInfo cut short by EOF still gets a
        // file type.
        String photo = fi.photoInterpretation == null ? "" : fi.photoInterpretation.trim();
        if (photo.length() == 0)
            fi.photoInterpretation = photo = "unknown";
        fi.whiteIsZero = photo.startsWith("MONOCHROME1");
        boolean signed = pixelRepresentation == 1;
        // Checked in order: three samples give RGB whatever the bit depth, then 16- and 32-bit
        // grey, then an 8-bit palette that setLut could build, and 8-bit grey otherwise.
        if (fi.SAMPLES_PER_PIXEL == 3)
            fi.fileType = planar == 1 ? FileInfo.RGB_PLANAR : FileInfo.RGB;
        else if (fi.BITS_ALLOCATED == 16)
            fi.fileType = signed ? FileInfo.GRAY16_SIGNED : FileInfo.GRAY16_UNSIGNED;
        else if (fi.BITS_ALLOCATED == 32)
            fi.fileType = signed ? FileInfo.GRAY32_INT : FileInfo.GRAY32_UNSIGNED;
        else if (photo.startsWith("PALETTE") && fi.BITS_ALLOCATED == 8 && lutEntries <= 256 && setLut())
            fi.fileType = FileInfo.COLOR8;
        else
            fi.fileType = FileInfo.GRAY8;
    }

    /** The palette (16-bit words, high byte kept for 16-bit entries) as reds/greens/blues. */
    private boolean setLut() {
        byte[][] rgb = new byte[3][lutEntries];
        for (int c = 0; c < 3; c++) {
            // Any missing or short channel aborts, and finish then falls back to GRAY8.
            if (lut[c] == null || lut[c].length < 2 * lutEntries)
                return false;
            for (int i = 0; i < lutEntries; i++) {
                int v = littleEndian ? (lut[c][2 * i] & 0xff) | (lut[c][2 * i + 1] & 0xff) << 8
                                     : (lut[c][2 * i] & 0xff) << 8 | (lut[c][2 * i + 1] & 0xff);
                // 16-bit entries keep their high byte, so 0xABCD becomes 0xAB; other entries keep
                // the low byte through the cast.
                rgb[c][i] = (byte) (lutBits == 16 ? v >> 8 : v);
            }
        }
        fi.lutSize = lutEntries;
        fi.reds = rgb[0];
        fi.greens = rgb[1];
        fi.blues = rgb[2];
        return true;
    }

    private static int toInt(String s) {
        // Truncates toward zero, so "12.7" gives 12 and text that does not parse gives 0.
        return (int) toDouble(s, 0.0);
    }

    private static double toDouble(String s, double dflt) {
        try {
            // Only the first of several backslash-separated values is parsed; for example,
            // "40\400" gives 40.
            int i = s.indexOf('\\');
            return Double.parseDouble((i >= 0 ? s.substring(0, i) : s).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---------------------------------------------------------------- reading

    private IOException eof() {
        return new EOFException("Unexpected EOF in " + fileName + " at offset " + pos);
    }

    private int read1() throws IOException {
        int b = in.read();
        if (b < 0)
            throw eof();
        // pos advances only for bytes actually read, so offsets handed out stay exact.
        pos++;
        return b;
    }

    private byte[] read(int n) throws IOException {
        byte[] b = new byte[n];
        // A single read may return fewer bytes than asked, so the loop repeats until n are in.
        for (int off = 0; off < n; ) {
            int k = in.read(b, off, n - off);
            if (k < 0)
                throw eof();
            off += k;
            pos += k;
        }
        return b;
    }

    private void skip(long n) throws IOException {
        while (n > 0) {
            long k = in.skip(n);
            // skip may move 0 bytes without being at EOF; reading one byte guarantees progress, or
            // throws at EOF.
            if (k <= 0) {
                read1();
                k = 1;
            } else {
                pos += k;
            }
            n -= k;
        }
    }

    /** Group 0002 is always little endian; group 2 is recognised by peeking at the next group. */
    private int peekGroup() throws IOException {
        byte[] b = peek(2);
        // Always little endian, as group 0002 requires; bytes 02 00 give group 2.
        return (b[0] & 0xff) | (b[1] & 0xff) << 8;
    }

    private byte[] peek(int n) throws IOException {
        // The mark covers exactly n bytes, so reset returns the stream to where the peek began.
        in.mark(n);
        byte[] b = new byte[n];
        int k = in.readNBytes(b, 0, n);
        in.reset();
        if (k < n)
            throw eof();
        return b;
    }

    private int u16() throws IOException {
        int a = read1(), b = read1();
        return !littleEndian ? a << 8 | b : b << 8 | a;
    }

    private long u32() throws IOException {
        // Two 16-bit halves in the file's byte order, for example low 0x0010 and high 0x0002
        // giving 0x00020010 little endian.
        long lo = u16(), hi = u16();
        return !littleEndian ? lo << 16 | hi : hi << 16 | lo;
    }
}
