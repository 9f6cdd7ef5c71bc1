/*
 * Forwards each resize of the histogram panel to the dialog, which repaints the histogram; the
 * adapter holds only the dialog reference.
 */
package geva.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Passes resize events of jPanel4 on to HistogramFensterungDialog.
 */
class HistogramFensterungDialog_jPanel4_componentAdapter
  extends ComponentAdapter
{
  HistogramFensterungDialog adaptee;
  HistogramFensterungDialog_jPanel4_componentAdapter(HistogramFensterungDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void componentResized(ComponentEvent e)
  {
    adaptee.jPanel4_componentResized(e);
  }

}
