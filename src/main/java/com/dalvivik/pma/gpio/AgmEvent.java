package com.dalvivik.pma.gpio;

/**
 * An event with the options (models) it exists for.
 */
public class AgmEvent extends GpioEvent {

  public AgmEvent(String name, int id, int options) {
    super(name, id, options);
  }
}
