package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An event a mapping reacts to. On file: the parameter size (short), the parameters, then the
 * event id (int). read acts as a factory: the id picks the event class.
 */
public class GpioEvent extends GpioBaseObject {

  public GpioEvent(String name, int id) {
    this.name = name;
    this.id = id;
  }

  public GpioEvent(String name, int id, int options) {
    this(name, id);
    setOption(true, options);
  }

  public int getEventId() {
    return id;
  }

  public GpioEntity read(DataInputStream dis) throws IOException {
    byte[] parameters = new byte[dis.readShort()];
    dis.readFully(parameters);
    int eventId = dis.readInt();
    GpioEvent event = create(eventId);
    if (parameters.length > 0) {
      ((GpioParameterEvent) event).readParameters(parameters);
    }
    return event;
  }

  /**
   * @return a new event of the class that owns the id; an id no class owns gives a plain event
   */
  private static GpioEvent create(int eventId) {
    if (eventId == 131074) { // a panel key combination, see GpioKeyEvent.write
      return new GpioKeyEvent();
    }
    for (KeyInfo key : ModelProperties.GET_KEYS()) {
      if (key.getId() == eventId) {
        return new GpioKeyEvent(eventId);
      }
    }
    for (GpioEventInfo info : LabelPrintedEvent.LABEL_TYPES) {
      if (info.id == eventId) {
        return new LabelPrintedEvent(eventId);
      }
    }
    for (GpioEventInfo info : OverstrikePendingEvent.LABEL_TYPES) {
      if (info.id == eventId) {
        return new OverstrikePendingEvent(eventId);
      }
    }
    if (eventId >= 0x280 && eventId < 0x280 + LabelPrintingEvent.LABEL_TYPES.length) {
      return new LabelPrintingEvent(eventId);
    }
    return new GpioEvent("Event 0x" + Integer.toHexString(eventId), eventId);
  }

  public void write(DataOutputStream dos) throws IOException {
    dos.writeShort(0);
    dos.writeInt(getEventId());
  }
}
