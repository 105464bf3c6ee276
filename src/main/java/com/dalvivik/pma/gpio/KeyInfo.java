package com.dalvivik.pma.gpio;

import java.awt.Color;

/**
 * A key of a printer's operator panel: its key id (as a single-key event), its bit in a key
 * combination, its name and the colour of its cap.
 */
public class KeyInfo {

  private final int id;
  private final int bit;
  private final String name;
  private final Color color;

  public KeyInfo(int id, int bit, String name, Color color) {
    this.id = id;
    this.bit = bit;
    this.name = name;
    this.color = color;
  }

  public int getId() {
    return id;
  }

  public int getBit() {
    return bit;
  }

  public String getName() {
    return name;
  }

  public Color getColor() {
    return color;
  }
}
