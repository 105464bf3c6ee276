package com.dalvivik.pma.gpio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The first block of a GPF file: the revision level (short) and the options (int) the program
 * needs, taken from the other file blocks, and the initial input state (int) of
 * GpioAction.initialIoAction.
 */
public class VersionBlock extends GpioBlock {

  public VersionBlock() {
    id = 1;
    name = "Version Block";
  }

  /** @return the highest level of the file blocks */
  public int getLevel() {
    int level = 0;
    for (int i = 0; GpioProperties.getBlock(i) != null; i++) {
      if (i != id) {
        level = Math.max(level, GpioProperties.getBlock(i).getLevel());
      }
    }
    return level;
  }

  /** @return the options of all file blocks */
  public int getOptions() {
    int options = 0;
    for (int i = 0; GpioProperties.getBlock(i) != null; i++) {
      if (i != id) {
        options |= GpioProperties.getBlock(i).getOptions();
      }
    }
    return options;
  }

  /**
   * Level and options follow from the blocks read after this one; the initial input state goes
   * to the configuration block, which a configuration block read later overrides.
   */
  public void readProperties(DataInputStream dis) throws IOException {
    dis.readShort();
    dis.readInt();
    GpioAction.initialIoAction.inputStateBitMask = dis.readInt();
    ((ConfigurationBlock) GpioProperties.getBlock(7))
        .setInputState(GpioAction.initialIoAction.inputStateBitMask);
  }

  public void writeProperties(DataOutputStream dos) throws IOException {
    dos.writeShort(getLevel());
    dos.writeInt(getOptions());
    dos.writeInt(GpioAction.initialIoAction.inputStateBitMask);
  }
}
