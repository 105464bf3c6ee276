package com.dalvivik.pma.gpio;

/**
 * Constants shared by the GPIO program and its entities.
 */
public interface CommonConstants {

  /** The host interfaces a reply can go to; entry 0 stands for none. */
  public static final String[] interfaceAbreviations = { "None", "Serial", "Parallel", "Network" };
}
