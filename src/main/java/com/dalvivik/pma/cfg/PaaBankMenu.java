package com.dalvivik.pma.cfg;

public class PaaBankMenu extends PaaCfgMenu {

	public PaaBankMenu(PmaCfgDataModel dm) {
		super("paa_menu2", dm);
		Mt = 3; // 0 Tree, 1 Numeric, 2 Enumeration, 3 Range
		fEditable = true;

		int cstCount = cstNames.length;
		// Rounds up to banks of 8 toolsets, so 12 names give 2 banks and 8 names give 1.
		int lastPage = (cstCount + 7) / 8;

		for (int i = 0; i <= 9; i++) {
			lMin[i] = 1;
			lMax[i] = lastPage;
			lValue[i] = 1;
			setAdvancedUserEnabled(i, true);
		}

		setMessage("%0,0pPAA: Sel Toolset%1,0p%tToolset: %2d%?*", 0);

		// Bank choice only matters with more than one bank.
		if (cstCount > 8) {
			setDefeat(false);
		} else {
			setDefeat(true); // hidden
		}
	}

	@Override
	public void SetValue(int iValue) {
		if (iCount == 3) {
			iValue = (cstNames.length + 7) / 8;
		}
		super.SetValue(iValue);
	}

	/**
	 * See PmaCfgMenu.setValue().
	 * 
	 * @param Value
	 *            - column to set desired tool set based on bank page. With 12
	 *            tool sets, this menu will have 2 settings: bank 1 or bank 2.
	 * @param cfgNum
	 * @return new value
	 */
	@Override
	public int setValue(int Value, int cfgNum) {
		Value = Math.max(1, Value); // if value is < 1, default to 1
		if (Value != lValue[cfgNum]) {
			// change in config detected...
			PmaCfgMenu cstSelectMenu = PmaCfgMenu.getMenu("paa_menu",
					dataModel, false);
			if (cstSelectMenu == null) {
				cstSelectMenu = PmaCfgMenu.getMenu("paa_menu3", dataModel,
						false);
			}
			if (cstSelectMenu != null) {
				// The last bank holds the remainder. With 12 names, bank 2 allows 12 % 8 = 4 and
				// bank 1 allows 8.
				if (Value * 8 > cstNames.length) {
					cstSelectMenu.lMax[cfgNum] = cstNames.length % 8;
				} else {
					cstSelectMenu.lMax[cfgNum] = 8;
				}
			}
			Value = super.setValue(Value, cfgNum);
			// After a bank change the selection resets to 0 and the item texts are rebuilt for the
			// new bank.
			updatePaaMenuItems(cfgNum);
		}
		return Value;
	}

	private void updatePaaMenuItems(int iCfg) {

		PmaCfgMenu selectMenu = PmaCfgMenu.getMenu("paa_menu", dataModel, false);
		if (selectMenu != null) {
			selectMenu.lValue[iCfg] = 0;
		}
		validateCstMenuNames();

	}

	public void validateCstMenuNames() {

		PmaCfgMenu itemMnu;
		// Refreshes paa_item0..paa_item8 for the bank of the active configuration.
		for (int i = 0; i < 9; i++) {
			itemMnu = PmaCfgMenu.getMenu(("paa_item" + i), dataModel, false);
			if (itemMnu instanceof PaaItemMenu) {
				((PaaItemMenu) itemMnu).updateMessage(lValue[getActiveCfg()]);
			}
		}
	}

}
