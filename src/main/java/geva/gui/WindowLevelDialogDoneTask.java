/*
 * Runnable storing the WindowLevelDialogThread it was built with; run changes nothing.
 */
package geva.gui;

class WindowLevelDialogDoneTask implements Runnable {

    private final WindowLevelDialogThread thread;

    WindowLevelDialogDoneTask(WindowLevelDialogThread thread) {
	this.thread = thread;
    }

    public void run() {
    }
}
