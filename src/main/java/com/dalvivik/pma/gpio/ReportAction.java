/*
 * Describes a send-report action by its report id and destination, and saves only the fields that
 * destination uses. read and writeParameters must agree on the destination cases and on field
 * order, and getInfo and usesGpioEntity look the report up as entity type 2.
 */
package com.dalvivik.pma.gpio;

import com.dalvivik.pma.util.KeyString;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Sends a report to a destination. The serial and parallel ports take a time (ms, 0 is
 * infinite), the network destinations a channel (paramData) and the display a time, a line, a
 * column and a font size.
 */
public class ReportAction extends GpioAction {

  public static final int ID = 0x320;

  /**
   * The destination keys are not contiguous (0, 1, 2, 4, 5, 8); these numbers are what is stored,
   * and read and writeParameters switch on the same values.
   */
  private static final KeyString<Number>[] DESTINATIONS = new KeyString[] {
      new KeyString<Number>(0, "Serial Port"), new KeyString<Number>(1, "Parallel Port"),
      new KeyString<Number>(2, "Printer"), new KeyString<Number>(4, "Network TCP"),
      new KeyString<Number>(5, "Network UDP"), new KeyString<Number>(8, "Display") };

  public static final String[] networkChannels = { "Channel 1", "Channel 2", "Channel 3",
      "Channel 4" };

  private int reportID = 0;
  private int destinationID = 0;
  /**
   * Holds a network channel as a Long; writeParameters casts it to Number, so it must stay
   * numeric.
   */
  private Object paramData = new Long(0);
  private long time = 0;
  private int line = 1;
  private int column = 1;
  private boolean smallFont = false;

  public ReportAction() {
    super("Send Report", ID);
    hasParameters = true;
  }

  public static KeyString<Number>[] GET_DESTINATIONS() {
    return DESTINATIONS;
  }

  public int getReportID() {
    return reportID;
  }

  public void setReportID(int id) {
    reportID = id;
  }

  public int getDestinationID() {
    return destinationID;
  }

  public void setDestinationID(int id) {
    destinationID = id;
  }

  public Object getParamData() {
    return paramData;
  }

  public void setParamData(Object data) {
    paramData = data;
  }

  /** @return the time in ms */
  public long getTime() {
    return time;
  }

  public void setTime(long ms) {
    time = ms;
  }

  public int getLine() {
    return line;
  }

  public void setLine(int line) {
    this.line = line;
  }

  public int getColumn() {
    return column;
  }

  public void setColumn(int column) {
    this.column = column;
  }

  public boolean usesSmallFont() {
    return smallFont;
  }

  public void setUseSmallFont(boolean b) {
    smallFont = b;
  }

  public boolean usesGpioEntity(int type, int id, DefaultMutableTreeNode parent) {
    // Only a type 2 reference with this report id matches; a match adds this action's info node
    // under parent.
    if (type == 2 && id == reportID) {
      parent.add(createInfoNode());
      return true;
    }
    return false;
  }

  public String getInfo() {
    // A report id with no matching entity shows as <NOT FOUND> instead of failing.
    GpioBaseEntity report = GpioProperties.getEntity(reportID, 2);
    return "Send report " + '\u0104' + (report == null ? "<NOT FOUND>" : report.getName())
        + '\u0104' + " to "
        + '\u0100' + KeyString.GET_VALUE(DESTINATIONS, destinationID) + '\u0100';
  }

  /** Reads the parameters; the header has been read. */
  public GpioEntity read(DataInputStream dis) throws IOException {
    reportID = dis.readShort();
    destinationID = dis.readShort();
    // Destination 2 and any unlisted destination carry nothing after the two shorts; the display
    // case reads line, column and font, then falls through to read the time as well.
    switch (destinationID) {
      case 4:
      case 5:
        paramData = new Long(dis.readShort());
        break;
      case 8:
        line = dis.readByte();
        column = dis.readByte();
        smallFont = dis.readByte() == 1;
        // fall through
      case 0:
      case 1:
        time = dis.readLong();
        break;
    }
    return this;
  }

  protected void writeParameters(DataOutputStream dos) throws IOException {
    // The size counts the bytes that follow: two shorts give 4, plus a channel short for 4 and 5
    // (6), plus a long for 0 and 1 (12); display adds three bytes and a long, 4 + 3 + 8 = 15.
    int size = (destinationID == 4 || destinationID == 5) ? 6 : destinationID == 8 ? 15
        : destinationID <= 1 ? 12 : 4;
    dos.writeShort(size);
    dos.writeShort(reportID);
    dos.writeShort(destinationID);
    switch (destinationID) {
      case 4:
      case 5:
        dos.writeShort(((Number) paramData).intValue());
        break;
      case 8:
        dos.writeByte(line);
        dos.writeByte(column);
        dos.writeByte(smallFont ? 1 : 0);
        // fall through
      case 0:
      case 1:
        dos.writeLong(time);
        break;
    }
  }
}
