/*
 * Forwards clicks on the anonymize button to AnonymButton_actionPerformed of the dialog it holds;
 * jbInit registers it on AnonymButton.
 */
package geva.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DICOM_MaskeDialog_AnonymButton_actionAdapter implements ActionListener
{
  DICOM_MaskeDialog adaptee;

  DICOM_MaskeDialog_AnonymButton_actionAdapter(DICOM_MaskeDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.AnonymButton_actionPerformed(e);
  }

}
