package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A mapping table: the rows (event to action) shown as a table of event and action info. On
 * file: the row count (short), then each row's event and action. The name and the flags are kept
 * in the table name block.
 */
public class MappingTable extends AbstractTableModel {

  /** A sub-routine table is called by a select-table action and returns to its caller. */
  public static final int FLAG_SUBROUTINE = 1;

  private static final String[] COLUMNS = { "Event", "Action" };

  private Vector<Mapping> mappings = new Vector<Mapping>();
  private String name = "";
  private int tableFlags = 0;

  public MappingTable() {
  }

  public MappingTable(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
    fireTableDataChanged();
  }

  public int getTableFlags() {
    return tableFlags;
  }

  public void setTableFlags(int flags) {
    tableFlags = flags;
    fireTableDataChanged();
  }

  public boolean isSubroutineTable() {
    return (tableFlags & FLAG_SUBROUTINE) != 0;
  }

  public Mapping getMapping(int row) {
    return mappings.elementAt(row);
  }

  public void addMapping(Mapping mapping) {
    mappings.addElement(mapping);
    fireTableRowsInserted(mappings.size() - 1, mappings.size() - 1);
  }

  public void removeMapping(int row) {
    mappings.removeElementAt(row);
    fireTableRowsDeleted(row, row);
  }

  /** Puts a new action into a row. */
  public void setGpioAction(int row, GpioAction action) {
    getMapping(row).setGpioAction(action);
    fireTableRowsUpdated(row, row);
  }

  public int getLevel() {
    int level = 0;
    for (Mapping mapping : mappings) {
      level = Math.max(level, mapping.getLevel());
    }
    return level;
  }

  public int getOptions() {
    int options = 0;
    for (Mapping mapping : mappings) {
      options |= mapping.getOptions();
    }
    return options;
  }

  public int getRowCount() {
    return mappings.size();
  }

  public int getColumnCount() {
    return COLUMNS.length;
  }

  public String getColumnName(int column) {
    return COLUMNS[column];
  }

  public Object getValueAt(int row, int column) {
    Mapping mapping = getMapping(row);
    return column == 0 ? mapping.getGpioEvent().getInfo() : mapping.getGpioAction().getInfo();
  }

  /** Reads a new table. */
  public MappingTable read(DataInputStream dis) throws IOException {
    MappingTable table = new MappingTable();
    GpioEvent eventReader = new GpioEvent("", 0);
    GpioAction actionReader = new GpioAction();
    int count = dis.readShort();
    for (int i = 0; i < count; i++) {
      GpioEvent event = (GpioEvent) eventReader.read(dis);
      table.mappings.addElement(new Mapping(event, (GpioAction) actionReader.read(dis)));
    }
    return table;
  }

  public void write(DataOutputStream dos) throws IOException {
    dos.writeShort(mappings.size());
    for (Mapping mapping : mappings) {
      mapping.getGpioEvent().write(dos);
      mapping.getGpioAction().write(dos);
    }
  }
}
