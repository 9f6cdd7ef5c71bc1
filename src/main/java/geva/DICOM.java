/*
 * Loads a DICOM file into an image object that is also the image itself, lays it out in Swing/AWT
 * containers, and writes images back out as TIFF, GIF, JPEG, raw pixels or DICOM secondary
 * capture. Loading runs in a fixed order: the constructor stores a path, CreateDicom or
 * CreatePreviewDicom sets static locale and colour globals, and start or for_preview_start decodes
 * the header with DICOMDecoder. The pixel reader is then chosen by fileFormat, and the result is
 * copied into this instance before AddDicomPanel optionally builds the viewer. Export and contrast
 * helpers are static and share static fields: imp_to_tif, fi_to_tif, dcm_to_dcm and fi_to_dcm must
 * be set by the public entry method before its inner writers run, and min/max contrast state is
 * tracked per image ID.
 */
package geva;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import creator.dicom.dcm.DcmDataObject;
import creator.dicom.dcm.DcmOutputStream;
import creator.dicom.ima.SecondaryCaptureIOD;

import geva.extra.Converter;
import geva.extra.filter.Scalier;
import geva.gui.DICOM_MaskeDialog;
import geva.gui.ImageWindow;
import geva.gui.StackWindow;
import geva.io.FileInfo;
import geva.io.FileOpener;
import geva.io.GifEncoder;
import ij.io.ImageWriter;
import ij.io.TiffEncoder;
import ij.measure.Calibration;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;
import ij.process.ShortProcessor;
import ij.process.StackProcessor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.RenderingHints;
import java.awt.ScrollPane;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The object is the image: start() and for_preview_start() copy the decoded stack or processor,
 * the calibration, the "Info" property and the FileInfo into this instance. Getters inherited from
 * ImagePlus therefore return image data only after one of them has run.
 */
public class DICOM extends ImagePlus {

    /**
     * Written as text into each secondary-capture header built by the dialog-based save, e.g.
     * "5.1505".
     */
    public static final double VERSION = 5.1505;
    /**
     * tiffOK and aviOK turn true when a key passes its check, and DEMO_TIFF and DEMO_AVI record
     * whether the key was the demo form. saveAsTiff accepts either flag. The setters never reset
     * tiffOK or aviOK to false, but a later non-demo key clears the matching DEMO flag.
     */
    public static boolean
    tiffOK = false, DEMO_TIFF = false,
    aviOK = false, DEMO_AVI = false;
    /**
     * Keys stored by setRLEkey, setJPGkey and setJPG2000key; the setters only store the value.
     */
    public static String RLEkey = "";
    public static String JPGkey = "";
    public static String JPG2000key = "";
    /**
     * Holds a RenderingHints value object. setInterpolationArt replaces it by reflection from
     * interpolationSufix, so the two match only when both are changed through that method.
     */
    public static Object interpolation = RenderingHints.VALUE_INTERPOLATION_BILINEAR; //RenderingHints.VALUE_INTERPOLATION_BILINEAR DEFAULT
    public static String interpolationSufix = "BILINEAR";
    /**
     * Optional second container that start() passes to AddDicomPanel. When it is non-null, the
     * button panel and label are placed there instead of beside the image.
     */
    private Container subContaner = null;
    public static boolean
    VISIBLE = true, UNVISIBLE = false;
    public static int
    DUAL_FRAME_RECHTS = 1, DUAL_FRAME_LINKS = 2, SINGULAR_FRAME = 3;
    /**
     * The text colour is overwritten by every CreateDicom and CreatePreviewDicom call with its
     * marker_color argument, so the most recent load sets it for all instances.
     */
    public static Color
    COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE = Color.orange,
    COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE_SELECTED = Color.blue,
    COLOR_VOR_DRIVE_OF_BACKGROUND = Color.black;
    /**
     * Static, so each CreateDicom or CreatePreviewDicom call overwrites it for every instance.
     */
    public static int DIALOG_FRAME_POSITION = 999;
    /**
     * Set from the decoded header right after trim(), before any branch runs, so it is filled even
     * when the geometry check fails and no image is adopted. getInfo and
     * saveAsDICOM_SecondaryCapture read it.
     */
    private FileInfo finfo;
    /**
     * 0 keeps the bit depth, 1 converts every 16- or 32-bit image to 8-bit, and 2 converts only
     * those wider or taller than 1000 pixels. Only start() reads it; for_preview_start() never
     * converts.
     */
    private int convertTO8BIT = 0;
    /**
     * currentLocale and messages are static: every CreateDicom call reloads both, while
     * initLanguigeProperties loads them only while messages is still null.
     */
    public static Locale currentLocale;
    public static ResourceBundle messages;
    public static int FontType = 0;
    public static int LINE_WIDTH = 1;
    /**
     * Parent frame for dialogs. AddDicomPanel fills it from the container's frame only when
     * setComponentForDialogs has not already supplied one.
     */
    public Frame comp_For_Diaogs = null;
    /**
     * Path given to the constructor. CreateDicom hands it to start(), and getFileLenght measures
     * the same file.
     */
    private String URL = "";

    /**
     * Each argument gets its own JFrame. A directory gets one viewer per entry, stacked vertically
     * inside a scroll pane, while a single file puts its viewer straight into the panel. Load
     * failures are printed and the loop carries on, so one unreadable file does not stop the rest.
     */
    public static void main(String[] args) {
        String inputDatei = "";
        int j = args.length;


        for (int i = 0; i < j; i++) {
            inputDatei = args[i];

            BorderLayout bor = new BorderLayout();
            JPanel jP = new JPanel();
            BorderLayout bor2 = new BorderLayout();
            ScrollPane sCanvas = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
            JPanel jPH = new JPanel();
            JFrame zf = new JFrame("TESTTTTT");
            zf.getContentPane().setLayout(bor);
            jP.setLayout(bor2);
            zf.getContentPane().add(jP, BorderLayout.CENTER);

            // Each viewer is added to jPH with a null constraint by AddDicomPanel, and this layout
            // stacks them top to bottom.
            jPH.setLayout(new VerticalFlowLayout());
            if (new File(inputDatei).isDirectory()) {

                // Every entry, subdirectories included, is handed to the decoder. Entries that
                // fail with an IOException are printed and skipped.
                File[] fi = new File(inputDatei).listFiles();
                for (int k = 0; k < fi.length; k++) {
                    try {
                        // Arguments: dialog position 1, English, show the image, jPH as target
                        // container, null layout constraint, orange marker text.
                        new DICOM(fi[k].getAbsolutePath()).CreateDicom(1, "en", true, jPH, null, Color.orange);
                    } catch (IOException E) {
                        System.out.println("Ausnahme: " + E);
                    }
                }
                sCanvas.add(jPH);
                // Without a size the scroll pane asks for 1 x 1 pixel on some platforms.
                sCanvas.setPreferredSize(new Dimension(640, 600));
                jP.add(sCanvas, BorderLayout.CENTER);
            } else {
                try {
                    new DICOM(new File(inputDatei).getAbsolutePath()).CreateDicom(1, "en", true, jPH, null, Color.orange);
                } catch (IOException E) {
                    System.out.println("Ausnahme: " + E);
                }
                jP.add(jPH, BorderLayout.CENTER);
            }

            // The frame is shown first and packed afterwards, so its final size follows the
            // children's preferred sizes, including the 512-pixel enlargement made in
            // AddDicomPanel.
            zf.setVisible(true);
            zf.pack();
        }


    }

    //======================================================================================================
    public DICOM(String url) {
        // Only the path is stored; nothing is read until CreateDicom, CreatePreviewDicom or start
        // runs.
        URL = url;
    }

    //======================================================================================================
    public static void setBGcolor(Color c) {
        COLOR_VOR_DRIVE_OF_BACKGROUND = c;
    }

    //======================================================================================================
    public static void setLineWidth(int width) {
        LINE_WIDTH = width;
    }

    //======================================================================================================
    public static int getLineWidth() {
        return LINE_WIDTH;
    }

    //======================================================================================================
    public static int getFontType() {
        return FontType;
    }

    //======================================================================================================
    public static void setFontType(int type) {
        FontType = type;
    }

    //======================================================================================================
    public static void setTextColor(Color c) {
        COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE = c;

    }

    //======================================================================================================
    public static Object getInterpolation() {
        return interpolation;

    }

    //======================================================================================================
    public void setParentSubContaner(Container c) {
        subContaner = c;
    }

    //======================================================================================================
    public Container getParentSubContaner() {
        return subContaner;
    }

    //======================================================================================================
    public void AddDicomPanel(Container container, Object constraint, Container subContainer) {
        // One slice gets a plain viewer, more slices get the player. The canvas asks for 512 x 512
        // pixels where the container leaves the window its preferred size.
        ImageWindow window = getStackSize() > 1 ? new StackWindow(this) : new ImageWindow(this);
        // The window's own preferred size grows by 512 in each direction: a window reporting 10 x
        // 40 asks for 522 x 552.
        Dimension d = window.getPreferredSize();
        window.setPreferredSize(new Dimension(d.width + 512, d.height + 512));
        setParentSubContaner(subContainer);
        // With a sub-container, the buttons and the label go into it and only the window itself
        // goes into container under the given constraint.
        if (subContainer != null) {
            subContainer.add(window.getStandardButtonPanel());
            subContainer.add(window.getSubComponent());
            container.add(window, constraint);
        } else {
            // The label keeps its height when its text is cleared, so the canvas keeps its size.
            JComponent label = window.getSubComponent();
            // Width 0 lets the BorderLayout stretch the label, and the height is one line of its
            // current font.
            label.setPreferredSize(new Dimension(0, label.getFontMetrics(label.getFont()).getHeight()));
            Panel panel = new Panel(new BorderLayout());
            panel.add(label, BorderLayout.NORTH);
            panel.add(window, BorderLayout.CENTER);
            panel.add(window.getStandardButtonPanel(), BorderLayout.EAST);
            container.add(panel, constraint);
        }
        // JOptionPane.getFrameForComponent returns the container's enclosing Frame, or Swing's
        // shared root frame when it has none.
        if (comp_For_Diaogs == null) {
            comp_For_Diaogs = JOptionPane.getFrameForComponent(container);
        }
        // The window is registered with the WindowManager instance both as an observer and as an
        // image window. validate() then lays out the children just added.
        WindowManager.createInstance().addObserver(window);
        WindowManager.createInstance().addImageWindow(window);
        container.validate();
    }

