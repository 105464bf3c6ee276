package com.dalvivik.pma.gpio;

/**
 * A class holding the base for the GPIO Action and Condition classes.
 */
abstract class GpioBaseObject extends GpioBaseEntity implements Cloneable {

  public static final int IGNORE_EVENT = 0xf0000000;

  public static final int STATE_DEACTIVATED = 0;

  public static final int STATE_ACTIVATED = 1;

  public static final int STATE_PULSE_ONCE = 2;

  public static final int STATE_PULSE_REPEAT = 3;

  /**
   * Indexed by the STATE_* values, so only 0 to 3 have a description.
   */
  public final static String[] signalDescriptions = { "Deactivate", "Activate",
      "Apply Pulse", "Apply Repeated Pulse" };

  public int ioState = STATE_DEACTIVATED;
  public int pinNumber = 0;
  protected boolean hasParameters = false;  //input parameters for action

  /*
   * This attribute is used to be able to disable/enable a condition, action or extended entity in program listing 
   */
  private boolean enabled = true;
  
  /**
   * GpioActions/Conditions can have parameters in the GPF file.
   */
  public boolean hasParameters() {
    return hasParameters;
  }
  
  public void setEnabled( boolean b ) {
	  this.enabled = b;
  }
  
  /**
   * Entities not defined for the current model are always reported as disabled.
   */
  public boolean getEnabled() {
	  if( this.isSupported() == ENTITY_NOT_DEFINED ) {
		  return false;
	  }
	  return this.enabled;
  }
  
  public int getIOState() {
    return ioState;
  }

  /**
   * No range check is made. Values outside STATE_DEACTIVATED to STATE_PULSE_REPEAT have no entry
   * in signalDescriptions.
   */
  public void setIOState(int s) {
    ioState = s;
  }

}
