package geva.gui;

/**
 * 
 * Klasse die Linien mit TextLabels verbindet.
 * 
 * 
 */
class LinieLabel {

	/**
	 * All coordinates are 0 and messung is null until the constructor or a setter sets them.
	 */
	private int linieStartX = 0;
	private int linieStartY = 0;
	private int linieEndX = 0;
	private int linieEndY = 0;
	private TextLabel messung = null;

	/**
	 * The first two arguments are the start point and the next two are the end point. The fields
	 * are assigned in a different order, but each gets its matching argument.
	 */
	public LinieLabel(int x, int y, int x2, int y2, TextLabel tl) {
		linieEndX = x2;
		linieEndY = y2;
		linieStartX = x;
		linieStartY = y;
		messung = tl;
	}

	/**
	 * Returns the linieEndX.
	 * 
	 * @return int
	 */
	public int getLinieEndX() {
		return linieEndX;
	}

	/**
	 * Sets the linieEndX.
	 * 
	 * @param linieEndX
	 *            The linieEndX to set
	 */
	public void setLinieEndX(int linieEndX) {
		this.linieEndX = linieEndX;
	}

	/**
	 * Sets the linieEndY.
	 * 
	 * @param linieEndY
	 *            The linieEndY to set
	 */
	public void setLinieEndY(int linieEndY) {
		this.linieEndY = linieEndY;
	}

	/**
	 * Returns the linieEndY.
	 * 
	 * @return int
	 */
	public int getLinieEndY() {
		return linieEndY;
	}

	/**
	 * Returns the linieStartX.
	 * 
	 * @return int
	 */
	public int getLinieStartX() {
		return linieStartX;
	}

	/**
	 * Sets the linieStartX.
	 * 
	 * @param linieStartX
	 *            The linieStartX to set
	 */
	public void setLinieStartX(int linieStartX) {
		this.linieStartX = linieStartX;
	}

	/**
	 * Returns the linieStartY.
	 * 
	 * @return int
	 */
	public int getLinieStartY() {
		return linieStartY;
	}

	/**
	 * Sets the linieStartY.
	 * 
	 * @param linieStartY
	 *            The linieStartY to set
	 */
	public void setLinieStartY(int linieStartY) {
		this.linieStartY = linieStartY;
	}

	/**
	 * Returns the messung.
	 * 
	 * @return TextLabel
	 */
	public TextLabel getMessung() {
		return messung;
	}

	/**
	 * Sets the messung.
	 * 
	 * @param messung
	 *            The messung to set
	 */
	public void setMessung(TextLabel messung) {
		this.messung = messung;
	}

}
