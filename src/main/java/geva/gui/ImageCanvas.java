/*
 * Shows one ImagePlus on an AWT canvas using double buffering. paint draws the visible part of the
 * image, the measuring overlays, the drawable objects, the text overlays and the ROI into the
 * offscreen image og, then copies that image to the screen in one call. The visible part is
 * srcRect, scaled by magnification and placed at positionOnScreenX0/Y0; offScreenX/Y and screenX/Y
 * convert between screen and image coordinates. The mouse handlers run the tool modes switched on
 * by the setters (ruler, angle, magnifier, color picker, panning, stepless and stepped zoom), and
 * all of these modes share the StartLinie/EndeLinie fields, so two modes switched on together move
 * the same points. The offscreen buffer is created only by the three setMagnification methods, and
 * the constructor's compute_optimal_magnifikation flag makes the first paint reach one of them
 * before anything is drawn.
 */
package geva.gui;

import geva.DICOM;
import geva.ImagePlus;
import geva.WindowManager;
import ij.measure.Calibration;
import ij.process.ImageProcessor;
import geva.util.Java2;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/** This class represents an extended Canvas used for displaying images in a Window. */
public class ImageCanvas extends Canvas
					implements MouseListener, MouseMotionListener, Cloneable, MouseWheelListener,FocusListener {


    protected int old_W=0;
    protected int old_H=0;

    protected Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    protected Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
    protected Cursor moveCursor = new Cursor(Cursor.MOVE_CURSOR);
    protected Cursor crosshairCursor = new Cursor(Cursor.CROSSHAIR_CURSOR);

    /**
     * Keeps the ROI drawn by the last paint; paint compares it with imp.getRoi() to decide whether
     * roi_Area and roi_Umris can be reused.
     */
    protected Roi roi; // ROI of the canvas
    /**
     * Filled from XML in the constructor and drawn by every paint, after the measuring overlays
     * and before the info text.
     */
    ExtendedDrawableObjectManager dravableObject;
    /**
     * Area of the ROI formatted by d2s with one decimal; recomputed only on paints where newRoi is
     * true.
     */
    protected String roi_Area="";
    /**
     * Length of the ROI outline, truncated to an int and kept as a string; recomputed together
     * with roi_Area.
     */
    protected String roi_Umris="";
    /**
     * Set by paint on each call: true when the ROI was fetched again and its strings must be
     * recomputed.
     */
    protected boolean newRoi = true;
    /** True once the cached area and outline were computed for a finished ROI. */
    protected boolean cachedRoiReady = false;
    /**
     * One-shot request read by the next paint, which computes the fitting magnification and then
     * clears the flag.
     */
    public boolean compute_optimal_magnifikation=false;
    /**
     * One-shot request read by the next paint, which calls imageToCenter and then clears the flag;
     * zoom and pan methods set it before repainting.
     */
    public boolean go_to_center=false;
    public static String VERSION = "20.02.2005 final ";
    protected ImagePlus imp;
    /**
     * Set by setImageUpdated; the next paint calls updateImage on whichever image it draws and
     * then clears it.
     */
    protected boolean imageUpdated;
    /**
     * Region of the image, in image pixels, that paint draws; its x and y are the pan position,
     * and several methods replace it with the whole image.
     */
    protected Rectangle srcRect;
    /**
     * Image size taken once in the constructor; every reset of srcRect and every fit computation
     * uses these values, not the current image.
     */
    protected int imageWidth;
    protected int imageHeight;

    public boolean DrawInfo = true;
    /**
     * Text position used by drawInfo, which overwrites both values at the start of every call.
     */
    public int infoX= 3;
    public int infoY = 16;
    /**
     * Screen pixels per image pixel. setMagnification and setMagnificationOhneRepaint round it to
     * hundredths, setMagnificationPrecise to ten-thousandths.
     */
    private double magnification;
    /**
     * Stored by setDrawingSize; among the methods here only the angle label placement in
     * mouseDragged reads dstWidth.
     */
    private int dstWidth;
    private int dstHeight;

    /**
     * Upper limit for zoomIn and both stepless zoom methods; stepless zoom also uses
     * MIN_MAGNIFICATION, while zoomOut stops at 1/32 instead.
     */
    final double MAX_MAGNIFICATION = 3.0;
    final double MIN_MAGNIFICATION = 0.1;

    private int xMouseStart;
    private int yMouseStart;
    private int xSrcStart;
    private int ySrcStart;

    private int xMouse=-1;
    private int yMouse=-1;

    /**
     * Modifier mask of the last press handled in unzoom mode; canEnlarge reads its shift bit.
     */
    private int flags;

    /**
     * While true, paint draws no ruler line; a press in ruler, pan or stepless zoom mode clears
     * it, and a click sets it again.
     */
    boolean LinealDelete=false;
    protected boolean LINEAL = false;
    /**
     * Screen coordinates of the press point, shared by the ruler, panning, stepless zoom, angle
     * and magnifier modes.
     */
    int StartLinieX=0;
    int StartLinieY=0;
    /**
     * Screen coordinates of the current drag point; the magnifier box is placed here and the angle
     * uses it as its vertex.
     */
    int EndeLinieX=0;
    int EndeLinieY=0;

    int StartLinieX2=0;
    int StartLinieY2=0;
    /**
     * Third point of the angle figure: the end of the second leg, moved by drags after the second
     * press.
     */
    int EndeLinieX2=0;
    int EndeLinieY2=0;

    Calibration cal;
    /**
     * Image pixels per calibration unit, 1/pixelWidth. A value of exactly 1 counts as
     * uncalibrated: the ruler then shows only pixels, and drawResolutionLine draws nothing.
     */
    double Resolution = 1.0;
    String unit="pix";

    /**
     * Screen offset of the image's top-left corner. It is positive only when the scaled image is
     * narrower or lower than the canvas, and is clamped to 0 otherwise.
     */
    private int positionOnScreenX0=0;
    private int positionOnScreenY0=0;

    private boolean ColorPicker=false;

    private boolean Zihen=false;

    private String ColorPickerString="";
    /**
     * Screen position of the color picker and angle labels; -1 until a drag places them, and the
     * angle label is drawn only once X_ColorPickerString is above -1.
     */
    private int X_ColorPickerString=-1;
    private int Y_ColorPickerString=-1;
    /**
     * Estimated label size used to keep the label inside the canvas when it is placed next to the
     * cursor.
     */
    private int TEXT_widht=120;
    private int TEXT_hight=10;
    /**
     * Last drag position in color picker mode; paint reads the pixel under this point.
     */
    private int CursorX;
    private int CursorY=-1;

    protected boolean WINKEL = false;
    /**
     * Number of presses in the current angle figure, from 0 to 2; a third press resets it to 0 and
     * hides the figure.
     */
    int PressCounter = 0;
    /**
     * While true, paint draws no angle figure.
     */
    boolean winkelDelete=true;
    boolean Teil2WINKEL=false;

    int ClickCounter=0;
    /**
     * x and y arrays for drawPolyline: start, vertex, end of the second leg.
     */
    int[] P1= new int[3];
    int[] P2= new int[3];

    int SCREEN_START_X=0;
    int SCREEN_START_Y=0;
    /**
     * Top-left screen corner of the magnifier box, computed in paint from the drag point and
     * clamped to the visible image.
     */
    protected int LupePositionX=0;
    protected int LupePositionY=0;
    protected int lupeX=0;
    protected int lupeY=0;
    protected boolean LUPE_CLICK=false;
    /**
     * While true, paint draws no magnifier box; press, drag entry and setLupe(false)/click toggle
     * it.
     */
    protected boolean LupeDelete=true;
    /**
     * Passed to paintLupe, which gives a nonzero source region only for 2, 3, 4 and 5.
     */
    protected int LUPE_FAKTOR=2;
    /**
     * Side length of the square magnifier box in screen pixels.
     */
    protected int LUPE_GROESSE=100;
    protected boolean LUPE=false;
    protected boolean INVERTED=false;
    protected boolean unINVERTED=false;
    protected boolean UNZOOM=false;
    protected boolean STUFENLOSER_ZOOM=false;

    protected Image lupImage=null;
    /**
     * Image drawn by the last paint; the magnifier reads its pixels from it.
     */
    protected Image img=null;
    /**
     * Graphics of offscreenImage; replaced together with it whenever the buffer is recreated.
     */
    protected Graphics og; 			// OffscreenGrafik
    protected Image offscreenImage; 	// Offscreenimage

    /**
     * Optional second ImagePlus; while it is set and its paint mode is on, paint draws it instead
     * of imp and scales the source rectangle by the factor below.
     */
    protected ImagePlus atrappe=null;
    /**
     * Multiplies the srcRect coordinates when the atrappe image is drawn, so that the image can
     * have a different pixel size from imp.
     */
    protected double Atrappe_Kompressionsfaktor_Faktor=1D;

    private boolean Paint_Atrappe_Mode=false;

    public double getAtrappeKompressionsfaktor(){
        return Atrappe_Kompressionsfaktor_Faktor;
    }

    public void setAtrappeKompressionsfaktor(double faktor){
        this.Atrappe_Kompressionsfaktor_Faktor=faktor;
    }


    /**
     * Synchronized like the other atrappe accessors; paint and drawInfo read both values through
     * these getters, several times per call.
     */
    public synchronized void setAtrappeIP(ImagePlus im){
        this.atrappe=im;
    }

    public synchronized ImagePlus getAtrappeIP(){
        return this.atrappe;
    }

    public synchronized boolean isAtrappe_Paint_Mode(){
        return this.Paint_Atrappe_Mode;
    }

    public synchronized void setAtrappe_Paint_Mode(boolean mode){
        this.Paint_Atrappe_Mode=mode;
    }

    /**
     * Returns the preferred width, not getSize(); all layout, clamping and buffer sizing in this
     * class treat the preferred size as the canvas size.
     */
    public int getWirklicheBreiteDesGemahltenCanvas(){
        return this.getPreferredSize().width;
    }

    public int getWirklicheHoecheDesGemahltenCanvas(){
        return this.getPreferredSize().height;
    }

    /** Construct an ImageCanvas object for the specified ImagePlus object. */
    public ImageCanvas(ImagePlus imp) {
        // The manager is created before imp is stored, and any exception from reading the XML,
        // including a ClassCastException when imp is not a DICOM, is swallowed so that
        // construction continues with the manager as created.
        dravableObject = new ExtendedDrawableObjectManager(this);
        try{
            ExtendedDrawableObjectManagerFactory.readFromXML(this.dravableObject,((DICOM)imp).getInfo().directory,((DICOM)imp).getInfo().fileName);
        }catch(Exception ev){
        }

        this.imp = imp;
        cal = this.imp.getCalibration();
        unit=cal.getUnit();
        // Both branches give pixels per unit along x; for example a pixelWidth of 0.5 mm gives a
        // Resolution of 2.0.
        if(cal.pixelWidth==cal.pixelHeight) {
            Resolution = 1/cal.pixelWidth;
        }else {
            Resolution = 1/cal.pixelWidth;
        }

        int width=imp.getWidth();
        int height=imp.getHeight();
        imageWidth = width;
        imageHeight = height;
        // The view starts with the whole image; the fitting magnification and the centring are
        // done by the first paint.
        srcRect = new Rectangle(0, 0, imageWidth, imageHeight);

        // These flags make the first paint call zoomOutToStandartSize, which creates the offscreen
        // buffer before paint draws into it.
        compute_optimal_magnifikation=true;
        this.go_to_center=true;


        this.addFocusListener(this);

        addComponentListener(new CanvasResizeListener(this));

        // The wheel listener is not registered here; setStufenloserZoom adds and removes it.
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Only stores the size; it neither resizes the component nor touches the preferred size used
     * for layout.
     */
    public void setDrawingSize(int dstWidth, int dstHeight) {
        this.dstWidth = dstWidth;
        this.dstHeight = dstHeight;

        System.out.println("----------ImageCanvas setDrawingSize("+dstWidth+", "+dstHeight+")");
    }

    public void setLupeBignes(int size){
        this.LUPE_GROESSE=size;
    }


    /**
     * Only 2, 3, 4 and 5 produce a visible magnifier in paintLupe; any other value leaves its
     * source region empty.
     */
    public void setLupeFactor(int faktor){
        this.LUPE_FAKTOR=faktor;
    }

    public void setColorPicker(boolean mode){
        // Clears the label position so no label from an earlier mode is shown until the next drag
        // places it.
        this.X_ColorPickerString=-1;
        this.Y_ColorPickerString=-1;
        if(mode){
            this.ColorPicker=true;
        }else{
            this.ColorPicker=false;
        }
    }

    public void setZihen(boolean mode){
        if(mode){
            this.Zihen=true;
            // A hand cursor marks panning mode; switching off restores the platform default
            // cursor.
            this.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }else{
            this.Zihen=false;
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    public void setLupe(boolean mode){
        if(mode){
            this.LUPE=true;
        }else{
            // Switching off also zeroes the shared drag points and hides the box, so the next
            // paint draws no magnifier.
            this.LUPE=false;
            this.StartLinieX=0;
            this.StartLinieY=0;

            this.EndeLinieX=0;
            this.EndeLinieY=0;
            this.LupeDelete=true;
        }
    }

    public void setUnZoom(boolean mode){
        if(mode){
            this.UNZOOM=true;
        }else{
            this.UNZOOM=false;
        }
    }

    public void setStufenloserZoom(boolean mode){
        if(mode){
            this.STUFENLOSER_ZOOM=true;
            // The wheel listener exists only while stepless zoom is on, so wheel events reach
            // mouseWheelMoved only in this mode.
            this.addMouseWheelListener(this);
        }else{
            this.STUFENLOSER_ZOOM=false;
            this.removeMouseWheelListener(this);
        }
    }

    public void setInvert(boolean mode){
        if(mode){
            this.INVERTED=true;
        }else{
            this.INVERTED=false;
        }
        this.inverter();

    }

    /**
     * COLOR_RGB has its pixels inverted; other types invert the lookup table. For stacks the table is
     * applied to the whole stack so every slice matches. Each call flips the display, whatever
     * mode setInvert received.
     */
    void inverter() {
        ImagePlus imIP = this.getImagePlus();
        ImageProcessor ip = imIP.getProcessor();
        if (imIP.getType() == ImagePlus.COLOR_RGB)
            ip.invert();
        else {
            // Inverts only the lookup table, so the pixel values stay unchanged for measurements.
            ip.invertLut();
            if (imIP.getStackSize()>1)
                imIP.getStack().setColorModel(ip.getColorModel());
        }
        imIP.updateAndDraw();
    }


    public void setUNInvert(boolean mode){
        if(mode){
            this.unINVERTED=true;
        }else{
            this.unINVERTED=false;
        }
    }

    public void setDistanceMeasuring(boolean mode){
        if(mode){
            // Starting with the ruler hidden keeps paint from drawing a stale line until the next
            // press sets new points.
            this.LinealDelete=true;
            this.LINEAL=true;
        }else{
            this.LinealDelete=false;
            this.LINEAL=false;
        }
    }

    public boolean isDistanceMeasuring(){
        return this.LINEAL;
    }


    /**
     * Builds the color picker text for a point given relative to the image's screen origin; paint
     * passes the cursor minus positionOnScreenX0/Y0. The point maps to srcRect.x +
     * X/magnification, so with magnification 2, srcRect.x 10 and X 41 the source x is 30. It
     * returns an empty string outside the drawn image and "NULL" if formatting fails.
     */
    String getStringColorOfPickedPixel(int x, int y){
        System.out.println("----------------getStringColorOfPickedPixel("+ x + "," + y + ")---------------");
        String LoopColorAusgang="";
        int X_ALT=-1;
        int Y_ALT=-1;
        int X=x;
        int Y=y;
        // Negative input becomes -1 and is rejected by the check below; the check above rejects
        // points past the canvas or past the scaled source rectangle.
        if(x<0)X=-1;
        if(y<0)Y=-1;
        if(X>this.getWirklicheBreiteDesGemahltenCanvas()|
                Y>this.getWirklicheHoecheDesGemahltenCanvas()|
                X>this.magnification* this.srcRect.width|
                Y>this.magnification* this.srcRect.height){
            return LoopColorAusgang;
        }

        if(X<0|Y<0)return LoopColorAusgang;

        int srcX = srcRect.x + (int)(X / magnification);
        int srcY = srcRect.y + (int)(Y / magnification);
        ImageProcessor ip = imp.getProcessor();
        Calibration cal = imp.getCalibration();
        // With the calibration table set, getPixelValue returns the calibrated value, which is
        // printed without decimals.
        ip.setCalibrationTable(cal.getCTable());
        double c = ip.getPixelValue(srcX, srcY);

        String Value;

        try{
            Value = d2s(c,0);
            LoopColorAusgang = "X:"+srcX +" Y:"+srcY+" Value:"+Value;
        }catch (Exception v){
            LoopColorAusgang = "NULL";
        }
        return LoopColorAusgang;
    }

    /**
     * Two decimals, formatted with the shared Locale.US formatter below.
     */
    public static String d2s(double n) {
        return d2s(n,2);
    }

    /**
     * Shared by all calls; dfDigits records which pattern df currently holds, so applyPattern runs
     * only when the requested number of decimals changes.
     */
    private static DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    private static int dfDigits = 2;

    /**
     * Rounds the magnitude half away from zero with Math.round, restores the sign, then formats.
     * For example, -1.25 with one decimal gives 12.5, rounded to 13, so the result is "-1.3".
     * Float.MAX_VALUE is printed as a fixed string. A count above 8 keeps whatever pattern df
     * already holds, so the value is rounded to the requested places but printed with the previous
     * count.
     */
    public static String d2s(double n, int decimalPlaces) {
        if (n==Float.MAX_VALUE)
            return "3.4e38";
        boolean negative = n<0.0;
        if (negative)
            n = -n;
        double whole = Math.round(n * Math.pow(10,decimalPlaces)) / Math.pow(10,decimalPlaces);
        if (negative)
            whole = -whole;

        if (decimalPlaces!=dfDigits) {
            switch (decimalPlaces) {
                case 0:
                    df.applyPattern("0"); dfDigits = 0; break;
                case 1:
                    df.applyPattern("0.0"); dfDigits = 1; break;
                case 2:
                    df.applyPattern("0.00"); dfDigits = 2; break;
                case 3:
                    df.applyPattern("0.000"); dfDigits = 3; break;
                case 4:
                    df.applyPattern("0.0000"); dfDigits = 4; break;
                case 5:
                    df.applyPattern("0.00000"); dfDigits = 5; break;
                case 6:
                    df.applyPattern("0.000000"); dfDigits = 6; break;
                case 7:
                    df.applyPattern("0.0000000"); dfDigits = 7; break;
                case 8:
                    df.applyPattern("0.00000000"); dfDigits = 8; break;
                default:
                    break;
            }
        }
        return df.format(whole);
    }



    /**
     * Hides any earlier angle and clears the label position; PressCounter is not reset here.
     */
    public void setAnglesMeasuring(boolean mode){
        if(mode){
            this.X_ColorPickerString=-1;
            this.Y_ColorPickerString=-1;
            this.WINKEL=true;
            this.winkelDelete=true;
        }else{
            this.WINKEL=false;
            this.winkelDelete=false;
        }
    }
    public boolean isAnglesMeasuring(){
        return this.WINKEL;
    }

    /**
     * Marks the image as changed; the refresh itself happens in the next paint.
     */
    public void setImageUpdated() {
        imageUpdated = true;
    }

    /** Overrides Component.update(). */
    public void update(Graphics g) {
        paint(g);

    }

    ImagePlus getImagePlus() {
        return imp;
    }

    /** Draw the image on this ImageCanvas. */
    public void paint(Graphics g) {
        // The fitting magnification is computed and the view centred at most once per request;
        // both flags are cleared right after.
        if(compute_optimal_magnifikation){
            this.magnification=this.zoomOutToStandartSize();
        }
        compute_optimal_magnifikation=false;
        if(go_to_center){
            this.imageToCenter();
        }
        go_to_center=false;

        // A finished FreehandRoi that is still the image's ROI keeps newRoi false, so the cached
        // area and outline strings are reused on every repaint. Any other ROI, or one still being
        // drawn, is fetched again and its values are recomputed further down.
        if (roi!=null && ((roi.equals(imp.getRoi()) & roi instanceof FreehandRoi)) && cachedRoiReady)
            newRoi = false;
        else {
            roi = imp.getRoi();
            newRoi = true;
        }
        Java2 java2 = Java2.getInstance();
        // A nonzero offset means the image leaves a margin, so the previous frame is cleared
        // first. With both offsets at 0 the scaled image covers the canvas and paints over
        // everything.
        if(positionOnScreenX0!=0 | positionOnScreenY0!=0 ){
            og.clearRect(0,0,this.getWirklicheBreiteDesGemahltenCanvas(),this.getWirklicheHoecheDesGemahltenCanvas());
        }
        System.out.println("in ImageCanvas paint(Graphics g), srcRect.x="+srcRect+", srcRect.y="+srcRect.y);
        og.setColor(DICOM.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
        java2.setPaintFont(og,this.getFont());

        img=null;

        int Quellhoecha = srcRect.height;
        int Quellweite= srcRect.width;
        try {
            // The refresh goes to the same image that the drawing step below selects: the atrappe
            // image when it is set and its paint mode is on, otherwise imp.
            if (imageUpdated) {
                imageUpdated = false;
                if(this.getAtrappeIP()==null){
                    imp.updateImage();
                }else{
                    if(this.isAtrappe_Paint_Mode()){
                        this.getAtrappeIP().updateImage();
                    }else{
                        imp.updateImage();
                    }
                }
            }

            img=null;
            if(this.getAtrappeIP()==null){
                img=this.imp.getImage();
            }else{
                if(this.isAtrappe_Paint_Mode()){
                    img=this.getAtrappeIP().getImage();
                }else{
                    img=this.imp.getImage();
                }
            }


            // In magnifier mode the source size is capped at the canvas size; the capped values
            // bound the magnifier box further down.
            if(this.LUPE){
                if(srcRect.height>this.getWirklicheHoecheDesGemahltenCanvas())
                    Quellhoecha=this.getWirklicheHoecheDesGemahltenCanvas();
                else
                    Quellhoecha=srcRect.height;
                if(srcRect.width>this.getWirklicheBreiteDesGemahltenCanvas())
                    Quellweite=this.getWirklicheBreiteDesGemahltenCanvas();
                else
                    Quellweite=srcRect.width;
                if(!this.LupeDelete){
                    System.out.println("SCREEN_START'S:X="+this.SCREEN_START_X+":Y="+this.SCREEN_START_Y);
                    System.out.println("WIDTH="+Quellweite+":HIGHT"+Quellhoecha);
                }
            }



            // Interpolation is turned on only when the image is actually scaled.
            if ( magnification != 1.0)
                java2.setInterpolation(og);
            if (img != null){
                // A magnification of zero, a negative one or NaN is replaced by 1 so that the
                // destination rectangle is never empty.
                if(!(this.magnification>0D)) this.magnification=1D;

                if(this.getAtrappeIP()==null){
                    // Maps srcRect onto a rectangle of srcRect size times magnification at the
                    // screen offset. For example, a 512x512 source at magnification 0.5 on a
                    // 400x300 canvas has offsets 72 and 22 and fills x from 72 to 328 and y from
                    // 22 to 278.
                    og.drawImage(img, 0+this.positionOnScreenX0, 0+this.positionOnScreenY0, (int)(srcRect.width*magnification)+this.positionOnScreenX0, (int)(srcRect.height*magnification)+this.positionOnScreenY0,
                            srcRect.x, srcRect.y, srcRect.x + srcRect.width, srcRect.y + srcRect.height, null);
                }else{
                    if(this.isAtrappe_Paint_Mode()){
                        // The source corners are scaled into the atrappe image's pixels; with a
                        // factor of 0.25 and srcRect x 100 and width 400, the source runs from 25
                        // to 125.
                        og.drawImage(img, 0+this.positionOnScreenX0, 0+this.positionOnScreenY0, (int)(srcRect.width*magnification)+this.positionOnScreenX0, (int)(srcRect.height*magnification)+this.positionOnScreenY0,
                                (int)(srcRect.x*this.Atrappe_Kompressionsfaktor_Faktor), (int)(srcRect.y*this.Atrappe_Kompressionsfaktor_Faktor), (int)((srcRect.x + srcRect.width)*this.Atrappe_Kompressionsfaktor_Faktor), (int)((srcRect.y + srcRect.height)*this.Atrappe_Kompressionsfaktor_Faktor), null);
                    }else{
                        og.drawImage(img, 0+this.positionOnScreenX0, 0+this.positionOnScreenY0, (int)(srcRect.width*magnification)+this.positionOnScreenX0, (int)(srcRect.height*magnification)+this.positionOnScreenY0,
                                srcRect.x, srcRect.y, srcRect.x + srcRect.width, srcRect.y + srcRect.height, null);
                    }
                }
            }
            System.out.println("gemahlt Hauptbild");
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if(ColorPicker){
            og.drawString(this.getStringColorOfPickedPixel(this.CursorX-this.positionOnScreenX0, this.CursorY-this.positionOnScreenY0), X_ColorPickerString, Y_ColorPickerString);
        }

        // The label sits at the midpoint of the line: minX plus half the x distance, and likewise
        // for y.
        if(this.LINEAL&!this.LinealDelete){
            int minX=0;
            int maxX=0;
            int minY=0;
            int maxY=0;
            int deltaX=0;
            int deltaY=0;
            og.setColor(DICOM.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);

            if(StartLinieX>EndeLinieX){
                minX=EndeLinieX;
                deltaX=(StartLinieX-EndeLinieX)/2;
            }else{
                minX=StartLinieX;
                deltaX=(EndeLinieX-StartLinieX)/2;
            }
            if(StartLinieY>EndeLinieY){
                minY=EndeLinieY;
                deltaY=(StartLinieY-EndeLinieY)/2;
            }else{
                minY=StartLinieY;
                deltaY=(EndeLinieY-StartLinieY)/2;
            }

            java2.drawLine(og, StartLinieX,StartLinieY,EndeLinieX,EndeLinieY);
            if(!LinealDelete){
                double linienlaengePixel=0D;
                double linienlaenge=0D;

                // The length is measured in screen pixels and rounded to thousandths; dividing by
                // magnification gives image pixels and dividing again by Resolution gives units. A
                // 300 by 400 screen line is 500, which at magnification 2 is 250 pix and at
                // Resolution 2 is 125 units.
                linienlaengePixel=round_ein_thausendstel(Math.sqrt((StartLinieX-EndeLinieX)*(StartLinieX-EndeLinieX)+(StartLinieY-EndeLinieY)*(StartLinieY-EndeLinieY)));
                linienlaenge=linienlaengePixel;
                if(linienlaenge!=0D){
                    if(this.Resolution!=1D){
                        og.drawString("L="+this.round_ein_hundertste(linienlaenge/this.magnification)+"pix"+"; "+ ""+this.round_ein_hundertste(linienlaenge/this.Resolution/this.magnification)+this.unit,minX+deltaX,minY+deltaY);
                    }else{
                        og.drawString("L="+this.round_ein_hundertste(linienlaenge/this.magnification)+"pix"+";",minX+deltaX,minY+deltaY);

                    }
                    og.drawOval(StartLinieX, StartLinieY, 2,2);
                    og.drawOval(EndeLinieX, EndeLinieY, 2,2);
                }
            }
        }

        if ((this.WINKEL&!this.winkelDelete)){
            og.setColor(DICOM.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
            // The polyline runs from the first press point through the vertex to the end of the
            // second leg.
            P1[0]=StartLinieX;
            P1[1]=EndeLinieX;
            P1[2]=EndeLinieX2;

            P2[0]=StartLinieY;
            P2[1]=EndeLinieY;
            P2[2]=EndeLinieY2;


            og.drawPolyline(P1,P2,3);


            // The angle is computed only after the second press. The three side lengths are
            // truncated screen distances, and the law of cosines in WinkelMesser gives the angle
            // at the vertex.
            if(PressCounter==2){
                for(int foo=0;foo<3;foo++){

                }


                int a=Laenge(StartLinieX,StartLinieY,EndeLinieX,EndeLinieY);
                int b=Laenge(EndeLinieX,EndeLinieY,EndeLinieX2,EndeLinieY2);
                int c=Laenge(StartLinieX,StartLinieY,EndeLinieX2,EndeLinieY2);

                double winkel=WinkelMesser(a,b,c);

                int winkel90Gradund1g=0;
                double win1=Winkel90Messer(StartLinieX,StartLinieY,EndeLinieX,EndeLinieY);
                double win2=Winkel90Messer(EndeLinieX,EndeLinieY,EndeLinieX2,EndeLinieY2);
                int Elementwinkelbreite=0;
                Elementwinkelbreite=og.getFontMetrics(og.getFont()).charWidth('t')*21+8;
                int go_abscise=this.getWirklicheBreiteDesGemahltenCanvas()-Elementwinkelbreite;

                // The label is drawn only after a drag has given it a position.
                if(X_ColorPickerString>-1)
                    og.drawString(DICOM.messages.getString("Winkel") + ": " + Math.round(winkel) + (char)176,
                            X_ColorPickerString,Y_ColorPickerString);

                // the arc direction depends on the quadrant of the first leg and on the side of the second leg
                if(StartLinieX>EndeLinieX&StartLinieY>EndeLinieY){
                    // Winkel90Messer returns 0 to 180 degrees whatever the sign of the y
                    // difference, so each branch picks the arc's start and direction from the
                    // quadrant of the first leg and from whether the second leg ends above or
                    // below the vertex. Arc angles are counterclockwise from three o'clock on
                    // screen.
                    if(EndeLinieY2>EndeLinieY&win1<(180-win2)|EndeLinieY2<EndeLinieY&win1>win2){
                        og.drawArc(EndeLinieX-15,EndeLinieY-15,30,30,-(180-((int)win1)),(int)winkel);
                    }else{

                        og.drawArc(EndeLinieX-15,EndeLinieY-15,30,30,-(180-((int)win1)),-(int)winkel);
                    }
                }else if(StartLinieX>EndeLinieX&StartLinieY<EndeLinieY){

                    if(EndeLinieY2<EndeLinieY&(180-win1)>win2|EndeLinieY2>EndeLinieY&win1>win2){
                        og.drawArc(EndeLinieX-15,EndeLinieY-15,30,30,180-(int)win1,-(int)winkel);
                    }else{
                        og.drawArc(EndeLinieX-15,EndeLinieY-15,30,30,180-(int)win1,(int)winkel);
                    }
                }else if(StartLinieX<EndeLinieX&StartLinieY<EndeLinieY){
                    if(EndeLinieY2<EndeLinieY&(180-win1)>win2|EndeLinieY2>EndeLinieY&win1>win2){
                        java2.drawArc(og,EndeLinieX-15,EndeLinieY-15,30,30,180-(int)win1,-(int)winkel);
                    }else{
                        java2.drawArc(og,EndeLinieX-15,EndeLinieY-15,30,30,180-(int)win1,(int)winkel);
                    }
                }else if(StartLinieX<EndeLinieX&StartLinieY>EndeLinieY){
                    if(EndeLinieY2>EndeLinieY&win1<(180-win2)|EndeLinieY2<EndeLinieY&win1>win2){
                        java2.drawArc(og,EndeLinieX-15,EndeLinieY-15,30,30,-(180-((int)win1)),(int)winkel);
                    }else{
                        java2.drawArc(og,EndeLinieX-15,EndeLinieY-15,30,30,-(180-((int)win1)),-(int)winkel);
                    }
                }
            }
            if(!winkelDelete){
                // The three point markers are drawn only once the first leg has a nonzero length.
                if(Laenge(StartLinieX,StartLinieY,EndeLinieX,EndeLinieY) !=0){
                    og.drawOval(StartLinieX, StartLinieY, 2,2);
                    og.drawOval(EndeLinieX, EndeLinieY, 2,2);
                    og.drawOval(EndeLinieX2, EndeLinieY2, 2,2);

                }
            }
        }

        if(this.dravableObject!=null){
            this.dravableObject.drawObject(og);
        }

        // Patient and display text first, then the scale bar; an exception from the scale bar is
        // only printed, so the ROI and magnifier are still drawn.
        if (DrawInfo) {
            this.drawInfo(og);
            try{
                this.drawResolutionLine(og);
            }catch (Exception fu){
                fu.printStackTrace();
            }
        }

        if (roi!=null) {
            int x, y;
            System.out.println("-----------****************Drawe ROI***************---------------");
            roi.draw(og);
            x = 0;
            // The ROI text is right-aligned to an estimated width of 35 't' characters plus a
            // margin of 8 pixels.
            x = getWirklicheBreiteDesGemahltenCanvas()-(8+35*og.getFontMetrics(og.getFont()).charWidth('t'));
            y = og.getFontMetrics(og.getFont()).getHeight()+4;
            // Area and outline are recomputed only on paints where the ROI was fetched again;
            // otherwise the cached strings are drawn.
            if(newRoi){
                roi_Area=this.d2s(roi.getArea(),1);
                roi_Umris=(int)roi.getLength()+"";
                // Once a finished ROI's values are cached, the check at the top of paint keeps
                // reusing them while the same FreehandRoi stays on the image.
                cachedRoiReady = roi.isReady();
            }

            if(roi.isReady()){
                og.drawString(DICOM.messages.getString("area")+roi_Area+" "+this.unit+"\u00B2",x,y);
                y += og.getFontMetrics(og.getFont()).getHeight();
                og.drawString(DICOM.messages.getString("outline")+roi_Umris+" "+this.unit,x,y);
            }

        }
        // The box follows the drag point but is clamped into the visible image. For example, with
        // width 400, offset 0 and box size 100, a drag point at x 350 puts the box at x 300.
        if(LUPE & !this.LupeDelete){
            if(this.EndeLinieX+this.LUPE_GROESSE>Quellweite+this.positionOnScreenX0){
                this.LupePositionX=Quellweite- this.LUPE_GROESSE+this.positionOnScreenX0;
            }else if(this.EndeLinieX<this.positionOnScreenX0){
                this.LupePositionX=this.positionOnScreenX0;
            }else{
                this.LupePositionX=this.EndeLinieX;
            }

            if(EndeLinieY+this.LUPE_GROESSE>Quellhoecha+this.positionOnScreenY0){
                this.LupePositionY=Quellhoecha-this.LUPE_GROESSE+this.positionOnScreenY0;
            }else if(this.EndeLinieY<this.positionOnScreenY0){
                this.LupePositionY=this.positionOnScreenY0;
            }else{
                this.LupePositionY=this.EndeLinieY;
            }

            if(!LupeDelete){
                og.setColor(DICOM.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
                og.drawRect(this.LupePositionX+1,this.LupePositionY+1,this.LUPE_GROESSE-1,this.LUPE_GROESSE-1);

                // The magnifier reads the last drawn image at the image coordinates of the drag
                // point, not at its screen position.
                this.paintLupe(og,this.img,this.LUPE_FAKTOR,this.offScreenX(this.EndeLinieX),this.offScreenY(this.EndeLinieY),this.LUPE_GROESSE,this.LUPE_GROESSE,this.LupePositionX,this.LupePositionY);

                og.drawRect(this.LupePositionX+1,this.LupePositionY+1,this.LUPE_GROESSE-1,this.LUPE_GROESSE-1);
                og.drawString(""+DICOM.messages.getString("Lupe")+": "+this.LUPE_FAKTOR+"-x",this.LupePositionX+og.getFont().getSize(),this.LupePositionY+og.getFont().getSize());
            }
            if(this.LupeDelete){
            }
        }
        // The finished frame is copied to the screen in one call, so no half-drawn frame is shown.
        g.drawImage(offscreenImage,0,0,this);
    }

    /**
     * Scales a height in proportion to a width change, multiplying before the integer division:
     * 512, 256, 400 gives 200. A widthImage of 0 throws an ArithmeticException.
     */
    public static int getScalledHight(int widthImage, int widthSet,int hightImage) {
        return hightImage*widthSet/widthImage;
    }

    public Point getCursorLoc() {
        return new Point(xMouse, yMouse);
    }

    /** Converts a screen x-coordinate to an offscreen x-coordinate. */
    public int offScreenX(int x) {
        // Inverse of screenX. For example, with offset 72, magnification 0.5 and srcRect.x 0,
        // screen x 172 maps to image x 200.
        return srcRect.x + (int)((x-this.positionOnScreenX0)/magnification);
    }

    /**
     * Converts a screen y-coordinate to an image y-coordinate: it removes the screen offset,
     * divides by magnification and adds srcRect.y, truncating toward zero.
     */
    public int offScreenY(int y) {
        return srcRect.y + (int)((y-this.positionOnScreenY0)/magnification);
    }

    /** Converts an offscreen x-coordinate to a screen x-coordinate. */
    public int screenX(int x) {
        return (int)((x-srcRect.x)*magnification)+this.positionOnScreenX0;
    }

    /** Converts an offscreen y-coordinate to a screen y-coordinate. */
    public int screenY(int y) {
        return (int)((y-srcRect.y)*magnification)+this.positionOnScreenY0;
    }


    /**
     * Splits on any character of delim; StringTokenizer skips empty tokens, so repeated delimiters
     * yield nothing extra.
     */
    protected String[] tokenize(String txt,String delim){
        Vector baum = new Vector();
        StringTokenizer st = new StringTokenizer (txt,delim);
        while (st.hasMoreTokens()) {
            baum.addElement(st.nextToken());
        }
        String[] ret = new String[baum.size()];
        for (int i=0;i!=ret.length;i++) {
            ret[i] = (String)baum.elementAt(i);
        }
        return ret;
    }

    /**
     * Returns the length of the longest string; null elements are skipped by the catch, and an
     * empty array gives 0.
     */
    protected int getMaxTextLange(String[] txt){
        int length = 0;
        int counter = -1;
        while (++counter != txt.length) {
            try{
                if (txt[counter].length()>length) length=txt[counter].length();
            }catch (Exception v){}
        }
        return length;
    }

    /**
     * Draws three text blocks stepping infoY down by one font height per line: four patient lines
     * at the top left, four study lines at the bottom left, and the size, zoom, window and min/max
     * values at the bottom right. It casts imp to DICOM for these fields.
     */
    public void drawInfo(Graphics g) {
        g.setColor(DICOM.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
        this.infoX=5;
        this.infoY=g.getFontMetrics(g.getFont()).getHeight()+4;

        g.drawString(((DICOM)this.imp).getInfo().Patient_Name, this.infoX, this.infoY);
        this.infoY+=g.getFontMetrics(g.getFont()).getHeight();
        g.drawString("ID:"+((DICOM)this.imp).getInfo().Patient_ID, this.infoX, this.infoY);
        this.infoY+=g.getFontMetrics(g.getFont()).getHeight();
        g.drawString("Birth date:"+((DICOM)this.imp).getInfo().Patient_Birth_Date, this.infoX, this.infoY);
        this.infoY+=g.getFontMetrics(g.getFont()).getHeight();
        g.drawString("Sex:"+((DICOM)this.imp).getInfo().Patient_Sex, this.infoX, this.infoY);
        // The bottom-left block starts four lines plus 8 pixels above the canvas bottom, so its
        // last line ends near the bottom edge.
        this.infoY=this.getWirklicheHoecheDesGemahltenCanvas()-(8+4*g.getFontMetrics(g.getFont()).getHeight());
        g.drawString("Mod.:"+((DICOM)this.imp).getInfo().Modality, this.infoX, this.infoY);
        this.infoY+=g.getFontMetrics(g.getFont()).getHeight();
        g.drawString("Img.#:"+((DICOM)this.imp).getInfo().Image_ID_Number,this.infoX,this.infoY);
        this.infoY+=g.getFontMetrics(g.getFont()).getHeight();
        g.drawString("Stud.#:"+((DICOM)this.imp).getInfo().Studie_ID,this.infoX,this.infoY);
        this.infoY+=g.getFontMetrics(g.getFont()).getHeight();
        g.drawString("Ser.#:"+((DICOM)this.imp).getInfo().Series_Number,this.infoX,this.infoY);

        // The right block starts an estimated 22 't' characters plus 15 pixels from the right edge
        // and six lines above the bottom.
        this.infoX=this.getWirklicheBreiteDesGemahltenCanvas()-(22*g.getFontMetrics(g.getFont()).charWidth('t')+15);
        this.infoY=this.getWirklicheHoecheDesGemahltenCanvas()-(8+ 6*g.getFontMetrics(g.getFont()).getHeight());


        g.drawString(""+this.getSrcRect().width+"*"+this.getSrcRect().height,this.infoX,this.infoY);
        this.infoY+=g.getFontMetrics(g.getFont()).getHeight();
        g.drawString("Zoom:"+this.d2s(this.getMagnification()*100D,1)+"%",this.infoX,this.infoY);




        this.infoY+=g.getFontMetrics(g.getFont()).getHeight();

        // Brightness and contrast lines appear only when the window reports a value above -1 for
        // either one.
        if(((DICOM)this.imp).getWindow().getContrast()>-1|
                ((DICOM)this.imp).getWindow().getBrightness()>-1){
            g.drawString("Brightn.:"+((DICOM)this.imp).getWindow().getBrightness(),this.infoX,this.infoY);
            this.infoY+=g.getFontMetrics(g.getFont()).getHeight();
            g.drawString("Contrast:"+((DICOM)this.imp).getWindow().getContrast(),this.infoX,this.infoY);
            this.infoY+=g.getFontMetrics(g.getFont()).getHeight();
        }

        g.drawString(("Min.:"+imp.getProcessor().getMin()),this.infoX,this.infoY);
        this.infoY+=g.getFontMetrics(g.getFont()).getHeight();
        g.drawString(("Max:"+imp.getProcessor().getMax()),this.infoX,this.infoY);

        double WW=-1D;
        double WC=-1D;

        // The window width is max minus min of the processor that is drawn, and the center is
        // halfway between. With min 0 and max 400 this gives WW 400 and WL 200.
        if(this.isAtrappe_Paint_Mode()==false){
            try{
                double mmin = imp.getProcessor().getMin();
                WW=imp.getProcessor().getMax()-mmin;
                WC=mmin+(WW/2D);
            }catch(Exception rt){
            }
        }else{
            if(this.getAtrappeIP()!=null){
                try{
                    double mmin = this.getAtrappeIP().getProcessor().getMin();
                    WW=this.getAtrappeIP().getProcessor().getMax()-mmin;
                    WC=mmin+(WW/2D);
                }catch(Exception rt){
                }
            }
        }
        // Both values stay at -1 when the processor lookup failed or, in atrappe mode, when no
        // atrappe image is set; the two lines are then left out.
        if(WW>-1D&WC>-1D){
            this.infoY+=g.getFontMetrics(g.getFont()).getHeight();
            g.drawString(("WW.:"+WW),this.infoX,this.infoY);
            this.infoY+=g.getFontMetrics(g.getFont()).getHeight();
            g.drawString(("WL:"+WC),this.infoX,this.infoY);
        }
    }

    /**
     * Draws a scale bar centred at the bottom, about a third of the canvas wide. It draws only
     * when calibrated and the unit is "mm"; for any other unit nothing is drawn.
     */
    public void drawResolutionLine(Graphics g) {
        if(this.Resolution!=1D){
            String M=this.unit;
            double startAbszisse=0D;
            double startOrdinate=0D;
            // Bar length in units, truncated: canvas width divided by 3, by Resolution and by
            // magnification. A 600 pixel canvas at Resolution 2 and magnification 1 gives 100 mm.
            double WertAbsolut=(int)(this.getWirklicheBreiteDesGemahltenCanvas()/3/this.Resolution/this.magnification);
            if(this.unit.equalsIgnoreCase("mm")){
                // Above 50 mm the bar is labelled in cm. The 100 mm case becomes 10.0 cm spanning
                // 200 pixels from x 200, with a tick every 20 pixels.
                if(WertAbsolut>50D){
                    M="cm";
                    WertAbsolut=round_ein_hundertste(WertAbsolut*0.1D);
                    double LENGTH_OF_LINE=WertAbsolut;
                    double PIXEL_OF_LINE=round_ein_hundertste(LENGTH_OF_LINE*10D*this.Resolution*this.magnification);
                    double VON_PIXEL=round_ein_hundertste((this.getWirklicheBreiteDesGemahltenCanvas()-PIXEL_OF_LINE)/2D);
                    double BIS_PIXEL=VON_PIXEL+PIXEL_OF_LINE;
                    g.drawLine((int)VON_PIXEL, this.getWirklicheHoecheDesGemahltenCanvas()-5,(int) BIS_PIXEL,this.getWirklicheHoecheDesGemahltenCanvas()-5);
                    g.drawLine((int)VON_PIXEL, this.getWirklicheHoecheDesGemahltenCanvas()-4,(int) BIS_PIXEL,this.getWirklicheHoecheDesGemahltenCanvas()-4);
                    g.drawString(WertAbsolut+"["+M+"]", (int)(BIS_PIXEL+3), this.getWirklicheHoecheDesGemahltenCanvas()-5);
                    g.drawLine((int)VON_PIXEL, this.getWirklicheHoecheDesGemahltenCanvas()-5,(int) VON_PIXEL,this.getWirklicheHoecheDesGemahltenCanvas()-25);
                    for(int i=1;i<=(int)WertAbsolut;i++){
                        VON_PIXEL+=round_ein_hundertste(PIXEL_OF_LINE/LENGTH_OF_LINE);
                        g.drawLine((int)(VON_PIXEL), this.getWirklicheHoecheDesGemahltenCanvas()-5,(int)(VON_PIXEL),this.getWirklicheHoecheDesGemahltenCanvas()-25);
                    }
                }else{
                    // In mm, one tick per millimetre and a longer tick every tenth. A 240 pixel
                    // canvas at Resolution 2 gives 40 mm across 80 pixels from x 80, with ticks 2
                    // pixels apart.
                    double LENGTH_OF_LINE=WertAbsolut;
                    double PIXEL_OF_LINE=round_ein_hundertste(LENGTH_OF_LINE*this.Resolution*this.magnification);
                    double VON_PIXEL=round_ein_hundertste((this.getWirklicheBreiteDesGemahltenCanvas()-PIXEL_OF_LINE)/2D);
                    double BIS_PIXEL=VON_PIXEL+PIXEL_OF_LINE;

                    g.drawLine((int)VON_PIXEL, this.getWirklicheHoecheDesGemahltenCanvas()-5,(int) BIS_PIXEL,this.getWirklicheHoecheDesGemahltenCanvas()-5);
                    g.drawLine((int)VON_PIXEL, this.getWirklicheHoecheDesGemahltenCanvas()-4,(int) BIS_PIXEL,this.getWirklicheHoecheDesGemahltenCanvas()-4);
                    g.drawString(WertAbsolut+"["+M+"]", (int)(BIS_PIXEL+3), this.getWirklicheHoecheDesGemahltenCanvas()-5);
                    g.drawLine((int)VON_PIXEL, this.getWirklicheHoecheDesGemahltenCanvas()-5,(int) VON_PIXEL,this.getWirklicheHoecheDesGemahltenCanvas()-30);
                    for(int i=1;i<=(int)WertAbsolut;i++){
                        VON_PIXEL+=round_ein_hundertste(this.Resolution*this.magnification);
                        if(i%10==0)
                            g.drawLine((int)(VON_PIXEL), this.getWirklicheHoecheDesGemahltenCanvas()-5,(int)(VON_PIXEL),this.getWirklicheHoecheDesGemahltenCanvas()-30);
                        else{
                            g.drawLine((int)(VON_PIXEL), this.getWirklicheHoecheDesGemahltenCanvas()-5,(int)(VON_PIXEL),this.getWirklicheHoecheDesGemahltenCanvas()-20);
                        }
                    }
                }
            }
        }

    }


    public double getMagnification(){
        return this.magnification;
    }

    /**
     * Rounds to hundredths and recomputes the centring offsets, clamping them at 0, and makes sure
     * the offscreen buffer matches the preferred size. It neither repaints nor moves srcRect;
     * callers set go_to_center and repaint. When the value changes, checkLupe receives the old
     * magnification.
     */
    public void setMagnificationOhneRepaint(double magni){

        if(this.magnification!= round_ein_hundertste(magni)){
            ((DICOM)this.imp).getWindow().checkLupe(this.magnification);
        }
        this.magnification= round_ein_hundertste(magni);
        // For example, a 512 pixel wide source at magnification 0.5 on a 400 pixel canvas gives an
        // offset of 72.
        this.positionOnScreenX0=(int)((this.getWirklicheBreiteDesGemahltenCanvas()-(srcRect.width*this.magnification))/2D);
        this.positionOnScreenY0=(int)((this.getWirklicheHoecheDesGemahltenCanvas()-(this.srcRect.height*this.magnification))/2D);

        if(this.positionOnScreenX0<=0)this.positionOnScreenX0=0;
        if(this.positionOnScreenY0<=0)this.positionOnScreenY0=0;

        System.out.println("setMagnificationOhneRepaint()="+this.magnification);
        // The buffer and its Graphics are recreated only when the canvas size changed; otherwise
        // the existing og is reused.
        if(offscreenImage!=null){
            if(this.offscreenImage.getHeight(null)!=this.getWirklicheHoecheDesGemahltenCanvas()|this.offscreenImage.getWidth(null)!=this.getWirklicheBreiteDesGemahltenCanvas()){
                this.offscreenImage = createImage(this.getWirklicheBreiteDesGemahltenCanvas(),this.getWirklicheHoecheDesGemahltenCanvas());
                try{
                    if(this.offscreenImage!=null)
                        this.og=this.offscreenImage.getGraphics();
                }catch(Exception opu){
                    opu.printStackTrace();
                }
            }
        }else{
            this.offscreenImage = createImage(this.getWirklicheBreiteDesGemahltenCanvas(),this.getWirklicheHoecheDesGemahltenCanvas());
            try{
                if(this.offscreenImage!=null)
                    this.og=this.offscreenImage.getGraphics();
            }catch(Exception opu){
                opu.printStackTrace();
            }
        }

    }

    /** Sets the magnification, rounded to hundredths, and recenters the image. */
    public void setMagnification(double magni) {

        if(this.magnification!= round_ein_hundertste(magni)){
            imp.getWindow().checkLupe(this.magnification);
        }
        this.magnification= round_ein_hundertste(magni);
        this.positionOnScreenX0=(int)((this.getWirklicheBreiteDesGemahltenCanvas()-(srcRect.width*this.magnification))/2D);
        this.positionOnScreenY0=(int)((this.getWirklicheHoecheDesGemahltenCanvas()-(this.srcRect.height*this.magnification))/2D);

        if(this.positionOnScreenX0<=0)this.positionOnScreenX0=0;
        if(this.positionOnScreenY0<=0)this.positionOnScreenY0=0;

        imp.updateAndRepaintWindow();
        System.out.println("setMagnification()="+this.magnification);


        if(offscreenImage!=null){
            if(this.offscreenImage.getHeight(null)!=this.getWirklicheHoecheDesGemahltenCanvas()|this.offscreenImage.getWidth(null)!=this.getWirklicheBreiteDesGemahltenCanvas()){
                imp.getWindow().checkLupe(this.magnification);
                this.offscreenImage = createImage(this.getWirklicheBreiteDesGemahltenCanvas(),this.getWirklicheHoecheDesGemahltenCanvas());
                try{
                    if(this.offscreenImage!=null)
                        this.og=this.offscreenImage.getGraphics();
                }catch(Exception opu){
                    opu.printStackTrace();
                }
            }
        }else{
            imp.getWindow().checkLupe(this.magnification);
            this.offscreenImage = createImage(this.getWirklicheBreiteDesGemahltenCanvas(),this.getWirklicheHoecheDesGemahltenCanvas());
            try{
                if(this.offscreenImage!=null)
                    this.og=this.offscreenImage.getGraphics();
            }catch(Exception opu){
                opu.printStackTrace();
            }
        }

    }


    /**
     * Same steps as setMagnification, but the magnification keeps four decimals instead of two.
     */
    public void setMagnificationPrecise(double magni) {

        if(this.magnification!= round_ein_zen_thausendstel(magni)){
            imp.getWindow().checkLupe(this.magnification);
        }
        this.magnification= round_ein_zen_thausendstel(magni);
        this.positionOnScreenX0=(int)((this.getWirklicheBreiteDesGemahltenCanvas()-(srcRect.width*this.magnification))/2D);
        this.positionOnScreenY0=(int)((this.getWirklicheHoecheDesGemahltenCanvas()-(this.srcRect.height*this.magnification))/2D);

        if(this.positionOnScreenX0<=0)this.positionOnScreenX0=0;
        if(this.positionOnScreenY0<=0)this.positionOnScreenY0=0;

        imp.updateAndRepaintWindow();
        System.out.println("setMagnification()="+this.magnification);


        if(offscreenImage!=null){
            if(this.offscreenImage.getHeight(null)!=this.getWirklicheHoecheDesGemahltenCanvas()|this.offscreenImage.getWidth(null)!=this.getWirklicheBreiteDesGemahltenCanvas()){
                imp.getWindow().checkLupe(this.magnification);
                this.offscreenImage = createImage(this.getWirklicheBreiteDesGemahltenCanvas(),this.getWirklicheHoecheDesGemahltenCanvas());
                try{
                    if(this.offscreenImage!=null)
                        this.og=this.offscreenImage.getGraphics();
                }catch(Exception opu){
                    opu.printStackTrace();
                }
            }
        }else{
            imp.getWindow().checkLupe(this.magnification);
            this.offscreenImage = createImage(this.getWirklicheBreiteDesGemahltenCanvas(),this.getWirklicheHoecheDesGemahltenCanvas());
            try{
                if(this.offscreenImage!=null)
                    this.og=this.offscreenImage.getGraphics();
            }catch(Exception opu){
                opu.printStackTrace();
            }
        }

    }

    /**
     * Returns the field itself, so changing the returned rectangle moves the view directly.
     */
    public Rectangle getSrcRect(){
        return srcRect;
    }


    /**
     * Stores the new drawing size and requests a repaint; the preferred size, which the layout
     * code uses, is left unchanged.
     */
    void resizeCanvas(int width, int hight) {
        this.setDrawingSize(width, hight);
        repaint();
    }

    /**
     * Only sets the flags; the fitting magnification and the centring are computed by the next
     * paint.
     */
    public void computeOptimalMmagnifikation(){
        compute_optimal_magnifikation=true;
        go_to_center=true;
    }

    /**
     * Sets magnification directly, so neither the offscreen buffer nor the offsets are updated;
     * the centring waits for the next paint.
     */
    public void imageToCenterOriginalRepresentation() {

        this.magnification=1D;
        go_to_center=true;
    }

    /** Undoes the pan: the whole image again, centred on the next paint, same magnification. */
    public void setStandartPosition() {
        srcRect = new Rectangle(0, 0, imageWidth, imageHeight);
        go_to_center = true;
        repaint();
    }
    /**
     * Ascending zoom steps, used by zoomIn and zoomOut through the two lookups below.
     */
    private static double[] zoomLevels = {0.1,0.2,0.3,0.4,0.5,0.75,1.0,1.5,2.0,2.5,3.0};

    /**
     * Uses exact double equality, so a value such as 0.7499999 does not match 0.75.
     */
    private static boolean consistInArry(double[] arry,double maa){
        for(int i=0;i<arry.length;i++){
            if(arry[i]==maa)return true;
        }
        return false;
    }

    /**
     * Returns the largest step below currentMag, or 0.1 when there is none. For example, 0.8 gives
     * 0.75, 1.0 gives 0.75 and 0.1 gives 0.1.
     */
    static double getLowerZoomLevel(double currentMag) {
        double lowerMag = zoomLevels[0];
        for (int i=0; i<zoomLevels.length; i++) {
            if (zoomLevels[i] <currentMag) {
                lowerMag = zoomLevels[i];
            } else
                break;

        }
        return lowerMag;
    }

    /**
     * Returns the smallest step above currentMag, or 3.0 when there is none. For example, 0.8
     * gives 1.0 and 3.0 gives 3.0.
     */
    static double getHigherZoomLevel(double currentMag) {
        double higherMag = 3.0;
        for (int i=zoomLevels.length-1; i>=0; i--) {
            if (zoomLevels[i]>currentMag)
                higherMag = zoomLevels[i];
            else
                break;
        }
        return higherMag;
    }

    /**
     * Places the image's top-left corner at screen point (x, y). A negative coordinate means the
     * image starts left of or above the canvas, so that part becomes a source offset: x = -100 at
     * magnification 2 gives srcRect.x 50 and offset 0. A positive coordinate keeps the full source
     * and becomes the offset.
     */
    public  void imageToPoint( int x , int y ) {

        this.positionOnScreenX0=x;
        this.positionOnScreenY0=y;

        if(this.positionOnScreenX0<=0){
            srcRect.x=(int)(-this.positionOnScreenX0/this.magnification);
            this.positionOnScreenX0=0;
        }else{
            srcRect.x=0;
        }

        if(this.positionOnScreenY0<=0){
            srcRect.y=(int)(-this.positionOnScreenY0/this.magnification);
            this.positionOnScreenY0=0;

        }else{
            srcRect.y=0;
        }
        System.out.println("->->->->->->->->->->->-> imageToCenter():positionOnScreenX0="+this.positionOnScreenX0+", positionOnScreenY0="+this.positionOnScreenY0+
                "; magnification="+this.magnification+"; srcRect.x="+srcRect.x+"; srcRect.y="+srcRect.y+
                "; getWirklicheBreiteDesGemahltenCanvas()="+this.getWirklicheBreiteDesGemahltenCanvas()+"; getWirklicheHoecheDesGemahltenCanvas()="+this.getWirklicheHoecheDesGemahltenCanvas());
    }
    /**
     * Same conversion as imageToPoint, using the centring position. A 512 pixel wide image at
     * magnification 2 on a 600 pixel canvas gives -212, so srcRect.x becomes 106 and the offset 0.
     */
    public  void imageToCenter() {

        this.positionOnScreenX0=(int)((this.getWirklicheBreiteDesGemahltenCanvas()-(srcRect.width*this.magnification))/2D);
        this.positionOnScreenY0=(int)((this.getWirklicheHoecheDesGemahltenCanvas()-(this.srcRect.height*this.magnification))/2D);

        if(this.positionOnScreenX0<=0){
            srcRect.x=(int)(-this.positionOnScreenX0/this.magnification);
            this.positionOnScreenX0=0;
        }else{
            srcRect.x=0;
        }

        if(this.positionOnScreenY0<=0){
            srcRect.y=(int)(-this.positionOnScreenY0/this.magnification);
            this.positionOnScreenY0=0;

        }else{
            srcRect.y=0;
        }
        System.out.println("->->->->->->->->->->->-> imageToCenter():positionOnScreenX0="+this.positionOnScreenX0+", positionOnScreenY0="+this.positionOnScreenY0+
                "; magnification="+this.magnification+"; srcRect.x="+srcRect.x+"; srcRect.y="+srcRect.y+
                "; getWirklicheBreiteDesGemahltenCanvas()="+this.getWirklicheBreiteDesGemahltenCanvas()+"; getWirklicheHoecheDesGemahltenCanvas()="+this.getWirklicheHoecheDesGemahltenCanvas());
    }

    /** Zoom in one step. */
    public void zoomIn(int x , int y) {
        System.out.println("Vergroessern");
        // Does nothing once MAX_MAGNIFICATION is reached; otherwise goes to the next higher step
        // from zoomLevels.
        if(this.magnification>=MAX_MAGNIFICATION){
            return;
        }
        int newHeiht=0;
        int newWidth=0;
        double newMag=this.getHigherZoomLevel(this.magnification);
        newWidth=(int)(this.imageWidth*newMag);
        newHeiht=(int)(this.imageHeight*newMag);
        setMagnification(newMag);
        imp.getWindow().checkLupe(newMag);

        // Moves the view origin by (x-50, y-50) divided by the new magnification, counted from the
        // current srcRect.
        this.goToPunkt(x-50,y-50);

        imp.getWindow().controlZihenButton();
    }
    /**
     * Returns false while shift was held in the last unzoom press. Otherwise it tests whether the
     * window, resized to the new image size plus 20 pixels wide and 50 high (20 more for stacks),
     * would still fit on the screen with a 30 pixel bottom margin.
     */
    boolean canEnlarge(int newWidth, int newHeiht) {
        if ((flags&InputEvent.SHIFT_MASK)!=0)
            return false;
        Rectangle r = imp.getWindow().getBounds();
        r.width = newWidth+20;
        r.height = newHeiht+50;

        if (imp.getStackSize()>1) r.height += 20;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        return r.x+r.width<screen.width && r.y+r.height+30<screen.height;
    }
    /** Zooms out one step.*/
    public void zoomOut(int x , int y) {
        System.out.println("Verkleinern");
        // Stops at 1/32, although getLowerZoomLevel never returns less than 0.1.
        if ( this.magnification<= 1.0D/32D)
            return;

        double newMag = getLowerZoomLevel(this.magnification);
        // Zooming out always shows the whole image again before the new magnification is applied.
        this.srcRect = new Rectangle(0, 0, imageWidth, imageHeight);

        // The drawing size is the scaled image, capped at the preferred size per axis. A 1000x500
        // image at 0.75 is 750x375; with a 600x600 preferred size only the width is capped, giving
        // 600x375.
        if((int)(imageWidth*newMag)>(int)this.getPreferredSize().getWidth()|(int)(imageHeight*newMag)>(int)this.getPreferredSize().getHeight()){
            System.out.println("verkleinern :grosse geht über, new magn="+newMag);
            if((int)(imageWidth*newMag)>(int)this.getPreferredSize().getWidth()&(int)(imageHeight*newMag)<=(int)this.getPreferredSize().getHeight()){
                this.setDrawingSize((int)this.getPreferredSize().getWidth(),(int)(imageHeight*newMag));
                System.out.println("grosse geht über 1");
            }else if((int)(imageWidth*newMag)<=(int)this.getPreferredSize().getWidth()&(int)(imageHeight*newMag)>(int)this.getPreferredSize().getHeight()){
                this.setDrawingSize((int)(imageWidth*newMag),(int)this.getPreferredSize().getHeight());
                System.out.println("grosse geht über 2");
            }else if((int)(imageWidth*newMag)>(int)this.getPreferredSize().getWidth()&(int)(imageHeight*newMag)>(int)this.getPreferredSize().getHeight()){
                this.setDrawingSize((int)this.getPreferredSize().getWidth(),(int)this.getPreferredSize().getHeight());
                System.out.println("grosse geht über 3");
            }
        }else{
            System.out.println("verkleinern :grosse ist nicht über die MAX_MIN grenzen");
            this.setDrawingSize((int)(imageWidth*newMag),(int)(imageHeight*newMag));
        }
        setMagnification(newMag);
        Thread.yield();
        imp.getWindow().checkLupe(newMag);

        this.goToPunkt(x-50,y-50);

        imp.getWindow().controlZihenButton();
    }

    public double zoomOutToStandartSize() {
        return zoomOutToStandartSize(this.getPreferredSize().width,this.getPreferredSize().height);
    }

    /**
     * Fits the image into the given size without ever enlarging it: the smaller of the width and
     * height ratios, capped at 1. A 512x512 image in 400x300 gives 0.78 and 0.59, so 0.59 after
     * rounding. It also applies the value through setMagnification, which creates the offscreen
     * buffer on the first paint.
     */
    public double zoomOutToStandartSize(int dimWidth, int dimHeight) {
        double diff = 1D;
        double magni = 1D;

        if (dimWidth < imageWidth)
            diff = (double)dimWidth / (double)imageWidth;
        if (dimHeight < imageHeight) {
            if (diff > (double)dimHeight / (double)imageHeight) {
                magni = (double)dimHeight / (double)imageHeight;
            } else {
                magni = diff;
            }
        } else {
            magni=diff;
        }

        System.out.println("%%%%%%%%:new Magnification:"+magni);

        double roundMagni=round_ein_hundertste(magni);
        try{
            setMagnification(roundMagni);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return roundMagni;
    }

    /**
     * Same fit computation as zoomOutToStandartSize, rounded to hundredths, but with no side
     * effects.
     */
    public double getMagnificationFaktorForOptimalSize(int dimWidth, int dimHeight) {

        double diff =1D;
        double magni = 1D;

        if (dimWidth < imageWidth)
            diff = (double)dimWidth / (double)imageWidth;
        if (dimHeight < imageHeight) {
            if (diff > (double)dimHeight / (double)imageHeight) {
                magni = (double)dimHeight / (double)imageHeight;
            } else {
                magni = diff;
            }
        } else {
            magni=diff;
        }
        return round_ein_hundertste(magni);
    }

    /**
     * Math.rint rounds exact halves to the even neighbour; for example 0.586 gives 0.59.
     */
    double round_ein_hundertste(double value){
        return Math.rint(value*100D) / 100D;
    }
    double round_ein_zehntel(double value){
        return Math.rint(value*10D) / 10D;
    }
    double round_ein_thausendstel(double value){
        return Math.rint(value*1000D) / 1000D;
    }

    double round_ein_zen_thausendstel(double value){
        return Math.rint(value*10000D) / 10000D;
    }

    /**
     * Unrounded fit factor, the same computation as getMagnificationFaktorForOptimalSize.
     * goToPunkt compares against it, so a view a little larger than the rounded fit still counts
     * as zoomed in.
     */
    public double zoomGrenze(int dimWidth, int dimHeight) {
        double diff =1D;
        double magni = 1D;

        if (dimWidth < imageWidth)
            diff = (double)dimWidth / (double)imageWidth;
        if (dimHeight < imageHeight) {
            if (diff > (double)dimHeight / (double)imageHeight) {
                magni = (double)dimHeight / (double)imageHeight;
            } else {
                magni = diff;
            }
        } else {
            magni=diff;
        }
        System.out.println("%%%%%%%%:zoom grenze Magnification:"+magni);
        return magni;
    }

    /** Restores the window's initial magnification. */
    void unzoom() {
        double initialMag = imp.getWindow().getInitialMagnification();
        // Exact comparison; any difference, however small, triggers the reset.
        if(this.magnification==initialMag) return;

        // setMagnification computes the centring offsets from the current srcRect, before the next
        // line sets srcRect to the whole image.
        this.setMagnification(initialMag);
        this.srcRect = new Rectangle(0, 0, imageWidth, imageHeight);
        this.setDrawingSize((int)(imageWidth*initialMag),(int)(imageHeight*initialMag));
        this.repaint();
    }

    /**
     * Computes a source origin from the mouse and source start fields, clamps it to 0 and to the
     * srcRect size minus the component size, and repaints.
     */
    void scroll(int x, int y) {
        int sx = xSrcStart + (int)(x / magnification);
        int sy = ySrcStart + (int)(y / magnification);
        System.out.println("scroll(int sx, int sy);x="+sx+";y="+sy);
        sx = xSrcStart + (xMouseStart - sx);
        sy = ySrcStart + (yMouseStart - sy);
        System.out.println("scroll(int sx, int sy);=="+sx+";=="+sy);
        if (sx < 0) sx = 0;
        if (sy < 0) sy = 0;
        if (sx > srcRect.width - getSize().width) sx = srcRect.width - getSize().width;
        if (sy > srcRect.height - getSize().height) sy = srcRect.height - getSize().height;
        srcRect.x = sx;
        srcRect.y = sy;
        repaint();
        Thread.yield();
        System.out.println("scroll(int sx, int sy);srcRect.x="+srcRect.x+";srcRect.y="+srcRect.y);

    }

    /**
     * Changes the magnification by 0.01 for each drag event: dragging downward from the press
     * point zooms out, upward zooms in. mouseDragged never updates the start point here, so while
     * the pointer stays above or below the press point every further event steps again. With no
     * vertical difference the magnification stays the same but the view is still recentred.
     */
    void stufenloserZoom(int x_StartLinie, int y_StartLinie, int x_EndeLinie, int y_EndeLinie) {
        double mag=this.getMagnification();
        if(y_EndeLinie-y_StartLinie>0){
            if(mag<=MIN_MAGNIFICATION){
                return;
            }else{
                mag=mag-0.01D;
            }
        }else if(y_StartLinie-y_EndeLinie>0){
            if(mag>=MAX_MAGNIFICATION){
                return;
            }else{
                mag=mag+0.01D;
            }
        }

        this.setMagnificationOhneRepaint(mag);
        this.go_to_center=true;
        this.repaint(10);
    }

    /**
     * Adds 0.01 per unit of wheelRotation and clamps the result to the magnification limits; a
     * current value already outside the limits blocks any change. mouseWheelMoved passes the
     * rotation times -3, so one notch away from the user adds 0.03.
     */
    void stufenloserZoom(int wheelRotation) {
        double fak=0.01D;
        double mag=this.getMagnification();
        if(mag<MIN_MAGNIFICATION){
            return;
        }
        if(mag>MAX_MAGNIFICATION){
            return;
        }
        double maa=mag+fak*wheelRotation;
        if(maa<MIN_MAGNIFICATION){
            maa=MIN_MAGNIFICATION;
        }else if(maa>MAX_MAGNIFICATION){
            maa=MAX_MAGNIFICATION;

        }

        this.setMagnificationOhneRepaint(maa);
        this.go_to_center=true;
        this.repaint(10);
    }

    /**
     * Pans only while the view is larger than the rounded fit size. The screen distance is applied
     * to srcRect as image pixels, without dividing by magnification. The origin is clamped to
     * (srcRect.width*mag - canvasWidth)/mag: a 512 pixel wide source at magnification 2 on a 600
     * pixel canvas allows x from 0 to 212.
     */
    void scroll(int x_StartLinie, int y_StartLinie, int x_EndeLinie, int y_EndeLinie) {
        if(this.getMagnification()>this.getMagnificationFaktorForOptimalSize(this.getPreferredSize().width, this.getPreferredSize().height)){
            int martix_point_x=this.srcRect.x;
            int martix_point_y=this.srcRect.y;
            if(x_EndeLinie-x_StartLinie>0){
                martix_point_x=this.srcRect.x+(x_EndeLinie-x_StartLinie);
            }else if(x_StartLinie-x_EndeLinie>0){
                martix_point_x=this.srcRect.x-(x_StartLinie-x_EndeLinie);
            }

            if(y_EndeLinie-y_StartLinie>0){
                martix_point_y=this.srcRect.y+(y_EndeLinie-y_StartLinie);
            }else if(y_StartLinie-y_EndeLinie>0){
                martix_point_y=this.srcRect.y-(y_StartLinie-y_EndeLinie);
            }

            if(martix_point_x>(this.srcRect.width*this.getMagnification()-this.getWirklicheBreiteDesGemahltenCanvas())/this.getMagnification()){
                martix_point_x=(int)((this.srcRect.width*this.getMagnification()-this.getWirklicheBreiteDesGemahltenCanvas())/this.getMagnification());
            }

            if(martix_point_y>(this.srcRect.height*this.getMagnification()-this.getWirklicheHoecheDesGemahltenCanvas())/this.getMagnification()){
                martix_point_y=(int)((this.srcRect.height*this.getMagnification()-this.getWirklicheHoecheDesGemahltenCanvas())/this.getMagnification());
            }

            if(martix_point_x<0)martix_point_x=0;
            if(martix_point_y<0)martix_point_y=0;
            this.srcRect.x = martix_point_x;
            this.srcRect.y = martix_point_y;
            this.repaint();
            Thread.yield();
        }
    }

    void goToPunkt(int x, int y) {
        // The origin is kept within the image as in scroll().
        if(this.getMagnification()>this.zoomGrenze((int)this.getPreferredSize().getWidth(), (int)this.getPreferredSize().getHeight())){
            int martix_point_x=this.srcRect.x;
            int martix_point_y=this.srcRect.y;

            // Unlike scroll, the screen offset is divided by magnification before it is added to
            // the origin.
            martix_point_x=this.srcRect.x+(int)(x/this.magnification);
            martix_point_y=this.srcRect.y+(int)(y/this.magnification);

            System.out.println("scroll(int sx, int sy);x="+martix_point_x+";y="+martix_point_y);
            martix_point_x=Math.min(martix_point_x,(int)((srcRect.width*magnification-getWirklicheBreiteDesGemahltenCanvas())/magnification));
            martix_point_y=Math.min(martix_point_y,(int)((srcRect.height*magnification-getWirklicheHoecheDesGemahltenCanvas())/magnification));
            if(martix_point_x<0)martix_point_x=0;
            if(martix_point_y<0)martix_point_y=0;

            srcRect.x = martix_point_x;
            srcRect.y = martix_point_y;
            // Redraws through imp.draw instead of this canvas's repaint.
            imp.draw();
            Thread.yield();
        }
    }

    /** Returns the color at the given index of the processor's color model. */
    Color getColor(int index) {
        IndexColorModel bcmI;
        ImageProcessor ip = imp.getProcessor();
        // The cast assumes the processor's color model is an IndexColorModel; another model throws
        // a ClassCastException.
        bcmI=(IndexColorModel)ip.getColorModel();

        int r = bcmI.getRGB(index);
        return new Color(r);
    }

    public int getPositionOnScreenX0(){
        return this.positionOnScreenX0;
    }
    public int getPositionOnScreenY0(){
        return this.positionOnScreenY0;
    }
    /** Picks the color of the pixel at (x, y) as foreground or background color. */
    protected void setDrawingColor(int x, int y, boolean setBackground) {
        int type = imp.getType();
        int [] c  = imp.getPixel(x, y);
        switch(type) {
            case ImagePlus.GRAY8: {
                // For 8-bit images the pixel value is used directly as the lookup table index.
                if (setBackground)
                    setBackgroundColor(getColor(c[0]));
                else
                    setForegroundColor(getColor(c[0]));
            } break;
            // The value is stretched between the display min and max into 0 to 255. For GRAY32 the
            // raw int holds float bits. Example: min 0, max 1000 and value 500 give 127. With min
            // equal to max the quotient is infinite or NaN, and the cast and clamps turn it into
            // 255 or 0.
            case ImagePlus.GRAY16: case ImagePlus.GRAY32: {
                double min = imp.getProcessor().getMin();
                double max = imp.getProcessor().getMax();
                double value = type==ImagePlus.GRAY32?Float.intBitsToFloat(c[0]):c[0];
                int v = (int)(255.0*((value-min)/(max-min)));
                if (v<0) v = 0;
                if (v>255) v = 255;
                if (setBackground)
                    setBackgroundColor(getColor(v));
                else
                    setForegroundColor(getColor(v));
            } break;
            case ImagePlus.COLOR_256: case ImagePlus.COLOR_RGB: {
                Color color = new Color(c[0],c[1],c[2]);
                if (setBackground)
                    setBackgroundColor(color);
                else
                    setForegroundColor(color);
            } break;
            default: break;
        } // switch
        if (!setBackground)
            imp.setColor(Color.black);
    }

    private void setForegroundColor(Color c) {
    }

    private void setBackgroundColor(Color c) {
    }

    public void mousePressed(MouseEvent e) {
        // When the window's tool id is anything but -999 and the image has no ROI, a press starts
        // a new ROI at the image coordinates of the press.
        if(imp.getWindow().getToolId()!=-999){
            if(this.imp.getRoi()!=null){
                System.out.println("IC mmousePressed(MouseEvent e): imp.getRoi()!=null");
            }else{
                System.out.println("IC mmousePressed(MouseEvent e): ------createNewRoi("+this.offScreenX(e.getX())+", "+this.offScreenY(e.getY())+")");
                this.getImagePlus().createNewRoi(this.offScreenX(e.getX()), this.offScreenY(e.getY()));}
            System.out.println("IC mmousePressed(MouseEvent e): getToolId()!=-999");
        }else if(imp.getWindow().getToolId()==-999){
            System.out.println("IC mousePressed() : imp.getWindow().getToolId()==-999");

        }
        System.out.println("IC mousePressed()");
        // In unzoom mode, a press with meta, control or alt zooms out one step around the press
        // point, and any other press zooms in one step. The modifiers are kept in flags for
        // canEnlarge.
        if(this.UNZOOM){
            int ux=e.getX();
            int uy=e.getY();

            flags = e.getModifiers();
            if ((flags & (InputEvent.META_MASK|InputEvent.CTRL_MASK|InputEvent.ALT_MASK))!=0)
                zoomOut(ux,uy);
            else
                zoomIn(ux,uy);

        }

        // Start and end are set to the press point, so a click with no drag gives a zero-length
        // line that paint does not label.
        if(this.LINEAL|this.Zihen|this.STUFENLOSER_ZOOM){
            this.LinealDelete=false;
            this.StartLinieX=e.getX();
            this.StartLinieY=e.getY();

            this.EndeLinieX=e.getX();
            this.EndeLinieY=e.getY();
            this.repaint(10);
        }

        if(this.WINKEL){
            // The first press puts the start, the vertex and the second leg's end at the press
            // point, and dragging then moves the vertex. The second press moves the vertex to the
            // press point, and dragging then moves the second leg's end. A third press resets the
            // counter and hides the figure.
            if(this.PressCounter<2){
                this.PressCounter++;
                this.winkelDelete=false;
                if(this.PressCounter==1){
                    this.EndeLinieX2=e.getX();	this.StartLinieX2=e.getX();
                    this.StartLinieX=e.getX();
                    this.EndeLinieY2=e.getY();	this.StartLinieY2=e.getY();
                    this.StartLinieY=e.getY();

                    this.EndeLinieX=this.StartLinieX2=e.getX();
                    this.EndeLinieY=this.StartLinieY2=e.getY();
                }else if(this.PressCounter==2){
                    this.EndeLinieX=this.StartLinieX2=e.getX();
                    this.EndeLinieY=this.StartLinieY2=e.getY();
                }
                this.repaint(10);
            }else{
                this.PressCounter=0;
                this.winkelDelete=true;
                this.repaint(10);
            }
        }


        // The magnifier appears at the press point and then follows the drag.
        if(this.LUPE){
            this.LupeDelete=false;
            this.StartLinieX=e.getX();
            this.StartLinieY=e.getY();

            this.EndeLinieX=e.getX();
            this.EndeLinieY=e.getY();


            this.repaint(10);
        }



        Roi roi = imp.getRoi();
        // polygon or polyline ROI still under construction
        if (roi!=null && (roi.getType()==Roi.POLYGON || roi.getType()==Roi.POLYLINE) && roi.getState()==Roi.CONSTRUCTING) {
            roi.handleMouseUp(e.getX(), e.getY());
            roi.handleMouseUp(e.getX(), e.getY());
            return;
        }
    }

    public synchronized void mouseDragged(MouseEvent e) {	System.out.println("IC: mouseDragged(...)");
        if(this.Zihen){
            // Keeps the end point inside the canvas. A coordinate exactly 0 or exactly equal to
            // the canvas size matches no branch and keeps the previous value; the other modes
            // below use the same clamping.
            if(e.getX()>0&e.getX()<this.getWirklicheBreiteDesGemahltenCanvas()){
                this.EndeLinieX=e.getX();
            }else if(e.getX()<0){
                this.EndeLinieX=0;
            }else if(e.getX()>this.getWirklicheBreiteDesGemahltenCanvas()){
                this.EndeLinieX=this.getWirklicheBreiteDesGemahltenCanvas();
            }
            if(e.getY()>0&e.getY()<this.getWirklicheHoecheDesGemahltenCanvas()){
                this.EndeLinieY=e.getY();
            }else if(e.getY()<0){
                this.EndeLinieY=0;
            }else if(e.getY()>this.getWirklicheHoecheDesGemahltenCanvas()){
                this.EndeLinieY=this.getWirklicheHoecheDesGemahltenCanvas();
            }
            this.scroll(this.StartLinieX,this.StartLinieY,this.EndeLinieX,this.EndeLinieY);
            // The next drag event moves the view by the distance from this one.
            this.StartLinieX=this.EndeLinieX;
            this.StartLinieY=this.EndeLinieY;
        }
        // The start point is not moved here, so stufenloserZoom always compares against the press
        // position.
        if(this.STUFENLOSER_ZOOM){
            if(e.getX()>0&e.getX()<this.getWirklicheBreiteDesGemahltenCanvas()){
                this.EndeLinieX=e.getX();
            }else if(e.getX()<0){
                this.EndeLinieX=0;
            }else if(e.getX()>this.getWirklicheBreiteDesGemahltenCanvas()){
                this.EndeLinieX=this.getWirklicheBreiteDesGemahltenCanvas();
            }
            if(e.getY()>0&e.getY()<this.getWirklicheHoecheDesGemahltenCanvas()){
                this.EndeLinieY=e.getY();
            }else if(e.getY()<0){
                this.EndeLinieY=0;
            }else if(e.getY()>this.getWirklicheHoecheDesGemahltenCanvas()){
                this.EndeLinieY=this.getWirklicheHoecheDesGemahltenCanvas();
            }
            this.stufenloserZoom(this.StartLinieX,this.StartLinieY,this.EndeLinieX,this.EndeLinieY);
        }

        if(this.ColorPicker){
            int x_cur = e.getX();
            int y_cur = e.getY();
            CursorX=x_cur;
            CursorY=y_cur;

            // Places the label next to the cursor so it stays on the canvas: centred above it in
            // the middle of the canvas, to the right of it near the left edge, to its left near
            // the right edge, and below it near the top. The ifs are not chained, so a later match
            // overrides an earlier one. For example, on a 600 pixel canvas a point at (50, 100)
            // puts the label at (52, 98).
            if(x_cur>this.TEXT_widht&x_cur<this.getWirklicheBreiteDesGemahltenCanvas()-this.TEXT_widht&y_cur>this.TEXT_hight+2){
                this.X_ColorPickerString=x_cur-this.TEXT_widht/2;
                this.Y_ColorPickerString=y_cur-2;
            }if(x_cur>this.TEXT_widht&x_cur<this.getWirklicheBreiteDesGemahltenCanvas()-this.TEXT_widht&y_cur<this.TEXT_hight+2){
                this.X_ColorPickerString=x_cur-this.TEXT_widht/2;
                this.Y_ColorPickerString=y_cur+2+this.TEXT_hight;
            }if(x_cur<=this.TEXT_widht&y_cur>this.TEXT_hight+2){
                this.X_ColorPickerString=x_cur+2;
                this.Y_ColorPickerString=y_cur-2;
            }if(x_cur<=this.TEXT_widht&y_cur<this.TEXT_hight+2){
                this.X_ColorPickerString=x_cur+2;
                this.Y_ColorPickerString=y_cur+2+this.TEXT_hight;
            }if(x_cur>=this.getWirklicheBreiteDesGemahltenCanvas()-this.TEXT_widht&y_cur>this.TEXT_hight+2){
                this.X_ColorPickerString=x_cur-this.TEXT_widht-5;
                this.Y_ColorPickerString=y_cur-2;
            }if(x_cur>=this.getWirklicheBreiteDesGemahltenCanvas()-this.TEXT_widht&y_cur<=this.TEXT_hight+2){
                this.X_ColorPickerString=x_cur-this.TEXT_widht-5;
                this.Y_ColorPickerString=y_cur+2+this.TEXT_hight;
            }


            this.repaint(10);
        }


        if(this.LINEAL){
            if(e.getX()>0&e.getX()<this.getWirklicheBreiteDesGemahltenCanvas()){
                this.EndeLinieX=e.getX();
            }else if(e.getX()<0){
                this.EndeLinieX=0;
            }else if(e.getX()>this.getWirklicheBreiteDesGemahltenCanvas()){
                this.EndeLinieX=this.getWirklicheBreiteDesGemahltenCanvas();
            }
            if(e.getY()>0&e.getY()<this.getWirklicheHoecheDesGemahltenCanvas()){
                this.EndeLinieY=e.getY();
            }else if(e.getY()<0){
                this.EndeLinieY=0;
            }else if(e.getY()>this.getWirklicheHoecheDesGemahltenCanvas()){
                this.EndeLinieY=this.getWirklicheHoecheDesGemahltenCanvas();
            }

            this.repaint(10);
        }



        if((this.WINKEL)){
            if(this.PressCounter==1){
                if(e.getX()>0&e.getX()<this.getWirklicheBreiteDesGemahltenCanvas()){
                    this.EndeLinieX=e.getX();
                }else if(e.getX()<0){
                    this.EndeLinieX=0;
                }else if(e.getX()>this.getWirklicheBreiteDesGemahltenCanvas()){
                    this.EndeLinieX=this.getWirklicheBreiteDesGemahltenCanvas();
                }
                if(e.getY()>0&e.getY()<this.getWirklicheHoecheDesGemahltenCanvas()){
                    this.EndeLinieY=e.getY();
                }else if(e.getY()<0){
                    this.EndeLinieY=0;
                }else if(e.getY()>this.getWirklicheHoecheDesGemahltenCanvas()){
                    this.EndeLinieY=this.getWirklicheHoecheDesGemahltenCanvas();
                }
            }else if(this.PressCounter==2){
                int x_cur=e.getX();
                int y_cur=e.getY();
                this.CursorX=x_cur;
                this.CursorY=y_cur;

                // This placement uses dstWidth from setDrawingSize instead of the preferred width
                // used in color picker mode.
                if(x_cur>this.TEXT_widht&x_cur<this.dstWidth-this.TEXT_widht&y_cur>this.TEXT_hight+2){
                    this.X_ColorPickerString=x_cur-this.TEXT_widht/2;
                    this.Y_ColorPickerString=y_cur-2;
                }if(x_cur>this.TEXT_widht&x_cur<this.dstWidth-this.TEXT_widht&y_cur<this.TEXT_hight+2){
                    this.X_ColorPickerString=x_cur-this.TEXT_widht/2;
                    this.Y_ColorPickerString=y_cur+2+this.TEXT_hight;
                }if(x_cur<=this.TEXT_widht&y_cur>this.TEXT_hight+2){
                    this.X_ColorPickerString=x_cur+2;
                    this.Y_ColorPickerString=y_cur-2;
                }if(x_cur<=this.TEXT_widht&y_cur<this.TEXT_hight+2){
                    this.X_ColorPickerString=x_cur+2;
                    this.Y_ColorPickerString=y_cur+2+this.TEXT_hight;
                }if(x_cur>=this.dstWidth-this.TEXT_widht&y_cur>this.TEXT_hight+2){
                    this.X_ColorPickerString=x_cur-this.TEXT_widht-5;
                    this.Y_ColorPickerString=y_cur-2;
                }if(x_cur>=this.dstWidth-this.TEXT_widht&y_cur<=this.TEXT_hight+2){
                    this.X_ColorPickerString=x_cur-this.TEXT_widht-5;
                    this.Y_ColorPickerString=y_cur+2+this.TEXT_hight;
                }



                if(e.getX()>0&e.getX()<this.getWirklicheBreiteDesGemahltenCanvas()){
                    this.EndeLinieX2=e.getX();
                }else if(e.getX()<0){
                    this.EndeLinieX2=0;
                }else if(e.getX()>this.getWirklicheBreiteDesGemahltenCanvas()){
                    this.EndeLinieX2=this.getWirklicheBreiteDesGemahltenCanvas();
                }
                if(e.getY()>0&e.getY()<this.getWirklicheHoecheDesGemahltenCanvas()){
                    this.EndeLinieY2=e.getY();
                }else if(e.getY()<0){
                    this.EndeLinieY2=0;
                }else if(e.getY()>this.getWirklicheHoecheDesGemahltenCanvas()){
                    this.EndeLinieY2=this.getWirklicheHoecheDesGemahltenCanvas();
                }
            }

            this.repaint(10);
        }
        if(this.LUPE){
            if(e.getX()>0&e.getX()<this.getWirklicheBreiteDesGemahltenCanvas()){
                this.EndeLinieX=e.getX();
            }else if(e.getX()<0){
                this.EndeLinieX=0;
            }else if(e.getX()>this.getWirklicheBreiteDesGemahltenCanvas()){
                this.EndeLinieX=this.getWirklicheBreiteDesGemahltenCanvas();
            }
            if(e.getY()>0&e.getY()<this.getWirklicheHoecheDesGemahltenCanvas()){
                this.EndeLinieY=e.getY();
            }else if(e.getY()<0){
                this.EndeLinieY=0;
            }else if(e.getY()>this.getWirklicheHoecheDesGemahltenCanvas()){
                this.EndeLinieY=this.getWirklicheHoecheDesGemahltenCanvas();
            }

            // Repaints with no delay so the magnifier follows the cursor closely.
            this.repaint(0);
        }

        Roi roi = imp.getRoi();

        // The ROI receives the screen coordinates of the drag and whether shift is held.
        if (roi!=null)
            roi.handleMouseDrag(e.getX(), e.getY(),(e.getModifiers() & InputEvent.SHIFT_MASK)!=0);
    }

    public void mouseReleased(MouseEvent e) {
        Roi roi = imp.getRoi();
        if (roi != null) {
            Rectangle r = roi.getBoundingRect();
            // A ROI with an empty bounding box is removed on release, unless it is a polygon or
            // polyline or is no longer under construction.
            if (r.width != 0 && r.height != 0 || roi.getType() == Roi.POLYGON || roi.getType() == Roi.POLYLINE || roi.getState() != Roi.CONSTRUCTING)
                roi.handleMouseUp(e.getX(), e.getY());
            else
                imp.killRoi();
        }
    }

    public void mouseMoved(MouseEvent e) {
        Roi roi = imp.getRoi();
        // polygon or polyline ROI still under construction
        if (roi!=null && (roi.getType()==Roi.POLYGON || roi.getType()==Roi.POLYLINE) && roi.getState()==Roi.CONSTRUCTING){
            ((PolygonRoi) roi).handleMouseMove(offScreenX(e.getX()), offScreenY(e.getY()));
        }
    }

    /** Resets the measuring, magnifier and color picker tools. */
    public void mouseClicked(MouseEvent e) {
        // A click (press and release without movement) hides the ruler and clears the shared
        // points; the angle, magnifier and color picker modes are reset the same way below.
        if(this.LINEAL|this.Zihen|this.STUFENLOSER_ZOOM){
            this.StartLinieX=0;
            this.StartLinieY=0;

            this.EndeLinieX=0;
            this.EndeLinieY=0;
            this.LinealDelete=true;

            this.repaint(10);
        }
        if(this.WINKEL){
            this.winkelDelete=true;
            this.StartLinieX=0;
            this.StartLinieY=0;

            this.EndeLinieX=0;
            this.EndeLinieY=0;

            this.repaint(10);

        }
        if(this.LUPE){
            this.StartLinieX=0;
            this.StartLinieY=0;

            this.EndeLinieX=0;
            this.EndeLinieY=0;
            this.LupeDelete=true;
            this.repaint(10);

        }
        if(this.ColorPicker){
            this.CursorX=-1;
            this.CursorY=-1;
            this.repaint(10);

        }

        // A click also removes the image's ROI when the tool id is not -999 and neither unzoom nor
        // panning mode is active.
        if(this.imp.getWindow().getToolId()!=-999 && this.imp.getRoi()!=null && !this.UNZOOM && !this.Zihen){
            this.imp.killRoi();
            this.repaint(10);
        }

    }

    public void mouseEntered(MouseEvent e) {
        // The magnifier reappears at the entry point when the pointer comes back onto the canvas.
        if(this.LUPE){
            this.LupeDelete=false;
            this.StartLinieX=e.getX();
            this.StartLinieY=e.getY();

            this.EndeLinieX=e.getX();
            this.EndeLinieY=e.getY();


            this.repaint(10);
        }
    }

    public void mouseExited(MouseEvent e) {
    }

    /** Zooms continuously when stepless zoom is active. */
    public void mouseWheelMoved(MouseWheelEvent e) {
        System.out.println("mouseWheelMoved(MouseWheelEvent e): e.getWheelRotation()="+e.getWheelRotation());
        if(STUFENLOSER_ZOOM){
            // The rotation is inverted and multiplied by 3, so one notch of -1 becomes +3 steps of
            // 0.01.
            stufenloserZoom(e.getWheelRotation()*-3);

        }
    }

    /**
     * Assumes imp is a DICOM and returns its window.
     */
    private ImageWindow getWindow() {
        return ((DICOM)this.imp).getWindow();
    }

    public void focusGained(FocusEvent arg0) {
        System.out.println("----gained----------------------->>>>>>>>>>"+arg0);
        try {
            // A canvas that gains focus makes its window the current one in the WindowManager;
            // exceptions are only printed.
            WindowManager.createInstance().setCurrentWindow(this.getWindow());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void focusLost(FocusEvent arg0) {
        System.out.println("----lost------------------------>>>>>>>>>>"+arg0);
    }



    /**
     * Reads the whole image into w*h ints in the default ARGB model. If the grab is interrupted,
     * the message is printed and the array is returned as filled so far.
     */
    public static int[] ImageArryMaker(Image image) {
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        int pixels[] = new int[w * h];
        PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.err.println("Problem grabbing pixels:" + e);
        }
        return pixels;
    }


    /**
     * Replaces each channel with 255 minus its value and keeps alpha, so 0xFF102030 becomes
     * 0xFFEFDFCF.
     */
    public static java.awt.Image negate(java.awt.Image IN) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        ColorModel colorModel = ColorModel.getRGBdefault();
        int w = IN.getWidth(null);
        int h = IN.getHeight(null);
        int[] IU = new int[w * h];
        int[] ku = ImageArryMaker(IN);
        for (int i = 0; i < ku.length; i++) {
            int inR = colorModel.getRed(ku[i]);
            int inG = colorModel.getGreen(ku[i]);
            int inB = colorModel.getBlue(ku[i]);
            inR = 255 - inR;
            inG = 255 - inG;
            inB = 255 - inB;
            ku[i] = (colorModel.getAlpha(ku[i]) << 24) | (inR << 16) | (inG << 8) | (inB);
        }
        return tk.createImage(new MemoryImageSource(w, h, ku, 0, w));
    }

    /**
     * Copies the image through an int array into a new MemoryImageSource image without changing
     * the pixels.
     */
    public static java.awt.Image dummy(java.awt.Image IN) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        ColorModel colorModel = ColorModel.getRGBdefault();
        int w = IN.getWidth(null);
        int h = IN.getHeight(null);
        int[] IU = new int[w * h];
        int[] ku = ImageArryMaker(IN);
        return tk.createImage(new MemoryImageSource(w, h, ku, 0, w));
    }

    /**
     * Grabs the given rectangle into a new image; returns null for an empty rectangle or an
     * interrupted grab.
     */
    public java.awt.Image copyImage(java.awt.Image IN,Rectangle rect) {
        createImage(100,100);
        int x=rect.x;
        int y=rect.y;
        int w=rect.width;
        int h=rect.height;
        if (w>0&&h>0){
            Toolkit tk = Toolkit.getDefaultToolkit();
            int[] IU = new int[w * h];
            PixelGrabber pg = new PixelGrabber(IN, x, y, w, h, IU, 0, w);
            try {
                pg.grabPixels();
            } catch (InterruptedException e) {
                System.err.println("Problem grabbing pixels:" + e);
                return null;
            }
            return tk.createImage(new MemoryImageSource(w, h, IU, 0, w));
        }else{
            return null;
        }
    }

    /**
     * Scales the rectangle to the new size by mapping destination pixels to source pixels centre
     * to centre. Without interpolate it copies the nearest source pixel: for a 100 pixel source
     * scaled to 200, destination x 0 reads source 0 and x 199 reads source 99. With interpolate
     * the coordinates are clamped into the source, and each pixel becomes an opaque gray from the
     * luminance of one source pixel.
     */
    public java.awt.Image copyAndScaleImage(java.awt.Image IN,Rectangle rect,int newWidth,int newHeight,boolean interpolate) {
        createImage(100,100);
        if (rect.width>0&&rect.height>0){
            Toolkit tk = Toolkit.getDefaultToolkit();
            int[] IU = new int[rect.width * rect.height];
            PixelGrabber pg = new PixelGrabber(IN, rect.x, rect.y, rect.width, rect.height, IU, 0, rect.width);
            try {
                pg.grabPixels();
            } catch (InterruptedException e) {
                System.err.println("Problem grabbing pixels:" + e);
                return null;
            }
            double srcCenterX = 0.0 + rect.width/2.0;
            double srcCenterY = 0.0 + rect.height/2.0;
            double dstCenterX = newWidth/2.0;
            double dstCenterY = newHeight/2.0;
            double xScale = (double)newWidth/rect.width;
            double yScale = (double)newHeight/rect.height;
            double xlimit = rect.width-1.0;
            double xlimit2 = rect.width-1.001;
            double ylimit = rect.height-1.0;
            double ylimit2 = rect.height-1.001;
            if (interpolate) {
                // The half-pixel shift moves the destination centre, so x 0 maps to -0.5 in the
                // 100 to 200 example; this is clamped to 0 below.
                dstCenterX += xScale/2.0;
                dstCenterY += yScale/2.0;
            }
            // the scaled pixels go into an array of the new size
            int[] ku = new int[newWidth * newHeight];
            for (int y=0; y<=newHeight-1; y++) {
                double ys = (y-dstCenterY)/yScale + srcCenterY;
                if (interpolate) {
                    if (ys<0.0) ys = 0.0;
                    if (ys>=ylimit) ys = ylimit2;
                }
                int index1 = rect.width*(int)ys;
                int index2 = y*newWidth;
                for (int x=0; x<=newWidth-1; x++) {
                    double xs = (x-dstCenterX)/xScale + srcCenterX;
                    if (interpolate) {
                        if (xs<0.0) xs = 0.0;
                        if (xs>=xlimit) xs = xlimit2;
                        int v = (int)getInterpolatedPixel(IU, (int)xs, (int)ys, rect.width, rect.height);
                        ku[index2++] = 0xff000000 | (v<<16) | (v<<8) | v;
                    } else
                        ku[index2++] = IU[index1+(int)xs];
                }
            }
            return tk.createImage(new MemoryImageSource(newWidth, newHeight, ku, 0, newWidth));
        }
        return null;
    }

    /** Returns the luminance of the pixel at (x, y), or 0 outside the image. */
    public double getInterpolatedPixel(int[] pixels, int x, int y, int width, int height) {
        if (x>=0 && x<width && y>=0 && y<height) {
            int c = pixels[y*width+x];
            // Uses the weights 0.299, 0.587 and 0.114; pure red 0xFF0000 gives 76.245.
            return (float)(((c&0xff0000)>>16)*0.299 + ((c&0xff00)>>8)*0.587 + (c&0xff)*0.114);
        }
        return 0.0;
    }

    /**
     * Chooses a source region about w divided by the square root of factor, so the box enlarges
     * the area by factor: factor 2 and a width of 100 give a 70 pixel source. The region is
     * shifted up or left when it would pass the image's bottom or right edge. The crop is made on
     * the processor's ROI, and the ROI is reset afterwards.
     */
    public Image createLupe2(ImagePlus plus, int factor, int x, int y, int w, int h, int hints) {
        int srcW=0;
        int srcH=0;
        int srcX=x;
        int srcY=y;
        switch(factor){
            case 2:
                srcW=(int)(w/1.41F);
                srcH=(int)(h/1.41F);
                break;
            case 3:
                srcW=(int)(w/1.73F);
                srcH=(int)(h/1.73F);
                break;
            case 4:
                srcW=w/2;
                srcH=h/2;
                break;
            case 5:
                srcW=(int)(w/2.23F);
                srcH=(int)(h/2.23F);
                break;
            default:
                break;
        }
        int width=plus.getWidth();
        if(plus.getHeight()-srcY-srcH<0) srcY=y-srcH;
        if(width-srcX-srcW<0) srcX=x-srcW;
        plus.getProcessor().setRoi(srcX,srcY,srcW,srcH);
        ImageProcessor ip=plus.getProcessor().crop();
        plus.getProcessor().resetRoi();
        ip.scale(factor,factor);
        return ip.createImage();
    }

    /**
     * Draws the region of image starting at image point (x, y) into the box at (dx, dy), returning
     * silently for points outside the image. With width 100 and factor 3 the source is 57 pixels
     * wide; in a 512 pixel wide image a point at x 480 shifts the source start to 423. Drawing
     * errors are printed, not thrown.
     */
    public void paintLupe(Graphics g, Image image, int factor, int x, int y, int w, int h, int dx, int dy) {
        if(x<0) return;
        if(y<0) return;
        int width=image.getWidth(null);
        int height=image.getHeight(null);
        if(x>width) return;
        if(y>height) return;
        int srcW=0;
        int srcH=0;
        int srcX=x;
        int srcY=y;
        switch(factor){
            case 2:
                srcW=(int)(w/1.41F);
                srcH=(int)(h/1.41F);
                break;
            case 3:
                srcW=(int)(w/1.73F);
                srcH=(int)(h/1.73F);
                break;
            case 4:
                srcW=w/2;
                srcH=h/2;
                break;
            case 5:
                srcW=(int)(w/2.23F);
                srcH=(int)(h/2.23F);
                break;
            default:
                break;
        }
        if(height-srcY-srcH<0) srcY=y-srcH;
        if(width-srcX-srcW<0) srcX=x-srcW;
        try{
            g.drawImage(image,dx,dy,dx+w,dy+h,srcX,srcY,srcX+srcW,srcY+srcH,null);
        }catch(Exception e){
            System.err.println("Ausführung von der Lupe-Funktion verursachte Fehler:"+e);
        }
    }

    /**
     * Same region choice as paintLupe, but returns a scaled copy instead of drawing it. It returns
     * null for points outside the image and for any failure, including a null result from
     * copyImage.
     */
    public Image createLupe(Image image, int factor, int x, int y, int w, int h, int hints) {
        if(x<0) return null;
        if(y<0) return null;
        int width=image.getWidth(null);
        int height=image.getHeight(null);
        if(x>width) return null;
        if(y>height) return null;
        createImage(100,100);
        int srcW=0;
        int srcH=0;
        int srcX=x;
        int srcY=y;
        switch(factor){
            case 2:
                srcW=(int)(w/1.41F);
                srcH=(int)(h/1.41F);
                break;
            case 3:
                srcW=(int)(w/1.73F);
                srcH=(int)(h/1.73F);
                break;
            case 4:
                srcW=w/2;
                srcH=h/2;
                break;
            case 5:
                srcW=(int)(w/2.23F);
                srcH=(int)(h/2.23F);
                break;
            default:
                break;
        }
        if(height-srcY-srcH<0) srcY=y-srcH;
        if(width-srcX-srcW<0) srcX=x-srcW;
        try{
            return copyImage(image,new Rectangle(srcX,srcY,srcW,srcH)).getScaledInstance(w,h,hints);
        }catch(Exception e){
            System.err.println("Ausführung von der Lupe-Funktion verursachte Fehler:"+e);
            return null;
        }
    }

    /**
     * Euclidean distance truncated to an int: (0,0) to (3,4) gives 5.
     */
    public static int Laenge(int x1, int y1, int x2, int y2) {
        return (int)Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
    }

    /**
     * Euclidean distance rounded to hundredths.
     */
    public double Laenge1(int x1, int y1, int x2, int y2) {
        return round_ein_hundertste(Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2)));
    }

    /** Returns the angle of the line against the x axis in degrees. */
    public static double Winkel90Messer(int x1, int y1, int x2, int y2) {
        // acos of dx over the length gives 0 to 180 degrees and ignores the sign of dy, so lines
        // mirrored about the x axis give the same value; dividing by 0.017453 converts radians to
        // degrees. (0,0) to (-3,4) gives about 126.9, and a zero-length line gives NaN.
        double winkel=Math.acos((x2-x1)/Math.sqrt((double)(x1-x2)*(x1-x2)+(double)(y1-y2)*(y1-y2)))/0.017453;
        System.out.println("Winkelwert90:"+winkel);
        return winkel;
    }

    /** Returns the angle between the sides a and b of a triangle with the sides a, b, c, in degrees. */
    public static double WinkelMesser(int a, int b, int c) {
        // Law of cosines for the angle opposite side c: sides 3, 4 and 5 give a cosine of 0 and 90
        // degrees. A zero side a or b divides by zero, and the angle comes out NaN.
        double cosinus=(double)(a*a+b*b-c*c)/(2*a*b);
        System.out.println("COSINUS:"+Double.toString(cosinus));
        double winkel=Math.acos(cosinus)/0.017453;
        System.out.println("Winkelwert:"+winkel);
        return winkel;
    }

}
