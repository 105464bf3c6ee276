package com.dalvivik.pma.speedkeys;

import com.dalvivik.pma.components.ConvertTables;
import com.dalvivik.pma.device.Printer;

/**
 * Fetches a menu definition from the printer and formats its display text.
 */
public class SpeedKeysMenu
{


	/**
	 * 999 when the first reply byte is none of 0x36, 0x32 or 0x35, or the reply cannot be read.
	 * Otherwise 0 means enum, 1 integer and 2 the name-only type.
	 */
	public int menutype = 999;
	public int currentValue = 0;
	public int numberEnums = 0;
	public String enumStr[] = null;
	public int maxValue = 0;
	public int minValue = 0;
	public int incValue = 0;

	public int iDecimal = 0;
	public String Line1 = "";
	public String Line2 = "";

	String			menuname	= null;
	Printer printer;


	/**
	 * Static, so every instance shares it and it always holds the name set by the latest
	 * constructor.
	 */
	static String MenuString = "";
	static String blankString = "                ";

	/** decimal separator used when formatting numeric values */
	private char chDecimal = '.';
	private int selected = 0;

	private byte[] menuStruct = null;


	/**
	 * public constuctor
	 * fetches the named menu from the printer and parses it by its type
	 */
	public SpeedKeysMenu(Printer printer, String menu)
	{
		this.printer = printer;
		// Any failure while fetching or parsing is printed and leaves menutype at 999, though the
		// other fields may be partly filled.
		try {
			// Pads the name with spaces to 16 characters, so "DISRUPT" (7) gets 9 spaces. Longer
			// names go out unchanged.
			if (menu.length() < 16 )
				MenuString = menu + blankString.substring(0,(16 - menu.length()));
			else MenuString = menu;

			fetchMenuValues();
			if (menuStruct[0] == 0x36) {
				menutype = 0;
				setupEnum();
			} else if (menuStruct[0] == 0x32) {
				menutype = 1;
				setupInt();
			} else if (menuStruct[0] == 0x35) {
				menutype = 2;
				setupExc();
			}
			else {
				System.out.println("Menu type not supported");
			}

		} catch (Exception e) {
			e.printStackTrace();
			menutype = 999;
		}
	}

	private void setupEnum()
	{
		String menuvalue = null;
		String numenums = null;
		// The name starts at byte 2 and runs to the next tab or ACK. Fixed 8-hex-digit fields
		// follow, so "0000000A" gives 10.
		int		offset	= 2;
		int		newoffset = 0;
		newoffset = findNextBoundary(menuStruct, offset);
		menuname = new String(menuStruct,offset,newoffset - offset);
		offset=newoffset + 1;
		newoffset=offset+8;
		menuvalue = new String(menuStruct,offset,newoffset - offset);
		currentValue = Integer.parseInt( menuvalue, 0x10 );
		selected = currentValue;
		// get number of enums:
		offset=newoffset;
		newoffset=offset+8;
		numenums = new String(menuStruct,offset,newoffset - offset);
		numberEnums = Integer.parseInt( numenums, 0x10 );
		offset=newoffset;
		// Each enum text takes at least one byte, so a count above the bytes left is rejected
		// before the array is sized.
		if (numberEnums < 0 || numberEnums > menuStruct.length - offset) {
			throw new IllegalArgumentException("Invalid number of enums: " + numberEnums);
		}
		enumStr = new String[numberEnums];
		for (int i=0  ; i < numberEnums; i++) {
			newoffset = findNextBoundary(menuStruct, offset);
			display(new String(menuStruct,offset,newoffset-offset));
			// Copied from Line1 because the next display call resets Line1.
			enumStr[i] = new String(Line1);
			offset=newoffset+1;
		}
		display(menuname);
	}

