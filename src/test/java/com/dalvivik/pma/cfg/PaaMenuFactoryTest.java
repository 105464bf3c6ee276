/*
 * Checks how PaaMenuFactory splits a model's CST names into PAA toolset menus: the enable menu
 * paa_menu1, the bank menu paa_menu2, the select menu paa_menu and the item menus paa_itemN. Every
 * test builds its model through model(n), which runs the upload, version 1 and select validations
 * in that order. The assertions then probe lMax, lValue, hiding and writeVersion1Menu per
 * configuration index. The numbers assume banks of eight names, so twelve names give banks Tool1
 * to Tool8 and Tool9 to Tool12.
 */
package com.dalvivik.pma.cfg;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The PAA toolset menus over a data model with CST names. */
public class PaaMenuFactoryTest {

	/** A model of n CST names whose menu "media" holds the tag paa_menu, made as on upload. */
	static PmaCfgDataModel model(int n) {
		String[] names = new String[n];
		for (int i = 0; i < n; i++)
			names[i] = "Tool" + (i + 1);
		PmaCfgDataModel dm = new PmaCfgDataModel(names);
		// paa_menu is placed after another child so the test can see paa_menu1 and paa_menu2
		// inserted just before it.
		PmaCfgMenu.getMenu("media", dm, true).children = new Vector(Arrays.asList("x", "paa_menu"));
		PmaCfgMenu.getMenu("paa_menu", dm, true).children = new Vector();
		PaaMenuFactory.validateUpload(dm);
		PaaMenuFactory.validateVersion1Menu(dm);
		PaaMenuFactory.validatePaaMenu(dm);
		return dm;
	}

	/**
	 * The lookup passes false, so a tag that was never made gives null instead of a new menu;
	 * namesWithoutSelectMenu relies on this.
	 */
	static PmaCfgMenu menu(PmaCfgDataModel dm, String tag) {
		return PmaCfgMenu.getMenu(tag, dm, false);
	}

	@Test
	public void twelveToolsetsInTwoBanks() {
		PmaCfgDataModel dm = model(12);
		assertEquals(Arrays.asList("x", "paa_menu1", "paa_menu2", "paa_menu"), menu(dm, "media").children);
		assertTrue(menu(dm, "paa_menu") instanceof PaaSelectMenu);
		assertEquals("PAA: Sel Toolset", menu(dm, "paa_menu2").getName());
		assertEquals("paa_enable", menu(dm, "paa_menu1").getChild(1).pchName);
		PmaCfgMenu bank = menu(dm, "paa_menu2"), select = menu(dm, "paa_menu");
		// Twelve names need two banks (8 + 4), so the bank menu's maximum is 2 in configuration 4
		// as well.
		assertEquals(2, bank.lMax[4]);

		dm.activeCfg = 1;
		// Choosing bank 2 in configuration 1 narrows the select menu there to the four names Tool9
		// to Tool12 and puts it back to 0.
		assertEquals(2, bank.setValue(2, 1));
		assertEquals(4, select.lMax[1]);
		assertEquals(0, select.lValue[1]);
		assertEquals("Tool9", menu(dm, "paa_item1").getMessage(0));
		// Bank 2 ends at Tool12, so an item past its fourth has no name.
		assertNull(menu(dm, "paa_item5").getMessage(0));
		// With more than eight names the bank menu is written, but paa_item0 is not; compare the
		// five-name case further down.
		assertFalse(PaaMenuFactory.writeVersion1Menu(dm, menu(dm, "paa_item0")));
		assertTrue(PaaMenuFactory.writeVersion1Menu(dm, menu(dm, "paa_item8")));
		assertTrue(PaaMenuFactory.writeVersion1Menu(dm, bank));

		// disabling PAA hides bank and select in that configuration and resets them
		PmaCfgMenu enable = menu(dm, "paa_menu1");
		// menuNext moves the enable value from 1 to 0, and the assertions treat 0 as disabled.
		enable.lValue[1] = 1;
		enable.menuNext(1, null);
		assertEquals(0, enable.lValue[1]);
		assertEquals(1, bank.lValue[1]);
		// Only configuration 1 is hidden; configuration 2 still shows the select menu.
		assertTrue(bank.isHidden(1) && select.isHidden(1) && !select.isHidden(2));
		enable.menuPrev(1, null);
		assertFalse(bank.isHidden(1));
	}

	@Test
	public void banksAndLastSelectableItem() {
		// Each row is {names, banks, highest select value in the last bank}; for example 17 names
		// give three banks, and the last holds only Tool17, so 99 clamps to 0.
		int[][] cases = { { 8, 1, 8 }, { 9, 2, 0 }, { 16, 2, 7 }, { 17, 3, 0 } };
		for (int[] c : cases) {
			PmaCfgDataModel dm = model(c[0]);
			PmaCfgMenu bank = menu(dm, "paa_menu2"), select = menu(dm, "paa_menu");
			assertEquals(c[1], bank.lMax[3]);
			bank.setValue(c[1], 3);
			assertEquals("names " + c[0], c[2], select.setValue(99, 3));
			assertEquals(0, select.setValue(-1, 3));
			// Configuration 4 keeps bank 1, so the clamp is 7 when that bank is full and the name
			// count otherwise.
			assertEquals(c[0] > 8 ? 7 : c[0], select.setValue(99, 4));
		}
	}

