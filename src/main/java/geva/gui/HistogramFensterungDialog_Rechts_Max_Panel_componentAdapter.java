/*
 * Forwards each resize of the slider panel to the dialog, which revalidates that panel; the
 * adapter holds only the dialog reference.
 */
package geva.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Passes resize events of Rechts_Max_Panel on to HistogramFensterungDialog.
 */
class HistogramFensterungDialog_Rechts_Max_Panel_componentAdapter
  extends ComponentAdapter
{
  HistogramFensterungDialog adaptee;
  HistogramFensterungDialog_Rechts_Max_Panel_componentAdapter(HistogramFensterungDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void componentResized(ComponentEvent e)
  {
    adaptee.Rechts_Max_Panel_componentResized(e);
  }

}
