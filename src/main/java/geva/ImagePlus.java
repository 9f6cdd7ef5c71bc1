/*
 * Keeps one image or a stack of slices as ImageJ processors together with its calibration,
 * properties, ROI and the window that shows it. ip is always the processor on view; when a stack
 * exists it holds the pixels of currentSlice, and setProcessor, setStack and setSlice keep the two
 * in step. Each change of processor passes through setupProcessor, which derives imageType and
 * resets the cached AWT image built lazily by getImage. getFileInfo turns the current state into a
 * FileInfo for ImageJ's writers, taking the file name from the FileInfo kept by setFileInfo.
 */
package geva;

import geva.gui.FreehandRoi;
import geva.gui.ImageWindow;
import geva.gui.Roi;
import geva.io.FileInfo;
import ij.ImageStack;
import ij.LookUpTable;
import ij.measure.Calibration;
import ij.measure.Measurements;
import ij.process.ByteProcessor;
import ij.process.ColorProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;
import ij.process.PolygonFiller;
import ij.process.ShortProcessor;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * An image or a stack of images with its calibration and properties, held in ImageJ's
 * processors, and the viewer panel (ImageWindow) that shows it. DICOM extends it.
 */
public class ImagePlus {

    public static final int GRAY8 = 0;
    public static final int GRAY16 = 1;
    public static final int GRAY32 = 2;
    public static final int COLOR_256 = 3;
    public static final int COLOR_RGB = 4;

    /**
     * IDs are negative and count down from -1, one per new instance.
     */
    private static int currentID = -1;

    protected ImageProcessor ip;
    protected Image img;
    /** True while the image is changed and not saved. */
    public boolean changes;

    private ImageStack stack;
    private int currentSlice = 1;
    private String title = "";
    private int imageType = GRAY8;
    private Calibration cal;
    private Properties properties;
    private FileInfo fileInfo;
    private ImageWindow win;
    private Roi roi;
    private boolean locked;
    private final int ID;

    public ImagePlus() {
        ID = currentID--;
    }

    /**
     * A byte-grey image or one with an IndexColorModel becomes 8-bit (with that LUT), a ushort-grey
     * one 16-bit, any other image RGB.
     */
    public ImagePlus(String title, Image image) {
        this();
        // Anything that is not a BufferedImage gets -1 and falls through to the colour-table test.
        int type = image instanceof BufferedImage ? ((BufferedImage) image).getType() : -1;
        if (type == BufferedImage.TYPE_USHORT_GRAY) {
            setProcessor(title, new ShortProcessor((BufferedImage) image));
        } else if (type == BufferedImage.TYPE_BYTE_GRAY) {
            setProcessor(title, new ByteProcessor((BufferedImage) image));
        } else if (new LookUpTable(image).getMapSize() > 0) {
            setProcessor(title, new ByteProcessor(image));
        } else {
            setProcessor(title, new ColorProcessor(image));
        }
    }

    public ImagePlus(String title, ImageStack stack) {
        this();
        setStack(title, stack);
    }

    // ---------------------------------------------------------------- image and stack

    public ImageProcessor getProcessor() {
        return ip;
    }

    public boolean isProcessor() {
        return ip != null;
    }

    /** Replaces the image; a null title keeps the old one. */
    public void setProcessor(String title, ImageProcessor ip) {
        if (title != null) {
            this.title = title;
        }
        // New pixels go into the current slice only when they match the stack in size and
        // processor class; for example, a 512x512 ShortProcessor into a stack of 512x512
        // ShortProcessors. Any other processor replaces the stack with a single image.
        if (stack != null && stack.getSize() > 1 && ip.getWidth() == stack.getWidth()
                && ip.getHeight() == stack.getHeight() && sameType(ip, stack.getProcessor(1))) {
            stack.setPixels(ip.getPixels(), currentSlice);
        } else {
            stack = null;
            currentSlice = 1;
        }
        this.ip = ip;
        setupProcessor();
    }

    /** The stack of images; a single image gives a one-slice stack sharing its pixels. */
    public ImageStack getStack() {
        if (stack == null) {
            // A single image gets a new stack on each call; it is not stored, so adding slices to
            // it does not change this image.
            ImageStack s = new ImageStack(getWidth(), getHeight(), ip.getColorModel());
            s.addSlice(title, ip);
            s.update(ip);
            return s;
        }
        stack.update(ip);
        return stack;
    }

