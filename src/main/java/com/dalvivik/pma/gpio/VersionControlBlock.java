/*
 * Holds the program's version-info string as a GPF block. readProperties takes every byte the
 * stream reports available and hands it to VersionControlBase as a string, and writeProperties
 * writes that string's bytes back.
 */
package com.dalvivik.pma.gpio;

import com.dalvivik.pma.versionctrl.VersionControlBase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The program's version info (name, version, revision, level, checksum, date) as the 44 chars
 * of VersionControlBase.getVersionInfo().
 */
public class VersionControlBlock extends GpioBlock {

  private VersionControlBase versionControl = new VersionControlBase();

  public VersionControlBlock() {
    id = 32771;
    name = "Version Control Block";
  }

  public void reset() {
    super.reset();
    versionControl.reset();
  }

  public void readProperties(DataInputStream dis) throws IOException {
    // The block's whole body is read, so dis must end where this block ends, or the bytes that
    // follow are read as part of it.
    byte[] info = new byte[dis.available()];
    dis.readFully(info);
    versionControl.setVersionInfo(new String(info));
  }

  public void writeProperties(DataOutputStream dos) throws IOException {
    dos.write(versionControl.getVersionInfo().getBytes());
  }
}
