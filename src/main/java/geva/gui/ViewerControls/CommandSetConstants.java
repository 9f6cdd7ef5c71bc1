package geva.gui.ViewerControls;

import geva.gui.CommandConstants;

/**
 * This interface extend the CommandConstants and creates a parameterized set of geva commands.
 * Each command set holds its command id, the id to turn it off and the ids of the
 * commands that have to be turned off when it is activated.
 */
public interface CommandSetConstants extends CommandConstants {
    /**
     * Zoom
     */
    public final static int[] zoomMoveImageElements = {8, 18, 20, 21, 22, 23, 25, 26, 27, 29, 30, 31, 34, 36, 47};
    /**
     * The exclusive mouse modes are Commands 6, 8, 18, 20–23, 25–27, 29–31, 34, 36 and 47. Each
     * mode's list holds all of them except its own id, so activating one mode turns the others
     * off. A new mode must be added to every list and given a list of its own.
     */
    public final static CommandSet C_ZOOM_MOVE_IMAGE =
            new CommandSet("Bild verschieben", // central crl command name
            ZOOM_MOVE_IMAGE, // Command
            ZOOM_MOVE_IMAGE_OFF, //int commandOffIn
            null,
            zoomMoveImageElements // elements that have to be turned off, if this command is activated
            );
    /**
     * Each array must stay above the set that uses it, because a forward reference by simple name
     * in these initializers does not compile. The arrays are shared with the sets, so changing an
     * element changes what gets turned off.
     */
    public final static int[] zoomStepFreeOnElements = {6, 18, 20, 21, 22, 23, 25, 26, 27, 29, 30, 31, 34, 36, 47};
    public final static CommandSet C_ZOOM_STEP_FREE_ON =
            new CommandSet("Stufenlose Vergrößerung", // central crl command name
            ZOOM_STEP_FREE_ON, // Command
            ZOOM_STEP_FREE_OFF, //int commandOffIn
            null, // par
            zoomStepFreeOnElements // elements that have to be turned off
            );
    /**
     * Every set with commandOff -9999 shares that value, so getCommandOff() cannot tell these sets
     * apart.
     */
    public final static CommandSet C_ZOOM_OPTIMAL =
            new CommandSet("Optimale Vergrößerung", // central crl command name
            ZOOM_OPTIMAL, // Command
            -9999, //int commandOffIn
            null, // par
            null // elements that have to be turned off
            );
    public final static CommandSet C_ZOOM_100_PRO =
            new CommandSet("100% Vergrößerung", // central crl command name
            ZOOM_100_PRO, // Command
            -9999, //int commandOffIn
            null, // par
            null // elements that have to be turned off
            );
    public final static CommandSet C_ZOOM_1_TO_1 =
            new CommandSet("1 zu 1 Vergrößerung", // central crl command name
            ZOOM_1_TO_1, // Command
            -9999, //int commandOffIn
            null, // par
            null // elements that have to be turned off
            );
    /**
     * Command 13 is not in the mode set itself, so this list holds the whole set, 6 and 8
     * included.
     */
    public final static int[] zoomFullScreenElements = {6, 8, 18, 20, 21, 22, 23, 25, 26, 27, 29, 30, 31, 34, 36, 47};
    public final static CommandSet C_ZOOM_FULL_SCREEN =
            new CommandSet("Ganzbildschirm", // central crl command name
            ZOOM_FULL_SCREEN, // Command
            -9999, //int commandOffIn
            null, // par
            zoomFullScreenElements // elements that have to be turned off, if this command is activated
            );

    /**
     * Lupe
     */
    public final static int[] lupeMagnificationOnElements = {6, 8, 20, 21, 22, 23, 25, 26, 27, 29, 30, 31, 34, 36, 47};
    public final static CommandSet C_LUPE_MAGNIFICATION_ON =
            new CommandSet("Lupe", // central crl command name
            LUPE_MAGNIFICATION_ON, // Command
            LUPE_MAGNIFICATION_OFF, //int commandOffIn
            null,
            lupeMagnificationOnElements // elements that have to be turned off, if this command is activated
            );

