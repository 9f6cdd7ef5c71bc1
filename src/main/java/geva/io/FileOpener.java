/*
 * Reads the pixels of an uncompressed DICOM FileInfo through ImageJ's ImageReader and wraps them
 * in a geva.ImagePlus. Both public open methods go through the private open(n), which reads up to
 * n images from one buffered file stream and turns each pixel array into a processor with
 * processor(). A single image is set as the processor and more than one as a stack, then the
 * spatial calibration is copied over when the header gave a unit.
 */
package geva.io;

import geva.ImagePlus;
import ij.ImageStack;
import ij.io.ImageReader;
import ij.measure.Calibration;
import ij.process.*;
import java.awt.image.IndexColorModel;
import java.io.*;

/**
 * Reads the uncompressed pixels a DICOMDecoder has described (fileFormat 6) into a geva.ImagePlus.
 * Signed 16-bit pixels come back from ImageJ shifted by +32768; no calibration undoes that here,
 * DICOM.start handles it.
 */
public class FileOpener {

    private FileInfo fi;

    public FileOpener(FileInfo fi) {
        this.fi = fi;
    }

    /** All images of the file. show is ignored. */
    public ImagePlus open(boolean show) throws IOException {
        // An nImages of zero or less still reads one image.
        return open(Math.max(1, fi.nImages));
    }

    /** The first image only. show is ignored. */
    public ImagePlus open_for_preview(boolean show) throws IOException {
        return open(1);
    }

    private ImagePlus open(int n) throws IOException {
        // A missing size or a pixel offset of zero or less is refused before the file is opened,
        // so the decoder must already have located the pixel data.
        if (fi.width <= 0 || fi.height <= 0 || fi.offset <= 0)
            throw new IOException("FileOpener: no image size or pixel offset in " + fi.fileName);
        // A colour model is built only for 8-bit indexed pixels that carry a LUT; every other case
        // gets null, and the stack has no colour model.
        IndexColorModel cm = fi.fileType == FileInfo.COLOR8 && fi.lutSize > 0
                ? new IndexColorModel(8, fi.lutSize, fi.reds, fi.greens, fi.blues) : null;
        ImageStack stack = new ImageStack(fi.width, fi.height, cm);
        ImageProcessor first = null;
        ImageReader reader = new ImageReader(fi);
        InputStream in = new BufferedInputStream(new FileInputStream((fi.directory == null ? "" : fi.directory) + fi.fileName));
        try {
            // The first read skips to the pixel offset, and each later one skips only the gap,
            // because the stream already stands after the previous image; with offset 1024 and gap
            // 0 the second image starts right after the first.
            long skip = fi.getOffset();
            for (int i = 0; i < n; i++) {
                Object pixels = reader.readPixels(in, skip);
                // A null array from readPixels ends the loop, so a short file yields fewer slices
                // than requested.
                if (pixels == null)
                    break;
                skip = fi.getGap();
                ImageProcessor ip = processor(pixels, cm);
                if (first == null)
                    first = ip;
                stack.addSlice(null, ip);
            }
        } finally {
            // The stream is closed even when a read throws.
            in.close();
        }
        // Only when not even the first image could be read does the open fail.
        if (first == null)
            throw new IOException("FileOpener: no pixel data read from " + fi.fileName + " (EOF?)");
        ImagePlus imp = new ImagePlus();
        // With one slice setProcessor is used, so the result is not treated as a stack.
        if (stack.getSize() > 1)
            imp.setStack(fi.fileName, stack);
        else
            imp.setProcessor(fi.fileName, first);
        if (fi.unit != null) {
            Calibration cal = imp.getCalibration();
            cal.pixelWidth = fi.pixelWidth;
            cal.pixelHeight = fi.pixelHeight;
            cal.setUnit(fi.unit);
        }
        return imp;
    }

    private ImageProcessor processor(Object pixels, IndexColorModel cm) {
        int w = fi.width, h = fi.height;
        // The LUT is inverted for whiteIsZero only when there is no colour model; a LUT from the
        // file is left as it is.
        if (pixels instanceof byte[]) {
            ImageProcessor ip = new ByteProcessor(w, h, (byte[]) pixels, cm);
            if (fi.whiteIsZero && cm == null)
                ip.invertLut(); // MONOCHROME1
            return ip;
        }
        if (pixels instanceof short[])
            return new ShortProcessor(w, h, (short[]) pixels, null);
        if (pixels instanceof float[])
            return new FloatProcessor(w, h, (float[]) pixels, null);
        return new ColorProcessor(w, h, (int[]) pixels);
    }
}
