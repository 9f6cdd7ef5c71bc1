/*
 * Builds seven custom mouse cursors once, when the class is first initialized, each from a GIF
 * resource with its click point at the image's top-left corner (0,0), so every caller shares the
 * same Cursor instances.
 */
package geva.gui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * The image paths are relative, so Class.getResource looks them up under geva/gui/images/cursor on
 * the class path.
 */
public class Cursors
{

 /* Mouse Cursor */
 public static final Cursor CONTRAST_CURSOR=Toolkit.getDefaultToolkit().createCustomCursor(
   new javax.swing.ImageIcon(Cursors.class.getResource("images/cursor/K_B_Cursor.gif")).getImage(),
   new Point(0,0),"CONTRAST_CURSOR");

 /**
  * The third argument is the cursor's descriptive name for accessibility, not a lookup key, and
  * here it need not match the field name.
  */
 public static final Cursor PFEIL_GROSS_CURSOR=Toolkit.getDefaultToolkit().createCustomCursor(
   new javax.swing.ImageIcon(Cursors.class.getResource("images/cursor/zeiger_cursor.gif")).getImage(),
   new Point(0,0),"PFEIL_GROSS");

 public static final Cursor DISTANZ_CURSOR=Toolkit.getDefaultToolkit().createCustomCursor(
   new javax.swing.ImageIcon(Cursors.class.getResource("images/cursor/M_L_Cursor.gif")).getImage(),
   new Point(0,0),"DISTANZ_CURSOR");

 public static final Cursor WINKEL_CURSOR=Toolkit.getDefaultToolkit().createCustomCursor(
   new javax.swing.ImageIcon(Cursors.class.getResource("images/cursor/M_W_Cursor.gif")).getImage(),
   new Point(0,0),"WINKEL_CURSOR");

 public static final Cursor ZOOM_CURSOR=Toolkit.getDefaultToolkit().createCustomCursor(
   new javax.swing.ImageIcon(Cursors.class.getResource("images/cursor/Z_Cursor.gif")).getImage(),
   new Point(0,0),"ZOOM_CURSOR");

 public static final Cursor ROI_4_CURSOR=Toolkit.getDefaultToolkit().createCustomCursor(
   new javax.swing.ImageIcon(Cursors.class.getResource("images/cursor/ROI_4_Cursor.gif")).getImage(),
   new Point(0,0),"ROI_4_CURSOR");

 public static final Cursor ROI_1000_CURSOR=Toolkit.getDefaultToolkit().createCustomCursor(
   new javax.swing.ImageIcon(Cursors.class.getResource("images/cursor/ROI_1000_Cursor.gif")).getImage(),
   new Point(0,0),"ROI_1000_CURSOR");

}
