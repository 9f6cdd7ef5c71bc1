/*
 * Shows a message dialog with an error icon, a read-only text area holding the given text and an
 * OK button. The constructor stores the text and title, then jbInit lays out the components and
 * makes the dialog visible at once, so constructing it is enough to display it. An exception
 * during layout is printed, and the dialog stays as far as it was built.
 */
package geva.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class MyDialog extends JDialog {
	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	JButton jButton1 = new JButton();

	FlowLayout flowLayout1 = new FlowLayout();

	JLabel IconLabel = new JLabel();

	JTextArea jTextArea1 = new JTextArea();
	String te;
	String tit;

	JPanel jPanel2 = new JPanel();

	public MyDialog(String te2, String tit2, Frame fra) throws HeadlessException {
		// The title is passed as null here and set from tit at the end of jbInit.
		super(fra,(String) null);
		te = te2;
		tit = tit2;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		getContentPane().setLayout(borderLayout1);
		jPanel1.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		jButton1.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		jButton1.setText("OK");
		jButton1.addActionListener(new MyDialog_jButton1_actionAdapter(this));
		// The icon is found relative to ImageWindow.
		IconLabel.setIcon(new ImageIcon(ImageWindow.class.getResource("images/ErrorFrame.gif")));
		IconLabel.setBounds(new Rectangle(5, 5, 31, 32));
		jTextArea1.setText(te);
		jTextArea1.setBounds(new Rectangle(71, 12, 406, 85));
		jTextArea1.setBackground(this.getBackground());
		jTextArea1.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
		jTextArea1.setPreferredSize(new Dimension(200, 56));
		jTextArea1.setEditable(false);
		// With a null layout, the icon and the text area are placed only by their setBounds
		// rectangles.
		jPanel2.setLayout(null);
		jPanel1.add(jButton1, null);
		jPanel2.add(IconLabel, null);
		jPanel2.add(jTextArea1, null);
		getContentPane().add(jPanel1, "South");
		getContentPane().add(jPanel2, "Center");
		this.setSize(500, 150);
		this.setTitle(tit);
		this.setVisible(true);

	}

	void jButton1_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	/**
	 * Colours the dialog, the button panel, the button, the icon label and the text area, while
	 * jPanel2 keeps its own background.
	 */
	public void setBackgroung(Color c) {
		this.setBackground(c);
		jPanel1.setBackground(c);
		jButton1.setBackground(c);
		IconLabel.setBackground(c);
		jTextArea1.setBackground(c);
	}

	/**
	 * Overrides the JDialog method, so only the text area's text colour changes.
	 */
	public void setForeground(Color c) {
		jTextArea1.setForeground(c);

	}

}
