/*
 * Ignores every item state change; itemStateChanged has an empty body.
 */
package geva.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ViewerToggleButtonListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
    }
}
