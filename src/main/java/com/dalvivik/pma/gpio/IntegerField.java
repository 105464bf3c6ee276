package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A numeric data field. Its value is a byte, a word or an integer (see DataFieldConstants); on
 * file the value's size (short) is followed by the value.
 */
public class IntegerField extends DataField {

  protected long initialValue = 0;

  public IntegerField(String name, int type, int id) {
    super(name, type, id);
  }

  int getSize() {
    return fieldType == TYPE_BYTE ? 1 : fieldType == TYPE_WORD ? 2 : 4;
  }

  void setInitialValue(Object value) {
    initialValue = ((Number) value).longValue();
  }

  Object getInitialValue() {
    return new Long(initialValue);
  }

  public String getInfo() {
    return "Field " + '\u0104' + getName() + '\u0104' + " = " + initialValue;
  }

  void readInitialValue(DataInputStream dis) throws IOException {
    int size = dis.readShort();
    long value = 0;
    for (int i = 0; i < size; i++) {
      value = (value << 8) | dis.readUnsignedByte();
    }
    initialValue = size == 4 ? (int) value : value;
  }

  void writeInitialValue(DataOutputStream dos) throws IOException {
    int size = getSize();
    dos.writeShort(size);
    for (int i = size - 1; i >= 0; i--) {
      dos.writeByte((int) (initialValue >> (8 * i)));
    }
  }
}
