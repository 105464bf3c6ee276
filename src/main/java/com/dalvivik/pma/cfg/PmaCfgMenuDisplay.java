package com.dalvivik.pma.cfg;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the printer's menu messages into the text they show.
 */
public class PmaCfgMenuDisplay {

	/** a format code: %, a sign, a width, decimals, then the code letter and its arguments */
	private static final Pattern CODE = Pattern
			.compile("%-?\\d*(?:[.,]\\d+)?([v?].|_...|.)");

	/** the decimal places of a value code, as in "%5.2d" */
	private static final Pattern DECIMALS = Pattern
			.compile("%-?\\d*[.,](\\d+)[dx]");

	private PmaCfgMenuDisplay() {
	}

	/**
	 * Text of a message: a line code (%p) starts a new line, a value code (%d, %x) shows value (or
	 * nothing when it is null), a tab code (%t) shows a blank, other codes show nothing. Lines are
	 * trimmed and blank lines left out, so "%0,0pPAA: Sel Toolset%1,0p%tToolset: %2d%?*" with value
	 * "1" gives "PAA: Sel Toolset\nToolset: 1".
	 */
	static String display(String message, String value) {
		String text = CODE.matcher(message).replaceAll(m -> {
			char code = m.group(1).charAt(0);
			String s = code == 'p' ? "\n" : code == 't' || code == 'T' ? " "
					: (code == 'd' || code == 'x') && value != null ? value : "";
			return Matcher.quoteReplacement(s);
		});
		return text.replaceAll("[ \t]+", " ").replaceAll(" ?\n ?", "\n")
				.replaceAll("\n+", "\n").trim();
	}

	/**
	 * @return the decimal places the message's value code shows, 0 when it gives none
	 */
	static int decimalPlaces(String message) {
		Matcher m = DECIMALS.matcher(message);
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	/**
	 * Replacement texts of a range menu: each child of the menu names one value (the child's value
	 * in slot 0) with its message in language.
	 * 
	 * @return the texts by value, empty when the menu has none
	 */
	public static Hashtable<Number, String> getReplacementValues(
			PmaCfgMenu menu, int language) {
		Hashtable<Number, String> values = new Hashtable<Number, String>();
		for (int i = 0; menu.hasChildren() && i < menu.children.size(); i++) {
			PmaCfgMenu child = menu.getChild(i);
			String message = child.message(language);
			if (message != null) {
				values.put(child.lValue[0], display(message, null).replace('\n', ' '));
			}
		}
		return values;
	}
}
