package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A timer of the program (block 6). Kept as its id and name.
 */
public class GpioTimer extends GpioBaseEntity {

  public GpioEntity read(DataInputStream dis) throws IOException {
    return new GpioTimer().readIdName(dis);
  }

  public void write(DataOutputStream dos) throws IOException {
    writeIdName(dos);
  }
}