    /** Replaces the images; a null title keeps the old one. */
    public void setStack(String title, ImageStack stack) {
        if (title != null) {
            this.title = title;
        }
        // The current slice is kept if the new stack still has it; otherwise the first slice is
        // shown.
        if (currentSlice > stack.getSize()) {
            currentSlice = 1;
        }
        this.stack = stack;
        ip = stack.getProcessor(currentSlice);
        setupProcessor();
    }

    public int getStackSize() {
        return stack == null ? 1 : stack.getSize();
    }

    public int getCurrentSlice() {
        return currentSlice;
    }

    /** Shows slice n (1-based) of the stack; the display range and LUT are kept. */
    public void setSlice(int n) {
        if (stack == null || n < 1 || n > stack.getSize()) {
            return;
        }
        currentSlice = n;
        // The existing processor receives the slice's pixels, so its display range and LUT carry
        // over to the new slice.
        ip.setPixels(stack.getPixels(n));
        // Clears the snapshot so that an undo cannot bring back pixels of the previous slice.
        ip.setSnapshotPixels(null);
        updateAndDraw();
    }

    private static boolean sameType(ImageProcessor a, ImageProcessor b) {
        return a.getClass() == b.getClass();
    }

    private void setupProcessor() {
        // Dropping the cached image makes the next getImage build one from the new processor.
        img = null;
        if (ip instanceof ColorProcessor) {
            imageType = COLOR_RGB;
        } else if (ip instanceof ShortProcessor) {
            imageType = GRAY16;
        } else if (ip instanceof FloatProcessor) {
            imageType = GRAY32;
        } else {
            // An 8-bit image counts as indexed colour only if its LUT is in colour and not a
            // pseudo-colour ramp.
            imageType = ip.isColorLut() && !ip.isPseudoColorLut() ? COLOR_256 : GRAY8;
        }
        calibrate16Bit();
    }

    /** ImageJ's Calibration learns the 16-bit depth of the pixels only from an ij.ImagePlus. */
    private void calibrate16Bit() {
        if (ip instanceof ShortProcessor) {
            // The calibration is passed a temporary ij.ImagePlus wrapping the processor, from
            // which it learns the 16-bit depth.
            getCalibration().setImage(new ij.ImagePlus("", ip));
        }
    }

    public int getType() {
        return imageType;
    }

    public void setType(int type) {
        imageType = type;
    }

    public int getBitDepth() {
        switch (imageType) {
            case GRAY16:
                return 16;
            case GRAY32:
                return 32;
            case COLOR_RGB:
                return 24;
            default:
                // GRAY8 and COLOR_256 both have 8-bit pixels.
                return 8;
        }
    }

    public int getWidth() {
        // Without a processor the stack's size is used, and 0 when there is neither.
        return ip != null ? ip.getWidth() : stack != null ? stack.getWidth() : 0;
    }

    public int getHeight() {
        return ip != null ? ip.getHeight() : stack != null ? stack.getHeight() : 0;
    }

    public String getTitle() {
        return title;
    }

    public int getID() {
        return ID;
    }

    public boolean isInvertedLut() {
        return ip != null && ip.isInvertedLut();
    }

    /** ImageJ's pixel value array: grey value, or red, green, blue (and the index for 8-bit colour). */
    public int[] getPixel(int x, int y) {
        int[] v = new int[4];
        switch (imageType) {
            case GRAY32:
                // 32-bit values are returned as their float bit pattern packed into an int.
                v[0] = Float.floatToIntBits(ip.getPixelValue(x, y));
                break;
            case COLOR_256:
                int index = ip.getPixel(x, y);
                // The pixel is an index into the colour model, so the colour is looked up and the
                // index is kept in the fourth slot.
                int rgb = ip.getColorModel().getRGB(index);
                v[0] = (rgb >> 16) & 0xff;
                v[1] = (rgb >> 8) & 0xff;
                v[2] = rgb & 0xff;
                v[3] = index;
                break;
            case COLOR_RGB:
                int c = ip.getPixel(x, y);
                v[0] = (c >> 16) & 0xff;
                v[1] = (c >> 8) & 0xff;
                v[2] = c & 0xff;
                break;
            default:
                v[0] = ip.getPixel(x, y);
        }
        return v;
    }

