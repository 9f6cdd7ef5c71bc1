package geva.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Dummy-Listener, der die Auswahl eines
 * Toggle-Buttons sofort wieder aufhebt.
 */
class DummyToggleButtonListener implements ItemListener
{
	/**
	 * Invoked when an item has been selected or deselected.
	 * The code written for this method performs the operations
	 * that need to occur when an item is selected (or deselected).
	 */
	public void itemStateChanged(ItemEvent e)
	{
        JToggleButtonXXL toggle = (JToggleButtonXXL)e.getSource();
        if (toggle.isSelected())
            toggle.setSelected(false);
    }
}
