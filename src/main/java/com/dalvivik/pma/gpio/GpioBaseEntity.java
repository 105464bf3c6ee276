package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base of every GPIO entity: id, name, revision level and options. Option bits 16 and up name
 * the printer models the entity exists on (bit 16 + model); the lower bits are program options
 * that the product must offer.
 */
public abstract class GpioBaseEntity implements GpioEntity, CommonConstants {

  protected int id = 0;
  protected String name = "";
  /** The printer model the entity was made for. */
  protected int printerModel = GpioProperties.getPrinterModel();
  protected int groupID = 0;

  private int level = 0;
  private int options = 0;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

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

  public void setOption(boolean set, int option) {
    options = set ? (options | option) : (options & ~option);
  }

  /** Ids are kept as shorts in a GPF file. */
  public int getMaxId() {
    return Short.MAX_VALUE;
  }

  /**
   * @return ENTITY_NOT_ALLOWED when the entity names the models it exists on and the current
   *         model is not one of them, else ENTITY_OK.
   */
  public int validateEntity() {
    int models = options >>> 16;
    return (models != 0 && (models & (1 << GpioProperties.getPrinterModel())) == 0)
        ? ENTITY_NOT_ALLOWED : ENTITY_OK;
  }

  /**
   * The model check of validateEntity, then the program options the product offers.
   */
  public int isSupported() {
    int result = validateEntity();
    if (result == ENTITY_OK && !GpioProperties.hasOption(options & 0xffff)) {
      result = ENTITY_NOT_ALLOWED;
    }
    return result;
  }

  public boolean usesGpioEntity(int type, int id, DefaultMutableTreeNode parent) {
    return false;
  }

  /** A tree node showing this entity's info line. */
  public DefaultMutableTreeNode createInfoNode() {
    return new DefaultMutableTreeNode(getInfo());
  }

  public String getInfo() {
    return getName();
  }

  public String toString() {
    return getName();
  }

  /** Id (short), name length (short) and name: the layout of the plain entities. */
  protected void writeIdName(DataOutputStream dos) throws IOException {
    byte[] buf = name.getBytes();
    dos.writeShort(id);
    dos.writeShort(buf.length);
    dos.write(buf);
  }

  protected GpioBaseEntity readIdName(DataInputStream dis) throws IOException {
    id = dis.readShort();
    byte[] buf = new byte[dis.readShort()];
    dis.readFully(buf);
    name = new String(buf);
    return this;
  }
}
