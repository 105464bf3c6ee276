/*
 * Swing editor for enumeration menus (Mt == 2) with one combo box for each configuration 0 to 8.
 * edit collects the eligible child menus in two passes, counting first and then filling Options
 * with their text and Mapping with their child index. updateConfig writes a chosen option back
 * through Mapping, and updateChoice shows a stored value through map. close clears the boxes and
 * arrays.
 */
package com.dalvivik.pma.cfg;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

public class PmaCfgEnumEditor extends PmaCfgMenuEditor {

	JComboBox[] editCfg = { new JComboBox(), new JComboBox(), new JComboBox(),
			new JComboBox(), new JComboBox(), new JComboBox(),
			new JComboBox(), new JComboBox(), new JComboBox() };
	String[] Options = null;
	int[] Mapping = null;
	int iCount = 0;

	public PmaCfgEnumEditor(PmaCfgFrame cfg, PmaCfgMenu Menu, int DefaultDest,
			boolean fFactoryEdit) {
		super(cfg, Menu, DefaultDest, fFactoryEdit);
	}

	public void edit() {
		if (typeOk()) {
			try {
				int iNodes = cfgMenu.children.size();
				int iIndex;

				for (iIndex = 0; iIndex < iNodes; iIndex++) {
					PmaCfgMenu subMenu = cfgMenu.getChild(iIndex);

					if (subMenu.fEditable) {
						// A child is offered only if editable, either not a feature or a feature
						// with bit 0x20 in configuration 0, not HIDDEN in configuration 0, and
						// with a message for configuration 0. Both passes need the same test or
						// the arrays are filled wrongly.
						if (((!subMenu.fFeature) || ((subMenu.fFeature && ((subMenu.fAccess[0] & 0x20) != 0))))) {
							if ((subMenu.fAccess[0] & PmaCfgMenu.HIDDEN) == 0) {
								if (subMenu.getMessage(0) != null) {
									iCount++;
								}
							}
						}
					}
				}

				// With no eligible child, no window is shown.
				if (iCount > 0) {
					Options = new String[iCount];
					Mapping = new int[iCount];

					// iCount is reused as the fill index and ends equal to the array length, which
					// jbIntInit uses.
					iCount = 0;

					for (iIndex = 0; iIndex < iNodes; iIndex++) {
						PmaCfgMenu subMenu = cfgMenu.getChild(iIndex);

						if (subMenu.fEditable) {
							if (((!subMenu.fFeature) || ((subMenu.fFeature && ((subMenu.fAccess[0] & 0x20) != 0))))) {
								if ((subMenu.fAccess[0] & PmaCfgMenu.HIDDEN) == 0) {
									if (subMenu.getMessage(0) != null) {
										Mapping[iCount] = iIndex;
										Options[iCount] = subMenu.toEnumString();
										iCount++;
									}
								}
							}
						}
					}

					jbIntInit();
					setVisible(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("Enumeration Editor cannot edit " + cfgMenu);
		}
	}

	public boolean typeOk() {
		return cfgMenu.Mt == 2;
	}

	protected void updateConfig(JComboBox choice, int iCfg) {
		if (cfgWin.isConfigLoaded(iCfg)) {
			// The selected box index becomes a child index; unloaded configurations keep their
			// value.
			cfgMenu.lValue[iCfg] = Mapping[choice.getSelectedIndex()];
		}
	}

	public void updateConfig() {
		for (int i = 0; i <= 8; i++) {
			updateConfig(editCfg[i], i);
		}
	}

	public int map(int iMenu) {
		for (int iSel = 0; iSel < Mapping.length; iSel++) {
			if (Mapping[iSel] == iMenu) {
				return iSel;
			}
		}
		// A value matching no option shows the first option.
		return 0;
	}

	protected void updateChoice(JComboBox choice, int config) {
		if (cfgWin.isConfigLoaded(config)
				&& ((config != 0) || (fFactoryEditFlag == true))) {
			choice.setEnabled(true);
			choice.setSelectedIndex(map(cfgMenu.lValue[config]));
		} else {
			choice.setEnabled(false);
			choice.setSelectedIndex(map(cfgMenu.lValue[0]));
		}
	}

	public void updateControls() {
		for (int i = 0; i <= 8; i++) {
			updateChoice(editCfg[i], i);
		}
	}

	public void updateControl(int i) {
		updateChoice(editCfg[i], i);
	}

	public void propagateValue(int iSrc, int iDest) {
		editCfg[iDest].setSelectedIndex(editCfg[iSrc].getSelectedIndex());
	}

	public void jbIntInit() throws Exception {
		// The group boxes built here must exist before the combo boxes are added to them and
		// filled.
		jbInit(null);

		for (int i = 0; i <= 8; i++) {
			groupBox[i].add(editCfg[i], BorderLayout.CENTER);

			for (int j = 0; j < iCount; j++) {
				editCfg[i].addItem(Options[j]);
			}
		}

		update();
	}

	void close() {
		for (int i = 0; i <= 8; i++) {
			editCfg[i].removeAll();
		}

		Options = null;
		Mapping = null;
		super.close();
	}
}
