/*
 * Reads the start of a DICOM file into an int buffer and pulls tag values out of it by scanning
 * the bytes for a group and element pair, instead of walking the element structure. AnfangsDate_2
 * finds a tag's offset. AtributsTag_21 reads the length and value behind it and formats them as
 * hex words or as text, through VormWort, VormWortRuck and the Konwert tables. The group tables
 * give, for each group code, a tag list, display names and output types for the InformDatei scans,
 * and ParamBildDatei turns group 0028 values into numeric image parameters. The public methods
 * getFileType and dicom_par2 first fill the buffer with DateiLesung, then combine these lookups
 * into string arrays. Every method is static and works only on its arguments, so no state is
 * shared between calls.
 */
package geva;

import java.io.FileInputStream;
import java.io.InputStream;

public class DicomAlternativeDecoder {

public static final double VERSION = 1.01;



/**
 * Splits Zahl into Zahl/16 and the remainder and looks each part up in werte, which gives two
 * lowercase hex digits for 0 to 255: 171 gives 10 and 11, so "ab". A high part of 16 or more
 * matches no index and adds nothing, so 300 gives only "c".
 */
static String VonDezinHex(int Zahl) {


  String[] werte = {"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f"};
  String wert = "";
  String ziffer = "";
  int Zahl16 = Zahl/16;
  int Zahl0  = Zahl-Zahl16*16;

  for (int k=0; k<16; k++) {
          if (k == Zahl16) {
            ziffer = werte[k];
          } else {}
  }

  wert = wert + ziffer;

  // an out-of-range low digit leaves the previous digit in place
    for (int m=0; m<16; m++) {
          if (m == Zahl0) {
            ziffer = werte[m];
          } else {}
  }

  return wert + ziffer;
}

/**
 * Skips anfang bytes of file nam and reads up to Zahl bytes into an array one longer than Zahl, so
 * the last slot stays 0. Slots the single read does not fill also stay 0, and bytes keep their
 * signed Java values, unlike DateiLesung.
 */
static byte[] DateiLesung2 (String nam,int anfang, int Zahl) throws Exception {
      InputStream fis = new FileInputStream(nam);
      byte[] bt = new byte[Zahl+1];
      fis.skip(anfang);
      fis.read(bt,0,Zahl);
      fis.close();

      return bt;
}

// ******************************************************************************************
static String VormDoppWort(int j,int[] Puffer) {

  String wort16 = "";
  String anf = "";
  String en = "";

         // Formats the four bytes at j as two little-endian words joined by a colon, because each
         // byte's hex is prepended. Bytes 28 00 10 00 give "0028" and "0010", hence "0028:0010",
         // the same shape as the search codes passed to AnfangsDate_2.
         for (int m=j; m<j+2; m++) {
                      anf = VonDezinHex(Puffer[m]) + anf;
            }

         for (int k=j+2; k<j+4; k++) {
                      en = VonDezinHex(Puffer[k]) + en;
            }
         wort16 = anf+":"+en;

         return(wort16);
}


// ******************************************************************************************
static String VormWort(int j,int[] Puffer) {

  String wort16 = "";
  String anf = "";

         // Same little-endian reading for a single word: bytes 00 02 at j give "0200", which
         // StrInRad with radix 16 turns into 512.
         for (int m=j; m<j+2; m++) {
                      anf = VonDezinHex(Puffer[m]) + anf;
            }


         wort16 = anf;

         return(wort16);
}
// ******************************************************************************************
static String VormWortRuck(int j,int[] Puffer) {

  String wort16 = "";
  String anf = "";


         // Unlike VormWort, keeps byte order and maps each byte through Konwert, so a byte below
         // 128 becomes its table text and a larger one becomes two hex digits.
         wort16 = Konwert(Puffer[j])+ Konwert(Puffer[j+1]);


         return(wort16);
}

// ******************************************************************************************
static int BaitConv(byte Byte) {

     int  Wert1 = 0;
     // Maps a signed byte to 0..255: -1 becomes 256-1 = 255, while 0 to 127 pass through
     // unchanged.
     if (Byte<0) {Wert1 = 256+Byte;} else {Wert1 = Byte;}
     return(Wert1);
   }

// ***************************************************************************************
// true when the strings differ (ignoring case)
static boolean gleich(String A , String B) {

  int Abw = 1;

  // A null A throws NullPointerException, while a null B counts as different and gives true.
  Abw = A.equalsIgnoreCase(B) ? 0 : 1;


   if (Abw==0)  {return false;}
   else         {return true;}

}
// ****************************************************************************************

static int AnfangsDate_2(int[] Puffer, String vmogr,String bmogr, int anfang, int ende) {

   // Scans from anfang in steps of 2 for the little-endian word vmogr followed directly by bmogr,
   // and returns the offset of the first of those four bytes: bytes 28 00 10 00 at offset 300 give
   // 300. Only offsets of the same parity as anfang are tried. ende is the length of the window
   // searched from anfang. Once j passes anfang+ende, both words are forced to match, so "not
   // found" comes back as at least anfang+ende-1; with anfang 0 and ende 9888 that is 9888, and
   // callers test result < anfang+ende.
   int      Wert = 0 ;
   int      ww   = 65535;
   int      j    = 0;
   boolean  auswahl1 = true ;


        // The search codes are parsed as hex, so "7fe0" becomes 32736 and "0028" becomes 40. These
        // are compared with buffer words built as low byte plus high byte times 256.
        int vmog    = StrInRad(vmogr,16);
        int bmog    = StrInRad(bmogr,16);

        try {

            j = anfang;

            while (auswahl1) {

                        // Both words are read before j is tested against the window end, so
                        // indices up to anfang+ende+3 are touched, and a buffer shorter than that throws into the
                        // catch.
                        ww    = Puffer[j] | Puffer[j+1]<<8   ;j = j+2;
                        // Past the window end, ww is forced to vmog and ww2 to bmog, so the loop
                        // stops one step after passing the end instead of scanning on.
                        if (j>anfang+ende) { ww = vmog; }
                        if (ww==vmog) {
                            int ww2   = 0;
                            // The element word is read at j, which is already past the group word,
                            // so only a group and element in adjacent words count. A group match
                            // with the wrong element just continues from j.
                            ww2 = Puffer[j] | Puffer[j+1]<<8;
                            if (j>anfang+ende)   { ww2 = bmog; }
                            if (ww2==bmog) {auswahl1 = false;}
                        }

            }

            // j points past the group word here, so j-2 is the offset of the group's first byte.
            Wert  = j-2;

        } catch (Exception e) {
                  // An index beyond the buffer, or below 0 for a negative anfang, lands here, and
                  // the result becomes anfang+ende-2: 98 for anfang 0 and ende 100.
                  // AtributsTag_21's margin of 10 treats that value as not found.
                  j     =  anfang+ende;
                  Wert  = j-2;}
          return(Wert);

}

// ******************************************************************************
static String[] AtributsTag_21 (int[] Puffer, String vg, String bg, String Name, byte Binär, int anfang, int Ze) {

            int      Zaehl = 0;
            String wort16 = "" ;
            // Result slots: [0] is the tag as "gggg:eeee", [1] is Name, [2] is the value length as
            // four hex digits, [3] is the value text, and [4] is the tag offset in decimal. These
            // defaults come back unchanged when the tag is not found.
            String[] W_Katalog = {"","0000","0000","","0"};
            int    j  = 0;

            // Ze is passed on as the search length, so the window runs from anfang to anfang+Ze.
            j        = AnfangsDate_2(Puffer,vg,bg,anfang,Ze);

            // A hit must lie more than 10 bytes before the window end. Every not-found result of
            // AnfangsDate_2 is at least anfang+Ze-2, so each one fails this test.
            if ( j <anfang+Ze-10) {

            W_Katalog[0] = VormDoppWort(j,Puffer);
            // The little-endian word at j+4 picks the layout. If it is above 4096, as bytes 55 49
            // give (0x4955 = 18773), the length is the word at j+6. Otherwise the length is the
            // word at j+4. In both cases the value starts at j+8.
            if ((Puffer[j+5]*256+Puffer[j+4])>4096) {

            W_Katalog[1] =Name;
            W_Katalog[2] = VormWort((j+6),Puffer);

            // Zaehl is a byte count and the loop takes two bytes per step, so an odd count also
            // reads the byte after the value. Binär 0 appends hex words; any other value appends
            // text through VormWortRuck.
            Zaehl = Puffer[j+7]*256+Puffer[j+6];

                for (int k=j+8; k<j+8+Zaehl; k=k+2) {

                              if (Binär==0) {
                                               W_Katalog[3]= W_Katalog[3] + VormWort(k,Puffer);
                            } else {
                                               W_Katalog[3] = W_Katalog[3]+VormWortRuck(k,Puffer);
                                   }
                     }
           // The tag offset j is what the InformDatei scans use as their next search start.
           W_Katalog[4] = ""+j;

            } else {


             W_Katalog[1] =Name;
             W_Katalog[2] = VormWort((j+4),Puffer);


             // Only bytes j+4 and j+5 form the length here; j+6 and j+7 are never read.
             Zaehl = Puffer[j+5]*256+Puffer[j+4];

             for (int k=j+8; k<j+8+Zaehl; k=k+2) {

                                if (Binär==0) {
                                               W_Katalog[3]= W_Katalog[3] + VormWort(k,Puffer);
                                      } else {
                                               W_Katalog[3] = W_Katalog[3]+VormWortRuck(k,Puffer);
                                  }
             }

           W_Katalog[4] = ""+j;



            }
}


            return W_Katalog;


}

// ******************************************************************************************

public static int StrInRad(String s, int radix) throws NumberFormatException {

        if (s == null) {
            throw new NumberFormatException("null");
        }

        // Parses like Integer.parseInt with a radix: an optional leading minus, then each
        // character through Character.digit, so "1a" in radix 16 gives 1*16+10 = 26. Null, empty
        // or a non-digit input throws NumberFormatException. A lone "-" gives 0. Nothing checks
        // for overflow, so "ffffffff" wraps to -1.
        int result = 0;
        boolean negative = false;
        int i = 0, max = s.length();

        if (max > 0) {
            if (s.charAt(0) == '-') {
                negative = true;
                i++;
            }

            int digit;

            while (i < max) {
                digit = Character.digit(s.charAt(i++), radix);
                if (digit < 0) {
                    throw new NumberFormatException(s);
                }
                result = result * radix + digit;
            }
        } else {
            throw new NumberFormatException(s);
        }
        if (negative) {
            return -result;
        } else {
            return result;
        }
   }