    //======================================================================================================
    private static void createPerReflectionInterpolationValueKey() {
        // The instance exists only to reach the RenderingHints class for the reflective field
        // lookup below.
        RenderingHints t = new RenderingHints(null);
        Class cla = t.getClass();
        Object r = null;

        try {
            // The suffix is upper-cased and appended, e.g. "bicubic" looks up
            // VALUE_INTERPOLATION_BICUBIC. A name with no such field throws, the exception is
            // swallowed, and interpolation becomes null.
            r = cla.getField("VALUE_INTERPOLATION_" + interpolationSufix.toUpperCase()).get(null);

        } catch (Exception e) {
        }

        interpolation = r;
    }

    //======================================================================================================
    public static void setInterpolationArt(String c) {
        // The suffix must be stored before the lookup because
        // createPerReflectionInterpolationValueKey reads the static field rather than a parameter.
        interpolationSufix = c;
        createPerReflectionInterpolationValueKey();
    }

    //======================================================================================================
    public void CreateDicom(int didalog_Frame_Position, String systemLangige, boolean showImage, Container container, Object service_for_dialogs, Color marker_color) throws IOException {
        // Sets static dialog position and marker colour for every instance, then builds a Locale
        // using the argument as both language and country ("de" becomes de_DE). It loads the
        // resource bundle before decoding, so a missing bundle throws MissingResourceException
        // before the file is touched.
        DIALOG_FRAME_POSITION = didalog_Frame_Position;
        COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE = marker_color;
        currentLocale = new Locale(systemLangige.toLowerCase(), systemLangige.toUpperCase());
        System.out.println(currentLocale.toString());
        messages = ResourceBundle.getBundle("geva/languige_propertys/geva_languige", currentLocale);
        start(URL, showImage, container, service_for_dialogs);
    }

    //======================================================================================================
    public void CreatePreviewDicom(int didalog_Frame_Position, String systemLangige, boolean showImage, Container container, Object service_for_dialogs, Color marker_color) throws IOException {
        // Same set-up as CreateDicom, but it decodes through for_preview_start.
        DIALOG_FRAME_POSITION = didalog_Frame_Position;
        COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE = marker_color;
        currentLocale = new Locale(systemLangige.toLowerCase(), systemLangige.toUpperCase());
        System.out.println(currentLocale.toString());
        messages = ResourceBundle.getBundle("geva/languige_propertys/geva_languige", currentLocale);
        for_preview_start(URL, showImage, container, service_for_dialogs);
    }

    //======================================================================================================
    public static void initLanguigeProperties(String systemLangige) {
        // Loads only when no bundle exists yet, so the first language loaded stays until a
        // CreateDicom call replaces it.
        if (messages == null) {
            currentLocale = new Locale(systemLangige.toLowerCase(), systemLangige.toUpperCase());
            messages = ResourceBundle.getBundle("geva/languige_propertys/geva_languige", currentLocale);
        }
    }

    //======================================================================================================
    public static void setTIFencoderKEY(String key) {
        // Only ever sets tiffOK to true: a failing key leaves an earlier success in place.
        if (t64753488_TIF(key)) {
            tiffOK = true;
        }


    }
    //======================================================================================================
    public static void setAVIencoderKEY(String key) {
        // Only ever sets aviOK to true; a failing key leaves an earlier success in place.
        if (t64753488_AVI(key)) {
            aviOK = true;
        }


    }

    //======================================================================================================
    public static void setRLEkey(String key) {
        RLEkey = key;
    }

    //======================================================================================================
    public static void setJPGkey(String key) {
        JPGkey = key;
    }

    //======================================================================================================
    public static void setJPG2000key(String key) {
        JPG2000key = key;
    }