    public final static int[] lupeFilterInvertElements = {6, 8, 18, 21, 22, 23, 25, 26, 27, 29, 30, 31, 34, 36, 47};
    /**
     * The four cutout filters 20–23 share off id 24, so one off command serves whichever filter is
     * active.
     */
    public final static CommandSet C_LUPE_FILTER_INVERT =
            new CommandSet("Auschnitt invertieren", // central crl command name
            LUPE_FILTER_INVERT, // Command
            LUPE_FILTER_OFF, //int commandOffIn
            null,
            lupeFilterInvertElements // elements that have to be turned off, if this command is activated
            );
    public final static int[] lupeFilterContrastElements = {6, 8, 18, 20, 22, 23, 25, 26, 27, 29, 30, 31, 34, 36, 47};
    public final static CommandSet C_LUPE_FILTER_CONTRAST =
            new CommandSet("Kontrast + im Ausschnitt", // central crl command name
            LUPE_FILTER_CONTRAST, // Command
            LUPE_FILTER_OFF, //int commandOffIn
            null,
            lupeFilterContrastElements // elements that have to be turned off, if this command is activated
            );

    public final static int[] lupeFilterSmoothElements = {6, 8, 18, 20, 21, 23, 25, 26, 27, 29, 30, 31, 34, 36, 47};
    public final static CommandSet C_LUPE_FILTER_SMOOTH =
            new CommandSet("Ausschnitt glättern", // central crl command name
            LUPE_FILTER_SMOOTH, // Command
            LUPE_FILTER_OFF, //int commandOffIn
            null,
            lupeFilterSmoothElements // elements that have to be turned off, if this command is activated
            );
    public final static int[] lupeFilterSharpElements = {6, 8, 18, 20, 21, 22, 25, 26, 27, 29, 30, 31, 34, 36, 47};
    public final static CommandSet C_LUPE_FILTER_SHARP =
            new CommandSet("Ausschnitt schärfen", // central crl command name
            LUPE_FILTER_SHARP, // Command
            LUPE_FILTER_OFF, //int commandOffIn
            null,
            lupeFilterSharpElements // elements that have to be turned off, if this command is activated
            );

    public final static int[] roi4Elements = {6, 8, 18, 20, 21, 22, 23, 26, 27, 29, 30, 31, 34, 36, 47};
    /**
     * ROI modes 25–27 share off id 28.
     */
    public final static CommandSet C_ROI_4 =
            new CommandSet("ROI rechteckig", // central crl command name
            ROI_4, // Command
            ROI_OFF, //int commandOffIn
            null,
            roi4Elements // elements that have to be turned off, if this command is activated
            );
    public final static int[] roiFreeElements = {6, 8, 18, 20, 21, 22, 23, 25, 27, 29, 30, 31, 34, 36, 47};
    public final static CommandSet C_ROI_FREE =
            new CommandSet("ROI belebig", // central crl command name
            ROI_FREE, // Command
            ROI_OFF, //int commandOffIn
            null,
            roiFreeElements // elements that have to be turned off, if this command is activated
            );
    public final static int[] roiTextElements = {6, 8, 18, 20, 21, 22, 23, 25, 26, 29, 30, 31, 34, 36, 47};
    public final static CommandSet C_ROI_TEXT =
            new CommandSet("Textmarke", // central crl command name
            ROI_TEXT, // Command
            ROI_OFF, //int commandOffIn
            null,
            roiTextElements // elements that have to be turned off, if this command is activated
            );

    /**
     * Measure info
     */
    public final static int[] measureDistanceElements = {6, 8, 18, 20, 21, 22, 23, 25, 26, 27, 30, 31, 34, 36, 47};
    /**
     * The measure modes 29–31 share off id -30.
     */
    public final static CommandSet C_MEASURE_DISTANCE =
            new CommandSet("Distanz messen", // central crl command name
            MEASURE_DISTANCE, // Command
            MEASURE_OFF, //int commandOffIn
            null,
            measureDistanceElements // elements that have to be turned off, if this command is activated
            );
    public final static int[] measureAngleElements = {6, 8, 18, 20, 21, 22, 23, 25, 26, 27, 29, 31, 34, 36, 47};
    public final static CommandSet C_MEASURE_ANGLE =
            new CommandSet("Winkel messen", // central crl command name
            MEASURE_ANGLE, // Command
            MEASURE_OFF,  //int commandOffIn
            null, // dummy
            measureAngleElements // elements that have to be turned off, if this command is activated
            );
    public final static int[] measurePixelValueElements = {6, 8, 18, 20, 21, 22, 23, 25, 26, 27, 29, 30, 34, 36, 47};
    public final static CommandSet C_MEASURE_PIXEL_VALUE =
            new CommandSet("Pixelwert messen", // central crl command name
            MEASURE_PIXEL_VALUE, // Command
            MEASURE_OFF,  //int commandOffIn
            null, // dummy
            measurePixelValueElements // elements that have to be turned off, if this command is activated
            );

