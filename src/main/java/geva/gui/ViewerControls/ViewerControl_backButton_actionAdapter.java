/*
 * Forwards presses of ViewerControl's back button to its backButton_actionPerformed, which shows
 * the last hidden toolbox.
 */
package geva.gui.ViewerControls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerControl_backButton_actionAdapter implements ActionListener 
{
ViewerControl adaptee;

	ViewerControl_backButton_actionAdapter(ViewerControl adaptee) {
	this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
	adaptee.backButton_actionPerformed(e);
	}
}