	private void setupInt()
	{
		String menuvalue = null;
		String menumax = null;
		String menumin = null;
		String menuinc = null;
		long	lValue 	= 0;
		int		offset	= 2;
		int		newoffset = 0;
		newoffset = findNextBoundary(menuStruct, offset);
		menuname = new String(menuStruct,offset,newoffset - offset);
		offset=newoffset + 1;
		newoffset=offset+8;
		menuvalue = new String(menuStruct,offset,newoffset - offset);
		// Parsed as long and then cast, so "FFFFFFFF" gives -1 rather than the exception
		// Integer.parseInt would throw.
		lValue = Long.parseLong( menuvalue, 0x10 );
		currentValue = (int)lValue;
		selected = currentValue;
		offset=newoffset;
		newoffset=offset+8;
		menumax = new String(menuStruct,offset,newoffset - offset);
		lValue = Long.parseLong( menumax, 0x10 );
		maxValue = (int)lValue;
		offset=newoffset;
		newoffset=offset+8;
		menumin = new String(menuStruct,offset,newoffset - offset);
		lValue = Long.parseLong( menumin, 0x10 );
		minValue = (int)lValue;
		offset=newoffset;
		newoffset=offset+8;
		menuinc = new String(menuStruct,offset,newoffset - offset);
		lValue = Long.parseLong( menuinc, 0x10 );
		incValue = (int)lValue;
		offset=newoffset;
		newoffset=offset+8;
		display(menuname);
	}

	private void setupExc()
	{
		int		offset	= 2;
		int		newoffset = 0;

		newoffset = findNextBoundary(menuStruct, offset);
		menuname = new String(menuStruct,offset,newoffset - offset);
		display(menuname);
	}

	private void fetchMenuValues() {
		byte[] bfr = new byte[1024];
		byte [] tbuf = null;
		int bfrcnt = 0;

		printer.addStreamReader(this,"INITMNUS");
		printer.sendCommand(new String(""+(char)11+"M"+MenuString), true) ;

		// read until the reply ends with an ACK byte
		do {
			tbuf = printer.getBytes(this, "INITMNUS");
			// Grows to double the size, or to the exact need if that is larger: 1000 bytes held
			// plus 100 arriving in 1024 gives 2048.
			if (bfrcnt + tbuf.length > bfr.length) {
				byte[] grown = new byte[Math.max(bfr.length * 2, bfrcnt + tbuf.length)];
				System.arraycopy(bfr,0,grown,0,bfrcnt);
				bfr = grown;
			}
			System.arraycopy(tbuf,0,bfr,bfrcnt,tbuf.length);
			bfrcnt+=tbuf.length;
		} while (tbuf[tbuf.length-1]!=6);
		// Drops the trailing ACK, so menuStruct holds the reply without it.
		bfrcnt--;
		printer.removeStreamReader(this,"INITMNUS");

		menuStruct = new byte[bfrcnt];
		System.arraycopy(bfr,0,menuStruct,0,bfrcnt);

	}

	/**
	 * Returns the index of the first tab (9) or ACK (6) at or after offset, or array.length if
	 * there is none.
	 */
	private int findNextBoundary(byte[] array, int offset) {
		int i = offset;
		for (i=offset;i<array.length;i++) {
			if (array[i]==9 || array[i] == 6)
				break;
		}
		return i;
	}

	/***
		**** This section is for all functions necessary to display menu text
		****
	***/

