/*
 * Swing form that edits a BlinkAction through a state combo box and an LED combo box whose entries
 * come from the current printer model.
 */
package com.dalvivik.pma.gpio;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

class BlinkParameterPanel
    extends ParameterPanel {
  private JComboBox jcbState;
  private JComboBox jcbLedMask;

  public BlinkParameterPanel() {
    // Item order matches the BlinkAction state constants, so the selected index equals the state
    // value.
    jcbState = new JComboBox(
        new String[] { "Off", "On", "Blink" });
  }

  public boolean init(GpioAction action) {
    init("blinkSettings");
    BlinkAction bAction = (BlinkAction) action;
    int model = GpioProperties.getPrinterModel();
    // Rebuilt on each init so its entries follow the model in effect at that time.
    jcbLedMask = new JComboBox(ModelProperties.GET_LEDINFO(model));
    add(new JLabel("State:"), new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(5, 5, 5, 11), 0, 0));
    add(jcbState, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    add(new JLabel("Led/Lamp:"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 11), 0, 0));
    add(jcbLedMask, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
    jcbState.setSelectedIndex(bAction.getState());
    // Selects by text; if a mask's text is not among the items, the default selection stays.
    jcbLedMask.setSelectedItem(ModelProperties.GET_LEDMASK_TOSTRING(model, bAction.getLedMask()));
    return true;
  }

  public GpioAction getAction() {
    BlinkAction action = new BlinkAction();
    action.setState(jcbState.getSelectedIndex());
    // Turns the selected text back into an LED id, the reverse of the lookup in init.
    action.setLedMask(ModelProperties.GET_LED_ID(GpioProperties.getPrinterModel(),
        jcbLedMask.getSelectedItem().toString()));
    return action;
  }
}
