/*
 * Edits a select-table action through a combo box of mapping table names taken from block 0. The
 * table at selectedIndex is left out of the list, so setSelectedIndex must be called before init.
 * When that table is a subroutine table, a "Previous Table" entry is placed first. getAction turns
 * the combo position back into a table id by undoing both shifts.
 */
package com.dalvivik.pma.gpio;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

class SelectTableParameterPanel extends ParameterPanel {

	private JComboBox jcbTableNames;
	/**
	 * Position of the table being edited; it is left out of the combo and defaults to 0.
	 */
	private int selectedIndex = 0;

	@Override
	public boolean init(GpioAction action) {
		init("selectTable");

		SelectTableAction selectTableAction = (SelectTableAction) action;

		MappingTableBlock mtb = (MappingTableBlock) GpioProperties
				.getBlock(0);

		jcbTableNames = new JComboBox<String>();
		int tableCount = mtb.getTableCount();
		for (int i = 0; i < tableCount; i++) {
			MappingTable mappingTable = mtb.getMappingTableAt(i);
			// Skipping the current table makes each combo position after it one less than its
			// table id.
			if (i != selectedIndex) {
				int index = jcbTableNames.getItemCount();
				jcbTableNames.insertItemAt(mappingTable.getName(), index);
				if (i == selectTableAction.getTableId()) {
					jcbTableNames.setSelectedIndex(index);
				}
			}
		}

		MappingTable mappingTable = mtb.getMappingTableAt(selectedIndex);
		if ((mappingTable != null) && mappingTable.isSubroutineTable()) {
			int indx = jcbTableNames.getSelectedIndex();
			// Inserting at the front shifts every position by one, hence indx + 1. With no prior
			// selection, indx is -1, so position 0, "Previous Table", gets selected.
			jcbTableNames.insertItemAt("Previous Table", 0);
			if (selectTableAction.getTableId() == SelectTableAction.PREVIOUS_TABLE) {
				jcbTableNames.setSelectedIndex(0);
			} else {
				jcbTableNames.setSelectedIndex(indx + 1);
			}
		} else {
			if (selectTableAction.getTableId() == -1) {
				jcbTableNames.setSelectedIndex(0);
			}
		}

		add(new JLabel(resources.getLabel("name") + ":"),
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 11), 0, 0));
		add(jcbTableNames, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 11), 0, 0));
		return true;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public GpioAction getAction() {
		SelectTableAction action = new SelectTableAction();
		MappingTableBlock mtb = (MappingTableBlock) GpioProperties
				.getBlock(0);
		MappingTable mappingTable = mtb.getMappingTableAt(selectedIndex);
		int index = jcbTableNames.getSelectedIndex();

		// Example with selectedIndex 2 in a subroutine table: position 0 is Previous, position 2
		// shows table 1 (2 - 1 = 1 < 2, id 1), and position 3 shows table 3 (3 - 1 = 2 >= 2, id
		// 3).
		if (mappingTable.isSubroutineTable()) {
			action
					.setTableId((index == 0) ? SelectTableAction.PREVIOUS_TABLE
							: (index - 1 >= selectedIndex) ? (index)
									: (index - 1));
		} else {
			// Example with selectedIndex 1: position 0 gives table 0, and position 1 gives table 2
			// (1 >= 1, id 2).
			action.setTableId((index >= selectedIndex) ? (index + 1) : (index));
		}

		return action;
	}
}
