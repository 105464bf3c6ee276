package com.dalvivik.pma.components;

import java.nio.charset.Charset;

/**
 * Maps the printer's character codes to the characters they show. The printer's menus use the
 * multilingual PC code page 850: codes below 128 are ASCII, the upper half holds accented letters,
 * line drawing and signs.
 */
public class ConvertTables {

    private static final char[] printerToAscii = new char[256];

    static {
        byte[] codes = new byte[256];
        for( int i = 0; i < 256; i++ ) {
            codes[i] = (byte) i;
        }
        new String( codes, Charset.forName( "IBM850" ) ).getChars( 0, 256, printerToAscii, 0 );
    }

    /**
     * @param code a printer character code; only its low 8 bits count
     * @return the character the code stands for
     */
    public static char getAscii( short code ) {
        return printerToAscii[code & 0xff];
    }
}