    //======================================================================================================
    public static final boolean t64753488_AVI(String key) {
        // A null key is treated as empty. A key with the demo prefix sets DEMO_AVI and passes at
        // once. Any other key clears DEMO_AVI and must pass every structural check below; each
        // failed check returns false.
        String zahl = "";
        String zahl2 = "";
        if (key == null) {
            key = "";
        }
        if (key.startsWith("DEMO23432AVI")) {
            DEMO_AVI = true;
            return true;
        }
        DEMO_AVI = false;
        // The key must be exactly 12 characters and start with "M". Both operands are evaluated
        // because of the non-short-circuit &, which is harmless here.
        if (key.startsWith("M") & key.length() == 12) {
            zahl = "0";
            // Characters at indexes 1 to 8 must parse as an int; otherwise the stack trace is
            // printed and the key fails.
            zahl = key.substring(1, 9);
            System.out.println("OUT:" + zahl);
            int number = 0;
            try {
                number = Integer.parseInt(zahl);
            } catch (Exception E) {
                E.printStackTrace();
                return false;
            }
            // The parsed number must be divisible by 347 with no remainder.
            if (number % 347 == 0) {
                System.out.println("OUT 1:" + number % 347);
                // The first "a" at or after index 7 must sit at index 9, so indexes 7 and 8 must
                // not hold an "a".
                number = key.indexOf("a", 7);
                int wiederholung = 0;
                boolean b1 = false;
                boolean b2 = false;
                if (number == 9) {
                    zahl2 = "0";
                    // The single character at index 10 must parse as a digit, otherwise the key
                    // fails.
                    zahl2 = key.substring(10, 11);
                    try {
                        wiederholung = Integer.parseInt(zahl2);
                        b1 = wiederholung > 10;
                        b2 = wiederholung < 23;
                    } catch (Exception E) {
                        E.printStackTrace();
                        return false;
                    }
                    if (b1 | b2) {
                        System.out.println("OUT 2:" + zahl2);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                System.out.println("OUTXX:" + number % 347);
                return false;
            }
        }
        return false;
    }

    //======================================================================================================
    public static final boolean t64753488_TIF(String key) {
        // Same structure as t64753488_AVI with the TIF demo prefix, divisor 167, the letter "t"
        // required at index 9, and DEMO_TIFF as the flag.
        String zahl = "";
        String zahl2 = "";
        if (key == null) {
            key = "";
        }
        if (key.startsWith("DEMO23432TIF")) {
            DEMO_TIFF = true;
            return true;
        }
        DEMO_TIFF = false;
        if (key.startsWith("M") & key.length() == 12) {
            zahl = "0";
            zahl = key.substring(1, 9);
            System.out.println("OUT:" + zahl);
            int number = 0;
            try {
                number = Integer.parseInt(zahl);
            } catch (Exception E) {
                E.printStackTrace();
                return false;
            }
            if (number % 167 == 0) {
                System.out.println("OUT 1:" + number % 167);
                number = key.indexOf("t", 7);
                int wiederholung = 0;
                boolean b1 = false;
                boolean b2 = false;
                if (number == 9) {
                    zahl2 = "0";
                    zahl2 = key.substring(10, 11);
                    try {
                        wiederholung = Integer.parseInt(zahl2);
                        b1 = wiederholung > 15;
                        b2 = wiederholung < 23;
                    } catch (Exception E) {
                        E.printStackTrace();
                        return false;
                    }
                    if (b1 | b2) {
                        System.out.println("OUT 2:" + zahl2);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            } else {
                System.out.println("OUTXX:" + number % 167);
                return false;
            }

        }
        return false;
    }

    //======================================================================================================
    public void setComponentForDialogs(Frame jF) {
        // Calling this before AddDicomPanel keeps that method from replacing the frame with the
        // container's frame.
        comp_For_Diaogs = jF;
    }

    //======================================================================================================
    public Frame getComponentForDialogs() {
        return comp_For_Diaogs;
    }

    //======================================================================================================
    public void CreateDicom(int didalog_Frame_Position, String systemLangige, boolean showImage, Container container, Object service_for_dialogs, Color marker_color, int reserved1, int reserved2) throws IOException {
        // The two trailing int arguments are ignored; otherwise the behaviour is identical to the
        // six-argument CreateDicom.
        DIALOG_FRAME_POSITION = didalog_Frame_Position;
        COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE = marker_color;
        currentLocale = new Locale(systemLangige.toLowerCase(), systemLangige.toUpperCase());
        System.out.println(currentLocale.toString());
        messages = ResourceBundle.getBundle("geva/languige_propertys/geva_languige", currentLocale);
        start(URL, showImage, container, service_for_dialogs);

    }
    //======================================================================================================

    public void start(String dicomURL, boolean showImage, Container container, Object service_for_dialogs) throws IOException {
        DICOMDecoder dd = null;
        File lesen = null;
        String d = "";
        String f = "";
        FileInfo fi = null;
        try {
            // new File throws NullPointerException for a null path; that is caught here and
            // rethrown as an IOException.
            lesen = new File(dicomURL);
        } catch (Exception e) {
            System.out.println("Fehlerhafte Eingabe: " + e);
            throw new IOException("Fehlerhafte Eingabe: " + e);
        }
        // The path is split into a directory ending in a separator and a bare name, e.g.
        // "/data/ct/img1.dcm" becomes "/data/ct/" and "img1.dcm", which is the form DICOMDecoder
        // takes.
        d = lesen.getAbsoluteFile().getParent() + File.separator;
        f = lesen.getName();
        if (f == null) {
            return;
        }

        System.out.println("Opening: " + d + f);
        dd = new DICOMDecoder(d, f);

        try {
            fi = dd.getFileInfo();
        } catch (IOException e) {
            String msg = e.getMessage();
            // Only end-of-file failures are tolerated. If the DICM marker was seen, the partly
            // filled dd.fi is used so a truncated file can still be shown; other messages become
            // an IOException.
            if (msg.indexOf("EOF") < 0) {
                throw new IOException("DICOMDecoder " + msg);
            }
            if (!dd.dicmFound()) {
                throw new IOException("DICOMDecoder " + "This is not a valid DICOM file.It has not the 'DICM'-label at offset 128.");
            }
            fi = dd.fi;
        }
        fi.trim();
        finfo = fi;
        // Uncompressed pixel data is read by FileOpener here. Formats 7, 999 and 1999 go to the
        // RLE, JPEG and JPEG 2000 readers below, and any other value matches no branch, so nothing
        // is adopted.
        if (fi.fileFormat <= FileInfo.DICOM) {
            // Zero or negative geometry or pixel offset only prints a message. No exception is
            // thrown, and the instance keeps no image from this file.
            if (fi == null || fi.width <= 0 || fi.height <= 0 || fi.offset <= 0) {
                System.out.println("DICOMDecoder: problem with decode from DICOM header.");
            } else {
                // open(false) builds the ImagePlus without displaying it; display happens later
                // through AddDicomPanel.
                ImagePlus imp = new FileOpener(fi).open(false);
                ImageProcessor ip = imp.getProcessor();
                // The rescale is applied only when the intercept is non-zero and the slope is
                // exactly 1. For GRAY16_SIGNED the intercept is added to the pixel values themselves.
                // For every other type it goes into calibration function STRAIGHT_LINE with coefficients
                // {intercept, slope}, and the pixels stay unchanged.
                if (fi.fileType == FileInfo.GRAY16_SIGNED) {
                    if (dd.rescaleIntercept != 0.0 && dd.rescaleSlope == 1.0)
                    {
                        ip.add(dd.rescaleIntercept);
                    }
                } else if (dd.rescaleIntercept != 0.0 && dd.rescaleSlope == 1.0) {
                    double c[] = new double[2];
                    c[0] = dd.rescaleIntercept;
                    c[1] = dd.rescaleSlope;
                    imp.getCalibration().setFunction(Calibration.STRAIGHT_LINE, c, "gray value");
                }
                if (fi.fileType == FileInfo.RGB) {
                    imp.setType(COLOR_RGB);
                }
                // This runs only for single-image GRAY16_SIGNED data and must come before the window
                // below. A successful shift changes fileType to GRAY16_UNSIGNED, so the 32768 offset further
                // down is then skipped.
                if (fi.fileType == FileInfo.GRAY16_SIGNED && imp.getStackSize() == 1) {
                    convertToUnsigned(imp, fi);
                }
                if (dd.windowWidth > 0) {
                    // The window is centre plus or minus half the width: centre 40, width 400
                    // gives -160..240.
                    double min = dd.windowCenter - (dd.windowWidth / 2.0);
                    double max = dd.windowCenter + (dd.windowWidth / 2.0);
                    Calibration cal = imp.getCalibration();
                    // A non-zero first calibration coefficient moves the window back to raw pixel
                    // values. With coefficient -1024, -160..240 becomes 864..1264.
                    if (cal.getCValue(0) != 0.0) {
                        min = min - cal.getCValue(0);
                        max = max - cal.getCValue(0);
                    }
                    // GRAY16_SIGNED pixels are held with a 32768 offset, so the range moves up with
                    // them: -160..240 becomes 32608..33008.
                    if (fi.fileType == FileInfo.GRAY16_SIGNED) {
                        min = min + 32768.0;
                        max = max + 32768.0;
                    }
                    ip.setMinAndMax(min, max);
                    // The same range is stored in the FileInfo so that other code reading finfo
                    // sees the display window.
                    finfo.setMINandMAX(min, max);
                }

                // Mode 1 converts every GRAY16 or GRAY32 image to 8-bit. Mode 2, below, converts
                // only when the width or height is over 1000. The conversion runs after the
                // display range has been set. Conversion failures are printed, and loading goes on
                // with the unconverted image.
                if (convertTO8BIT == 1 && (imp.getType() == GRAY16 || imp.getType() == GRAY32)) {
                    try {
                        new Converter().convert("8-bit", imp);

                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                    System.out.println("HIER WIRD ZU 8-Bit Convertiert");
                }
                if (convertTO8BIT == 2 && (imp.getWidth() > 1000 || imp.getHeight() > 1000) && (imp.getType() == GRAY16 || imp.getType() == GRAY32)) {
                    try {
                        new Converter().convert("8-bit", imp);

                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                    System.out.println("HIER WIRD ZU 8-Bit Convertiert");
                }

                {

                    // A stack is adopted for multi-frame data and a single processor otherwise;
                    // either way the file name becomes the title.
                    if (imp.getStackSize() > 1) {
                        System.out.println("Zeile 143");
                        setStack(f, imp.getStack());
                    } else {
                        System.out.println("Zeile 146");
                        setProcessor(f, imp.getProcessor());
                    }

                    setCalibration(imp.getCalibration());
                    // "Info" carries the DICOM header text produced by the decoder.
                    setProperty("Info", dd.getDicomInfo());
                    // The FileInfo and the temporary ImagePlus are linked, and the FileInfo is
                    // then set on this instance.
                    fi.setImagePlus(imp);
                    setFileInfo(fi);
                    if (showImage) {
                        // service_for_dialogs is passed on as the layout constraint for the outer
                        // container.
                        AddDicomPanel(container, service_for_dialogs, subContaner);
                    }

                }
            }
        } //READ RLE IMAGES
        else if (fi.fileFormat == 7) {
            System.out.println("==============+==================RLE");
            try {
                RLE_toImagePlus rle = null;
                // The RLE reader decodes the pixels from the file. A null result becomes an
                // IOException, and every exception in this branch is rethrown as an IOException
                // with its text.
                rle = new RLE_toImagePlus(fi, lesen);

                Image img = null;
                ImagePlus imp = rle.getImp();


                if (imp == null) {
                    System.out.println("RLE -IMP null");
                    System.out.println("Noch ohne Funktion /RLE Encoder");
                    throw new IOException("DICOM Decoder: Noch ohne Funktion /RLE Encoder");
                }
                System.out.println("RLE -IMP not null");

                // Photometric names are checked in order. An unknown name becomes "RGB". A YBR
                // name is renamed with the prefix "RGB<-", so the RGB test after it also matches.
                // The COL test runs only when no RGB was found.
                if (fi.photoInterpretation.indexOf("unk") > -1) {

                    fi.photoInterpretation = "RGB";
                    fi.fileType = FileInfo.RGB;
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);

                }
                if (fi.photoInterpretation.indexOf("YBR") > -1) {
                    System.out.println("==============+++++++++YBR");
                    fi.photoInterpretation = "RGB<-" + fi.photoInterpretation;
                    fi.fileType = FileInfo.RGB;
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }
                if (fi.photoInterpretation.indexOf("RGB") > -1) {
                    System.out.println("==============+++++++++RGB");
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                } else if (fi.photoInterpretation.indexOf("COL") > -1) {
                    System.out.println("==============+++++++++COL");
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }

                {

                    if (imp.getStackSize() > 1) {
                        System.out.println("Zeile 283");
                        setStack(f, imp.getStack());
                    } else {
                        System.out.println("Zeile 286");
                        setProcessor(f, imp.getProcessor());
                    }

                    setCalibration(imp.getCalibration());
                    setProperty("Info", dd.getDicomInfo());
                    fi.setImagePlus(imp);
                    setFileInfo(fi);
                    if (showImage) {
                        AddDicomPanel(container, service_for_dialogs, subContaner);
                    }

                }

            } catch (Exception E) {
                throw new IOException("DICOM Decoder: " + E.toString());
            }
        } //READ JPG IMAGES
        else if (fi.fileFormat == 999) {


            try {

                JPG_toImagePlus jpeg = null;
                // Same adoption steps as the RLE branch. Compressed branches apply no rescale,
                // window or 8-bit conversion.
                jpeg = new JPG_toImagePlus(fi, lesen);

                Image img = null;
                ImagePlus imp = jpeg.getImp();

                if (imp == null) {
                    System.out.println("JPEG -IMP is null");
                    System.out.println("Noch nicht unterstützte Funktion, JPG Encoder");
                    throw new IOException("DICOM Decoder: Noch nicht unterstützte Funktion.");
                }
                System.out.println("JPEG -IMP not null");

                // Because photoInterpretation has just been set to "RGB", the inner
                // SAMPLES_PER_PIXEL test depends only on the sample count. COLOR_RGB is still forced
                // by the RGB test that follows.
                if (fi.photoInterpretation.indexOf("unk") > -1) {

                    fi.photoInterpretation = "RGB";
                    fi.fileType = FileInfo.RGB;
                    if (fi.SAMPLES_PER_PIXEL == 3 && fi.photoInterpretation.startsWith("RGB")) {
                        fi.fileType = FileInfo.RGB;
                        imp.setType(COLOR_RGB);
                    }

                }
                if (fi.photoInterpretation.indexOf("YBR") > -1) {
                    // "YBR_FULL" becomes "RGB<-YBR_FULL", which the RGB test below then matches.
                    fi.photoInterpretation = "RGB<-" + fi.photoInterpretation;
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }
                if (fi.photoInterpretation.indexOf("RGB") > -1) {
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }
                if (fi.photoInterpretation.indexOf("COL") > -1) {
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }

                {

                    if (imp.getStackSize() > 1) {
                        System.out.println("Zeile 283");
                        setStack(f, imp.getStack());
                    } else {
                        System.out.println("Zeile 286");
                        setProcessor(f, imp.getProcessor());
                    }

                    setCalibration(imp.getCalibration());
                    setProperty("Info", dd.getDicomInfo());
                    fi.setImagePlus(imp);
                    setFileInfo(fi);
                    if (showImage) {
                        AddDicomPanel(container, service_for_dialogs, subContaner);
                    }

                }

            } catch (Exception E) {
                throw new IOException("DICOM Decoder: " + E.toString());
            }
        } //READ JPG_2000 IMAGES
        else if (fi.fileFormat == 1999) {


            try {

                JPG2000_toImagePlus jpeg = null;
                // JPEG 2000 pixels are decoded by their own reader; a null result or any exception
                // ends as an IOException.
                jpeg = new JPG2000_toImagePlus(fi, lesen);

                Image img = null;
                ImagePlus imp = jpeg.getImp();

                if (imp == null) {
                    System.out.println("JPEG2000 -IMP is null");
                    System.out.println("Noch nicht unterstützte Funktion, JPG 2000 Encoder");
                    throw new IOException("DICOM Decoder: JPEG 2000Noch nicht unterstützte Funktion.");
                }
                System.out.println("JPEG2000 -IMP not null");

                System.out.println("==============+==================JPG2000");

                // The colour handling matches the JPEG branch. Any name containing "unk", "YBR",
                // "RGB" or "COL" ends as fileType RGB and image type COLOR_RGB.
                if (fi.photoInterpretation.indexOf("unk") > -1) {

                    fi.photoInterpretation = "RGB";
                    fi.fileType = FileInfo.RGB;
                    if (fi.SAMPLES_PER_PIXEL == 3 && fi.photoInterpretation.startsWith("RGB")) {
                        fi.fileType = FileInfo.RGB;
                        imp.setType(COLOR_RGB);
                    }

                }
                if (fi.photoInterpretation.indexOf("YBR") > -1) {
                    fi.photoInterpretation = "RGB<-" + fi.photoInterpretation;
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }
                if (fi.photoInterpretation.indexOf("RGB") > -1) {
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }
                if (fi.photoInterpretation.indexOf("COL") > -1) {
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }
                {

                    if (imp.getStackSize() > 1) {
                        System.out.println("Zeile 283");
                        setStack(f, imp.getStack());
                    } else {
                        System.out.println("Zeile 286");
                        setProcessor(f, imp.getProcessor());
                    }

                    setCalibration(imp.getCalibration());
                    setProperty("Info", dd.getDicomInfo());
                    fi.setImagePlus(imp);
                    setFileInfo(fi);
                    if (showImage) {
                        AddDicomPanel(container, service_for_dialogs, subContaner);
                    }

                }

            } catch (Exception E) {
                throw new IOException("DICOM Decoder: " + E.toString());
            }
        }



    }




    //======================================================================================================
    public void for_preview_start(String dicomURL, boolean showImage, Container container, Object service_for_dialogs) throws IOException {
        // Mirrors start() with three differences: uncompressed data opens through
        // FileOpener.open_for_preview(showImage), the compressed readers are asked for
        // getImpForFirst, and no 8-bit conversion is applied.
        DICOMDecoder dd = null;
        File lesen = null;
        String d = "";
        String f = "";
        FileInfo fi = null;
        try {
            lesen = new File(dicomURL);
        } catch (Exception e) {
            System.out.println("Fehlerhafte Eingabe: " + e);
            throw new IOException("Fehlerhafte Eingabe: " + e);
        }
        d = lesen.getAbsoluteFile().getParent() + File.separator;
        f = lesen.getName();
        if (f == null) {
            return;
        }

        System.out.println("Opening: " + d + f);
        dd = new DICOMDecoder(d, f);

        try {
            fi = dd.getFileInfo();
        } catch (IOException e) {
            String msg = e.getMessage();
            if (msg.indexOf("EOF") < 0) {
                throw new IOException("DICOMDecoder " + msg);
            }
            if (!dd.dicmFound()) {
                throw new IOException("DICOMDecoder " + "This is not a valid DICOM file.It has not the 'DICM'-label at offset 128.");
            }
            fi = dd.fi;
        }
        fi.trim();
        finfo = fi;
        if (fi.fileFormat <= FileInfo.DICOM) {
            if (fi == null || fi.width <= 0 || fi.height <= 0 || fi.offset <= 0) {
                System.out.println("DICOMDecoder: problem with decode from DICOM header.");
            } else {
                // showImage is also handed to the preview opener, not only used for the panel
                // below.
                ImagePlus imp = new FileOpener(fi).open_for_preview(showImage);
                ImageProcessor ip = imp.getProcessor();
                if (fi.fileType == FileInfo.GRAY16_SIGNED) {
                    if (dd.rescaleIntercept != 0.0 && dd.rescaleSlope == 1.0)
                    {
                        ip.add(dd.rescaleIntercept);
                    }
                } else if (dd.rescaleIntercept != 0.0 && dd.rescaleSlope == 1.0) {
                    double c[] = new double[2];
                    c[0] = dd.rescaleIntercept;
                    c[1] = dd.rescaleSlope;
                    imp.getCalibration().setFunction(Calibration.STRAIGHT_LINE, c, "gray value");
                }
                if (fi.fileType == FileInfo.RGB) {
                    imp.setType(COLOR_RGB);
                }
                if (fi.fileType == FileInfo.GRAY16_SIGNED && imp.getStackSize() == 1) {
                    convertToUnsigned(imp, fi);
                }
                if (dd.windowWidth > 0) {
                    double min = dd.windowCenter - (dd.windowWidth / 2.0);
                    double max = dd.windowCenter + (dd.windowWidth / 2.0);
                    Calibration cal = imp.getCalibration();
                    if (cal.getCValue(0) != 0.0) {
                        min = min - cal.getCValue(0);
                        max = max - cal.getCValue(0);
                    }
                    if (fi.fileType == FileInfo.GRAY16_SIGNED) {
                        min = min + 32768.0;
                        max = max + 32768.0;
                    }
                    ip.setMinAndMax(min, max);
                    finfo.setMINandMAX(min, max);
                }

                {

                    if (imp.getStackSize() > 1) {
                        System.out.println("Zeile 143");
                        setStack(f, imp.getStack());
                    } else {
                        System.out.println("Zeile 146");
                        setProcessor(f, imp.getProcessor());
                    }

                    setCalibration(imp.getCalibration());
                    setProperty("Info", dd.getDicomInfo());
                    fi.setImagePlus(imp);
                    setFileInfo(fi);
                    if (showImage) {
                        AddDicomPanel(container, service_for_dialogs, subContaner);
                    }

                }
            }
        } //READ RLE IMAGES
        else if (fi.fileFormat == 7) {
            System.out.println("==============+==================RLE");
            try {
                RLE_toImagePlus rle = null;
                rle = new RLE_toImagePlus(fi, lesen);

                Image img = null;
                // The RLE reader is asked for getImpForFirst instead of getImp; the adoption steps
                // are unchanged.
                ImagePlus imp = rle.getImpForFirst();


                if (imp == null) {
                    System.out.println("RLE -IMP null");
                    System.out.println("Noch ohne Funktion /RLE Encoder");
                    throw new IOException("DICOM Decoder: Noch ohne Funktion /RLE Encoder");
                }
                System.out.println("RLE -IMP not null");

                if (fi.photoInterpretation.indexOf("unk") > -1) {

                    fi.photoInterpretation = "RGB";
                    fi.fileType = FileInfo.RGB;
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);

                }
                if (fi.photoInterpretation.indexOf("YBR") > -1) {
                    System.out.println("==============+++++++++YBR");
                    fi.photoInterpretation = "RGB<-" + fi.photoInterpretation;
                    fi.fileType = FileInfo.RGB;
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }
                if (fi.photoInterpretation.indexOf("RGB") > -1) {
                    System.out.println("==============+++++++++RGB");
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                } else if (fi.photoInterpretation.indexOf("COL") > -1) {
                    System.out.println("==============+++++++++COL");
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }

                {

                    if (imp.getStackSize() > 1) {
                        System.out.println("Zeile 283");
                        setStack(f, imp.getStack());
                    } else {
                        System.out.println("Zeile 286");
                        setProcessor(f, imp.getProcessor());
                    }

                    setCalibration(imp.getCalibration());
                    setProperty("Info", dd.getDicomInfo());
                    fi.setImagePlus(imp);
                    setFileInfo(fi);
                    if (showImage) {
                        AddDicomPanel(container, service_for_dialogs, subContaner);
                    }

                }

            } catch (Exception E) {
                throw new IOException("DICOM Decoder: " + E.toString());
            }
        } //READ JPG IMAGES
        else if (fi.fileFormat == 999) {


            try {

                JPG_toImagePlus jpeg = null;
                jpeg = new JPG_toImagePlus(fi, lesen);

                Image img = null;
                // The JPEG reader's getImpForFirst result is adopted with the same colour handling
                // as in start().
                ImagePlus imp = jpeg.getImpForFirst();

                if (imp == null) {
                    System.out.println("JPEG -IMP is null");
                    System.out.println("Noch nicht unterstützte Funktion, JPG Encoder");
                    throw new IOException("DICOM Decoder: Noch nicht unterstützte Funktion.");
                }
                System.out.println("JPEG -IMP not null");

                if (fi.photoInterpretation.indexOf("unk") > -1) {

                    fi.photoInterpretation = "RGB";
                    fi.fileType = FileInfo.RGB;
                    if (fi.SAMPLES_PER_PIXEL == 3 && fi.photoInterpretation.startsWith("RGB")) {
                        fi.fileType = FileInfo.RGB;
                        imp.setType(COLOR_RGB);
                    }

                }
                if (fi.photoInterpretation.indexOf("YBR") > -1) {
                    fi.photoInterpretation = "RGB<-" + fi.photoInterpretation;
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }
                if (fi.photoInterpretation.indexOf("RGB") > -1) {
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }
                if (fi.photoInterpretation.indexOf("COL") > -1) {
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }

                {

                    if (imp.getStackSize() > 1) {
                        System.out.println("Zeile 283");
                        setStack(f, imp.getStack());
                    } else {
                        System.out.println("Zeile 286");
                        setProcessor(f, imp.getProcessor());
                    }

                    setCalibration(imp.getCalibration());
                    setProperty("Info", dd.getDicomInfo());
                    fi.setImagePlus(imp);
                    setFileInfo(fi);
                    if (showImage) {
                        AddDicomPanel(container, service_for_dialogs, subContaner);
                    }

                }

            } catch (Exception E) {
                throw new IOException("DICOM Decoder: " + E.toString());
            }
        } //READ JPG_2000 IMAGES
        else if (fi.fileFormat == 1999) {


            try {

                JPG2000_toImagePlus jpeg = null;
                jpeg = new JPG2000_toImagePlus(fi, lesen);

                Image img = null;
                // The JPEG 2000 reader's getImpForFirst result is adopted with the same colour
                // handling as in start().
                ImagePlus imp = jpeg.getImpForFirst();

                if (imp == null) {
                    System.out.println("JPEG2000 -IMP is null");
                    System.out.println("Noch nicht unterstützte Funktion, JPG 2000 Encoder");
                    throw new IOException("DICOM Decoder: JPEG 2000Noch nicht unterstützte Funktion.");
                }
                System.out.println("JPEG2000 -IMP not null");

                System.out.println("==============+==================JPG2000");

                if (fi.photoInterpretation.indexOf("unk") > -1) {

                    fi.photoInterpretation = "RGB";
                    fi.fileType = FileInfo.RGB;
                    if (fi.SAMPLES_PER_PIXEL == 3 && fi.photoInterpretation.startsWith("RGB")) {
                        fi.fileType = FileInfo.RGB;
                        imp.setType(COLOR_RGB);
                    }

                }
                if (fi.photoInterpretation.indexOf("YBR") > -1) {
                    fi.photoInterpretation = "RGB<-" + fi.photoInterpretation;
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }
                if (fi.photoInterpretation.indexOf("RGB") > -1) {
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }
                if (fi.photoInterpretation.indexOf("COL") > -1) {
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                    fi.fileType = FileInfo.RGB;
                    imp.setType(COLOR_RGB);
                }
                {

                    if (imp.getStackSize() > 1) {
                        System.out.println("Zeile 283");
                        setStack(f, imp.getStack());
                    } else {
                        System.out.println("Zeile 286");
                        setProcessor(f, imp.getProcessor());
                    }

                    setCalibration(imp.getCalibration());
                    setProperty("Info", dd.getDicomInfo());
                    fi.setImagePlus(imp);
                    setFileInfo(fi);
                    if (showImage) {
                        AddDicomPanel(container, service_for_dialogs, subContaner);
                    }

                }

            } catch (Exception E) {
                throw new IOException("DICOM Decoder: " + E.toString());
            }
        }



    }
    //======================================================================================================

    public String getURL() {
        return URL;

    }

    //======================================================================================================
    public String getFileLenght() {
        // Whole kilobytes by integer division: 1,572,864 bytes give "1536 K". Files under 1024
        // bytes, and missing paths (File.length returns 0), give "0 K".
        return "" + (new File(URL).length() / 1024) + " K";

    }
    //======================================================================================================

    public FileInfo getInfo() {
        // Null until start(), for_preview_start() or setInfo has run.
        return finfo;
    }

    //======================================================================================================
    public void doConvertTo8(int mode) {
        // Takes effect on the next start(); see convertTO8BIT for the meaning of 0, 1 and 2.
        convertTO8BIT = mode;
    }

    //======================================================================================================
    public void doNotConvertTo8() {
        convertTO8BIT = 0;
    }
    //======================================================================================================

    public void setInfo(FileInfo fi) {
        finfo = fi;
    }
    //======================================================================================================

    public java.awt.Image getImage() {
        // img and ip are fields inherited from ImagePlus. The AWT image is built once from the
        // processor and then reused until img is cleared.
        if (img == null && ip != null) {
            img = ip.createImage();
        }
        return img;
    }
    //======================================================================================================

    public static ImagePlus scaleTo(ImagePlus imp, int targetPixWith) throws Exception {
        // The same width returns the same object unchanged. Otherwise the factor is target over
        // width, used for both axes: 1024 to 512 gives 0.5. The factor is applied by scaleIMP
        // without interpolation and clamped to 0.05..25.
        if (imp == null) {
            throw new IOException("Operation kann nicht ausgeführt werden, object existiert nicht ");
        }
        double sx = 1.0;
        double sy = 1.0;
        if (imp.getWidth() == targetPixWith) {
            return imp;
        } else {
            sx = (double) targetPixWith / imp.getWidth();
            sy = sx;
        }
        return scaleIMP(imp, false, sx, sy);

    }
    //======================================================================================================

    public static int getScalledHight(int pixHight, int pixWith, int targetPixWith) {
        // Multiplying before dividing keeps precision: height 480, width 640, target width 256
        // gives 480*256/640 = 192. The result truncates, a zero width throws ArithmeticException,
        // and a product beyond int range overflows.
        int scaled = 1;
        scaled = pixHight * targetPixWith;
        scaled = scaled / pixWith;
        return scaled;
    }

    //======================================================================================================
    public static int getScalledWight(int pixHight, int pixWith, int targetPixHight) {
        // Counterpart for widths: width 640, height 480, target height 192 gives 640*192/480 =
        // 256, with the same truncation and zero-divisor rule.
        int scaled = 1;
        scaled = pixWith * targetPixHight;
        scaled = scaled / pixHight;
        return scaled;
    }

    //======================================================================================================
    public static ImagePlus AutomaticContrast(ImagePlus imp) {
        // setup refreshes the static contrast state for this image, and autoAdjust then writes the
        // new display range. updateAndDraw repaints before the image is returned.
        ImageProcessor ip = setup(imp);
        autoAdjust(imp, ip);
        imp.updateAndDraw();
        if (RGBImage) {
            imp.unlock();
        }
        return imp;
    }

    //======================================================================================================
    void convertToUnsigned(ImagePlus imp, FileInfo fi) {
        // Shifts 16-bit data down by 32768 only when that leaves every value non-negative.
        ImageProcessor ip = imp.getProcessor();

        // The pixels are read as short[], so this may only be called when the processor holds
        // 16-bit data. start() guarantees that by calling it for GRAY16_SIGNED only.
        short[] pixels = (short[]) ip.getPixels();
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < pixels.length; i++) {
            // The mask reads each short as unsigned, so a stored -1 counts as 65535.
            int value = pixels[i] & 0xffff;
            if (value < min) {
                min = value;
            }
        }
        // Every pixel must be 32768 or higher: values 32768..34000 become 0..1232. A single pixel
        // below 32768 leaves the whole image untouched.
        if (min >= 32768) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] -= 32768;
            }
            // The display range is recomputed for the shifted values, and calibration is cleared.
            // fileType changes so start() skips its 32768 window offset.
            ip.resetMinAndMax();
            imp.getCalibration().setFunction(Calibration.NONE, null, "Gray Value");
            fi.fileType = FileInfo.GRAY16_UNSIGNED;
        }
    }


