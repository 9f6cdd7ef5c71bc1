package geva;

/**
 * Pairs a caller-supplied int with a string. The int is stored as given and is not computed from
 * the string.
 */
public class StringKey
{
    private String inhalt = "";
    private int hash = 0;
    
    public StringKey(int hash, String inhalt)
    {
        this.inhalt = inhalt;
        this.hash = hash;
    }
    public StringKey()
    {
    }
    
    public String toString()
    {
        return hash+":"+inhalt;
    }
    
    public String getInhalt()
    {
        return inhalt;
    }
    
    public int getSignatur()
    {
        return hash;
    }
    
}
