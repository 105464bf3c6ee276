/*
 * Builds PAA menu objects by tag and repairs the PAA part of a loaded menu tree. createPaaMenu
 * picks the subclass, writeVersion1Menu decides which PAA menus are written, and
 * validateVersion1Menu and validatePaaMenu both call setPaaVisibility before resetting
 * per-configuration values. setPaaVisibility links the enable and bank menus in front of paa_menu
 * and makes sure the item menus exist.
 */
package com.dalvivik.pma.cfg;

import java.util.Enumeration;
import java.util.Vector;

public class PaaMenuFactory implements PmaCfgTokens {
	
	private PaaMenuFactory(){}

	protected static final PmaCfgMenu createPaaMenu(String name, PmaCfgDataModel dm) {

		PmaCfgMenu paaMenu = null;
		String[] cstNames = dm.getCstNames();
		
		// Without CST names every PAA tag becomes a plain, defeated menu, whatever its name.
		if (cstNames == null || cstNames.length ==0 ) {
			
			paaMenu = new PmaCfgMenu(name, dm);
			paaMenu.setDefeat(true);
			
		} else if ( name.equals("paa_menu2") ) {
			
			paaMenu = new PaaBankMenu(dm);
			
		} else if ( name.equals("paa_menu1") ) {
			
			paaMenu = new PaaEnableMenu(dm);
			
		} else if ( name.equals("paa_menu") ) {
						
			paaMenu = new PaaSelectMenu(name, dm );

		} else if ( name.equals("paa_menu3") ) {
			
			paaMenu = new PaaSelectMenu(name, dm );

		} else if ( name.startsWith("paa_item") ) {
			
			paaMenu = new PaaItemMenu(name, dm);
			
		} else {
			
			// default handler
			paaMenu = new PaaCfgMenu(name, dm);
			// Any other PAA tag gets the base class; paa_menu4 is also defeated.
			if ( name.equals("paa_menu4") )
				paaMenu.setDefeat(true);
			
		}

		return paaMenu;
	}

	/**
	 * Non-PAA menus return true. With more than 8 toolsets only items 1 to 8 qualify; otherwise
	 * itemNo must not exceed the toolset count, e.g. with 5 toolsets items up to 5 pass. Bank and
	 * enable menus pass only above 8 toolsets.
	 */
	public static boolean writeVersion1Menu( PmaCfgDataModel dm, PmaCfgMenu menu ) {
		boolean retVal = true;

		if ( menu instanceof PaaItemMenu ) {

			PaaItemMenu itemMenu = (PaaItemMenu) menu;
			int itemNo = itemMenu.getItemNo();
			if (itemMenu.cstNames.length > 8 ) {
				retVal = itemNo > 0 && itemNo <= 8;
			} else {
				retVal = itemNo <= itemMenu .cstNames.length;
			}

		} else if ( menu instanceof PaaBankMenu ) {
			
			retVal = ((PaaBankMenu) menu).cstNames.length > 8;
			
		} else if ( menu instanceof PaaEnableMenu ) {
			
			retVal = ((PaaEnableMenu) menu).cstNames.length > 8;
			
		}

		return retVal;
	}
		
	/**
	 * This method completes the PAA settings for version 1 menus.
	 * 
	 * @param dm
	 *            the model menu structures
	 */
	public static void validateVersion1Menu(PmaCfgDataModel dm) {

		String[] cstNames = dm.getCstNames();

		if (cstNames == null || cstNames.length == 0) {
			return;
		}

		// Passes true, meaning defeat the enable and bank menus, when at most 8 toolsets exist.
		setPaaVisibility(dm, cstNames.length <= 8);

		// Values are fixed only when paa_menu3 is absent, paa_menu exists and there are more than
		// 8 toolsets.
		PmaCfgMenu paaSelectMenu = PmaCfgMenu.getMenu("paa_menu3", dm, false);
		if (paaSelectMenu == null) {
			paaSelectMenu = PmaCfgMenu.getMenu("paa_menu", dm, false);

			if (paaSelectMenu != null && cstNames.length > 8) {
				PaaEnableMenu paaEnableMenu = (PaaEnableMenu) PmaCfgMenu
						.getMenu("paa_menu1", dm, false);
				PaaBankMenu paaBankMenu = (PaaBankMenu) PmaCfgMenu.getMenu(
						"paa_menu2", dm, true);
				for (int cfgNo = 0; cfgNo <= 9; cfgNo++) {
					// A disabled configuration gets bank 1 and selection 0.
					if (paaEnableMenu.lValue[cfgNo] == 0) {
						paaBankMenu.lValue[cfgNo] = 1;
						paaSelectMenu.lValue[cfgNo] = 0;
					}
				}
				// Refreshes the item messages from the bank value of the active configuration.
				paaBankMenu.validateCstMenuNames();
			}
		}
	}
	
