package com.dalvivik.pma.oppanel;

import com.dalvivik.pma.components.ConvertTables;
import com.dalvivik.pma.device.Printer;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Keeps the menu fonts uploaded from printers, by printer and font type, so the operator panel
 * can draw the printer's display with them. The upload is hex text: two digits for the glyph
 * height in rows, then one record per glyph of four digits for the character code and two digits
 * (the dot bits) per row. Codes of types 0 to 2 are printer character codes; type 3, the UTF-8
 * font, gives Unicode code points.
 */
public class MenuFontRepository
{
    private static Hashtable<List<Object>, Hashtable<Character, byte[]>> fonts =
        new Hashtable<List<Object>, Hashtable<Character, byte[]>>();

    public static void parseMenuFont(Printer printer, int type, byte[] raw)
    {
        String text = new String(raw);
        int height = Integer.parseInt(text.substring(0, 2), 16);
        Hashtable<Character, byte[]> font = new Hashtable<Character, byte[]>();
        for (int i = 2; i + 4 + 2 * height <= text.length(); i += 4 + 2 * height)
        {
            int code = Integer.parseInt(text.substring(i, i + 4), 16);
            byte[] rows = new byte[height];
            for (int r = 0; r < height; r++)
                rows[r] = (byte) Integer.parseInt(text.substring(i + 4 + 2 * r, i + 6 + 2 * r), 16);
            font.put(type == 3 ? (char) code : ConvertTables.getAscii((short) code), rows);
        }
        fonts.put(Arrays.asList(printer, type), font);
    }

    /**
     * @return the glyph rows by character, or null when no such font was uploaded
     */
    public static Hashtable<Character, byte[]> getMenuFont(Printer printer, int type)
    {
        return fonts.get(Arrays.asList(printer, type));
    }
}