  /**
   * Reads the first Zahl bytes of file nam into an int array of Zahl+1 entries, each turned into
   * 0..255 as in BaitConv, so the last entry is 0. Slots the single read does not fill also stay
   * 0, which makes a short file look zero-padded. Callers pass 9992 and get 9993 entries.
   */
  static int[] DateiLesung (String nam, int Zahl) throws Exception {
      InputStream fis = new FileInputStream(nam);
      byte[] bt = new byte[Zahl+1];
      fis.read(bt,0,Zahl);
      fis.close();
      int[]  intbt = new int[Zahl+1];

      for (int k=0; k<Zahl; k++) {
               if (bt[k]<0) { intbt[k] = 256+bt[k];
         }   else {   intbt[k] = bt[k];
             }
      }
             return intbt;
   }

// ------------------------------------------------------------------------------

  static int[] ParamBildDatei(int[] Puffer) {

        String[]      tg    = {"","","","",""};
        String[]      LoN   = {"30","31","32","33","34","35","36","37","38","39"};
        String X  = "";
        int        Anf = 0;

        int           kob;
        int         komb;
        int         koswi;

        int           a28;

        // paam slots: [0] is the 7fe0,0010 offset plus 12, [1] is 0028,0010, [2] is 0028,0011, [3]
        // is 0028,0102, [5] is 0028,0101, [6] is 0028,0100, [7] is a count read from the text of
        // 0028,0008, [8] is a code chosen from 0028,0004, and [9] is 0028,0002. Slot [4] is never
        // written and stays 0.
        int[]      paam    = new int[10];

      int fertig  = AnfangsDate_2(Puffer,"7fe0","0010",0,9888);

      // Nothing is filled unless 7fe0,0010 starts below 9888 and a 0028,0002 tag lies before it;
      // otherwise all ten slots stay 0.
      if (fertig <	  9888) {

           kob = 0;
           // a28 is the start offset of every later 0028 lookup, so those lookups cannot find 0028
           // tags placed before 0028,0002.
           a28 = AnfangsDate_2(Puffer,"0028","0002",kob,fertig);

         if (a28 <	fertig) {

           Anf = fertig +12;

         paam[0] = Anf;

           // kob is 0, so values come back as hex words that StrInRad can parse: bytes 01 00 give
           // "0001" and so 1. A missing tag leaves tg[3] empty, StrInRad throws, and the
           // NumberFormatException leaves this method.
           tg = AtributsTag_21(Puffer,"0028","0002","",(byte) kob,a28,100);

         paam[9] = StrInRad(tg[3],16);
         // A stored 0 is raised to 1, so a filled paam[9] is at least 1.
         if (paam[9]==0) paam[9]=1;

           tg = AtributsTag_21(Puffer,"0028","0004","",(byte) kob,a28,300);

         // paam[8] starts at 1 and changes only for a non-empty value. The value's first 8 hex
         // digits are compared with fixed codes, and for one of them the first 24 digits as well,
         // so the value needs that many digits or substring throws.
         paam[8] = 1;
          if ( gleich(tg[3],"") ) {

               X = tg[3].substring(0,8);

            if (X.equals("4f4d4f4e")) { paam [8] =  2;}
            if (X.equals("4150454c")) { paam [8] =  3;}
            if (X.equals("47522042")) { paam [8] =  4;}

           if (X.equals("4f4d4f4e")) {
               X = tg[3].substring(0,24);
            if (X.equals("4f4d4f4e48434f52454d2031")) { paam [8] = 21;}
            if (X.equals("4f4d4f4e48434f52454d2032")) { paam [8] = 22;}
            }
          }

         tg = AtributsTag_21(Puffer,"0028","0010","",(byte) kob,a28,100);
         paam[1] = StrInRad(tg[3],16);

         tg = AtributsTag_21(Puffer,"0028","0011","",(byte) kob,a28,100);
         paam[2] = StrInRad(tg[3],16);

         tg = AtributsTag_21(Puffer,"0028","0100","",(byte) kob,a28,300);
         paam[6] = StrInRad(tg[3],16);

         tg = AtributsTag_21(Puffer,"0028","0101","",(byte) kob,a28,300);
         paam[5] = StrInRad(tg[3],16);

         tg = AtributsTag_21(Puffer,"0028","0102","",(byte) kob,a28,300);
         paam[3] = StrInRad(tg[3],16);

           tg = AtributsTag_21(Puffer,"0028","0008","",(byte) kob,a28,300);
           paam[7] = 1;

           // A found 0028,0008 has its first four hex digits split into two pairs, and a pair
           // matching LoN[m] gives the digit m. Bytes 31 32 give "3231": pair 32 sets komb to 2
           // and pair 31 sets koswi to 1, so paam[7] = 1*10+2 = 12.
           if ( gleich("",tg[0]) ) {

         X = tg[3].substring(0,2); komb = 1;
         for (int m=0; m<10; m++) {if (X.equals(LoN[m])) {komb=m;}}
         X = tg[3].substring(2,4); koswi = 0;
         for (int m=0; m<10; m++) {if (X.equals(LoN[m])) {koswi=m;}}
         paam[7] = koswi*10 +komb;

         // When the first pair is 20, only koswi is kept: bytes 32 20 give "2032" and paam[7] = 2.
         // A pair with no match leaves komb at 1 or koswi at 0.
         if (tg[3].substring(0,2).equals("20")) {
            paam[7] = koswi;
            }
           }
         }
       }

         return(paam);

  }

