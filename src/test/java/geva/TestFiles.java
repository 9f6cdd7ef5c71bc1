/*
 * Builds minimal DICOM Part 10 files byte by byte for the tests and opens them in viewers. el
 * encodes one data element, and dicom wraps a preamble, a file meta group and a fixed set of
 * patient, study and image elements around pixel data from the caller. The gray8, ct16, gray16,
 * rgb, multi and compressed helpers fix geometry and pixel format. load and show hand a file to
 * DICOM.CreateDicom, show inside a visible JFrame, while idle, find and closeAll let tests wait
 * for the GUI, search component trees and dispose windows.
 */
package geva;

import geva.gui.ImageWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;
import javax.swing.JPanel;

/** Writes small DICOM Part 10 files (explicit VR little endian) and shows them in a frame. */
public class TestFiles {

    /**
     * Transfer syntax written as element (0002,0010) by every helper except compressed, which
     * takes its own.
     */
    public static final String EXPLICIT_LE = "1.2.840.10008.1.2.1";

    public static byte[] el(int group, int elem, String vr, byte[] value) {
        // VRs in this list get the long header of two reserved zero bytes plus a 4-byte length, 12
        // bytes in all; other VRs get a 2-byte length and an 8-byte header, e.g. "CS" with "CT"
        // gives 8 + 2 = 10 bytes.
        boolean longForm = "OB OW OF SQ UN UT".contains(vr);
        // Values must have even length, so an odd value gains one byte: it stays zero for UI and
        // the long-form VRs and becomes a space otherwise, e.g. CS "F" becomes "F ".
        if (value.length % 2 == 1) {
            value = java.util.Arrays.copyOf(value, value.length + 1);
            if (!vr.equals("UI") && !longForm) {
                value[value.length - 1] = ' ';
            }
        }
        ByteBuffer b = ByteBuffer.allocate(12 + value.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) group).putShort((short) elem).put(vr.getBytes(StandardCharsets.US_ASCII));
        if (longForm) {
            b.putShort((short) 0).putInt(value.length);
        } else {
            b.putShort((short) value.length);
        }
        b.put(value);
        // Trims to the bytes actually written, since a short-form element leaves 4 bytes of the
        // 12-byte header allocation unused.
        return java.util.Arrays.copyOf(b.array(), b.position());
    }

    public static byte[] el(int group, int elem, String vr, String value) {
        return el(group, elem, vr, value.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Little-endian unsigned short, e.g. 300 gives {44, 1}.
     */
    public static byte[] us(int v) {
        return new byte[] {(byte) v, (byte) (v >> 8)};
    }

    /** Writes a DICOM file; extra elements go between the image module and the pixel data. */
    public static File dicom(File file, int rows, int cols, byte[] pixels, int bits, boolean signed, int spp,
            String photo, int frames, String ts, byte[]... extra) throws IOException {
        ByteArrayOutputStream meta = new ByteArrayOutputStream();
        meta.write(el(2, 1, "OB", new byte[] {0, 1}));
        meta.write(el(2, 2, "UI", "1.2.840.10008.5.1.4.1.1.7"));
        // The instance UID is derived from the file name's hash, so files in one folder differ;
        // taking Math.abs after the remainder keeps the suffix non-negative.
        meta.write(el(2, 3, "UI", "1.2.3.4.5.6.7." + Math.abs(file.getName().hashCode() % 99999)));
        meta.write(el(2, 0x10, "UI", ts));
        meta.write(el(2, 0x12, "UI", "1.2.3.4.5"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 128-byte zero preamble followed by the DICM marker, as Part 10 requires.
        out.write(new byte[128]);
        out.write("DICM".getBytes(StandardCharsets.US_ASCII));
        // The group length (0002,0000) must precede the meta elements and count their bytes, which
        // is why those were buffered first to measure them.
        out.write(el(2, 0, "UL", ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(meta.size()).array()));
        out.write(meta.toByteArray());
        out.write(el(8, 0x16, "UI", "1.2.840.10008.5.1.4.1.1.7"));
        out.write(el(8, 0x60, "CS", "CT"));
        out.write(el(0x10, 0x10, "PN", "Doe^Jane"));
        out.write(el(0x10, 0x20, "LO", "PID-4711"));
        out.write(el(0x10, 0x30, "DA", "19700101"));
        out.write(el(0x10, 0x40, "CS", "F"));
        out.write(el(0x20, 0x10, "SH", "77"));
        out.write(el(0x20, 0x11, "IS", "3"));
        out.write(el(0x20, 0x13, "IS", "12"));
        out.write(el(0x28, 2, "US", us(spp)));
        out.write(el(0x28, 4, "CS", photo));
        // Planar configuration is written only for three samples per pixel, and number of frames
        // only above one.
        if (spp == 3) {
            out.write(el(0x28, 6, "US", us(0)));
        }
        if (frames > 1) {
            out.write(el(0x28, 8, "IS", String.valueOf(frames)));
        }
        out.write(el(0x28, 0x10, "US", us(rows)));
        out.write(el(0x28, 0x11, "US", us(cols)));
        out.write(el(0x28, 0x30, "DS", "0.5\\0.5"));
        // Bits allocated and bits stored both equal bits, the high bit is bits - 1, and pixel
        // representation is 1 only when signed.
        out.write(el(0x28, 0x100, "US", us(bits)));
        out.write(el(0x28, 0x101, "US", us(bits)));
        out.write(el(0x28, 0x102, "US", us(bits - 1)));
        out.write(el(0x28, 0x103, "US", us(signed ? 1 : 0)));
        for (byte[] e : extra) {
            out.write(e);
        }
        // Pixel data comes last; 16-bit data is OW and anything else OB, both long form.
        out.write(el(0x7fe0, 0x10, bits == 16 ? "OW" : "OB", pixels));
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(out.toByteArray());
        }
        return file;
    }

    /** 16-bit ramp: base + ((x + y + 7 * frame) * 8) % 2000. */
    public static byte[] ramp16(int rows, int cols, int base, int frames) {
        // Frames are stored one after another, each row by row. Example with base 0 at x = 3, y =
        // 4, frame 1: (3 + 4 + 7) * 8 % 2000 = 112. The cast to short lets a base of -1000 give
        // negative samples.
        ByteBuffer b = ByteBuffer.allocate(rows * cols * frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int f = 0; f < frames; f++) {
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    b.putShort((short) (base + ((x + y + 7 * f) * 8) % 2000));
                }
            }
        }
        return b.array();
    }

    /** 8-bit ramp: (x * 3 + y) % 256. */
    public static File gray8(File dir) throws IOException {
        byte[] p = new byte[50 * 70];
        for (int y = 0; y < 50; y++) {
            for (int x = 0; x < 70; x++) {
                // Values reach 69 * 3 + 49 = 256 only at the last pixel, where they wrap to 0;
                // bytes above 127 read negative in Java but are stored as unsigned samples.
                p[y * 70 + x] = (byte) ((x * 3 + y) % 256);
            }
        }
        return dicom(new File(dir, "gray8.dcm"), 50, 70, p, 8, false, 1, "MONOCHROME2", 1, EXPLICIT_LE);
    }

    public static File ct16(File dir) throws IOException {
        return ct16(dir, true);
    }

    /** 16-bit 64 x 96 ramp from -1000 (signed) or 0 (unsigned) with window 40/400 and rescale intercept -1024. */
    public static File ct16(File dir, boolean signed) throws IOException {
        // The signed and unsigned files have different names, so both can sit in one folder; the
        // extra elements are window centre, window width, rescale intercept and rescale slope,
        // placed before the pixel data.
        return dicom(new File(dir, signed ? "ct16.dcm" : "ctu16.dcm"), 64, 96, ramp16(64, 96, signed ? -1000 : 0, 1),
                16, signed, 1, "MONOCHROME2", 1,
                EXPLICIT_LE, el(0x28, 0x1050, "DS", "40"), el(0x28, 0x1051, "DS", "400"),
                el(0x28, 0x1052, "DS", "-1024"), el(0x28, 0x1053, "DS", "1"));
    }

    /** Unsigned 16-bit image of the given size, ramp from base. */
    public static File gray16(File dir, String name, int rows, int cols, int base) throws IOException {
        return dicom(new File(dir, name), rows, cols, ramp16(rows, cols, base, 1), 16, false, 1, "MONOCHROME2", 1,
                EXPLICIT_LE);
    }

    /** RGB 40 x 60: red = x * 4, green = y * 6, blue = 128. */
    public static File rgb(File dir) throws IOException {
        byte[] p = new byte[40 * 60 * 3];
        int i = 0;
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 60; x++) {
                // Red reaches 59 * 4 = 236 and green 39 * 6 = 234, so neither channel wraps.
                p[i++] = (byte) (x * 4);
                p[i++] = (byte) (y * 6);
                p[i++] = (byte) 128;
            }
        }
        return dicom(new File(dir, "rgb.dcm"), 40, 60, p, 8, false, 3, "RGB", 1, EXPLICIT_LE);
    }

    /** Six unsigned 16-bit frames of 48 x 48. */
    public static File multi(File dir) throws IOException {
        return dicom(new File(dir, "multi.dcm"), 48, 48, ramp16(48, 48, 0, 6), 16, false, 1, "MONOCHROME2", 6,
                EXPLICIT_LE);
    }

    public static File compressed(File dir, String name, String ts) throws IOException {
        // The transfer syntax comes from the caller, while the pixel data is always 64 zero bytes.
        return dicom(new File(dir, name), 32, 32, new byte[64], 8, false, 1, "MONOCHROME2", 1, ts);
    }

    /** Reads the file into a DICOM without showing it. */
    public static DICOM load(File file) throws Exception {
        DICOM dicom = new DICOM(file.getPath());
        // Called with false and a panel that is never added to a window, unlike show, which passes
        // true and a panel placed in a frame.
        dicom.CreateDicom(1, "en", false, new JPanel(), null, Color.orange);
        return dicom;
    }

        /** Opens the file in a viewer inside a shown frame and returns its window. */
    public static ImageWindow show(File file) throws Exception {
        JPanel panel = new JPanel(new BorderLayout());
        DICOM dicom = new DICOM(file.getAbsolutePath());
        // The viewer is built into the panel before the frame exists; idle then waits for layout
        // and painting before the window is fetched.
        dicom.CreateDicom(1, "en", true, panel, BorderLayout.CENTER, Color.orange);
        JFrame frame = new JFrame(file.getName());
        frame.getContentPane().add(panel);
        frame.setSize(800, 700);
        frame.setVisible(true);
        idle();
        return dicom.getWindow();
    }

    /** Lets the started threads and the event queue finish their work. */
    public static void idle() throws Exception {
        // sync flushes the toolkit, the sleeps give worker threads time, and the empty
        // invokeAndWait returns only after events queued before it have been handled.
        Toolkit.getDefaultToolkit().sync();
        Thread.sleep(400);
        EventQueue.invokeAndWait(() -> { });
        Thread.sleep(100);
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return (T) k;
            }
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Closes the frames that a test opened. */
    public static void closeAll() {
        // Disposes every window in the JVM, not only those the current test opened.
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            w.dispose();
        }
    }
}
