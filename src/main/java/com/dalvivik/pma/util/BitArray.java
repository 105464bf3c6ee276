package com.dalvivik.pma.util;

/**
 * A row of up to 32 flags, kept as the bits of an int (bit 0 is flag 0).
 */
public class BitArray {

  private final int nBits;
  private int value;

  public BitArray(int nBits) {
    this.nBits = nBits;
  }

  public void setBit(int bit) {
    value |= 1 << bit;
  }

  public boolean testBit(int bit) {
    return (value & (1 << bit)) != 0;
  }

  public int getValue() {
    return value;
  }

  /**
   * Bits above the array's size are dropped.
   */
  public void setValue(int value) {
    this.value = nBits < 32 ? value & ((1 << nBits) - 1) : value;
  }
}
