/*
 * A panel holding one JSpinner over a long-valued number model, with the spinner's enabled state
 * following the panel's.
 */
package com.dalvivik.pma.gpio;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spin box for a whole number between a minimum and a maximum.
 */
class GpioSpinBox extends JPanel {

  private SpinnerNumberModel model;
  private JSpinner spinner;

  public GpioSpinBox(long value, long min, long max) {
    super(new BorderLayout());
    // The start value is clamped into min..max, since SpinnerNumberModel rejects a value outside
    // its bounds; value 120 with 0..100 starts at 100.
    model = new SpinnerNumberModel(Long.valueOf(Math.max(min, Math.min(max, value))),
        Long.valueOf(min), Long.valueOf(max), Long.valueOf(1));
    spinner = new JSpinner(model);
    add(spinner);
  }

  public int getValue() {
    // The long is narrowed to int.
    return model.getNumber().intValue();
  }

  public void setValue(long value) {
    model.setValue(Long.valueOf(value));
  }

  public void setIncrement(int increment) {
    model.setStepSize(Long.valueOf(increment));
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    spinner.setEnabled(enabled);
  }
}
