/*
 * Draws a text note and a small cross on an image canvas. The constructor turns screen positions
 * into stored coordinates through the ImageCanvas with offScreenX/Y. drawObject maps them back
 * with screenX/Y on every paint, so the label follows the canvas's current zoom and offset. The
 * setters and getters work directly on the stored coordinates.
 */
package geva.gui;

import geva.DICOM;

import java.awt.Graphics;

/**
 *  This class represents the Text label. The text is displayed on the image
 *  and a small cross marks a specific place of the image.
 */

public class TextLabel implements ExtendedDrawableObject {

    private int textStartX = 0;
    private int textStartY = 0;
    private int cursorPositionX = 0;
    private int cursorPositionY = 0;
    private String text = "";
    private ImageCanvas ic;
    boolean drawOther = false;

    /**
     * Constructor
     */
    public TextLabel() {
    }

    /*
     *  Constructor, creating given object
     */
    public TextLabel(int xT, int yT, String text,
            int xC, int yC, ImageCanvas ic) {
        //reference, needed to get zoom/offValue
        this.ic = ic;

        //init fields
        textStartX = ic.offScreenX(xT);
        textStartY = ic.offScreenY(yT);
        cursorPositionX = ic.offScreenX(xC);
        cursorPositionY = ic.offScreenY(yC);
        this.text = text;
    }

    public void drawInOtherColor(boolean value) {
        drawOther = value;
    }

    public void drawObject(Graphics g) {
        // ic must be set, by the full constructor or by addImageCanvasReference, before painting:
        // the no-argument constructor leaves it null, and this method dereferences it.
        int t_start_x = ic.screenX(textStartX);
        int t_start_y = ic.screenY(textStartY);
        int c_start_x = ic.screenX(cursorPositionX);
        int c_start_y = ic.screenY(cursorPositionY);

        if (drawOther) {
            g.setColor(colorToDrawSelected);
        }
        // Each arm reaches 4 pixels either way in screen space, so the cross is 9 pixels wide at
        // any zoom. For example, a cursor at screen (100,50) gives lines from x 96 to 104 and from
        // y 46 to 54.
        g.drawLine(c_start_x - 4, c_start_y, c_start_x + 4, c_start_y);
        g.drawLine(c_start_x, c_start_y - 4, c_start_x, c_start_y + 4);
        g.drawString(text, t_start_x, t_start_y);
        // The colour is reset to colorToDraw even when drawOther is false, so the next object
        // starts in the normal colour.
        g.setColor(colorToDraw);
    }

    /**
     * Unlike the constructor, these setters store the value as given, without the offScreen
     * conversion.
     */
    public void setCursorPositionX(int x) {
        cursorPositionX = x;
    }

    public void setCursorPositionY(int y) {
        cursorPositionY = y;
    }

    public int getCursorPositionX() {
        return cursorPositionX;
    }

    public int getCursorPositionY() {
        return cursorPositionY;
    }

    public int getType() {
        return TEXTLABEL;
    }

    public int getTextStartX() {
        return textStartX;
    }

    public int getTextStartY() {
        return textStartY;
    }

    public String getText() {
        return text;
    }

    public void setTextStartX(int i) {
        textStartX = i;
    }

    public void setTextStartY(int i) {
        textStartY = i;
    }

    public void setText(String s) {
        this.text = s;
    }

    public void addImageCanvasReference(ImageCanvas ic) {
        this.ic = ic;
    }

    public String toString() {
        return DICOM.messages.getString("mes_text_label") + ": " + text;
    }

}
