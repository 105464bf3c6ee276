/*
 * Holds the program's printer model as block 2, saved as one short; every change, including those
 * made by reset and by reading, reaches listeners as a PRINTER_MODEL property change.
 */
package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The printer model the program is made for (a short).
 */
public class PrinterModelBlock extends GpioBlock {

  public static final String PROPERTY_MODEL = "PRINTER_MODEL";

  private int model = 0;

  public PrinterModelBlock() {
    id = 2;
    name = "Printer Model Block";
  }

  public int getModel() {
    return model;
  }

  public void setModel(int model) {
    // Setting the same model fires nothing.
    if (this.model != model) {
      int old = this.model;
      this.model = model;
      firePropertyChanged(PROPERTY_MODEL, old, model);
    }
  }

  public void reset() {
    super.reset();
    setModel(0);
  }

  public void readProperties(DataInputStream dis) throws IOException {
    // Goes through setModel so a model read from file notifies listeners.
    setModel(dis.readShort());
  }

  public void writeProperties(DataOutputStream dos) throws IOException {
    dos.writeShort(model);
  }
}