	/**
	 * Format method for creating a usable menu string from a format string
	 *
	 *
	 * @param pchName format string to be converted
	 */
	private void display(String pchName) {

		int iMenuIndex = 0;
		int iDispIndex = 0;
		int numberoflines = 1;
		Line1 = "";
		Line2 = "";
		char[] chMenuText;
		chMenuText = pchName.toCharArray();
		char[] chDispText = new char[chMenuText.length + 10];

		while (iMenuIndex < chMenuText.length) {
			switch (chMenuText[iMenuIndex]) {

				/***
					Escape Characters Below are used within the menu strings
					to create specail tokens that need to be formatted as
					chars per the doc.
				**/
			case '\\':
				iMenuIndex++;
				if (chMenuText[iMenuIndex] == '\\') {
					iMenuIndex++;
				}

				switch (chMenuText[iMenuIndex]) {
				case 'n':
					chDispText[iDispIndex++] = ' ';
					break;
				case 'f':
					break;
				case 'r':
					// Moves back to column 0, so the text that follows overwrites what is already
					// there.
					iDispIndex = 0;
					break;
				case 'b':
					iDispIndex--;
					break;
				case 't':
					// Tab to stops at 8 spaces per
					while ((iDispIndex % 8) != 0)
						chDispText[iDispIndex++] = ' ';
					break;
				case 'x':
					iMenuIndex++;
					// Two hex digits make one code: "4" and "1" give (4<<4)+1 = 65, which is then
					// mapped through ConvertTables.
					short s1 = hexToShort((short) chMenuText[iMenuIndex++]);
					s1 = (short) ((s1 << 4) + hexToShort((short)
						chMenuText[iMenuIndex]));
					chDispText[iDispIndex++] = ConvertTables.getAscii(s1);
					break;
				default:
					chDispText[iDispIndex++] = chMenuText[iMenuIndex];
				}
				iMenuIndex++;
				break;

				/***
					Normal text formating below
				**/
			default:
				chDispText[iDispIndex++] = chMenuText[iMenuIndex++];
				break;

			case '%':
				iMenuIndex++;
				if (chMenuText[iMenuIndex] == '-') {
					iMenuIndex++;
				}
				while (chMenuText[iMenuIndex] >= '0'
					&& chMenuText[iMenuIndex] <= '9')
					iMenuIndex++;

				if (chMenuText[iMenuIndex] == '.'
					|| chMenuText[iMenuIndex] == ',') {
					// The separator and iDecimal persist in fields, so they also apply to %d in
					// later display calls.
					chDecimal = chMenuText[iMenuIndex++];
					iDecimal = 0;
					while (chMenuText[iMenuIndex] >= '0'
						&& chMenuText[iMenuIndex] <= '9') {
						iDecimal = iDecimal * 10
							+ chMenuText[iMenuIndex++] - '0';
					}
				}

				switch (chMenuText[iMenuIndex]) {
				case '+':
				case '-':
				case 'Y':
				case 'c':
				case 'e':
				case 's':
				case 'y':
					// do nothing just skip parm
					iMenuIndex++;
					break;
				case 'v':
				case '?':
					// dump extra parm that denotes a ? for machine
					iMenuIndex+=2;
					break;
				case 'T':
				case 't':
					if (iDispIndex != 0
						&& chDispText[iDispIndex - 1] != ' ')
						chDispText[iDispIndex++] = ' ';
					iMenuIndex++;
					break;
				case 'p':
					if (iDispIndex != 0) {
						chDispText[iDispIndex++] = ' ';
						// Text so far, with a trailing space, becomes Line1, and the rest builds
						// Line2 in a fresh buffer.
						Line1 = new String(chDispText, 0, iDispIndex);
						chDispText = new char[chMenuText.length + 10];
						iDispIndex = 0;
						numberoflines = 2;
					}
					if (iDispIndex != 0
						&& chDispText[iDispIndex - 1] != ' ')
						chDispText[iDispIndex++] = ' ';
					iMenuIndex++;
					break;

				case 'x':
				case 'd':
					{
						// %d and %x print selected, the value parsed from the reply, not anything
						// taken from the string.
						int iVal = selected;
						if (iVal < 0) {
							chDispText[iDispIndex++] = '-';
							iVal = -iVal;
						}
						StringBuffer sVal;
						if (chMenuText[iMenuIndex++] == 'x')
							sVal = new StringBuffer(Integer.toHexString(iVal));
						else {
							sVal = new StringBuffer(new Integer(iVal)
							.toString());
							// Adds leading zeros so a digit comes before the separator: selected 5
							// with iDecimal 2 gives "005", then "0.05".
							while (iDecimal >= sVal.length())
								sVal.insert(0, '0');
							if (iDecimal != 0)
								sVal.insert(sVal.length() - iDecimal, chDecimal);
						}
						for (int i = 0; i < sVal.length(); i++)
							chDispText[iDispIndex++] = sVal.charAt(i);
						chDispText[iDispIndex++] = ' ';
					}
					break;

				case '_':
					// Skips the underscore and the three characters after it.
					iMenuIndex+=4;
					break;
				default:
					chDispText[iDispIndex++] = chMenuText[iMenuIndex++];
					break;
				}
				break;
			}
		}
		// Whichever line is filled last always ends with a space.
		chDispText[iDispIndex++] = ' ';
		if (numberoflines == 1) {
			Line1 = new String(chDispText,0,iDispIndex);
		} else {
			Line2 = new String(chDispText,0,iDispIndex);
		}

	}


	/**
	 * Conversion method to transform Hex Characters to Shorts
	 *
	 *
	 * @param iHex passed hex char
	 * @return (short) hex as short
	 */
	private static short hexToShort(short iHex) {
		if (iHex >= '0' && iHex <= '9')
			return (short) (iHex - '0');
		else if (iHex >= 'a' && iHex <= 'f')
			return (short) (iHex - 'a' + 10);
		else if (iHex >= 'A' && iHex <= 'F')
			return (short) (iHex - 'A' + 10);
		// A character that is not a hex digit counts as 0.
		return 0;
	}
}
