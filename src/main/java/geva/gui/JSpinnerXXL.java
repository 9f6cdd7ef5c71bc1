/*
 * Provides a 70x24 spinner that tells its owning AlternativePopup when the pointer enters its text
 * field, by calling Drin(true). The owner is set with setParentPopup, and killIt drops both the
 * owner and the model.
 */
package geva.gui;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

class JSpinnerXXL extends JSpinner implements MouseListener
          {
     
    /**Das Popup, dem das JSpinner Refertoire*/
    AlternativePopup parent=null;
    SpinnerModel model=null;
    
    /**
     * A fresh DefaultEditor is installed so that the mouse listener can be attached to its text
     * field. Only entering that text field triggers mouseEntered, not the arrow buttons.
     */
    public JSpinnerXXL(SpinnerModel s)
    {
      super();
      model=s;
      this.setPreferredSize(new Dimension(70,24));
      this.setModel(s);
      JSpinner.DefaultEditor editor = new JSpinner.DefaultEditor(this);
      this.setEditor(editor);
      editor.getTextField().addMouseListener(this);
   
    }
    public void mouseClicked(MouseEvent e){};
    public void mousePressed(MouseEvent e){};
    public void mouseReleased(MouseEvent e){};
    public void mouseEntered(MouseEvent e)
    {
      System.out.println(e.getSource()+"-----mouseEntered in JSpinnerXXL---");
	    // Without an owner set, entering only prints a console line.
	    if (this.getParentPopup()!=null)
	    {	    
	     this.getParentPopup().Drin(true);
		  System.out.println("-----mouseEntered in JSpinnerXXL--wenn menu-");
	    }
    };
    /**
     * Exit does nothing, so leaving the spinner never calls Drin(false) on the popup.
     */
    public void mouseExited(MouseEvent e){}
    /**
     * Setzt das Popup, zu dem der JSpinner gehoert
     */
    public void setParentPopup(AlternativePopup a)
    {
      System.out.println("----setParentPopup(..)-JSpinnerXXL");
     parent=a;
    }
   /**
    * 
    * @return das PopUp, das den JSpinner anhaltet*/
    public AlternativePopup getParentPopup()
   {
     System.out.println("----getParentPopup() in JSpinnerXXL");
    return parent;
   }
   
   public void finalize() throws java.lang.Throwable
  {
    System.out.println("-----finalize in JSpinnerXXL---");
    killIt();
    super.finalize();  
  }
  
  /**
   * After this the spinner holds an empty number model, and its popup and model fields are null.
   */
  public void killIt()
  {
   parent=null;
   // JSpinner takes no null model, so an empty one replaces it
   this.setModel(new SpinnerNumberModel());
   model=null;
  }

    
   }