    //======================================================================================================
    public static String SonderzeichenRemove(String str, char ersatz) {

        // Each listed character is replaced by ersatz, e.g. "A/B C" with '_' gives "A_B_C".
        // Characters listed twice are harmless, and a null str throws NullPointerException.
        char ER = '_';
        ER = ersatz;
        String normal = str;
        normal = normal.replace('*', ER);
        normal = normal.replace('\\', ER);
        normal = normal.replace('/', ER);
        normal = normal.replace(':', ER);
        normal = normal.replace('<', ER);
        normal = normal.replace('>', ER);
        normal = normal.replace('|', ER);
        normal = normal.replace('\'', ER);
        normal = normal.replace('"', ER);
        normal = normal.replace('?', ER);

        normal = normal.replace('#', ER);
        normal = normal.replace('%', ER);
        normal = normal.replace('"', ER);
        normal = normal.replace('§', ER);
        normal = normal.replace('´', ER);
        normal = normal.replace('`', ER);
        normal = normal.replace('\'', ER);

        normal = normal.replace('$', ER);
        normal = normal.replace(';', ER);
        normal = normal.replace(',', ER);
        normal = normal.replace('+', ER);
        normal = normal.replace('&', ER);
        normal = normal.replace('-', ER);
        normal = normal.replace('!', ER);
        normal = normal.replace(' ', ER);
        normal = normal.replace('}', ER);
        normal = normal.replace('{', ER);


        normal = normal.replace('[', ER);
        normal = normal.replace(']', ER);

        return normal;
    }