   // ***************************************************************

  static String[][] InformDatei_1(int[] Puffer) {

  // Builds a table of short elements. Rows 1 to k-1 hold the five entries from AtributsTag_21 for
  // each listed tag of the five groups that was found with a non-zero length below 64. Row 0 holds
  // only [0][0], k as decimal text.
  String[]         tg      = {"","0000","","0000","0"};
  String[]         NrG     = GroupDatei();
  String[]         NrT;
  String[]         NrTn;
  String[][]       wurz;
  byte[]           NrTb;
  int            Anf;
  boolean        durch     = false;
  int            j;
  int            e0000     = 0;
  int            lez;
  int            Gbezeich;

   int k=0;

        // Anf is the 7fe0,0010 offset found in the first 9992 bytes, plus 12, and it bounds the
        // scan. wurz gets Anf/10 rows, so a tag at 2000 gives 201 rows.
        Anf = 12 + AnfangsDate_2(Puffer,"7fe0","0010",0,9992);

        wurz = new String [Anf/10][5];

    lez      = 0;
    e0000    = 0;
    k        = 1;

    for (int m1=0; m1<5; m1++) {

       // Each group starts with a window from e0000 to Anf. e0000 never moves back: it advances to
       // the offset of each accepted tag, so later tags and groups are searched from there.
       lez  = Anf-e0000;
       if (e0000<Anf) {

              NrT   = TagDatei_1(NrG[m1]);
              NrTn  = TagDateiGrupName_1(NrG[m1]);
              NrTb  = TagDateiTyp_1(NrG[m1]);

              Gbezeich = NrT.length;

              for (int m2=0; m2<Gbezeich; m2++) {
                                               tg[0] = "";
                                               tg    = AtributsTag_21(Puffer,NrG[m1],NrT[m2] ,NrTn[m2],NrTb[m2],e0000,lez);
                                               // durch holds when the tag was found (tg[0] not
                                               // empty), its name is not "0000" and its length is
                                               // not "0000". The row is kept only if the length is
                                               // also below 64.
                                               durch = (gleich("", tg[0]) & gleich(tg[1],"0000") & gleich(tg[2],"0000") );
                                               if (durch && (StrInRad(tg[2],16) < 64)) {
                                                   wurz[k][0] = tg[0];
                                                   wurz[k][1] = tg[1];
                                                   wurz[k][2] = tg[2];
                                                   wurz[k][3] = tg[3];
                                                   wurz[k][4] = tg[4];

                                                   k++;
                                                   // After a hit the next window is 200 bytes long, cut
                                                   // so that the start used for this search plus lez
                                                   // stays below 9991: start 9850 gives 141. The start
                                                   // then moves to the hit.
                                                   lez = 200;
                                                   if (e0000+lez>=9991) lez = 9991-e0000;
                                                   j = StrInRad(tg[4],10);
                                                   // tg[1] is the table name here, which durch already
                                                   // required to differ from "0000", so any non-zero
                                                   // offset moves e0000. e0000 is then held at Anf-12,
                                                   // the 7fe0,0010 offset itself.
                                                   if (j!=0&&gleich(tg[1],"0000")) {e0000=j; if (e0000 >Anf-12) {e0000=Anf-12;}}
                                               }
                 }
        }
    }


    wurz[0][0] = ""+k;

         return(wurz);
  }


  // ***************************************************************

