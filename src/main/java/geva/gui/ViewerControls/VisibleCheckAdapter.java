/*
 * Forwards hidden, moved and shown events from one JToolBox to ViewerControl, which uses them to
 * switch the back and forward buttons on and off; resize events are ignored.
 */
package geva.gui.ViewerControls;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class VisibleCheckAdapter implements ComponentListener 
{
ViewerControl adaptee;
	VisibleCheckAdapter(ViewerControl adaptee) {
	this.adaptee = adaptee;
	}
	public void componentHidden(ComponentEvent e) {
	adaptee.visibleCheckComponentHidden(e);
	}
	public void componentMoved(ComponentEvent e){
	adaptee.visibleCheckComponentMoved(e);
	}
	public void componentResized(ComponentEvent e){
	}
	public void componentShown(ComponentEvent e){
	adaptee.visibleCheckComponentShown(e);
	}
}
