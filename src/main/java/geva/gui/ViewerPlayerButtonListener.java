package geva.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
This class is the image play listener.
*/
class ViewerPlayerButtonListener implements ActionListener {

	/**
	 * The body is empty, so play button events have no effect here.
	 */
	public void actionPerformed(ActionEvent evt) {

	}
}
