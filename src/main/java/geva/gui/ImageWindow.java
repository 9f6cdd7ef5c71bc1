/*
 * Shows one image in an AWT panel, with an ImageCanvas filling the centre and a vertical side
 * panel of tool buttons, some of them grouped into popups that open from root buttons for
 * contrast, measurements, ROIs, zoom and geometry. Selecting a canvas tool calls the *AUS helpers,
 * which clear the other tools' buttons and canvas modes; deselecting it puts back the default
 * cursor. The display range passes through shared fields. setup(imp) must run before the range
 * methods, because it sets RGBImage and, when the image, its type or its RGB snapshot changes,
 * refills defaultMin/defaultMax and min/max. autoAdjust, reset, src, adjustBrightness,
 * adjustContrast and the mouse windowing then write the range into the processor and the DICOM
 * file info, while slow actions run on low-priority threads.
 */
package geva.gui;

import geva.DICOM;
import geva.ImagePlus;
import ij.ImageStack;
import geva.Undo;
import geva.VerticalFlowLayout;
import geva.WindowManager;
import geva.extra.filter.Scalier;
import geva.extra.filter.Transformer;
import ij.measure.Calibration;
import ij.process.ByteProcessor;
import ij.process.ColorProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;
import ij.process.ShortProcessor;
import ij.process.StackProcessor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registered as an Observer, the window switches its "Active" label when the WindowManager reports
 * the active window. Its ImagePlus must be a DICOM instance, because the constructor and several
 * handlers cast it.
 */
public class ImageWindow extends Panel implements Observer {

	public static final double VERSION = 1.2;

	/**
	 * Background a tool button gets while it is selected. Deselecting a tool sets the button back
	 * to the panel background.
	 */
	protected Color bgColor_vor_Button = Color.orange;

	public ImagePlus imp;

	public Undo recovery = null;

	/**
	 * The constructor sets this to true before reading it, so the automatic range adjustment runs
	 * for each new window.
	 */
	protected boolean AUTOMATIC_ADJUST = false;

	/**
	 * True while the stepless zoom button is selected. The same value is passed to the canvas
	 * through setUnZoom.
	 */
	public boolean UNZOOM = false;

	ImageCanvas ic = null;

	/**
	 * Stays null until the window is first made inactive; setActiv(false) then fills it from the
	 * WindowManager, and getActiveCommands returns it.
	 */
	protected int[] selectedComands = null;

	protected ScrollPane scrollPaneIC;

	/**
	 * This private field is never reassigned, so getInitialMagnification always returns 1.
	 */
	private double initialMagnification = 1;

	/**
	 * Read only by isClosed; close() changes running, not this flag.
	 */
	protected boolean closed;

	protected Panel forStandartButton;

	public PanelForLupeInstruments pfli;

	public Color bColor = new Color(212, 208, 200);

	protected JToggleButtonXXL overlay;

	private JComponent subJComponent = null;

	protected JToggleButtonXXL distance;

	protected JToggleButtonXXL winkel;

	protected JToggleButtonXXL ColorPickelButton;

	protected JToggleButtonXXL PfeilCursorButton;

	protected JToggleButtonXXL lupe;

	protected JToggleButtonXXL stufenloserZoom;

	protected JToggleButtonXXL optZoom;

	protected JToggleButtonXXL noZoom;

	protected JToggleButtonXXL Zoom100;

	protected JToggleButtonXXL ZihenButton;

	protected JToggleButtonXXL mirrorh;

	protected JToggleButtonXXL mirrorv;

	/**
	 * Both combo boxes sit inside pfli and are visible only while the magnifier button is
	 * selected.
	 */
	ComboBoxMy LupeFaktorComboBox;

	ComboBoxMy LupeSizeComboBox;

	protected JButtonXXL roi_root;

	protected JButtonXXL fensterung_root;

	protected JButtonXXL measurements_root;

	protected JButtonXXL zoom_root;

	protected JButtonXXL geometrie_root;

	protected JToggleButtonXXL roi_Rechteck;

	protected JToggleButtonXXL roi_FreePolygon;

	protected JToggleButtonXXL fensterung;

	protected JToggleButtonXXL InvertButton;

	protected JToggleButtonXXL HistoEqual;

	protected JToggleButtonXXL HistoStretch;

	protected JToggleButtonXXL HistoScroll;

	protected JToggleButtonXXL AutomaticFensterung;

	protected JToggleButtonXXL aufAlleAnwenden;

	protected JToggleButtonXXL originalWiederherstellen;

	protected JToggleButtonXXL originalWiederherstellen1;

	protected JToggleButtonXXL Eigenschaften;

	protected JToggleButtonXXL convertTo;

	protected AlternativePopup m_popupROI;

	protected AlternativePopup m_popupContrast;

	protected AlternativePopup m_popupMeasurements;

	protected AlternativePopup m_popupZoomLupe;

	protected AlternativePopup m_popupGeometrie;

	public JSpinnerXXL vorfensterung_chooser;

	/**
	 * The magnifier factor is the selected index plus 2, so each entry's label equals the factor
	 * it sets.
	 */
	protected String[] LFaktorString = { "2", "3", "4", "5" };

	protected String[] LSizeString = { "100", "150", "200", "250" };

	/**
	 * The six preset labels shown in vorfensterung_chooser, each carrying its position 0 to 5 as
	 * its index. The constructor fills them and pads them to one length.
	 */
	protected IndexedString[] LvorfensterungString = new IndexedString[6];

	/**
	 * Zero unless the constructor reads a display resolution from the system properties. The
	 * noZoom button divides this value by the canvas Resolution and joins the zoom popup only when
	 * the value is nonzero.
	 */
	protected double calibration = 0.00;

	// Specifies the x and y increment of the left and top coordinate of the
	// window.
	private final int XINC = 8;

	private final int YINC = 12;
	private final int TEXT_GAP = 10;
	private final int MENU_BAR_HEIGHT = 40;
	private int xbase = -1;
	private int ybase;
	private int xloc, yloc;
	private boolean centerOnScreen;

	/**
	 * Tracks whether the LUT is inverted, so that a deselect event inverts it back only when a
	 * select event inverted it first.
	 */
	private boolean INVERT = false;
	/**
	 * Starting divisor for autoAdjust. The pixel count divided by this value gives the bin count a
	 * histogram bin must exceed to bound the range.
	 */
	final int AUTO_THRESHOLD = 5000;
	private int brightnessValue = -1;
	private int contrastValue = -1;
	boolean doAutoAdjust;
	boolean doReset;
	boolean doSet;
	boolean RGBImage;
	boolean done;
	/**
	 * min and max are the display range that the brightness and contrast methods shift and widen.
	 * reset, autoAdjust and setupNewImage overwrite them.
	 */
	private double min = 0; // schwarz
	private double max = 255; // weiss
	/**
	 * previousType, previousImageID and previousSnapshot are what setup compares against to decide
	 * whether setupNewImage must run again.
	 */
	private int previousType;
	/**
	 * Halved on each autoAdjust call and set back to 0 by src, reset and setupNewImage. A value
	 * below 10 restarts it at AUTO_THRESHOLD.
	 */
	private int autoThreshold;
	private int previousImageID;
	Object previousSnapshot;
	int zugabe = 0;
	private double previousMin;
	private double previousMax;
	/**
	 * The full range for the brightness and contrast formulas: the data range for 16-bit and float
	 * processors, 0 to 255 for all others.
	 */
	private double defaultMin;
	private double defaultMax;

	/**
	 * channels: Constant that can be ORed to mask bytes in a RGB.
	 */
	int channels = 0x7;
	/**
	 * srcMin and srcMax are the processor's range when the window is built. src restores them for
	 * the undo buttons.
	 */
	double srcMin = 0;
	double srcMax = 255;

	/**
	 * When true, mouse windowing previews on a quarter-size copy and applies to the full image on
	 * mouse release. Windowing turns it off for stack windows and RGB images.
	 */
	public boolean adaptiveFensterungAnwenden = false;

	/**
	 * Slider scale for adjustBrightness and adjustContrast. The value sliderRange / 2 = 128 is the
	 * contrast midpoint, where the slope is 1.
	 */
	int sliderRange = 256;// 0 .. 255

	/**
	 * Mouse position of the last press or drag. The drag handler compares against it only for
	 * direction, not for distance.
	 */
	int indX = 0;
	int indY = 0;
	/**
	 * ro and rf are set to -1 by the adjust, reset and equalize actions and are returned by
	 * getBrightness and getContrast.
	 */
	int ro = -1;
	int rf = -1;
	/**
	 * Set to true when mouse windowing is switched on. The windowing mouse handlers do nothing
	 * while it is false.
	 */
	public boolean FENSTERUNG_AN = false;

	public boolean running;
	/**
	 * 0 for the rectangle ROI, 3 for the free polygon and -999 for no ROI tool. getToolId returns
	 * this value.
	 */
	private int currentID = -999;// ID des gewaehlten Werkzeugs
	Graphics gra;
	/**
	 * MINIMUM and MAXIMUM hold the working range of mouse windowing. They are seeded from the
	 * processor when windowing starts and updated on every drag; applyRGBStack reads them.
	 */
	double MINIMUM = 0d;
	double MAXIMUM = 0d;
	/**
	 * Created each time windowing is switched on. It supplies the step size and the new range for
	 * each drag direction.
	 */
	WindowingController wcontroll;
	/**
	 * Step for one drag event. Each mouse press recomputes it with wcontroll.getMinMaxIndex(256).
	 */
	double STEP_RESOLUTION_W = 1D;
	/**
	 * Set by lock() while a mouse release applies the range to the full image. Drag events are
	 * ignored while it is set.
	 */
	protected boolean locked = false;

	/**
	 * A shared formatter with a '.' decimal separator. d2s switches its pattern and records the
	 * current digit count in dfDigits, so the pattern is rebuilt only when the count changes.
	 */
	private static DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

	private static int dfDigits = 2;

	/**
	 * Builds a new canvas for the image and delegates to the two-argument constructor.
	 */
	public ImageWindow(ImagePlus imp) {
		this(imp, new ImageCanvas(imp));
	}

