/*
 * Holds how many times the beeper sounds; GpioAction.read fills the count from the action's
 * parameter bytes, and writeParameters writes it back as size 2 followed by the count.
 */
package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Sounds the printer's beeper a number of times. */
public class BeepAction extends AgmAction {

  public static final int ID = 0x208;

  private int beepCount = 1;

  public BeepAction() {
    super("Beep", ID);
    hasParameters = true;
  }

  public int getBeepCount() {
    return beepCount;
  }

  public void setBeepCount(int count) {
    beepCount = count;
  }

  public String getInfo() {
    return "Beep " + '\u0104' + beepCount + '\u0104' + " times";
  }

  /** Reads the count; the header has been read. */
  public GpioEntity read(DataInputStream dis) throws IOException {
    // The count is read as a signed short, so a value above 32767 on file comes back negative.
    setBeepCount(dis.readShort());
    return this;
  }

  protected void writeParameters(DataOutputStream dos) throws IOException {
    // Parameter size in bytes: the count is a single short.
    dos.writeShort(2);
    dos.writeShort(beepCount);
  }
}
