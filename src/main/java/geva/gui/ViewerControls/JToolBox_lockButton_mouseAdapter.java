/*
 * Sends clicks on a JToolBox's lock icon to that box's lockButton_mouseClicked, which toggles the
 * lock.
 */
package geva.gui.ViewerControls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class JToolBox_lockButton_mouseAdapter extends MouseAdapter 
{
JToolBox adaptee;

	JToolBox_lockButton_mouseAdapter(JToolBox adaptee) {
	this.adaptee = adaptee;
	}
	public void mouseClicked(MouseEvent e) {
	adaptee.lockButton_mouseClicked(e);
	}
}