    /**
     * Command ids are unique across all sets, and none equals any off id. Keep it so when adding a
     * set.
     */
    public final static CommandSet C_MANAGE_ROI_AND_MEASUREMENTS =
    		new CommandSet("ROI und Messungen verwalten", // central crl command name
            MANAGE_ROI_AND_MEASUREMENTS, // Command
            -9999, //int commandOffIn
            null, // dummy
            null // elements that have to be turned off, if this command is activated; always null
            );
    
    /**
     * Visual effects
     */
    public final static CommandSet C_VISUAL_EFFECTS_INVERT_ON =
            new CommandSet("Invertieren", // central crl command name
            VISUAL_EFFECTS_INVERT_ON, // Command
            VISUAL_EFFECTS_INVERT_OFF, //int commandOffIn
            null, // dummy
            null // elements that have to be turned off, if this command is activated
            );
    public final static CommandSet C_VISUAL_EFFECTS_ORIGINAL =
            new CommandSet("Original", // central crl command name
            VISUAL_EFFECTS_ORIGINAL, // Command
            -9999, //int commandOffIn
            null, // dummy
            null // elements that have to be turned off, if this command is activated
            );

    /**
     * Every id in these lists is the Command of a set that has its own off id.
     */
    public final static int[] visualEffectsContrastBrightnessOnElements = {6, 8, 18, 20, 21, 22, 23, 25, 26, 27, 29, 30, 31, 36, 47};

    public final static CommandSet C_VISUAL_EFFECTS_CONTRAST_BRIDGNES_MOUS_ON =
            new CommandSet("Kontrast/Helligkeit", // central crl command name
            VISUAL_EFFECTS_CONTRAST_BRIDGNES_MOUS_ON, // Command
            VISUAL_EFFECTS_CONTRAST_BRIDGNES_MOUS_OFF, //int commandOffIn
            null, // dummy
            visualEffectsContrastBrightnessOnElements // elements that have to be turned off, if this command is activated
            );

    public final static int[] visualEffectsWindowLevelMouseOnElements = {6, 8, 18, 20, 21, 22, 23, 25, 26, 27, 29, 30, 31, 34, 47};


    public final static CommandSet C_VISUAL_EFFECTS_WINDOW_LEVEL_MOUS_ON =
            new CommandSet("WW/WC", // central crl command name
            VISUAL_EFFECTS_WINDOW_LEVEL_MOUS_ON, // Command
            VISUAL_EFFECTS_WINDOW_LEVEL_MOUS_OFF, //int commandOffIn
            null, // dummy
            visualEffectsWindowLevelMouseOnElements // elements that have to be turned off, if this command is activated
            );

    /**
     * This list differs from the mode lists: it adds 32 and leaves out 25–30 and 47.
     */
    public final static int[] visualEffectsHistoEqualisationOnElements = {6, 8, 18, 20, 21, 22, 23, 31, 32, 34, 36};

