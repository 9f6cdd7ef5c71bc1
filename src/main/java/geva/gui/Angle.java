/*
 * Stores an angle marking as three vertices, a label position and an arc centre, all converted
 * through the canvas's offScreenX/offScreenY when constructed. drawObject maps them back with
 * screenX/screenY on each draw and paints the polyline, label, arc and vertex markers in the
 * selected or default color.
 */
package geva.gui;

import java.awt.Graphics;

/**
 * The class, holds the information about an angle drawn through three
 * points, with its label and arc.
 */
public class Angle implements ExtendedDrawableObject {

  /**
   * When true, drawObject uses the selected color; set by drawInOtherColor.
   */
  boolean drawOther = false;
  
  int[] xPositions = new int[3];
  int[] yPositions = new int[3];

  String label = "";

  int xTextPosition=0;//img
  int yTextPosition=0;//img
  
  int drawArcX=0;
  int drawArcY=0;
  
  int startAngle;
  int arcAngle=0;
  
  /**
   * Size of the arc's bounding box; drawObject offsets it by 15, half of it, so a centre at screen
   * (100,80) gives a box from (85,65) and a 15-pixel radius.
   */
  final int widthAngle  =30;
  final int heightAngle =30;
  
  
  /**
   * Stays null with the no-argument constructor until addImageCanvasReference is called, and
   * drawObject needs it.
   */
  ImageCanvas ic;
  
  public Angle() {
  }
  
  /**
   * xs and ys must hold at least three entries; only the first three are used.
   * xPosition1/yPosition1 become the arc centre.
   */
  public Angle(final int[] xs, final int[] ys, final int xText, final int yText
                  , final String label, final int xPosition1, final int yPosition1
                  ,final int startAngle, final int arcAngle, final ImageCanvas ic){
    
    this.ic=ic;
    
    this.xPositions[0] = ic.offScreenX(xs[0]);
    this.xPositions[1] = ic.offScreenX(xs[1]);
    this.xPositions[2] = ic.offScreenX(xs[2]);
    this.yPositions[0] = ic.offScreenY(ys[0]);
    this.yPositions[1] = ic.offScreenY(ys[1]);
    this.yPositions[2] = ic.offScreenY(ys[2]);
    
    this.xTextPosition=ic.offScreenX(xText);
    this.yTextPosition=ic.offScreenY(yText);
    this.label=label;
    
    this.drawArcX=ic.offScreenX(xPosition1);
    this.drawArcY=ic.offScreenY(yPosition1);
    this.startAngle=startAngle;
    this.arcAngle=arcAngle;
        
  }
  public void setLabel(String label){
    this.label=label;
  }
  public String getLabel(){
    return this.label;
  }

  /**
   * Stores the given array itself, so later changes by the caller show in the drawing; the getters
   * likewise return the internal arrays.
   */
  public void setXPositions (int[] xPositions){
    this.xPositions = xPositions;
  }

  public int[] getXPositions() {
    return this.xPositions;
  }

  public void setYPositions (int[] yPositions){
    this.yPositions = yPositions;
  }

  public int[] getYPositions() {
    return this.yPositions;
  }

  public void setXTextPosition (int xPosition){
    this.xTextPosition=xPosition;
  }

  public void setYTextPosition (int yPosition){
    this.yTextPosition=yPosition;
  }

  public int getXTextPosition() {
    return xTextPosition;
  }

  public int getYTextPosition() {
    return yTextPosition;
  }
  
  public int getDrawArcX(){
    return drawArcX;
  }
  
  public int getDrawArcY(){
    return drawArcY;
  }
  
  public int getStartAngle(){
    return startAngle;
  }
  
  public int getArcAngle(){
    return arcAngle;
  }

  public void setDrawArcX(int drawArcX){
    this.drawArcX=drawArcX;
  }
  
  public void setDrawArcY(int drawArcY){
    this.drawArcY=drawArcY;
  }
  
  public void setStartAngle(int startAngle){
    this.startAngle=startAngle;
  }
  
  public void setArcAngle(int arcAngle){
    this.arcAngle=arcAngle;
  }
  
  public void drawInOtherColor(boolean isSelected){
    this.drawOther=isSelected;
  }

  public void drawObject(Graphics graphics) {
    
    // Without selection the lines use whatever color the Graphics already had.
    if(drawOther){
      graphics.setColor(ExtendedDrawableObject.colorToDrawSelected);
    }
    
    // Index 1 is the point where the two segments meet.
    graphics.drawPolyline(this.screenX(xPositions), this.screenY(yPositions),3);
    graphics.drawString(label, ic.screenX(xTextPosition), ic.screenY(yTextPosition));
    
    //Bogen in die Nähe der angeklickten Linien
    graphics.drawArc (ic.screenX(drawArcX)-15, ic.screenY(drawArcY)-15, widthAngle, heightAngle, startAngle, arcAngle);
    //start Punkte
    graphics.drawOval(ic.screenX(xPositions[0]), ic.screenY(yPositions[0]), 2, 2);
    graphics.drawOval(ic.screenX(xPositions[1]), ic.screenY(yPositions[1]), 2, 2);
    graphics.drawOval(ic.screenX(xPositions[2]), ic.screenY(yPositions[2]), 2, 2);
    
    // The color is reset to the default afterwards, whether or not it was changed.
    graphics.setColor(ExtendedDrawableObject.colorToDraw);
  }
  
  /**
   * Returns a new array, leaving the stored positions unchanged.
   */
  protected int[] screenX(int []positioinsOffScreen){

    int []positioinsOnScreen=new int[positioinsOffScreen.length];

    for(int i=0; i<positioinsOffScreen.length; i++){
      positioinsOnScreen[i]=ic.screenX(positioinsOffScreen[i]);
    }
    return positioinsOnScreen;
  }
  protected int[] screenY(int []positioinsOffScreen){

    int []positioinsOnScreen=new int[positioinsOffScreen.length];

    for(int i=0; i<positioinsOffScreen.length; i++){
      positioinsOnScreen[i]=ic.screenY(positioinsOffScreen[i]);
    }
    return positioinsOnScreen;
  }

  public int getType() {
    return ANGLE;
  }

  public void addImageCanvasReference(ImageCanvas ic){
    this.ic=ic;
  }
  
  public String toString() {
  	return label;
  }
}