  static String[][] InformDatei_2(int[] Puffer) {

  String[]         tg      = {"","0000","","0000","0"};
  String[]         NrG     = GroupDatei();
  String[]         NrT;
  String[]         NrTn;
  String[][]       wurz;
  byte[]           NrTb;
  int            Anf;
  int e0000     = 0;
  boolean        durch     = false;
  int            j;
  int            lez;

   int k=0;

        // Same scan as InformDatei_1, but over the first four groups and only their first nine
        // tags each, into a fixed 50-row table, so at most 36 rows are filled. Here e0000 is not
        // held below Anf.
        Anf = 12 + AnfangsDate_2(Puffer,"7fe0","0010",0,9993);

        wurz = new String [50][5];

  lez = 0;
    e0000 = 0;
    k     = 1;


    for (int m1=0; m1<4; m1++) {

       lez  = Anf-e0000;
       if (e0000<Anf) {

              NrT   = TagDatei_1(NrG[m1]);
              NrTn  = TagDateiGrupName_1(NrG[m1]);
              NrTb  = TagDateiTyp_1(NrG[m1]);

              // m2 stops at 9, so tags 0 to 8 of each group's list are tried. dicom_par2 reads its
              // patient, study and series fields from among these.
              for (int m2=0; m2<9; m2++) {tg[0] = "";
                                           tg = AtributsTag_21(Puffer,NrG[m1],NrT[m2] ,NrTn[m2],NrTb[m2],e0000,lez);

                                               durch = (gleich("", tg[0]) & gleich(tg[1],"0000") & gleich(tg[2],"0000") );
                                           if (durch&&(StrInRad(tg[2],16) < 64)) {

                                               wurz[k][0] = tg[0];
                                               wurz[k][1] = tg[1];
                                               wurz[k][2] = tg[2];
                                               wurz[k][3] = tg[3];
                                               wurz[k][4] = tg[4];

                                               k++;
                                               lez = 200;
                                               if (e0000+lez>=9991) lez = 9991-e0000;
                                               j = StrInRad(tg[4],10);
                                       if (j!=0&&gleich(tg[1],"0000")) {e0000=j;}
                                           }
                 }
        }
    }

    wurz[0][0] = ""+k;

         return(wurz);
  }

  // ***************************************************************

  static String[][] InformDatei_3(int[] Puffer) {

  String[]         tg      = {"","0000","","0000","0"};
  String[]         NrG     = GroupDatei();
  String[]         NrT;
  String[]         NrTn;
  String[][]       wurz;
  byte[]           NrTb;
  int            Anf;
  boolean        durch     = false;
  int            j;
  int   e0000     = 0;
  int            lez;
  int            Gbezeich;

   int k=0;

        // Same scan over every tag of the first two groups, 0008 and 0010, into 50 rows. Unlike
        // the other two scans, the 200-byte window after a hit is not cut at 9991.
        Anf = 12 + AnfangsDate_2(Puffer,"7fe0","0010",0,9993);

        wurz = new String [50][5];

  lez      = 0;
    e0000    = 0;
    k        = 1;


    for (int m1=0; m1<2; m1++) {

       lez  = Anf-e0000;
       if (e0000<Anf) {

              NrT   = TagDatei_1(NrG[m1]);
              NrTn  = TagDateiGrupName_1(NrG[m1]);
              NrTb  = TagDateiTyp_1(NrG[m1]);

              Gbezeich = NrT.length;

              for (int m2=0; m2<Gbezeich; m2++) {
                                               tg[0] = "";
                                               tg = AtributsTag_21(Puffer,NrG[m1],NrT[m2] ,NrTn[m2],NrTb[m2],e0000,lez);

                                               durch = (gleich("", tg[0]) & gleich(tg[1],"0000") & gleich(tg[2],"0000") );
                                               if (durch&&(StrInRad(tg[2],16) < 64)) {

                                                   wurz[k][0] = tg[0];
                                                   wurz[k][1] = tg[1];
                                                   wurz[k][2] = tg[2];
                                                   wurz[k][3] = tg[3];
                                                   wurz[k][4] = tg[4];

                                                   k++;
                                                   lez = 200;
                                                   j = StrInRad(tg[4],10);
                                       if (j!=0&&gleich(tg[1],"0000")) {e0000=j;}

                                           }
                 }
        }
    }

    wurz[0][0] = ""+k;

         return(wurz);
  }

  // ***************************************************************

  static String[] KonwertDatei() {

  // Indexed by a value below 128: 0 to 15 give one hex digit, 16 to 31 all give "ff", 127 gives
  // "7f", and 32 to 126 give one or two characters of text.
  String[] konv =       {"0","1","2","3","4","5","6","7","8","9","a","b","c","d","e","f",
                        "ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","ff",
                        " ","!","´´","#","§","%","&","'","(",")","*","+","´","-",".","/",
                        "0","1","2","3","4","5","6","7","8","9",":",";","<","=",">","?",
                        "@","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O",
                        "P","Q","R","S","T","U","V","W","X","Y","Z","[","//","]","^","_",
                        "`","a","b","c","d","e","f","g","h","i","j","k","l","m","n","o",
                        "p","q","r","s","t","u","v","w","x","y","z","{","|","}","~","7f"};

         return(konv);
  }

   // ***************************************************************

  static String[] KonwertDatei1() {

  // Identical to KonwertDatei except that entries 0 to 9 are "ff", so DeKonwert finds a decimal
  // digit only at its place among entries 48 to 57.
  String[] konv =       {"ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","a","b","c","d","e","f",
                        "ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","ff","ff",
                        " ","!","´´","#","§","%","&","'","(",")","*","+","´","-",".","/",
                        "0","1","2","3","4","5","6","7","8","9",":",";","<","=",">","?",
                        "@","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O",
                        "P","Q","R","S","T","U","V","W","X","Y","Z","[","//","]","^","_",
                        "`","a","b","c","d","e","f","g","h","i","j","k","l","m","n","o",
                        "p","q","r","s","t","u","v","w","x","y","z","{","|","}","~","7f"};



         return(konv);
  }
   // ***************************************************************

  static int DeKonwert(String env) {
      String[] konv = new String [128];
           int k       = 32;

          konv = KonwertDatei1();

          // Scans all 128 entries without stopping, so the last match wins: "a" gives 97 rather
          // than 10, "ff" gives 31, "7f" gives 127, and a string found in no entry gives 32.
          for(int m=0;m<128;m++) { if (env.equals(konv[m])) k=m;}

      return(k);
  }


   // ***************************************************************