    public final static CommandSet C_VISUAL_EFFECTS_HISTO_EQUALISATION_ON =
            new CommandSet("Histogrammausgleich", // central crl command name
            VISUAL_EFFECTS_HISTO_EQUALISATION_ON, // Command
            VISUAL_EFFECTS_HISTO_EQUALISATION_OFF, //int commandOffIn
            null, // dummy
            visualEffectsHistoEqualisationOnElements // elements that have to be turned off, if this command is activated
            );
    public final static CommandSet C_VISUAL_EFFECTS_WINDOW_LEVEL_VISUAL_ON_HISTOGRAM =
            new CommandSet("WW/WC visuell", // central crl command name
            VISUAL_EFFECTS_WINDOW_LEVEL_VISUAL_ON_HISTOGRAM, // Command
            -9999, //int commandOffIn
            null, // dummy
            null // elements that have to be turned off, if this command is activated
            );
    public final static CommandSet C_VISUAL_EFFECTS_AUTO_CONTRAST =
            new CommandSet("Automatischer Kontrast", // central crl command name
            VISUAL_EFFECTS_AUTO_CONTRAST, // Command
            -9999, //int commandOffIn
            null, // dummy
            null // elements that have to be turned off, if this command is activated
            );
    /**
     * A null elements array means activating this set lists nothing to turn off.
     */
    public final static CommandSet C_VISUAL_EFFECTS_EDGE_FIND_ON =
            new CommandSet("Kantenanhebung", // central crl command name
            VISUAL_EFFECTS_EDGE_FIND_ON, // Command
            VISUAL_EFFECTS_EDGE_FIND_OFF, //int commandOffIn
            null, // dummy
            null // elements that have to be turned off, if this command is activated
            );
    public final static CommandSet C_VISUAL_EFFECTS_SHARP_ON =
            new CommandSet("Schärfen", // central crl command name
            VISUAL_EFFECTS_SHARP_ON, // Command
            VISUAL_EFFECTS_SHARP_OFF, //int commandOffIn
            null, // dummy
            null // elements that have to be turned off, if this command is activated
            );

    public final static CommandSet C_VISUAL_EFFECTS_CONVOLUTION_FILTER =
            new CommandSet("Matrixfilter linear", // central crl command name
            VISUAL_EFFECTS_CONVOLUTION_FILTER, // Command
            -9999, //int commandOffIn
            null, // dummy
            null // elements that have to be turned off, if this command is activated
            );



    /**
     * Common commands
     */
    public final static int[] commonCursorArrowOnElements = {6, 8, 18, 20, 21, 22, 23, 25, 26, 27, 29, 30, 31, 34, 36};

    /**
     * Command 47 appears in the other mode lists, so activating any of those modes turns the arrow
     * cursor off.
     */
    public final static CommandSet C_COMMON_CURSOR_ARROW_ON =
            new CommandSet("Pfeil- Cursor gross", // central crl command name
            COMMON_CURSOR_ARROW_ON, // Command
            COMMON_CURSOR_ARROW_OFF, //int commandOffIn
            null, // dummy
            commonCursorArrowOnElements // elements that have to be turned off, if this command is activated
            );
    public final static CommandSet C_COMMON_SHOW_INFO =
            new CommandSet("Bild -Info", // central crl command name
            COMMON_SHOW_INFO, // Command
            -9999, //int commandOffIn
            null,
            null // elements that have to be turned off, if this command is activated
            );
    public final static CommandSet C_COMMON_SAVE_AS =
            new CommandSet("Exportieren", // central crl command name
            COMMON_SAVE_AS, // Command
            -9999, //int commandOffIn
            null,
            null // elements that have to be turned off, if this command is activated
            );

    /**
     * The overlay pair 51/52 appears in no mode list, so no mode activation lists it for turning
     * off.
     */
    public final static CommandSet C_COMMON_OVERLAYS_ON =
            new CommandSet("Overlays anzeigen", // central crl command name
            COMMON_OVERLAYS_ON, // Command
            COMMON_OVERLAYS_OFF, //int commandOffIn
            null,
            null // elements that have to be turned off, if this command is activated
            );

    public final static CommandSet C_COMMON_RELOAD_IMAGE_COMPLETE =
            new CommandSet("Bild neu laden", // central crl command name
            COMMON_RELOAD_IMAGE_COMPLETE, // Command
            -9999,
            null,
            null // elements that have to be turned off, if this command is activated
            );
    public final static CommandSet C_OFF_ALL_UNDOABLE_FUNCTIONS =
            new CommandSet("Alle Funkt. ausschalten", // central crl command name
            OFF_ALL_UNDOABLE_FUNCTIONS, // Command
            -9999,
            null,
            null // elements that have to be turned off, if this command is activated
            );
}
