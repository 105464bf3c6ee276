package com.dalvivik.pma.cfg;

public class PaaCfgMenu extends PmaCfgMenu {

	static boolean validatePaaMenu(String attribute, PmaCfgDataModel dm) {

		return false;
	}

	/**
	 * List of CST names. Use this instead of calling dm.getCstNames() as names
	 * might change during editing.
	 */
	protected String[] cstNames = null;

	protected PaaCfgMenu(String Name, PmaCfgDataModel dataModel) {
		super(Name, dataModel);
		cstNames = dataModel.getCstNames();
	}

	/**
	 * Has no body, so a hex hide string has no effect on PAA menus.
	 */
	public void SetHidden(String HexString) {

	}

}
