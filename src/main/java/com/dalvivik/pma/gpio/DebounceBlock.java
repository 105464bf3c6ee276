/*
 * Keeps a debounce time for each id and stores them as a short count followed by id/time short
 * pairs. Reading rebuilds the table through addDebounceValue, so a load fires the same added event
 * and level change as an edit.
 */
package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class DebounceBlock extends GpioBlock {

  public final static String      NAME                    = "Debounce Block";

  public final static String      PROPERTY_DEBOUNCE_ADDED   = "DEBOUNCE_ADDED";
  
  public final static String      PROPERTY_DEBOUNCE_REMOVED   = "DEBOUNCE_REMOVED";
  
  /**
   * Maps an Integer id to an Integer time; adding an id again replaces its earlier time without
   * growing the table.
   */
  private Hashtable               debounceValues          = new Hashtable();

  public DebounceBlock() {
    super();
    name = NAME;
    id = 8;
  }

  /**
   * Each call, including each pair read from a stream, fires DEBOUNCE_ADDED with the whole table
   * and sets the level to 8.
   */
  public void addDebounceValue(int id, int time) {
    debounceValues.put(new Integer(id), new Integer(time));
    firePropertyChanged(PROPERTY_DEBOUNCE_ADDED, null, debounceValues);
    setLevel(8);
  }

  public int[] getDebounceIds() {
    int[] ids = new int[debounceValues.size()];
    int index = 0;
    // Ids come out in Hashtable enumeration order, not in insertion order.
    for (Enumeration e = debounceValues.keys(); e.hasMoreElements();) {
      ids[index++] = ((Integer) e.nextElement()).intValue();
    }
    return ids;
  }

  public int getDebounceTime(int id) {
    Integer ipin = new Integer(id);

    // Returns -1 when the id has no entry.
    int time = -1;
    if (debounceValues.containsKey(ipin)) {
      time = ((Integer) debounceValues.get(ipin)).intValue();
    }

    return time;
  }
  
  public void reset() {
    super.reset();
    debounceValues.clear();
    this.setOption(false, 1);
    this.setLevel(0);
    firePropertyChanged(PROPERTY_DEBOUNCE_REMOVED, null, debounceValues);
  }

  /*
   * Writes nothing when no debounce values are defined.
   */
  public void write(DataOutputStream dos) throws IOException {
    if (debounceValues.size() > 0) {
      super.write(dos);
    }
  }
  
  @Override
  public void readProperties(DataInputStream dis) throws IOException {
    debounceValues.clear();

    int debounceSize = dis.readShort();
    for (int i = 0; i < debounceSize; i++) {
      // Java evaluates arguments left to right, so the first short is the id and the second the
      // time, matching the key-then-time order that writeProperties uses.
      addDebounceValue(dis.readShort(), dis.readShort());
    }
  }

  @Override
  public void writeProperties(DataOutputStream dos) throws IOException {
    dos.writeShort(debounceValues.size());

    for (Enumeration e = debounceValues.keys(); e.hasMoreElements();) {
      Integer key = (Integer) e.nextElement();
      Integer time = (Integer) debounceValues.get(key);

      // writeShort keeps only the low 16 bits, so an id of 70000 is written as 4464.
      dos.writeShort(key);
      dos.writeShort(time);
    }

  }

}