  static String Konwert(int jec) {

  String[] konv   = new String [128];
  String   Inhalt = "";

          konv = KonwertDatei();
          // Values from 128 up go to VonDezinHex instead of the table: 200 gives "c8", while 20
          // gives the table's "ff".
          if (jec<128) {Inhalt = konv[jec];} else {Inhalt = VonDezinHex(jec);}

         return(Inhalt);
  }



   // ***************************************************************

  static String[] GroupDatei() {

   // Group codes in the order the InformDatei scans walk them: InformDatei_2 uses the first four
   // and InformDatei_3 the first two.
   String[]  txt     = {"0008","0010","0018","0020","0028"  };

   return(txt);
}

  static String[] Grup_0008() {

   // Tag codes of group 0008. TagDatei_1, TagDateiGrupName_1 and TagDateiTyp_1 index this list
   // together with GrupName_0008 and GrupTyp_0008, so entry i of each must describe the same tag.
   String[]  txt     = {"0005","0008","0012","0013","0014","0016","0018","0020","0021","0022",
                        "0023","0024","0025","0030","0031","0032","0033","0034","0035","0042",
                        "0050","0052","0054","0058","0060","0064","0070","0080","0081","0082",
                        "0090","0100","0102","0104","1010","1030","1032","103e","1040","1050",
                        "1060","1070","1080","1084","1090","1100"   };


   return(txt);
}
  static String[] GrupName_0008() {

   // Display names that become slot [1] of each scan row. A row is kept only when its name differs
   // from "0000".
   String[]  txt     = {"Specific Character Set",  "Image Type",  "Instance Creation Date",
                        "Instance Creation Time",  "Instance Creator UID",  "SOP Class UID",
                        "SOP Instance UID",  "Study Date",  "Series Date",  "Acquisition Date",
                        "Image Date",  "Overlay Date",  "Curve Date",   "Study Time",  "Series Time",
                        "Acquisition Time",  "Image Time",  "Overlay Time",  "Curve Time",
                        "Nuclear Medicine Series Type",  "Accession Number",  "Query/Retrieve Level",
                        "Retrieve AE Title",  "Failed SOP Instance UID List",  "Modality",
                        "Conversion Type",  "Manufacturer",  "Institution Name",  "Institution Address",
                        "Institution Code Sequence",  "Referring Physician s Name",  "Code Value",
                        "Coding Scheme Designator",  "Code Meaning",  "Station Name",   "Study Description",
                        "Procedure Code Sequence",  "Series Description",  "Institutional Department Name",
                        "Performing Physician s Name",  "Name of Physician s Reading Study",   "Operators Name",
                        "Admitting Diagnoses Description",   "Admitting Diagnoses Code Sequence",
                        "Manufactures s Model Name",  "Referenced Results Sequence"  };


   return(txt);
}

  static byte[] GrupTyp_0008() {

   byte[]  etyp    = new byte[46];

    // Every tag of this group gets type 1, so AtributsTag_21 returns its values as text.
    for (int k=0; k<46; k++) etyp[k]=(byte) 1 ;

   return(etyp);
}



  static String[] Grup_0010() {

   // Tag codes of group 0010, kept in step with GrupName_0010 and GrupTyp_0010 by index.
   String[]  txt     = {"0010","0020","0021","0030","0032","0040","0050","1000","1001","1005",
                        "1010","1020","1030","1040","1050" };

   return(txt);
}

   static String[] GrupName_0010() {

   String[]  txt     = {"Patients Name",  "Patient ID", "Issuer of Patient ID",  "Patients Birth Date",
                        "Patients Birth Time",  "Patients Sex",  "Patients Insurance Plan Code Sequence",
                        "Other Patient IDs",  "Other Patient Names",  "Patients Birth Name",
                        "Patients Age",  "Patients Size",  "Patients Weight",  "Patients Adress",
                        "Insurance Plan Indentification" };

   return(txt);
}

   static byte[] GrupTyp_0010() {

   byte[]  etyp    = new byte[15];

    for (int k=0; k<15; k++) etyp[k]=(byte) 1 ;

   return(etyp);
}


  static String[] Grup_0018() {

   // Tag codes of group 0018, kept in step with GrupName_0018 and GrupTyp_0018 by index.
   String[]  txt     = {"0010","0015","0020","0021","0022","0023","0024","0025","0030","0031",
                        "0032","0033","0034","0035","0040","0050","0060","0070","0071","0072",
                        "0080","0081","0082","0083","0084","0085","0086","0087","0088","0089",
                        "0090","0091","0093","0094","0095","1000","1004","1014","1016","1018",
                        "1019","1020","1022","1023","1030","1040","1041","1042","1043","1044",
                        "1045","1050","1060","1061","1062","1063","1064","1065","1066","1070",
                        "1071","1072","1073","1074","1080","1081","1082","1083","1084","1085",
                        "1086","1088","1090","1111","1120","1130","1131","1140","1141","1142",
                        "1143","1144","1145","1146","1147","1149","1150","1151","1152","1160",
                        "1170","1180","1181","1182","1183","1184","1190","1200","1201","1210",
                        "1242","1243","1250","1251","1260","1261","1300","1301","1302","1310",
                        "1314","1315","1316","1318","1400","1401","1402","1403","1404","1405",
                        "4000","5000","5010"     };

   return(txt);
}

