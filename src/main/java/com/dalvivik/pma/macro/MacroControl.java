/*
 * Shows one macro as a horizontal row: a button labelled with the macro name that runs it through
 * the parent editor, a spin box for its repeat count, and a button that opens a dialog to edit it.
 * One MacroProperties object holds the macro's state. Spin-box edits and accepted dialog edits
 * write into that object and set the parent's fChanged flag. The constructor installs the
 * properties before jbInit adds the components, so the button text and spin value are already set
 * when the components are laid out.
 */
package com.dalvivik.pma.macro;

import com.dalvivik.pma.cfg.PmaSpinBox;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class MacroControl extends JPanel implements ActionListener {
	JButton btnExecute = new JButton();
	JButton btnConfig = new JButton(MacroEditor.resources.getLabel("configure"));
	/**
	 * The spin box is bounded from 1 to 99999, which matches the floor of 1 that setProperties
	 * enforces on the stored count.
	 */
	PmaSpinBox repeatCount = new PmaSpinBox(1L, 1L, 99999L);
	MacroProperties macroProps;
	MacroEditor parentFrame;

	public MacroControl(MacroEditor parentFrame, String macroName) {
		this.parentFrame = parentFrame;
		setProperties(new MacroProperties(macroName));

		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		btnExecute.addActionListener(this);
		btnConfig.addActionListener(this);
		repeatCount.addActionListener(this);

		btnExecute.setPreferredSize(new Dimension(170, 25));

		this.add(btnExecute);
		this.add(repeatCount);
		this.add(btnConfig);
	}

	/**
	 * setProperties - set the properties for this object
	 * 
	 * @param macroProps
	 */
	public void setProperties(MacroProperties macroProps) {
		this.macroProps = macroProps;
		btnExecute.setText(macroProps.getMacroName());
		int count = macroProps.getRepeatCount();
		// A stored count below 1, such as 0 or -3, is raised to 1 and written back to the
		// properties, so the model and the spin box show the same value.
		if (count < 1) {
			count = 1;
			macroProps.setRepeatCount(count);
		}
		repeatCount.setIntValue(count);
	}

	/**
	 * getProperties - returns the properties for this object
	 * 
	 * @return MacroProperties
	 */
	public MacroProperties getProperties() {
		return macroProps;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnConfig) {
			MacroDialog dlg = new MacroDialog(parentFrame);
			dlg.setProperties(getProperties());
			dlg.setVisible(true);
			// The properties are replaced, and the editor marked changed, only when isValid() is
			// true after setVisible returns; otherwise the current object is kept unchanged.
			if (dlg.isValid()) {
				setProperties(dlg.getProperties());
				parentFrame.fChanged = true;
			}
			dlg.dispose();
		} else if (e.getSource() == btnExecute) {
			parentFrame.executeMacro(macroProps);
		} else if (e.getSource() == repeatCount) {
			macroProps.setRepeatCount(repeatCount.getValue());
			parentFrame.fChanged = true;
		}
	}

} // class MacroControl
