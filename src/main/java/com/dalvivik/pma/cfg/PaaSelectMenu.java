package com.dalvivik.pma.cfg;

/**
 * This menu allows user to select toolset. The toolset menu is limited to 8
 * items.
 * 
 * 
 */
public class PaaSelectMenu extends PaaCfgMenu {

	public PaaSelectMenu(String Name, PmaCfgDataModel dataModel) {
		super(Name, dataModel);
	}

	/**
	 * Opens a PAA enumeration editor only when none is already open.
	 */
	public void edit(PmaCfgFrame cfgWin, boolean fFactoryEdit) {

		if (eMenu == null && dataModel != null) {
			eMenu = new PmaCfgPaaEnumEditor(cfgWin, this, 1,
					fFactoryEdit);
			eMenu.edit();
		}

	}

	@Override
	public int setValue(int Value, int cfgNum) {

		// Clamps to 0 through the last item selectable in this configuration's bank.
		if (Value < 0) {
			Value = 0;
		} else if (Value > getLastSelectableItem(cfgNum)) {
			Value = getLastSelectableItem(cfgNum);
		}

		return super.setValue(Value, cfgNum);
	}

	@Override
	public void menuNext(int iCfg, CfgExtRules link) {
		// Wraps around: going past the last item returns to 0, and going below 0 jumps to the
		// last.
		lValue[iCfg]++;
		if (lValue[iCfg] > getLastSelectableItem(iCfg)) {
			lValue[iCfg] = 0;
		}
	}

	@Override
	public void menuPrev(int iCfg, CfgExtRules link) {
		lValue[iCfg]--;
		if (lValue[iCfg] < 0) {
			lValue[iCfg] = getLastSelectableItem(iCfg);
		}
	}

	/**
	 * Example: 12 names give 7 on bank 1 and (12-1) % 8 = 3 on bank 2. With 8 or fewer names the
	 * limit is the name count.
	 */
	private int getLastSelectableItem(int iCfg) {
		int lastSelectableItem = 0;
		if (cstNames.length > 8) {
			PaaBankMenu bankMenu = (PaaBankMenu) PmaCfgMenu.getMenu(
					"paa_menu2", dataModel, false);
			if (null == bankMenu) {
				lastSelectableItem = 7;
			} else if (Math.max(1, bankMenu.lValue[iCfg]) * 8 < cstNames.length) {
				lastSelectableItem = 7;
			} else {
				// last bank holds the remaining toolsets (a full bank when the count is a multiple of 8)
				lastSelectableItem = (cstNames.length - 1) % 8;
			}
		} else {
			lastSelectableItem = cstNames.length;
		}

		return lastSelectableItem;
	}

}