	public static void validateUpload(PmaCfgDataModel dm) {

		// disable and enable message menus contain the translations.
		PmaCfgMenu paaEnableMenu = PmaCfgMenu.getMenu("paa_menu1", dm, true);
		// Fills the enable menu's options only once; lInc then equals the option count, 2.
		if ( paaEnableMenu.children == null ) {
			paaEnableMenu.children = new Vector( 2 );
			paaEnableMenu.children.addElement(PmaCfgMenu.getMenu("paa_disable", dm, true));
			paaEnableMenu.children.addElement(PmaCfgMenu.getMenu("paa_enable", dm, true));
			paaEnableMenu.lInc = paaEnableMenu.children.size();
		}
		
	}

	public static void validatePaaMenu(PmaCfgDataModel dm) {

		String[] cstNames = dm.getCstNames();

		if (cstNames == null || cstNames.length == 0) {
			return;
		}

		setPaaVisibility(dm, cstNames.length <= 8);

		PmaCfgMenu paaBankMenu = PmaCfgMenu.getMenu("paa_menu2", dm, false);
		if (null != paaBankMenu) {
			int cstCount = cstNames.length;
			// Banks hold 8 toolsets, rounded up: 12 gives (12+7)/8 = 2, 17 gives 3.
			int lastPage = (cstCount + 7) / 8;
			for (int i = 0; i <= 9; i++) {
				paaBankMenu.lMin[i] = 1;
				paaBankMenu.lMax[i] = lastPage;
				paaBankMenu.setValue(1, i);
				paaBankMenu.setHide(i, false);
			}
		}
		
		PmaCfgMenu paaSelectMenu = PmaCfgMenu.getMenu("paa_menu", dm, false);
		if (paaSelectMenu == null) {
			paaSelectMenu = PmaCfgMenu.getMenu("paa_menu3", dm, false);
		}
		if (null != paaSelectMenu ) {
			for (int i = 0; i <= 9; i++) {
				// Every configuration 0 to 9 starts on selection 1.
				paaSelectMenu.lValue[i] = 1;
			}
		}

	}
	
	private static void setPaaVisibility(PmaCfgDataModel dm, boolean isDefeated) {

		// A paa_menu3 tree only needs that menu undefeated; the linking below runs only for
		// paa_menu.
		PmaCfgMenu paaSelectMenu = PmaCfgMenu.getMenu("paa_menu3", dm, false);

		if (paaSelectMenu == null) {

			paaSelectMenu = PmaCfgMenu.getMenu("paa_menu", dm, false);
			
			if (null != paaSelectMenu ) {

				paaSelectMenu.setDefeat(false);
				

				PmaCfgMenu paaEnableMenu = PmaCfgMenu.getMenu("paa_menu1", dm, true);
				paaEnableMenu.setDefeat(isDefeated);		

				if ( paaEnableMenu.children == null ) {
						paaEnableMenu.children = new Vector( 2 );
						paaEnableMenu.children.addElement("paa_disable");
						paaEnableMenu.children.addElement("paa_enable");
						paaEnableMenu.lInc = paaEnableMenu.children.size();
				}

				PmaCfgMenu paaBankMenu = PmaCfgMenu.getMenu("paa_menu2", dm, true);
				paaBankMenu.setDefeat(isDefeated);
				
				// add the enable and bank menus in front of the select menu
				Enumeration menuEnumeration = dm.getMenus();
				while ( menuEnumeration.hasMoreElements() ) {

					PmaCfgMenu menu = (PmaCfgMenu) menuEnumeration.nextElement();
					if ( !menu.hasChildren() )
						continue;
					
					int index = menu.children.indexOf("paa_menu");
					// If the preceding tag already starts with paa_, the menus were inserted
					// earlier, so repeated calls add no duplicates; at index 0 nothing precedes,
					// so they are always inserted.
					if ( index > 0 ) {
						
						// insert in the paa menus now
						String mItem = (String) menu.children.elementAt(index-1);
						
						// do not insert if paa menus already set
						if ( !mItem.startsWith("paa_")) {
							// Both are inserted at the same index, leaving the order enable, bank,
							// paa_menu.
							menu.children.insertElementAt(paaBankMenu.pchName, index );
							menu.children.insertElementAt(paaEnableMenu.pchName, index );
						}
						
					} else if ( index == 0 ) {
						
						menu.children.insertElementAt(paaBankMenu.pchName, 
								index );
						menu.children.insertElementAt(paaEnableMenu.pchName,
								index );
						
					}
				}

				// The new menus share the select menu's parent, so parent lookups match its
				// siblings.
				paaBankMenu.parent = paaSelectMenu.parent;
				paaEnableMenu.parent = paaSelectMenu.parent;

				// Creates paa_item0 to paa_item9 if missing and puts each absent tag at position i
				// in the select menu's children.
				for (int i = 0; i < 10; i++) {
					String itemTag = "paa_item" + i;
					PmaCfgMenu.getMenu(itemTag, dm, true);
					if (!paaSelectMenu.children.contains(itemTag)) {
						paaSelectMenu.children.insertElementAt(itemTag, i);
					}
				}

			}

		} else {

			paaSelectMenu.setDefeat(false);

		}

	}
	
}
