/*
 * Edits an integer menu item across nine configurations, one PmaSpinBox per configuration inside
 * the inherited groupBox panels. edit checks the menu type, then jbIntInit builds the dialog,
 * gives each spinner its range, decimals and increment, and shows it. updateControls loads menu
 * values into the spinners, and updateConfig copies spinner values back into cfgMenu for loaded
 * configurations. When the mouse enters a configuration's panel, PmaCfgIntEditor_focus calls
 * setRangeLabel, which shows that configuration's minimum and maximum in MsgLine.
 */
package com.dalvivik.pma.cfg;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PmaCfgIntEditor extends PmaCfgMenuEditor {
	// array of controls used to update real configuration data.
	PmaSpinBox[] aCfgDialog = new PmaSpinBox[9];
	JLabel MsgLine = new JLabel();
	PmaCfgIntEditor_focus handler = new PmaCfgIntEditor_focus(this);
	int NDecPlace;
	/**
	 * Index of the configuration whose range MsgLine shows; setRangeLabel skips rebuilding the
	 * text when the mouse re-enters that same panel.
	 */
	int iFocus;
	public PmaCfgIntEditor(PmaCfgFrame cfgWin, PmaCfgMenu cfgMenu, int DefaultDest, boolean fFactoryEditFlag) {
		super(cfgWin, cfgMenu, DefaultDest, fFactoryEditFlag);
		aCfgDialog[0] = new PmaSpinBox();
		aCfgDialog[1] = new PmaSpinBox();
		aCfgDialog[2] = new PmaSpinBox();
		aCfgDialog[3] = new PmaSpinBox();
		aCfgDialog[4] = new PmaSpinBox();
		aCfgDialog[5] = new PmaSpinBox();
		aCfgDialog[6] = new PmaSpinBox();
		aCfgDialog[7] = new PmaSpinBox();
		aCfgDialog[8] = new PmaSpinBox();
	}
	// display and Edit the Menu
	public void edit() {
		if (typeOk()) {
			try {
				jbIntInit();
				this.setVisible(true);
			}
			catch (Exception x) {
				x.printStackTrace();
			}
		}
		else
			System.out.println("Integer Editor cannot edit " + cfgMenu);
	}
	public boolean typeOk() {
		// Only menu type codes 3 and 6 are accepted; for any other code edit prints a message
		// instead of opening.
		return cfgMenu.Mt == 3 || cfgMenu.Mt == 6;
	}

	private void update(PmaSpinBox control, int iCfg) {
		if (cfgWin.isConfigLoaded(iCfg)) {
			cfgMenu.setValue(control.getValue(), iCfg);
		}
	}
	public void updateConfig() {
		for ( int i = 0; i <= 8; i++)
			update(aCfgDialog[i], i);
	}
	private void updateSpinner(PmaSpinBox control, int config) {
		// Configuration 0 is editable only in factory-edit mode, and other configurations only
		// when loaded; otherwise the spinner shows configuration 0's value and is disabled.
		if (cfgWin.isConfigLoaded(config) && (config != 0 || fFactoryEditFlag)) {
			control.setIntValue(cfgMenu.lValue[config]);
			control.setEnabled(true);
		}
		else
		{
			control.setIntValue(cfgMenu.lValue[0]);
			control.setEnabled(false);
		}
	}

	public void updateControls() {
		for (int i = 0; i <= 8; i++)
			updateSpinner(aCfgDialog[i], i);
	}
	public void updateControl(int iCfg) {
		updateSpinner(aCfgDialog[iCfg], iCfg);
	}
	public void propagateValue(int iSrc, int iDest) {
		aCfgDialog[iDest].setIntValue(aCfgDialog[iSrc].getValue());
	}
	void setMessage(int iCfg) {
		MsgLine
			.setText(PmaCfgFrame.resources.getLabel("minValue")
				+ "  "
				+ cfgMenu.valueToString(cfgMenu.lMin[iCfg])
				+ "               "
				+ PmaCfgFrame.resources.getLabel("maxValue")
				+ "  "
				+ cfgMenu.valueToString(cfgMenu.lMax[iCfg]));
		iFocus = iCfg;
	}
	public void setRangeLabel(MouseEvent e) {
		JPanel b;
		Object o;
		o = e.getSource();
		if (o instanceof JPanel)
			b = (JPanel) o;
		else
			return;
		for (int iCfg = 0; iCfg <= 8; iCfg++) {
			// The event source is matched by identity against the nine group panels; a panel not
			// among them is ignored.
			if (b == groupBox[iCfg]) {
				if (iCfg != iFocus)
					setMessage(iCfg);
				return;
			}
		}
	}

	public void initSpinner(int iCfg) {
		aCfgDialog[iCfg].setMinimum(cfgMenu.lMin[iCfg]);
		aCfgDialog[iCfg].setMaximum(cfgMenu.lMax[iCfg]);
		// Every call reads the same menu-wide decimal count, and okDecimalChar relies on the value
		// left in NDecPlace.
		NDecPlace = cfgMenu.getDecimalPlaces();
		aCfgDialog[iCfg].setDecimalPlaces(NDecPlace);
		aCfgDialog[iCfg].setIncrement(cfgMenu.lInc);
		groupBox[iCfg].add(aCfgDialog[iCfg], BorderLayout.CENTER);
		groupBox[iCfg].addMouseListener(handler);
	}
	public void setRange(int iCfg) {
		aCfgDialog[iCfg].setMinimum(cfgMenu.lMin[iCfg]);
		aCfgDialog[iCfg].setMaximum(cfgMenu.lMax[iCfg]);
		aCfgDialog[iCfg].setIntValue(cfgMenu.lValue[iCfg]);
		if (iFocus == iCfg)
			setMessage(iCfg);
	}

	public void jbIntInit() throws Exception {
		try {
			jbInit(MsgLine);
			setMessage(0);
			for (int i = 0; i <= 8; i++)
				initSpinner(i);
			update();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean okDecimalChar(char ch) {
		// A minus sign is always allowed, but a decimal point only when the menu has decimal
		// places, so with zero places "1.5" cannot be typed.
		return (NDecPlace != 0 && ch == '.') || ch == '-';
	}
}