    public Image getImage() {
        if (img == null && ip != null) {
            // Cached until updateAndDraw, updateImage or a new processor resets it.
            img = ip.createImage();
        }
        return img;
    }

    /** An empty image with the same calibration. */
    public ImagePlus createImagePlus() {
        // Has no processor or stack; the caller must supply one.
        ImagePlus imp2 = new ImagePlus();
        imp2.setCalibration(getCalibration());
        return imp2;
    }

    /** Frees the undo buffer. */
    public void trimProcessor() {
        // A locked image keeps its snapshot, since another operation may still need it.
        if (!locked && ip != null) {
            ip.setSnapshotPixels(null);
        }
    }

    /** The viewer reports no processing times. */
    public void startTiming() {
    }

    public LookUpTable createLut() {
        return new LookUpTable(ip.getColorModel());
    }

    public void setColor(Color c) {
        if (ip != null) {
            ip.setColor(c);
        }
    }

    // ---------------------------------------------------------------- calibration, statistics, properties

    public Calibration getCalibration() {
        if (cal == null) {
            cal = new Calibration();
        }
        return cal;
    }

    /** A copy of cal becomes the calibration; null resets it. */
    public void setCalibration(Calibration cal) {
        // The copy stops later changes to the argument from reaching this image; the 16-bit depth
        // is given to the new calibration again.
        this.cal = cal == null ? new Calibration() : cal.copy();
        calibrate16Bit();
    }

    public ImageStatistics getStatistics() {
        return getStatistics(Measurements.AREA + Measurements.MEAN + Measurements.MODE + Measurements.MIN_MAX, 256);
    }

    public ImageStatistics getStatistics(int mOptions, int nBins) {
        // Clears any ROI so that the statistics cover the whole image; the histogram size goes
        // back to 256 afterwards.
        ip.resetRoi();
        ip.setHistogramSize(nBins);
        ImageStatistics stats = ImageStatistics.getStatistics(ip, mOptions, getCalibration());
        ip.setHistogramSize(256);
        return stats;
    }

    public Object getProperty(String key) {
        return properties == null ? null : properties.get(key);
    }