	@Test
	public void nextAndPreviousWrapAround() {
		PmaCfgDataModel dm = model(12);
		PmaCfgMenu select = menu(dm, "paa_menu");
		menu(dm, "paa_menu2").setValue(2, 1);
		// Bank 2 has values 0 to 3, so menuPrev from 0 wraps to 3 and menuNext from 3 wraps back
		// to 0.
		select.menuPrev(1, null);
		assertEquals(3, select.lValue[1]);
		select.menuNext(1, null);
		assertEquals(0, select.lValue[1]);

		PmaCfgMenu range = PmaCfgMenu.getMenu("range", dm, true);
		range.Mt = 3;
		range.lInc = 5;
		range.lMin[1] = 10;
		range.lMax[1] = 20;
		range.lValue[1] = 20;
		// For this Mt 3 menu, stepping past lMax wraps to lMin and stepping below lMin wraps to
		// lMax, instead of moving by lInc.
		range.menuNext(1, null);
		assertEquals(10, range.lValue[1]);
		range.menuPrev(1, null);
		assertEquals(20, range.lValue[1]);

		PmaCfgMenu enumeration = PmaCfgMenu.getMenu("enum", dm, true);
		enumeration.Mt = 2;
		enumeration.lInc = 3;
		// For this Mt 2 menu, lInc 3 gives the values 0 to 2, so menuPrev from 0 wraps to 2.
		enumeration.menuPrev(1, null);
		assertEquals(2, enumeration.lValue[1]);
		enumeration.menuNext(1, null);
		assertEquals(0, enumeration.lValue[1]);
	}

	@Test
	public void eightOrFewerNamesDefeatBankAndEnable() {
		PmaCfgDataModel dm = model(5);
		// With five names there is a single bank, so the enable and bank menus are defeated but
		// the select menu is not.
		assertTrue(menu(dm, "paa_menu1").isDefeated() && menu(dm, "paa_menu2").isDefeated());
		assertTrue(menu(dm, "paa_menu2").isHidden(3));
		assertFalse(menu(dm, "paa_menu").isDefeated());
		assertFalse(PaaMenuFactory.writeVersion1Menu(dm, menu(dm, "paa_menu2")));
		assertFalse(PaaMenuFactory.writeVersion1Menu(dm, menu(dm, "paa_menu1")));
		// paa_item0 to paa_item5 are written for five names; paa_item6 lies past the last name.
		assertTrue(PaaMenuFactory.writeVersion1Menu(dm, menu(dm, "paa_item0")));
		assertTrue(PaaMenuFactory.writeVersion1Menu(dm, menu(dm, "paa_item5")));
		assertFalse(PaaMenuFactory.writeVersion1Menu(dm, menu(dm, "paa_item6")));
		assertEquals("Tool5", menu(dm, "paa_item5").toEnumString());

		// a hide mask hides a plain menu but not a PAA menu
		menu(dm, "media").SetHidden("6");
		// Mask "6" hides indices 1 and 2 (binary 110) and leaves 0 shown.
		assertTrue(menu(dm, "media").isHidden(1) && menu(dm, "media").isHidden(2));
		assertFalse(menu(dm, "media").isHidden(0));
		menu(dm, "paa_menu").SetHidden("6");
		assertFalse(menu(dm, "paa_menu").isHidden(1));

		PmaCfgDataModel none = new PmaCfgDataModel(new String[0]);
		PmaCfgMenu plain = PmaCfgMenu.getMenu("paa_menu", none, true);
		// Without names, the factory does not replace paa_menu, so the tag yields a plain,
		// defeated PmaCfgMenu.
		assertEquals(PmaCfgMenu.class, plain.getClass());
		assertTrue(plain.isDefeated());
	}

	@Test
	public void version1MenuResetsWherePaaIsDisabled() {
		PmaCfgDataModel dm = model(12);
		PmaCfgMenu bank = menu(dm, "paa_menu2"), select = menu(dm, "paa_menu");
		// PAA is enabled in configuration 3 only, so the revalidation resets bank and select in
		// configuration 2 alone.
		menu(dm, "paa_menu1").lValue[3] = 1;
		for (int cfg : new int[] { 2, 3 }) {
			bank.lValue[cfg] = 2;
			select.lValue[cfg] = 2;
		}
		PaaMenuFactory.validateVersion1Menu(dm);
		assertEquals(1, bank.lValue[2]);
		assertEquals(0, select.lValue[2]);
		assertEquals(2, bank.lValue[3]);
		assertEquals(2, select.lValue[3]);
		// Running the validation a second time does not add the PAA menus to media again.
		assertEquals(Arrays.asList("x", "paa_menu1", "paa_menu2", "paa_menu"), menu(dm, "media").children);
	}

	/** CST names but no select menu: validation leaves the model alone. */
	@Test
	public void namesWithoutSelectMenu() {
		PmaCfgDataModel dm = new PmaCfgDataModel(new String[] { "Tool1" });
		PaaMenuFactory.validatePaaMenu(dm);
		PaaMenuFactory.validateVersion1Menu(dm);
		// No item menus are made when there is no select menu to fill.
		assertNull(menu(dm, "paa_item0"));
	}
}
