package com.dalvivik.pma.cfg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// This class allows the intMenu editor to display a different Message
// in the bottom panel of the dialog box each time the mouse enters
// the panel displaying the value for a different configuration.

class PmaCfgIntEditor_focus extends MouseAdapter {
	PmaCfgIntEditor adaptee;
	PmaCfgIntEditor_focus(PmaCfgIntEditor adaptee) {
		this.adaptee = adaptee;
	}
	/**
	 * Only mouse entry is handled, so leaving a panel keeps the last slot's range shown.
	 */
	public void mouseEntered(MouseEvent e) {
		adaptee.setRangeLabel(e);
	}
}
