package com.dalvivik.pma.cfg;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

/**
 * Editor of the PAA select menu: each slot chooses among the toolsets of the bank its
 * configuration has chosen, as the PAA item menus name them. The value is the choice's index.
 */
public class PmaCfgPaaEnumEditor extends PmaCfgEnumEditor {

	public PmaCfgPaaEnumEditor(PmaCfgFrame cfgWin, PmaCfgMenu Menu,
			int DefaultDest, boolean fFactoryEdit) {
		super(cfgWin, Menu, DefaultDest, fFactoryEdit);
	}

	public void edit() {
		if (typeOk()) {
			jbInit(null);
			for (int i = 0; i <= 8; i++) {
				groupBox[i].add(editCfg[i], BorderLayout.CENTER);
			}
			update();
			// the item menus show the bank of the active configuration again
			PmaCfgMenu bankMenu = PmaCfgMenu.getMenu("paa_menu2",
					cfgMenu.dataModel, false);
			if (bankMenu instanceof PaaBankMenu) {
				((PaaBankMenu) bankMenu).validateCstMenuNames();
			}
			setVisible(true);
		} else {
			System.out.println("PAA Editor cannot edit " + cfgMenu);
		}
	}

	public boolean typeOk() {
		return cfgMenu instanceof PaaSelectMenu;
	}

	/**
	 * Lists the toolsets of the slot's bank (slot 0's when the slot is not editable) and selects
	 * its value. With more than 8 names items 1 to 8 of the bank are listed, otherwise item 0 (no
	 * toolset) and one item per name.
	 */
	protected void updateChoice(JComboBox choice, int config) {
		boolean fEnabled = cfgWin.isConfigLoaded(config)
				&& (config != 0 || fFactoryEditFlag);
		int iCfg = fEnabled ? config : 0;
		String[] cstNames = ((PaaCfgMenu) cfgMenu).cstNames;
		int bank = 1, first = 0, last = cstNames.length;
		if (cstNames.length > 8) {
			PmaCfgMenu bankMenu = PmaCfgMenu.getMenu("paa_menu2",
					cfgMenu.dataModel, false);
			if (bankMenu != null)
				bank = Math.max(1, bankMenu.lValue[iCfg]);
			first = 1;
			last = Math.min(8, cstNames.length - (bank - 1) * 8);
		}
		choice.removeAllItems();
		for (int item = first; item <= last; item++) {
			PaaItemMenu itemMenu = (PaaItemMenu) PmaCfgMenu.getMenu("paa_item"
					+ item, cfgMenu.dataModel, true);
			itemMenu.updateMessage(bank);
			choice.addItem(itemMenu.toEnumString());
		}
		choice.setSelectedIndex(Math.min(cfgMenu.lValue[iCfg],
				choice.getItemCount() - 1));
		choice.setEnabled(fEnabled);
	}

	protected void updateConfig(JComboBox choice, int iCfg) {
		if (cfgWin.isConfigLoaded(iCfg)) {
			cfgMenu.setValue(choice.getSelectedIndex(), iCfg);
		}
	}

	public void propagateValue(int iSrc, int iDest) {
		editCfg[iDest].setSelectedIndex(Math.min(
				editCfg[iSrc].getSelectedIndex(),
				editCfg[iDest].getItemCount() - 1));
	}
}