 static String[] GrupName_0018() {

   String[]  txt     = {"Contrast/Bolus Agent",  "Body Part Examined",  "Scanning Sequence",
                        "Sequence Variant",  "Scan Options",  "MR Acquistion Type", "Sequence Name",
                        "Angio Flag",  "Radionuclide",  "Radiopharmaceutial",
                        "Energy Window Centerline",  "Energy Window Total Width",
                        "Intervention Drug Name",  "Intervention Drug Start Time",  "Cine Rate",
                        "Slice Thickness",  "KVP",  "Counts Accumulated",  "Acquisition Termination Condition",
                        "Effectife Series Duration",  "Repetition Time",  "Echo Time",  "Inversion Time",
                        "Number of Averages",  "Imaging Frequency",  "Imaged Nucleus",  "Echo Numbers",
                        "Magnetic Field Strength",  "Spacing Between Slices",  "Number of Phase Encoding Steps",
                        "Data Collection Diameter", "Echo Train Length",  "Percent Sampling",
                        "Percent Phase Field of View",  "Pixel Bandwidth",  "Device Serial Number",
                        "Plate ID",  "Time of Secondary Capture",  "Secondary Capture Device Manufacturer",
                        "Secondary Capture Device Manufacturers(Model Name)",  "Secondary Capture Device Software Version(s)",
                        "Software Version(s)",  "Video Image Format Acquired",  "Digital Image Format Acquired",
                        "Protocol Name",  "Contrast/Bolus Route",  "Contrast/Bolus Volume", "Contrast/Bolus Start Time",
                        "Contrast/Bolus Stop Time",  "Contrast/Bolus Total Dose",  "Syringe counts",  "Spatial Resolution",
                        "Trigger Time",  "Trigger Source or Type",  "Nominal Interval",  "Frame Time",  "Framing Type",
                        "Frame Time Vector",  "Frame Delay",  "Radionuclide Route",  "Radionuclide Volume",
                        "Radionuclide Start Time",  "Radionuclide Stop Time",  "Radionuclide Total Dose",
                        "Beat Rejection Flag",  "Low R-R Value",  "High R-R Value",  "Intervals Acquired",
                        "Intervals Rejected",  "PVC Rejection",  "Skip Beats",  "Heart Rate",  "Cardiac Number of Images",
                        "Distance Source to Patient",  "Gantry/Detector Tilt",  "Table Heigt",  "Table Traverse",
                        "Rotation Direction",  "Angular Position",  "Radial Position",  "Scan Arc", "Angular Step",
                        "Center of Rotation Offset",  "Rotation Offset",  "Field of View Shape",  "Field of View Dimension(s)",
                        "Exposure Time",  "X-ray Tube Current",  "Exposure",  "Filter Type",  "Generator Power",
                        "Collimator/grid Name",  "Collimator Type",  "Focal Distance",  "X Focus Center",
                        "Y Focus Center",  "Focal Spot(s)",  "Date of Last Calibration",  "Time of Last Calibration",
                        "Convolution Kernel",  "Actual Frame Duration",  "Count Rate",  "Receiving Coil",
                        "Transmitting Coil",  "Plate Type",  "Phosphor Type",  "Scan Velocity",  "Whole Body Technique",
                        "Scan Length",  "Acquisition Matrix",  "Flip Angle",   "Variable Flip Angle Flag",  "SAR",
                        "dB/dt",  "Acquisition Device Processing Desription",  "Acquisition Device Processing Code",
                        "Cassette Orientation",  "Cassette Size",  "Exposures on Plate",  "Relative Y-ray Exposure",
                        "Comments", "Output Power",  "Transducer Data",  "Focus Depth" };

   return(txt);
}

  static byte[] GrupTyp_0018() {

   byte[]  etyp    = new byte[123];

    for (int k=0; k<123; k++) etyp[k]=(byte) 1 ;

   return(etyp);
}



  static String[] Grup_0020() {

   // Tag codes of group 0020, kept in step with GrupName_0020 and GrupTyp_0020 by index.
   String[]  txt     = {"000d","000e","0010","0011","0012","0013","0014","0015","0016","0017",
                        "0018","0020","0022","0024","0026","0032","0037","0050","0052","0060",
                        "0070","0080","0100","0105","0110","1000","1002","1004","1040","1041"   };

   return(txt);
}
   static String[] GrupName_0020() {

   String[]  txt     = {"Study Instance UID",  "Series Instance UID", "Study ID", "Series Number",
                        "Acquisition Number",  "Image Number", "Isotope Number",  "Phase Number",
                        "Interval Number",  "Time Slot Number", "Angle Number",  "Patient Orientation",
                        "Overlay Number",  "Curve Number",  "LUT Number",  "Image Position(Patient)",
                        "Image Orientation(Patient)",  "Location",  "Frame of Reference UID",
                        "Laterality",  "Image Geometry Type",  "Masking Image",  "Temporal Position Identifier",
                        "Number of Temporal Positions",  "Temporal Resolution",  "Series in Study",
                        "Images in Acquisition",  "Acquisition in Study",  "Position Reference Indicator",
                        "Slice Location"  };

   return(txt);
}

  static byte[] GrupTyp_0020() {

   byte[]  etyp    = new byte[30];

    for (int k=0; k<30; k++) etyp[k]=(byte) 1 ;

   return(etyp);
}

  static String[] Grup_0028() {

   // Tag codes of group 0028, kept in step with GrupTyp_0028 and GrupName_0028 by index.
   String[]  txt     = {"0002","0004","0005","0006","0008","0009","0010","0011","0030","0031",
                        "0032","0034","0040","0050","0051","0060","0100","0101","0102","0103",
                        "0106","0107","0108","0109","0120","0200","1050","1051","1052","1053",
                        "1054","1055","1101","1102","1103","1200","1201","1202","1203" };

   return(txt);
}
   static byte[] GrupTyp_0028() {

   // Mixed types: entries of 0, such as 0028,0002, 0028,0010 and 0028,0100, come back as hex
   // words, while entries of 1, such as 0028,0004 and 0028,0030, come back as text.
   byte[]  etyp    =         {0,1,0,0,
              1,0,0,0,1,1,1,1,
              1,1,1,1,
              0,0,0,0,0,0,0,0,
              0,0,1,1,1,1,1,1,
              0,0,0,1,0,0,0};

   return(etyp);
}

