/*
 * Forwards clicks on the save button to SaveButton_actionPerformed of the dialog it holds; jbInit
 * registers it there.
 */
package geva.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DICOM_MaskeDialog_SaveButton_actionAdapter implements ActionListener
{
  DICOM_MaskeDialog adaptee;

  DICOM_MaskeDialog_SaveButton_actionAdapter(DICOM_MaskeDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.SaveButton_actionPerformed(e);
  }
}
