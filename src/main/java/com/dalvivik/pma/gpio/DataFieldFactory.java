package com.dalvivik.pma.gpio;

import java.util.Vector;

/**
 * Makes data fields by type and finds the fields the user defined in the program (block 3).
 */
public class DataFieldFactory implements DataFieldConstants {

  /** Reads data fields: DataField.read makes the field its type calls for. */
  public static final DataField DATAFIELD_READER = new IntegerField("", TYPE_INTEGER, -1);

  /** getDataFields: the fields the user defined in the program. */
  public static final int USER_FIELDS = 1;

  private DataFieldFactory() {
  }

  public static DataField getInstance(int type) {
    return type == TYPE_BOOLEAN ? new BooleanField() : new IntegerField("", type, -1);
  }

  /**
   * @param kinds USER_FIELDS
   */
  public static DataField[] getDataFields(int kinds) {
    Vector<DataField> fields = new Vector<DataField>();
    if ((kinds & USER_FIELDS) != 0) {
      for (Object field : GpioProperties.getEntityContainer(0)) {
        fields.addElement((DataField) field);
      }
    }
    return fields.toArray(new DataField[fields.size()]);
  }

  /** @return the field with the id, null when there is none */
  public static DataField getDataField(int id) {
    for (DataField field : getDataFields(USER_FIELDS)) {
      if (field.getId() == id) {
        return field;
      }
    }
    return null;
  }
}
