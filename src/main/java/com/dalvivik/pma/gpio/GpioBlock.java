package com.dalvivik.pma.gpio;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One block of a GPF file. On file a block is its id (short), the size of its data (short) and
 * the data its writeProperties produced. The mapping table block writes its own layout without a
 * size, see MappingTableBlock.write.
 */
public abstract class GpioBlock {

  protected int id;
  protected String name = "";
  /** The data of the block as last written or read. */
  protected byte[] blockData;
  protected int formatId = 0;

  private int level = 0;
  private int options = 0;
  private PropertyChangeSupport changes = new PropertyChangeSupport(this);

  public void setName(String name) {
    this.name = name;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getOptions() {
    return options;
  }

  public void setOptions(int options) {
    this.options = options;
  }

  public void setOption(boolean set, int option) {
    options = set ? (options | option) : (options & ~option);
  }

  /** True when every bit of option is set. */
  public boolean hasOption(int option) {
    return (getOptions() & option) == option;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changes.addPropertyChangeListener(listener);
  }

  protected void firePropertyChanged(String property, Object oldValue, Object newValue) {
    firePropertyChanged(property, oldValue, newValue, null);
  }

  /**
   * The info text (for instance a state shown as bits) travels as the event's propagation id.
   */
  protected void firePropertyChanged(String property, Object oldValue, Object newValue, String info) {
    PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
    event.setPropagationId(info);
    changes.firePropertyChange(event);
  }

  /** Back to an empty block: level, options and format 0. */
  public void reset() {
    level = 0;
    options = 0;
    formatId = 0;
    blockData = null;
  }

  public void write(DataOutputStream dos) throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    writeProperties(new DataOutputStream(bos));
    blockData = bos.toByteArray();
    dos.writeShort(id);
    dos.writeShort(blockData.length);
    dos.write(blockData);
  }

  /**
   * Reads the block's data after its id; a block written without data keeps its reset state.
   */
  public void read(DataInputStream dis) throws IOException {
    blockData = new byte[dis.readUnsignedShort()];
    dis.readFully(blockData);
    if (blockData.length > 0) {
      readProperties(new DataInputStream(new ByteArrayInputStream(blockData)));
    }
  }

  public abstract void readProperties(DataInputStream dis) throws IOException;

  public abstract void writeProperties(DataOutputStream dos) throws IOException;
}
