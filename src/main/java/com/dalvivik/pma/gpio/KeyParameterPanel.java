/*
 * Edits the key handling action with a single consume check box, where a paramValue1 of 0 means
 * consume.
 */
package com.dalvivik.pma.gpio;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;

/**
 * Panel for the Keyboard event.
 */
class KeyParameterPanel extends ParameterPanel {

  private JCheckBox jcbConsume;
  
  public KeyParameterPanel() {
    super();
    
    jcbConsume = new JCheckBox(resources.getLabel("consume"), false);
  }

  public boolean init(GpioAction action) {
    super.init("keyHandling");
    jcbConsume.setSelected(action.paramValue1 == 0);
    add(jcbConsume,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 11), 0, 0));
    return true;
  }

  public GpioAction getAction() {
    GpioAction action = new GpioAction("", GpioAction.ID_KEY_HANDLING);
    // This is the inverse of init: checked gives 0 and unchecked gives 1. Any other value loaded
    // by init shows as unchecked and comes back as 1.
    action.paramValue1 = (jcbConsume.isSelected() ? 0 : 1);
    return action;
  }

}
