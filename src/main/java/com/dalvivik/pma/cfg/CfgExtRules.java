package com.dalvivik.pma.cfg;

import java.util.Vector;

/**
 * Extended rules that link menus: while a menu holds a given value in a configuration, another
 * menu is hidden in that configuration (as PAA's enable menu hides its bank and select menus).
 * menuNext and menuPrev apply them after each step.
 */
public class CfgExtRules {

	/** Each link is { tag, value, tag of the menu it hides }. */
	private Vector<Object[]> links = new Vector<Object[]>();

	/**
	 * While the menu tag holds value, the menu hiddenTag is hidden.
	 */
	public void addLink(String tag, int value, String hiddenTag) {
		links.addElement(new Object[] { tag, value, hiddenTag });
	}

	/**
	 * Applies the links of menu after its value in configuration iCfg changed.
	 */
	public void apply(PmaCfgMenu menu, int iCfg) {
		for (Object[] link : links) {
			if (link[0].equals(menu.pchName)) {
				PmaCfgMenu hidden = PmaCfgMenu.getMenu((String) link[2],
						menu.dataModel, false);
				if (hidden != null) {
					hidden.setHide(iCfg, menu.lValue[iCfg] == (Integer) link[1]);
				}
			}
		}
	}
}
