/*
 * Checks that PmaCfgMenu.edit opens the editor class that fits a menu's type, and that editing
 * works per configuration. The editor must store only configurations marked loaded, and OK and
 * Cancel must clear the menu's eMenu. Each test makes menus with menu(tag, mt, message) on the
 * shared data model and opens them on the shared frame. It then works the editor's controls and
 * reads lValue back by configuration index.
 */
package com.dalvivik.pma.cfg;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Test;

/** PmaCfgMenu.edit opens the editor that fits the menu; OK stores loaded configurations. */
public class PmaCfgMenuEditorTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh model and frame, with
	 * configurations 1 and 2 loaded.
	 */
	PmaCfgDataModel dm = new PmaCfgDataModel(null);
	PmaCfgFrame frame = new PmaCfgFrame(dm);

	{
		frame.setConfigLoaded(1, true);
		frame.setConfigLoaded(2, true);
	}

	/**
	 * Closes the frame after each test so dialogs and frames do not pile up between tests.
	 */
	@After
	public void dispose() {
		frame.dispose();
	}

	PmaCfgMenu menu(String tag, int mt, String message) {
		// Passing true makes the menu if the tag is new.
		PmaCfgMenu menu = PmaCfgMenu.getMenu(tag, dm, true);
		menu.Mt = mt;
		menu.setMessage(message, 0);
		return menu;
	}

	@Test
	public void enumerationEditorStoresLoadedConfigurations() {
		PmaCfgMenu speed = menu("speed", 2, "Print Speed");
		speed.children = new Vector();
		for (String name : new String[] { "Slow", "Hidden", "Fast" }) {
			PmaCfgMenu option = menu(name, 0, name);
			option.fEditable = true;
			speed.children.add(name);
		}
		// The hidden option is left out of the lists, so editCfg[1] offers two entries.
		PmaCfgMenu.getMenu("Hidden", dm, false).setHide(0, true);
		speed.lValue[3] = 2;
		speed.edit(frame, false);
		PmaCfgEnumEditor editor = (PmaCfgEnumEditor) speed.eMenu;
		assertTrue(editor.isVisible());
		assertEquals("Print Speed", editor.getTitle());
		assertEquals(2, editor.editCfg[1].getItemCount());
		assertEquals("Slow", editor.editCfg[3].getSelectedItem()); // not loaded: shows slot 0
		// The controls of configurations that are not loaded are disabled.
		assertFalse(editor.editCfg[0].isEnabled() || editor.editCfg[3].isEnabled());
		assertTrue(editor.editCfg[2].isEnabled());
		// Index 1 in the list is Fast, whose value is 2, because Hidden (value 1) is skipped;
		// lValue[2] therefore becomes 2.
		editor.editCfg[2].setSelectedIndex(1);
		editor.copyFrom.setSelectedIndex(2);
		editor.copyButton.doClick(); // to configuration 1, the default destination
		editor.okButton.doClick();
		// Configuration 3 is not loaded, so its earlier 2 stays, and configuration 0 stays 0.
		assertEquals(Arrays.asList(0, 2, 2, 2), Arrays.asList(speed.lValue[0], speed.lValue[1], speed.lValue[2], speed.lValue[3]));
		assertNull(speed.eMenu);
		assertFalse(editor.isDisplayable());

		speed.edit(frame, false);
		((PmaCfgEnumEditor) speed.eMenu).editCfg[1].setSelectedIndex(0);
		speed.eMenu.cancelButton.doClick();
		// Cancel drops the change made in the dialog, so configuration 1 keeps the 2 stored by OK.
		assertEquals(2, speed.lValue[1]);
		assertNull(speed.eMenu);

		// A menu with no options makes edit free the editor without showing a dialog.
		PmaCfgMenu empty = menu("empty", 2, "Empty");
		empty.children = new Vector();
		empty.edit(frame, false);
		assertNull(empty.eMenu); // nothing to choose: no dialog, the editor is freed
	}

	/**
	 * Typing and then calling commitEdit runs the spinner's formatter as user input would;
	 * commitEdit throws ParseException on text the formatter refuses.
	 */
	static void type(PmaSpinBox box, String text) throws Exception {
		JFormattedTextField field = ((JSpinner.DefaultEditor) ((JSpinner) box.getComponent(0)).getEditor()).getTextField();
		field.setText(text);
		field.commitEdit();
	}

	@Test
	public void integerAndIntegerEnumerationEditors() throws Exception {
		// The format %3.1d shows one decimal place, so the stored range -50 to 50 appears as -5.0
		// to 5.0.
		PmaCfgMenu darkness = menu("darkness", 3, "Darkness%t%3.1d");
		Arrays.fill(darkness.lMin, -50);
		Arrays.fill(darkness.lMax, 50);
		// Loading configuration 0 here enables its control.
		frame.setConfigLoaded(0, true);
		darkness.edit(frame, true);
		PmaCfgIntEditor editor = (PmaCfgIntEditor) darkness.eMenu;
		assertEquals("Minimum:  -5.0               Maximum:  5.0", editor.MsgLine.getText());
		assertTrue(editor.aCfgDialog[0].isEnabled());
		editor.aCfgDialog[0].setIntValue(-20);
		type(editor.aCfgDialog[1], "1.5"); // one decimal place
		type(editor.aCfgDialog[2], "9"); // past the maximum
		editor.okButton.doClick();
		// setIntValue stores -20 as given; 1.5 is stored as 15; 9 clamps to 50; unloaded
		// configuration 3 stays 0.
		assertEquals(Arrays.asList(-20, 15, 50, 0), Arrays.asList(darkness.lValue[0], darkness.lValue[1], darkness.lValue[2], darkness.lValue[3]));

		PmaCfgMenu baud = menu("baud", 8, "Baud");
		baud.lInc = 3;
		baud.lEnumeration = new int[] { 9600, 19200, 38400 };
		baud.edit(frame, false);
		PmaCfgIntEnumEditor enumEditor = (PmaCfgIntEnumEditor) baud.eMenu;
		assertEquals("38400", enumEditor.editCfg[1].getItemAt(2));
		enumEditor.editCfg[1].setSelectedIndex(2);
		enumEditor.okButton.doClick();
		// The combo lists the lEnumeration values, but OK stores the chosen index (2), not 38400.
		assertEquals(2, baud.lValue[1]);
	}

	@Test
	public void replacementEditorParsesAndClamps() throws Exception {
		PmaCfgMenu timeout = menu("timeout", 3, "Timeout");
		Arrays.fill(timeout.lMin, 0);
		Arrays.fill(timeout.lMax, 60);
		Arrays.fill(timeout.lValue, 10);
		timeout.lValue[3] = 30;
		PmaCfgMenu off = menu("off", 0, "Off");
		timeout.children = new Vector(Arrays.asList(off));
		assertEquals("Off", PmaCfgMenuDisplay.getReplacementValues(timeout, 3).get(0));
		timeout.edit(frame, false);
		PmaCfgReplacementEditor editor = (PmaCfgReplacementEditor) timeout.eMenu;
		JSpinner spinner = (JSpinner) editor.groupBox[1].getComponent(0);
		JFormattedTextField.AbstractFormatter formatter = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getFormatter();
		// Input above 60 clamps to 60 and input below 0 clamps to 0.
		assertEquals(60, formatter.stringToValue("99"));
		assertEquals(0, formatter.stringToValue("-4"));
		// The prefix "Of" reads as Off's value 0, and text that parses neither way gives 10, the
		// value configuration 1 starts with.
		assertEquals(0, formatter.stringToValue("Of"));
		assertEquals(10, formatter.stringToValue("xyz"));
		assertEquals("Off", formatter.valueToString(0));
		assertEquals("7", formatter.valueToString(7));
		spinner.setValue(0);
		editor.okButton.doClick();
		assertEquals(0, timeout.lValue[1]);
		assertEquals(10, timeout.lValue[2]);
		// Configuration 2 keeps 10 because its spinner was not changed.
		assertEquals(30, timeout.lValue[3]); // not loaded: kept
	}

	@Test
	public void paaEditorListsTheBankOfEachConfiguration() {
		dm = PaaMenuFactoryTest.model(12);
		// The frame is pointed at the new model so the editor reads the PAA menus from it.
		frame.dataModel = dm;
		PmaCfgMenu select = PmaCfgMenu.getMenu("paa_menu", dm, false);
		PmaCfgMenu bank = PmaCfgMenu.getMenu("paa_menu2", dm, false);
		bank.setValue(2, 2);
		bank.lValue[4] = 2; // not loaded: lists slot 0's bank
		select.edit(frame, false);
		PmaCfgPaaEnumEditor editor = (PmaCfgPaaEnumEditor) select.eMenu;
		// Configuration 1 uses bank 1, with eight names; configuration 2 uses bank 2, with four
		// names, shown from Tool9.
		assertEquals(8, editor.editCfg[1].getItemCount());
		assertEquals("Tool2", editor.editCfg[1].getSelectedItem());
		assertEquals(4, editor.editCfg[2].getItemCount());
		assertEquals("Tool9", editor.editCfg[2].getSelectedItem());
		assertEquals(8, editor.editCfg[4].getItemCount());
		// Opening the editor leaves paa_item1 showing a bank 1 name.
		assertEquals("Tool1", PmaCfgMenu.getMenu("paa_item1", dm, false).getMessage(0));
		editor.editCfg[2].setSelectedIndex(3);
		editor.editCfg[1].setSelectedIndex(7);
		editor.copyFrom.setSelectedIndex(1);
		editor.copyTo.setSelectedIndex(2);
		editor.copyButton.doClick();
		// After the copy from configuration 1, configuration 2 still shows Tool12, and OK stores 7
		// and 3.
		assertEquals("Tool12", editor.editCfg[2].getSelectedItem());
		editor.okButton.doClick();
		assertEquals(Arrays.asList(7, 3), Arrays.asList(select.lValue[1], select.lValue[2]));
	}
}
