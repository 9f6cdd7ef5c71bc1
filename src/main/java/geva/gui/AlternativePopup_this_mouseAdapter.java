/*
 * Forwards mouse enter and exit on the popup to its handlers, which set the drin flag.
 */
package geva.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AlternativePopup_this_mouseAdapter extends MouseAdapter {
  AlternativePopup adaptee;
  AlternativePopup_this_mouseAdapter(AlternativePopup adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseEntered(MouseEvent e) {
    adaptee.this_mouseEntered(e);
  }
  public void mouseExited(MouseEvent e) {
    adaptee.this_mouseExited(e);
  }
}
