/*
 * Contract for the controls that JToolBox records and ViewerControl collects, covering command
 * values, a CommandSet and selection.
 */
package geva.gui.ViewerControls;

public interface ViewerControlXXL_C
{

public CommandSet getCommandSet();
public int getCommand();
public int getCommandOff();
public int[] getComponentsToDeselect();
public void doSelectIfYouCan(CommandSet[] cs);
public void doDeselectIfYouCan(int[] list);
public void doDeselect();

public boolean isUsuallySelectable();
public boolean isNowSelected();


}