   static String[] GrupName_0028() {

   String[]  txt     = {"Samples per Pixel",   "Photometric Interpretation",  "Image Dimension",
                        "Planar Configuration",  "Number of Frames", "Frame Increment Pointer", "Rows",
                        "Columns",  "Pixel Spacing",  "Zoom Factor",  "Zoom Center",  "Pixel Aspect Ratio",
                        "Image Format",  "Manipulated Image",  "Corrected Image",  "Compression Code",
                        "Bits Allocated",  "Bits Stored",  "High Bit",  "Pixel Representation",
                        "Smallest Image Pixel Value",   "Largest Image Pixel Value",  "Smallest Pixel Value in Series",
                        "Largest Pixel Value in Series",  "Pixel Padding Value", "Image Location",  "Window Center",
                        "Window Width",  "Rescale Intercept",  "Rescale Slope",  "Rescale type",
                        "Window Center and Width Explanation",  "Red Palette Color Lookup Table Descriptor",
                        "Green Palette Color Lookup Table Descriptor",   "Blue Palette Color Lookup Table Descriptor",
                        "Gray Lookup Table Data",  "Red Palette Color Lookup Table Data",
                        "Green Palette Color Lookup Table Data",  "Blue Palette Color Lookup Table Data"  };

   return(txt);
}

// *****************************************************************************

static String[] TagDatei_1(String NrGr) {


   // Starts from group 0008's list, so a code outside the five groups falls back to it. The switch
   // compares hex values: "0018" is 24 and "0028" is 40.
   String[]  txt     =  Grup_0008();

   switch (StrInRad(NrGr,16)) {

    case  8: txt = Grup_0008(); break;
    case 16: txt = Grup_0010(); break;
    case 24: txt = Grup_0018(); break;
    case 32: txt = Grup_0020(); break;
    case 40: txt = Grup_0028(); break;
   }

      return(txt);
}


static String[] TagDateiGrupName_1(String NrGr) {


   // Same dispatch and fallback to 0008 as TagDatei_1, for the name lists.
   String[]  txt     =  GrupName_0008();
   switch (StrInRad(NrGr,16)) {

    case  8: txt = GrupName_0008(); break;
    case 16: txt = GrupName_0010(); break;
    case 24: txt = GrupName_0018(); break;
    case 32: txt = GrupName_0020(); break;
    case 40: txt = GrupName_0028(); break;
   }

   return(txt);

}

static byte[] TagDateiTyp_1(String NrGr) {


   // Same dispatch and fallback to 0008 as TagDatei_1, for the type lists.
   byte[]  etyp    = GrupTyp_0008();
   switch (StrInRad(NrGr,16)) {

    case  8: etyp = GrupTyp_0008(); break;
    case 16: etyp = GrupTyp_0010(); break;
    case 24: etyp = GrupTyp_0018(); break;
    case 32: etyp = GrupTyp_0020(); break;
    case 40: etyp = GrupTyp_0028(); break;
   }

   return(etyp);

}


// **********************************************************************
// public static methods
// **********************************************************************
  public static String[] getFileType(String nam) {

        // Txt[0] becomes the trimmed text of tag 0002,0010 and Txt[1] a bit count or "1". Every
        // exception is swallowed. A failure in reading or in ParamBildDatei skips the 0002,0010
        // lookup as well, which leaves Txt[0] empty.
        String[]      Txt   = new String[2];
        String         cel1  = "";
        int[]        paam  = new int[9993];
        int[]        ez    = new int[10];
        String        w     = "1";
        String[]      entelt= {"","","","",""};
        byte           wai=1;





    try {


      int[] Puffer = DateiLesung(nam,9992);
      ez = ParamBildDatei(Puffer);

           // ez[5] and ez[6] are the 0028,0101 and 0028,0100 values: 8 stored in 16 allocated
           // gives "16", and any other pair keeps "1".
           if (ez[5]==8&ez[6]>8) w = ez[6]+"";


try {

      // Group 0002 is not among the GroupDatei groups, so it is looked up directly over the first
      // 9888 bytes. wai 1 returns its value as text.
      String tg[] = AtributsTag_21(Puffer,"0002","0010","",wai,0,9888);

                     cel1 = tg[3].trim();


} catch (Exception e) {}

   } catch (Exception e)    {}


      Txt[0] = cel1;
      Txt[1] = w;

      return Txt;
   }

// ******************************************************************************************

