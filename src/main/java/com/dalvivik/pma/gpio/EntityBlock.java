package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A block holding entities of one kind: a count (short), then each entity. The reader entity
 * reads each one back; level and options are those of the entities held.
 */
public class EntityBlock extends GpioBlock {

  private Vector entities = new Vector();
  private GpioBaseEntity reader;

  public EntityBlock(int id, GpioBaseEntity reader) {
    this.id = id;
    this.reader = reader;
    name = "Entity Block " + id;
  }

  public Vector getEntityContainer() {
    return entities;
  }

  public GpioBaseEntity getEntityReader() {
    return reader;
  }

  public int getLevel() {
    int level = 0;
    for (Object entity : entities) {
      level = Math.max(level, ((GpioBaseEntity) entity).getLevel());
    }
    return level;
  }

  public int getOptions() {
    int options = 0;
    for (Object entity : entities) {
      options |= ((GpioBaseEntity) entity).getOptions();
    }
    return options;
  }

  public void reset() {
    super.reset();
    entities.clear();
  }

  public void readProperties(DataInputStream dis) throws IOException {
    entities.clear();
    int count = dis.readShort();
    for (int i = 0; i < count; i++) {
      entities.addElement(reader.read(dis));
    }
  }

  public void writeProperties(DataOutputStream dos) throws IOException {
    dos.writeShort(entities.size());
    for (Object entity : entities) {
      ((GpioBaseEntity) entity).write(dos);
    }
  }
}
