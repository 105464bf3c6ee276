package com.dalvivik.pma.gpio;

/**
 * An action that may name the options (models) it exists for.
 */
public class AgmAction extends GpioAction {

  public AgmAction(String name, int id) {
    super(name, id);
  }

  public AgmAction(String name, int id, int options) {
    super(name, id);
    setOption(true, options);
  }
}
