package com.dalvivik.pma.gpio;

/**
 * One row of a mapping table: an event and the action it starts. The flags mark what is wrong
 * with the row; they are not saved.
 */
public class Mapping {

  /** The row needs the user's attention. */
  public static final int FLAG_INVALID = 1;

  private GpioEvent gpioEvent;
  private GpioAction gpioAction;
  private int flags = 0;

  public Mapping(GpioEvent event, GpioAction action) {
    gpioEvent = event;
    gpioAction = action;
  }

  public GpioEvent getGpioEvent() {
    return gpioEvent;
  }

  public GpioAction getGpioAction() {
    return gpioAction;
  }

  /** A new action clears the flags the old one raised. */
  public void setGpioAction(GpioAction action) {
    gpioAction = action;
    flags = 0;
  }

  public void setFlag(int flag) {
    flags |= flag;
  }

  public boolean testFlag(int flag) {
    return (flags & flag) == flag;
  }

  /**
   * @return the worst isSupported result of the event and the action, ENTITY_NOT_ALLOWED for a
   *         flagged row
   */
  public int validate() {
    if (testFlag(FLAG_INVALID)) {
      return GpioEntity.ENTITY_NOT_ALLOWED;
    }
    return Math.max(gpioEvent.isSupported(), gpioAction.isSupported());
  }

  public int getLevel() {
    return Math.max(gpioEvent.getLevel(), gpioAction.getLevel());
  }

  public int getOptions() {
    return gpioEvent.getOptions() | gpioAction.getOptions();
  }
}
