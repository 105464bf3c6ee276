package com.dalvivik.pma.cfg;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Vector;

/**
 * One configuration menu of the printer: its tag, its messages, its type and its value, access and
 * range in each configuration slot (0 factory, 1-8 the configurations, 9 the current settings).
 */
public class PmaCfgMenu implements PmaCfgTokens {

	/** hidden bit of a slot's access byte */
	static final int HIDDEN = 0x10;

	/** access bit that closes a slot to the advanced user */
	static final int NO_ADVANCED_USER = 0x04;

	/** the menu's tag */
	public String pchName;

	/** annotation shown after the name, per language */
	public String[] pchAnnotated = new String[Languages];

	/** 0 Tree, 1 Numeric, 2 Enumeration, 3 Range, 5 String, 6 Integer set, 8/9 Integer enumeration */
	public int Mt = 0;

	public boolean fEditable = false;

	/** a feature menu shows only where its access has bit 0x20 */
	public boolean fFeature = false;

	public int[] fAccess = new int[10];
	public int[] lValue = new int[10];
	public int[] lMin = new int[10];
	public int[] lMax = new int[10];

	/** step of a range; number of options of an enumeration */
	public int lInc = 0;

	/** the values an integer enumeration offers */
	public int[] lEnumeration = null;

	/** how many numbers of the menu's definition SetValue has taken */
	public int iCount = 0;

	/** the child menus, by tag or as menus; null when there are none */
	public Vector children = null;

	public PmaCfgMenu parent = null;

	public PmaCfgDataModel dataModel;

	/** the open editor, null when none */
	public PmaCfgMenuEditor eMenu = null;

	private String[] messages = new String[Languages];

	private boolean fDefeat = false;

	public PmaCfgMenu(String tag, PmaCfgDataModel dataModel) {
		pchName = tag;
		this.dataModel = dataModel;
	}

	/**
	 * Finds the menu of a tag in the model. With create, a missing menu is made and added: PAA tags
	 * through PaaMenuFactory, other tags as a plain menu.
	 * 
	 * @return the menu, or null when it is missing and create is false
	 */
	public static PmaCfgMenu getMenu(String tag, PmaCfgDataModel dm,
			boolean create) {
		PmaCfgMenu menu = dm.menus.get(tag);
		if (menu == null && create) {
			menu = tag.startsWith("paa_") ? PaaMenuFactory.createPaaMenu(tag, dm)
					: new PmaCfgMenu(tag, dm);
			dm.menus.put(tag, menu);
		}
		return menu;
	}

	public String getMessage(int language) {
		return messages[language];
	}

	public void setMessage(String message, int language) {
		messages[language] = message;
	}

	/**
	 * @return the message in language, or in language 0 when it has none there
	 */
	String message(int language) {
		return messages[language] != null ? messages[language] : messages[0];
	}

	/**
	 * @return the first line of the message in the model's language, null when there is none
	 */
	public String getName() {
		String message = message(dataModel.currentLanguage);
		return message == null ? null : PmaCfgMenuDisplay.display(message,
				null).split("\n")[0];
	}

	/**
	 * @return the text of the menu as an option of its parent: its message on one line, or its tag
	 */
	public String toEnumString() {
		String message = message(dataModel.currentLanguage);
		return message == null ? pchName : PmaCfgMenuDisplay.display(message,
				null).replace('\n', ' ');
	}

	public int getDecimalPlaces() {
		String message = message(dataModel.currentLanguage);
		return message == null ? 0 : PmaCfgMenuDisplay.decimalPlaces(message);
	}

	/**
	 * @return the value with the menu's decimal places: 150 with 2 places is "1.50"
	 */
	public String valueToString(int value) {
		return BigDecimal.valueOf(value, getDecimalPlaces()).toPlainString();
	}

	/**
	 * Sets the value of a slot; a range keeps it within its minimum and maximum.
	 * 
	 * @return the value kept
	 */
	public int setValue(int Value, int cfgNum) {
		if (Mt == 3 || Mt == 6) {
			Value = Math.max(lMin[cfgNum], Math.min(lMax[cfgNum], Value));
		}
		lValue[cfgNum] = Value;
		return Value;
	}

	/**
	 * Takes the next number of the menu's definition, for every slot: first the value, then lInc
	 * (step or number of options), then the minimum and maximum of a range or the values of an
	 * integer enumeration.
	 */
	public void SetValue(int iValue) {
		boolean fIntEnum = Mt == 8 || Mt == 9;
		if (iCount == 0) {
			Arrays.fill(lValue, iValue);
		} else if (iCount == 1) {
			lInc = iValue;
			if (fIntEnum)
				lEnumeration = new int[iValue];
		} else if (fIntEnum) {
			lEnumeration[iCount - 2] = iValue;
		} else if (iCount == 2) {
			Arrays.fill(lMin, iValue);
		} else if (iCount == 3) {
			Arrays.fill(lMax, iValue);
		}
		iCount++;
	}

