/*
 * Keeps a per-configuration PAA enable setting and, whenever it changes, resets the bank menu
 * (paa_menu2) to 1 and the select menu (paa_menu) to 0 for that configuration, setting or clearing
 * access bits 0x94 on both. edit snapshots configurations 0 to 8 so endEdit touches only those
 * that changed; menuNext and menuPrev reapply every time.
 */
package com.dalvivik.pma.cfg;

/**
 * This menu enables PAA for each configuration. If PAA is enabled, then user is
 * allowed to select toolsets defined in the CST file.
 * 
 */
public class PaaEnableMenu extends PaaCfgMenu {

	int[] oldValue = new int[9];

	public PaaEnableMenu(PmaCfgDataModel dm) {

		super("paa_menu1", dm);

		this.setMessage("PAA: Status", 0);
		Mt = 2; // 0 Tree, 1 Numeric, 2 Enumerations, 3 range types
		lInc = 2;

		// Up to 8 toolsets fit in one bank, so the enable menu is defeated.
		if (cstNames.length <= 8) {
			setDefeat(true);
		}

	}

	@Override
	public void edit(PmaCfgFrame cfgWin, boolean fFactoryEdit) {

		for ( int i = 0; i < 9; i++ )
		{
			oldValue[i] = lValue[i];
		}

		super.edit(cfgWin, fFactoryEdit);

	}
	
	@Override
	public void endEdit() {
		super.endEdit();
		for (int i = 0; i <= 8; i++) {
			if (oldValue[i] != lValue[i]) {
				setPaaMenuVisbility(i);
			}
		}

	}
	
	@Override
	public void menuNext(int iCfg, CfgExtRules link) {
		super.menuNext(iCfg, link);
		setPaaMenuVisbility(iCfg);
	}

	@Override
	public void menuPrev(int iCfg, CfgExtRules link) {
		super.menuPrev(iCfg, link);
		setPaaMenuVisbility(iCfg);
	}
	
	public void setPaaMenuVisbility(int cfgNo) {
		PmaCfgMenu paaBankMenu = PmaCfgMenu.getMenu("paa_menu2", dataModel, false);
		setPaaMenuVisbility(paaBankMenu, cfgNo, 1 );
		PmaCfgMenu paaSelectMenu = PmaCfgMenu.getMenu("paa_menu", dataModel, false);
		setPaaMenuVisbility(paaSelectMenu, cfgNo, 0 );
	}
	
	private void setPaaMenuVisbility(PmaCfgMenu menu, int cfgNo, int val ) {
		if (null != menu) {
			menu.setValue(val, cfgNo);
			// A value of 0 sets bits 0x94 on the dependent menu; any other value clears them.
			if (lValue[cfgNo] == 0) {
				menu.fAccess[cfgNo] |= 0x94;
			} else {
				menu.fAccess[cfgNo] &= ~0x94;
			}
		}
	}	

}