	/**
	 * Creates every button and popup first, then attaches the image and canvas, sets the canvas
	 * magnification, auto-adjusts the display range and shows or hides the magnifier buttons to
	 * suit that magnification.
	 */
	public ImageWindow(ImagePlus imp, ImageCanvas ic) {
		super();

		subJComponent = new JLabel("");
		subJComponent.setOpaque(true);
		subJComponent.setForeground(DICOM.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);
		subJComponent.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
		subJComponent.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 11));
		AUTOMATIC_ADJUST = true;
		adaptiveFensterungAnwenden = true;
		// The cast throws ClassCastException when the image is not a DICOM.
		DICOM imp_ = (DICOM) imp;
		bColor = DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND;

		ImageProcessor ip = imp.getProcessor();

		srcMin = ip.getMin();
		srcMax = ip.getMax();

		setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
		// aus den global gespeicherten Properties (Einstellungen)
		if (System.getProperties().containsKey("rootframe.DISPLAY_RESOLUTION")) {
			calibration = Double.parseDouble(System.getProperties().getProperty("rootframe.DISPLAY_RESOLUTION").split("/")[0]);
		}

		// Entry 0 is the "select ..." prompt. Entries 1 to 5 carry the preset indexes that the
		// preset thread receives through the spinner.
		LvorfensterungString[0] = new IndexedString(DICOM.messages.getString("select").trim() + " ... ", 0);
		LvorfensterungString[1] = new IndexedString(DICOM.messages.getString("knochen").trim(), 1);
		LvorfensterungString[2] = new IndexedString(DICOM.messages.getString("becken").trim(), 2);
		LvorfensterungString[3] = new IndexedString(DICOM.messages.getString("lunge").trim(), 3);
		LvorfensterungString[4] = new IndexedString(DICOM.messages.getString("gehirn").trim(), 4);
		LvorfensterungString[5] = new IndexedString(DICOM.messages.getString("abdome").trim(), 5);

		// Pads the labels with trailing spaces to the length of the longest one.
		this.toSameLength(LvorfensterungString);

		forStandartButton = new Panel();
		forStandartButton.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
		forStandartButton.setLayout(new VerticalFlowLayout(VerticalFlowLayout.CENTER, 3, 3, false, false, 50));
		JButtonXXL nullB = new JButtonXXL();
		nullB.setBackground(getBackground());

		overlay = new JToggleButtonXXL();
		overlay.setSelected(true);
		overlay.setBackground(this.bgColor_vor_Button);
		// The icon names resolve relative to the package of this class.
		overlay.setIcon(
				new ImageIcon(ImageWindow.class.getResource("images/overlay_1.gif")));
		overlay.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				overlay_actionPerformed(e);
			}
		});
		forStandartButton.add(overlay);

		Eigenschaften = new JToggleButtonXXL();
		Eigenschaften.setBackground(getBackground());
		Eigenschaften.setIcon(
				new ImageIcon(ImageWindow.class.getResource("images/info.gif")));
		// Buttons that act on a click, rather than toggle a mode, do their work in an
		// ActionListener and take a DummyToggleButtonListener as their item listener.
		Eigenschaften.addActionListener(new java.awt.event.ActionListener() {
			public synchronized void actionPerformed(java.awt.event.ActionEvent e) {
				Eigenschaften_actionPerformed(e);
			}
		});
		Eigenschaften.addItemListener(new DummyToggleButtonListener());
		forStandartButton.add(Eigenschaften);

		convertTo = new JToggleButtonXXL();
		convertTo.setBackground(getBackground());
		convertTo.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/convertTo.gif")));
		convertTo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				convertTo_actionPerformed(e);
			}
		});
		convertTo.addItemListener(new DummyToggleButtonListener());
		forStandartButton.add(convertTo);
		fensterung = new JToggleButtonXXL();
		fensterung.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/Fensterung.gif")));
		fensterung.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				canvas_fensterung_actionPerformed(e);
			}
		});
		aufAlleAnwenden = new JToggleButtonXXL();
		aufAlleAnwenden.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/run.gif")));
		aufAlleAnwenden.addActionListener(new java.awt.event.ActionListener() {
			public synchronized void actionPerformed(java.awt.event.ActionEvent e) {
				aufAlleAnwenden_actionPerformed(e);
			}
		});
		aufAlleAnwenden.addItemListener(new DummyToggleButtonListener());
		// Hidden until windowing is switched on for an RGB image.
		aufAlleAnwenden.setVisible(false);
		HistoStretch = new JToggleButtonXXL();
		HistoStretch.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/HistoStretch.gif")));
		HistoStretch.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				HistoStretch_actionPerformed(e);
			}
		});
		HistoEqual = new JToggleButtonXXL();
		HistoEqual.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/HistoEqual.gif")));
		HistoEqual.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				HistoEqual_actionPerformed(e);
			}
		});
		AutomaticFensterung = new JToggleButtonXXL();
		AutomaticFensterung.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/Automatic.gif")));
		AutomaticFensterung.addActionListener(new java.awt.event.ActionListener() {
			public synchronized void actionPerformed(java.awt.event.ActionEvent e) {
				AutomaticFensterung_actionPerformed(e);
			}
		});
		AutomaticFensterung.addItemListener(new DummyToggleButtonListener());
		forStandartButton.add(AutomaticFensterung);
		HistoScroll = new JToggleButtonXXL();
		HistoScroll.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/Scroll_Histo.gif")));
		HistoScroll.addActionListener(new java.awt.event.ActionListener() {
			public synchronized void actionPerformed(java.awt.event.ActionEvent e) {
				HistoScroll_actionPerformed(e);
			}
		});
		HistoScroll.addItemListener(new DummyToggleButtonListener());
		forStandartButton.add(HistoScroll);
		originalWiederherstellen = new JToggleButtonXXL();
		originalWiederherstellen.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/undo.gif")));
		originalWiederherstellen.addActionListener(new java.awt.event.ActionListener() {
			public synchronized void actionPerformed(java.awt.event.ActionEvent e) {
				originalWiederherstellen_actionPerformed(e);
			}
		});
		originalWiederherstellen.addItemListener(new DummyToggleButtonListener());
		forStandartButton.add(originalWiederherstellen);
		InvertButton = new JToggleButtonXXL();
		InvertButton.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/negative.gif")));
		InvertButton.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				InvertButton_actionPerformed(e);
			}
		});
		// A second restore button inside the contrast popup, wired to the same handler as the one
		// on the side panel.
		originalWiederherstellen1 = new JToggleButtonXXL();
		originalWiederherstellen1.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/undo.gif")));
		originalWiederherstellen1.addActionListener(new java.awt.event.ActionListener() {
			public synchronized void actionPerformed(java.awt.event.ActionEvent e) {
				originalWiederherstellen_actionPerformed(e);
			}
		});
		originalWiederherstellen1.addItemListener(new DummyToggleButtonListener());
		fensterung_root = new JButtonXXL();
		fensterung_root.setName("fensterung_root");
		fensterung_root.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/Kontrast_Bridgnes_popup.gif")));
		fensterung_root.setRolloverIcon(new ImageIcon(
				ImageWindow.class.getResource("images/Kontrast_Bridgnes_popup_selected.gif")));
		// Listens on the model, not the spinner. Every value change starts an
		// ApplyWindowPresetThread.
		SpinnerModel model = new SpinnerListModel(LvorfensterungString);
		vorfensterung_chooser = new JSpinnerXXL(model);
		vorfensterung_chooser.updateUI();
		model.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				vorfensterung_chooser_itemStateChanged(e);
			}
		});
		vorfensterung_chooser.updateUI();
		forStandartButton.add(fensterung_root);

		m_popupContrast = new AlternativePopup();
		m_popupContrast.setLabel("m_popupContrast");
		m_popupContrast.setBackground(getBackground());

		// Each popup member gets its parent popup set and is then added to that popup. The root
		// button opens the popup through setPopUp.
		originalWiederherstellen1.setParentPopup(m_popupContrast);
		fensterung.setParentPopup(m_popupContrast);
		aufAlleAnwenden.setParentPopup(m_popupContrast);
		AutomaticFensterung.setParentPopup(m_popupContrast);
		HistoScroll.setParentPopup(m_popupContrast);
		HistoEqual.setParentPopup(m_popupContrast);
		InvertButton.setParentPopup(m_popupContrast);
		HistoStretch.setParentPopup(m_popupContrast);
		vorfensterung_chooser.setParentPopup(m_popupContrast);
		m_popupContrast.add(originalWiederherstellen1);
		m_popupContrast.add(fensterung);
		m_popupContrast.add(aufAlleAnwenden);
		m_popupContrast.add(AutomaticFensterung);
		m_popupContrast.add(HistoScroll);
		m_popupContrast.add(HistoEqual);
		m_popupContrast.add(HistoStretch);
		m_popupContrast.add(vorfensterung_chooser);
		m_popupContrast.add(InvertButton);

		fensterung_root.setPopUp(m_popupContrast);

		PfeilCursorButton = new JToggleButtonXXL();
		PfeilCursorButton.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/zeiger_button.gif")));
		PfeilCursorButton.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				PfeilCursorButton_actionPerformed(e);
			}
		});
		ColorPickelButton = new JToggleButtonXXL();
		ColorPickelButton.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/ColorPicker.gif")));
		ColorPickelButton.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				ColorPickelButton_actionPerformed(e);
			}
		});
		distance = new JToggleButtonXXL();
		distance.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/distance.gif")));
		// Selecting turns on distance measuring and switches off the other tools. Deselecting
		// stops measuring, repaints to clear the drawing and re-enables the buttons listed.
		distance.addItemListener(new ViewerToggleButtonListener() {
			public void itemStateChanged(ItemEvent e) {

				// Events whose source is not this button are ignored. The same guard appears in
				// the other toggle handlers.
				JToggleButtonXXL jtb = (JToggleButtonXXL) e.getSource();
				if (jtb.equals(distance)) {
					if (e.getStateChange() == ItemEvent.SELECTED) {

						getCanvas().setDistanceMeasuring(true);
						jtb.setBackground(bgColor_vor_Button);
						StufenloserZoomButtonAUS();
						RoiButtonsAUS();
						PfeilCursorButtonAus();
						ColorPickelButtonAUS();
						winkelAUS();
						zoomAUS();
						fensterungAUS();
						lupeAUS();
						zihenAUS();
						getCanvas().setCursor(Cursors.DISTANZ_CURSOR);
					} else {
						getCanvas().setDistanceMeasuring(false);
						getCanvas().repaint();
						getCanvas().setCursor(Cursor.getDefaultCursor());
						jtb.setBackground(getBackground());
						winkel.setEnabled(true);
						lupe.setEnabled(true);
						fensterung.setEnabled(true);
						InvertButton.setEnabled(true);
						AutomaticFensterung.setEnabled(true);
						originalWiederherstellen.setEnabled(true);
						ColorPickelButton.setEnabled(true);
						convertTo.setEnabled(true);
					}
				}
			}
		});

		winkel = new JToggleButtonXXL();
		winkel.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/Winkel.gif")));
		// Same pattern as the distance handler, with angle measuring on the canvas.
		winkel.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				JToggleButtonXXL jtb = (JToggleButtonXXL) e.getSource();
				if (jtb.equals(winkel)) {
					if (e.getStateChange() == ItemEvent.SELECTED) {

						getCanvas().setAnglesMeasuring(true);

						jtb.setBackground(bgColor_vor_Button);
						StufenloserZoomButtonAUS();
						PfeilCursorButtonAus();
						RoiButtonsAUS();
						ColorPickelButtonAUS();
						distanceAUS();
						zoomAUS();
						fensterungAUS();
						lupeAUS();
						zihenAUS();
						getCanvas().setCursor(Cursors.WINKEL_CURSOR);
					} else {
						getCanvas().setAnglesMeasuring(false);
						getCanvas().setCursor(Cursor.getDefaultCursor());
						getCanvas().repaint();
						jtb.setBackground(getBackground());
						distance.setEnabled(true);
						lupe.setEnabled(true);
						fensterung.setEnabled(true);
						InvertButton.setEnabled(true);
						AutomaticFensterung.setEnabled(true);
						originalWiederherstellen.setEnabled(true);
						ColorPickelButton.setEnabled(true);
						convertTo.setEnabled(true);
					}
				}
			}
		});

		measurements_root = new JButtonXXL();
		measurements_root.setName("measurements_root");
		measurements_root.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/mesurements.gif")));
		measurements_root.setRolloverIcon(new ImageIcon(
				ImageWindow.class.getResource("images/mesurements_selected.gif")));
		forStandartButton.add(measurements_root);
		m_popupMeasurements = new AlternativePopup();
		m_popupMeasurements.setLabel("m_popupMeasurements");
		m_popupMeasurements.setBackground(getBackground());
		distance.setParentPopup(m_popupMeasurements);
		winkel.setParentPopup(m_popupMeasurements);
		ColorPickelButton.setParentPopup(m_popupMeasurements);
		PfeilCursorButton.setParentPopup(m_popupMeasurements);
		m_popupMeasurements.add(distance);
		m_popupMeasurements.add(winkel);
		m_popupMeasurements.add(ColorPickelButton);
		m_popupMeasurements.add(PfeilCursorButton);
		measurements_root.setPopUp(m_popupMeasurements);
		// Both ROI buttons live in m_popupROI. Their handlers remove the current ROI when a tool
		// is selected.
		roi_root = new JButtonXXL();
		roi_root.setName("roi_root");
		roi_root.setIcon(new ImageIcon(ImageWindow.class.getResource("images/roi_root.gif")));
		roi_root.setRolloverIcon(new ImageIcon(
				ImageWindow.class.getResource("images/roi_root_selected.gif")));
		forStandartButton.add(roi_root);
		roi_Rechteck = new JToggleButtonXXL();
		roi_Rechteck.setPreferredSize(new Dimension(38, 38));
		roi_Rechteck.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/roi_Rechteck.gif")));
		roi_Rechteck.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				canvas_roi_Rechteck_actionPerformed(e);
			}
		});
		roi_FreePolygon = new JToggleButtonXXL();
		roi_FreePolygon.setPreferredSize(new Dimension(38, 38));
		roi_FreePolygon.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/roi_FreePolygon.gif")));
		roi_FreePolygon.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				canvas_roi_FreePolygon_actionPerformed(e);
			}
		});

		m_popupROI = new AlternativePopup();
		m_popupROI.setLabel("m_popupROI");
		m_popupROI.setBackground(getBackground());
		roi_Rechteck.setParentPopup(m_popupROI);
		roi_FreePolygon.setParentPopup(m_popupROI);
		m_popupROI.add(roi_Rechteck);
		m_popupROI.add(roi_FreePolygon);
		roi_root.setPopUp(m_popupROI);

		// Stepless zoom, optimum zoom, 1:1 zoom and 100% zoom share m_popupZoomLupe.
		stufenloserZoom = new JToggleButtonXXL();
		stufenloserZoom.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/stufenloser_zoom.gif")));
		stufenloserZoom.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				stufenloserZoom_actionPerformed(e);
			}
		});
		optZoom = new JToggleButtonXXL();
		optZoom.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/Zoom_Optimum.gif")));
		optZoom.addActionListener(new java.awt.event.ActionListener() {
			public synchronized void actionPerformed(java.awt.event.ActionEvent e) {
				optZoom_actionPerformed(e);
			}
		});
		optZoom.addItemListener(new DummyToggleButtonListener());
		noZoom = new JToggleButtonXXL();
		noZoom.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/Zoom1_1.gif")));
		noZoom.addActionListener(new java.awt.event.ActionListener() {
			public synchronized void actionPerformed(java.awt.event.ActionEvent e) {
				noZoom_actionPerformed(e);
			}
		});
		noZoom.addItemListener(new DummyToggleButtonListener());
		Zoom100 = new JToggleButtonXXL();
		Zoom100.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/Zoom100.gif")));
		Zoom100.addActionListener(new java.awt.event.ActionListener() {
			public synchronized void actionPerformed(java.awt.event.ActionEvent e) {
				Zoom100_actionPerformed(e);
			}
		});
		Zoom100.addItemListener(new DummyToggleButtonListener());

		zoom_root = new JButtonXXL();
		zoom_root.setName("zoom_root");
		zoom_root.setIcon(new ImageIcon(ImageWindow.class.getResource("images/Zoom_popup.gif")));

		m_popupZoomLupe = new AlternativePopup();
		m_popupZoomLupe.setLabel("m_popupZoomLupe");
		m_popupZoomLupe.setBackground(getBackground());
		stufenloserZoom.setParentPopup(m_popupZoomLupe);
		m_popupZoomLupe.add(stufenloserZoom);

		optZoom.setParentPopup(m_popupZoomLupe);
		m_popupZoomLupe.add(optZoom);

		// The 1:1 button divides by calibration, so it is offered only when a resolution was read
		// from the properties.
		if (calibration != 0.00) {
			noZoom.setParentPopup(m_popupZoomLupe);
			m_popupZoomLupe.add(noZoom);
		}
		Zoom100.setParentPopup(m_popupZoomLupe);
		m_popupZoomLupe.add(Zoom100);

		zoom_root.setRolloverIcon(new ImageIcon(
				ImageWindow.class.getResource("images/Zoom_popup_selected.gif")));
		zoom_root.setPopUp(m_popupZoomLupe);
		forStandartButton.add(zoom_root);
		mirrorh = new JToggleButtonXXL();
		mirrorh.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/mirrorh.gif")));
		mirrorh.addActionListener(new java.awt.event.ActionListener() {
			public synchronized void actionPerformed(java.awt.event.ActionEvent e) {
				mirrorh_actionPerformed(e);
			}
		});
		mirrorh.addItemListener(new DummyToggleButtonListener());
		mirrorv = new JToggleButtonXXL();
		mirrorv.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/mirrorw.gif")));
		// The button stored in mirrorv runs the "flipv" handler; the one in mirrorh runs "fliph".
		mirrorv.addActionListener(new java.awt.event.ActionListener() {
			public synchronized void actionPerformed(java.awt.event.ActionEvent e) {
				mirrorw_actionPerformed(e);
			}
		});
		mirrorv.addItemListener(new DummyToggleButtonListener());	
		geometrie_root = new JButtonXXL();
		geometrie_root.setName("geometrie_root");
		geometrie_root.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/geometrie_popup.gif")));
		geometrie_root.setRolloverIcon(new ImageIcon(
				ImageWindow.class.getResource("images/geometrie_root_selected.gif")));
		m_popupGeometrie = new AlternativePopup();
		m_popupGeometrie.setLabel("m_popupGeometrie");
		m_popupGeometrie.setBackground(getBackground());
		mirrorv.setParentPopup(m_popupGeometrie);
		m_popupGeometrie.add(mirrorv);
		mirrorh.setParentPopup(m_popupGeometrie);
		m_popupGeometrie.add(mirrorh);
		geometrie_root.setPopUp(m_popupGeometrie);
		forStandartButton.add(geometrie_root);
		ZihenButton = new JToggleButtonXXL();
		ZihenButton.setIcon(new ImageIcon(
				ImageWindow.class.getResource("images/Zihen.gif")));
		ZihenButton.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				ZihenButton_actionPerformed(e);
			}
		});
		forStandartButton.add(ZihenButton);

		// Starts hidden. Only the magnifier handler shows it, and the factor is the selected index
		// plus 2.
		LupeFaktorComboBox = new ComboBoxMy(LFaktorString);
		LupeFaktorComboBox.setForeground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
		LupeFaktorComboBox.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
		LupeFaktorComboBox.setBounds(1, 1, 40, 24);
		LupeFaktorComboBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				LupeFaktorComboBox_itemStateChanged(e);
			}
		});
		LupeSizeComboBox = new ComboBoxMy(LSizeString);
		LupeSizeComboBox.setForeground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
		LupeSizeComboBox.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
		LupeSizeComboBox.setBounds(1, 25, 40, 24);
		LupeSizeComboBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				LupeSizeComboBox_itemStateChanged(e);
			}
		});
		// Holds both combo boxes, placed at y 1 and y 25 within its 42 x 49 size.
		pfli = new PanelForLupeInstruments();
		pfli.setSize(42, 49);
		lupe = new JToggleButtonXXL();
		lupe.setIcon(new ImageIcon(ImageWindow.class.getResource("images/Lupe.gif")));
		// Selecting turns the magnifier on, switches the other tools off and shows the factor and
		// size boxes. Deselecting turns it off, hides the boxes and re-enables the other buttons.
		lupe.addItemListener(new ViewerToggleButtonListener() {
			public synchronized void itemStateChanged(ItemEvent e) {
				JToggleButtonXXL jtb = (JToggleButtonXXL) e.getSource();
				if (jtb.equals(lupe)) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getCanvas().setLupe(true);
						getCanvas().setCursor(Cursor.getDefaultCursor());
						jtb.setBackground(bgColor_vor_Button);
						StufenloserZoomButtonAUS();
						RoiButtonsAUS();
						PfeilCursorButtonAus();
						ColorPickelButtonAUS();
						distanceAUS();
						winkelAUS();
						zoomAUS();
						fensterungAUS();
						zihenAUS();
						LupeFaktorComboBox.setVisible(true);
						LupeSizeComboBox.setVisible(true);
					} else {
						getCanvas().setLupe(false);	
						getCanvas().repaint();
						jtb.setBackground(getBackground());
						distance.setEnabled(true);
						winkel.setEnabled(true);
						LupeFaktorComboBox.setVisible(false);
						LupeSizeComboBox.setVisible(false);
						// Unlike the other calls in this branch, a failure here is swallowed, so
						// the remaining buttons are still re-enabled.
						try {
							fensterung.setEnabled(true);
						} catch (Exception ee) {
						}
						AutomaticFensterung.setEnabled(true);
						originalWiederherstellen.setEnabled(true);
						ColorPickelButton.setEnabled(true);
						convertTo.setEnabled(true);
					}
				}
			}
		});
		forStandartButton.add(lupe);
		pfli.add(LupeFaktorComboBox, null);
		pfli.add(LupeSizeComboBox, null);
		LupeFaktorComboBox.setVisible(false);
		LupeSizeComboBox.setVisible(false);
		forStandartButton.add(pfli);

		System.out.println("ImageWindow: " + imp.getTitle());
		// The image and canvas are attached only after all buttons exist, because the steps below
		// call handlers that use them.
		this.imp = imp;
		this.ic = ic;
		setLayout(new BorderLayout());
		add(ic, BorderLayout.CENTER);
		// Links the image back to this window, so imp.getWindow() in the windowing handlers
		// returns this panel.
		imp.setWindow(this);

		ImageWindow.this.ic.setMagnification(ic.zoomOutToStandartSize());	
		
		setLocationAndSize();
		
		// setup(imp) is evaluated as an argument before autoAdjust runs, so RGBImage and the
		// default range are already set when autoAdjust reads them.
		if (AUTOMATIC_ADJUST) {
			autoAdjust(imp, setup(imp));
			imp.updateAndDraw();
			if (RGBImage)
				imp.unlock();
		}
		
		// The magnifier and several contrast buttons are shown only at magnification 1.0.
		checkLupe(getCanvas().getMagnification());
	}

	/**
	 * Does nothing unless angle measuring is selected. Otherwise it clears the button, stops the
	 * mode and repaints so the drawn angle disappears.
	 */
	void winkelAUS() {
		if (winkel.isSelected()) {
			winkel.setSelected(false);
			getCanvas().setAnglesMeasuring(false);
			getCanvas().repaint();
			winkel.setBackground(getBackground());
		}
	}

	/**
	 * Counterpart of winkelAUS for distance measuring.
	 */
	void distanceAUS() {
		if (distance.isSelected()) {
			distance.setSelected(false);
			getCanvas().setDistanceMeasuring(false);
			getCanvas().repaint();
			distance.setBackground(getBackground());
		}
	}

	/**
	 * Same as lupeAUS, except that a failure while switching the canvas is printed and the button
	 * state is still reset.
	 */
	void lupeAUS_BUTTONS() {
		try {
			getCanvas().setLupe(false);										
			getCanvas().repaint();
		} catch (Exception e) {
			e.printStackTrace();
		}
		lupe.setBackground(getBackground());
		lupe.setSelected(false);
		LupeFaktorComboBox.setVisible(false);
		LupeSizeComboBox.setVisible(false);
	}

	/**
	 * Unlike the other *AUS helpers, it resets the magnifier state whether or not the button is
	 * selected.
	 */
	void lupeAUS() {
		getCanvas().setLupe(false);										
		getCanvas().repaint();
		lupe.setBackground(getBackground());
		lupe.setSelected(false);
		LupeFaktorComboBox.setVisible(false);
		LupeSizeComboBox.setVisible(false);
	}

	/**
	 * Finds the longest label and appends spaces to each shorter one. For labels of length 10 and
	 * 6, the second gets 4 spaces.
	 */
	private void toSameLength(IndexedString[] ss) {
		// die Strings sollen genau so lang sein
		int maxLength = 0;
		for (int index = 0; index < ss.length; index++) {
			if (ss[index].getString().length() > maxLength) {
				maxLength = ss[index].getString().length();
			}
		}
		System.out.println("MaxLength:" + maxLength);
		for (int index = 0; index < ss.length; index++) {
			int length = ss[index].getString().length();
			String tempS = ss[index].getString();
			if (length < maxLength) {
				tempS = this.addZeichen(tempS, " ", maxLength - length);
				ss[index].setString(tempS);
			}
		}
	}

	/**
	 * Appends c to s l times. When l is zero or negative, s is returned unchanged.
	 */
	private String addZeichen(String s, String c, int l) {
		for (int k = 0; k < l; k++) {
			s = s + c;
		}
		return s;
	}

	/**
	 * The test is an exact comparison with 1.0, so a magnification such as 0.999 hides the
	 * buttons. Exceptions from lupeVisible are printed.
	 */
	public void checkLupe(double magn) {
		try {
			System.out.println("checkLupe(double magnification):");
			if (magn == 1.0D) { // kein zoom
				if (!lupe.isVisible()) {
					lupeVisible(true);
				}

			} else {
				if (lupe.isVisible()) {
					lupeVisible(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows or hides the magnifier, the arrow cursor, the colour picker, invert, automatic,
	 * restore and contrast-root buttons on a low-priority thread, then revalidates the side panel.
	 * Most calls sit in their own try block, so one failure does not stop the rest.
	 */
	void lupeVisible(boolean b) throws Exception {
		if (b) {
			Thread t = new Thread() {
				public void run() {
				
					lupe.setVisible(true);
					lupe.updateUI();
					try {
						PfeilCursorButton.setVisible(true);
						PfeilCursorButton.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ColorPickelButton.setVisible(true);
						ColorPickelButton.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						InvertButton.setVisible(true);
						InvertButton.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						AutomaticFensterung.setVisible(true);
						AutomaticFensterung.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						originalWiederherstellen.setVisible(true);
						originalWiederherstellen.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						fensterung_root.setVisible(true);
						fensterung_root.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
					forStandartButton.validate();
				}
			};
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			t = null;
		} else {
			Thread t = new Thread() {
				public void run() {
		
					try {
						lupe.setVisible(false);
						lupe.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						PfeilCursorButton.setVisible(false);
						PfeilCursorButton.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
						try {
						ColorPickelButton.setVisible(false);
						ColorPickelButton.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						InvertButton.setVisible(false);
						InvertButton.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						AutomaticFensterung.setVisible(false);
						AutomaticFensterung.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						originalWiederherstellen.setVisible(false);
						originalWiederherstellen.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						fensterung_root.setVisible(false);
						fensterung_root.updateUI();
					} catch (Exception e) {
						e.printStackTrace();
					}
					forStandartButton.validate();
				}
			};
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			t = null;
		}

	}

	/**
	 * For a StackWindow showing an RGB image, hides the "apply to all" button, then revalidates
	 * the panel.
	 */
	void vorfensterungAUS() {
		if (this instanceof StackWindow) {
			if (((StackWindow) this).getImagePlus().getType() == ImagePlus.COLOR_RGB) {
				aufAlleAnwenden.setVisible(false);
			}
		}
		forStandartButton.validate();

	}

	/**
	 * The preset is applied on a separate thread. Its priority is lowered only after start, so the
	 * thread may already be running.
	 */
	synchronized void vorfensterung_chooser_itemStateChanged(ChangeEvent e) {

		Thread t = new ApplyWindowPresetThread(this);
		t.start();
		t.setPriority(Thread.MIN_PRIORITY);
	}

	void LupeFaktorComboBox_itemStateChanged(ItemEvent e) {
		try {
			// Index 0 gives factor 2 and index 3 gives factor 5. Failures are printed and the
			// factor is left unchanged.
			getCanvas().setLupeFactor(LupeFaktorComboBox.getSelectedIndex() + 2);
		} catch (Exception exception) {
			System.out.println("LupeFaktorComboBox:" + exception);
		}
	}

	void LupeSizeComboBox_itemStateChanged(ItemEvent e) {
		try {
			// The selected label is parsed as the magnifier size; for example "150" gives 150.
			getCanvas().setLupeBignes(Integer.parseInt(LupeSizeComboBox.getSelectedItem()));
		} catch (Exception exception) {
			System.out.println("LupeFaktorComboBox:" + exception);
		}
	}

	void addScrollBar(Scrollbar sb) {
		add(sb);
	}

	void addPanel(Panel panel) {
		add(panel);
	}

	/**
	 * Returns null until setActiv(false) has run at least once.
	 */
	public int[] getActiveCommands() {
		return selectedComands;
	}

	public void removeFromActiveCommands(int ID) {}

	/**
	 * Returns the first element whose class name, or the name of its superclass for an anonymous
	 * subclass, contains s. Returns null when none does or the array is empty.
	 */
	static Object getClassByName(String s, Object objects[]) {
		// The class name and the superclass name are joined before the search. This lets the
		// anonymous Fensterung listeners match the name of the type they extend.
		for (int i = 0; i < objects.length; i++)
			if ((objects[i].getClass().getName() + objects[i].getClass().getSuperclass().getName()).indexOf(s) > -1)
				return objects[i];

		return null;
	}

	public Panel getStandardButtonPanel() {
		return forStandartButton;
	}

	/**
	 * Becoming active shows the localized "Active" text. Becoming inactive clears it and records
	 * the current frame's selected commands.
	 */
	public void setActiv(boolean b) {
		if (b) {
			((JLabel) subJComponent).setText(DICOM.messages.getString("Active"));
		} else {
			((JLabel) subJComponent).setText("");
			selectedComands = WindowManager.createInstance().getSelectedComandsOfCurrentFrame();
		}
	}

	public JComponent getSubComponent() {
		return subJComponent;
	}

	void zoomAUS() {	
	}

	/**
	 * Selecting switches the other tools off but uses RoiButtonsAUS1, so a drawn ROI and the ROI
	 * buttons stay as they are. It then turns on un-zoom and stepless zoom on the canvas.
	 * Deselecting reverses both flags.
	 */
	void stufenloserZoom_actionPerformed(ItemEvent e) {

		JToggleButtonXXL jtb = (JToggleButtonXXL) e.getSource();
		if (jtb.equals(stufenloserZoom)) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				jtb.setBackground(bgColor_vor_Button);
				ColorPickelButtonAUS();
				PfeilCursorButtonAus();
				distanceAUS();
				winkelAUS();
				fensterungAUS();
				lupeAUS();
				zihenAUS();
				RoiButtonsAUS1();
				getCanvas().setCursor(Cursors.ZOOM_CURSOR);
				UNZOOM = true;
				getCanvas().setUnZoom(true);
				getCanvas().setStufenloserZoom(true);
			} else {
				getCanvas().setStufenloserZoom(false);
				getCanvas().setCursor(Cursor.getDefaultCursor());
				UNZOOM = false;
				getCanvas().setUnZoom(false);
				jtb.setBackground(getBackground());
			}
		}
	}

	// aufAlleAnwenden
	synchronized void aufAlleAnwenden_actionPerformed(ActionEvent e) {
		// The "{}" placeholder in the localized question is replaced by the stack size. The dialog
		// is placed 100 pixels right of the dialog parent component and 100 pixels from the top.
		JOptionPane pane = new JOptionPane(DICOM.getReplacedString(DICOM.messages.getString("aufAlleEbenen"), "{}", imp.getStackSize() + ""),
				javax.swing.JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
		pane.setLocale(DICOM.currentLocale);
		pane.updateUI();
		JDialog dialog = pane.createDialog(((DICOM) getImagePlus()).getComponentForDialogs(), DICOM.messages.getString("Wahrnung"));
		dialog.setLocation(((DICOM) getImagePlus()).getComponentForDialogs().getLocation().x + 100, 100);
		dialog.show();
		// A dialog closed by its window leaves no value. On yes the range is applied, and the auto
		// and restore buttons are hidden.
		if (pane.getValue() != null && new Integer(pane.getValue().toString()).intValue() == JOptionPane.YES_OPTION) {
			apply(imp, imp.getProcessor());
			AutomaticFensterung.setVisible(false);
			originalWiederherstellen.setVisible(false);
		}
	}

	/**
	 * Selecting switches the other tools off, removes the current ROI and sets the ROI cursor.
	 * Exceptions during that are swallowed, so currentID is still set to 0.
	 */
	void canvas_roi_Rechteck_actionPerformed(ItemEvent e) {
		if (((JToggleButtonXXL) e.getSource()).equals(roi_Rechteck)) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				roi_Rechteck.setBackground(bgColor_vor_Button);
				try {
					StufenloserZoomButtonAUS();
					PfeilCursorButtonAus();
					Roi_FreePolygonButtonAUS();
					ColorPickelButtonAUS();
					distanceAUS();
					winkelAUS();
					zoomAUS();
					fensterungAUS();
					lupeAUS();
					zihenAUS();
					imp.killRoi();
					getCanvas().setCursor(Cursors.ROI_4_CURSOR);

				} catch (Exception ex) {
				}
				currentID = 0; // Rechteck-ROI
			} else {
				getCanvas().setCursor(Cursor.getDefaultCursor());
				Roi_RechteckButtonAUS();
			}
		}
	}

	/**
	 * Same as the rectangle handler, with the free-polygon cursor and tool ID 3.
	 */
	void canvas_roi_FreePolygon_actionPerformed(ItemEvent e) {
		if (((JToggleButtonXXL) e.getSource()).equals(roi_FreePolygon)) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				roi_FreePolygon.setBackground(bgColor_vor_Button);
				try {
					PfeilCursorButtonAus();
					Roi_RechteckButtonAUS();
					StufenloserZoomButtonAUS();

					ColorPickelButtonAUS();
					distanceAUS();
					winkelAUS();
					zoomAUS();
					fensterungAUS();
					lupeAUS();
					zihenAUS();
					imp.killRoi();
					getCanvas().setCursor(Cursors.ROI_1000_CURSOR);

				} catch (Exception ex) {
				}
				currentID = 3; // Freihand-Polygon-ROI
			} else {
				getCanvas().setCursor(Cursor.getDefaultCursor());
				Roi_FreePolygonButtonAUS();
			}
		}
	}

	/**
	 * Selecting captures the current range into MINIMUM and MAXIMUM, optionally prepares a
	 * quarter-size preview, creates a WindowingController and installs mouse handlers. A
	 * horizontal drag moves the range centre and a vertical drag changes its width. Deselecting
	 * removes those handlers and starts EndFensterungThread.
	 */
	synchronized void canvas_fensterung_actionPerformed(ItemEvent e) {
		JToggleButtonXXL jtb = (JToggleButtonXXL) e.getSource();
		if (jtb.equals(fensterung)) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				jtb.setBackground(bgColor_vor_Button);
				try {
			
					StufenloserZoomButtonAUS();
					ColorPickelButtonAUS();
					PfeilCursorButtonAus();
					distanceAUS();
					winkelAUS();
					zoomAUS();
					lupeAUS();
					zihenAUS();
					RoiButtonsAUS();
					// The working range starts from the processor's current range. For example, a
					// 16-bit image shown at 0 to 4095 starts with MINIMUM 0 and MAXIMUM 4095.
					MINIMUM = imp.getProcessor().getMin();
					MAXIMUM = imp.getProcessor().getMax();
					// Stack windows and RGB images skip the preview and window the full image
					// directly. Only RGB shows the "apply to all" button.
					if (this instanceof StackWindow | imp.getType() == ImagePlus.COLOR_RGB) {
						adaptiveFensterungAnwenden = false;

						if (imp.getType() == ImagePlus.COLOR_RGB) {
							aufAlleAnwenden.setVisible(true);
						}
					}

				} catch (Exception exi) {
				}
				wcontroll = null;
				getCanvas().setCursor(Cursors.CONTRAST_CURSOR);

				ImagePlus ip = null;
				if (adaptiveFensterungAnwenden) {
					double factor = 1;
					if (imp.getWidth() >= imp.getHeight()) {
						// The factor uses the larger side and integer division. A 512-pixel-wide
						// image gives 128 / 512 = 0.25, while a 510-pixel-wide one gives 127 /
						// 510, about 0.249.
						factor = (double) (imp.getWidth() / 4) / (double) imp.getWidth();
					} else {
						factor = (double) (imp.getHeight() / 4) / (double) imp.getHeight();
					}
					// Atrappe
					try {
						// The preview gets the current range and is handed to the canvas. If
						// scaling fails, ip stays null and no preview is set.
						ip = Scalier.getScaledObjekt(imp, setup(imp), imp.getWidth() / 4, imp.getHeight() / 4);

						setMinAndMax(ip, ip.getProcessor(), MINIMUM, MAXIMUM);
						getCanvas().setAtrappeIP(ip);
						getCanvas().setAtrappeKompressionsfaktor(factor);
					} catch (Exception e_) {
						ip = null;
					}

				}
				try {
					imp.updateAndDraw();
					if (RGBImage)
						imp.unlock();
				} catch (Exception exi) {
				}
				FENSTERUNG_AN = true;
				indX = 0;
				indY = 0;
				try {
					// A StackWindow's getImagePlus is read back into imp, so the controller and
					// the handlers work on the image it returns.
					if (this instanceof StackWindow) {
						imp = ((StackWindow) this).getImagePlus();
					}
					if (adaptiveFensterungAnwenden) {
						setMinAndMax(ip, setup(ip), MINIMUM, MAXIMUM);

					} else {
						setMinAndMax(imp, setup(imp), MINIMUM, MAXIMUM);
					}
					System.out.println();
					System.out.println("***********1================= MAXIMUM=" + MAXIMUM + "; MINIMUM=" + MINIMUM);
					System.out.println();
					wcontroll = new WindowingController(imp);
					imp.updateAndDraw();
					imp.getWindow().repaint();
					if (RGBImage)
						imp.unlock();

				} catch (Exception ex) {
				}
				ic.addMouseListener(new FensterungMouseListener() {
					public void mousePressed(MouseEvent e) {
						indX = e.getX();
						indY = e.getY();
						// The step is recomputed on each press, so every drag sequence starts from
						// the controller's current resolution.
						STEP_RESOLUTION_W = wcontroll.getMinMaxIndex(256);
						if (FENSTERUNG_AN) {
							getCanvas().setAtrappe_Paint_Mode(true);
						}
					}

					public void mouseReleased(MouseEvent e) {

						// On release, the preview mode ends and the working range is written to
						// the full image. While locked, drag events are ignored, so a drag cannot
						// overwrite the range being applied.
						if (FENSTERUNG_AN) {
							// Paint-Modus (fuer Atrappe-Image) aus
	
							try {
								Thread.yield();

							} catch (Exception eFei) {
							}
							getCanvas().setAtrappe_Paint_Mode(false);
							lock();
							try {
								try {
									setMinAndMax(imp, setup(imp), MINIMUM, MAXIMUM);
								} catch (Exception eeeee) {
									eeeee.printStackTrace();
									unlock();
								}
								imp.updateAndDraw();
								imp.getWindow().repaint();
								if (RGBImage)
									imp.unlock();
								unlock();
							} catch (Exception generalException) {
								generalException.printStackTrace();
								unlock();
							}
						}

					}
				});

				ic.addMouseMotionListener(new FensterungMouseMotionListener() {
					public void mouseDragged(MouseEvent event) {
						// Drags are ignored while a release is applying the range or while
						// windowing is off.
						if (isLocked() || !FENSTERUNG_AN)
							return;
						try {

							getCanvas().setAtrappe_Paint_Mode(true);

							int x = 0;
							int y = 0;
							try {
								x = event.getX();
								y = event.getY();
							} catch (Exception ae) {
								x = 0;
								y = 0;
								System.out.println("**************EXCEPTION**********");
							}
							System.out.println();
							System.out.println("***********1================= MAXIMUM=" + MAXIMUM + "; MINIMUM=" + MINIMUM);
							System.out.println();
							// Only the direction counts: each event moves the centre by one step,
							// however far the mouse travelled. Moving right passes +step and
							// moving left passes -step.
							if (indX < x) {
								// event.getX() liegt rechts neben indX
								double dTemp[] = wcontroll.controllWindowCenterMotion(MINIMUM, MAXIMUM, STEP_RESOLUTION_W);
								MINIMUM = dTemp[0];
								MAXIMUM = dTemp[1];
								System.out.println("**************mouseDragged(MouseEvent e) *nach rechts*********STEP_RESOLUTION_W=" + STEP_RESOLUTION_W);
							} else if (indX > x) {
								// event.getX() liegt links neben indX
								double dTemp[] = wcontroll.controllWindowCenterMotion(MINIMUM, MAXIMUM, -STEP_RESOLUTION_W);
								MINIMUM = dTemp[0];
								MAXIMUM = dTemp[1];
								System.out.println("**************mouseDragged(MouseEvent e) *nach links**********" + "STEP_RESOLUTION_W=" + STEP_RESOLUTION_W);
							}
							// Vertical movement changes the window size in the same way: down
							// passes +step, up passes -step. A diagonal drag applies both changes
							// in one event.
							if (indY < y) {
								// event.getY() liegt unten neben indY
								double dTemp[] = wcontroll.controllWindowSize(MINIMUM, MAXIMUM, STEP_RESOLUTION_W);
								MINIMUM = dTemp[0];
								MAXIMUM = dTemp[1];
								System.out.println("**************mouseDragged(MouseEvent e) *nach unten**********STEP_RESOLUTION_W=" + STEP_RESOLUTION_W);
							} else if (indY > y) {
								// event.getY() liegt oben neben indY
								double dTemp[] = wcontroll.controllWindowSize(MINIMUM, MAXIMUM, -STEP_RESOLUTION_W);
								MINIMUM = dTemp[0];
								MAXIMUM = dTemp[1];
								System.out.println("**************mouseDragged(MouseEvent e) *nach oben*********STEP_RESOLUTION_W=" + STEP_RESOLUTION_W);
							}
							indY = y;
							indX = x;
							System.out.println();
							System.out.println("***********2================= MAXIMUM=" + MAXIMUM + "; MINIMUM=" + MINIMUM);
							System.out.println();
							// Every drag event ends with the pair passed through adjustMin. Its
							// result becomes the working range.
							double dTemp[] = wcontroll.adjustMin(MINIMUM, MAXIMUM);
							MINIMUM = dTemp[0];
							MAXIMUM = dTemp[1];
							try {
								// While the preview is painting, only the quarter-size copy is
								// updated. The full image is updated on mouse release.
								if (adaptiveFensterungAnwenden && getCanvas().isAtrappe_Paint_Mode()) {
									setMinAndMax(getCanvas().getAtrappeIP(), setup(getCanvas().getAtrappeIP()), MINIMUM, MAXIMUM);
								} else {
									setMinAndMax(imp, setup(imp), MINIMUM, MAXIMUM);
								}
								imp.updateAndDraw();
								imp.getWindow().repaint();
								if (RGBImage)
									imp.unlock();
							} catch (Exception generalException) {
							}

							System.out.println("DRAGGEDDDDDD");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// =====Fensterung aus
				getCanvas().setCursor(Cursor.getDefaultCursor());
				getCanvas().setAtrappeIP(null);
				getCanvas().setAtrappe_Paint_Mode(false);
				try {
					// The anonymous handlers are found by the name of the type they extend,
					// because no reference to them is kept.
					ic.removeMouseMotionListener((MouseMotionListener) getClassByName("FensterungMouseMotionListener", ic.getMouseMotionListeners()));
				} catch (Exception ec) {
				}
				try {
					ic.removeMouseListener((MouseListener) getClassByName("FensterungMouseListener", ic.getMouseListeners()));
				} catch (Exception ec) {
				}

				jtb.setBackground(getBackground());

				fensterungAUS();
		
				if (this instanceof StackWindow) {
					if (((StackWindow) this).getImagePlus().getType() == ImagePlus.COLOR_RGB) {
						aufAlleAnwenden.setVisible(false);
					}
				}
				// Restoring the state after windowing is left to EndFensterungThread on a
				// low-priority thread.
				Thread t = new EndFensterungThread(this);
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
				t = null;
			}
		}
	}

	/**
	 * Does nothing unless the pan button is selected. Otherwise it clears the button and, on a
	 * separate thread, moves the canvas back to its standard position and turns panning off.
	 */
	void zihenAUS() {
		try {
			if (ZihenButton.isSelected()) {
				ZihenButton.setBackground(getBackground());
				ZihenButton.setSelected(false);
				Thread t = new Thread() {
					public void run() {
						getCanvas().setStandartPosition();
						getCanvas().setZihen(false);
						getCanvas().repaint();
					}
				};

				t.start();
				t.setPriority(Thread.MIN_PRIORITY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless windowing is selected. Otherwise it clears the button, hides "apply to
	 * all" for an RGB StackWindow and leaves the rest to FensterungOffThread.
	 */
	synchronized void fensterungAUS() {
		try {
			if (fensterung.isSelected()) {
				fensterung.setBackground(getBackground());
				fensterung.setSelected(false);
				if (this instanceof StackWindow) {
					if (((StackWindow) this).getImagePlus().getType() == ImagePlus.COLOR_RGB) {
						try {
							aufAlleAnwenden.setVisible(false);
						} catch (Exception e) {
						}
					}
				}

				Thread t = new FensterungOffThread(this);

				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
				t = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles ic.DrawInfo and repaints the canvas. Deselecting sets the button to the DICOM
	 * background colour rather than the panel background.
	 */
	void overlay_actionPerformed(ItemEvent e) {

		JToggleButtonXXL jtb = (JToggleButtonXXL) e.getSource();
		if (jtb.equals(overlay)) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				jtb.setBackground(bgColor_vor_Button);
				ic.DrawInfo = true;
			} else {
				
				jtb.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
				ic.DrawInfo = false;
			}
			getCanvas().repaint();
		}
	}

	/**
	 * Selecting switches the other tools off and sets the large arrow cursor. Deselecting only
	 * resets the button and the cursor.
	 */
	void PfeilCursorButton_actionPerformed(ItemEvent e) {
		JToggleButtonXXL jtb = (JToggleButtonXXL) e.getSource();
		if (jtb.equals(PfeilCursorButton)) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				jtb.setBackground(bgColor_vor_Button);
				StufenloserZoomButtonAUS();
				ColorPickelButtonAUS();
				RoiButtonsAUS();
				distanceAUS();				
				winkelAUS();
				zoomAUS();
				fensterungAUS();
				lupeAUS();
				zihenAUS();
				getCanvas().setCursor(Cursors.PFEIL_GROSS_CURSOR);
			} else {
				jtb.setBackground(getBackground());
				jtb.setSelected(false);
				getCanvas().setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/**
	 * Selecting switches the other tools off and turns the canvas colour picker on. Deselecting
	 * turns it off and calls ColorPickelButtonAUS, which does nothing once the button is already
	 * deselected.
	 */
	void ColorPickelButton_actionPerformed(ItemEvent e) {

		JToggleButtonXXL jtb = (JToggleButtonXXL) e.getSource();
		if (jtb.equals(ColorPickelButton)) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				getCanvas().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				jtb.setBackground(bgColor_vor_Button);
				StufenloserZoomButtonAUS();
				PfeilCursorButtonAus();
				RoiButtonsAUS();
				distanceAUS();
				winkelAUS();
				zoomAUS();
				fensterungAUS();
				lupeAUS();
				zihenAUS();
				getCanvas().setCursor(Cursor.getDefaultCursor());
				getCanvas().setColorPicker(true);
				getCanvas().repaint();
			} else {
				jtb.setBackground(getBackground());
				getCanvas().setColorPicker(false);
				getCanvas().repaint();
				ColorPickelButtonAUS();
			}
		}
	}

	
	/**
	 * Panning is switched on without calling zihenAUS, which would deselect this same button. ROI
	 * handling uses RoiButtonsAUS1, which keeps a drawn ROI.
	 */
	void ZihenButton_actionPerformed(ItemEvent e) {

		JToggleButtonXXL jtb = (JToggleButtonXXL) e.getSource();
		if (jtb.equals(ZihenButton)) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				jtb.setBackground(bgColor_vor_Button);
				StufenloserZoomButtonAUS();
				ColorPickelButtonAUS();
				PfeilCursorButtonAus();
				RoiButtonsAUS1();
				distanceAUS();
				winkelAUS();
				zoomAUS();
				fensterungAUS();
				lupeAUS();

				getCanvas().setZihen(true);
				getCanvas().repaint();
			} else {
				jtb.setBackground(getBackground());
				lupe.setEnabled(true);
				distance.setEnabled(true);
				winkel.setEnabled(true);

				getCanvas().setZihen(false);
				getCanvas().repaint();

			}
		}
	}

	/**
	 * Clears the stepless-zoom button and its canvas mode only if the button is selected.
	 */
	void StufenloserZoomButtonAUS() {
		if (stufenloserZoom.isSelected()) {
			stufenloserZoom.setBackground(getBackground());
			stufenloserZoom.setSelected(false);
			getCanvas().setStufenloserZoom(false);														
		}
	}

	void ColorPickelButtonAUS() {
		if (ColorPickelButton.isSelected()) {
			ColorPickelButton.setBackground(getBackground());
			ColorPickelButton.setSelected(false);
			getCanvas().setColorPicker(false);
			getCanvas().repaint();
		}
	}

	/**
	 * Clears both ROI buttons, removes the current ROI and repaints, whether or not an ROI tool
	 * was selected.
	 */
	void RoiButtonsAUS() {

		roi_Rechteck.setBackground(getBackground());
		roi_Rechteck.setSelected(false);
		roi_FreePolygon.setBackground(getBackground());
		roi_FreePolygon.setSelected(false);

		currentID = -999; // deaktiviere ID
		imp.killRoi();
		getCanvas().repaint();
	}

	/**
	 * Resets only the tool ID and leaves the ROI buttons and any drawn ROI as they are.
	 */
	void RoiButtonsAUS1() {
		currentID = -999; // deaktiviere ID
	}

	/**
	 * Removes the current ROI as well, so switching between the two ROI tools always starts
	 * without a shape.
	 */
	void Roi_RechteckButtonAUS() {

		roi_Rechteck.setBackground(getBackground());
		roi_Rechteck.setSelected(false);
		currentID = -999; // deaktiviere ID
		imp.killRoi();
		getCanvas().repaint();
	}

	void Roi_FreePolygonButtonAUS() {
		roi_FreePolygon.setBackground(getBackground());
		roi_FreePolygon.setSelected(false);
		currentID = -999; // deaktiviere ID
		imp.killRoi();
		getCanvas().repaint();
	}

	void InvertButton_actionPerformed(ItemEvent e) {

		JToggleButtonXXL jtb = (JToggleButtonXXL) e.getSource();
		if (jtb.equals(InvertButton)) {
			// Both selecting and deselecting invert the LUT, so two clicks bring back the
			// original. INVERT records the current state; InvertButtonAUS clears it first and
			// inverts back itself.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				INVERT = true;
				jtb.setBackground(bgColor_vor_Button);
				ColorPickelButtonAUS();
				distanceAUS();
				winkelAUS();
				zoomAUS();
				fensterungAUS();
				RoiButtonsAUS();
				lupeAUS();
				zihenAUS();

			
				// The LUT is inverted on a separate thread and the image redrawn there. Errors are
				// printed.
				Thread t = new Thread() {
					public void run() {
						try {
							ImageProcessor ip = imp.getProcessor();
							ip.invertLut();
							imp.updateAndDraw();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};

				t.start();
				t.setPriority(Thread.MIN_PRIORITY);
			} else if (INVERT) {
				INVERT = false;
				jtb.setBackground(getBackground());

				Thread t = new Thread() {
					public void run() {
						try {
							ImageProcessor ip = imp.getProcessor();
							ip.invertLut();
							imp.updateAndDraw();
						} catch (Exception e) {
						}
					}
				};
				t.start();
				t.setPriority(Thread.MIN_PRIORITY);
			}
		}
	}

	void PfeilCursorButtonAus() {
		PfeilCursorButton.setBackground(getBackground());
		PfeilCursorButton.setSelected(false);
	}

	/**
	 * Turns the invert button off and inverts the LUT back. INVERT is cleared first, so the
	 * deselect event sent by setSelected(false) does not invert the LUT a second time.
	 */
	void InvertButtonAUS() {
		try {
			if (InvertButton.isSelected()) {
				
				INVERT = false;
				InvertButton.setSelected(false);
				InvertButton.setSelected(false);
				InvertButton.setBackground(getBackground());

				Thread t = new Thread() {
					public void run() {
						try {
							ImageProcessor ip = imp.getProcessor();
							ip.invertLut();
							imp.updateAndDraw();
						} catch (Exception e) {
						}
					}
				};

				t.start();
				t.setPriority(Thread.MIN_PRIORITY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// convertTo
	void convertTo_actionPerformed(ActionEvent e) {
		// Opens a ConverterFrame for this image with its title and slice count.
		new ConverterFrame((DICOM) getImagePlus(), getImagePlus().getTitle(), getImagePlus().getStackSize());
		System.out.println("convert");
	}

	/**
	 * Selecting starts HistoEqualizeThread, and deselecting starts UndoRecoveryThread, both on
	 * low-priority threads.
	 */
	void HistoEqual_actionPerformed(ItemEvent e) {

		JToggleButtonXXL jtb = (JToggleButtonXXL) e.getSource();
		if (jtb.equals(HistoEqual)) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				INVERT = true;
				jtb.setBackground(bgColor_vor_Button);
				
				Thread t = new HistoEqualizeThread(this);

				t.start();
				t.setPriority(Thread.MIN_PRIORITY);
				t = null;
			} else {
				jtb.setBackground(getBackground());
				Thread t = new UndoRecoveryThread(this);
				t.start();
				t.setPriority(Thread.MIN_PRIORITY);
				t = null;
			}
		}
	}

	void HistoEqual_actionPerformed(ActionEvent e) {
		doAutoAdjust = false;
		ColorPickelButtonAUS();
		distanceAUS();
		winkelAUS();
		zoomAUS();
		fensterungAUS();
		lupeAUS();
		zihenAUS();
		RoiButtonsAUS();
		Thread t = new HistoEqualizeNoUndoThread(this);
		t.start();
		t.setPriority(Thread.MIN_PRIORITY);
		t = null;
		ro = -1;
		rf = -1;
		System.out.println("HistoEqual");
	}

	/**
	 * Selecting starts HistoStretchThread at normal priority, and deselecting starts
	 * StretchUndoThread at low priority. Other tools are not switched off.
	 */
	void HistoStretch_actionPerformed(ItemEvent e) {
		JToggleButtonXXL jtb = (JToggleButtonXXL) e.getSource();
		if (jtb.equals(HistoStretch)) {

			if (e.getStateChange() == ItemEvent.SELECTED) {
				jtb.setBackground(bgColor_vor_Button);
				Thread t = new HistoStretchThread(this);
				t.setPriority(Thread.NORM_PRIORITY);
				t.start();
				t = null;
				ro = -1;
				rf = -1;
				System.out.println("HistoStretch");
			} else {
				jtb.setBackground(getBackground());
				Thread t = new StretchUndoThread(this);
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
	}

	void optZoom_actionPerformed(ActionEvent e) {
		// The canvas computes the optimum magnification itself. The image is then redrawn.
		ic.computeOptimalMmagnifikation();
		imp.updateAndDraw();
		if (RGBImage)
			imp.unlock();
	}

	void noZoom_actionPerformed(ActionEvent e) {
		System.out.println("-------->>-----------ic.Resolution=" + ic.Resolution + "; getCalibration()=" + getCalibration());
		// Sets the magnification to calibration divided by ic.Resolution, so calibration 0.25 with
		// Resolution 0.125 gives 2.0. The image is then centred and the magnifier buttons shown.
		ic.setMagnificationPrecise(1D * getCalibration() / ic.Resolution);
		ic.imageToCenter();
		try {
			lupeVisible(true);
		} catch (Exception ee) {
		}	
		imp.updateAndDraw();
		if (RGBImage)
			imp.unlock();
	}

	/**
	 * Flips the image with "flipv". A failed flip is swallowed, and the image is redrawn either
	 * way.
	 */
	void mirrorw_actionPerformed(ActionEvent e) {
		Transformer trans = new Transformer();
		try {
			trans.flip("flipv", imp);
		} catch (Exception ee) {
		}
		imp.updateAndDraw();
		if (RGBImage)
			imp.unlock();
	}

	/**
	 * Same as the other mirror handler, with "fliph".
	 */
	void mirrorh_actionPerformed(ActionEvent e) {
		Transformer trans = new Transformer();
		try {
			trans.flip("fliph", imp);
		} catch (Exception ee) {
		}
		imp.updateAndDraw();
		if (RGBImage)
			imp.unlock();		
	}

	void Zoom100_actionPerformed(ActionEvent e) {
		System.out.println("-------->>-----------ic.Resolution=" + ic.Resolution + "; getCalibration()=" + getCalibration());
		// The canvas centres the image at its original representation. The magnifier buttons are
		// then shown.
		ic.imageToCenterOriginalRepresentation();
		try {
			lupeVisible(true);
		} catch (Exception ee) {
		}
		imp.updateAndDraw();
		if (RGBImage)
			imp.unlock();
	}

	/**
	 * Switches the other tools off and opens the window-level dialog on a low-priority thread.
	 */
	void HistoScroll_actionPerformed(ActionEvent e) {
		ColorPickelButtonAUS();
		distanceAUS();
		winkelAUS();
		zoomAUS();
		fensterungAUS();
		lupeAUS();
		zihenAUS();

		RoiButtonsAUS();
		
		Thread t = new WindowLevelDialogThread(this);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	/**
	 * Runs autoAdjust on a separate thread. Pressing again narrows the range further, because
	 * autoAdjust halves autoThreshold on each call.
	 */
	void AutomaticFensterung_actionPerformed(ActionEvent e) {
		doAutoAdjust = true;
		ColorPickelButtonAUS();
		distanceAUS();
		winkelAUS();
		zoomAUS();
		fensterungAUS();
		lupeAUS();
		zihenAUS();
		RoiButtonsAUS();
		
		Thread t = new Thread() {
			public void run() {
				autoAdjust(imp, setup(imp));
				imp.updateAndDraw();
				if (RGBImage)
					imp.unlock();
			}
		};

		t.start();
		t.setPriority(Thread.MIN_PRIORITY);

		t = null;

		ro = -1;
		rf = -1;
		System.out.println("Automatic");
	}

	/**
	 * Switches the other tools off and puts back the range recorded when the window was built. The
	 * work runs on the calling thread, unlike the automatic action.
	 */
	void originalWiederherstellen_actionPerformed(ActionEvent e) {
		
		doReset = true;
		
		ColorPickelButtonAUS();
		distanceAUS();
		winkelAUS();
		zoomAUS();
		fensterungAUS();
		lupeAUS();
		zihenAUS();
		RoiButtonsAUS();
	
		src(imp, setup(imp));
		imp.updateAndDraw();
		if (RGBImage)
			imp.unlock();
		ro = -1;
		rf = -1;
	
	}

	void Eigenschaften_actionPerformed(ActionEvent e) {
		// Opens an InfoDialog for this image, attached to the DICOM dialog component.
		new InfoDialog(imp, ((DICOM) getImagePlus()).getComponentForDialogs());
	}

	void ManualFensterung_actionPerformed(ActionEvent e) {
		
		// Manual windowing runs in ManualWindowingThread.
		Thread t = new ManualWindowingThread(this);
		t.start();
		t.setPriority(Thread.MIN_PRIORITY);
		t = null;
	}

	private void setLocationAndSize() {
	}

	public double getInitialMagnification() {
		return initialMagnification;	
	}

	public Insets getInsets() {
		Insets i = super.getInsets();
		// Returns a copy, so callers cannot change the insets of the superclass.
		return new Insets(i.top, i.left, i.bottom, i.right);
	}

	/**
	 * When a channel mask other than 7 is set on an RGB processor, only the masked channels get
	 * the range. The range is also written into the image's file info; a failure there is printed
	 * and does not undo the processor change.
	 */
	void setMinAndMax(ImagePlus imp, ImageProcessor ip, double min, double max) {
		System.out.println("setMinAndMax(); min=" + min + "; max=" + max);

		if (channels != 7 && ip instanceof ColorProcessor)
			((ColorProcessor) ip).setMinAndMax(min, max, channels);
		else
			ip.setMinAndMax(min, max);

		try {
			imp.getFileInfo().setMINandMAX(min, max);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Acts only on 8-bit processors and uses the field max. With an inverted LUT the threshold
	 * covers max to 255, otherwise 0 to max, and the LUT is not updated.
	 */
	void setThreshold(ImageProcessor ip) {
		if (!(ip instanceof ByteProcessor))
			return;
		if (((ByteProcessor) ip).isInvertedLut())
			ip.setThreshold(max, 255.0, ImageProcessor.NO_LUT_UPDATE);
		else
			ip.setThreshold(0.0, max, ImageProcessor.NO_LUT_UPDATE);
	}

	/**
	 * Opens a modal dialog that starts at 128 and 128. On OK, the first value is used as the
	 * brightness slider value and the second, cast to int, as the contrast slider value. Any
	 * failure shows an error box.
	 */
	void setMinAndMax(ImagePlus imp, ImageProcessor ip) {
		Calibration cal = imp.getCalibration();
		boolean isCalibrated = ip instanceof FloatProcessor || cal.calibrated();

		// Two decimal places for float or calibrated images, none otherwise.
		int digits = isCalibrated ? 2 : 0;

		double min_ = 128;
		double max_ = 128;

		LoginDialog dialog = new LoginDialog(null, JOptionPane.OK_CANCEL_OPTION, DICOM.messages.getString("Manuelle_Einstellungen"), min_, max_, digits);
		dialog.setBackground(((DICOM) imp).COLOR_VOR_DRIVE_OF_BACKGROUND);
		dialog.setLocation(getXDialog(), 100);
		// Modal, so the entered values are read after OK.
		dialog.setModal(true);
		dialog.show();

		if (dialog.getOkFlag()) {
			min_ = dialog.getMinValue();
			max_ = dialog.getMaxValue();
			try {
				adjustBrightness(imp, setup(imp), min_);
				adjustContrast(imp, setup(imp), (int) max_);
				imp.updateAndDraw();
				if (RGBImage)
					imp.unlock();
			} catch (Exception exception) {
				JOptionPane.showMessageDialog(null, "::::", "Fehler", JOptionPane.ERROR_MESSAGE);		
			}
		}
	}

	public void runCommand(String command) {
	}

	public void runCommand(String command, String[] options) {
	}
	
	/**
	 * Moves the range centre and keeps its width. With default 0 to 255, cvalue 128 and a current
	 * range of 50 to 150, the centre is 255 × 128 / 256 = 127.5, giving 77.5 to 177.5. A cvalue of
	 * 0 puts the centre at defaultMax.
	 */
	void adjustBrightness(ImagePlus imp, ImageProcessor ip, double cvalue) {
		double c1p = 1;
		double c2p = 1;

		double center = defaultMin + (defaultMax - defaultMin) * ((sliderRange - cvalue) / sliderRange);

		double width = max - min;
		min = center - width / 2.0;
		max = center + width / 2.0;
		setMinAndMax(imp, ip, min, max);

		System.out.println("%%%%%%%%-------------adjustBrightness---" + "defaultMax=" + defaultMax + "; defaultMin= " + defaultMin + "--min=" + min + ", max=" + max + ", center="
				+ center + ", width=" + width + ", cvalue=" + cvalue);
		// When the range has collapsed to a single value, an 8-bit image is thresholded at that
		// value instead.
		if (min == max)
			setThreshold(ip);
		if (RGBImage)
			doMasking(imp, ip);	
	}

	/**
	 * Keeps the centre and sets the width to the full default range divided by the slope. With
	 * default 0 to 255, cvalue 64 gives slope 0.5 and width 510; cvalue 192 gives slope 2 and
	 * width 127.5; cvalue 0 gives slope 0, which leaves the range unchanged.
	 */
	void adjustContrast(ImagePlus imp, ImageProcessor ip, int cvalue) {
		double slope;
		double min_ = 0.0;
		double center = min + (max - min) / 2.0;
		
		double FullDepthP = defaultMax - defaultMin;
		double limit = sliderRange / 2;
	
		if (cvalue <= limit) {
			slope = cvalue / limit;
		}else{
			// At cvalue 256 the division is by zero in double arithmetic, so the slope becomes
			// infinite and min and max both become the centre.
			slope = limit / (sliderRange - cvalue)  ;
		}
				
		if(slope>0){			   
			min = center - 0.5 * FullDepthP / slope;
			max = center + 0.5 * FullDepthP / slope;
		}		
		System.out.println("%%%%%%%%-------------adjustContrast----" + "defaultMax=" + defaultMax + "; defaultMin= " + defaultMin + "--min=" + min + ", max=" + max + ", center="
				+ center + ", cvalue=" + cvalue);
	
		setMinAndMax(imp, ip, min, max);
		if (RGBImage)
			doMasking(imp, ip);

	}
	

	/**
	 * Computes the same new range as adjustContrast, without the console output.
	 */
	void adjustContrastBrightness(ImagePlus imp, ImageProcessor ip, int cvalue, double cvalueBr) {
		double slope;
		double min_ = 0.0;
		double center = min + (max - min) / 2.0;
		
		double FullDepthP = defaultMax - defaultMin;
		double limit = sliderRange / 2;
	
		if (cvalue <= limit) {
			slope = cvalue / limit;
		}else{
			slope = limit / (sliderRange - cvalue)  ;
		}
				
		if(slope>0){			   			
			min = center - 0.5 * FullDepthP / slope;
			max = center + 0.5 * FullDepthP / slope;
		}	
	
		setMinAndMax(imp, ip, min, max);
		if (RGBImage)
			doMasking(imp, ip);

	}

	public boolean isRGBImage() {
		return RGBImage;
	}

	/**
	 * Measures the uncalibrated histogram and sets the range to the first and last bins whose
	 * count exceeds pixelCount / autoThreshold. When no bin qualifies, it calls reset instead.
	 */
	void autoAdjust(ImagePlus imp, ImageProcessor ip) {
		if (RGBImage)
			ip.reset();
		Calibration cal = imp.getCalibration();
		// The calibration is removed only for the statistics call and then put back, so the
		// histogram bins come from raw pixel values.
		imp.setCalibration(null);
		ImageStatistics stats = imp.getStatistics();
		imp.setCalibration(cal);

		int threshold;
		int[] histogram = stats.histogram;

		// Successive calls use divisors 5000, 2500, 1250 and so on down to 19 and then 9. The next
		// call restarts at 5000, so each press clips more until it wraps. A 512 × 512 image starts
		// with a threshold of 262144 / 5000 = 52.
		if (autoThreshold < 10)
			autoThreshold = AUTO_THRESHOLD;
		else
			autoThreshold /= 2;

		threshold = stats.pixelCount / autoThreshold;

		int i = -1;
		boolean found = false;
		int count;
		// Scans upward from bin 0. If no bin qualifies, hmin ends at 255.
		do {
			i++;
			count = histogram[i];
			if (count > threshold)
				found = true;
		} while (!found && i < 255);
		int hmin = i;

		i = 256;
		found = false;
		// Scans downward from bin 255. If no bin qualifies, hmax ends at 0, which makes hmax <
		// hmin and leads to reset.
		do {
			i--;
			count = histogram[i];
			if (count > threshold)
				found = true;
		} while (!found && i > 0);
		int hmax = i;

		// Bins are converted back to pixel values with histMin and binSize. When both ends land in
		// the same bin, the full statistics minimum and maximum are used instead.
		if (hmax >= hmin) {
			imp.killRoi();
			min = stats.histMin + hmin * stats.binSize;
			max = stats.histMin + hmax * stats.binSize;
			if (min == max) {
				min = stats.min;
				max = stats.max;
			}
			setMinAndMax(imp, ip, min, max);
		} else {
			reset(imp, ip);
		}
	}

	/**
	 * Burns the current display range into 8-bit pixels; for an RGB stack it copies the range to
	 * every slice instead. Only GRAY8 and COLOR_RGB images are handled, and every return after the
	 * lock releases it.
	 */
	void apply(ImagePlus imp, ImageProcessor ip) {
		// For an RGB image any held lock is released first. After that, lock() must succeed, or
		// the call returns without changing anything.
		if (RGBImage)
			imp.unlock();
		if (!imp.lock())
			return;
		if (imp.getType() == ImagePlus.COLOR_RGB) {
			if (imp.getStackSize() > 1) {
				applyRGBStack(imp);
			} else {
				reset(imp, ip);
				imp.changes = true;
			}
			imp.unlock();
			return;
		} else if (imp.getType() != ImagePlus.GRAY8) {
			System.out.println("Apply requires an 8-bit grayscale image or an RGB stack");
			imp.unlock();
			return;
		}
		// Builds a lookup table that maps min to 0 and max to 255, with a linear scale between
		// them. With min 50 and max 150, value 100 maps to 127 and value 160 maps to 255.
		int[] table = new int[256];
		int min = (int) ip.getMin();
		int max = (int) ip.getMax();
		for (int i = 0; i < 256; i++) {
			if (i <= min)
				table[i] = 0;
			else if (i >= max)
				table[i] = 255;
			else
				table[i] = (int) ((double) (i - min) / (max - min) * 255.0);
		}
		// On a stack, StackProcessor applies the same table to every slice.
		if (imp.getStackSize() > 1) {
			ImageStack stack = imp.getStack();
			StackProcessor sp = new StackProcessor(stack, ip);
			sp.applyTable(table);
		} else {
			ip.applyTable(table);
		}
		reset(imp, ip);
		imp.changes = true;
		imp.unlock();
	}

	void applyRGBStack(ImagePlus imp2) {
		// The window shown on the current slice goes to the others. Only the mouse windowing offers
		// this, and its window is MINIMUM/MAXIMUM; the processor keeps only their whole parts.
		double min = MINIMUM, max = MAXIMUM;
		int currentSlice = imp2.getCurrentSlice();
		int slices = imp2.getStackSize();
		// Slices are numbered from 1. The current slice keeps its range and is selected again
		// after the loop.
		for (int i = 1; i <= slices; i++) {
			if (i != currentSlice) {
				imp2.setSlice(i);
				setMinAndMax(imp2, imp2.getProcessor(), min, max);
			}
		}
		imp2.setSlice(currentSlice);
		imp2.changes = true;
	}

	public void updateBuckgroundColor(Color c) {
		// Despite the method name, the colour set here is the one used for text on the image.
		DICOM.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE = c;
	}

	public void paint(Graphics g) {

	}

	/**
	 * Hides the pan button, and deselects it first, when the source rectangle at the current
	 * magnification fits within both the width and the height reported by
	 * getWirklicheBreiteDesGemahltenCanvas and getWirklicheHoecheDesGemahltenCanvas. For example,
	 * 256 × 2 = 512 fits a width of 600. Otherwise the button is shown.
	 */
	public void controlZihenButton() {
		System.out.println("controlZihenButton():\n" + "WIRKL H=" + ic.getWirklicheHoecheDesGemahltenCanvas() + "\n" + "WIRKL W:" + ic.getWirklicheBreiteDesGemahltenCanvas() + "\n"
				+ "MAGN:" + ic.getMagnification());
		if (ic != null) {
			try {
				if (!(ic.getSrcRect().width * ic.getMagnification() > ic.getWirklicheBreiteDesGemahltenCanvas())
						&& !(ic.getSrcRect().height * ic.getMagnification() > ic.getWirklicheHoecheDesGemahltenCanvas())) {
					try {
						if (ZihenButton.isSelected()) {
							ZihenButton.setSelected(false);
						}
						ZihenButton.setVisible(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						ZihenButton.setVisible(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sets both values returned by getBrightness and getContrast back to -1.
	 */
	public void ausBrightnessContrast() {
		ro = -1;
		rf = -1;
	}

	public int getBrightness() {
		return this.ro;
	}

	public int getContrast() {
		return this.rf;
	}

	/**
	 * Only clears running and always reports success.
	 */
	public boolean close() {
		running = false;
		return true;
	}

	/**
	 * Returns false when already locked, so the caller knows it did not get the lock.
	 */
	protected synchronized boolean lock() {
		if (locked) {
			return false;
		} else {
			locked = true;
			return true;
		}
	}

	/**
	 * Returns true whether or not the window was locked.
	 */
	protected synchronized boolean unlock() {
		if (locked) {
			locked = false;
			return true;
		} else {
			return true;
		}
	}

	protected synchronized boolean isLocked() {
		return locked;
	}

	public ImagePlus getImagePlus() {
		return imp;
	}

	public double getCalibration() {
		return calibration;
	}

	void setImagePlus(ImagePlus imp) {
		this.imp = imp;
		repaint();
	}

	public ImageCanvas getCanvas() {
		return ic;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Reacts only to WindowManager notifications that carry a window. This window becomes active
	 * when it is the window passed, and inactive otherwise.
	 */
	public void update(Observable o, Object arg) {
		if (o instanceof WindowManager) {
			if (arg != null) {
				System.out.println("ImageWindow ------------------------4030");
				ImageWindow activeWindow = (ImageWindow) arg;
				if (activeWindow == this) {
					System.out.println("ImageWindow ------------------------4035");
					setActiv(true);
				} else {
					System.out.println("ImageWindow ------------------------4039");
					setActiv(false);
				}
			}
		}
	}

	/**
	 * Unregisters the window from the WindowManager, drops the image, canvas and label references,
	 * and finalizes each JButtonXXL on the side panel before the superclass finalizer runs.
	 */
	public void finalize() throws Throwable {
		try {
			WindowManager.createInstance().removeImageWindow(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		imp = null;
		ic = null;
		subJComponent = null;

		int c = 0;
		Component[] t = null;
		try {
			try {
				c = forStandartButton.getComponentCount();
				t = forStandartButton.getComponents();

			} catch (Exception e) {
			}
			if (t != null) {
				for (int i = 0; i < c; i++) {

					if (t[i] instanceof JButtonXXL) {
						((JButtonXXL) t[i]).finalize();
					}
					t[i] = null;
				}
			}
			t = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
		forStandartButton = null;
		System.out.println("++++++++++++++++ finalize in imageWindow");
		super.finalize();
	}

	public void mouseMoved(int x, int y) {
		imp.mouseMoved(x, y);
	}

	public String toString() {
		return imp.getTitle();
	}

	public int getToolId() {
		return currentID;
	}

	/**
	 * Without a mask this does nothing. With one, ImageJ's reset(mask) restores from the snapshot
	 * the pixels that are inside the ROI bounds but outside the mask, so only the ROI shape shows
	 * the new range.
	 */
	void doMasking(ImagePlus imp, ImageProcessor ip) {
		ImageProcessor mask = imp.getMask();
		if (mask != null)
			ip.reset(mask);
	}

	/** Restores the original minimum and maximum of the image */
	void src(ImagePlus imp, ImageProcessor ip) {
		// For RGB, the pixels are first restored from the snapshot, because an RGB range change
		// alters the pixels. The constructor's range is then set and written to the file info.
		if (RGBImage)
			ip.reset();
		ip.setMinAndMax(srcMin, srcMax);

		try {
			((DICOM) imp).getFileInfo().setMINandMAX(srcMin, srcMax);
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		autoThreshold = 0;
	}

	/**
	 * 16-bit and float images first recompute their default range from the data. Other types reuse
	 * the defaults from setupNewImage, so setup must have run before this is called.
	 */
	void reset(ImagePlus imp, ImageProcessor ip) {
		if (RGBImage)
			ip.reset();
		if (ip instanceof ShortProcessor || ip instanceof FloatProcessor) {
			ip.resetMinAndMax();
			defaultMin = ip.getMin();
			defaultMax = ip.getMax();
		}
		min = defaultMin;
		max = defaultMax;
		ip.setMinAndMax(min, max);

		try {
			((DICOM) imp).getFileInfo().setMINandMAX(min, max);
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		autoThreshold = 0;

	}

	/**
	 * For 16-bit and float processors, defaultMin/defaultMax are set to the full data range; for
	 * all others they are 0 and 255. The display range is then put back to what it was before
	 * (0..255 for COLOR_RGB), and min/max are read back from the processor.
	 */
	void setupNewImage(ImagePlus imp, ImageProcessor ip) {
		// For RGB, a snapshot is taken and its pixel array remembered, so setup can detect when
		// the snapshot is later replaced.
		previousMin = min;
		previousMax = max;
		if (RGBImage) {
			ip.snapshot();
			previousSnapshot = ((ColorProcessor) ip).getSnapshotPixels();
		} else
			previousSnapshot = null;
		double otherMin = ip.getMin();
		double otherMax = ip.getMax();
		if (imp.getType() == ImagePlus.COLOR_RGB) {
			otherMin = 0;
			otherMax = 255;
		}
		if (ip instanceof ShortProcessor || ip instanceof FloatProcessor) {
			ip.resetMinAndMax();
			defaultMin = ip.getMin();
			defaultMax = ip.getMax();
		} else {
			defaultMin = 0;
			defaultMax = 255;
		}
		// Puts the range that resetMinAndMax just replaced back on the processor, so starting a
		// new image does not change what is shown.
		setMinAndMax(imp, ip, otherMin, otherMax);
		min = ip.getMin();
		max = ip.getMax();
		autoThreshold = 0;
		
	}

	/**
	 * Must run before any range method, because it sets RGBImage on every call. It reinitializes
	 * only when the image ID or type changes, or when an RGB snapshot array differs from the
	 * remembered one.
	 */
	ImageProcessor setup(ImagePlus imp) {
		ImageProcessor ip = imp.getProcessor();
		int type = imp.getType();
		RGBImage = type == ImagePlus.COLOR_RGB;
		boolean snapshotChanged = RGBImage && previousSnapshot != null && ((ColorProcessor) ip).getSnapshotPixels() != previousSnapshot;
		if (imp.getID() != previousImageID || snapshotChanged || type != previousType)
			setupNewImage(imp, ip);
		previousImageID = imp.getID();
		previousType = type;
		return ip;
	}

	/**
	 * Returns 100 for the left and single frame layouts, half the screen width plus 100 for the
	 * right layout (1060 on a 1920-pixel screen), and 0 for any other value.
	 */
	public static int getXDialog() {
		int ret_ = 0;
		Dimension scrd = Toolkit.getDefaultToolkit().getScreenSize();
		if (DICOM.DIALOG_FRAME_POSITION == DICOM.DUAL_FRAME_LINKS) {
			ret_ = 100;
		} else if (DICOM.DIALOG_FRAME_POSITION == DICOM.DUAL_FRAME_RECHTS) {
			ret_ = scrd.width / 2 + 100;
		} else if (DICOM.DIALOG_FRAME_POSITION == DICOM.SINGULAR_FRAME) {
			ret_ = 100;
		}
		return ret_;
	}

	/** Converts a double to a string with two decimal places. */
	public static String d2s(double n) {
		return d2s(n, 2);
	}

	/* Converts a double to a string with the specified number of decimal places. */
	public static String d2s(double n, int decimalPlaces) {
		// Float.MAX_VALUE is returned as a fixed short string. Rounding works on the absolute
		// value, so halves round away from zero: -2.345 with 2 places becomes 234.5, then 235, and
		// finally -2.35.
		if (n == Float.MAX_VALUE)
			return "3.4e38";
		boolean negative = n < 0.0;
		if (negative)
			n = -n;
		double factor = Math.pow(10.0, decimalPlaces);
		n = n * factor;
		n = Math.round(n);
		n = n / factor;
		if (negative)
			n = -n;
		// Only 0 to 8 places change the pattern. Any other count formats with whichever pattern
		// was set last.
		if (decimalPlaces != dfDigits) {
			switch (decimalPlaces) {
			case 8:
				df.applyPattern("0.00000000");
				dfDigits = 8;
				break;
			case 7:
				df.applyPattern("0.0000000");
				dfDigits = 7;
				break;
			case 6:
				df.applyPattern("0.000000");
				dfDigits = 6;
				break;
			case 5:
				df.applyPattern("0.00000");
				dfDigits = 5;
				break;
			case 4:
				df.applyPattern("0.0000");
				dfDigits = 4;
				break;
			case 3:
				df.applyPattern("0.000");
				dfDigits = 3;
				break;
			case 2:
				df.applyPattern("0.00");
				dfDigits = 2;
				break;
			case 1:
				df.applyPattern("0.0");
				dfDigits = 1;
				break;
			case 0:
				df.applyPattern("0");
				dfDigits = 0;
				break;
			}
		}

		return df.format(n);
	}

}
