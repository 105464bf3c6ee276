package com.dalvivik.pma.cfg;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;

import org.junit.Test;

/** Menu paths, setting records and the saved configuration object. */
public class PmaCfgSettingTest {

	@Test
	public void buildPath() {
		PmaCfgDataModel dm = new PmaCfgDataModel(null);
		PmaCfgMenu root = PmaCfgMenu.getMenu("root", dm, true);
		PmaCfgMenu sub = PmaCfgMenu.getMenu("sub", dm, true);
		PmaCfgMenu menu = PmaCfgMenu.getMenu("menu", dm, true);
		root.setMessage("%0,0pMedia%1,0p%t%d", 0);
		sub.setMessage("Sensor", 0);
		menu.setMessage("Paper", 0);
		sub.pchAnnotated[0] = "left";
		MenuState state = new MenuState(menu);
		state.addToPath(sub);
		state.addToPath(root);
		assertEquals("/root/sub/menu", state.buildPath(false, true, true));
		assertEquals("/Media/Sensor (left) /Paper", state.buildPath(false, false, true));
		assertEquals("/root/sub", state.buildPath(false, true, false));

		sub.setHide(9, true);
		assertEquals("/root/{sub}", state.buildPath(false, true, false));
		assertEquals("/root/sub", state.buildPath(true, true, false));
		sub.setHide(9, false);
		sub.setDefeat(true);
		assertEquals("/root/{sub}", state.buildPath(false, true, false));
		assertEquals("/Media/{Sensor (left) }", state.buildPath(false, false, false));
		assertEquals("", new MenuState(menu).buildPath(false, true, false));
	}

	@Test
	public void readsRecordsOfEachType() {
		String[] types = { ".a", ".e", ".i", ".sz", ".iset", ".ie", ".ei" };
		int[] codes = { 1, 2, 3, 5, 6, 8, 9 };
		StringBuilder records = new StringBuilder("\u000f ");
		for (int i = 0; i < types.length; i++)
			records.append(i + "0000001F20TAG_OF_SIXTEEN_" + i + " " + types[i] + " \u0006");
		records.append("8FFFFFFFF14x .e \u001d9000000000t .e ");
		StringReader r = new StringReader(records.toString());
		PmaCfgSetting setting = new PmaCfgSetting();
		for (int i = 0; i < types.length; i++) {
			assertTrue(setting.read(r));
			assertEquals(i, setting.CfgNumber);
			assertEquals(31, setting.iValue);
			assertEquals(0x20, setting.fAccess);
			assertEquals("TAG_OF_SIXTEEN_" + i, setting.pchName);
			assertEquals(codes[i], setting.MenuType);
		}
		assertTrue(setting.read(r));
		assertEquals(-1, setting.iValue);
		assertEquals(0x14, setting.fAccess);
		assertFalse(setting.read(r)); // byte 29 ends the list
	}

	@Test
	public void rejectsInvalidRecords() {
		String[] invalid = { "10000000100tag .x ", "10000000G00tag .e ", "1000000010Gtag .e ",
				"10000000100TAG_OF_SIXTEEN_17 .e ", "1000" };
		for (String record : invalid)
			assertFalse(record, new PmaCfgSetting().read(new StringReader(record)));
		assertFalse(new PmaCfgSetting().read(new StringReader("")));
	}

	@Test
	public void configSaveObjectSerializes() throws Exception {
		ConfigSaveObject saved = new ConfigSaveObject();
		saved.cfgname[2] = "Labels".toCharArray();
		saved.selectedCfgNum = 2;
		saved.fLangExists[1] = true;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(saved);
		ConfigSaveObject read = (ConfigSaveObject) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("Labels", new String(read.cfgname[2]));
		assertNull(read.cfgname[3]);
		assertEquals(2, read.selectedCfgNum);
		assertEquals(-1, read.selectedPwrUpNum);
		assertTrue(read.fLangExists[1] && !read.fLangExists[0]);
	}
}
