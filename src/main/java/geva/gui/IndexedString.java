/*
 * Pairs a display string with a fixed int index. toString returns the string, so a spinner shows
 * the text while code such as ApplyWindowPresetThread reads getIndex.
 */
package geva.gui;

class IndexedString
{
    private String s; // nutzlast
    private int i; // ordnungskriterium

    public IndexedString( String s, int i)
    {
	this.i = i;
	this.s = s;
    }

    public int getIndex()
    {
	return this.i;
    }

    public String getString()
    {
	return this.s;
    }

    public void setString( String s)
    {
	this.s = s;
    }

    public String toString()
    {
	return this.s;
    }
}
