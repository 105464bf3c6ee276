/*
 * Swing form that edits a BeepAction's beep count with one labeled spin box.
 */
package com.dalvivik.pma.gpio;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

class BeepParameterPanel
    extends ParameterPanel {
  private GpioSpinBox psbBeepCount;

  public BeepParameterPanel() {
    psbBeepCount = new GpioSpinBox(1L, 1L, 5L);
  }

  /**
   * Expects a BeepAction, since any other action type fails the cast; it always returns true.
   */
  public boolean init(GpioAction action) {
    init("beepSettings");
    add(new JLabel(" Beep Count:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 11), 0, 0));
    add(psbBeepCount, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
        GridBagConstraints.BOTH, new Insets(5, 0, 5, 5), 20, 15));
    psbBeepCount.setValue(((BeepAction) action).getBeepCount());
    return true;
  }

  public GpioAction getAction() {
    // Builds a fresh action from the spin box instead of changing the one given to init.
    BeepAction action = new BeepAction();
    action.setBeepCount(psbBeepCount.getValue());
    return action;
  }
}
