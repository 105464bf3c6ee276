/*
 * GPIO action that sets a printer LED or lamp, selected by ledMask, to off, on or blink. It checks
 * the mask against the printer model and reads and writes its two parameters in binary form.
 */
package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BlinkAction
    extends AgmAction {
  public static final int STATE_OFF = 0;
  public static final int STATE_ON = 1;
  public static final int STATE_BLINK = 2;

  private static final String[] stateDescriptions = {
      "Off", "On", "Blink"
  };

  private int state = STATE_OFF;
  private int ledMask = 1;

  public BlinkAction() {
    super("Blink", 19);
    hasParameters = true;
  }

  public void setState(int state) {
    // Clamps out-of-range values, so 5 becomes 2 and -1 becomes 0, which keeps the
    // stateDescriptions lookup in getInfo in bounds.
    this.state = (state < STATE_OFF ? STATE_OFF : (state > STATE_BLINK ? STATE_BLINK : state));
  }

  public int getState() {
    return state;
  }

  public void setLedMask(int mask) {
    ledMask = mask;
  }

  public int getLedMask() {
    return ledMask;
  }

  public String getInfo() {
    return new StringBuilder().append(" Set state for \u0100")
        .append(ModelProperties.GET_LEDMASK_TOSTRING(printerModel, ledMask))
        .append('\u0100').append(" to ").append('\u0100').append(stateDescriptions[state])
        .append('\u0100').toString();
  }

  @Override
  public int validateEntity() {
    int result = super.validateEntity();
    if (result == 0 &&
    // the led mask must map to a known led of the printer model
        ModelProperties.GET_LEDMASK_TOSTRING(GpioProperties.getPrinterModel(), ledMask).equals("")) {
      result = 2;
    }
    return result;
  }

  /**
   * Returns a new action rather than filling this one, and reads only the state byte and mask int,
   * not the header that write emits.
   */
  public GpioEntity read(DataInputStream dis)
      throws IOException {
    BlinkAction action = new BlinkAction();
    action.setState(dis.readByte());
    action.setLedMask(dis.readInt());
    return action;
  }

  public void write(DataOutputStream dos)
      throws IOException {
    dos.writeShort(0); // parameter format id = 0
    dos.writeInt(id);
    // Five bytes: one for the state and four for the mask.
    dos.writeShort(5); // parameter size
    dos.writeByte(state);
    dos.writeInt(ledMask);
  }

}
