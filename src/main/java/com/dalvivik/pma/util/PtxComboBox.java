package com.dalvivik.pma.util;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box whose model is always a DefaultComboBoxModel, so callers may fill it directly.
 */
public class PtxComboBox extends JComboBox {

  public PtxComboBox() {
    super(new DefaultComboBoxModel());
  }
}
