/*
 * Provides a flat 40x40 toggle button that shows bevel borders for hover and press only while it
 * is not selected, and reports the pointer entering or leaving to its owning AlternativePopup
 * through Drin. The owner is set with setParentPopup and cleared by killIt, which finalize also
 * calls.
 */
package geva.gui;

import geva.DICOM;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Ein JToggleButton, der beim Ueberfahren mit der Maus einen Rahmen zeigt
 * und sein Popup darueber informiert.
 * */


public class JToggleButtonXXL extends JToggleButton implements MouseListener 
{
    
    Border XtitledBorder1;
    Border Xborder2;
    
    AlternativePopup parent=null;
    
    /**
     * The border starts as null here and is set to an empty border after the first exit.
     */
    public JToggleButtonXXL()
    {
        super();
        this.setBorder(null);
        this.setPreferredSize(new Dimension(40,40));
        this.addMouseListener(this);
        this.setHorizontalAlignment(SwingConstants.CENTER);
        XtitledBorder1 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.lightGray,new Color(103, 101, 98), Color.lightGray);
        Xborder2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.lightGray,Color.white,Color.lightGray,new Color(103, 101, 98));
        this.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
        
        try { jbInit(); } catch (Exception e) { e.printStackTrace(); }
        
       
    }
    
    /**
     * Unlike the no-argument constructor, this one does not call jbInit, which only repeats the
     * background colour.
     */
    public JToggleButtonXXL(Action a)
    {
      super();
      this.setAction(a);
      this.setBorder(null);
        this.setPreferredSize(new Dimension(40,40));
        this.addMouseListener(this);
        this.setHorizontalAlignment(SwingConstants.CENTER);
       XtitledBorder1 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.lightGray,new Color(103, 101, 98), Color.lightGray);
       Xborder2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.lightGray,Color.white,Color.lightGray,new Color(103, 101, 98));
           this.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
              
       
    }
    
    public void mouseClicked(MouseEvent e){ };
    /**
     * Pressing shows the lowered bevel only on an unselected button; a selected button keeps its
     * current border.
     */
    public void mousePressed(MouseEvent e){ 
    	  if (!this.isSelected())    this.setBorder(Xborder2);    }
    public void mouseReleased(MouseEvent e)
    {  if (!this.isSelected())    this.setBorder(XtitledBorder1);  }
    
    /**
     * Entering shows the raised bevel unless the button is selected, and always tells the owning
     * popup that the pointer is inside when one is set.
     */
    public void mouseEntered(MouseEvent e){   
      if (!this.isSelected())
      this.setBorder(XtitledBorder1);
      if (this.getParentPopup()!=null) this.getParentPopup().Drin(true);      
    }
    
    /**
     * Exit clears the border whatever the selection state and calls Drin(false) on the owning
     * popup if there is one.
     */
    public void mouseExited(MouseEvent e)
    {
    	this.setBorder(BorderFactory.createEmptyBorder());
        if (this.getParentPopup()!=null) this.getParentPopup().Drin(false);
    }
    
   /** 
    * Setzt das Popup, zu dem der Button gehoert.
    * */
  
    public void setParentPopup(AlternativePopup a) { parent=a; }
    
    /*
     * Liefert das Popup, zu dem der Button gehoert.
     */
    public AlternativePopup getParentPopup() {return parent;};
    
    private void jbInit() throws Exception
    {
       
        this.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
        
    }
    
    public void finalize() throws java.lang.Throwable
    {
      System.out.println("-----finalize in JToggleButtonXXL---");
      killIt();
      super.finalize();
    }
    
    /**
     * Only drops the popup reference; the borders and listener stay in place.
     */
    public void killIt()
    {
      parent=null;
    }
    
}
