package com.dalvivik.pma.cfg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog that edits one menu's value in each configuration slot 0 to 8, one panel per slot. A slot
 * is editable when its configuration is loaded, slot 0 only in a factory edit. Copy puts one slot's
 * value into another, OK stores the values in the menu, Cancel leaves the menu as it was. Closing
 * ends the menu's edit. The dialog is not modal.
 */
public abstract class PmaCfgMenuEditor extends JDialog implements PmaCfgTokens {

	PmaCfgFrame cfgWin;
	PmaCfgMenu cfgMenu;
	boolean fFactoryEditFlag;

	/** one panel per configuration slot, titled with its formal name */
	JPanel[] groupBox = new JPanel[configurationFormalNames.length - 1];

	JComboBox copyFrom = new JComboBox();
	JComboBox copyTo = new JComboBox();
	JButton copyButton = new JButton(PmaCfgFrame.resources.getLabel("copy"));
	JButton okButton = new JButton(PmaCfgFrame.resources.getLabel("ok"));
	JButton cancelButton = new JButton(PmaCfgFrame.resources.getLabel("cancel"));

	/**
	 * @param DefaultDest
	 *            the slot Copy puts a value into unless another is chosen
	 */
	public PmaCfgMenuEditor(PmaCfgFrame cfgWin, PmaCfgMenu cfgMenu,
			int DefaultDest, boolean fFactoryEdit) {
		super(cfgWin, cfgMenu.getName() != null ? cfgMenu.getName()
				: cfgMenu.pchName);
		this.cfgWin = cfgWin;
		this.cfgMenu = cfgMenu;
		this.fFactoryEditFlag = fFactoryEdit;
		for (int i = 0; i < groupBox.length; i++) {
			copyFrom.addItem(configurationFormalNames[i]);
			copyTo.addItem(configurationFormalNames[i]);
		}
		copyTo.setSelectedIndex(DefaultDest);
	}

	/** shows the dialog when the menu suits the editor */
	public abstract void edit();

	/** stores the controls' values in the menu */
	public abstract void updateConfig();

	/** shows the menu's values in the controls */
	public abstract void updateControls();

	/** puts the value of control iSrc into control iDest */
	public abstract void propagateValue(int iSrc, int iDest);

	/**
	 * Lays out the dialog: the message line (if any) on top, the slot panels, then the Copy, OK and
	 * Cancel buttons.
	 */
	public void jbInit(JLabel message) {
		JPanel slots = new JPanel(new GridLayout(3, 3));
		for (int i = 0; i < groupBox.length; i++) {
			groupBox[i] = new JPanel(new BorderLayout());
			groupBox[i].setBorder(BorderFactory
					.createTitledBorder(configurationFormalNames[i]));
			slots.add(groupBox[i]);
		}
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(copyButton);
		buttons.add(copyFrom);
		buttons.add(new JLabel(PmaCfgFrame.resources.getLabel("copyTo")));
		buttons.add(copyTo);
		buttons.add(okButton);
		buttons.add(cancelButton);
		if (message != null)
			getContentPane().add(message, BorderLayout.NORTH);
		getContentPane().add(slots, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		copyButton.addActionListener(e -> {
			int iDest = copyTo.getSelectedIndex();
			if (cfgWin.isConfigLoaded(iDest) && (iDest != 0 || fFactoryEditFlag))
				propagateValue(copyFrom.getSelectedIndex(), iDest);
		});
		okButton.addActionListener(e -> {
			updateConfig();
			close();
		});
		cancelButton.addActionListener(e -> close());
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}

	/**
	 * Shows the menu's values and sizes the dialog to its controls.
	 */
	public void update() {
		updateControls();
		pack();
		setLocationRelativeTo(cfgWin);
	}

	/**
	 * Closes the dialog and ends the menu's edit, which frees the editor.
	 */
	void close() {
		dispose();
		cfgMenu.endEdit();
	}
}
