package com.dalvivik.pma.gpio;

/**
 * Data field types; the type decides the size of the field's value.
 */
public interface DataFieldConstants {

  /** Unsigned 8 bit value. */
  public static final int TYPE_BYTE = 0;
  /** Unsigned 16 bit value. */
  public static final int TYPE_WORD = 1;
  /** Signed 32 bit value. */
  public static final int TYPE_INTEGER = 2;
  /** One bit value, see BooleanField. */
  public static final int TYPE_BOOLEAN = 7;
}
