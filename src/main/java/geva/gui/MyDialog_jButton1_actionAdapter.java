/*
 * Forwards the first button's action events to jButton1_actionPerformed on the MyDialog given to
 * the constructor, so that dialog does the actual handling.
 */
package geva.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ------------------------------------------------------------------------------------------------------
//	Action Adapter for the first Button
// ------------------------------------------------------------------------------------------------------
class MyDialog_jButton1_actionAdapter implements ActionListener
{
    MyDialog adaptee;

    MyDialog_jButton1_actionAdapter(MyDialog adaptee)
    {
        this.adaptee = adaptee;
    }
	public void actionPerformed(ActionEvent e)
	{
		adaptee.jButton1_actionPerformed(e);
	}
}
