package com.dalvivik.pma.gpio;

/**
 * 
 * A class for handling all information about a GpioEvent. Includes; id, level,
 * name and options.
 * 
 */
public class GpioEventInfo {

  public int id = 0;

  public int level = 0;

  public String name = "";

  public int options = 0;

  /**
   * The argument order puts name before level, unlike the field order.
   */
  public GpioEventInfo(int id, String name, int level, int options) {
    super();
    this.id = id;
    this.name = name;
    this.level = level;
    this.options = options;
  }

  /**
   * Returns the name of this GpioEvent.
   */
  public String toString() {
    return this.name;
  }
}
