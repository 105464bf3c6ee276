package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A data section of the program (block 5). Kept as its id and name.
 */
public class DataSection extends GpioBaseEntity {

  public GpioEntity read(DataInputStream dis) throws IOException {
    return new DataSection().readIdName(dis);
  }

  public void write(DataOutputStream dos) throws IOException {
    writeIdName(dos);
  }
}
