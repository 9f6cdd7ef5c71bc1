/*
 * A panel with no layout manager and a fixed background color from DICOM.
 */
package geva.gui;

import geva.DICOM;

import java.awt.Panel;

class PanelForLupeInstruments extends Panel
{


		  public PanelForLupeInstruments()
		    {



			    setLayout(null);
			    setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND );

			}


}
