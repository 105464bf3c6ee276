package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A report of the program (block 4). Kept as its id and name.
 */
public class Report extends GpioBaseEntity {

  public GpioEntity read(DataInputStream dis) throws IOException {
    return new Report().readIdName(dis);
  }

  public void write(DataOutputStream dos) throws IOException {
    writeIdName(dos);
  }
}
