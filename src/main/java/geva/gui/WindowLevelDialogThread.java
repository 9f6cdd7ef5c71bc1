package geva.gui;

import geva.DICOM;

class WindowLevelDialogThread extends Thread {

    private final ImageWindow window;

    WindowLevelDialogThread(ImageWindow window) {
	this.window = window;
    }

    /**
     * imp must be a DICOM. Otherwise the cast throws, the exception is printed, and no dialog
     * appears.
     */
    public void run() {
		try{
		    new HistogramFensterungDialog( ((DICOM)window.imp).getComponentForDialogs(), 
					      "WW & WL", false, window.imp, 2);
		}
		catch (Exception e){
		    e.printStackTrace();
		}
	    new WindowLevelDialogDoneTask(this);
    }
}
