/*
 * Forwards presses of ViewerControl's forward button to its forwardButton_actionPerformed, which
 * hides the first visible toolbox.
 */
package geva.gui.ViewerControls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerControl_forwardButton_actionAdapter implements ActionListener 
{
ViewerControl adaptee;

	ViewerControl_forwardButton_actionAdapter(ViewerControl adaptee) {
	this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
	adaptee.forwardButton_actionPerformed(e);
	}
}
