package com.dalvivik.pma.cfg;

/**
 * Lets callers read menu values by name and configuration number, and the printer model string.
 */
public interface PmaCfgAccess {

	/**
	 * Method to get the printer model string - For example get 203 LP, from the
	 * menu model.
	 * 
	 * @return - Printer model type
	 */
	String getPrinterModelString();

	/**
	 * Method to get the value of a menu.
	 * 
	 * @param menuName
	 *            - Name of the menu to obtain value.
	 * @param cfgNum
	 *            - The configuration number for the menu.
	 * @return - The obtained value of the menu.
	 */
	int getMenuValue(String menuName, int cfgNum);

	PmaCfgMenu getMenu(String menuName);

}
