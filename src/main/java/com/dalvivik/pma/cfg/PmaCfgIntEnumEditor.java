/*
 * Edits an integer-enumeration menu item. edit treats cfgMenu.lInc as the number of choices,
 * builds decimal strings from lEnumeration for the combo boxes, then opens the inherited
 * enumeration dialog. A count of zero or less opens nothing.
 */
package com.dalvivik.pma.cfg;

import javax.swing.JComboBox;

/**
 * Used to edit integer-enumeration menu items.
 */

public class PmaCfgIntEnumEditor extends PmaCfgEnumEditor {
	public PmaCfgIntEnumEditor(PmaCfgFrame cfgWin, PmaCfgMenu cfgMenu, int DefaultDest,
			boolean fFactoryEditFlag) {
		super(cfgWin, cfgMenu, DefaultDest, fFactoryEditFlag);
	}
	public void edit() {
		if (typeOk()) {
			try {
				iCount = cfgMenu.lInc;
				if (iCount > 0) {
					Options = new String[iCount];
					for (int iIndex = 0; iIndex < iCount; iIndex++) {
						Options[iIndex] = Integer
								.toString(cfgMenu.lEnumeration[iIndex]);
					}
					jbIntInit();
					this.setVisible(true);
				}
			} catch (Exception x) {
				x.printStackTrace();
			}
		} else
			System.out.println("Integer-Enumeration Editor cannot edit "
					+ cfgMenu);
	}
	
	public boolean typeOk() {
		return cfgMenu.Mt == 8 || cfgMenu.Mt == 9;
	}
	
	protected void updateConfig(JComboBox choice, int iCfg) {
		if (cfgWin.isConfigLoaded(iCfg) && (iCfg != 0 || fFactoryEditFlag))
			cfgMenu.lValue[iCfg] = choice.getSelectedIndex();
	}
	
	// map from depicted value to internal
	public int map(int ix) {
		return ix;
	}
}
