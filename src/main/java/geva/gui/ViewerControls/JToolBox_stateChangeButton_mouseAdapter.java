/*
 * Sends clicks on a JToolBox's state icon to that box's stateChangeButton_mouseClicked, which
 * toggles between collapsed and expanded.
 */
package geva.gui.ViewerControls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class JToolBox_stateChangeButton_mouseAdapter extends MouseAdapter 
{
JToolBox adaptee;

	JToolBox_stateChangeButton_mouseAdapter(JToolBox adaptee) {
	this.adaptee = adaptee;
	}
	public void mouseClicked(MouseEvent e) {
	adaptee.stateChangeButton_mouseClicked(e);
	}
}
