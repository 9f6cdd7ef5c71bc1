/*
 * Passes each property change event from a JToolBox to ViewerControl.toolBoxPropertyChange;
 * addToolbox registers one per box.
 */
package geva.gui.ViewerControls;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ToolBoxpPopertyChangeAdapter implements PropertyChangeListener 
{
ViewerControl adaptee;
	ToolBoxpPopertyChangeAdapter(ViewerControl adaptee) {
	this.adaptee = adaptee;
	}
	public void propertyChange(PropertyChangeEvent s) {
	adaptee.toolBoxPropertyChange(s);
	}
}
