package com.dalvivik.pma.gpio;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An action a mapping starts. On file: the parameter format (short 0), the action id (int), the
 * parameter size (short) and the parameters. The plain actions (key handling, reply to host and
 * wait) are kept here by id; the others are subclasses. read acts as a factory.
 */
public class GpioAction extends GpioBaseObject {

  public static final int ID_KEY_HANDLING = 240;
  public static final int ID_REPLY = 768;
  public static final int ID_WAIT = 784;
  /** A wait whose time is in the data field paramValue1. */
  public static final int ID_WAIT_FIELD = 785;

  /** The action run when the program starts; it holds the initial input state. */
  public static GpioAction initialIoAction = new GpioAction();

  /** Key handling: 0 consumes the key. Wait: the time in ms or the data field id. */
  public long paramValue1 = 0;
  /** Reply to host: the reply. */
  public String replyData = "";
  /** Reply to host: index into interfaceAbreviations. */
  public int interfaceType = 0;
  public int inputStateBitMask = 0;

  public GpioAction() {
  }

  public GpioAction(String name, int id) {
    this.name = name;
    this.id = id;
  }

  public String getName() {
    if (name.length() > 0) {
      return name;
    }
    switch (id) {
      case ID_KEY_HANDLING:
        return "Key Handling";
      case ID_REPLY:
        return "Reply to Host";
      case ID_WAIT:
      case ID_WAIT_FIELD:
        return "Wait";
      default:
        return "Action 0x" + Integer.toHexString(id);
    }
  }

  public String getInfo() {
    switch (id) {
      case ID_KEY_HANDLING:
        return "Key " + '\u0100' + (paramValue1 == 0 ? "consumed" : "passed on") + '\u0100';
      case ID_REPLY:
        byteConverter.setText(replyData);
        return "Reply " + '\u0104' + byteConverter.getText() + '\u0104' + " to "
            + '\u0100' + interfaceAbreviations[interfaceType] + '\u0100';
      case ID_WAIT:
        return "Wait " + '\u0104' + paramValue1 + '\u0104' + " ms";
      case ID_WAIT_FIELD:
        return "Wait the time in field " + '\u0104' + DataFieldFactory.getDataField((int) paramValue1)
            + '\u0104';
      default:
        return getName();
    }
  }

  public GpioEntity read(DataInputStream dis) throws IOException {
    dis.readShort(); // parameter format id
    int actionId = dis.readInt();
    byte[] parameters = new byte[dis.readShort()];
    dis.readFully(parameters);
    DataInputStream pdis = new DataInputStream(new ByteArrayInputStream(parameters));
    MovePaperAction.paramSize = parameters.length;
    switch (actionId) {
      case 19:
        return new BlinkAction().read(pdis);
      case 0x207:
        MovePaperAction move = (MovePaperAction) new MovePaperAction().read(pdis);
        // the level MovePaperParameterPanel gives the same settings
        move.setLevel(move.getUseField() ? 18 : (GpioProperties.getPrinterModel() == 1 ? 3 : 0));
        return move;
      case 527:
        return new SensorAction().read(pdis);
      case 528:
        return new PowerSaveAction().read(pdis);
      case BeepAction.ID:
        return new BeepAction().read(pdis);
      case ReportAction.ID:
        return new ReportAction().read(pdis);
      case 1280:
        SelectTableAction select = new SelectTableAction();
        select.setTableId(pdis.readShort());
        return select;
    }
    GpioAction action = new GpioAction("", actionId);
    switch (actionId) {
      case ID_KEY_HANDLING:
        action.paramValue1 = pdis.readShort();
        break;
      case ID_REPLY:
        action.interfaceType = pdis.readByte();
        action.replyData = new String(parameters, 1, parameters.length - 1);
        break;
      case ID_WAIT_FIELD:
        action.setLevel(3);
        action.setOption(true, 1);
        // fall through
      case ID_WAIT:
        action.paramValue1 = pdis.readInt();
        break;
    }
    return action;
  }

  public void write(DataOutputStream dos) throws IOException {
    dos.writeShort(0);
    dos.writeInt(id);
    writeParameters(dos);
  }

  /**
   * The parameter size and parameters of the plain actions; an action without parameters writes
   * size 0. Subclasses with parameters write their own after write's header.
   */
  protected void writeParameters(DataOutputStream dos) throws IOException {
    switch (id) {
      case ID_KEY_HANDLING:
        dos.writeShort(2);
        dos.writeShort((int) paramValue1);
        break;
      case ID_REPLY:
        byte[] reply = replyData.getBytes();
        dos.writeShort(reply.length + 1);
        dos.writeByte(interfaceType);
        dos.write(reply);
        break;
      case ID_WAIT:
      case ID_WAIT_FIELD:
        dos.writeShort(4);
        dos.writeInt((int) paramValue1);
        break;
      default:
        if (!hasParameters) {
          dos.writeShort(0);
        }
    }
  }
}