  public static  String[] dicom_par2 (String  nam, String celpfad ) {

    String       befil  = "";
    String      sohca   = "";
    String     studyId  = "0";
    String      celnam  = "";
    String      dfi     = "";
    String     dfl1     = "";
    String      seq     = "undefiniert";
    String     serinp   = "";
    String     studyUid = "";
    String     sernum   = "";
    String     imgid    = "";
    String     patid    = "";
    String      paisex  = "";
    String       prot    = "";
    String       ucla    = "undefiniert";
    String       ka      = "1";
    String       gx      = "1";
    String       ky      = "1";
    String       acqf    = "1";
    String       asta    = "1";
    String       dfl2    = "";
    String        dfl3    = "";
    String        yellow  = "";
    String        white   = "";
    String       vers    = "undefiniert";
    String     sliThic = "";
    String    rescaleI= "";
    String     rescaleS= "";
    String      pixelS  = "";
    String        dict1   = "";
    String        dict2   = "";
    String        serDate = "";
    int          maxtg   = 1;
    int          maxwii  = 1;




    String[][] bild  = new String[100][5];
    String[][] bild1 = new String[100][5];
    // wert has 38 slots, all assigned together only after every lookup succeeds. If 0008,0060 is
    // missing from the first 9888 bytes, or any step throws, the caller gets slots left null.
    String[]  wert  = new String[38];

//*****************************************************

   int       wai = 1;
   int[]       vlau      = new int[9993];
   int[]       paam;
   int pars=12;

try {

      String [] tag   = {"","","","",""};
      String      pnam      = "";
      String      studyDate = "00000000";
      String      birth     = "00000000";

        System.out.println("nam="+nam);

      vlau =  DateiLesung (nam,9992);

      boolean fertig = false;
      // j1, the offset of 0008,0060, anchors most of the later windows. Without it in the first
      // 9888 bytes, nothing else is read.
      int j1    = AnfangsDate_2(vlau,"0008","0060",0,9888);

      System.out.println("j1="+j1);
      if (j1 < 9888) fertig=true;

      if (fertig) {


         String [][] bil2 = InformDatei_2(vlau);
         // Row 0 holds the row count, so k runs from 0 to count-1. Row 0's tag slot holds only the
         // count text, which matches none of the codes.
         int gennu = StrInRad(bil2[0][0],10);

         for (int k=0; k<gennu; k++) {
          if ((bil2[k][0]).equals("0010:0010")) {pnam=bil2[k][3];}
          if ((bil2[k][0]).equals("0010:0020")) {patid=bil2[k][3];}
          if ((bil2[k][0]).equals("0010:0030")) {birth=bil2[k][3];}
          if ((bil2[k][0]).equals("0010:0040")) {paisex=bil2[k][3];}
           if ((bil2[k][0]).equals("0008:0020")) {studyDate=bil2[k][3];}
           if ((bil2[k][0]).equals("0008:0021")) {serDate=bil2[k][3];}
           if ((bil2[k][0]).equals("0018:0024")) {seq=bil2[k][3];}
          if ((bil2[k][0]).equals("0020:000e")) {serinp=bil2[k][3];}
          if ((bil2[k][0]).equals("0020:000d")) {studyUid=bil2[k][3];}
          if ((bil2[k][0]).equals("0020:0010")) {studyId=bil2[k][3];}
          if ((bil2[k][0]).equals("0020:0011")) {sernum=bil2[k][3];}
          if ((bil2[k][0]).equals("0020:0013")) {imgid=bil2[k][3];}

         }

         // A second scan over all tags of groups 0008 and 0010, needed because 0008,1030 and
         // 0008,1080 lie beyond the first nine tags that InformDatei_2 tries.
         String [][] bil_w = InformDatei_3(vlau);
         gennu = StrInRad(bil_w[0][0],10);
         String de1 = "";
         String de2 = "";
         for (int k=0; k<gennu; k++) {
             if ((bil_w[k][0]).equals("0008:0016")) {sohca=bil_w[k][3];}
             if ((bil_w[k][0]).equals("0008:1030")) {de1=bil_w[k][3];}
             if ((bil_w[k][0]).equals("0008:1080")) {de2=bil_w[k][3];}
         }


        // This lookup runs from offset 0 over 9888 bytes, independent of j1, and is read as text.
        // befil ends up in wert[32].
        tag = AtributsTag_21(vlau,"0002","0010","",(byte) wai,0,9888);
        befil = tag[3].trim();

      // Befimung Modality
        tag = AtributsTag_21(vlau,"0008","0060","",(byte) wai,j1-pars,j1+pars);
        // The modality window starts pars (12) bytes before j1. Since its length is j1+12, it ends
        // at 2*j1: for j1 400 it covers 388 to 800. Starting 12 bytes earlier keeps j1's parity,
        // so j1 itself is among the offsets tried.
        String modal = tag[3].trim().toLowerCase();
        if (modal.equals("")) {modal="undefiniert";};

      // Befimung Manufacturer
        tag = AtributsTag_21(vlau,"0008","0070","",(byte) wai,j1-pars,j1+60);
        // Length j1+60 makes this window end at 2*j1+48; the institution window that follows ends
        // at 2*j1+78.
        String make = tag[3].trim();
        if (make.equals("")) {make="undefiniert";};

      // Befimung InstitutionName
        tag = AtributsTag_21(vlau,"0008","0080","",(byte) wai,j1-pars,j1+90);
        String site = tag[3].trim();
        if (site.equals("")) {site="unknown";};

        // Befimung SliceThickness
        tag = AtributsTag_21(vlau,"0018","0050","",(byte) wai,j1,j1+10000);
        // These windows start at j1 with length j1+10000, which runs past the 9993-entry buffer.
        // For an absent tag AnfangsDate_2 reaches the buffer end, its fallback result fails
        // AtributsTag_21's margin, and the default text is used.
        sliThic = tag[3].trim();
        if (sliThic.equals("")) {sliThic="unknown";};
      // Befimung PhotometricInterpretation
        tag = AtributsTag_21(vlau,"0028","0004","",(byte) wai,j1,j1+10000);
        dict1 =  tag[3].trim();
        if (dict1.equals("")) {dict1="MONOCHROM" ;}
      // Befimung PixelSpacing
        tag = AtributsTag_21(vlau,"0028","0030","",(byte) wai,j1,j1+10000);
        pixelS = tag[3].trim();
        if (pixelS.equals("")) {pixelS="0";};
      // Befimung WindowCenter
        tag = AtributsTag_21(vlau,"0028","1050","",(byte) wai,j1,j1+10000);
        String winC = tag[3].trim();
        if (winC.equals("")) {winC="unknown" ;}
      // Befimung WindowWidth
        tag = AtributsTag_21(vlau,"0028","1051","",(byte) wai,j1,j1+10000);
        dict2 = tag[3].trim();
        if (dict2.equals("")) {dict2="unknown" ;}
      // Befimung RescaleIntercept
        tag = AtributsTag_21(vlau,"0028","1052","",(byte) wai,j1,j1+10000);
        rescaleI = tag[3].trim();
        if (rescaleI.equals("")) {rescaleI="unknown" ;}
      // Befimung RescaleSlope
        tag = AtributsTag_21(vlau,"0028","1053","",(byte) wai,j1,j1+10000);
        rescaleS = tag[3].trim();
        if (rescaleS.equals("")) {rescaleS="unknown" ;}
      // Befimung ReferringPhysiciansName
        tag = AtributsTag_21(vlau,"0008","0090","",(byte) wai,j1,j1+300);
        // The 0008,0090 window ends at 2*j1+300. The value is tested for blankness first and
        // trimmed afterwards.
        String physician = tag[3];
        if (physician.trim().equals("")) {physician="unknown"; }
         physician = physician.trim();
        System.out.println("col="+dict1);
       System.out.println("nam="+celpfad);
         paam = new int[10];
         // ParamBildDatei runs again on the same buffer, so a missing 0028 tag throws there and
         // ends the whole method in the catch.
         paam = ParamBildDatei(vlau);
         String cel1  = paam[2]+"";
         String rez1  = paam[1]+"";
         int    mati  = paam[7];
         String rega  = paam[0]+"";
         String spp   = paam[9]+"";
         int stored = paam[5];
         int alloc  = paam[6];
         String byt;
         // byt takes bits allocated when 8 bits are stored in more than 8 allocated, so 8 and 16
         // give "16". Otherwise it takes bits stored, so 12 and 16 give "12".
         if (stored==8&alloc>8) {
            byt = alloc+"";
         } else {
         byt = stored+"";
      }

         // Slots 0 to 31 are assigned in ascending order among these lines. Slots 32 to 37 add the
         // 0002,0010 text, the study ID, bits stored, bits allocated, paam[3] and the series date.
         wert[0]=pnam.trim();
         wert[1]=birth;
         wert[2]=studyDate;
         wert[3]=celpfad;
         wert[32]=befil;
       wert[4]=seq;
       wert[5]=serinp;
         wert[6]=studyUid;
         wert[7]=sernum;
         wert[33]=studyId;
       wert[8]=imgid;
         wert[9]=patid;
         wert[10]=paisex.trim();
       wert[11]=site;
       wert[34]=paam[5]+"";
       wert[12]=de1;
       wert[13]=de2;
         wert[14]=modal;
       wert[15]=physician;
       wert[35]=paam[6]+"";
       wert[16]=cel1;
       wert[17]=rez1;
       wert[18]=byt;
       wert[19]=mati+"";
           wert[36]=paam[3]+"";
         wert[20]=dict1;
       wert[21]=rega;
         wert[22]=spp;
       wert[37]=serDate+"";
         wert[23]=make;
       wert[24]=sohca;
         wert[25]=pixelS;
       wert[26]=winC;
       wert[27]=dict2;
       wert[28]=rescaleI;
       wert[29]=rescaleS;
       wert[30]=sliThic;
       wert[31]=paam[8]+"";

	}


   }catch (Exception e) {System.out.println("wwwwwwwww");}


   // The catch only prints a marker line, so a failure reaches the caller only as null slots.
   return(wert);

  }

}
