/*
 * Dialog that edits one macro. setProperties fills the fields, init lays them out in a two-column
 * grid, and the ok command builds a new MacroProperties from the fields. getProperties returns the
 * macro passed in until ok replaces it, and valid tells whether that happened.
 */
package com.dalvivik.pma.macro;

import com.dalvivik.pma.layout.BaseDialog;
import com.dalvivik.pma.layout.GridBagConstraintsCreator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Edits a macro: its button label, its text, or the file sent in its place.
 * OK makes the dialog valid and getProperties returns the edited macro.
 */
public class MacroDialog extends BaseDialog {
	JTextField txfName = new JTextField(20);
	JTextArea txaMacro = new JTextArea(5, 30);
	JCheckBox cbUseFile = new JCheckBox(MacroEditor.resources.getLabel("useFile"));
	JTextField txfFile = new JTextField(30);
	private MacroProperties macroProps;

	public MacroDialog(MacroEditor owner) {
		super(owner, MacroEditor.resources.getTitle("macroDialog"));
	}

	/**
	 * Must be called before ok, because actionPerformed copies the repeat count from this object.
	 */
	public void setProperties(MacroProperties macroProps) {
		this.macroProps = macroProps;
		txfName.setText(macroProps.getMacroName());
		txaMacro.setText(macroProps.getMacroString());
		cbUseFile.setSelected(macroProps.getUseFile());
		txfFile.setText(macroProps.getFullName());
	}

	public MacroProperties getProperties() {
		return macroProps;
	}

	@Override
	public void init() throws Exception {
		JPanel panel = new JPanel(new GridBagLayout());
		addRow(panel, 0, "macroName", txfName);
		addRow(panel, 1, "macroString", new JScrollPane(txaMacro));
		addRow(panel, 2, "macroFile", txfFile);
		// The checkbox sits alone in row 3 of the value column, under the file field, at its own
		// size.
		panel.add(cbUseFile, new GridBagConstraintsCreator(1, 3, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		addControl(panel, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Puts the resource label in column 0, aligned top-right, and the component in column 1, which
	 * takes all extra width and height.
	 */
	private void addRow(JPanel panel, int row, String label, JComponent comp) {
		panel.add(new JLabel(MacroEditor.resources.getLabel(label)), new GridBagConstraintsCreator(0, row, 1, 1, 0, 0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		panel.add(comp, new GridBagConstraintsCreator(1, row, 1, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if ("ok".equals(ae.getActionCommand())) {
			MacroProperties props = new MacroProperties(txfName.getText());
			props.setMacroString(txaMacro.getText());
			props.setUseFile(cbUseFile.isSelected());
			File file = new File(txfFile.getText());
			// Splits the typed path into folder and name, and the folder keeps a trailing
			// separator. For example, /tmp/m.txt gives folder /tmp/ and name m.txt, while a bare
			// m.txt gives folder "" and name m.txt.
			props.setFileDir(file.getParent() == null ? "" : file.getParent() + File.separator);
			props.setFileName(file.getName());
			// The repeat count has no field here, so it carries over from the macro being edited.
			props.setRepeatCount(macroProps.getRepeatCount());
			macroProps = props;
			valid = true;
		}
		// Every command hides the dialog; only ok replaces the macro and sets valid.
		setVisible(false);
	}
}
