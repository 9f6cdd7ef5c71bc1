/*
 * Provides a flat 40x40 button that shows a raised bevel while the pointer is over it or released
 * on it, and returns to an empty border on exit. When an AlternativePopup has been attached with
 * setPopUp and is hidden, entering the button shows the popup just right of the button and calls
 * Drin(true) on it; leaving calls Drin(false). killIt hides and detaches the popup and is also
 * called from finalize.
 */
package geva.gui;

import geva.DICOM;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/** Diese Klasse ist ein JButtonXXL; ein Extra-JButton,
 * Die sich von andere JButtons deruch unterscheidet, dass Sie ein Popup ausloesen
 * wenn der Mausfeder darueber fliegt*/

public class JButtonXXL extends JButton implements MouseListener
{
  Border XtitledBorder1;
  Border Xborder2;
    
 
  private AlternativePopup myPopup=null;
    
  /**
   * The button registers itself as its own mouse listener, so the border and popup handling below
   * apply to every instance.
   */
  public JButtonXXL()
  {
    super();
    this.setBorder(BorderFactory.createEmptyBorder());
    this.setPreferredSize(new Dimension(40,40));
    this.addMouseListener(this);
    this.setHorizontalAlignment(SwingConstants.CENTER);
    XtitledBorder1 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.lightGray,new Color(103, 101, 98), Color.lightGray);
    Xborder2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.lightGray,Color.white,Color.lightGray,new Color(103, 101, 98));
    this.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
	        
    try { jbInit(); } catch (Exception e) { e.printStackTrace(); }
  }
    
   /**
    * This constructor does not call jbInit, but jbInit only sets the same background that is
    * already set here.
    */
   public JButtonXXL(Action a)
  {
    super();
    this.setAction(a);
    this.setBorder(BorderFactory.createEmptyBorder());
    this.setPreferredSize(new Dimension(40,40));
    this.addMouseListener(this);
    this.setHorizontalAlignment(SwingConstants.CENTER);
    XtitledBorder1 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.lightGray,new Color(103, 101, 98), Color.lightGray);
    Xborder2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.lightGray,Color.white,Color.lightGray,new Color(103, 101, 98));
    this.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
  }
    
   
  public void mouseClicked(MouseEvent e){ };
  public void mousePressed(MouseEvent e)
  {
  }
    
  public void mouseReleased(MouseEvent e)
  { this.setBorder(XtitledBorder1);  }
    
  public void mouseEntered(MouseEvent e)
  {
    this.setBorder(XtitledBorder1);
    // The popup is shown only when one is attached and hidden, so re-entering while it is visible
    // does not show it again.
    if (myPopup!= null && myPopup.isVisible()==false)
     {
       System.out.println(this.getName()+"-----Popup ist noch nicht sichtbar, versuche anzeigen---");
       myPopup.Drin(true);
       try
       {
	  // Coordinates are in the parent's space: x is one pixel past the button's right edge, y is
	  // one pixel above its top. For example, a button at (10,50) with preferred width 40 puts the
	  // popup at (51,49).
	  myPopup.show(this.getParent(),(int)((JButtonXXL)e.getSource()).getLocation().getX()+this.getPreferredSize().width+1,
		 (int)((JButtonXXL)e.getSource()).getLocation().getY()-1);	 
      }
    catch (Exception f){f.printStackTrace();}
     }
  }
    
  /**
   * Exit always clears the border, even if the mouse button is still held.
   */
  public void mouseExited(MouseEvent e)
  {
    if (myPopup!=null) myPopup.Drin(false);
    System.out.println(this.getName()+" ButtonXXL--- wurde verlassen---");
    this.setBorder(BorderFactory.createEmptyBorder());
  }
    
   public void finalize() throws  java.lang.Throwable
   {
     System.out.println("---FINALIZE---");
     killIt();
     super.finalize();
    }
  
   /**
    * Once the popup is null, later calls do nothing.
    */
   public void killIt()
   {
    if (myPopup !=null)
    {
      myPopup.Drin(false);
      myPopup.setVisible(false);
      myPopup=null;
    }
   }
  
  private void jbInit() throws Exception
  {
    this.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
  }
  
  public void setPopUp(AlternativePopup u)
  { 
    myPopup=u;
   
  };
  
  public AlternativePopup getPopUp()
  {
    return myPopup;
  }
}
