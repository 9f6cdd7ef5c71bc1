package geva.gui.ViewerControls;

/**
 * This class represents a command set. They are build by constructor with parameters.
 */
public class CommandSet {

    private String Name = "";
    private int Command;
    private int CommandOff;
    private int[] elementsToDeselect;
    private String[] par;


    /**
     * Construct something that represents a Command through the caller from outside, eg for input from other components
     * than the Keyboard/the Jtoolbar. You can add par with setParameter(String[] newPar).
     *
     * @param nameIn The CommandSet Name
     * @param commandIn The CommandId
     * @param commandOffIn The command ID to turn the command off
     * @param parIn Parameter String[]
     * @param elementsToDeselect integer array containing elements to deselect, eg reset checkbox status to false if current Command is activated
     */
    public CommandSet(String nameIn,
            int commandIn,
            int commandOffIn,
            String[] parIn,
            int[] elementsToDeselect) {

        // Arrays are stored by reference, not copied. Both may be null, as many constants pass.
        this.elementsToDeselect = elementsToDeselect;
        this.CommandOff = commandOffIn;
        this.Name = nameIn;
        this.Command = commandIn;

        this.par = parIn;
    }

    /**
     * Returns a clone of this CommandSet object;
     */
    public CommandSet cloneCommandSet() {
        // The copy shares the par and elementsToDeselect arrays with this set, so changing their
        // contents affects both. setParameter on either one replaces only its own reference.
        return new CommandSet(Name, Command, CommandOff, par, elementsToDeselect);
    }

    /**
     * The name of the command set
     */
    public String getName() {
        return Name;
    }

    /**
     * The id for the Command
     */
    public int getCommand() {
        return Command;
    }

    /**
     * The command id to turn the command off
     */
    public int getCommandOff() {
        return CommandOff;
    }

    /**
     * Set a parameter array. Needless for most operations, because they don't need a parameter
     */
    public void setParameter(String[] parIn) {
        par = parIn;
    }

    /**
     * Returns the ids of the elements that shall be "turned off" when this command is activated (may be null)
     */
    public int[] getElementsForDeselect() {
        // Null for sets that turn nothing off, so check before iterating.
        return elementsToDeselect;
    }

    /**
     * Get parameteres (usually null)
     */
    public String[] getParameter() {
        return par;
    }

    /**
     * Return a description
     */
    public String toString() {
        return Name;
    }
}
