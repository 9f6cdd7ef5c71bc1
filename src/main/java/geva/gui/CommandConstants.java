/*
 * Defines integer command codes for image display, grouped by feature: zoom, geometry, magnifier
 * (Lupe), regions of interest, measurement, visual effects, general actions and one special code.
 * The interface holds only constants, so a class can implement it and use the names unqualified.
 * Every value here is distinct, so each code can name exactly one command, for example as a switch
 * case label.
 */
package geva.gui;

/**
 * Verwaltet alle möglichen Constanten
 *
 */
public interface CommandConstants {

	/* Zoom */
	public final static int ZOOM_MOVE_IMAGE = 6;
	/**
	 * Positive codes run consecutively from 6 up to 53 with no gaps and none below 6. A new
	 * command numbered 54 or higher therefore stays distinct from all the others.
	 */
	public final static int ZOOM_MOVE_IMAGE_OFF = 7;
	public final static int ZOOM_STEP_FREE_ON = 8;
	public final static int ZOOM_STEP_FREE_OFF = 9;
	public final static int ZOOM_OPTIMAL = 10;
	public final static int ZOOM_100_PRO = 11;
	public final static int ZOOM_1_TO_1 = 12;
	public final static int ZOOM_FULL_SCREEN = 13;

	/* Geometrie */
	public final static int GEOMETRIE_FLIP_HORIZONTAL = 14;
	public final static int GEOMETRIE_FLIP_VERTICAL = 15;
	public final static int GEOMETRIE_ROTATE_90_R = 16;
	public final static int GEOMETRIE_ROTATE_90_L = 17;

	/* Lupe */
	public final static int LUPE_MAGNIFICATION_ON = 18;
	public final static int LUPE_MAGNIFICATION_OFF = 19;

	/**
	 * The magnifier filter codes continue the sequence right after the magnifier on/off pair, from
	 * 20 to 24.
	 */
	public final static int LUPE_FILTER_INVERT = 20;
	public final static int LUPE_FILTER_CONTRAST = 21;
	public final static int LUPE_FILTER_SMOOTH = 22;
	public final static int LUPE_FILTER_SHARP = 23;
	public final static int LUPE_FILTER_OFF = 24;

	/* Region of Interest */
	public final static int ROI_4 = 25;
	public final static int ROI_FREE = 26;
	public final static int ROI_TEXT = 27;
	public final static int ROI_OFF = 28;

	/* Messen */
	public final static int MEASURE_DISTANCE = 29;
	public final static int MEASURE_ANGLE = 30;
	public final static int MEASURE_PIXEL_VALUE = 31;
	/**
	 * This code and MANAGE_ROI_AND_MEASUREMENTS lie outside the positive run. The value -30 is the
	 * negation of MEASURE_ANGLE, yet it still differs from every other code here.
	 */
	public final static int MEASURE_OFF = -30;

	public final static int MANAGE_ROI_AND_MEASUREMENTS = -20;

	/* VisualEffects */
	public final static int VISUAL_EFFECTS_INVERT_ON = 32;
	/**
	 * Unlike most off codes, which are the on code plus one, this one is the negation of its on
	 * code (32 becomes -32).
	 */
	public final static int VISUAL_EFFECTS_INVERT_OFF = -32;
	public final static int VISUAL_EFFECTS_ORIGINAL = 33;
	public final static int VISUAL_EFFECTS_CONTRAST_BRIDGNES_MOUS_ON = 34;
	public final static int VISUAL_EFFECTS_CONTRAST_BRIDGNES_MOUS_OFF = 35;
	public final static int VISUAL_EFFECTS_WINDOW_LEVEL_MOUS_ON = 36;
	public final static int VISUAL_EFFECTS_WINDOW_LEVEL_MOUS_OFF = 37;

	public final static int VISUAL_EFFECTS_HISTO_EQUALISATION_ON = 38;
	public final static int VISUAL_EFFECTS_HISTO_EQUALISATION_OFF = 39;

	public final static int VISUAL_EFFECTS_WINDOW_LEVEL_VISUAL_ON_HISTOGRAM = 40;
	public final static int VISUAL_EFFECTS_AUTO_CONTRAST = 41;

	public final static int VISUAL_EFFECTS_EDGE_FIND_ON = 42;
	public final static int VISUAL_EFFECTS_EDGE_FIND_OFF = 43;

	public final static int VISUAL_EFFECTS_SHARP_ON = 44;
	public final static int VISUAL_EFFECTS_SHARP_OFF = 45;

	public final static int VISUAL_EFFECTS_CONVOLUTION_FILTER = 46;

	/* Allgemein */
	public final static int COMMON_CURSOR_ARROW_ON = 47;
	public final static int COMMON_CURSOR_ARROW_OFF = 48;
	public final static int COMMON_SHOW_INFO = 49;
	public final static int COMMON_SAVE_AS = 50;
	public final static int COMMON_OVERLAYS_ON = 51;
	public final static int COMMON_OVERLAYS_OFF = 52;
	public final static int COMMON_RELOAD_IMAGE_COMPLETE = 53;

	/* Specials */
	public final static int OFF_ALL_UNDOABLE_FUNCTIONS = -99990;
}
