package com.dalvivik.pma.gpio;

import java.io.IOException;

/**
 * 
 * A interface for the GpioEvent that has parameters. For example: "Panel Key"
 * 
 */
public interface GpioParameterEvent {

  /**
   * 
   * Reads the parameters of the event.
   */
  public void readParameters(byte[] data) throws IOException;

}