    public void setProperty(String key, Object value) {
        if (properties == null) {
            properties = new Properties();
        }
        // A null value removes the key, since Properties rejects null values.
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    // ---------------------------------------------------------------- file info

    /** Describes the current image as ImageJ's writers expect it. */
    public FileInfo getFileInfo() {
        FileInfo fi = new FileInfo();
        fi.width = getWidth();
        fi.height = getHeight();
        fi.nImages = getStackSize();
        fi.whiteIsZero = isInvertedLut();
        // Written in big-endian order, whatever order the source file had.
        fi.intelByteOrder = false;
        // With several slices the stack exists, because getStackSize is then above 1.
        fi.pixels = fi.nImages == 1 ? ip.getPixels() : stack.getImageArray();
        Calibration c = getCalibration();
        // Pixel sizes are copied only when the calibration is spatially scaled, so unscaled images
        // keep FileInfo's defaults.
        if (c.scaled()) {
            fi.pixelWidth = c.pixelWidth;
            fi.pixelHeight = c.pixelHeight;
            fi.unit = c.getUnit();
        }
        if (fi.nImages > 1) {
            fi.pixelDepth = c.pixelDepth;
        }
        fi.frameInterval = c.frameInterval;
        if (c.calibrated()) {
            fi.calibrationFunction = c.getFunction();
            fi.coefficients = c.getCoefficients();
            fi.valueUnit = c.getValueUnit();
        }
        switch (imageType) {
            case GRAY8:
            case COLOR_256:
                LookUpTable lut = createLut();
                // An 8-bit image with a non-grey LUT is saved with its colour table as COLOR8.
                if (imageType == COLOR_256 || !lut.isGrayscale()) {
                    fi.fileType = FileInfo.COLOR8;
                    fi.lutSize = lut.getMapSize();
                    fi.reds = lut.getReds();
                    fi.greens = lut.getGreens();
                    fi.blues = lut.getBlues();
                } else {
                    fi.fileType = FileInfo.GRAY8;
                }
                break;
            case GRAY16:
                // Short pixels are always described as unsigned; any signed offset would have to
                // come from the calibration function.
                fi.fileType = FileInfo.GRAY16_UNSIGNED;
                break;
            case GRAY32:
                fi.fileType = FileInfo.GRAY32_FLOAT;
                break;
            default:
                fi.fileType = FileInfo.RGB;
        }
        if (fileInfo != null) {
            // Only the name and directory are taken from the original FileInfo; every other field
            // reflects the current image.
            fi.fileName = fileInfo.fileName;
            fi.directory = fileInfo.directory;
        }
        return fi;
    }

    /** Keeps the FileInfo of the decoder that read the image. */
    public void setFileInfo(FileInfo fi) {
        fileInfo = fi;
    }

    public FileInfo getOriginalFileInfo() {
        return fileInfo;
    }

    // ---------------------------------------------------------------- display

    public ImageWindow getWindow() {
        return win;
    }

    public void setWindow(ImageWindow win) {
        this.win = win;
    }

    /** Builds the image again from the pixels and repaints the window's canvas. */
    public void updateAndDraw() {
        // Forces the image to be rebuilt from the pixels; with no window nothing is repainted.
        img = null;
        if (win != null) {
            win.getCanvas().setImageUpdated();
            draw();
        }
    }

    public void updateImage() {
        // Unlike updateAndDraw, the image is rebuilt at once and no window is repainted.
        img = ip == null ? null : ip.createImage();
    }

    public void updateAndRepaintWindow() {
        if (win != null) {
            updateAndDraw();
            win.repaint();
        }
    }

    public void draw() {
        if (win != null && win.getCanvas() != null) {
            win.getCanvas().repaint();
        }
    }

    /** Opens a plain window with the image. */
    public void show() {
        // Opens a separate Frame that does not become this image's window, so getWindow, draw and
        // hide leave it untouched.
        Frame frame = new Frame(title);
        frame.add(new JLabel(new ImageIcon(getImage())));
        frame.pack();
        frame.setVisible(true);
    }

    public void hide() {
        if (win != null) {
            win.setVisible(false);
        }
    }

    /** The viewer shows no status line, so the cursor position is not reported. */
    public void mouseMoved(int x, int y) {
    }

    // ---------------------------------------------------------------- locking

    public synchronized boolean lock() {
        // Not reentrant: a second lock returns false until unlock, even on the same thread.
        if (locked) {
            return false;
        }
        locked = true;
        return true;
    }

    public synchronized void unlock() {
        locked = false;
    }

    // ---------------------------------------------------------------- ROI

    public Roi getRoi() {
        return roi;
    }

    public void killRoi() {
        // Repaints only when a ROI was actually removed.
        if (roi != null) {
            roi = null;
            draw();
        }
    }

    /** Starts a ROI of the window's current tool at the image point (x, y). */
    public void createNewRoi(int x, int y) {
        killRoi();
        // Needs a window, since the tool comes from it; tool 0 starts a rectangle, tool 3 a
        // freehand ROI, and any other tool leaves none.
        switch (getWindow().getToolId()) {
            case 0:
                roi = new Roi(x, y, this);
                break;
            case 3:
                roi = new FreehandRoi(x, y, this);
                break;
            default:
                roi = null;
        }
    }

    /** The mask of a non-rectangular ROI over its bounding rectangle, or null. */
    public ImageProcessor getMask() {
        // Rectangles need no mask; the processor's ROI is cleared so later operations cover the
        // whole image.
        if (roi == null || roi.getType() == Roi.RECTANGLE) {
            ip.resetRoi();
            return null;
        }
        Rectangle r = roi.getBoundingRect();
        Polygon p = roi.getPolygon();
        int[] xs = new int[p.npoints];
        int[] ys = new int[p.npoints];
        for (int i = 0; i < p.npoints; i++) {
            // Shifts the polygon to the bounding rectangle's origin; for example, point (110, 60)
            // with the rectangle at (100, 50) becomes (10, 10).
            xs[i] = p.xpoints[i] - r.x;
            ys[i] = p.ypoints[i] - r.y;
        }
        ImageProcessor mask = new PolygonFiller(xs, ys, p.npoints).getMask(r.width, r.height);
        // The processor's ROI and mask are set together, so later operations are limited to the
        // polygon inside its rectangle.
        ip.setRoi(r);
        ip.setMask(mask);
        return mask;
    }
}
