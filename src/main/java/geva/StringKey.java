/*
 * Pairs an int signatur with a string inhalt; toString joins them with a colon, so 3 and "ab" give
 * "3:ab", and the no-argument constructor gives "0:".
 */
package geva;

public class StringKey
{
    private String inhalt = "";
    private int signatur = 0;
    
    public StringKey(int signatur, String inhalt)
    {
        this.inhalt = inhalt;
        this.signatur = signatur;
    }
    public StringKey()
    {
    }
    
    public String toString()
    {
        return signatur+":"+inhalt;
    }
    
    public String getInhalt()
    {
        return inhalt;
    }
    
    public int getSignatur()
    {
        return signatur;
    }
    
}
