/*
 * Integer field limited to 0 or 1 whose display words come from one of five label pairs. Its
 * initial value packs the pair choice and the bit into one byte.
 */
package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BooleanField
    extends IntegerField {
  public static final int TYPE_TRUE_FALSE = 0;
  public static final int TYPE_ON_OFF = 1;
  public static final int TYPE_YES_NO = 2;
  public static final int TYPE_ACTIVE_INACTIVE = 3;
  public static final int TYPE_ACTIVATE_DEACTIVATE = 4;

  private static final String[][] values = {
      {
          "False", "True"
      }, {
          "Off", "On"
      }, {
          "No", "Yes"
      }, {
          "Inactive", "Active"
      }, {
          "Deactivate", "Activate"
      }
  };

  private int booleanType = TYPE_TRUE_FALSE;

  public BooleanField() {
    this("", -1, TYPE_TRUE_FALSE);
  }

  public BooleanField(String name, int id) {
    this(name, id, TYPE_TRUE_FALSE);
  }

  public BooleanField(String name, int id, int bType) {
    // Flag bit 1 is set on every boolean field.
    super(name, 7, id);
    setBooleanType(bType);
    setFlag(1);
  }

  public BooleanField(String name, int id, int bType, int level) {
    this(name, id, bType);
    setLevel(level);
  }

  public int getBooleanType() {
    return booleanType;
  }

  public void setBooleanType(int bType) {
    // An out-of-range type is ignored and the previous type is kept.
    if (bType >= 0 && bType < values.length) {
      booleanType = bType;
    }
  }

  public int getSize() {
    return 1; // always 1 byte
  }

  public long getMinValue() {
    return 0;
  } // min value

  public long getMaxValue() {
    return 1;
  } // max value

  public String getInfo(boolean b) {
    return getValues(booleanType)[b ? 1 : 0];
  }

  public String[] getValues() {
    return getValues(booleanType);
  }

  public static String[] getValues(int bType) {
    // Any type outside the table, including one loaded by readInitialValue, falls back to the
    // False/True pair.
    return (bType > 0 && bType < values.length ? values[bType] : values[0]);
  }

  @Override
  public void readInitialValue(DataInputStream dis)
      throws IOException {
    dis.readShort(); // size
    // Example: byte 7 (binary 111) gives type 3, Inactive/Active, with value 1. At end of stream
    // read returns -1, which gives type -1.
    int val = dis.read();
    booleanType = val >> 1; // upper bits store the boolean type
    initialValue = (val & 1); // bit 0 stores the value
  }

  @Override
  public void writeInitialValue(DataOutputStream dos)
      throws IOException {
    // Reverse of readInitialValue: type 2 with value 1 gives 1 + 4 = 5.
    int val = (int) ((initialValue & 1) + (booleanType << 1));
    dos.writeShort(1);
    dos.write(val);
  }
}
