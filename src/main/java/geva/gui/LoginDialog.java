/*
 * Builds a non-modal dialog that asks for a maximum value, also a minimum value for type 2, and
 * adds a password repeat field for type 3. The OK button parses both fields into default_minValue
 * and default_maxValue, sets the OK flag and closes the dialog. Cancel closes it with the flag
 * still false and both values still 0. The static d2s formats numbers for prefilling the fields
 * and can be used on its own.
 */
package geva.gui;

import geva.DICOM;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

class LoginDialog extends JDialog {
	protected JTextField m_minTxt;
	protected JTextField m_maxTxt;
	protected JPasswordField m_passTxt2;
	protected boolean m_okFlag = false;
	protected char[] passwort = null;
	protected String username = "";

	int type = 0;

	double default_minValue = 0;
	double default_maxValue = 0;

	public LoginDialog(Frame parent, int type, String title, double minValue,
			double maxValue, int digitGuess) {

		// Passing false makes the dialog non-modal, so it does not block its caller.
		super(parent, title, false);
		this.type = type;
		JPanel p = new JPanel(new DialogLayout2());
		m_minTxt = new JTextField(10);
		if (type == 2) {
			p.add(new JLabel(DICOM.messages.getString("Minimum_Displayed_Value")));
			p.add(m_minTxt);
		}

		p.add(new JLabel(DICOM.messages.getString("Maximum_Displayed_Value")));
		m_maxTxt = new JTextField(10);
		p.add(m_maxTxt);

		// The minimum field is shown only for type 2; otherwise OK returns minValue as set here.
		m_minTxt.setText(d2s(minValue, digitGuess));
		m_maxTxt.setText(d2s(maxValue, digitGuess));

		if (type == 3) { // Bei neuerstellung passwort settings
			p.add(new JLabel("Password wiederhollung:"));
			m_passTxt2 = new JPasswordField();
			p.add(m_passTxt2);
		}

		p.add(new DialogSeparator());
		JButton check = new JButton("OK");
		check.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				default_minValue = getValue(m_minTxt.getText());
				default_maxValue = getValue(m_maxTxt.getText());
				System.out.println("}}}}}" + default_minValue + "}}}"
						+ default_maxValue);
				m_okFlag = true;
				dispose();
			}
		});

		p.add(check);

		JButton cancel = new JButton(DICOM.messages.getString("Abbrechen"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		p.add(cancel);

		p.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(p);

		pack();
		setResizable(false);

		Dimension dlgSize = getSize();
		// Centres the dialog over the parent, clamped at 0. If reading the parent's size throws,
		// for example on a null parent, the packed position is kept.
		try {
			Dimension frmSize = parent.getSize();
			setBounds(Math.max((frmSize.width - dlgSize.width) / 2, 0), Math
					.max(((frmSize.height - dlgSize.height) / 2), 0),
					dlgSize.width, dlgSize.height);
		} catch (Exception emgrd) {
		}
	}

	public boolean getOkFlag() {
		return m_okFlag;
	}

	public double getMinValue() {
		return default_minValue;
	}

	public double getMaxValue() {
		return default_maxValue;
	}

	protected double getValue(String s) {

		Double d = null;
		try {
			d = new Double(s);
		} catch (NumberFormatException nfe) {
			System.out.println("%%%%%" + nfe);
			d = null;
		}
		// Unparsable text yields 0 rather than an error, so a blank field reads as 0.
		return (d != null ? d.doubleValue() : 0);
	}

	public static String d2s(double d) {
		return d2s(d, 2);
	}

	static java.text.DecimalFormat df = new java.text.DecimalFormat("0.00",
			new DecimalFormatSymbols(Locale.US));
	static int dfDigits = 2;

	/**
	 * Rounds half up on the magnitude, restores the sign, then formats. For example, d2s(-1.25, 1)
	 * scales 1.25 to 12.5, rounds to 13, divides back to 1.3 and returns "-1.3".
	 */
	public static String d2s(double d, int digits) {
		if (d == Float.MAX_VALUE)
			return "3.4e38";
		boolean neg = d < 0;
		if (neg)
			d = -d;
		d = d * Math.pow(10, digits);
		d = Math.round(d);
		d = d / Math.pow(10, digits);
		if (neg)
			d = -d;
		// The static df and dfDigits are shared by every call, and the pattern is changed only
		// when digits differs from the previous call. Digits outside 0 to 8 keep the previous
		// pattern while the value is still rounded to the requested digits.
		if (digits != dfDigits) {
			switch (digits) {
			case 0:
				df.applyPattern("0");
				dfDigits = 0;
				break;
			case 1:
				df.applyPattern("0.0");
				dfDigits = 1;
				break;
			case 2:
				df.applyPattern("0.00");
				dfDigits = 2;
				break;
			case 3:
				df.applyPattern("0.000");
				dfDigits = 3;
				break;
			case 4:
				df.applyPattern("0.0000");
				dfDigits = 4;
				break;
			case 5:
				df.applyPattern("0.00000");
				dfDigits = 5;
				break;
			case 6:
				df.applyPattern("0.000000");
				dfDigits = 6;
				break;
			case 7:
				df.applyPattern("0.0000000");
				dfDigits = 7;
				break;
			case 8:
				df.applyPattern("0.00000000");
				dfDigits = 8;
				break;
			}
		}
		return df.format(d);
	}
}
