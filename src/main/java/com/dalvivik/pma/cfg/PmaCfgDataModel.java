package com.dalvivik.pma.cfg;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The configuration menus of one printer, held by tag, with the CST (toolset) names the PAA menus
 * offer and the language the menus are shown in.
 */
public class PmaCfgDataModel implements PmaCfgTokens {

	/** language package the menus are shown in, 0 to Languages - 1 */
	public int currentLanguage = 0;

	/** the configuration the menus show, 0 to 9 */
	public int activeCfg = 0;

	/** menus by tag; PmaCfgMenu.getMenu adds to it */
	Hashtable<String, PmaCfgMenu> menus = new Hashtable<String, PmaCfgMenu>();

	private String[] cstNames;

	/**
	 * @param cstNames
	 *            the toolset names of the CST file, null or empty when there are none
	 */
	public PmaCfgDataModel(String[] cstNames) {
		this.cstNames = cstNames;
	}

	public String[] getCstNames() {
		return cstNames;
	}

	/**
	 * @return every menu of the model
	 */
	public Enumeration<PmaCfgMenu> getMenus() {
		return menus.elements();
	}

	/**
	 * Reads one blank-terminated token, such as a tag or a type code of a setting record. The end of
	 * the stream also ends it.
	 * 
	 * @param maxLen
	 *            the longest token allowed
	 * @return the token, without its blank
	 * @throws IOException
	 *             when the token runs longer than maxLen
	 */
	public static String getToken(Reader r, int maxLen) throws IOException {
		StringBuilder token = new StringBuilder();
		int ch;
		while ((ch = r.read()) != -1 && ch != ' ') {
			if (token.length() == maxLen) {
				throw new IOException("token longer than " + maxLen + ": " + token);
			}
			token.append((char) ch);
		}
		return token.toString();
	}
}
