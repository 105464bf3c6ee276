/*
 * Abstract base for GPIO data fields that carry a name, a type from 0 to 7, an id and 16 flag
 * bits. read and write handle the shared header and the name, then pass the type-specific initial
 * value to subclass methods. read works as a factory: it builds a new instance of the stored type
 * through DataFieldFactory instead of filling this one. New fields start at level 3 with option 1
 * on.
 */
package com.dalvivik.pma.gpio;

import com.dalvivik.pma.util.BitArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.ImageIcon;

public abstract class DataField
    extends GpioBaseEntity
    implements DataFieldConstants {
  public static final int MAX_ID = 256;
  // entity properties
  protected int fieldType = -1;
  private BitArray flags = new BitArray(16); // 16 flags

  protected DataField() {
    this("", -1, -1);
  }

  protected DataField(int type) {
    this("", type, -1);
  }

  protected DataField(String name, int type, int id) {
    this.name = name;
    fieldType = type;
    this.id = id;
    setLevel(3);
    setOption(true, 1);
  }

  @Override
  public int getMaxId() {
    return MAX_ID;
  }

  public String getEntityType() {
    return "Field";
  }

  public ImageIcon getIcon() {
    try {
      String iconName = "gpio";
      // Ids below 4096 are plain fields, NovRam if flag 0 is set; 4096 to 8191 are read-write;
      // 8192 and up are read-only, the same bound isReadOnly uses (256 * 32). Any failure to load
      // the icon yields null.
      if (id < 4096) {
        iconName += (testFlag(0) ? "NovRamField" : "Field");
      } else if (id < 8192) {
        iconName += "ReadWriteField";
      } else {
        iconName += "ReadOnlyField";
      }
      return resources.getImageIcon(iconName, true);
    } catch (Exception e) {
    }
    return null;
  }

  public void setType(int type) {
    if (type >= 0 && type <= 7) {
      this.fieldType = type;
    }
  }

  public int getType() {
    return fieldType;
  }

  public void setFlag(int flag) {
    flags.setBit(flag);
  }

  public boolean testFlag(int flag) {
    return flags.testBit(flag);
  }

  /**
   * Fields are equal when their ids match, whatever their name or type.
   */
  public boolean equals(Object obj) {
    return (obj instanceof DataField) ? ((DataField) obj).getId() == getId() : false;
  }

  public boolean allowNvRam() {
    return true; // Default setting
  }

  public boolean isReadOnly() {
    return id >= MAX_ID * 32;
  }

  public GpioEntity read(DataInputStream dis)
      throws IOException {
    // Layout: short id, short type, short flags, short name length, the name bytes, then the
    // subclass's initial value.
    int fId = dis.readShort();
    int type = dis.readShort();
    int fFlags = dis.readShort();
    DataField dataField = DataFieldFactory.getInstance(type);
    dataField.id = fId;
    dataField.flags.setValue(fFlags);

    // read the name of DataField
    int nameLength = dis.readShort();
    // A zero length leaves the new instance's name unchanged.
    if (nameLength > 0) {
      byte[] nameBuf = new byte[nameLength];
      dis.readFully(nameBuf);
      dataField.setName(new String(nameBuf));
    }

    dataField.readInitialValue(dis);
    return dataField;
  }

  public void write(DataOutputStream dos)
      throws IOException {
    dos.writeShort(getId());
    dos.writeShort(fieldType);
    dos.writeShort(flags.getValue()); // flags
    // The name is trimmed and encoded with the platform default charset, the same one new String
    // uses in read.
    byte[] buf = getName().trim().getBytes();
    dos.writeShort(buf.length);
    dos.write(buf);
    writeInitialValue(dos);
  }

  abstract void setInitialValue(Object object);

  abstract Object getInitialValue();

  abstract void readInitialValue(DataInputStream dis)
      throws IOException;

  abstract void writeInitialValue(DataOutputStream dos)
      throws IOException;

  abstract int getSize();

}