    //======================================================================================================
    public static String getReplacedString(String original, String delimiter, String delimiterErsatz) {
        // The first token ends at any character of delimiter; the second runs up to the next ']'
        // and loses its leading delimiter. "a[b]c" with "[" and "(" gives "a(b", and text after
        // ']' is dropped.
        StringTokenizer string = new StringTokenizer(original);
        String s2 = "";
        String s1 = "";
        String s3 = "";

        s1 = string.nextToken(delimiter);
        s2 = s1 + delimiterErsatz;

        s3 = string.nextToken("]").substring(delimiter.length());

        s1 = s2 + s3;
        return s1;

    }

    //======================================================================================================
    public static boolean saveAsDICOM_SecondaryCapture(DICOM imp, String dicomURL) {

        // The target and its info are held in static fields, so calls on different threads share
        // them.
        dcm_to_dcm = imp;
        fi_to_dcm = imp.getInfo();

        int SAMPLES_PER_PIXEL = fi_to_dcm.SAMPLES_PER_PIXEL;
        // For uncompressed files, every byte after the header offset is copied into a temporary
        // raw file that becomes the new pixel data.
        if (fi_to_dcm.fileFormat == FileInfo.DICOM) {
            //NOT JPGEGane RLE
            if (!DateiKopy(fi_to_dcm.directory + fi_to_dcm.fileName, dicomURL + ".temp.raw", fi_to_dcm.offset)) {
                return false;
            }
        } //IS JPG or RLE
        else if (fi_to_dcm.fileFormat > FileInfo.DICOM) {
            //MULTIFRREEEEEEE
            if (fi_to_dcm.nImages > 1) {
                JOptionPane.showMessageDialog(null, "Anonimisierung von JPEG/RLE -Koprimierten DICOM -Multiframe dateien\nist nicht möglich.\n", "ProgrammName Wahrnung", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            // SINGLE FRRRRRRRRRRREE
            SAMPLES_PER_PIXEL = 3;
            if (!saveAsRaw(dcm_to_dcm, dicomURL + ".temp.raw")) {
                return false;
            }



        }



        //START ERZEUGEN
        //DOM create
        try {
            SecondaryCaptureIOD s = new SecondaryCaptureIOD();

            // Window centre and width come from the current display range: min 864 and max 1264
            // give WC 1064 and WW 400, both truncated to int.
            int WC = (int) ((dcm_to_dcm.getProcessor().getMax() + dcm_to_dcm.getProcessor().getMin()) / 2.0);
            int WW = (int) (dcm_to_dcm.getProcessor().getMax() - dcm_to_dcm.getProcessor().getMin());

            s.setVOILUTModule(WC, WW);
            try {
                // The height is passed before the width, and the bit layout comes from the
                // original header. Any failure here returns false.
                s.setRaw(new File(dicomURL + ".temp.raw"), SAMPLES_PER_PIXEL, fi_to_dcm.photoInterpretation, fi_to_dcm.height, fi_to_dcm.width, fi_to_dcm.BITS_ALLOCATED, fi_to_dcm.BITS_STORED, fi_to_dcm.HIGHT_BIT, 0);
            } catch (Exception E) {
                return false;
            }
            // Applied again after setRaw so these values are the last ones set before the data
            // object is built.
            s.setVOILUTModule(WC, WW);
            Object d = null;
            // The data object is written to dicomURL, and only then is the temporary raw file
            // deleted.
            DcmOutputStream.saveDDO(s.getDDO(1, 16, 128, fi_to_dcm.nImages), new File(dicomURL));
            if ((new File(dicomURL + ".temp.raw")).exists()) {
                (new File(dicomURL + ".temp.raw")).delete();
            }
            return true;
        } catch (Exception E) {
            return false;
        }
    }

    //======================================================================================================
    public static boolean saveAsDICOM_SecondaryCapture(Frame frame, DICOM imp, String dicomURL) {

        // Same flow as the two-argument version, plus an editable header dialog and cursor
        // feedback on frame.
        dcm_to_dcm = imp;
        fi_to_dcm = imp.getInfo();
        try {
            // Each cursor change is wrapped, so a null frame still lets the save proceed.
            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        } catch (Exception E) {
        }

        int SAMPLES_PER_PIXEL = fi_to_dcm.SAMPLES_PER_PIXEL;
        if (fi_to_dcm.fileFormat == FileInfo.DICOM) {
            //NOT JPGEGane RLE
            if (!DateiKopy(fi_to_dcm.directory + fi_to_dcm.fileName, dicomURL + ".temp.raw", fi_to_dcm.offset)) {
                try {
                    frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception E) {
                }
                return false;
            }
        } //IS JPG or RLE
        else if (fi_to_dcm.fileFormat > FileInfo.DICOM) {
            //MULTIFRREEEEEEE
            if (fi_to_dcm.nImages > 1) {
                try {
                    frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception E) {
                }
                JOptionPane.showMessageDialog(null, "Anonimisierung von JPEG/RLE -Koprimierten DICOM -Multiframe dateien\nist nicht möglich.\n", "ProgrammName Wahrnung", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            // SINGLE FRRRRRRRRRRREE
            SAMPLES_PER_PIXEL = 3;
            if (!saveAsRaw(dcm_to_dcm, dicomURL + ".temp.raw")) {
                try {
                    frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception E) {
                }
                return false;
            }



        }



        //START ERZEUGEN
        //DOM create
        try {
            try {
                // The normal cursor is restored before the modal dialog, and the wait cursor
                // returns once values are confirmed.
                frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception E) {
            }
            // The patient name is cleaned with '_' and the sex is cut to its first letter,
            // upper-cased. An empty sex string makes substring throw, which ends in false.
            String[] val = {SonderzeichenRemove(fi_to_dcm.Patient_Name, '_'), fi_to_dcm.Patient_ID, fi_to_dcm.Patient_Birth_Date, (fi_to_dcm.Patient_Sex.substring(0, 1)).toUpperCase(), fi_to_dcm.Studie_ID, fi_to_dcm.Series_Number, fi_to_dcm.Image_ID_Number, fi_to_dcm.Modality};
            // Null means the dialog was cancelled, and nothing is written.
            String values[] = DICOM_MaskeDialog.createDicomMaskeDialog(frame, val);
            if (values == null) {
                try {
                    frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception E) {
                }
                return false;
            }
            System.out.println("--------+------------");

            try {
                frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            } catch (Exception E) {
            }
            // The edited values go in the dialog's order, followed by the program name, VERSION
            // and the original pixel spacing.
            SecondaryCaptureIOD s = new SecondaryCaptureIOD(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], "jPACS", "" + VERSION, fi_to_dcm.PixelSpacing);

            int WC = (int) ((dcm_to_dcm.getProcessor().getMax() + dcm_to_dcm.getProcessor().getMin()) / 2.0);
            int WW = (int) (dcm_to_dcm.getProcessor().getMax() - dcm_to_dcm.getProcessor().getMin());

            s.setVOILUTModule(WC, WW);
            try {
                s.setRaw(new File(dicomURL + ".temp.raw"), SAMPLES_PER_PIXEL, fi_to_dcm.photoInterpretation, fi_to_dcm.height, fi_to_dcm.width, fi_to_dcm.BITS_ALLOCATED, fi_to_dcm.BITS_STORED, fi_to_dcm.HIGHT_BIT, 0);
            } catch (Exception E) {
                try {
                    frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception ee) {
                }
                return false;
            }
            s.setVOILUTModule(WC, WW);
            Object d = null;
            DcmOutputStream.saveDDO(s.getDDO(1, 16, 128, fi_to_dcm.nImages), new File(dicomURL));
            if ((new File(dicomURL + ".temp.raw")).exists()) {
                (new File(dicomURL + ".temp.raw")).delete();
            }
            try {
                frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception E) {
            }
            return true;
        } catch (Exception E) {
            try {
                frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception E1) {
            }
            return false;
        }
    }

    //======================================================================================================
    public static boolean saveAsDICOM_SecondaryCapture(Frame frame, File raw_File,
            Hashtable header, ImagePlus imp, String dicomURL) {

        // Builds a single-frame secondary capture from a raw file the caller supplies, with fixed
        // patient values and a geometry given by literals rather than read from imp.
        try {
            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        } catch (Exception E) {
        }
        int SAMPLES_PER_PIXEL = 1;



        //START ERZEUGEN
        //DOM create
        try {
            try {
                frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception E) {
            }
            String[] values = {"Hallo^World", "0001", "20051231", "O", "12345", "678", "456", "CR"};

            // Unlike the other cursor calls, this one is unguarded, so a null frame throws and the
            // outer catch returns false.
            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            String pixels = "0.100" + "\\" + "0.100";
            SecondaryCaptureIOD s = new SecondaryCaptureIOD(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], "jPACS", "" + VERSION, pixels);

            // The window comes from imp's display range, as in the other overloads.
            int WC = (int) ((imp.getProcessor().getMax() + imp.getProcessor().getMin()) / 2.0);
            int WW = (int) (imp.getProcessor().getMax() - imp.getProcessor().getMin());

            s.setVOILUTModule(WC, WW);
            System.out.println("WC=" + WC + ", WW=" + WW);
            try {
                s.setRaw(raw_File, SAMPLES_PER_PIXEL, "MONOCHROME2", 4297, 3586, 16, 16, 15, 0);
                System.out.println("--------+------3------");
            } catch (Exception E) {
                E.printStackTrace();
                try {
                    frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception ee) {
                }
                return false;
            }
            s.setVOILUTModule(WC, WW);
            System.out.println("--------+-----4-------");
            Object d = null;
            // Always one frame.
            DcmDataObject dd = s.getDDO(1, 16, 128, 1);
            System.out.println("--------+------5------");

            DcmOutputStream.saveDDO(dd, new File(dicomURL));
            try {
                frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception E) {
            }
            return true;
        } catch (Exception E) {
            E.printStackTrace();
            try {
                frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception E1) {
            }
            return false;
        }
    }

    //======================================================================================================
    static byte[] DateiLesung2(String source, int offset, int lenght) throws Exception {

        // The buffer is sized to lenght and filled by a single read after skipping offset bytes
        // from the start of the file.
        InputStream Anschluss_lesen = null;
        byte[] x = new byte[lenght];




        Anschluss_lesen = new FileInputStream(source);
        Anschluss_lesen.skip(offset);
        Anschluss_lesen.read(x, 0, lenght);


        Anschluss_lesen.close();
        Anschluss_lesen = null;


        return x;
    }

    //======================================================================================================
    static void DateiWrite(String destination, byte[] inhalt) throws Exception {
        // Creates or overwrites destination with the whole array.
        FileOutputStream Anschluss_write = null;

        Anschluss_write = new FileOutputStream(destination);

        Anschluss_write.write(inhalt, 0, inhalt.length);
        Anschluss_write.close();
        Anschluss_write = null;

    }

    //======================================================================================================
    public static boolean DateiKopy(String source, String destination, int offset) {
        // Copies everything after offset: a 525,624-byte file with offset 1,336 yields 524,288
        // bytes. A missing source or any read or write error returns false.
        File Q = new File(source);
        boolean ok = true;
        int length = 0;
        if (!Q.isFile()) {
            ok = false;
        } else {
            length = (int) Q.length() - offset;
            byte[] by = new byte[length];
            try {
                DateiWrite(destination, DateiLesung2(source, offset, length));
            } catch (Exception E) {
                ok = false;
            }

        }

        return ok;
    }
    //======================================================================================================

    public static boolean saveAsTiff(ImagePlus imp, String path) {
        // Writing requires either a passing TIFF key or the demo key.
        if (tiffOK | DEMO_TIFF) {
        } else {
            return false;
        }
        // The static fields must be set here before saveAsTiff(String) and saveAsTiffStack run,
        // because both read them.
        imp_to_tif = imp;
        // GRAY16 and GRAY32 are converted to 8-bit in the caller's own image before encoding. GRAY8,
        // COLOR_256 and COLOR_RGB are written as they are.
        if (!(imp_to_tif.getType() == COLOR_256 || imp_to_tif.getType() == COLOR_RGB || imp_to_tif.getType() == GRAY8)) {
            if (imp_to_tif.getType() == GRAY16 || imp_to_tif.getType() == GRAY32) {
                new Converter().convert("8-bit", imp_to_tif);
            }
        }
        // The FileInfo is taken after conversion, so it describes the 8-bit data that is written.
        // A null path is rejected only after that conversion.
        fi_to_tif = imp.getFileInfo();
        if (path == null) {
            return false;
        }
        if (imp.getStackSize() == 1) {
            return saveAsTiff(path);
        } else {
            return saveAsTiffStack(path);
        }
    }
    //======================================================================================================

    static boolean saveAsTiff(String path) {

        // The description is built from the static image before encoding and stored in the
        // FileInfo handed to TiffEncoder.
        fi_to_tif.description = getDescriptionString();
        try {
            TiffEncoder file = new TiffEncoder(fi_to_tif);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
            file.write(out);
            out.close();
        } catch (IOException e) {
            System.out.println("An error occured writing the file.\n \n" + e);
            return false;
        }
        return true;
    }
    //======================================================================================================

    static boolean saveAsTiffStack(String path) {

        // Same body as saveAsTiff(String); the frame count comes from fi_to_tif.
        fi_to_tif.description = getDescriptionString();

        try {
            TiffEncoder file = new TiffEncoder(fi_to_tif);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
            file.write(out);
            out.close();
        } catch (IOException e) {
            System.out.println("An error occured writing the file.\n \n" + e);
            return false;
        }
        return true;

    }
    //======================================================================================================

    static String getDescriptionString() {
        // Produces newline-separated key=value lines for the TIFF description. It reads imp_to_tif
        // and fi_to_tif, so saveAsTiff(ImagePlus, String) must have set them.
        Calibration cal = imp_to_tif.getCalibration();
        StringBuffer sb = new StringBuffer(100);
        sb.append("DICOM_TO_XXX_CONVERTER=Version 1.0, Summarized from Doe J.\n");
        if (fi_to_tif.nImages > 1) {
            sb.append("images=" + fi_to_tif.nImages + "\n");
        }
        if (fi_to_tif.unit != null) {
            sb.append("unit=" + fi_to_tif.unit + "\n");
        }
        // The calibration function and its coefficients are written only when a value unit is
        // present.
        if (fi_to_tif.valueUnit != null) {
            sb.append("cf=" + fi_to_tif.calibrationFunction + "\n");
            if (fi_to_tif.coefficients != null) {
                for (int i = 0; i < fi_to_tif.coefficients.length; i++) {
                    sb.append("c" + i + "=" + fi_to_tif.coefficients[i] + "\n");
                }

            }
            sb.append("vunit=" + fi_to_tif.valueUnit + "\n");
        }
        if (fi_to_tif.nImages > 1) {
            // A depth of 0 or 1 counts as unset and is omitted.
            if (fi_to_tif.pixelDepth != 0.0 && fi_to_tif.pixelDepth != 1.0) {
                sb.append("spacing=" + fi_to_tif.pixelDepth + "\n");
            }
            if (fi_to_tif.frameInterval != 0.0) {
                // Whole rates are written as integers: an interval of 0.5 gives "fps=2", while 0.3
                // gives the full double 3.333….
                double fps = 1.0 / fi_to_tif.frameInterval;
                if ((int) fps == fps) {
                    sb.append("fps=" + (int) fps + "\n");
                } else {
                    sb.append("fps=" + fps + "\n");
                }
            }
        }
        ImageProcessor ip = imp_to_tif.getProcessor();
        double min = ip.getMin();
        double max = ip.getMax();
        int type = imp_to_tif.getType();
        // For GRAY8 and COLOR_256, min and max are recorded only when the range is not 0..255.
        // GRAY16 and GRAY32 always record them.
        boolean enhancedLut = (type == GRAY8 || type == COLOR_256) && (min != 0.0 || max != 255.0);
        if (enhancedLut || type == GRAY16 || type == GRAY32) {
            sb.append("min=" + min + "\n");
            sb.append("max=" + max + "\n");
        }
        if (cal.xOrigin != 0.0) {
            sb.append("xorigin=" + cal.xOrigin + "\n");
        }
        if (cal.yOrigin != 0.0) {
            sb.append("yorigin=" + cal.yOrigin + "\n");
        }
        if (cal.zOrigin != 0.0) {
            sb.append("zorigin=" + cal.zOrigin + "\n");
        }
        // The info text is kept only when short and free of '=' and newline, which would otherwise
        // break the key=value lines.
        if (cal.info != null && cal.info.length() <= 64 && cal.info.indexOf('=') == -1 && cal.info.indexOf('\n') == -1) {
            sb.append("info=" + cal.info + "\n");
        }
        // The string ends with a NUL character.
        sb.append((char) 0);
        return new String(sb);
    }
    //======================================================================================================

    public static boolean saveAsGif(ImagePlus imp, String path) {
        int type = imp.getType();
        // The caller's image is converted in place: COLOR_RGB to 8-bit Color, GRAY16 and GRAY32 to 8-bit.
        if (type == COLOR_RGB) {
            new Converter().convert("8-bit Color", imp);
        } else if (type == GRAY16 || type == GRAY32) {
            new Converter().convert("8-bit", imp);
        }
        FileInfo fi = imp.getFileInfo();
        try {
            // The cast needs 8-bit pixels. GRAY8 and COLOR_256 already have them, and the
            // conversion above gives them to the other types.
            byte[] pixels = (byte[]) imp.getProcessor().getPixels();
            // The palette comes from the FileInfo's red, green and blue LUT arrays.
            GifEncoder encoder = new GifEncoder(fi.width, fi.height, pixels, fi.reds, fi.greens, fi.blues);
            OutputStream output = new BufferedOutputStream(new FileOutputStream(path));
            encoder.write(output);
            output.close();
            return true;

        } catch (IOException e) {
            System.out.println("Fehler" + e);
            return false;
        }

    }
    //======================================================================================================

    public static boolean saveAsJpegScalled(ImagePlus imp, String path, float qualiti, int targetPixWith) {
        // Scales to the target width with the same factor for the height (1024 wide to 256 gives
        // 0.25), draws into an RGB buffer and encodes it as JPEG. Any failure returns false.
        if (imp == null) {
            return false;
        }
        try {
            double sx = 1.0;
            double sy = 1.0;
            sx = (double) targetPixWith / imp.getWidth();
            sy = sx;
            // setup(imp) also refreshes the static contrast state for this image before scaling.
            imp = Scalier.getScaledObjekt(imp, setup(imp), sx, sy);
            int w = imp.getWidth();
            int h = imp.getHeight();

            BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            FileOutputStream out;
            try {
                out = new FileOutputStream(path);
                Graphics g = bi.createGraphics();
                // getImage renders with the current display range, so the JPEG shows the windowed
                // values.
                g.drawImage(imp.getImage(), 0, 0, null);
                g.dispose();
                JPEGImageEncoder e2 = JPEGCodec.createJPEGEncoder(out);
                JPEGEncodeParam param = e2.getDefaultJPEGEncodeParam(bi);
                // Quality runs from 0.0 to 1.0, and true forces baseline JPEG tables.
                param.setQuality(qualiti, true);
                e2.encode(bi, param);
                out.close();
                return true;


            } catch (Exception e) {
                System.out.println("Jpeg Writer Error:" + e);
                return false;
            }
        } catch (Exception E) {
            return false;
        }

    }
    //======================================================================================================

    public static boolean saveAsJpegScalledX(ImagePlus imp, String path, float qualiti, int targetPixWith, int targetPixHight) {
        // Applies automatic contrast first, ignoring any failure, then scales to the exact target
        // width and height, which may change the aspect ratio.
        if (imp == null) {
            return false;
        }
        try {

            ImageProcessor ip = null;
            try {
                imp = AutomaticContrast(imp);
            } catch (Exception E) {
            }

            imp = Scalier.getScaledObjektX(imp, imp.getProcessor(), targetPixWith, targetPixHight);
            int w = imp.getWidth();
            int h = imp.getHeight();

            BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            FileOutputStream out;
            try {
                out = new FileOutputStream(path);
                Graphics g = bi.createGraphics();
                g.drawImage(imp.getImage(), 0, 0, null);
                g.dispose();
                JPEGImageEncoder e2 = JPEGCodec.createJPEGEncoder(out);
                JPEGEncodeParam param = e2.getDefaultJPEGEncodeParam(bi);
                param.setQuality(qualiti, true);
                e2.encode(bi, param);
                out.close();
                return true;


            } catch (Exception e) {
                System.out.println("Jpeg Writer Error:" + e);
                return false;
            }
        } catch (Exception E) {
            return false;
        }

    }

    //======================================================================================================
    public static boolean saveAsJpeg(ImagePlus imp, String path, float qualiti) {
        // Encodes at the image's own size and current display range, with no contrast change.
        if (imp == null) {
            return false;
        }
        int w = imp.getWidth();
        int h = imp.getHeight();

        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        FileOutputStream out;
        try {
            out = new FileOutputStream(path);
            Graphics g = bi.createGraphics();
            g.drawImage(imp.getImage(), 0, 0, null);
            g.dispose();
            JPEGImageEncoder e2 = JPEGCodec.createJPEGEncoder(out);
            JPEGEncodeParam param = e2.getDefaultJPEGEncodeParam(bi);
            param.setQuality(qualiti, true);
            e2.encode(bi, param);
            out.close();
            return true;


        } catch (Exception e) {
            System.out.println("Jpeg Writer Error:" + e);
            return false;
        }
    }
    //======================================================================================================

    public static boolean saveAsJpeg1(ImagePlus imp, String path, float qualiti) {
        if (imp == null) {
            return false;
        }
        // The size is read before the contrast change, which does not alter dimensions.
        int w = imp.getWidth();
        int h = imp.getHeight();

        {
            ImageProcessor ip = null;
            try {
                imp = AutomaticContrast(imp);
            } catch (Exception E) {
            }
        }

        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        FileOutputStream out;
        try {
            out = new FileOutputStream(path);
            Graphics g = bi.createGraphics();
            g.drawImage(imp.getImage(), 0, 0, null);
            g.dispose();
            JPEGImageEncoder e2 = JPEGCodec.createJPEGEncoder(out);
            JPEGEncodeParam param = e2.getDefaultJPEGEncodeParam(bi);
            param.setQuality(qualiti, true);
            e2.encode(bi, param);
            out.close();
            return true;


        } catch (Exception e) {
            System.out.println("Jpeg Writer Error:" + e);
            return false;
        }
    }

    //======================================================================================================
    public static boolean saveAsRaw(ImagePlus imp, String path) {
        // A null path returns false; one slice goes to the single writer, more slices to the stack
        // writer.
        if (path == null) {
            return false;
        }
        if (imp.getStackSize() == 1) {
            return saveAsRawSingular(imp, path);
        } else {
            return saveAsRawStack(imp, path);
        }
    }
    //======================================================================================================

    public static boolean saveAsRawSingular(ImagePlus imp, String path) {
        // nImages is forced to 1 in the returned FileInfo so ImageWriter writes one image.
        FileInfo fi = imp.getFileInfo();
        fi.nImages = 1;
        try {
            ImageWriter file = new ImageWriter(fi);
            OutputStream output = new BufferedOutputStream(new FileOutputStream(path));
            file.write(output);
            output.close();

        } catch (IOException e) {
            System.out.println("Error beim speichern als RAW:" + e);
            return false;
        }
        return true;
    }
    //======================================================================================================

    public static boolean saveAsRawStack(ImagePlus imp, String path) {
        FileInfo fi = imp.getFileInfo();
        // A FileInfo reporting a single image is refused.
        if (fi.nImages == 1) {
            System.out.println("This is not a stack");
            return false;
        }
        try {
            ImageWriter file = new ImageWriter(fi);
            OutputStream output = new BufferedOutputStream(new FileOutputStream(path));
            file.write(output);
            output.close();

        } catch (IOException e) {
            System.out.println("Error beim speichern als RAW:" + e);
            return false;
        }
        return true;
    }
    //===============================================================================
    private static double min = 0.0;
    private static double max = 255.0;
    private static int previousType;
    private static int previousImageID;
    private static double previousMin;
    private static double previousMax;
    /**
     * Range applied by reset: the full data range for 16- and 32-bit images, otherwise 0..255.
     */
    private static double defaultMin;
    private static double defaultMax;
    /**
     * Set by setup and reset; autoAdjust uses it to restore the RGB snapshot before measuring.
     */
    private static boolean RGBImage;
    /**
     * Targets of the secondary-capture and TIFF writers, set by their public entry methods.
     */
    private static DICOM dcm_to_dcm;
    private static FileInfo fi_to_dcm;
    private static ImagePlus imp_to_tif;
    private static FileInfo fi_to_tif;

    //===============================================================================
    private static void setupNewImage(ImagePlus imp, ImageProcessor ip) {
        // The outgoing range is kept as previous, then the new image's own range is read.
        previousMin = min;
        previousMax = max;
        if (RGBImage) {
            // RGB images take a snapshot so that reset() can later restore the original pixels.
            ip.snapshot();
        }


        min = ip.getMin();
        max = ip.getMax();



        // COLOR_RGB images always start with the full 0..255 range.
        if (imp.getType() == COLOR_RGB) {
            min = 0;
            max = 255;
        }


        // 16- and 32-bit defaults are found by recomputing the full data range; 8-bit images
        // default to 0..255.
        if (ip instanceof ShortProcessor || ip instanceof FloatProcessor) {
            ip.resetMinAndMax();
            defaultMin = ip.getMin();
            defaultMax = ip.getMax();
        } else {
            defaultMin = 0;
            defaultMax = 255;
        }
        // The range is applied, copied into the DICOM FileInfo, and read back, so min and max hold
        // what the processor accepted. For a plain ImagePlus the cast fails and only a stack trace
        // is printed.
        ip.setMinAndMax(min, max);
        try {
            ((DICOM) imp).getFileInfo().setMINandMAX(min, max);
        } catch (Exception E) {
            E.printStackTrace();
        };
        min = ip.getMin();
        max = ip.getMax();

    }

    //===============================================================================
    public static ImageProcessor setup(ImagePlus imp) {
        // State is rebuilt when the image ID or type changes, or for an RGB image that has no
        // processor yet. The ID and type are recorded afterwards for the next call.
        ImageProcessor ip = imp.getProcessor();
        int type = imp.getType();
        RGBImage = type == COLOR_RGB;
        boolean noProcessor = !imp.isProcessor();

        if (imp.getID() != previousImageID || (RGBImage && noProcessor) || type != previousType) {
            setupNewImage(imp, ip);
        }
        previousImageID = imp.getID();
        previousType = type;
        return ip;
    }

    //===============================================================================
    public static void autoAdjust(ImagePlus imp, ImageProcessor ip) {
        // Picks a display range from the histogram by dropping sparse bins at both ends.
        double saturated = 0.0;
        double min;
        double max;
        if (RGBImage) {
            ip.reset();
        }
        Calibration cal = imp.getCalibration();
        // Calibration is removed while the statistics are taken, so the histogram is in raw pixel
        // values, and it is restored right after.
        imp.setCalibration(null);
        ImageStatistics stats = imp.getStatistics();
        imp.setCalibration(cal);
        int[] histogram = stats.histogram;
        // bins holding fewer than 1/2000 of the pixels are ignored
        int threshold = stats.pixelCount / 2000;
        int i = -1;
        boolean found = false;
        int count = 0;
        // The scan runs upward from bin 0 and stops at the first busy bin, or at 255 when none is
        // busy.
        do {
            i++;
            count = histogram[i];
            if (count > threshold) {
                found = true;
            }
        } while (!found && i < 255);
        int hmin = i;

        i = 256;
        found = false;
        // The scan runs downward from bin 255 and stops at the first busy bin, or at 0.
        do {
            i--;
            count = histogram[i];
            if (count > threshold) {
                found = true;
            }
        } while (!found && i > 0);
        int hmax = i;
        if (hmax >= hmin) {
            // Bin indexes map back to values: histMin 0, binSize 16 and bins 3..200 give 48..3200.
            // Equal ends fall back to the true min and max.
            min = stats.histMin + hmin * stats.binSize;
            max = stats.histMin + hmax * stats.binSize;
            if (min == max) {
                min = stats.min;
                max = stats.max;
            }
            ip.setMinAndMax(min, max);
            try {
                ((DICOM) imp).getFileInfo().setMINandMAX(min, max);
            } catch (Exception E) {
                E.printStackTrace();
            };
        } else {
            // No busy bin at all makes hmax 0 and hmin 255, so the default range is restored.
            reset(imp, ip);
        }


    }

    //===============================================================================
    private static void reset(ImagePlus imp, ImageProcessor ip) {
        // RGB pixels go back to the snapshot, defaults are refreshed for 16- and 32-bit data, and
        // the default range is applied and copied to the DICOM FileInfo.
        RGBImage = imp.getType() == COLOR_RGB;

        if (RGBImage) {
            ip.reset();
        }
        if (ip instanceof ShortProcessor || ip instanceof FloatProcessor) {
            ip.resetMinAndMax();
            defaultMin = ip.getMin();
            defaultMax = ip.getMax();
        }
        min = defaultMin;
        max = defaultMax;
        try {
            ((DICOM) imp).getFileInfo().setMINandMAX(min, max);
        } catch (Exception E) {
            E.printStackTrace();
        };
        ip.setMinAndMax(min, max);
    }

    //===============================================================================
    public static ImagePlus scaleIMP(ImagePlus imp, boolean interpolate, double xscale, double yscale) throws Exception {
        // Scale factors are clamped to 0.05..25, e.g. 0.01 becomes 0.05. The processor, or every
        // slice of a stack, is scaled in place, and the same object is returned.
        ImageProcessor ip = imp.getProcessor();
        if (xscale > 25) {
            xscale = 25.0;
        }
        if (xscale < 0.05) {
            xscale = 0.05;
        }
        if (yscale > 25) {
            yscale = 25.0;
        }
        if (yscale < 0.05) {
            yscale = 0.05;
        }
        ip.setInterpolate(interpolate);
        // startTiming resets the ImagePlus timer.
        imp.startTiming();
        if (imp.getStackSize() > 1) {
            StackProcessor sp = new StackProcessor(imp.getStack(), ip);
            sp.scale(xscale, yscale);

        } else {
            ip.scale(xscale, yscale);

        }

        return imp;
    }

    //===============================================================================
    public static ImagePlus scaleImagePlus(ImagePlus target, double xscale, double yscale) {
        // Builds a new image from an AWT smooth-scaled copy: 512 x 512 at 0.5 gives 256 x 256,
        // with sizes truncated to int. Running out of memory returns null.
        ImagePlus imp2 = null;
        if (xscale > 25) {
            xscale = 25.0;
        }
        if (xscale < 0.05) {
            xscale = 0.05;
        }
        if (yscale > 25) {
            yscale = 25.0;
        }
        if (yscale < 0.05) {
            yscale = 0.05;
        }

        try {

            int hight = (int) (yscale * target.getHeight());
            int weeit = (int) (xscale * target.getWidth());
            System.out.println(hight + " " + weeit);
            imp2 = new ImagePlus("scalled", target.getImage().getScaledInstance(weeit, hight, Image.SCALE_SMOOTH));

            Calibration cal = imp2.getCalibration();
            // With a scaled calibration, pixel size is divided by the factor, e.g. 0.5 mm at scale
            // 2 becomes 0.25 mm.
            if (cal.scaled()) {
                cal.pixelWidth *= (1.0 / xscale);
                cal.pixelHeight *= (1.0 / yscale);
            }
            return imp2;
        } catch (OutOfMemoryError E) {
            System.out.println("Error in scaleImagePlus:" + E);
            return null;
        }
    }

    //===============================================================================
    public static boolean scale(ImagePlus imp, boolean interpolate, double xscale, double yscale) {
        // Same clamping and in-place scaling as scaleIMP, but it reports out-of-memory as false
        // instead of letting it propagate.
        ImageProcessor ip = imp.getProcessor();
        if (xscale > 25) {
            xscale = 25.0;
        }
        if (xscale < 0.05) {
            xscale = 0.05;
        }
        if (yscale > 25) {
            yscale = 25.0;
        }
        if (yscale < 0.05) {
            yscale = 0.05;
        }
        ip.setInterpolate(interpolate);
        imp.startTiming();
        try {
            if (imp.getStackSize() > 1) {
                StackProcessor sp = new StackProcessor(imp.getStack(), ip);
                sp.scale(xscale, yscale);

            } else {
                ip.scale(xscale, yscale);

            }

            return true;
        } catch (OutOfMemoryError E) {
            System.out.println("Error in scaleImagePlus:" + E);
            return false;
        }
    }
}