	/**
	 * Hides the menu in the slots whose bit is set in a hex mask: bit 0 slot 0 ... bit 9 slot 9.
	 */
	public void SetHidden(String HexString) {
		int mask = Integer.parseInt(HexString.trim(), 16);
		for (int i = 0; i < fAccess.length; i++) {
			setHide(i, (mask >> i & 1) != 0);
		}
	}

	public void setHide(int cfgNum, boolean fHide) {
		if (fHide)
			fAccess[cfgNum] |= HIDDEN;
		else
			fAccess[cfgNum] &= ~HIDDEN;
	}

	/**
	 * @return true when the menu is defeated or hidden in the slot
	 */
	public boolean isHidden(int cfgNum) {
		return fDefeat || (fAccess[cfgNum] & HIDDEN) != 0;
	}

	/**
	 * A defeated menu is hidden in every slot.
	 */
	public void setDefeat(boolean fDefeat) {
		this.fDefeat = fDefeat;
	}

	public boolean isDefeated() {
		return fDefeat;
	}

	public void setAdvancedUserEnabled(int cfgNum, boolean fEnabled) {
		if (fEnabled)
			fAccess[cfgNum] &= ~NO_ADVANCED_USER;
		else
			fAccess[cfgNum] |= NO_ADVANCED_USER;
	}

	public boolean hasChildren() {
		return children != null && !children.isEmpty();
	}

	/**
	 * @return child i; a child held by tag is found, or made, in the model
	 */
	public PmaCfgMenu getChild(int i) {
		Object child = children.elementAt(i);
		return child instanceof PmaCfgMenu ? (PmaCfgMenu) child : getMenu(
				(String) child, dataModel, true);
	}

	/**
	 * @return the configuration the model shows
	 */
	public int getActiveCfg() {
		return dataModel.activeCfg;
	}

	/**
	 * Opens the editor that fits the menu on cfgWin, unless one is open: enumeration, integer
	 * enumeration, or for a range the replacement editor when the menu has replacement texts and
	 * the integer editor otherwise. An editor with nothing to show is freed at once.
	 * 
	 * @param fFactoryEdit
	 *            true to edit the factory slot 0 too
	 */
	public void edit(PmaCfgFrame cfgWin, boolean fFactoryEdit) {
		if (eMenu != null)
			return;
		if (Mt == 2)
			eMenu = new PmaCfgEnumEditor(cfgWin, this, 1, fFactoryEdit);
		else if (Mt == 8 || Mt == 9)
			eMenu = new PmaCfgIntEnumEditor(cfgWin, this, 1, fFactoryEdit);
		else if ((Mt == 3 || Mt == 6)
				&& !PmaCfgMenuDisplay.getReplacementValues(this,
						dataModel.currentLanguage).isEmpty())
			eMenu = new PmaCfgReplacementEditor(cfgWin, this, 1, fFactoryEdit);
		else if (Mt == 3 || Mt == 6)
			eMenu = new PmaCfgIntEditor(cfgWin, this, 1, fFactoryEdit);
		else
			return;
		eMenu.edit();
		if (!eMenu.isVisible())
			eMenu.close();
	}

	/**
	 * Ends an edit, after OK or Cancel: frees the menu's editor.
	 */
	public void endEdit() {
		eMenu = null;
	}

	/**
	 * Steps to the next value of a slot: a range by lInc, wrapping from its maximum to its minimum,
	 * an enumeration to its next option, wrapping to the first.
	 */
	public void menuNext(int iCfg, CfgExtRules link) {
		step(iCfg, 1);
	}

	/**
	 * Steps back, wrapping from the minimum or the first option to the last.
	 */
	public void menuPrev(int iCfg, CfgExtRules link) {
		step(iCfg, -1);
	}

	private void step(int iCfg, int direction) {
		int value = lValue[iCfg];
		if (Mt == 3 || Mt == 6) {
			value += direction * lInc;
			if (value > lMax[iCfg])
				value = lMin[iCfg];
			else if (value < lMin[iCfg])
				value = lMax[iCfg];
		} else if (lInc > 0) {
			value = (value + direction + lInc) % lInc;
		}
		setValue(value, iCfg);
	}
}
